/*
 * Holds the values of one anomaly record in plain mutable fields: ids, the evt-prefixed text
 * fields, GPS coordinates kept as text, a document string, and the QR flag and code. There is no
 * constructor and no check, so every String starts as null and every int, isQr included, starts at
 * 0 until a setter runs. The fields have package access, so classes in this package can also read
 * and write them directly without the accessors.
 */
package com.zendenia.africa.bean;

public class AnomalyParamObject {
	
		int id;
		int nbcall;
		
		String dev;
		String resp;
		String shp;
		String evtfam;
		String evtcod;
		
		String evtnat;
		String evtctry;
		String evtloc;
	    String evttext;
	    String evtdate;
	    String evttime;
	    /**
	     * Longitude and latitude are stored as text, not numbers, so no range or format is checked
	     * when they are set.
	     */
	    String gpslon;
	    
	    String gpslat;
	    String document;
		
		/**
		 * Only for QR_CODE
		 */
		int isQr;
		/**
		 * Setting qrCode leaves isQr unchanged, and the reverse, so only the caller keeps the two
		 * in step.
		 */
		String qrCode;
	    
	    
	    
		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
		public int getNbcall() {
			return nbcall;
		}
		public void setNbcall(int nbcall) {
			this.nbcall = nbcall;
		}
		public String getShp() {
			return shp;
		}
		public void setShp(String shp) {
			this.shp = shp;
		}
		public String getEvtfam() {
			return evtfam;
		}
		public void setEvtfam(String evtfam) {
			this.evtfam = evtfam;
		}
		public String getEvtcod() {
			return evtcod;
		}
		public void setEvtcod(String evtcod) {
			this.evtcod = evtcod;
		}
		public String getEvtnat() {
			return evtnat;
		}
		public void setEvtnat(String evtnat) {
			this.evtnat = evtnat;
		}
		public String getEvtctry() {
			return evtctry;
		}
		public void setEvtctry(String evtctry) {
			this.evtctry = evtctry;
		}
		public String getEvtloc() {
			return evtloc;
		}
		public void setEvtloc(String evtloc) {
			this.evtloc = evtloc;
		}
		public String getEvttext() {
			return evttext;
		}
		public void setEvttext(String evttext) {
			this.evttext = evttext;
		}
		public String getEvtdate() {
			return evtdate;
		}
		public void setEvtdate(String evtdate) {
			this.evtdate = evtdate;
		}
		public String getEvttime() {
			return evttime;
		}
		public void setEvttime(String evttime) {
			this.evttime = evttime;
		}
		public String getGpslon() {
			return gpslon;
		}
		public void setGpslon(String gpslon) {
			this.gpslon = gpslon;
		}
		public String getGpslat() {
			return gpslat;
		}
		public void setGpslat(String gpslat) {
			this.gpslat = gpslat;
		}
		public String getDev() {
			return dev;
		}
		public void setDev(String dev) {
			this.dev = dev;
		}
		public String getResp() {
			return resp;
		}
		public void setResp(String resp) {
			this.resp = resp;
		}
		public String getDocument() {
			return document;
		}
		public void setDocument(String document) {
			this.document = document;
		}
		public int getIsQr() {
			return isQr;
		}
		/**
		 * Any int is accepted, and the class never reads the flag itself; an object whose flag was
		 * never set also holds 0.
		 */
		public void setIsQr(int isQr) {
			this.isQr = isQr;
		}
		
		public String getQrCode() {
			return qrCode;
		}
		public void setQrCode(String qrCode) {
			this.qrCode = qrCode;
		}
		
		
		
	}
