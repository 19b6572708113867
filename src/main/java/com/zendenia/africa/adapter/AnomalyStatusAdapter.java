/*
 * Shows anomaly status items as a title with a checkbox and filters them by a case-insensitive
 * title prefix. Filtering always searches tempStatusList, a copy taken at construction, so items
 * dropped by one search can return in the next. Publishing replaces the contents through clear and
 * add. Those calls act on statusList, the same list handed to the base ArrayAdapter, which getView
 * reads.
 */
package com.zendenia.africa.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.TextView;

import com.zendenia.africa.R;
import com.zendenia.africa.model.AnomalyListItem;

import java.util.ArrayList;

public class AnomalyStatusAdapter extends ArrayAdapter<AnomalyListItem> {
	
	Context context;
	int resource;
	ArrayList<AnomalyListItem> statusList ;
	public boolean isSelected = false;
	private SparseBooleanArray mCheckStates;
	/**
	 * Static, so one value is shared by every instance of this adapter; setSelection writes it.
	 */
	static int selectedPos;

    @Override
    public Filter getFilter() {
        return nameFilter;
    }
    Filter nameFilter = new Filter() {
        @Override
        public String convertResultToString(Object resultValue) {
        	// The title is the text that goes into the input field once a suggestion is picked.
        	String title = ((AnomalyListItem)resultValue).getListTitle();
        	
            return title;
        }
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            if(constraint != null) {
                // A new suggestion list is built on each filtering pass.
                suggestionStatus = new ArrayList<AnomalyListItem>();
                for (AnomalyListItem status : tempStatusList) {
                    // Both sides are lower-cased, e.g. constraint "ou" matches "Ouvert" but not
                    // "Non ouvert".
                    if(status.getListTitle().toLowerCase().startsWith(constraint.toString().toLowerCase())){
                        suggestionStatus.add(status);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestionStatus;
                filterResults.count = suggestionStatus.size();
                return filterResults;
            } else {
                // A null constraint gives empty results with count 0, which publishResults treats
                // as no change.
                return new FilterResults();
            }
        }
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<AnomalyListItem> filteredList = (ArrayList<AnomalyListItem>) results.values;
            // Only a non-empty result replaces the contents; a search with no match leaves the
            // previous items showing.
            if(results != null && results.count > 0) {
                clear();
                for (AnomalyListItem c : filteredList) {
                    add(c);
                }
                notifyDataSetChanged();
            }
        }
    };

	ArrayList<AnomalyListItem> suggestionStatus;
	ArrayList<AnomalyListItem> tempStatusList;

    public AnomalyStatusAdapter(Context context,  int resource, 
    		ArrayList<AnomalyListItem> statusList) {
    	super(context, resource, statusList);
        this.context = context;
        this.resource = resource;
        this.statusList = statusList;
        suggestionStatus = new ArrayList<AnomalyListItem>();
        // Shallow copy, so it keeps the starting items even after clear and add empty and refill
        // statusList.
        this.tempStatusList = (ArrayList<AnomalyListItem>) statusList.clone();
        mCheckStates = new SparseBooleanArray(statusList.size());
    }
    
    public void setSelection(int pos)
	{
		selectedPos = pos;
	}


    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
    	
    	View rowView = convertView;
    	AnomalyListHolder holder = null;
    	if(rowView == null){
			// Obtain the LayoutInflater
			LayoutInflater inflater = LayoutInflater.from(context);
			rowView = inflater.inflate(resource, parent, false);

			// ViewHolder
			holder = new AnomalyListHolder();
			holder.listTitle = (TextView) rowView.findViewById(R.id.tv_anomaly_rowlist);
			holder.listStatus = (CheckBox) rowView.findViewById(R.id.chk_anomaly_mainstatus);
			
			rowView.setTag(holder);
		}
		else{
			holder = (AnomalyListHolder) rowView.getTag();
		}
    	
    	AnomalyListItem statusItem = statusList.get(position);
		
		// Set the title
    	holder.listTitle.setText(statusItem.getListTitle());
    	// The checkbox only mirrors the item's checked flag; ticking it does not write back to the
    	// item here.
    	holder.listStatus.setChecked(statusItem.isChecked());
		
	    return rowView;
	}
	

    class AnomalyListHolder{
		
    	TextView listTitle;
    	CheckBox listStatus;
	}
}
