package com.zendenia.africa.bean.shipment;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * @Name : ShipmentEvent.java
 * @Package : com.zendenia.africa.bean.shipment
 * 
 *          The ShipmentEvent Class to Store the information about the event for
 *          each Tracing element.
 * 
 * 
 */
public class ShipmentEvent implements Serializable {

	/**
	 * Create the serial VersionUID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Member variable
	 */
	private String id;
	/**
	 * All fields stay as the raw strings sent by the server; date is neither parsed nor checked
	 * here.
	 */
	private String name;
	private String date;
	private String lieu;
	private String picto;

	/**
	 * Convert JSONObject to model object.
	 * 
	 * @param json
	 */
	public ShipmentEvent(JSONObject json) {

		// Four JSON keys carry an "evt" suffix (idevt, nameevt, dateevt, lieuevt) that the fields
		// lack. picto is read under its own name. A missing key leaves that field null.
		try {
			this.id = json.getString("idevt");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			this.name = json.getString("nameevt");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			this.date = json.getString("dateevt");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			this.lieu = json.getString("lieuevt");

		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {

			this.picto = json.getString("picto");

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Leaves all fields null; they can be filled through the setters.
	 */
	public ShipmentEvent() {
		super();
	}

	/**
	 * Constructor
	 * 
	 * @param id
	 * @param name
	 * @param date
	 * @param lieu
	 * @param picto
	 */
	public ShipmentEvent(String id, String name, String date, String lieu,
			String picto) {
		super();
		this.id = id;
		this.name = name;
		this.date = date;
		this.lieu = lieu;
		this.picto = picto;
	}

	// Getters and Setters
	public String getPicto() {
		return picto;
	}

	public void setPicto(String picto) {
		this.picto = picto;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getLieu() {
		return lieu;
	}

	public void setLieu(String lieu) {
		this.lieu = lieu;
	}

}
