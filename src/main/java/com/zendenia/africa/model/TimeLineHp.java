/*
 * Parses a top-level JSON object into status, msg and a list of Carrousel entries. Each entry is
 * built through Carrousel's own constructor, which in turn builds TimeLineItem objects. Keys are
 * read in separate try blocks, so a missing one is logged and left null.
 */
package com.zendenia.africa.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimeLineHp {

    String status;
    String msg;
    ArrayList<Carrousel> carrousel;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ArrayList<Carrousel> getCarrousel() {
        return carrousel;
    }

    public void setCarrousel(ArrayList<Carrousel> carrousel) {
        this.carrousel = carrousel;
    }

    public TimeLineHp(JSONObject jobj)
    {
        try{
            // status is read as a String here, whereas DocumentResponse reads its status with
            // getInt.
            this.status = jobj.getString("status");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        try{
            this.msg = jobj.getString("msg");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        try {
            // A missing or non-array "carrousel" leaves carrousel null. An element that is not a
            // JSONObject throws ClassCastException out of the constructor.
            JSONArray carrouselList = jobj.getJSONArray("carrousel");
            this.carrousel = new ArrayList<>();
            for (int i = 0; i < carrouselList.length(); i++) {
                Carrousel item = new Carrousel((JSONObject) carrouselList.get(i));
                this.carrousel.add(item);
            }
        }
        catch (JSONException e){
            e.printStackTrace();
        }
    }
}
