/*
 * Builds a record from a JSONObject by reading idtum as an int and libelletum, codetum and nbtum
 * as strings. Each read is in its own try block, so one failure doesn't block the rest.
 */
package com.zendenia.africa.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ShipmentTRStatus
{
    int idtum;
    String libelletum;
    String codetum;
    String nbtum;

    public ShipmentTRStatus(JSONObject jobj)
    {
        try{
            // If idtum is absent or can't be read as an int, it stays 0.
            this.idtum = jobj.getInt("idtum");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        try{
            this.libelletum = jobj.getString("libelletum");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        try{
            this.codetum = jobj.getString("codetum");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        try{
            // nbtum is kept as a String, not parsed to a number, so any arithmetic on it needs a
            // conversion by the caller. It is null if the key is absent.
            this.nbtum = jobj.getString("nbtum");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public int getIdtum() {
        return idtum;
    }

    public void setIdtum(int idtum) {
        this.idtum = idtum;
    }

    public String getLibelletum() {
        return libelletum;
    }

    public void setLibelletum(String libelletum) {
        this.libelletum = libelletum;
    }

    public String getCodetum() {
        return codetum;
    }

    public void setCodetum(String codetum) {
        this.codetum = codetum;
    }

    public String getNbtum() {
        return nbtum;
    }

    public void setNbtum(String nbtum) {
        this.nbtum = nbtum;
    }
}
