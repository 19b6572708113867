/*
 * Holds a spinner entry's id and display name. With the no-arg constructor, both stay null until
 * setId and setNames fill them.
 */
package com.zendenia.africa.bean;

/**
 * One spinner entry: the id kept as the selected value and the name shown by SpinAdapter.
 */
public class BindDropDown {

	private String id;
	private String name;

	public BindDropDown() {

	}

	public BindDropDown(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setNames(String name) {
		this.name = name;
	}
}
