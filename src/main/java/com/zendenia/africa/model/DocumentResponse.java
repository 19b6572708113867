/*
 * Turns a JSON response object into typed fields: four ints, five strings, and a list of Objet
 * built from the "objet" array. Every key gets its own try block, so an absent or ill-typed key is
 * logged and skipped. Strings are left null and ints 0, and parsing always continues with the next
 * key. The resulting object can be edited afterwards through its setters.
 */
package com.zendenia.africa.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocumentResponse {

    int status;
    String msg;
    String type;
    String id;
    String retdt;
    String retnbdoc;
    int retval;
    String retdesc;
    int errpos;
    ArrayList<Objet> objet;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRetdt() {
        return retdt;
    }

    public void setRetdt(String retdt) {
        this.retdt = retdt;
    }

    public String getRetnbdoc() {
        return retnbdoc;
    }

    public void setRetnbdoc(String retnbdoc) {
        this.retnbdoc = retnbdoc;
    }

    public int getRetval() {
        return retval;
    }

    public void setRetval(int retval) {
        this.retval = retval;
    }

    public String getRetdesc() {
        return retdesc;
    }

    public void setRetdesc(String retdesc) {
        this.retdesc = retdesc;
    }

    public int getErrpos() {
        return errpos;
    }

    public void setErrpos(int errpos) {
        this.errpos = errpos;
    }

    public ArrayList<Objet> getObjet() {
        return objet;
    }

    public void setObjet(ArrayList<Objet> objet) {
        this.objet = objet;
    }

    public DocumentResponse(JSONObject jsonObject)
    {
        try {
            // A missing status leaves 0, so a caller can't tell an absent status from one the JSON
            // set to 0. The same holds for retval and errpos.
            this.status = jsonObject.getInt("status");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        try {
            this.msg = jsonObject.getString("msg");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        try {
            this.type = jsonObject.getString("type");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        try {
            this.id = jsonObject.getString("id");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        try {
            this.retdt = jsonObject.getString("retdt");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        try {
            this.retnbdoc = jsonObject.getString("retnbdoc");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        try {
            this.retval = jsonObject.getInt("retval");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        try {
            this.retdesc = jsonObject.getString("retdesc");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        try {
            this.errpos = jsonObject.getInt("errpos");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        try {
            // When "objet" is missing or not an array, objet stays null rather than empty. An
            // empty JSON array gives an empty list.
            JSONArray objetArray = jsonObject.getJSONArray("objet");
            // The list is created before the loop and filled in array order, so index i of objet
            // matches element i of the JSON array.
            objet = new ArrayList<>();
            for(int i = 0; i< objetArray.length(); i++){
                // Each element is cast to JSONObject. A non-object element throws
                // ClassCastException, which this catch does not handle, so it leaves the
                // constructor.
                Objet objetItem = new Objet((JSONObject)objetArray.get(i));
                this.objet.add(objetItem);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
