/*
 * Shows a plain list of agencies as a ListView. Each row displays the establishment name on
 * alternating light and dark blue backgrounds. Tapping a row opens ActivityFicheAgence with that
 * agency's id.
 */
package com.zendenia.africa.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendenia.africa.ActivityFicheAgence;
import com.zendenia.africa.R;
import com.zendenia.africa.database.agence.bean.TableAgence;
import com.zendenia.africa.utils.LogSdv;

import java.util.List;

public class AdapterAgenceListeView extends BaseAdapter {

    private List<TableAgence> listAgences = null;
    private LayoutInflater inflater = null;
    private Context context;

    /**
     * Class constructor
     *
     * @param listAgences List of Agences
     * @param context     Current context
     */
    public AdapterAgenceListeView(List<TableAgence> listAgences, Context context) {
        this.listAgences = listAgences;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Returns 0 for a null list by catching the NullPointerException, so the ListView shows no
     * rows instead of failing.
     */
    @Override
    public int getCount() {
        int result = 0;
        try {
            result = listAgences.size();
        } catch (NullPointerException e) {
            LogSdv.e("LIST\t", "NULL  ");
        }
        return result;
    }

    @Override
    public Object getItem(int position) {
        return listAgences.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TableAgence agenceObject;
        LayoutInflater layoutInflater;
        agenceObject = listAgences.get(position);
        layoutInflater = inflater;

        View vi = layoutInflater.inflate(R.layout.listview_agences, null);


        TextView textView = (TextView) vi.findViewById(R.id.idTextViewDernierEvenement);
        textView.setText(listAgences.get(position).getNomEtablissement());
        // add background
        switch (position % 2) {
            case 0:
                textView.setBackgroundResource(R.drawable.drawable_agency_img_cell_lightblue);
                break;

            case 1:
                textView.setBackgroundResource(R.drawable.drawable_agency_img_cell_darkblueblue);
                break;
        }

        // The listener captures this row's agency when the row is built, so the click opens that
        // agency even if the list changes later.
        vi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent detailedInformationAgency = new Intent(context, ActivityFicheAgence.class);
                detailedInformationAgency.putExtra("agenceId", agenceObject.getId());
                context.startActivity(detailedInformationAgency);
            }
        });
        return vi;
    }

}
