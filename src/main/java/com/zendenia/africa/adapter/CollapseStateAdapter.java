/*
 * ArrayAdapter over StatusCollapse entries whose row count comes from the list passed to the
 * constructor. getView returns the supplied convertView unchanged, so this adapter inflates no
 * rows itself.
 */
package com.zendenia.africa.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.zendenia.africa.model.StatusCollapse;

import java.util.ArrayList;

public class CollapseStateAdapter extends ArrayAdapter<Object> {

    Context context;
    int resource,values;
    ArrayList<StatusCollapse> listStatValues;
    boolean isPO = false;

    public CollapseStateAdapter(Context context, int resource, ArrayList<StatusCollapse> values) {
        // The superclass receives no items; the count is taken from listStatValues instead.
        super(context, resource);

        this.context =context;
        this.resource = resource;
        this.listStatValues = values;

        isPO = false;


    }


    @Override
    public int getCount() {

        // isPO is set to false at construction, so each call refreshes the count from the current
        // list size.
        if(!isPO)
        {
            values = listStatValues.size();
        }

        return values;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return convertView;
    }
}
