/*
 * Gathers device characteristics set through its setters and turns them into request parameters,
 * either as a JSONObject from initializeCaracs or as a list of name-value pairs from
 * initializeCarac. Both methods use the same short keys, and the setters must run first because
 * the fields start null.
 */
package com.zendenia.africa.bean;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class TerminalCaracObject {
	
	private String langue;
	private String modele;
	private String resolution;
	private String uuid;
	private String oS;
	private String versionAppli;
	private String typeConnection;
	private String geoLocalisation;
	private String ttp;
	public String getLangue() {
		return langue;
	}
	public void setLangue(String langue) {
		this.langue = langue;
	}
	public String getModele() {
		return modele;
	}
	public void setModele(String modele) {
		this.modele = modele;
	}
	public String getResolution() {
		return resolution;
	}
	public void setResolution(String resolution) {
		this.resolution = resolution;
	}
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public String getoS() {
		return oS;
	}
	public void setoS(String oS) {
		this.oS = oS;
	}
	public String getTypeConnection() {
		return typeConnection;
	}
	public void setTypeConnection(String typeConnection) {
		this.typeConnection = typeConnection;
	}
	public String getGeoLocalisation() {
		return geoLocalisation;
	}
	public void setGeoLocalisation(String geoLocalisation) {
		this.geoLocalisation = geoLocalisation;
	}
	
	public String getTtp() {
		return ttp;
	}
	public void setTtp(String ttp) {
		this.ttp = ttp;
	}
	public JSONObject initializeCaracs(){
		JSONObject jsonObject = new JSONObject();
		
		try {
			// With Android's JSONObject, putting a null value removes the key, so an unset field
			// is absent from the result rather than sent as null.
			jsonObject.put("lang",langue);
			// modele must be set before this call, because replace is called on it; spaces become
			// hyphens, so "Galaxy S4" is sent as "Galaxy-S4".
			jsonObject.put("dev",modele.replace(" ", "-"));
			jsonObject.put("res",resolution);
			jsonObject.put("os",oS);
			jsonObject.put("uuid",uuid);
			jsonObject.put("ver",versionAppli);
			jsonObject.put("ttp",ttp);
			jsonObject.put("net",typeConnection);
			jsonObject.put("geo",geoLocalisation);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
	
	/**
	 * Unlike initializeCaracs, this passes modele without replacing spaces, and unset fields are
	 * still added as pairs with null values; the pairs keep the order in which they are added.
	 */
	public List<NameValuePair> initializeCarac(){
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("lang", langue));
		list.add(new BasicNameValuePair("dev", modele));
		list.add(new BasicNameValuePair("res", resolution));
		list.add(new BasicNameValuePair("os", oS));
		list.add(new BasicNameValuePair("uuid", uuid));
		list.add(new BasicNameValuePair("ver", versionAppli));
		list.add(new BasicNameValuePair("ttp", ttp));
		list.add(new BasicNameValuePair("net", typeConnection));
		list.add(new BasicNameValuePair("geo", geoLocalisation));
		// "home" is always sent as "0" here, whatever the fields hold.
		list.add(new BasicNameValuePair("home", "0"));
		list.add(new BasicNameValuePair("ver", "SDV \u00d4\u00f8\u03a9 1.1"));
		return list;
	}
	public void setVersionAppli(String versionAppli) {
		this.versionAppli = versionAppli;
	}
	public String getVersionAppli() {
		return versionAppli;
	}
	
	
	
}
