/*
 * Draws MenuItem entries as rows or grid cells from a given layout resource, using the view-holder
 * pattern. getView inflates a view only when none is recycled and caches its children in a
 * MenuHolder stored as the view's tag. Every call then reapplies visibility, text size and layout,
 * because a recycled view keeps the state of the item it last showed. With isSmartMenu false, the
 * subtitle, icon column and title placement depend on each item; with true, only the title font
 * and size are set.
 */
package com.zendenia.africa.v2;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendenia.africa.R;
import com.zendenia.africa.utils.FontManager;

import java.util.ArrayList;

public class MenuHomeAdapter extends ArrayAdapter<MenuItem> {

	ArrayList<MenuItem> menuList;
	Context context;
	int resource;
	boolean isSmartMenu;

	public MenuHomeAdapter(Context context,
			int resource, ArrayList<MenuItem> menuList,boolean isSmartMenu) {
		super(context, resource, menuList);

		this.context = context;

		// This is the same list handed to super, and getCount and getView read it directly.
		this.menuList = menuList;
		this.resource = resource;
		this.isSmartMenu = isSmartMenu;
	}

	@Override
	public int getCount() {
		return menuList.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		MenuHolder holder = null;

		// A null convertView means there is nothing to recycle, so the view is inflated into
		// parent without being attached and its children are looked up once.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = (View) inflater.inflate(resource, parent, false);

			holder = new MenuHolder();
			holder.menuLayout = (LinearLayout) convertView.findViewById(R.id.ll_row_menu);
			holder.menuPicto = (ImageView) convertView.findViewById(R.id.iv_menu_picto);
			holder.menuTitle = (TextView) convertView.findViewById(R.id.tv_menu_title);
			holder.menuSubTitle = (TextView) convertView.findViewById(R.id.tv_sub_title);
			holder.iconLayout = (LinearLayout) convertView.findViewById(R.id.ll_img_icon);
			holder.titleLayout = (LinearLayout) convertView.findViewById(R.id.ll_title);
			
			
			
			convertView.setTag(holder);

		} else {

			holder = (MenuHolder) convertView.getTag();

		}
		
		
		// Image id 0 means the item has no icon, so the picture is hidden; any other id shows it.
		if(menuList.get(position).getImage() == 0){
			holder.menuPicto.setVisibility(View.GONE);
		}else{
			holder.menuPicto.setVisibility(View.VISIBLE);
		}
		
		if(!isSmartMenu){
			// Only a subtitle equal to exactly one space counts as absent. A null subtitle would
			// throw a NullPointerException here.
			if(menuList.get(position).getMenuSubTitle().equals(" ")){
				holder.menuSubTitle.setVisibility(View.GONE);
				// Sizes come from integer resources, read as sp: menu_title_size when there is no
				// subtitle, and menu_title_width with menu_subtitle_width when there is one.
				holder.menuTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, context.getResources().getInteger(R.integer.menu_title_size));
	        }else{
	        	holder.menuSubTitle.setVisibility(View.VISIBLE);
	        	holder.menuTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, context.getResources().getInteger(R.integer.menu_title_width));
	        	holder.menuSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, context.getResources().getInteger(R.integer.menu_subtitle_width));
	        }
			
			
	        
	        if(menuList.get(position).getImage() == 0){
	        	holder.iconLayout.setVisibility(View.GONE);
	        	// With width 0, the weight decides the title's share of the row. An item without
	        	// an icon gets weight 2.0 and a centred title; an item with an icon gets 1.1 and a
	        	// left-aligned title.
	        	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 2.0f);
	        	holder.titleLayout.setLayoutParams(params);
	        	holder.titleLayout.setGravity(Gravity.CENTER);
	        }else{
	        	holder.iconLayout.setVisibility(View.VISIBLE);
	        	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.1f);
	        	holder.titleLayout.setLayoutParams(params);
	        	holder.titleLayout.setGravity(Gravity.LEFT);
	        }
		}else{
			
			// This branch resets neither the subtitle nor the icon column, so they keep whatever
			// visibility the layout or a recycled view already had.
			holder.menuTitle.setTypeface(FontManager.defaultManager(context).getHelevticaNeueHeavy());
	        holder.menuTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, context.getResources().getInteger(R.integer.menu_title_size));
	        
		}
	
        
        
		// setImageResource(0) clears the image, which matches the hidden picture for items with
		// image 0.
		holder.menuPicto.setImageResource(menuList.get(position).getImage());
		holder.menuTitle.setText(menuList.get(position).getMenuTitle());
		holder.menuSubTitle.setText(menuList.get(position).getMenuSubTitle());
		
		
		return convertView;
	}
	
	/**
	 * Holds the child views found once at inflation, so recycled rows skip findViewById.
	 */
	class MenuHolder {

		LinearLayout menuLayout;
		ImageView menuPicto;
		TextView menuTitle, menuSubTitle;
		LinearLayout iconLayout, titleLayout;

	}
}
