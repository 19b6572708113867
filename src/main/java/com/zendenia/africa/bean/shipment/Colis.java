/*
 * Holds one parcel's seven values as strings, which can be set one by one through the setters or
 * filled at once by the constructor from a JSON object. Each JSON key is read in its own try
 * block, so a missing or wrongly typed key leaves only that field null while the remaining keys
 * are still read.
 */
package com.zendenia.africa.bean.shipment;

import org.json.JSONException;
import org.json.JSONObject;

/* 
 * @package com.zendenia.africa.bean.shipment
 * Colis.java
 * Colis class
 * 
 */
public class Colis {

	/**
	 * The fields have package access, so other classes in this package can read and write them
	 * directly as well as through the getters and setters.
	 */
	String idcol;
	String nbcol;
	String typecol;
	String desccol;
	String dimcol;
	String poidscol;
	String volcol;

	public String getIdcol() {
		return idcol;
	}

	public void setIdcol(String idcol) {
		this.idcol = idcol;
	}

	public String getNbcol() {
		return nbcol;
	}

	public void setNbcol(String nbcol) {
		this.nbcol = nbcol;
	}

	public String getTypecol() {
		return typecol;
	}

	public void setTypecol(String typecol) {
		this.typecol = typecol;
	}

	public String getDesccol() {
		return desccol;
	}

	public void setDesccol(String desccol) {
		this.desccol = desccol;
	}

	public String getDimcol() {
		return dimcol;
	}

	public void setDimcol(String dimcol) {
		this.dimcol = dimcol;
	}

	public String getPoidscol() {
		return poidscol;
	}

	public void setPoidscol(String poidscol) {
		this.poidscol = poidscol;
	}

	public String getVolcol() {
		return volcol;
	}

	public void setVolcol(String volcol) {
		this.volcol = volcol;
	}

	/**
	 * A failed key only prints a stack trace and the object is still built, so a caller cannot
	 * tell a partly filled parcel from a complete one except by checking each getter for null.
	 */
	public Colis(JSONObject json) {

		try {
			this.idcol = json.getString("idcol");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			this.nbcol = json.getString("nbcol");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			this.typecol = json.getString("typecol");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			this.desccol = json.getString("desccol");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			this.dimcol = json.getString("dimcol");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			this.poidscol = json.getString("poidscol");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			this.volcol = json.getString("volcol");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// example of json msg:
		// {"idcol":"","nbcol":"","typecol":"","desccol":"","dimcol":"","poidscol":"","volcol":""}

	}

}
