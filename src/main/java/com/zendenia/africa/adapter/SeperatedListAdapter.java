/*
 * Merges several adapters into one list by walking the sections in order and subtracting each
 * section's size (its rows plus one header) from the position until the position falls inside a
 * section. getItem, getItemViewType and getView share this walk. View types are offset so that
 * each section gets its own range after header type 0. ListView reads getViewTypeCount when the
 * adapter is set, so sections must be added before then.
 */
package com.zendenia.africa.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendenia.africa.R;

import java.util.ArrayList;

/**
 * One list made of sections, each a header row followed by the rows of its own adapter. Every
 * header takes one position: with sections of 5 and 3 rows, position 0 is the first header, 1 to
 * 5 the first adapter's rows, 6 the second header and 7 to 9 the second adapter's rows. Headers
 * cannot be clicked.
 */
public class SeperatedListAdapter extends BaseAdapter {

	private static final int TYPE_SECTION_HEADER = 0;

	Context context;
	ArrayList<String> headers = new ArrayList<String>();
	ArrayList<Adapter> sections = new ArrayList<Adapter>();

	public SeperatedListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Sections are shown in the order they are added.
	 */
	public void addSection(String section, Adapter adapter) {
		headers.add(section);
		sections.add(adapter);
	}

	@Override
	public Object getItem(int position) {
		// Example with sections of 5 and 3 rows: position 7 is not below size 6, so it becomes 1
		// and falls in the second section as that adapter's item 0. A position past the end
		// returns null.
		for (int i = 0; i < sections.size(); i++) {
			int size = sections.get(i).getCount() + 1;
			if (position == 0) {
				return headers.get(i);
			}
			if (position < size) {
				return sections.get(i).getItem(position - 1);
			}
			position -= size;
		}
		return null;
	}

	@Override
	public int getCount() {
		int total = 0;
		for (Adapter adapter : sections) {
			total += adapter.getCount() + 1;
		}
		return total;
	}

	@Override
	public int getViewTypeCount() {
		// one type for the headers, then the types of each section in turn
		int total = 1;
		for (Adapter adapter : sections) {
			total += adapter.getViewTypeCount();
		}
		return total;
	}

	@Override
	public int getItemViewType(int position) {
		// Offsets worked through: if the first section has 1 view type and the second has 2, the
		// first section's rows get type 1 and the second's get types 2 and 3. getViewTypeCount
		// then gives 4.
		int type = 1;
		for (Adapter adapter : sections) {
			int size = adapter.getCount() + 1;
			if (position == 0) {
				return TYPE_SECTION_HEADER;
			}
			if (position < size) {
				return type + adapter.getItemViewType(position - 1);
			}
			position -= size;
			type += adapter.getViewTypeCount();
		}
		// Reached only for a position past the last row.
		return -1;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// Section rows always get types of 1 or more, so only headers compare equal to 0 here.
		return getItemViewType(position) != TYPE_SECTION_HEADER;
	}

	@Override
	public long getItemId(int position) {
		// The id is the merged position, so a row's id shifts when an earlier section grows or
		// shrinks.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		for (int i = 0; i < sections.size(); i++) {
			Adapter adapter = sections.get(i);
			int size = adapter.getCount() + 1;
			if (position == 0) {
				// convertView can only come from another header, since headers have their own type
				TextView header = (TextView) convertView;
				if (header == null) {
					header = new TextView(context);
					// 8 dp is converted to pixels: at density 2.0 the padding is 16 px.
					int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
					header.setPadding(padding, padding, padding, padding);
					header.setTextColor(Color.WHITE);
					header.setBackgroundColor(context.getResources().getColor(R.color.shipment_detail_title));
				}
				header.setText(headers.get(i));
				return header;
			}
			if (position < size) {
				// The merged type of this position maps to one of this adapter's own types, so any
				// convertView passed down was built by this same section.
				return adapter.getView(position - 1, convertView, parent);
			}
			position -= size;
		}
		return null;
	}
}
