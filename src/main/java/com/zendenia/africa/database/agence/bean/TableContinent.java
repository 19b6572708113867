package com.zendenia.africa.database.agence.bean;

/**
 * A tb_continent row, as read by ContinentDao.
 */
public class TableContinent {

	private int id;
	private String nomContinent;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNomContinent() {
		return nomContinent;
	}

	public void setNomContinent(String nomContinent) {
		this.nomContinent = nomContinent;
	}
}
