/*
 * Mutable holder for a response record's fields, filled only through setters because it has no
 * constructor taking JSON. Nothing checks or converts values on the way in or out. The String
 * fields stay null until their setters run, and the package-private fields can also be written
 * directly by classes in this package.
 */
package com.zendenia.africa.model;

public class AnomalyResponse {

    String evtfam;
    String evtcod;
    String evtnat;
    String retdt;
    String retnbdoc;
    /**
     * retval, errpos and status are primitives, so an unset value reads as 0 rather than null. A
     * caller can't tell a value that was never set from a real 0.
     */
    int retval;
    String retdesc;
    String msg;
    String shp;
    int errpos;
    int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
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

    public String getRetdt() {
        return retdt;
    }

    public void setRetdt(String retdt) {
        this.retdt = retdt;
    }

    public String getRetnbdoc() {
        return retnbdoc;
    }

    public void setRetnbdoc(String retnbdoc) {
        this.retnbdoc = retnbdoc;
    }

    public int getRetval() {
        return retval;
    }

    public void setRetval(int retval) {
        this.retval = retval;
    }

    public String getRetdesc() {
        return retdesc;
    }

    public void setRetdesc(String retdesc) {
        this.retdesc = retdesc;
    }

    public int getErrpos() {
        return errpos;
    }

    public void setErrpos(int errpos) {
        this.errpos = errpos;
    }
}
