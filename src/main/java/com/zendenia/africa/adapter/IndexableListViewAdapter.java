/*
 * Supplies agency rows (TableAgence) to a list that has a fast-scroll letter index. The
 * constructor and swapAgencies both build mSections from the first character of each getNomAgence.
 * getSections splits mSections into single-letter strings, and getPositionForSection maps a
 * section back to the first matching row. Each row shows getNomEtablissement in white on
 * alternating cell drawables.
 */
package com.zendenia.africa.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zendenia.africa.R;
import com.zendenia.africa.database.agence.bean.TableAgence;

import java.util.ArrayList;

/**
 * Adapter used to fill items to listview along with index counter
 */
public class IndexableListViewAdapter extends BaseAdapter implements SectionIndexer {
    private LayoutInflater mInflater;
    ArrayList<TableAgence> _tablAgences;
    /**
     * Distinct first characters, in the order they first appear and in stored case. Example: names
     * Alpha, Beta, Apex give "AB".
     */
    private String mSections = "";

    public IndexableListViewAdapter(Context context, ArrayList<TableAgence> agences) {
        mInflater = LayoutInflater.from(context);
        this._tablAgences = agences;
        mSections = "";
        System.out.println("xx update size: " + this._tablAgences.size());
        for (int i = 0; i < _tablAgences.size(); i++) {
            // charAt(0) throws on an empty name, so every getNomAgence must have at least one
            // character.
            String section = String.valueOf(_tablAgences.get(i).getNomAgence().charAt(0));
            if (!mSections.contains(section)) {
                mSections += section;
            }
        }
    }

    @Override
    public int getCount() {

        // With a null list the adapter reports no rows.
        return _tablAgences != null ? _tablAgences.size() : 0;
    }

    @Override
    public Object getItem(int i) {

        return _tablAgences != null ? _tablAgences.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Replaces the rows and rebuilds the index the same way the constructor does before notifying,
     * so the sections match the new list.
     */
    public void swapAgencies(ArrayList<TableAgence> newAgencies) {
        _tablAgences = newAgencies;
        mSections = "";
        for (int i = 0; i < _tablAgences.size(); i++) {
            String section = String.valueOf(_tablAgences.get(i).getNomAgence().charAt(0));
            if (!mSections.contains(section)) {
                mSections += section;
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        TableAgence agence = _tablAgences.get(i);

        if (view == null) {
            view = mInflater.inflate(R.layout.listview_agences, null);

        }

        TextView tvNomAgence = (TextView) view.findViewById(R.id.idTextViewDernierEvenement);


        tvNomAgence.setText(agence.getNomEtablissement());
        tvNomAgence.setTextColor(Color.parseColor("#ffffff"));


        // Even and odd rows alternate between two cell drawables. The background is set on every
        // bind because rows are recycled.
        if (i % 2 == 0) {
            tvNomAgence.setBackgroundResource(R.drawable.cell_blue_1);
        }
        else {
            tvNomAgence.setBackgroundResource(R.drawable.cell_blue_2);
        }



        return view;
    }

    @Override
    public int getPositionForSection(int section) {
        boolean isValue = false;
        // Starting at the requested section, returns the first item whose uppercased
        // getNomAgence starts with that letter. When none does, it moves on to later
        // sections, and returns 0 when nothing matches.
        for (int i = section; !isValue && i < mSections.length(); i++) {
            // Example: with sections "AB" and section 1, every row is scanned for an uppercased
            // name starting with B, and the first index found is returned.
            for (int j = 0; j < getCount(); j++) {
                String currentName =
                        ((TableAgence) getItem(j)).getNomAgence().toUpperCase();
                if (currentName.charAt(0) == mSections.charAt(i)) {
                    return j;
                }
            }
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Every position maps to section 0.
        return 0;
    }

    @Override
    public Object[] getSections() {
        // One entry per character of mSections. Example: "AB" gives {"A", "B"}.
        String sections[] = new String[mSections.length()];
        for (int i = 0; i < mSections.length(); i++) {
            sections[i] = String.valueOf(mSections.charAt(i));
        }
        return sections;
    }
}
