/*
 * Auto-complete adapter for countries that shows each country name and suggests names starting
 * with the typed text, ignoring case. items is the list shared with the base ArrayAdapter and is
 * what getView reads. itemsAll is a copy from construction that every filter pass searches, so
 * earlier narrowing does not limit later searches. Results replace the contents through clear and
 * add.
 */
package com.zendenia.africa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.zendenia.africa.R;
import com.zendenia.africa.bean.Country;

import java.util.ArrayList;

public class AutoCompleteListAdapter extends ArrayAdapter<Country>
	{
		private ArrayList<Country> items;
		private ArrayList<Country> itemsAll;
		private ArrayList<Country> suggestions;
		
		private int viewResourceId;
		private final String MY_DEBUG_TAG = "CustomerAdapter";
		
		public AutoCompleteListAdapter(Context context, int viewResourceId, ArrayList<Country> items)
		{
			super(context, viewResourceId, items);
			this.items = items;
			// Shallow copy taken before any filtering; it is the full set of candidates.
			this.itemsAll = (ArrayList<Country>) items.clone();
			// Starts empty and is replaced by a new list on each filter pass.
			this.suggestions = new ArrayList<Country>();
			this.viewResourceId = viewResourceId;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(viewResourceId, null);
			}
			// items is changed by clear and add, so positions refer to the current suggestions.
			Country customer =  	items.get(position);
			
			if (customer != null) {
				TextView customerNameLabel = (TextView) v.findViewById(R.id.customerNameLabel);
				if (customerNameLabel != null) {
					customerNameLabel.setText(customer.getCountryName());
				}
			}
			return v;
		}
		
		@Override
		public Filter getFilter() {
		    return nameFilter;
		}
		
		Filter nameFilter = new Filter() {
		    @Override
		    public String convertResultToString(Object resultValue) {
		    	
		    	// The country name is what goes into the text field when a suggestion is picked.
		    	String title = ((Country)resultValue).getCountryName();
		    	
		        return title;
		    }
		    @Override
		    protected FilterResults performFiltering(CharSequence constraint) {
		        if(constraint != null) {
		            // Each pass fills a new list, so the one being published is never changed.
		            suggestions = new ArrayList<Country>();
		            for (Country customer : itemsAll) {
		                // Prefix match on lower-cased text, e.g. "ma" matches "Mali" and "Maroc"
		                // but not "Guatemala".
		                if(customer.getCountryName().toLowerCase().startsWith(constraint.toString().toLowerCase())){
		                    suggestions.add(customer);
		                }
		            }
		            FilterResults filterResults = new FilterResults();
		            filterResults.values = suggestions;
		            filterResults.count = suggestions.size();
		            return filterResults;
		        } else {
		            // A null constraint gives empty results with count 0, so nothing is published.
		            return new FilterResults();
		        }
		    }
		    @SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
		       
		    	ArrayList<Country> filteredList = (ArrayList<Country>) results.values;
		        // With no match the previous suggestions remain; only a non-empty result clears
		        // and refills items.
		        if(results != null && results.count > 0) {
		            clear();
		            for (Country c : filteredList) {
		                add(c);
		            }
		            notifyDataSetChanged();
		        }
		    }
		};
	}
