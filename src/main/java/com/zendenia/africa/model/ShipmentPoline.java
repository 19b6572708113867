/*
 * Copies three string keys from a JSONObject into matching fields. Each read sits in its own try
 * block, so a missing key prints a stack trace and leaves only that field null while the others
 * still load. Setters can change the values later.
 */
package com.zendenia.africa.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ShipmentPoline {

    String idpoline;
    String suprefpoline;
    String conrefpoline;

    public String getIdpoline() {
        return idpoline;
    }

    public void setIdpoline(String idpoline) {
        this.idpoline = idpoline;
    }

    public String getSuprefpoline() {
        return suprefpoline;
    }

    public void setSuprefpoline(String suprefpoline) {
        this.suprefpoline = suprefpoline;
    }

    public String getConrefpoline() {
        return conrefpoline;
    }

    public void setConrefpoline(String conrefpoline) {
        this.conrefpoline = conrefpoline;
    }

    public ShipmentPoline(JSONObject jObject)
    {
        try{
            // The constructor never passes JSONException on to its caller, so an empty object
            // yields an instance with all three fields null.
            this.idpoline = jObject.getString("idpoline");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        try{
            this.suprefpoline = jObject.getString("suprefpoline");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        try{
            this.conrefpoline = jObject.getString("conrefpoline");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
