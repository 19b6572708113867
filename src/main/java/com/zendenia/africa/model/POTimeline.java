package com.zendenia.africa.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One step of a purchase order's timeline: its label (EXP, SHP, BKG or WRH on tablets), its picto
 * code ("X" hides the step, "N" its connector lines) and its progress in percent. Built from JSON;
 * each field falls back to its default if its key fails.
 */
public class POTimeline {

    String label;
    String picto;
    int value;

    public String getLabel() {
        return label;
    }

    public String getPicto() {
        return picto;
    }

    public int getValue() {
        return value;
    }

    public POTimeline(JSONObject jobj)
    {
        try{
            this.label = jobj.getString("label");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        try{
            this.picto = jobj.getString("picto");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        try{
            this.value = jobj.getInt("value");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
