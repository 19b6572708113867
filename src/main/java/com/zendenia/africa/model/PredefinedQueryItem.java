package com.zendenia.africa.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One predefined query of a group: the label shown and the id searched when it is tapped. Built
 * from JSON; a missing key leaves that field null.
 */
public class PredefinedQueryItem {

    String id;
    String label;

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public PredefinedQueryItem(JSONObject jobj)
    {
        try{
            this.id = jobj.getString("id");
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
    }
}
