/*
 * Copies three string keys from a JSONObject into fields, each in its own try block, so one
 * missing key doesn't stop the others. An absent key leaves its field null, and setters can
 * replace any value later.
 */
package com.zendenia.africa.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ShipmentEventPO {

    /**
     * idstatus is kept as a String here, whereas ShipmentPOStatus reads a key of the same name
     * with getInt.
     */
    String idstatus;
    String descstatus;
    String statestatus;

    public String getIdstatus() {
        return idstatus;
    }

    public void setIdstatus(String idstatus) {
        this.idstatus = idstatus;
    }

    public String getDescstatus() {
        return descstatus;
    }

    public void setDescstatus(String descstatus) {
        this.descstatus = descstatus;
    }

    public String getStatestatus() {
        return statestatus;
    }

    public void setStatestatus(String statestatus) {
        this.statestatus = statestatus;
    }

    public ShipmentEventPO(JSONObject jObject)
    {
        try{
            this.idstatus = jObject.getString("idstatus");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        try{
            this.descstatus = jObject.getString("descstatus");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        try{
            this.statestatus = jObject.getString("statestatus");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

    }
}
