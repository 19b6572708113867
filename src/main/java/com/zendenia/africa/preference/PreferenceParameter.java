/*
 * Keeps app settings as one JSON string stored under PREFS_NAME_FILTER in the private
 * SharedPreferences file PREFS_NAME. Each setter calls edit(), reloads that JSON, puts one entry,
 * and commits the whole string back with save(). Getters reload it and read one entry. The user
 * and config objects are stored as Gson JSON strings nested inside that object. The shared
 * jsonObject field is replaced on every load, so each accessor calls getJsonObject() before
 * touching it.
 */
package com.zendenia.africa.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.zendenia.africa.bean.ConfigObject;
import com.zendenia.africa.bean.SDVUserObject;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class PreferenceParameter {
	public static final String PREFS_NAME = "SDV_PARAMETER";
	public static final String PREFS_NAME_FILTER = "json_parameter";

	public static final String PREF_USER = "sdv_pref_user";

	public SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	JSONObject jsonObject = null;

	Gson gson = new Gson();
	Context context;

	public PreferenceParameter(Context context) {
		this.context = context;
		sharedPreferences = this.context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
	}

	private void edit() {
		editor = sharedPreferences.edit();
	}

	private boolean save() {
		return editor.commit();
	}

	public JSONObject getJsonObject() {

		// If the stored text is missing, empty or unparsable, this returns a fresh empty
		// JSONObject, so callers never get null.
		String strJson = sharedPreferences.getString(PREFS_NAME_FILTER, "");
		try {
			if (strJson.equalsIgnoreCase(""))
				jsonObject = new JSONObject();
			else
				jsonObject = new JSONObject(strJson);

		} catch (Exception e) {
			jsonObject = new JSONObject();
		}

		return jsonObject;
	}

	/**
	 * Recuperationd ans les preerence les veleur en fonction de la cle
	 * 
	 * @param key
	 * 
	 */
	public String getValue(String key) {
		String value = "";
		// A missing key makes getString throw JSONException, which is caught, so the result is "".
		getJsonObject();
		try {
			value = jsonObject.getString(key.trim());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return value;
	}

	public boolean setValue(String key, String value) {

		String strJson = "";
		// The editor must exist before putString below, and the whole JSON is rebuilt from storage
		// so that other entries survive the write.
		edit();

		try {
			getJsonObject();
			jsonObject.put(key, value.trim());

			strJson = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		editor.putString(PREFS_NAME_FILTER, strJson);
		return save();
	}

	public boolean setUser(SDVUserObject user) {
		String strJson = "";
		edit();

		try {
			getJsonObject();
			// The user is stored as JSON text, so the outer object holds a string that getUser
			// parses again with Gson.
			jsonObject.put(PREF_USER, gson.toJson(user));

			strJson = jsonObject.toString();
			Log.i("\u00d4\u00f8\u03a9Preference", "setValue strJson " + strJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		editor.putString(PREFS_NAME_FILTER, strJson);
		return save();
	}

	public SDVUserObject getUser() {
		SDVUserObject user = null;
		getJsonObject();
		try {
			String strJson = jsonObject.getString(PREF_USER);
			Log.i("Preference", "getValue strJson user " + strJson);

			// If the entry is absent, getString throws and is caught, so getUser returns null.
			if (strJson != null && !strJson.equalsIgnoreCase(""))
				user = gson.fromJson(strJson, SDVUserObject.class);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return user;
	}

	public void deleteDetails(String user) {
		edit();
		System.out.println("xx delete value: " + user);
		System.out.println("xx delete: " + editor);
		// This removes a top-level preference key, not an entry inside the stored JSON, and
		// commits at once.
		editor.remove(user).commit();
	}

	public boolean setConfig(ConfigObject conf) {
		String strJson = "";
		edit();

		try {
			getJsonObject();
			jsonObject.put("sdv_pref_conf", gson.toJson(conf));

			strJson = jsonObject.toString();
			Log.i("Preference", "setValue strJson conf " + strJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		editor.putString(PREFS_NAME_FILTER, strJson);
		return save();
	}

	public ConfigObject getConfig() {

		ConfigObject conf = null;
		getJsonObject();
		try {
			String strJson = jsonObject.getString("sdv_pref_conf");

			if (strJson != null && !strJson.equalsIgnoreCase(""))
				conf = gson.fromJson(strJson, ConfigObject.class);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return conf;
	}

	public boolean setMdpRetentionSecond(long second) {
		// For example, 90 is stored as the string "90".
		return setValue("second_retention_mdp", second + "");
	}

	public long getMdpRetentionSecond() {
		String second = getValue("second_retention_mdp");
		Log.i("\u00d4\u00f8\u03a9Preference", "getValue second  " + second);
		long l = 0;
		// "90" parses to 90. A missing entry or non-numeric text leaves the result at 0.
		if (second != null && !second.equalsIgnoreCase("")) {
			try {
				l = Long.valueOf(second);
				Log.i("\u00d4\u00f8\u03a9Preference", "getValue second l  " + l);
			} catch (Exception e) {
			}
		}
		return l;
	}

}
