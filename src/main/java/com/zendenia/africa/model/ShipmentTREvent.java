/*
 * Builds an event record from a JSONObject: an int id plus three strings. Each is read in a
 * separate try block, so a failing key is logged and skipped.
 */
package com.zendenia.africa.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ShipmentTREvent
{
    int idevt;
    String lieuevt;
    String dateevt;
    String nameevt;

    public ShipmentTREvent(JSONObject jobj)
    {
        try{
            // idevt is an int here, so a missing or non-numeric value leaves 0. StatusCollapse
            // reads a key of the same name as a String.
            this.idevt = jobj.getInt("idevt");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        try{
            // Strings that were not read stay null, so callers should expect lieuevt, dateevt or
            // nameevt to be null.
            this.lieuevt = jobj.getString("lieuevt");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        try{
            this.dateevt = jobj.getString("dateevt");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        try{
            this.nameevt = jobj.getString("nameevt");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public int getIdevt() {
        return idevt;
    }

    public void setIdevt(int idevt) {
        this.idevt = idevt;
    }

    public String getLieuevt() {
        return lieuevt;
    }

    public void setLieuevt(String lieuevt) {
        this.lieuevt = lieuevt;
    }

    public String getDateevt() {
        return dateevt;
    }

    public void setDateevt(String dateevt) {
        this.dateevt = dateevt;
    }

    public String getNameevt() {
        return nameevt;
    }

    public void setNameevt(String nameevt) {
        this.nameevt = nameevt;
    }
}
