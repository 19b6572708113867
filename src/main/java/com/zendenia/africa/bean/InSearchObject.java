/*
 * Collects search settings through setters and turns them into HTTP form pairs with
 * initializeInSearch. initializeInSearchTest instead returns a fixed list that ignores every
 * field.
 */
package com.zendenia.africa.bean;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class InSearchObject {

	private int typeIn;
	private String critere;
	private int all;
	private List<String> dernieresExp = new ArrayList<String>();

	public void setTypeIn(int typeIn) {

		this.typeIn = typeIn;
	}

	public void setCritere(String critere) {

		this.critere = critere;
	}

	public void setAll(int all) {

		this.all = all;
	}

	public void setDernieresExp(List<String> dernieresExp) {

		this.dernieresExp = dernieresExp;
	}
	
	/**
	 * Sends typeIn and all as decimal text through string concatenation (2 becomes "2") and sends
	 * critere as it is. If no setter was called, the three values are "0", null and "0".
	 */
	public List<NameValuePair> initializeInSearch(){
		
	
		List<NameValuePair> list = new ArrayList<NameValuePair>();
	
		list.add(new BasicNameValuePair("type", typeIn+""));
		list.add(new BasicNameValuePair("val", critere));
		list.add(new BasicNameValuePair("all", all+""));
		
		return list;
	}
	
	
	public List<NameValuePair> initializeInSearchTest(){
		
		
		// The pairs come in the order type, login, pwd, all, val.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
	
		list.add(new BasicNameValuePair("type", "0"));
		list.add(new BasicNameValuePair("login", "TEST_LOGIN"));
		list.add(new BasicNameValuePair("pwd", "TEST_PASSWORD"));
		list.add(new BasicNameValuePair("all", "0"));
		list.add(new BasicNameValuePair("val", "EXP1"));
		
		
		return list;
	}

}
