/*
 * Plain holder of a country code and name. Both are null until their setters run, and nothing here
 * parses or checks them.
 */
package com.zendenia.africa.bean;

/**
 * A country offered in the event and anomaly forms: its code and its display name.
 */
public class Country {

	private String countryCode;
	private String countryName;

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}
}
