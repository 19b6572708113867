/*
 * Reads status and msg into public fields, each in its own try. A missing status leaves 0 and a
 * missing msg leaves null, with only a logged stack trace.
 */
package com.zendenia.africa.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "status" and "msg" of a reply that carries no "root", such as a refused user:getAuthent.
 */
public class SDVStatusObject {

	public int status;
	public String msg;

	public SDVStatusObject(JSONObject jsonObject) {

		try {
			this.status = jsonObject.getInt("status");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			this.msg = jsonObject.getString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
