/*
 * Reads one colisage row: six column strings and a nested colis array, each key in its own try so
 * one missing key does not stop the others. Each array element becomes a Colis in order.
 */
package com.zendenia.africa.bean.shipment;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/* 
 * @package com.zendenia.africa.bean.shipment
 * ShipmentColUc.java
 * One package row of the shipment's "colisage" list: six display columns, whose meaning depends
 * on the shipment's typecolisage, and the packages ("colis") it holds.
 * 
 */
public class ShipmentColUc implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The columns are stored as given. getString turns numbers into text, so a weight sent as 12.5
	 * is kept as "12.5".
	 */
	String col1;
	String col2;
	String col3;
	String col4;
	String col5;
	String col6;
	/**
	 * Stays null when "colis" is absent; the list rows only offer the package detail when it is set.
	 */
	ArrayList<Colis> colis;

	public String getCol1() {
		return col1;
	}

	public String getCol2() {
		return col2;
	}

	public String getCol3() {
		return col3;
	}

	public String getCol4() {
		return col4;
	}

	public String getCol5() {
		return col5;
	}

	public String getCol6() {
		return col6;
	}

	public ArrayList<Colis> getColis() {
		return colis;
	}

	/**
	 * Each key has its own try, so a missing key leaves only its field null.
	 */
	public ShipmentColUc(JSONObject json) {

		try {
			// A missing col key leaves just that column null while the following columns and colis
			// are still read.
			this.col1 = json.getString("col1");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			this.col2 = json.getString("col2");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			this.col3 = json.getString("col3");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			this.col4 = json.getString("col4");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			this.col5 = json.getString("col5");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			this.col6 = json.getString("col6");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			JSONArray colisArray = json.getJSONArray("colis");
			// The list is created only once getJSONArray succeeds, so an empty colis array gives
			// an empty list rather than null. An element that is not an object ends the loop and
			// keeps the ones before it.
			this.colis = new ArrayList<Colis>();
			for (int i = 0; i < colisArray.length(); i++) {
				this.colis.add(new Colis(colisArray.getJSONObject(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// example of json msg:
		// {"col1":"","col2":"","col3":"","col4":"","col5":"","col6":"","colis":[{"idcol":"",...}]}

	}

}
