/*
 * Lists colis rows either in a six-column tablet layout or in a three-column phone layout, where
 * pagePosition picks which half of the fields is shown. On phones page 0 shows count, type and
 * description, and page 1 shows dimensions, weight and volume. isTab is fixed at construction and
 * decides both which views are looked up and which are filled. Rows are recycled through a holder
 * kept in the view tag.
 */
package com.zendenia.africa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendenia.africa.R;
import com.zendenia.africa.bean.shipment.Colis;

import java.util.ArrayList;

/**
 * CollapseDetailListAdapter - Adapter Class to display colis list data
 *
 */
public class CollapseDetailListAdapter extends ArrayAdapter<Colis> {

	Context context;
	int resource;
	ArrayList<Colis> colisValues;
	int pagePosition;
	boolean isTab;
	
	public CollapseDetailListAdapter(Context context, int viewResource, ArrayList<Colis> objects, int position, boolean isTable) {
		
		super(context, viewResource, objects);
		this.context = context;
		this.resource = viewResource;
		this.colisValues = objects;
		this.pagePosition = position;
		this.isTab = isTable;
	}

	@Override
	public View getView(int pos, View rowView, ViewGroup parent) {
		
		ListHolder holder = null;
		View theView = rowView;
		
		if(theView == null){
			
			LayoutInflater inflater = LayoutInflater.from(context);
			theView = inflater.inflate(resource, parent, false);
			
			holder = new ListHolder();
			
			holder.col1 = (TextView) theView.findViewById(R.id.collr_col1);
			holder.col2 = (TextView) theView.findViewById(R.id.collr_col2);
			holder.col3 = (TextView) theView.findViewById(R.id.collr_col3);
			holder.rightArrow = (ImageView) theView.findViewById(R.id.iv_collr_right);
			holder.rowView = (LinearLayout) theView.findViewById(R.id.ll_collapse_row);
			
			// The tablet-only views are looked up only here; on phones col4 to col6 stay null and
			// are used only in the isTab branch.
			if(isTab){
				
				holder.col4 = (TextView) theView.findViewById(R.id.collr_col4);
				holder.col5 = (TextView) theView.findViewById(R.id.collr_col5);
				holder.col6 = (TextView) theView.findViewById(R.id.collr_col6);
				
				holder.column4 = (RelativeLayout) theView.findViewById(R.id.rl_coll_col4);
				holder.column5 = (RelativeLayout) theView.findViewById(R.id.rl_coll_col5);
				holder.column6 = (RelativeLayout) theView.findViewById(R.id.rl_coll_col6);
			}
			
			theView.setTag(holder);
		}else{
			holder = (ListHolder) theView.getTag();
		}
		
		Colis colis_data = colisValues.get(pos);
		
		if(!isTab){
			
			// Two separate ifs: on phones any page other than 0 or 1 sets no text, so a recycled
			// row keeps its old values.
			if(pagePosition == 0){
				holder.col1.setText(colis_data.getNbcol());
				holder.col2.setText(colis_data.getTypecol());
				holder.col3.setText(colis_data.getDesccol());
			}
			
			// e.g. on page 1 a phone row's first column shows the dimension, the second the
			// weight, the third the volume.
			if(pagePosition == 1){
				holder.col1.setText(colis_data.getDimcol());
				holder.col2.setText(colis_data.getPoidscol());
				holder.col3.setText(colis_data.getVolcol());
			}
			
		}else{
			
			// The tablet layout shows all six fields in one row, in the same order as phone pages
			// 0 then 1.
			holder.col1.setText(colis_data.getNbcol());
			holder.col2.setText(colis_data.getTypecol());
			holder.col3.setText(colis_data.getDesccol());
			holder.col4.setText(colis_data.getDimcol());
			holder.col5.setText(colis_data.getPoidscol());
			holder.col6.setText(colis_data.getVolcol());			
		}
		
		return theView;
	}

	@Override
	public int getCount() {
		// Counts colisValues, the same list handed to the base adapter.
		return colisValues.size();
	}
	
	/**
	 * View references for one row; the last four TextViews and the RelativeLayouts are filled only
	 * for the tablet layout.
	 */
	class ListHolder{
		
		TextView col1;
		TextView col2;
		TextView col3;
		TextView col4;
		TextView col5;
		TextView col6;
		ImageView rightArrow;
		
		LinearLayout rowView;
		
		RelativeLayout column1;
		RelativeLayout column2;
		RelativeLayout column3;
		RelativeLayout column4;
		RelativeLayout column5;
		RelativeLayout column6;
	}
}
