/*
 * Reads the keys idevt, nameevt, dateevt and lieuevt from a JSONObject, all four as strings, each
 * in its own try block. A failed read logs a stack trace and leaves that field null.
 */
package com.zendenia.africa.model;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusCollapse {

    String idevt;
    String nameevt;
    String dateevt;
    String lieuevt;

    public String getIdevt() {
        return idevt;
    }

    public void setIdevt(String idevt) {
        this.idevt = idevt;
    }

    public String getNameevt() {
        return nameevt;
    }

    public void setNameevt(String nameevt) {
        this.nameevt = nameevt;
    }

    public String getDateevt() {
        return dateevt;
    }

    public void setDateevt(String dateevt) {
        this.dateevt = dateevt;
    }

    public String getLieuevt() {
        return lieuevt;
    }

    public void setLieuevt(String lieuevt) {
        this.lieuevt = lieuevt;
    }

    /**
     * This constructor never passes JSONException outward, so an object with none of the keys
     * still yields an instance whose fields are all null.
     */
    public StatusCollapse(JSONObject json)
    {
        try{
            // Unlike ShipmentTREvent, idevt is read with getString, so a caller comparing ids
            // numerically must parse it first.
            this.idevt = json.getString("idevt");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        try{
            this.nameevt = json.getString("nameevt");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        try{
            this.dateevt = json.getString("dateevt");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        try{
            this.lieuevt = json.getString("lieuevt");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
