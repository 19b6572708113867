/*
 * Parses a JSON search answer into a result count, a "more" flag, a message, a status and a list
 * of CategoryItemSearchObject built from the "tab" array. Every key is read in its own try block,
 * so a missing key leaves its field null, or status at 0, and the rest are still read.
 */
package com.zendenia.africa.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultSearchObject {

	private String nbResults;
	private String isMore;
	private String msg;
	private int status;
	private List<CategoryItemSearchObject> categoryItemSearchObjects = new ArrayList<CategoryItemSearchObject>();
	
	public ResultSearchObject(JSONObject jsonObject){
		
		try {
			nbResults = jsonObject.getString("totalres");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			setMsg(jsonObject.getString("msg"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			setStatus(jsonObject.getInt("status"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			isMore = jsonObject.getString("more");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			// The loop shares this try, so a bad element ends the list at that point while earlier
			// entries stay.
			JSONArray jsonObjectTab = jsonObject.getJSONArray("tab");
			
			for(int i = 0 ; i< jsonObjectTab.length() ;i++){
				JSONObject jsObject = jsonObjectTab.getJSONObject(i);
				categoryItemSearchObjects.add(new CategoryItemSearchObject(jsObject));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	
	public String getNbResults() {
		return nbResults;
	}

	public String getMore() {
		return isMore;
	}

	public String getMsg() {
		return msg;
	}


	public void setMsg(String msg) {
		this.msg = msg;
	}


	public int getStatus() {
		return status;
	}


	public void setStatus(int status) {
		this.status = status;
	}


	public List<CategoryItemSearchObject> getCategoryItemSearchObjects() {
		return categoryItemSearchObjects;
	}


	/**
	 * Returns the list just stored, so a caller can set and use it in one expression.
	 */
	public List<CategoryItemSearchObject> setCategoryItemSearchObjects(
			List<CategoryItemSearchObject> categoryItemSearchObjects) {
		this.categoryItemSearchObjects = categoryItemSearchObjects;
		return this.categoryItemSearchObjects;
	}
	
	
}
