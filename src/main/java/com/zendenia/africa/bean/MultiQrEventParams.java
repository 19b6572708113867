package com.zendenia.africa.bean;

/**
 * Holds the values of one multi-QR event as plain fields with getters and setters. Nothing here
 * validates, trims or converts a value, and setters store exactly what they receive, null
 * included.
 */
public class MultiQrEventParams {

	/**
	 * Fields are package-private, so classes in com.zendenia.africa.bean can read and write them
	 * without the accessors. Until set, int fields hold 0 and String fields hold null, so an unset
	 * int cannot be told apart from an explicit 0.
	 */
	int id;
	String shp;
	String type;
	String evtfam;
	String evtcod;
	String nbcal;
	String evtnat;
	String evtctry;
	String evtloc;
	String evttext;
	/**
	 * evtdate and evttime, like gpslon and gpslat, are kept as text. Nothing here parses or checks
	 * their format, so whatever the producer wrote passes through unchanged.
	 */
	String evtdate;
	String evttime;
	String gpslon;
	String gpslat;
	String rcn;
	String vector;
    /**
     * updateCount changes only through setUpdateCount or direct field access. This class never
     * increments it.
     */
    int updateCount;
	String qrCode;
	int validateStatus;
	int updateStatus;
	int eventFunc;
	/**
	 * isPod is an int rather than a boolean, so any value can be stored, not only 0 and 1.
	 */
	int isPod;
	String evtdev;
	String evtresp;
	String objet;
	String evtctname;
	/**
	 * document, document1 and document2 are independent fields, and setting one never changes the
	 * others.
	 */
	String document;
    String document1;
    String document2;
    String login;
    /**
     * pwd is kept as an ordinary String, and getPwd returns it exactly as stored.
     */
    String pwd;
	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * @return the shp
	 */
	public String getShp() {
		return shp;
	}
	/**
	 * @param shp the shp to set
	 */
	public void setShp(String shp) {
		this.shp = shp;
	}
	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}
	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}
	/**
	 * @return the evtfam
	 */
	public String getEvtfam() {
		return evtfam;
	}
	/**
	 * @param evtfam the evtfam to set
	 */
	public void setEvtfam(String evtfam) {
		this.evtfam = evtfam;
	}
	/**
	 * @return the evtcod
	 */
	public String getEvtcod() {
		return evtcod;
	}
	/**
	 * @param evtcod the evtcod to set
	 */
	public void setEvtcod(String evtcod) {
		this.evtcod = evtcod;
	}
	/**
	 * @return the nbcal
	 */
	public String getNbcal() {
		return nbcal;
	}
	/**
	 * @param nbcal the nbcal to set
	 */
	public void setNbcal(String nbcal) {
		this.nbcal = nbcal;
	}
	/**
	 * @return the evtnat
	 */
	public String getEvtnat() {
		return evtnat;
	}
	/**
	 * @param evtnat the evtnat to set
	 */
	public void setEvtnat(String evtnat) {
		this.evtnat = evtnat;
	}
	/**
	 * @return the evtctry
	 */
	public String getEvtctry() {
		return evtctry;
	}
	/**
	 * @param evtctry the evtctry to set
	 */
	public void setEvtctry(String evtctry) {
		this.evtctry = evtctry;
	}
	/**
	 * @return the evtloc
	 */
	public String getEvtloc() {
		return evtloc;
	}
	/**
	 * @param evtloc the evtloc to set
	 */
	public void setEvtloc(String evtloc) {
		this.evtloc = evtloc;
	}
	/**
	 * @return the evttext
	 */
	public String getEvttext() {
		return evttext;
	}
	/**
	 * @param evttext the evttext to set
	 */
	public void setEvttext(String evttext) {
		this.evttext = evttext;
	}
	/**
	 * @return the evtdate
	 */
	public String getEvtdate() {
		return evtdate;
	}
	/**
	 * @param evtdate the evtdate to set
	 */
	public void setEvtdate(String evtdate) {
		this.evtdate = evtdate;
	}
	/**
	 * @return the evttime
	 */
	public String getEvttime() {
		return evttime;
	}
	/**
	 * @param evttime the evttime to set
	 */
	public void setEvttime(String evttime) {
		this.evttime = evttime;
	}
	/**
	 * @return the gpslon
	 */
	public String getGpslon() {
		return gpslon;
	}
	/**
	 * @param gpslon the gpslon to set
	 */
	public void setGpslon(String gpslon) {
		this.gpslon = gpslon;
	}
	/**
	 * @return the gpslat
	 */
	public String getGpslat() {
		return gpslat;
	}
	/**
	 * @param gpslat the gpslat to set
	 */
	public void setGpslat(String gpslat) {
		this.gpslat = gpslat;
	}
	/**
	 * @return the rcn
	 */
	public String getRcn() {
		return rcn;
	}
	/**
	 * @param rcn the rcn to set
	 */
	public void setRcn(String rcn) {
		this.rcn = rcn;
	}
	/**
	 * @return the vector
	 */
	public String getVector() {
		return vector;
	}
	/**
	 * @param vector the vector to set
	 */
	public void setVector(String vector) {
		this.vector = vector;
	}
	/**
	 * @return the updateCount
	 */
	public int getUpdateCount() {
		return updateCount;
	}
	/**
	 * @param updateCount the updateCount to set
	 */
	public void setUpdateCount(int updateCount) {
		this.updateCount = updateCount;
	}
	/**
	 * @return the qrCode
	 */
	public String getQrCode() {
		return qrCode;
	}
	/**
	 * @param qrCode the qrCode to set
	 */
	public void setQrCode(String qrCode) {
		this.qrCode = qrCode;
	}
	/**
	 * @return the validateStatus
	 */
	public int getValidateStatus() {
		return validateStatus;
	}
	/**
	 * @param validateStatus the validateStatus to set
	 */
	public void setValidateStatus(int validateStatus) {
		this.validateStatus = validateStatus;
	}
	/**
	 * @return the updateStatus
	 */
	public int getUpdateStatus() {
		return updateStatus;
	}
	/**
	 * @param updateStatus the updateStatus to set
	 */
	public void setUpdateStatus(int updateStatus) {
		this.updateStatus = updateStatus;
	}
	/**
	 * @return the eventFunc
	 */
	public int getEventFunc() {
		return eventFunc;
	}
	/**
	 * @param eventFunc the eventFunc to set
	 */
	public void setEventFunc(int eventFunc) {
		this.eventFunc = eventFunc;
	}
	/**
	 * @return the isPod
	 */
	public int getIsPod() {
		return isPod;
	}
	/**
	 * @param isPod the isPod to set
	 */
	public void setIsPod(int isPod) {
		this.isPod = isPod;
	}
	/**
	 * @return the evtdev
	 */
	public String getEvtdev() {
		return evtdev;
	}
	/**
	 * @param evtdev the evtdev to set
	 */
	public void setEvtdev(String evtdev) {
		this.evtdev = evtdev;
	}
	/**
	 * @return the evtresp
	 */
	public String getEvtresp() {
		return evtresp;
	}
	/**
	 * @param evtresp the evtresp to set
	 */
	public void setEvtresp(String evtresp) {
		this.evtresp = evtresp;
	}
	/**
	 * @return the objet
	 */
	public String getObjet() {
		return objet;
	}
	/**
	 * @param objet the objet to set
	 */
	public void setObjet(String objet) {
		this.objet = objet;
	}
	/**
	 * @return the evtctname
	 */
	public String getEvtctname() {
		return evtctname;
	}
	/**
	 * @param evtctname the evtctname to set
	 */
	public void setEvtctname(String evtctname) {
		this.evtctname = evtctname;
	}
	/**
	 * @return the document
	 */
	public String getDocument() {
		return document;
	}
	/**
	 * @param document the document to set
	 */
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
	/**
	 * @return the login
	 */
	public String getLogin() {
		return login;
	}
	/**
	 * @param login the login to set
	 */
	public void setLogin(String login) {
		this.login = login;
	}
	/**
	 * @return the pwd
	 */
	public String getPwd() {
		return pwd;
	}
	/**
	 * @param pwd the pwd to set
	 */
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

}
