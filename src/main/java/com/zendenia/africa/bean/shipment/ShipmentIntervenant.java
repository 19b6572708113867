/*
 * Reads a party's role, label and e-mail address from one JSON object, each in its own getString
 * try. Only getters exist, so the values are fixed once built.
 */
package com.zendenia.africa.bean.shipment;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * @Name : ShipmentIntervenant.java
 * @Package : com.zendenia.africa.bean.shipment
 * 
 *          A party of a shipment, purchase order or transport request: its role, its name and
 *          an e-mail address (the shipment screen offers a mail only when it is valid).
 * 
 */
public class ShipmentIntervenant implements Serializable {

	private static final long serialVersionUID = 1L;

	private String role;
	private String libelle;
	private String email;

	/**
	 * Each key has its own try, so a missing key leaves only its field null.
	 * 
	 * @param json
	 */
	public ShipmentIntervenant(JSONObject json) {
		try {
			// getString also returns a numeric role as its text rather than failing.
			this.role = json.getString("role");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			this.libelle = json.getString("libelle");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			// The address is stored exactly as sent, including an empty string, and nothing here
			// checks its form.
			this.email = json.getString("email");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getRole() {
		return role;
	}

	public String getLibelle() {
		return libelle;
	}

	public String getEmail() {
		return email;
	}

}
