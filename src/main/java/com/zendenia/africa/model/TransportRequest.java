package com.zendenia.africa.model;

import java.util.ArrayList;

import com.zendenia.africa.bean.shipment.DetailFields;
import com.zendenia.africa.bean.shipment.ShipmentIntervenant;
import com.zendenia.africa.bean.shipment.ShipmentTimeLine;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A transport request as tracking:getTransportRequest returns it under "root": its events,
 * handling units, parties and the timeline of its steps.
 */
public class TransportRequest {

    String id;
    String type;
    String soustype;
    int unscribe;
    ArrayList<ShipmentTREvent> listevent;
    ArrayList<ShipmentTRStatus> liststatus;
    ArrayList<ShipmentIntervenant> listint;
    ArrayList<ShipmentTimeLine> timeline;
    Details details;

    /**
     * Empty, as held by Config before any search.
     */
    public TransportRequest()
    {
    }

    /**
     * Reads the plain keys and the lists of "root"; each in its own try, so a missing key leaves
     * only that field null (or 0). A list is null when its key is absent. The "details" object is
     * read by the caller, which sets it through setDetails.
     */
    public TransportRequest(JSONObject jobj)
    {
        try{
            this.id = jobj.getString("id");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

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
            this.unscribe = jobj.getInt("unscribe");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        try {
            JSONArray listeventArray = jobj.getJSONArray("listevent");
            this.listevent = new ArrayList<>();
            for (int i = 0; i < listeventArray.length(); i++) {
                this.listevent.add(new ShipmentTREvent(listeventArray.getJSONObject(i)));
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        try {
            JSONArray liststatusArray = jobj.getJSONArray("liststatus");
            this.liststatus = new ArrayList<>();
            for (int i = 0; i < liststatusArray.length(); i++) {
                this.liststatus.add(new ShipmentTRStatus(liststatusArray.getJSONObject(i)));
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        try {
            JSONArray listintArray = jobj.getJSONArray("listint");
            this.listint = new ArrayList<>();
            for (int i = 0; i < listintArray.length(); i++) {
                this.listint.add(new ShipmentIntervenant(listintArray.getJSONObject(i)));
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        try {
            JSONArray timelineArray = jobj.getJSONArray("timeline");
            this.timeline = new ArrayList<>();
            for (int i = 0; i < timelineArray.length(); i++) {
                this.timeline.add(new ShipmentTimeLine(timelineArray.getJSONObject(i)));
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getSoustype() {
        return soustype;
    }

    public int getUnscribe() {
        return unscribe;
    }

    public ArrayList<ShipmentTREvent> getListevent() {
        return listevent;
    }

    public ArrayList<ShipmentTRStatus> getListstatus() {
        return liststatus;
    }

    public ArrayList<ShipmentIntervenant> getListint() {
        return listint;
    }

    public ArrayList<ShipmentTimeLine> getTimeline() {
        return timeline;
    }

    public Details getDetails() {
        return details;
    }

    public void setDetails(Details details) {
        this.details = details;
    }

    /**
     * The "details" object of the reply: field1 to field13, in the order of its keys. The callers
     * read each key themselves and pass "" for a missing one.
     */
    public class Details extends DetailFields {

        public Details(String... fields) {
            super(fields);
        }
    }
}
