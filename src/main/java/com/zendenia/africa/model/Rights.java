/*
 * Reads access flags from a JSONObject: three string keys holding "1" or "0" become booleans, and
 * "mrights" becomes an int. Each key is handled in its own try block, so a missing key is logged
 * and only that field keeps its default. The raw flag strings are kept alongside the booleans.
 */
package com.zendenia.africa.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Rights {

    boolean pic;
    boolean doc;
    boolean evt;
    int mrights;
    String docVal;
    String evtVal;
    String picVal;
    String rightValue;

    public boolean isDoc() {
        return doc;
    }

    public void setDoc(boolean doc) {
        this.doc = doc;
    }

    public boolean isEvt() {
        return evt;
    }

    public void setEvt(boolean evt) {
        this.evt = evt;
    }

    public boolean isPic() {
        return pic;
    }

    public void setPic(boolean pic) {
        this.pic = pic;
    }

    public int getMrights() {
        return mrights;
    }

    public void setMrights(int mrights) {
        this.mrights = mrights;
    }

    // Flags arrive as "1" / "0" strings; any other value leaves the flag unchanged.
    public Rights(JSONObject jsonObject) {
        // The raw string is stored in docVal even when it is neither "1" nor "0". For example,
        // "doc":"yes" stores "yes" and leaves doc at false, the boolean default.
        try {
            this.docVal = jsonObject.getString("doc");
            if(docVal.equals("1"))
            {
                this.doc = true;
            }
            else if(docVal.equals("0"))
            {
                this.doc = false;
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        try {
            this.evtVal = jsonObject.getString("evt");
            if(evtVal.equals("1"))
            {
                this.evt = true;
            }
            else if(evtVal.equals("0"))
            {
                this.evt = false;
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        try {
            // picVal keeps the raw text as received. Only an exact "1" sets pic true; a value such
            // as "true" or " 1" leaves it false.
            this.picVal = jsonObject.getString("pic");
            if(picVal.equals("1"))
            {
                this.pic = true;
            }
            else if(picVal.equals("0"))
            {
                this.pic = false;
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        try {
            // A missing or non-integer mrights leaves the field at 0.
            this.mrights = jsonObject.getInt("mrights");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
