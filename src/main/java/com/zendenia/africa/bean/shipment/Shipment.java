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
	public class Details implements Serializable {

		private static final long serialVersionUID = 1L;

		String field1, field2, field3, field4, field5, field6, field7, field8, field9, field10,
				field11, field12, field13, field14, field15, field16, field17, field18, field19,
				field20, field21, field22, field23, field24, field25;

		public Details(String field1, String field2, String field3, String field4, String field5,
				String field6, String field7, String field8, String field9, String field10,
				String field11, String field12, String field13, String field14, String field15,
				String field16, String field17, String field18, String field19, String field20,
				String field21, String field22, String field23, String field24, String field25) {
			this.field1 = field1;
			this.field2 = field2;
			this.field3 = field3;
			this.field4 = field4;
			this.field5 = field5;
			this.field6 = field6;
			this.field7 = field7;
			this.field8 = field8;
			this.field9 = field9;
			this.field10 = field10;
			this.field11 = field11;
			this.field12 = field12;
			this.field13 = field13;
			this.field14 = field14;
			this.field15 = field15;
			this.field16 = field16;
			this.field17 = field17;
			this.field18 = field18;
			this.field19 = field19;
			this.field20 = field20;
			this.field21 = field21;
			this.field22 = field22;
			this.field23 = field23;
			this.field24 = field24;
			this.field25 = field25;
		}

		public String getField1() {
			return field1;
		}

		public String getField2() {
			return field2;
		}

		public String getField3() {
			return field3;
		}

		public String getField4() {
			return field4;
		}

		public String getField5() {
			return field5;
		}

		public String getField6() {
			return field6;
		}

		public String getField7() {
			return field7;
		}

		public String getField8() {
			return field8;
		}

		public String getField9() {
			return field9;
		}

		public String getField10() {
			return field10;
		}

		public String getField11() {
			return field11;
		}

		public String getField12() {
			return field12;
		}

		public String getField13() {
			return field13;
		}

		public String getField14() {
			return field14;
		}

		public String getField15() {
			return field15;
		}

		public String getField16() {
			return field16;
		}

		public String getField17() {
			return field17;
		}

		public String getField18() {
			return field18;
		}

		public String getField19() {
			return field19;
		}

		public String getField20() {
			return field20;
		}

		public String getField21() {
			return field21;
		}

		public String getField22() {
			return field22;
		}

		public String getField23() {
			return field23;
		}

		public String getField24() {
			return field24;
		}

		public String getField25() {
			return field25;
		}
	}
}
