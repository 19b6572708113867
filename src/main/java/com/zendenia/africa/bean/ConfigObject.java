/*
 * Holds configuration values read from a JSON object into public fields; status is the only int,
 * and every other value is kept as a String.
 */
package com.zendenia.africa.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigObject {

	
	public  int status;
	public  String timecap;
	public  String rayon;
	public String nbrcap;
	
	public   String msg;
	public  String tpsconect;
	
	public String cbfactor;
	public  String cbmax;
	public  String cbtempo;
	
	
	
	/**
	 * Leaves status at 0 and every String field null.
	 */
	public ConfigObject(){
		
	
	}

	/**
	 * Each key is read in its own try block. A missing or unreadable key prints a stack trace and
	 * leaves only its own field at the default, 0 or null, and the remaining keys are still read.
	 */
	public ConfigObject(JSONObject jsonObject){
		

		try {
			this.status = jsonObject.getInt("status");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		

		try {
			this.timecap = jsonObject.getString("timecap");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		

		try {
			this.rayon = jsonObject.getString("rayon");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		

		try {
			this.nbrcap = jsonObject.getString("nbrcap");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		

		try {
			this.msg = jsonObject.getString("msg");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		
		try {
			this.tpsconect = jsonObject.getString("tpsconect");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		
		try {
			this.cbfactor = jsonObject.getString("cbfactor");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		
		try {
			this.cbmax = jsonObject.getString("cbmax");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		
		try {
			this.cbtempo = jsonObject.getString("cbtempo");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		
	}
	
	
	
	
	
}
