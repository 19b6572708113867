/*
 * Holds one agency record with every value, coordinates included, kept as a string. A record is
 * filled in one of three ways: from a JSON object by key, from a Parcel when it crosses component
 * boundaries, or through the setters, which AgenceDao.cursorToAgence uses when it reads a database
 * row. The Parcel write and the Parcel read must keep the same field order.
 */
package com.zendenia.africa.database.agence.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class TableAgence implements Parcelable{
	private String id;
	private String idCOntinent;
	private String idPays;
	private String nomEtablissement, nomAgence, ville, etat, zipCode, pays, tel, fax, mail, adresse;
	private String typeMarque, urlImageAgence;
	/**
	 * Coordinates are kept as the text that was delivered and are never parsed here, so callers
	 * must convert them to numbers before using them on a map or in a distance calculation.
	 */
	private String longitude;
	private String latitude;

	/**
	 * Leaves every field null; cursorToAgence starts from this constructor and fills the fields
	 * through the setters.
	 */
	public TableAgence() {
	}

	/**
	 * Each key is read with getString, which throws JSONException when the key is missing. The
	 * catch only prints the error, so the object is still built: the field that failed and every
	 * field read after it stay null. For example, if "fax" is missing, fax, mail, both
	 * coordinates, urlImageAgence, typeMarque and adresse are all left null.
	 */
	public TableAgence(final JSONObject jsonObject) {
		try {
			id = jsonObject.getString("id");
			idCOntinent = jsonObject.getString("idcontinent");
			idPays = jsonObject.getString("idpays");
			nomAgence = jsonObject.getString("nomagence");
			nomEtablissement = jsonObject.getString("nometablissement");
			ville = jsonObject.getString("ville");
			etat = jsonObject.getString("etat");
			zipCode = jsonObject.getString("zipcode");
			pays = jsonObject.getString("pays");
			tel = jsonObject.getString("tel");
			fax = jsonObject.getString("fax");
			mail = jsonObject.getString("mail");
			longitude = jsonObject.getString("coordgpslon");
			latitude = jsonObject.getString("coordgpslat");
			urlImageAgence = jsonObject.getString("iurl");
			typeMarque = jsonObject.getString("typemarque");
			adresse = jsonObject.getString("adresse");

		} catch (final JSONException e) {
			e.printStackTrace();
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIdCOntinent() {
		return idCOntinent;
	}

	public void setIdCOntinent(String idCOntinent) {
		this.idCOntinent = idCOntinent;
	}

	public String getIdPays() {
		return idPays;
	}

	public void setIdPays(String idPays) {
		this.idPays = idPays;
	}

	public String getNomEtablissement() {
		return nomEtablissement;
	}

	public void setNomEtablissement(String nomEtablissement) {
		this.nomEtablissement = nomEtablissement;
	}

	public String getNomAgence() {
		return nomAgence;
	}

	public void setNomAgence(String nomAgence) {
		this.nomAgence = nomAgence;
	}

	public String getVille() {
		return ville;
	}

	public void setVille(String ville) {
		this.ville = ville;
	}

	public String getPays() {
		return pays;
	}

	public void setPays(String pays) {
		this.pays = pays;
	}

	public String getEtat() {
		return etat;
	}

	public void setEtat(String etat) {
		this.etat = etat;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getUrlImageAgence() {
		return urlImageAgence;
	}

	public void setUrlImageAgence(String urlImageAgence) {
		this.urlImageAgence = urlImageAgence;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getTypeMarque() {
		return typeMarque;
	}

	public void setTypeMarque(String typeMarque) {
		this.typeMarque = typeMarque;
	}

	@Override
	public int describeContents() {
		// Returning 0 declares that no file descriptors are written into the Parcel.
		return 0;
	}

	// Only part of the fields are parcelled (etat, pays and typeMarque are not)
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This sequence of writes is the Parcel format. The private Parcel constructor reads the
		// same fourteen strings in exactly this order, so adding, removing or reordering a write
		// on one side only shifts every later field into the wrong member.
		dest.writeString(id);
		dest.writeString(nomAgence);
		dest.writeString(nomEtablissement);
		dest.writeString(latitude);
		dest.writeString(longitude);
		dest.writeString(tel);
		dest.writeString(fax);
		dest.writeString(adresse);
		dest.writeString(mail);
		dest.writeString(zipCode);
		dest.writeString(ville);
		dest.writeString(urlImageAgence);
		dest.writeString(idCOntinent);
		dest.writeString(idPays);
	}

	
	/**
	 * Rebuilds an instance by reading in the order writeToParcel wrote. Fields that were never
	 * written come back null.
	 */
	private TableAgence(Parcel in){
		id = in.readString();
		nomAgence = in.readString();
		nomEtablissement = in.readString();
		latitude = in.readString();
		longitude = in.readString();
		tel = in.readString();
		fax = in.readString();
		adresse = in.readString();
		mail = in.readString();
		zipCode = in.readString();
		ville = in.readString();
		urlImageAgence = in.readString();
		idCOntinent = in.readString();
		idPays = in.readString();
		
	}
	
	/**
	 * Android looks for this static CREATOR field to unparcel instances, for example when a
	 * TableAgence is read back from Intent extras or a Bundle.
	 */
	public static final Parcelable.Creator<TableAgence> CREATOR = new Parcelable.Creator<TableAgence>() 
	{
		
		@Override
	    public TableAgence createFromParcel(Parcel in) 
	    {
	        return new TableAgence(in); 
	    }

		@Override
	    public TableAgence[] newArray(int size)
	    {
		    	// Returns an array of the requested size whose slots are all null.
		    	return new TableAgence[size];
	        
	    }
	};

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setAdresse(String adresse) {
		this.adresse = adresse;
	}

	public String getAdresse() {
		return adresse;
	}

}
