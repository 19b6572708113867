/*
 * Parses a notification response into status and msg fields plus a "tab" array, turning each entry
 * into a NotifItemObject. Each key is read in its own try block, so a missing status leaves 0 and
 * a missing msg leaves null without stopping the other reads.
 */
package com.zendenia.africa.alerte;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotifObject implements Serializable {
	public int status;
	public String msg;
	public List<NotifItemObject> listNotif;

	public NotifObject(JSONObject json) {

		try {
			this.status = json.getInt("status");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			this.msg = json.getString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// A missing "tab" leaves listNotif null rather than empty.
		try {
			JSONArray cell = json.getJSONArray("tab");
			this.listNotif = new ArrayList<NotifItemObject>();
			for (int i = 0; i < cell.length(); i++) {
				JSONObject jsonItem = cell.getJSONObject(i);
				NotifItemObject item = new NotifItemObject(jsonItem);
				this.listNotif.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public NotifObject() {
		
	}

	public NotifObject(int status,String msg, List<NotifItemObject> listNotif) {
		this.status = status;
		this.msg = msg;
		this.listNotif = listNotif;
	}
}
