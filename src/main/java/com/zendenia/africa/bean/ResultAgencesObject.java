/*
 * Parses a JSON answer that lists agencies to add and ids to cancel. The constructor reads "reset"
 * and "lstr" as strings, collects each "cancel" id into both a list and a comma-separated string,
 * and builds an AgenceObject for each element of "add". Each step catches its own JSONException,
 * so a failed step leaves its field at its default and later steps still run.
 */
package com.zendenia.africa.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultAgencesObject {
	
	private String reset;
	private String timeAppelPrecedent;
	private List<Integer> listCancelid = new ArrayList<Integer>();
	private List<AgenceObject> listAgences = new ArrayList<AgenceObject>();
	/**
	 * Starts empty so the first id is appended without a leading comma; ids 4 then 9 give "4,9".
	 */
	private String valuesToCancel = "";
	
	public ResultAgencesObject(JSONObject jsonObject){
		
		try {
			setReset(jsonObject.getString("reset"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			setTimeAppelPrecedent(jsonObject.getString("lstr"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JSONArray jsonArray = null;
		
		try {
			jsonArray = jsonObject.getJSONArray("cancel");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if(jsonArray !=null)
		for( int i =0 ; i<jsonArray.length() ;i++){

			JSONObject jsObject = null;
			try {
				jsObject = jsonArray.getJSONObject(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(jsObject !=null){
				try {
					// If "id" is missing or not an integer, the exception fires before either add,
					// so the element is left out of both the list and the string.
					listCancelid.add(jsObject.getInt("id"));
					if(valuesToCancel.equals(""))
					{
						valuesToCancel = valuesToCancel + (jsObject.getInt("id"));
					}else{
						valuesToCancel = valuesToCancel + ","+ (jsObject.getInt("id"));
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		// One try covers the whole loop, so a bad element stops the agencies after it, while those
		// already added are kept.
		try {
			JSONArray jsonArrays = jsonObject.getJSONArray("add");

			for( int i =0 ; i<jsonArrays.length() ;i++){
				JSONObject jsObject = jsonArrays.getJSONObject(i);
				listAgences.add(new AgenceObject(jsObject));
			}

			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	public String getReset() {
		return reset;
	}

	public void setReset(String reset) {
		this.reset = reset;
	}

	public String getTimeAppelPrecedent() {
		return timeAppelPrecedent;
	}

	public void setTimeAppelPrecedent(String timeAppelPrecedent) {
		this.timeAppelPrecedent = timeAppelPrecedent;
	}

	public List<Integer> getListCancelid() {
		return listCancelid;
	}

	public void setListCancelid(List<Integer> listCancelid) {
		this.listCancelid = listCancelid;
	}

	public List<AgenceObject> getListAgences() {
		return listAgences;
	}

	public void setListAgences(List<AgenceObject> listAgences) {
		this.listAgences = listAgences;
	}

	public String getValuesToCancel() {
		return valuesToCancel;
	}

	public void setValuesToCancel(String valuesToCancel) {
		this.valuesToCancel = valuesToCancel;
	}
	
	

}
