/*
 * Copies one agency's JSON into read-only string fields using optString with a null fallback. A
 * missing key therefore never throws, unlike the getString calls in the other beans. org.json's
 * optString turns a numeric value into its text, so coordinates sent as numbers still end up as
 * strings here.
 */
package com.zendenia.africa.bean;

import org.json.JSONObject;

/**
 * An agency of the "add" array of tracking:getBranch, stored by AgenceDao. The keys are those
 * TableAgence reads; a missing key leaves its field null, which AgenceDao stores as empty or NULL.
 */
public class AgenceObject {

	private String id;
	private String idCOntinent;
	private String idPays;
	private String pays;
	private String nomAgence;
	private String nomEtablissement;
	private String adresse;
	private String zipCode;
	private String ville;
	private String tel;
	private String fax;
	private String mail;
	private String latitude;
	private String longitude;
	private String urlImageAgence;

	public AgenceObject(JSONObject jsonObject) {
		// Every key is read on its own, so one missing key leaves only that field null and the
		// others still load.
		id = jsonObject.optString("id", null);
		idCOntinent = jsonObject.optString("idcontinent", null);
		idPays = jsonObject.optString("idpays", null);
		pays = jsonObject.optString("pays", null);
		nomAgence = jsonObject.optString("nomagence", null);
		nomEtablissement = jsonObject.optString("nometablissement", null);
		adresse = jsonObject.optString("adresse", null);
		zipCode = jsonObject.optString("zipcode", null);
		ville = jsonObject.optString("ville", null);
		tel = jsonObject.optString("tel", null);
		fax = jsonObject.optString("fax", null);
		mail = jsonObject.optString("mail", null);
		// Latitude and longitude are kept as text, and nothing here checks that they parse.
		latitude = jsonObject.optString("coordgpslat", null);
		longitude = jsonObject.optString("coordgpslon", null);
		urlImageAgence = jsonObject.optString("iurl", null);
	}

	public String getId() {
		return id;
	}

	public String getIdCOntinent() {
		return idCOntinent;
	}

	public String getIdPays() {
		return idPays;
	}

	public String getPays() {
		return pays;
	}

	public String getNomAgence() {
		return nomAgence;
	}

	public String getNomEtablissement() {
		return nomEtablissement;
	}

	public String getAdresse() {
		return adresse;
	}

	public String getZipCode() {
		return zipCode;
	}

	public String getVille() {
		return ville;
	}

	public String getTel() {
		return tel;
	}

	public String getFax() {
		return fax;
	}

	public String getMail() {
		return mail;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getUrlImageAgence() {
		return urlImageAgence;
	}
}
