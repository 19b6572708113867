package com.zendenia.africa.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A group of predefined queries. type "0" to "7" picks the header title and is also the search
 * type of its queries; color "1" to "6" picks the header colour.
 */
public class PredefinedQueryGroup {

    String type;
    String color;
    ArrayList<PredefinedQueryItem> pdq;

    public String getType() {
        return type;
    }

    public String getColor() {
        return color;
    }

    public ArrayList<PredefinedQueryItem> getPdq() {
        return pdq;
    }

    /**
     * Each key is read in its own try. pdq stays null when "pdq" is absent.
     */
    public PredefinedQueryGroup(JSONObject jobj)
    {
        try{
            this.type = jobj.getString("type");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        try{
            this.color = jobj.getString("color");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        try {
            JSONArray pdqList = jobj.getJSONArray("pdq");
            this.pdq = new ArrayList<>();
            for (int i = 0; i < pdqList.length(); i++) {
                this.pdq.add(new PredefinedQueryItem(pdqList.getJSONObject(i)));
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
