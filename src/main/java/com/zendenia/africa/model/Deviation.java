/*
 * Mutable holder for three string fields, with no JSON constructor. Each field stays null until
 * its setter runs. The fields are package-private, so classes in this package can also set them
 * directly.
 */
package com.zendenia.africa.model;

public class Deviation {

    String deviationEvent;
    String deviationCode;
    String respcode;

    public String getDeviationEvent() {
        return deviationEvent;
    }

    public void setDeviationEvent(String deviationEvent) {
        this.deviationEvent = deviationEvent;
    }

    public String getDeviationCode() {
        return deviationCode;
    }

    public void setDeviationCode(String deviationCode) {
        this.deviationCode = deviationCode;
    }

    public String getRespcode() {
        return respcode;
    }

    public void setRespcode(String respcode) {
        this.respcode = respcode;
    }
}
