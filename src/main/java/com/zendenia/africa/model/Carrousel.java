/*
 * Builds one carousel entry from a JSONObject, copying six scalar fields and turning the nested
 * "timeline" array into TimeLineItem objects. Each key is read in its own try block, so a missing
 * or mistyped key only logs a stack trace. That field is left at its default (null or 0) while the
 * remaining keys still load. Setters let callers overwrite any field afterwards.
 */
package com.zendenia.africa.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Carrousel {

    String type;
    String soustype;
    String nbpicto;
    String num;
    String trackref;
    ArrayList<TimeLineItem> timeline;
    int state;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSoustype() {
        return soustype;
    }

    public void setSoustype(String soustype) {
        this.soustype = soustype;
    }

    public String getNbpicto() {
        return nbpicto;
    }

    public void setNbpicto(String nbpicto) {
        this.nbpicto = nbpicto;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getTrackref() {
        return trackref;
    }

    public void setTrackref(String trackref) {
        this.trackref = trackref;
    }

    public ArrayList<TimeLineItem> getTimeline() {
        return timeline;
    }

    public void setTimeline(ArrayList<TimeLineItem> timeline) {
        this.timeline = timeline;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public Carrousel(JSONObject jobj)
    {
        try{
            this.type = jobj.getString("type");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        try{
            this.soustype = jobj.getString("soustype");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        try{
            this.nbpicto = jobj.getString("nbpicto");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        try{
            this.num = jobj.getString("num");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        try{
            this.trackref = jobj.getString("trackref");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        try{
            // getInt throws when the value is absent or can't be read as an int; state then stays
            // 0, the same as a real 0.
            this.state = jobj.getInt("state");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        try {
            // If "timeline" is absent or not an array, the exception skips creating the list and
            // timeline stays null. Callers must therefore check for null, not only for an empty
            // list; an empty JSON array gives an empty list.
            JSONArray timelineList = jobj.getJSONArray("timeline");
            this.timeline = new ArrayList<>();
            for (int i = 0; i < timelineList.length(); i++) {
                // The cast assumes each element is an object. A ClassCastException is not caught
                // by this block and escapes the constructor. Items are added in array order, so
                // index i of timeline matches element i of the JSON array.
                TimeLineItem item = new TimeLineItem((JSONObject) timelineList.get(i));
                this.timeline.add(item);
            }
        }
        catch (JSONException e){
            e.printStackTrace();
        }
    }
}
