/*
 * Reads the three pub keys, each in its own try. A missing key only logs a stack trace and leaves
 * that field null, or 0 for callWS.
 */
package com.zendenia.africa.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The home pub from comm:getHomePub: "iurl" to urlImage, "curl" to urlCible and "callws" to
 * callWS (0 opens urlCible in the interstitial's web view, 1 shows the image only).
 */
public class HomePubObject {

	private String urlImage;
	private String urlCible;
	private int callWS;

	public HomePubObject(JSONObject jsonObject) {

		try {
			this.urlImage = jsonObject.getString("iurl");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			this.urlCible = jsonObject.getString("curl");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			// getInt also accepts a numeric string such as "1". A missing callws leaves 0, the
			// value that opens urlCible.
			this.callWS = jsonObject.getInt("callws");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getUrlImage() {
		return urlImage;
	}

	public String getUrlCible() {
		return urlCible;
	}

	public int getCallWS() {
		return callWS;
	}
}
