package com.zendenia.africa.database.agence.bean;

/**
 * A tb_pays row, as read by PaysDao. The country id is text, like the table's key.
 */
public class TablePays {

	private String id;
	private String nomPays;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNomPays() {
		return nomPays;
	}

	public void setNomPays(String nomPays) {
		this.nomPays = nomPays;
	}
}
