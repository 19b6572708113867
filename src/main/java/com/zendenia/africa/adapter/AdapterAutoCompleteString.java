/*
 * Supplies suggestion rows for an auto-complete text field from a fixed list of strings. getFilter
 * builds a Filter whose performFiltering keeps the entries that start with the typed text and maps
 * each one through ActivityBase.getIdTypeExpedition. publishResults then swaps that list into
 * resultList, which getCount, getItem and getView read. originalValues is never changed, so each
 * new query filters the full list again.
 */
package com.zendenia.africa.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.zendenia.africa.ActivityBase;

import java.util.ArrayList;
import java.util.List;

public class AdapterAutoCompleteString extends BaseAdapter implements
		Filterable {
	Context cxt;
	List<String> originalValues;
	/**
	 * Current suggestions. The list starts empty, so no row shows before the first filter pass,
	 * and each pass replaces it rather than appending to it.
	 */
	List<String> resultList;
	LayoutInflater inflater;
	public AdapterAutoCompleteString(Context context, List<String> data) {
		this.cxt = context;
		originalValues = data;
		resultList = new ArrayList<String>();
		inflater = (LayoutInflater) cxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return resultList != null ? resultList.size() : 0;
	}

	@Override
	public String getItem(int index) {
		return resultList.get(index);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so rows are told apart by position only.
		return 0;
	}

	@Override
	public Filter getFilter() {
		Filter filter = new Filter() {
			@SuppressWarnings("unchecked")
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults filterResults = new FilterResults();
				ArrayList<String> arrayRes = new ArrayList<String>();
				// A null constraint leaves values null and count 0, so publishResults keeps the
				// old list and invalidates the adapter.
				if (constraint != null) {
					for (String newValue: originalValues ) {
						// Prefix match that ignores case.
						if(newValue.toUpperCase().startsWith(constraint.toString().toUpperCase()) || newValue.toLowerCase().startsWith(constraint.toString().toLowerCase()))
							arrayRes.add(ActivityBase.getIdTypeExpedition(newValue)[0]);
					}
					filterResults.values = arrayRes;
					filterResults.count = arrayRes.size();
				}
				return filterResults;
			}

			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				// When nothing matches, resultList is emptied and the adapter is
				// invalidated.
				if (results != null && results.values != null) {
					resultList = (List<String>) results.values;
				}
				if (results != null && results.count > 0) {
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}
		};
		return filter;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {

		// A new TextView is built on each call, and the recycled view argument is not used.
		TextView tv = new TextView(cxt);
		tv.setTextColor(Color.BLACK);
		// The stored suggestion is passed through getIdTypeExpedition again, and the first element
		// of that result is what the row shows.
		tv.setText(ActivityBase.getIdTypeExpedition(resultList.get(position))[0]);
		tv.setTextSize(18f);
		tv.setPadding(10, 5, 100, 5);
		tv.setBackgroundColor(Color.rgb(239, 239, 239));
		return tv;

	}

}
