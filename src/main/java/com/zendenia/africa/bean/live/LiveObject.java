package com.zendenia.africa.bean.live;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * @Name : LiveObject.java
 * @Package : com.zendenia.africa.bean.live
 * 
 *          Represent a live news, built from its json content.
 * 
 * 
 */
public class LiveObject implements Serializable {

	/**
	 * Missing keys leave the int fields at 0 and the String fields at null; the JSON constructor
	 * never throws.
	 */
	public int status; // status
	public String msg; // Message from the server
	public int titleid; // id of message title
	public String iurl; // url of image associted to the news
	public String titre; // title of the news
	public String date; // date of the news
	public String text; // text of the news
	public String pdfurl; // url of pdf associte to the news
	public String siteurl; // url of website associted to the news

	/**
	 * Values for titleid. They are static but not final, so an assignment anywhere changes them
	 * for every reader.
	 */
	public static int TITLEID_TRANS_LOGISTIQUE = 1;
	public static int TITLEID_INDISTRY_SECTOR = 2;
	public static int TITLEID_AIR_SEA = 3;
	public static int TITLEID_SUSTAINABLE_DEVELOPPEMENT = 4;
	public static int TITLEID_SDV_NEWS = 5;

	/**
	 * Each key is read in its own try block, so a missing or mistyped key only skips that field.
	 * The stack trace is printed and the remaining keys are still read.
	 */
	public LiveObject(JSONObject json) {

		try {
			// getInt accepts a JSON number or a numeric string; anything else throws here and
			// status stays 0.
			this.status = json.getInt("status");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			this.msg = json.getString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			this.titleid = json.getInt("titleid");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			this.iurl = json.getString("iurl");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			this.titre = json.getString("titre");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			this.date = json.getString("date");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			this.text = json.getString("text");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			this.pdfurl = json.getString("pdfurl");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			this.siteurl = json.getString("siteurl");
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Leaves every field at its default: 0 for the ints, null for the strings.
	 */
	public LiveObject() {
		super();

	}

	public LiveObject(int status, String msg, int titleid, String iurl,
			String titre, String date, String text, String pdfurl,
			String siteurl) {
		this.status = status;
		this.msg = msg;
		this.titleid = titleid;
		this.iurl = iurl;
		this.titre = titre;
		this.date = date;
		this.text = text;
		this.pdfurl = pdfurl;
		this.siteurl = siteurl;

	}

}
