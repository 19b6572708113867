/*
 * Builds a notification group from a JSON object: a title plus a list of items read from the
 * "cell" array, with the nested ListItem parsing each element from its own JSON object. Every
 * field is read in a separate try block, so a missing or mistyped key leaves only that field at
 * its default while the other fields still parse. The plain constructors build the same shape
 * without JSON.
 */
package com.zendenia.africa.alerte;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotifItemObject implements Serializable {
	public static int NEWS_CONSULTE_NO = 0;
	public static int NEWS_CONSULTE_YES = 1;
	
	public String title;
	public List<ListItem> cellListItem;

	public NotifItemObject(JSONObject json) {

		try {
			title = json.getString("title");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// If "cell" is absent, cellListItem stays null. If element 2 of 5 fails to parse, the loop
		// is abandoned and the list keeps only elements 0 and 1.
		try {
			JSONArray cell = json.getJSONArray("cell");
			this.cellListItem = new ArrayList<NotifItemObject.ListItem>();
			for (int i = 0; i < cell.length(); i++) {
				JSONObject jsonItem = cell.getJSONObject(i);
				ListItem item = new ListItem(jsonItem);
				this.cellListItem.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public NotifItemObject() {
	}
	
	public NotifItemObject(String title,List<ListItem> cellListItem) {
		this.title = title;
		this.cellListItem = cellListItem;
	}

	public static class ListItem implements Serializable {
		public String id;
		public String type;
		public int new_;
		public String field1;
		public String field2;

		public ListItem(JSONObject json) {
			
			try {
				this.id = json.getString("id");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				this.type = json.getString("type");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				this.new_ = json.getInt("new");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				this.field1 = json.getString("field1");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				this.field2 = json.getString("field2");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		public ListItem() {
		}
		
		public ListItem(String id,String type,int new_,String field1,String field2) {
			this.id = id;
			this.type = type;
			this.new_ = new_;
			this.field1 = field1;
			this.field2 = field2;
		}
	}
}
