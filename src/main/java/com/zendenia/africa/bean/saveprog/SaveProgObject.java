package com.zendenia.africa.bean.saveprog;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * @Name : SaveProgObject.java
 * @Package : com.zendenia.africa.bean.saveprog
 * 
 *          The SaveProgObject Class to get all information about Save the earth
 *          program.
 * 
 * 
 */
public class SaveProgObject implements Serializable {

	/**
	 * There is no explicit serialVersionUID, so the JVM derives one from the class shape. Adding
	 * or removing fields makes older serialized instances unreadable.
	 */
	public int status; // status
	public String msg; // Message from the server
	public String iurl; // url of image associted to the news
	public String text1; // text group 1
	public String text2; // text group 2
	public String curl; // url to website associted to the program
	public String pdfurl; // url of pdf associte to the program

	/**
	 * A missing key leaves that field null, or status at 0. Parsing continues with the next key
	 * and nothing reaches the caller.
	 */
	public SaveProgObject(JSONObject json) {

		try {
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
			this.iurl = json.getString("iurl");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			this.text1 = json.getString("text1");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			this.text2 = json.getString("text2");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			this.curl = json.getString("curl");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			this.pdfurl = json.getString("pdfurl");
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public SaveProgObject() {
		super();

	}

	/**
	 * Stores the values as given, with no checks; null strings are kept.
	 */
	public SaveProgObject(int status, String msg, String iurl, String text1,
			String text2, String curl, String pdfurl) {

		this.status = status;
		this.msg = msg;
		this.iurl = iurl;
		this.text1 = text1;
		this.text2 = text2;
		this.curl = curl;
		this.pdfurl = pdfurl;
	}

}
