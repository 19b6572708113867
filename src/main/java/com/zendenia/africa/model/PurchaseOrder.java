package com.zendenia.africa.model;

import java.util.ArrayList;

import com.zendenia.africa.bean.shipment.DetailFields;
import com.zendenia.africa.bean.shipment.ShipmentIntervenant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase order as tracking:getPurchaseOrder returns it under "root": its statuses, order lines,
 * parties and the timeline of its steps.
 */
public class PurchaseOrder {

    String id;
    String type;
    String soustype;
    int unscribe;
    ArrayList<ShipmentPOStatus> liststatus;
    ArrayList<ShipmentPoline> listpoline;
    ArrayList<ShipmentIntervenant> listint;
    ArrayList<POTimeline> timeline;
    Details details;

    /**
     * Empty, as held by Config before any search.
     */
    public PurchaseOrder()
    {
    }

    /**
     * Reads the plain keys and the lists of "root"; each in its own try, so a missing key leaves
     * only that field null (or 0). A list is null when its key is absent. The "details" object is
     * read by the caller, which sets it through setDetails.
     */
    public PurchaseOrder(JSONObject jobj)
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
            JSONArray liststatusArray = jobj.getJSONArray("liststatus");
            this.liststatus = new ArrayList<>();
            for (int i = 0; i < liststatusArray.length(); i++) {
                this.liststatus.add(new ShipmentPOStatus(liststatusArray.getJSONObject(i)));
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        try {
            JSONArray listpolineArray = jobj.getJSONArray("listpoline");
            this.listpoline = new ArrayList<>();
            for (int i = 0; i < listpolineArray.length(); i++) {
                this.listpoline.add(new ShipmentPoline(listpolineArray.getJSONObject(i)));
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
                this.timeline.add(new POTimeline(timelineArray.getJSONObject(i)));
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

    public ArrayList<ShipmentPOStatus> getListstatus() {
        return liststatus;
    }

    public ArrayList<ShipmentPoline> getListpoline() {
        return listpoline;
    }

    public ArrayList<ShipmentIntervenant> getListint() {
        return listint;
    }

    public ArrayList<POTimeline> getTimeline() {
        return timeline;
    }

    public Details getDetails() {
        return details;
    }

    public void setDetails(Details details) {
        this.details = details;
    }

    /**
     * The "details" object of the reply: field1 to field19, in the order of its keys. The callers
     * read each key themselves and pass "" for a missing one.
     */
    public class Details extends DetailFields {

        public Details(String... fields) {
            super(fields);
        }
    }
}
