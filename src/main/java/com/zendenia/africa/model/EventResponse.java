/*
 * Mutable holder for ten fields, populated only through setters. Compared with AnomalyResponse, it
 * names one field evtfa instead of evtfam and has no retnbdoc. The String fields stay null until
 * set.
 */
package com.zendenia.africa.model;

public class EventResponse {

    String evtnat;
    String evtcod;
    String evtfa;
    String retdt;
    String retdesc;
    /**
     * retval, errpos and status are ints that read 0 until set, so an unset value looks the same
     * as a real 0.
     */
    int retval;
    String msg;
    String shp;
    int errpos;
    int status;

    public String getRetdesc() {
        return retdesc;
    }

    public void setRetdesc(String retdesc) {
        this.retdesc = retdesc;
    }

    public int getRetval() {
        return retval;
    }

    public void setRetval(int retval) {
        this.retval = retval;
    }

    public String getShp() {
        return shp;
    }

    public void setShp(String shp) {
        this.shp = shp;
    }

    public String getRetdt() {
        return retdt;
    }

    public void setRetdt(String retdt) {
        this.retdt = retdt;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getErrpos() {
        return errpos;
    }

    public void setErrpos(int errpos) {
        this.errpos = errpos;
    }

    public String getEvtnat() {
        return evtnat;
    }

    public void setEvtnat(String evtnat) {
        this.evtnat = evtnat;
    }

    public String getEvtcod() {
        return evtcod;
    }

    public void setEvtcod(String evtcod) {
        this.evtcod = evtcod;
    }

    public String getEvtfa() {
        return evtfa;
    }

    public void setEvtfa(String evtfa) {
        this.evtfa = evtfa;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
