/*
 * Spinner adapter over BindDropDown items that builds a new TextView on every call rather than
 * reusing convertView. The collapsed view shows gray text, sized 16 on tablets and 14 otherwise,
 * with a wide right padding. Drop-down entries use black text, except position 0, which is drawn
 * as a white-on-black header.
 */
package com.zendenia.africa.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zendenia.africa.bean.BindDropDown;

import java.util.List;

public class SpinAdapter extends ArrayAdapter<BindDropDown> {
	
	  private Context context;
	  private List<BindDropDown> values;
	  
	  private boolean mIsTablette;

	public SpinAdapter(Context context,int textViewResourceId, List<BindDropDown> spinValues,boolean isTablet) {
	    super(context, textViewResourceId, spinValues);
	    this.context = context;
	    this.values = spinValues;
	    mIsTablette = isTablet;
	  }
	  
	  @Override
	  public int getCount(){
	     return values.size();
	  }

	  @Override
	  public BindDropDown getItem(int position){
	     return values.get(position);
	  }

	  @Override
	  public long getItemId(int position){
	     // The position doubles as the item id.
	     return position;
	  }

		@Override
	  public View getView(int position, View convertView, ViewGroup parent) {
	     TextView label = new TextView(context);
	     label.setTextColor(Color.GRAY);
	     label.setText(values.get(position).getName());
	     if(mIsTablette)
	    	 label.setTextSize(16);
	     else 
	    	 label.setTextSize(14);
	     // setPadding takes pixels, so this right gap does not scale with screen density.
	     label.setPadding(0, 0, 100, 0);
	     return label;
	  }

	  @Override
	  public View getDropDownView(int position, View convertView,ViewGroup parent) {
	     TextView label = new TextView(context);
			label.setTextColor(Color.BLACK);
			label.setText(values.get(position).getName());
			label.setTextSize(16);
			label.setPadding(10, 10, 5, 10);
			// first entry is shown as a header
			if(position==0) {
				label.setBackgroundColor(Color.BLACK);
				label.setTextSize(19);
				label.setTextColor(Color.WHITE);
			}
	     return label;
	  }
	}
