/*
 * Holds one tracked shipment: five scalar keys read in the constructor, plus a Details object and
 * four lists that stay null until the caller sets them. Being Serializable, the shipment can
 * travel as one Serializable extra. Details is an inner class, so each Details keeps a reference
 * to its Shipment and is serialised together with it.
 */
package com.zendenia.africa.bean.shipment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * @Name : Shipment.java
 * @Package : com.zendenia.africa.bean.shipment
 * 
 *          One shipment as the tracking service returns it under "root". The constructor reads
 *          only the plain keys; the callers parse the lists ("listevent", "listint", "colisage",
 *          "timeline") and the "details" object themselves and set them here.
 * 
 */
public class Shipment implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String type;
	/**
	 * Service sous-type such as "A01" ... "A07", which the screens map to BLX or BAL.
	 */
	private String soustype;
	/**
	 * Package layout "1", "2" or "3" for the colisage pager; null when the shipment has none.
	 */
	private String typecolisage;
	/**
	 * 1 when the connected user is subscribed to this shipment's alerts.
	 */
	private int unscribe;

	private Details details;
	private List<ShipmentEvent> listShipmentEvents;
	private List<ShipmentIntervenant> listShipmentIntervenants;
	private ArrayList<ShipmentColUc> listShipmentColUcs;
	private List<ShipmentTimeLine> listShipmentTimeLines;

	/**
	 * Empty shipment, as held by Config before any search.
	 */
	public Shipment() {
		// Every field stays null, or 0 for unscribe, and all getters return those values until the
		// setters run.
		super();
	}

	/**
	 * Each key has its own try, so a missing key leaves only that field null (or 0).
	 * 
	 * @param json
	 *            the "root" object
	 */
	public Shipment(JSONObject json) {
		try {
			// getString turns a numeric id into its text, so an id sent as a number is still
			// stored as a string.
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
			this.soustype = json.getString("soustype");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			this.typecolisage = json.getString("typecolisage");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			// getInt also reads a numeric string. A missing unscribe leaves 0, which is not the
			// subscribed value 1.
			this.unscribe = json.getInt("unscribe");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// Getters and Setters
	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getSoustype() {
		return soustype;
	}

	public String getTypecolisage() {
		return typecolisage;
	}

	public int getUnscribe() {
		return unscribe;
	}

	public Details getDetails() {
		return details;
	}

	public void setDetails(Details details) {
		this.details = details;
	}

	public List<ShipmentEvent> getListShipmentEvents() {
		return listShipmentEvents;
	}

	public void setListShipmentEvents(List<ShipmentEvent> listShipmentEvents) {
		// The list is stored as given, not copied, so later changes to the caller's list show
		// through this getter.
		this.listShipmentEvents = listShipmentEvents;
	}

	public List<ShipmentIntervenant> getListShipmentIntervenants() {
		return listShipmentIntervenants;
	}

	public void setListShipmentIntervenants(List<ShipmentIntervenant> listShipmentIntervenants) {
		this.listShipmentIntervenants = listShipmentIntervenants;
	}

	public ArrayList<ShipmentColUc> getListShipmentColUcs() {
		return listShipmentColUcs;
	}

	public void setListShipmentColUcs(ArrayList<ShipmentColUc> listShipmentColUcs) {
		// colisage rows use ArrayList, unlike the other lists, so callers must pass that concrete
		// type.
		this.listShipmentColUcs = listShipmentColUcs;
	}

	public List<ShipmentTimeLine> getListShipmentTimeLines() {
		return listShipmentTimeLines;
	}

	public void setListShipmentTimeLines(List<ShipmentTimeLine> listShipmentTimeLines) {
		this.listShipmentTimeLines = listShipmentTimeLines;
	}

	/**
	 * The "details" object of the reply: field1 to field25, in the order of its keys. The callers
	 * read each key themselves and pass "" for a missing one.
	 */
	public class Details extends DetailFields {

		/**
		 * Building one needs an enclosing instance, written as shipment.new Details(a, b, ...).
		 * The object keeps that Shipment reference.
		 */
		public Details(String... fields) {
			super(fields);
		}
	}
}
