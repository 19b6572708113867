/*
 * Carries the values of one event as a mutable bean with a getter and setter for each field, and
 * with no constructor or validation. Besides the evt-prefixed fields and the GPS strings, it holds
 * counters and flags as ints, three document strings, a login and pwd pair, and the objet and
 * evtctname values. The fields have package access, so code in the same package can bypass the
 * accessors.
 */
package com.zendenia.africa.bean;

public class EventParamObject {

	int id;
	String shp;
	String type;
	String evtfam;

	String evtcod;
	/**
	 * Stored as a String, unlike updateCount and updateStatus, so any text is accepted.
	 */
	String nbcal;
	String evtnat;
	String evtctry;
	String evtloc;

	String evttext;
	String evtdate;
	String evttime;
	String gpslon;
	String gpslat;
	String rcn;
	String vector;

	/**
	 * These explicit 0 initializers match Java's defaults. A new object therefore reports 0 for
	 * updateCount, updateStatus, eventFunc and isPod, the same as isQrCode, which has no
	 * initializer.
	 */
	int updateCount = 0;
	int updateStatus = 0;

	/**
	 * isQrCode and qrCode are independent: setting one never changes the other.
	 */
	int isQrCode;
	String qrCode;

	int eventFunc = 0;

	int isPod = 0;
	String evtdev;
	String evtresp;

	/**
	 * There are three separate document slots. Each stays null until its own setter is called, and
	 * none is filled from another.
	 */
	String document;
	String document1;
	String document2;
	
	/**
	 * login and pwd are kept in plain String fields, and their getters return them unchanged.
	 */
	String login;
	String pwd;	


	String objet;

	String evtctname;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getShp() {
		return shp;
	}

	public void setShp(String shp) {
		this.shp = shp;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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

	public String getNbcal() {
		return nbcal;
	}

	public void setNbcal(String nbcal) {
		this.nbcal = nbcal;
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

	public String getRcn() {
		return rcn;
	}

	public void setRcn(String rcn) {
		this.rcn = rcn;
	}

	public String getVector() {
		return vector;
	}

	public void setVector(String vector) {
		this.vector = vector;
	}

	public int getUpdateCount() {
		return updateCount;
	}

	/**
	 * Setters store the given value as it is. No method here increments updateCount or
	 * updateStatus, so any counting is done by the caller.
	 */
	public void setUpdateCount(int updateCount) {
		this.updateCount = updateCount;
	}

	public int getUpdateStatus() {
		return updateStatus;
	}

	public void setUpdateStatus(int updateStatus) {
		this.updateStatus = updateStatus;
	}

	public int getIsQrCode() {
		return isQrCode;
	}

	public void setIsQrCode(int isQrCode) {
		this.isQrCode = isQrCode;
	}

	public String getQrCode() {
		return qrCode;
	}

	public void setQrCode(String qrCode) {
		this.qrCode = qrCode;
	}

	public int getEventFunc() {
		return eventFunc;
	}

	public void setEventFunc(int eventFunc) {
		this.eventFunc = eventFunc;
	}

	public int getIsPod() {
		return isPod;
	}

	public void setIsPod(int isPod) {
		this.isPod = isPod;
	}

	public String getEvtdev() {
		return evtdev;
	}

	public void setEvtdev(String evtdev) {
		this.evtdev = evtdev;
	}

	public String getEvtresp() {
		return evtresp;
	}

	public void setEvtresp(String evtresp) {
		this.evtresp = evtresp;
	}

	public String getObjet() {
		return objet;
	}

	public void setObjet(String objet) {
		this.objet = objet;
	}

	/**
	 * evtctname is separate from evtctry, and setting one does not fill the other.
	 */
	public String getEvtctname() {
		return evtctname;
	}

	public void setEvtctname(String evtctname) {
		this.evtctname = evtctname;
	}

	public String getDocument() {
		return document;
	}

	public void setDocument(String document) {
		this.document = document;
	}

	public String getDocument1() {
		return document1;
	}

	public void setDocument1(String document1) {
		this.document1 = document1;
	}

	public String getDocument2() {
		return document2;
	}

	public void setDocument2(String document2) {
		this.document2 = document2;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	

}
