/*
 * Reads one timeline stop's four strings, each in its own getString try, so a stop without a date
 * still keeps its label, picto and place. Only getters exist, so a stop is fixed once built.
 */
package com.zendenia.africa.bean.shipment;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * @Name : ShipmentTimeLine.java
 * @Package : com.zendenia.africa.bean.shipment
 * 
 *          One stop of the timeline drawn above a shipment or transport request (3 to 5 stops):
 *          its label, picto code ("N" hides the connector lines), date and place.
 * 
 */
public class ShipmentTimeLine implements Serializable {

	private static final long serialVersionUID = 1L;

	private String label;
	private String picto;
	private String date;
	private String lieu;

	/**
	 * Each key has its own try, so a missing key leaves only its field null.
	 * 
	 * @param json
	 */
	public ShipmentTimeLine(JSONObject json) {
		try {
			this.label = json.getString("label");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			// picto is kept exactly as sent, so a value such as "n" or " N" is not the same string
			// as "N".
			this.picto = json.getString("picto");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			// The date stays text as sent, with no parsing or format check here.
			this.date = json.getString("date");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			this.lieu = json.getString("lieu");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getLabel() {
		return label;
	}

	public String getPicto() {
		return picto;
	}

	public String getDate() {
		return date;
	}

	public String getLieu() {
		return lieu;
	}

}
