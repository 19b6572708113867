/*
 * Mutable holder pairing a shipment's position with its shipment number and tracking reference,
 * each read and written through a plain getter and setter with no checks.
 */
package com.zendenia.africa.v2;

public class ShipmentData {
	
	int shipmentPosition;
	String shipmentNo;
	String trackingRefNo;
	
	public int getShipmentPosition() {
		return shipmentPosition;
	}
	public void setShipmentPosition(int position) {
		shipmentPosition = position;
	}
	
	public String getShipmentNo() {
		return shipmentNo;
	}
	public void setShipmentNo(String name) {
		shipmentNo = name;
	}

	public String getTrackingRefNo() {
		return trackingRefNo;
	}
	public void setTrackingRefNo(String name) {
		trackingRefNo = name;
	}
}
