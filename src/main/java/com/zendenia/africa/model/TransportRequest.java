package com.zendenia.africa.model;

import java.util.ArrayList;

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
    public class Details {

        String field1, field2, field3, field4, field5, field6, field7, field8, field9, field10,
                field11, field12, field13;

        public Details(String field1, String field2, String field3, String field4, String field5,
                String field6, String field7, String field8, String field9, String field10,
                String field11, String field12, String field13) {
            this.field1 = field1;
            this.field2 = field2;
            this.field3 = field3;
            this.field4 = field4;
            this.field5 = field5;
            this.field6 = field6;
            this.field7 = field7;
            this.field8 = field8;
            this.field9 = field9;
            this.field10 = field10;
            this.field11 = field11;
            this.field12 = field12;
            this.field13 = field13;
        }

        public String getField1() {
            return field1;
        }

        public String getField2() {
            return field2;
        }

        public String getField3() {
            return field3;
        }

        public String getField4() {
            return field4;
        }

        public String getField5() {
            return field5;
        }

        public String getField6() {
            return field6;
        }

        public String getField7() {
            return field7;
        }

        public String getField8() {
            return field8;
        }

        public String getField9() {
            return field9;
        }

        public String getField10() {
            return field10;
        }

        public String getField11() {
            return field11;
        }

        public String getField12() {
            return field12;
        }

        public String getField13() {
            return field13;
        }
    }
}
