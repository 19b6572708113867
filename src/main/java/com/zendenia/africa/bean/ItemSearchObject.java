/*
 * Turns one JSON search result into a flat object. Thirteen values come from the nested "details"
 * object under the keys field1 to field13, and the staitem, picto, type and id values come from
 * the outer object. Each key is read in its own try block, so a missing key prints a stack trace
 * and leaves only that field null or 0. The no-arg constructor and the setters let an instance be
 * built by hand, and getters expose each value.
 */
package com.zendenia.africa.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemSearchObject {

	private String departOrArrivee;
	private String dateDepartOrArrivee;
	private String lieuDepartOrArrivee;
	private String numTypeTransport;

	private String blLta;
	private String refClient;
	private String dateDepart;
	private String dateArrivee;

	private String origine;
	private String destination;
	private String nombreCOnteneur;
	private int nombreColis;
	private String poids;

	private int statutItem;
	private int idPicto;
	private String typeItem;
	private String idItem;

	
	public ItemSearchObject(){
		
	}
	
	/**
	 * Take {"details":{"field1":"D","field12":3},"staitem":2,"id":"X"}. It gives departOrArrivee
	 * "D", nombreColis 3, statutItem 2 and idItem "X". Every other field stays null or 0, and a
	 * stack trace is printed for each of the other thirteen keys.
	 */
	public ItemSearchObject(JSONObject jsonObject) {

		JSONObject jsonObjectDetail = null;
		try {
			jsonObjectDetail = jsonObject.getJSONObject("details");
		} catch (JSONException e1) {
			e1.printStackTrace();
			// empty details so the remaining fields are still read
			jsonObjectDetail = new JSONObject();
		}

		try {
			// Fields follow the key order, from field1 into departOrArrivee through field13 into
			// poids, so changing one server key means changing only the matching try block.
			this.departOrArrivee = jsonObjectDetail.getString("field1");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			this.dateDepartOrArrivee = jsonObjectDetail.getString("field2");
		} catch (JSONException e1) {

			e1.printStackTrace();
		}

		try {
			this.lieuDepartOrArrivee = jsonObjectDetail.getString("field3");
		} catch (JSONException e1) {

			e1.printStackTrace();
		}

		try {
			this.numTypeTransport = jsonObjectDetail.getString("field4");
		} catch (JSONException e1) {

			e1.printStackTrace();
		}

		try {
			this.blLta = jsonObjectDetail.getString("field5");
		} catch (JSONException e1) {

			e1.printStackTrace();
		}

		try {
			this.refClient = jsonObjectDetail.getString("field6");
		} catch (JSONException e1) {

			e1.printStackTrace();
		}

		try {
			this.dateDepart = jsonObjectDetail.getString("field7");
		} catch (JSONException e1) {

			e1.printStackTrace();
		}

		try {
			this.dateArrivee = jsonObjectDetail.getString("field8");
		} catch (JSONException e1) {

			e1.printStackTrace();
		}

		try {
			this.origine = jsonObjectDetail.getString("field9");
		} catch (JSONException e1) {

			e1.printStackTrace();
		}

		try {
			this.destination = jsonObjectDetail.getString("field10");
		} catch (JSONException e1) {

			e1.printStackTrace();
		}

		try {
			this.nombreCOnteneur = jsonObjectDetail.getString("field11");
		} catch (JSONException e1) {

			e1.printStackTrace();
		}

		try {
			// nombreColis is the only details value read as an int, so a missing key leaves it at
			// 0 rather than null.
			this.nombreColis = jsonObjectDetail.getInt("field12");
		} catch (JSONException e1) {

			e1.printStackTrace();
		}

		try {
			this.poids = jsonObjectDetail.getString("field13");
			
			// Each successful read of field13 prints its value to standard output, once for each
			// item parsed.
			System.out.println("xx value: "+poids);
			
		} catch (JSONException e1) {

			e1.printStackTrace();
		}

		try {
			// From here the keys are read from the outer jsonObject, not from details, so these
			// fields are still filled when details is missing.
			this.statutItem = jsonObject.getInt("staitem");
		} catch (JSONException e1) {

			e1.printStackTrace();
		}
		try {
			this.idPicto = jsonObject.getInt("picto");
		} catch (JSONException e1) {

			e1.printStackTrace();
		}

		try {
			this.typeItem = jsonObject.getString("type");
		} catch (JSONException e1) {

			e1.printStackTrace();
		}

		try {
			this.idItem = jsonObject.getString("id");
		} catch (JSONException e1) {

			e1.printStackTrace();
		}

	}

	public void setDepartOrArrivee(String departOrArrivee) {
		this.departOrArrivee = departOrArrivee;
	}

	public void setDateDepartOrArrivee(String dateDepartOrArrivee) {
		this.dateDepartOrArrivee = dateDepartOrArrivee;
	}

	public void setLieuDepartOrArrivee(String lieuDepartOrArrivee) {
		this.lieuDepartOrArrivee = lieuDepartOrArrivee;
	}

	public void setNumTypeTransport(String numTypeTransport) {
		this.numTypeTransport = numTypeTransport;
	}

	public void setBlLta(String blLta) {
		this.blLta = blLta;
	}

	public void setRefClient(String refClient) {
		this.refClient = refClient;
	}

	public void setDateDepart(String dateDepart) {
		this.dateDepart = dateDepart;
	}

	public void setDateArrivee(String dateArrivee) {
		this.dateArrivee = dateArrivee;
	}

	public void setOrigine(String origine) {
		this.origine = origine;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public void setNombreCOnteneur(String nombreCOnteneur) {
		this.nombreCOnteneur = nombreCOnteneur;
	}

	/**
	 * Setters store values as given, without checks; nombreColis, statutItem and idPicto are ints
	 * and the rest are Strings.
	 */
	public void setNombreColis(int nombreColis) {
		this.nombreColis = nombreColis;
	}

	public void setPoids(String poids) {
		this.poids = poids;
	}

	public void setStatutItem(int statutItem) {
		this.statutItem = statutItem;
	}

	public void setIdPicto(int idPicto) {
		this.idPicto = idPicto;
	}

	public void setIdItem(String idItem) {
		this.idItem = idItem;
	}

	public void setTypeItem(String typeItem) {
		this.typeItem = typeItem;
	}

	public String getDepartOrArrivee() {
		return departOrArrivee;
	}

	public String getDateDepartOrArrivee() {
		return dateDepartOrArrivee;
	}

	public String getLieuDepartOrArrivee() {
		return lieuDepartOrArrivee;
	}

	public String getNumTypeTransport() {
		return numTypeTransport;
	}

	public String getBlLta() {
		return blLta;
	}

	public String getRefClient() {
		return refClient;
	}

	public String getDateDepart() {
		return dateDepart;
	}

	public String getDateArrivee() {
		return dateArrivee;
	}

	public String getOrigine() {
		return origine;
	}

	public String getDestination() {
		return destination;
	}

	public String getNombreCOnteneur() {
		return nombreCOnteneur;
	}

	public int getNombreColis() {
		return nombreColis;
	}

	/**
	 * poids is returned as the text read from field13, with no unit or number conversion applied.
	 */
	public String getPoids() {
		return poids;
	}

	public int getStatutItem() {
		return statutItem;
	}

	public int getIdPicto() {
		return idPicto;
	}

	public String getIdItem() {
		return idItem;
	}

	public String getTypeItem() {
		return typeItem;
	}

}
