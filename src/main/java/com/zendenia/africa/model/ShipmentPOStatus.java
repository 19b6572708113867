/*
 * Reads descstatus, statestatus and idstatus from a JSONObject, each in its own try block. A
 * failure is logged with a stack trace and leaves that field at null or 0 while the other fields
 * still load.
 */
package com.zendenia.africa.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ShipmentPOStatus
{

    String descstatus;
    String statestatus;
    int idstatus;

    public String getDescstatus() {
        return descstatus;
    }

    public void setDescstatus(String descstatus) {
        this.descstatus = descstatus;
    }

    public int getIdstatus() {
        return idstatus;
    }

    public void setIdstatus(int idstatus) {
        this.idstatus = idstatus;
    }

    public String getStatestatus() {
        return statestatus;
    }

    public void setStatestatus(String statestatus) {
        this.statestatus = statestatus;
    }

    public ShipmentPOStatus(JSONObject jobj)
    {
        try{
            this.descstatus = jobj.getString("descstatus");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        try{
            this.statestatus = jobj.getString("statestatus");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        try{
            // getInt fails when the value is absent or can't be read as an int. idstatus then
            // stays 0 and is indistinguishable from a real 0.
            this.idstatus = jobj.getInt("idstatus");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
