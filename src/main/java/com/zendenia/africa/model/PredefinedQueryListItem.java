package com.zendenia.africa.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "root" of the tracking:getPdq reply: the groups of predefined queries.
 */
public class PredefinedQueryListItem {

    /**
     * Stays null when "groupe" is absent.
     */
    ArrayList<PredefinedQueryGroup> groupe;

    public ArrayList<PredefinedQueryGroup> getGroupe() {
        return groupe;
    }

    public PredefinedQueryListItem(JSONObject jobj)
    {
        try {
            JSONArray groupeList = jobj.getJSONArray("groupe");
            this.groupe = new ArrayList<>();
            for (int i = 0; i < groupeList.length(); i++) {
                this.groupe.add(new PredefinedQueryGroup(groupeList.getJSONObject(i)));
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
