/*
 * Builds the user from the authentication reply: nom, prenom and rights are each read in their own
 * try. login, pwd and connected keep their defaults (null, null, false) until the login screen
 * sets them. A missing key only logs and leaves its field at that default.
 */
package com.zendenia.africa.bean;

import com.zendenia.africa.model.Rights;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in user, built from the "root" of the user:getAuthent reply and kept in the
 * preferences as Gson JSON by PreferenceParameter. login and pwd are the typed values, set by the
 * login screen; the reply gives "nom", "prenom" and "rights", an array read in order as doc, evt,
 * pic and mrights.
 */
public class SDVUserObject {

	private String login;
	private String pwd;
	private boolean connected;
	private String nom;
	private String prenom;
	/**
	 * Created at declaration, so getRights never returns null for an object built by either
	 * constructor.
	 */
	private List<Rights> rights = new ArrayList<Rights>();

	public SDVUserObject() {

	}

	public SDVUserObject(JSONObject jsonObject) {

		try {
			this.nom = jsonObject.getString("nom");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			this.prenom = jsonObject.getString("prenom");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			// A malformed element ends the loop but keeps the rights already added. For example, a
			// reply whose third entry is bad keeps only doc and evt.
			JSONArray jsonArray = jsonObject.getJSONArray("rights");
			for (int i = 0; i < jsonArray.length(); i++) {
				this.rights.add(new Rights(jsonArray.getJSONObject(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public boolean isConnected() {
		return connected;
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	public String getNom() {
		return nom;
	}

	public String getPrenom() {
		return prenom;
	}

	public List<Rights> getRights() {
		return rights;
	}
}
