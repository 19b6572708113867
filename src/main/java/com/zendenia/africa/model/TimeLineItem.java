/*
 * Reads an int id and two strings, label and picto, from one element of the timeline array that
 * Carrousel parses. Each read is separately guarded and leaves 0 or null on failure.
 */
package com.zendenia.africa.model;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeLineItem {

    int id;
    String label;
    String picto;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPicto() {
        return picto;
    }

    public void setPicto(String picto) {
        this.picto = picto;
    }

    public TimeLineItem(JSONObject jobj)
    {
        try{
            // A missing or non-integer id reads as 0, so it can't be told apart from a real id of
            // 0.
            this.id = jobj.getInt("id");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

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
    }
}
