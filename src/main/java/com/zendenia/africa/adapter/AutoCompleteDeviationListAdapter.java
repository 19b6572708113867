/*
 * Auto-complete adapter for deviations that shows each deviation's event text and filters by a
 * case-insensitive prefix of it. list1 is the base adapter's backing list, so clear and add in
 * publishResults change what getView reads. list2 is a copy taken at construction and stays the
 * full search source for every later pass.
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
import com.zendenia.africa.model.Deviation;

import java.util.ArrayList;

public class AutoCompleteDeviationListAdapter extends 
		ArrayAdapter<Deviation> {

	ArrayList<Deviation> list1;
	ArrayList<Deviation> list2;
	Context context;
	ArrayList<Deviation> deviationList;
	int viewResource;

	public AutoCompleteDeviationListAdapter(Context context, int viewResource,
			ArrayList<Deviation> objects) {

		super(context, viewResource, objects);
		list1 = objects;
		// Shallow copy kept as the filter's source, unaffected when list1 is cleared and refilled.
		list2 = (ArrayList<Deviation>) list1.clone();
		this.context = context;
		this.viewResource = viewResource;
		deviationList = new ArrayList<Deviation>();

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;

		if (v == null) {

			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent; a recycled convertView is reused as is.
			v = vi.inflate(viewResource, null);

		}

		// Reads list1, which after a filter pass holds only the matching deviations.
		Deviation customer = list1.get(position);

		if (customer != null) {

			TextView customerNameLabel = (TextView) v
					.findViewById(R.id.customerNameLabel);

			if (customerNameLabel != null) {

				customerNameLabel.setText(customer.getDeviationEvent());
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

			// The event text is both what the row shows and what fills the input once a suggestion
			// is chosen.
			String title = ((Deviation) resultValue).getDeviationEvent();

			return title;
		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {

			if (constraint != null) {

				deviationList = new ArrayList<Deviation>();

				for (Deviation customer : list2) {

					// Lower-casing both sides makes "ret" match "Retard" and "RETOUR".
					if (customer.getDeviationEvent().toLowerCase()
							.startsWith(constraint.toString().toLowerCase())) {

						deviationList.add(customer);

					}

				}

				FilterResults filterResults = new FilterResults();
				filterResults.values = deviationList;
				filterResults.count = deviationList.size();

				return filterResults;

			} else {

				// A null constraint returns empty results with count 0, so nothing is published.
				return new FilterResults();
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {

			ArrayList<Deviation> filteredList = (ArrayList<Deviation>) results.values;

			// Zero matches keep the previous list instead of clearing it.
			if (results != null && results.count > 0) {
				clear();

				for (Deviation c : filteredList) {

					add(c);
				}
				notifyDataSetChanged();

			}
		}
	};
}
