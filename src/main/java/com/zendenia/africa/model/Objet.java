package com.zendenia.africa.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry of the "objet" list of a tracking:setDocuments reply, with the keys of the "objet"
 * entries the upload sends (field1 "EVT", field2 to field4). Built from JSON, or by Gson from the
 * same keys; a missing key leaves that field null.
 */
public class Objet {

    String field1;
    String field2;
    String field3;
    String field4;

    public Objet(JSONObject jsonObject)
    {
        try {
            this.field1 = jsonObject.getString("field1");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        try {
            this.field2 = jsonObject.getString("field2");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        try {
            this.field3 = jsonObject.getString("field3");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        try {
            this.field4 = jsonObject.getString("field4");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
