/*
 * Holds one news item read from a JSON object or a Parcel, and writes it back to a Parcel. The
 * JSON constructor fills each field from its own key. The Parcel constructor and writeToParcel
 * move the same eight fields in one fixed order, and CREATOR lets Android rebuild instances from a
 * Parcel. Fields left unset stay null, or 0 for pictoId.
 */
package com.zendenia.africa.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsObject implements Parcelable{
	


	private String idArticle;
	private String breaking;
	private int pictoId;
	private String iurl;
	private String titre;
	private String date;
	private String text;
	private String aUrl;
	
	
	/**
	 * Each key is read in its own try block, so a missing or mistyped key only leaves that field
	 * unset and the remaining keys are still read; the error is printed, not thrown.
	 */
	public NewsObject(JSONObject jsonObject){
		
		try {
			setIdArticle(jsonObject.getString("id"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			setBreaking(jsonObject.getString("breaking"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			// Android's getInt also accepts a numeric string, so "picto":"3" yields 3; a
			// non-numeric value leaves pictoId at 0.
			setPictoId(jsonObject.getInt("picto"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			setIurl(jsonObject.getString("iurl"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			setTitre(jsonObject.getString("titre"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			setDate(jsonObject.getString("date"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			setText(jsonObject.getString("text"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			setaUrl(jsonObject.getString("aurl"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public NewsObject(String idArticle_,String breaking_,int pictoId_,String iurl_,String titre_,String date_,String text_,String aUrl_){
		this.idArticle = idArticle_;
		this.breaking = breaking_;
		this.pictoId = pictoId_;
		this.iurl = iurl_;
		this.titre = titre_;
		this.date = date_;
		this.text = text_;
		this.aUrl = aUrl_;
	}
	
	
	public String getIdArticle() {
		return idArticle;
	}

	public void setIdArticle(String idArticle) {
		this.idArticle = idArticle;
	}

	public String getBreaking() {
		return breaking;
	}

	public void setBreaking(String breaking) {
		this.breaking = breaking;
	}

	public int getPictoId() {
		return pictoId;
	}

	public void setPictoId(int pictoId) {
		this.pictoId = pictoId;
	}

	public String getIurl() {
		return iurl;
	}

	public void setIurl(String iurl) {
		this.iurl = iurl;
	}

	public String getTitre() {
		return titre;
	}

	public void setTitre(String titre) {
		this.titre = titre;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
	
	

	/**
	 * Reads in exactly the order writeToParcel writes (string, string, int, then five strings);
	 * changing either method alone shifts every later field.
	 */
	public NewsObject(Parcel in){
		this.idArticle = in.readString();
		this.breaking = in.readString();
		this.pictoId = in.readInt();
		this.iurl = in.readString();
		this.titre = in.readString();
		this.date = in.readString();
		this.text = in.readString();
		this.aUrl = in.readString();
	}
	
	/**
	 * Leaves every field null and pictoId at 0 until the setters are called.
	 */
	public NewsObject(){
		
	}


	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(idArticle);
		dest.writeString(breaking);
		dest.writeInt(pictoId);
		dest.writeString(iurl);
		dest.writeString(titre);
		dest.writeString(date);
		dest.writeString(text);
		dest.writeString(aUrl);
	}
	
	/**
	 * Android uses this static field to rebuild a NewsObject, through the Parcel constructor, when
	 * the object crosses a Parcel.
	 */
	public static final Parcelable.Creator<NewsObject> CREATOR = new Creator<NewsObject>() {
		
		@Override
		public NewsObject[] newArray(int size) {
			return new NewsObject[size];
		}
		
		@Override
		public NewsObject createFromParcel(Parcel source) {
			return new NewsObject(source);
		}
	};

	public void setaUrl(String aUrl) {
		this.aUrl = aUrl;
	}

	public String getaUrl() {
		return aUrl;
	}

}
