/*
 * Reads one attachment entry key by key, each in its own try, so a missing key leaves only that
 * field null (or 0 for format) and the rest still load. The fields are only set here and exposed
 * through getters.
 */
package com.zendenia.africa.bean.shipment;

import org.json.JSONException;
import org.json.JSONObject;

/* 
 * @package com.zendenia.africa.bean.shipment
 * DocumentData.java
 * One attachment of a shipment, as listed by tracking:getDocuments. seqdoc is what
 * tracking:getDocument is asked for to view it.
 * 
 */
public class DocumentData {

	String seqdoc;
	String name;
	String code;
	String date;
	/**
	 * 1 doc, 2 xls, 3 pdf, 4 image; a missing value gives 0.
	 */
	int format;

	public String getSeqdoc() {
		return seqdoc;
	}

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}

	public String getDate() {
		return date;
	}

	public int getFormat() {
		return format;
	}

	public DocumentData(JSONObject json) {

		try {
			// getString also turns a numeric seqdoc into text, so the value can be sent back to
			// tracking:getDocument as a string either way.
			this.seqdoc = json.getString("seqdoc");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			this.name = json.getString("name");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			this.code = json.getString("code");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			this.date = json.getString("date");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			// getInt also takes a numeric string such as "3", so a format sent as text still maps
			// to pdf.
			this.format = json.getInt("format");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// example of json msg:
		// {"seqdoc":"","name":"","code":"","date":"","format":3}

	}

}
