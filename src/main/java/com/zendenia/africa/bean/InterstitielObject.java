/*
 * Fills seven private fields from the keys of a JSON object, and the rest of the program reads
 * them through getters. The no-arg constructor leaves every field null or 0, ready to be filled
 * through setters.
 */
package com.zendenia.africa.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class InterstitielObject {

	private String status;
	private String urlImage;
	private int tempsAffichage;
	private String urlCible;
	private String textAffiche;
	private int fromHome;
	private int canSkip;

	public InterstitielObject() {

	}

	/**
	 * Keys map to fields as follows: status to status, iurl to urlImage, tps to tempsAffichage,
	 * curl to urlCible, txt to textAffiche, home to fromHome and skip to canSkip. Each is read in
	 * its own try block, so a missing key prints a stack trace and leaves only that field null or
	 * 0.
	 */
	public InterstitielObject(JSONObject jsonObject) {

		try {
			// Only status is assigned through its setter; the other fields are written directly.
			this.setStatus(jsonObject.getString("status"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		try {
			this.urlImage = jsonObject.getString("iurl");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		try {
			this.tempsAffichage = jsonObject.getInt("tps");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		try {
			this.urlCible = jsonObject.getString("curl");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		try {
			this.textAffiche = jsonObject.getString("txt");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		try {
			this.fromHome = jsonObject.getInt("home");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		try {
			this.canSkip = jsonObject.getInt("skip");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	
	}

	public String getUrlImage() {
		return urlImage;
	}

	public void setUrlImage(String urlImage) {
		this.urlImage = urlImage;
	}

	public int getTempsAffichage() {
		return tempsAffichage;
	}

	public void setTempsAffichage(int tempsAffichage) {
		this.tempsAffichage = tempsAffichage;
	}

	public String getUrlCible() {
		return urlCible;
	}

	public void setUrlCible(String urlCible) {
		this.urlCible = urlCible;
	}

	public String getTextAffiche() {
		return textAffiche;
	}

	public void setTextAffiche(String textAffiche) {
		this.textAffiche = textAffiche;
	}

	public int getFromHome() {
		return fromHome;
	}

	public void setFromHome(int fromHome) {
		this.fromHome = fromHome;
	}

	public int getCanSkip() {
		return canSkip;
	}

	public void setCanSkip(int canSkip) {
		this.canSkip = canSkip;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
