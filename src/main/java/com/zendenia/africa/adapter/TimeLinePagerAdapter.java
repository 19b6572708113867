/*
 * Builds one ViewPager page for each Carrousel entry. Each page shows a shipment number, a
 * tracking reference, an optional state icon and a horizontal timeline of three to five pictograms
 * with place labels under them. instantiateItem inflates the page and fills a holder. It sets each
 * pictogram through setTrackingImage and each label through setTimelineTitle. It then sizes the
 * timeline line from the pictogram count, the screen size class and whether the first or last
 * pictogram is "X". The large-screen helpers read and write the same instance fields (holder,
 * width, picto1..picto5, margins), so they only make sense inside the instantiateItem call that
 * just set them. Tapping a page stores the selection and switches HomeFragmentActivity to the
 * predefined-query search fragment.
 */
package com.zendenia.africa.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendenia.africa.R;
import com.zendenia.africa.model.Carrousel;
import com.zendenia.africa.model.TimeLineItem;
import com.zendenia.africa.utils.Config;
import com.zendenia.africa.v2.HomeFragmentActivity;

import java.util.ArrayList;

/**
 * Pager adapter whose page objects are the inflated views themselves, so the object returned by
 * instantiateItem is also the view that destroyItem removes.
 */
public class TimeLinePagerAdapter extends PagerAdapter{

	/**
	 * Replaced on every instantiateItem call, so the margin helpers always act on the page built
	 * most recently.
	 */
	private ShipmentDetailHolder holder;
	Context context;
	int resource;
	ArrayList<Carrousel> timeLineDetails;
	ViewPager viewPager;
	/**
	 * width is the screen width in pixels; margin is a scratch value copied into both timeline
	 * margins when they are equal.
	 */
	int margin, width;
	/**
	 * Left and right margins of the one-pixel timeline line, recomputed for each page before they
	 * are applied.
	 */
	int timelineMarginLeft, timelineMarginRight;
	/**
	 * Pictogram codes of the current page, kept in fields because the margin helpers compare the
	 * end pictograms with "X".
	 */
	String picto1, picto2, picto3, picto4, picto5;
	/**
	 * trackerNos holds the item's pictogram count as text; only "3", "4" and "5" pick a layout
	 * branch, and any other value leaves the line with its inflated layout.
	 */
	String trackerNos, type;
	
	/**
	 * resource is the layout id inflated for every page; the list is kept by reference, so
	 * getCount reflects later changes to it.
	 */
	public TimeLinePagerAdapter(Context context, int resource,
			ArrayList<Carrousel> timeLineDetails, ViewPager viewPager) {

		this.context = context;
		this.resource = resource;
		this.timeLineDetails = timeLineDetails;
		this.viewPager = viewPager;
	}

	/**
	 * Inflates and fills one page, attaches it to the pager at child index 0 and returns the view
	 * as the page key.
	 */
	@Override
	public Object instantiateItem(View container, final int position) {
		
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflating without a parent means the root's XML layout params are not applied; ViewPager
		// supplies its own params when the view is added.
		View detailView = inflater.inflate(resource, null);
		
		holder = new ShipmentDetailHolder();
		
		holder.pagerLayout = (LinearLayout) detailView.findViewById(R.id.ll_time_pager_layout);
		holder.shipmentNo = (TextView) detailView.findViewById(R.id.tv_shipment_no); 
		 holder.trackingRefNo=(TextView) detailView.findViewById(R.id.tv_tracking_no);
		 holder.shipmentTitle=(TextView) detailView.findViewById(R.id.tv_shipno_title);
		 holder.place1=(TextView) detailView.findViewById(R.id.tv_place1);
		 holder.place2=(TextView) detailView.findViewById(R.id.tv_place2);
		 holder.place3=(TextView) detailView.findViewById(R.id.tv_place3);
		 holder.place4=(TextView) detailView.findViewById(R.id.tv_place4);
		 holder.place5=(TextView) detailView.findViewById(R.id.tv_place5);
		 holder.track1=(ImageView) detailView.findViewById(R.id.iv_track1);
		 holder.track2=(ImageView) detailView.findViewById(R.id.iv_track2);
		 holder.track3=(ImageView) detailView.findViewById(R.id.iv_track3);
		 holder.track4=(ImageView) detailView.findViewById(R.id.iv_track4);
		 holder.track5=(ImageView) detailView.findViewById(R.id.iv_track5);
		 holder.llTracking=(LinearLayout) detailView.findViewById(R.id.ll_tracking_image);
		 holder.llShipmentDetail3=(LinearLayout) detailView.findViewById(R.id.ll_ship_detail3);
		 holder.llDownTrack1=(LinearLayout) detailView.findViewById(R.id.ll_down_tracking1);
		 holder.llDownTrack2=(LinearLayout) detailView.findViewById(R.id.ll_down_tracking2);
		 holder.llDownTrack3=(LinearLayout) detailView.findViewById(R.id.ll_down_tracking3);
		 holder.llDownTrack4=(LinearLayout) detailView.findViewById(R.id.ll_down_tracking4);
		 holder.llDownTrack5=(LinearLayout) detailView.findViewById(R.id.ll_down_tracking5);
		 holder.llTrack1=(LinearLayout) detailView.findViewById(R.id.ll_track1);
		 holder.llTrack2=(LinearLayout) detailView.findViewById(R.id.ll_track2);
		 holder.llTrack3=(LinearLayout) detailView.findViewById(R.id.ll_track3);
		 holder.llTrack4=(LinearLayout) detailView.findViewById(R.id.ll_track4);
		 holder.llTrack5=(LinearLayout) detailView.findViewById(R.id.ll_track5);
		 holder.viewtimeline= (View)detailView.findViewById(R.id.view_time_line);
		 holder.state  =(ImageView)detailView.findViewById(R.id.iv_shp_state);
		detailView.setTag(holder);
		
		
		 // The title string is followed by "° :", so the number that follows reads as a numbered
		 // field.
		 holder.shipmentTitle.setText(context.getResources().getString(R.string.shipno_title));
			holder.shipmentTitle.append("° :");
		holder.shipmentNo.setText(timeLineDetails.get(position).getNum());
		holder.trackingRefNo.setText(timeLineDetails.get(position).getTrackref());
		trackerNos=timeLineDetails.get(position).getNbpicto();
		type=timeLineDetails.get(position).getType();
		// Only a state of exactly 1 shows the icon; every other value removes it from layout.
		if(timeLineDetails.get(position).getState() == 1){
			holder.state.setVisibility(View.VISIBLE);
		}else{
			holder.state.setVisibility(View.GONE);
		}
		ArrayList<TimeLineItem> timelineItem=timeLineDetails.get(position).getTimeline();
		
		/**Getting the width of the screen **/
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// All timeline margins below are fractions of this pixel width, so the same fraction gives
		// a line of the same relative length on any phone.
		width = metrics.widthPixels;
		
		// When a timeline exists, entries 0 to 2 are read without a size check, so the list must
		// hold at least three items, and four or five for those counts.
		if(timelineItem !=null){
			if(timelineItem.get(0).getLabel() !=null){
				
				setTimelineTitle(timelineItem.get(0).getLabel(),holder.place1);
			}else{
				holder.place1.setText(" ");
			}
			if(timelineItem.get(1).getLabel() !=null){
				setTimelineTitle(timelineItem.get(1).getLabel(),holder.place2);
			}else{
				holder.place2.setText(" ");
			}
			if(timelineItem.get(2).getLabel() !=null){
				setTimelineTitle(timelineItem.get(2).getLabel(),holder.place3);
			}else{
				holder.place3.setText(" ");
			}
			
			// Only the first three pictograms are drawn here; slots 4 and 5 are filled inside the
			// count branches below.
			picto1=timelineItem.get(0).getPicto();
			setTrackingImage(holder.track1,picto1,type);
			picto2=timelineItem.get(1).getPicto();
			setTrackingImage(holder.track2,picto2,type);
			picto3=timelineItem.get(2).getPicto();
			setTrackingImage(holder.track3,picto3,type);
			
		}else{
			// With no timeline, every slot gets "X", which hides the image for SHP and TR types;
			// for any other type setTrackingImage leaves the image visible. The line and labels
			// are removed from layout.
			setTrackingImage(holder.track1,"X",type);
			setTrackingImage(holder.track2,"X",type);
			setTrackingImage(holder.track3,"X",type);
			setTrackingImage(holder.track4,"X",type);
			setTrackingImage(holder.track5,"X",type);
			holder.viewtimeline.setVisibility(View.GONE);
			holder.place1.setVisibility(View.GONE);
			holder.place2.setVisibility(View.GONE);
			holder.place3.setVisibility(View.GONE);
			holder.place4.setVisibility(View.GONE);
			holder.place5.setVisibility(View.GONE);
		}
		
		
	// The null check comes first, so trackerNos is only dereferenced when a timeline exists; it
	// must then be non-null.
	if(timelineItem != null && trackerNos.equals("3")){
			
		
				// Large and xlarge screens use the narrower fractions in trackerNosThreeX; all
				// other sizes use the fractions below.
				if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE
						|| (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
					
					trackerNosThreeX();
				
					} else {
					// Example with width 1080: both ends present gives 154 on each side. picto1
					// "X" gives left (int)(1080/2.1) = 514 and right 154, and column 1 is hidden
					// but keeps its space. Both "X" gives 540 each, so the margins add up to the
					// full width.
					if(!picto1.equals("X")
							&& !picto3.equals("X")
							){
						margin = width/7;
						timelineMarginRight = margin;
						timelineMarginLeft = margin;	
					}else if (picto1.equals("X")
							&& !picto3.equals("X")
							){
						
						timelineMarginLeft = (int) (width/2.1);
						timelineMarginRight = width/7;	
						holder.llDownTrack1.setVisibility(View.INVISIBLE);
						holder.llTrack1.setVisibility(View.INVISIBLE);
					}else if (!picto1.equals("X")
							&& picto3.equals("X")
							){
						timelineMarginLeft =  width/7;
						timelineMarginRight = (int) (width/2.1);	
						holder.llDownTrack3.setVisibility(View.INVISIBLE);
						holder.llTrack3.setVisibility(View.INVISIBLE);
					}else{
						 margin = width/2;
						timelineMarginRight = margin;
						timelineMarginLeft = margin;	
						holder.llDownTrack1.setVisibility(View.INVISIBLE);
						holder.llTrack1.setVisibility(View.INVISIBLE);
						holder.llDownTrack3.setVisibility(View.INVISIBLE);
						holder.llTrack3.setVisibility(View.INVISIBLE);
						}
					}
			
			// Slots 4 and 5 are GONE rather than INVISIBLE, so together with a weight sum of 3 the
			// three remaining columns share the full width.
			holder.llDownTrack4.setVisibility(View.GONE);
			holder.llDownTrack5.setVisibility(View.GONE);
			holder.llTrack4.setVisibility(View.GONE);
			holder.llTrack5.setVisibility(View.GONE);
			
			
			holder.llShipmentDetail3.setWeightSum(3);
			holder.llTracking.setWeightSum(3);
			
			// A one-pixel-high, full-width line centred vertically; its side margins trim it so it
			// runs between the outer pictograms.
			RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
			// Adds rule to center the view in the RelativeLayout
			params.addRule(RelativeLayout.CENTER_VERTICAL );
	 
			params.setMargins(timelineMarginLeft, 0, timelineMarginRight, 0); // left, top, right, bottom
	 
			holder.viewtimeline.setLayoutParams(params);
		
		}else if(timelineItem != null && trackerNos.equals("4")){
			
			// A weight sum of 4 spreads four equal columns; slot 5 is GONE so it takes no share.
			holder.llShipmentDetail3.setWeightSum(4);
			holder.llTracking.setWeightSum(4);
			
			picto4=timelineItem.get(3).getPicto();
			setTrackingImage(holder.track4,picto4,type);
			holder.llDownTrack4.setVisibility(View.VISIBLE);
			holder.llDownTrack5.setVisibility(View.GONE);
			holder.llTrack4.setVisibility(View.VISIBLE);
			holder.llTrack5.setVisibility(View.GONE);
			if(timelineItem.get(3).getLabel() !=null){
				setTimelineTitle(timelineItem.get(3).getLabel(),holder.place4);
			}else{
				holder.place4.setText(" ");
			}
			// Phone example with width 1080: both ends present gives 135 per side. One end "X"
			// gives 1080/2.8 = 385 on that side and 135 on the other. Both "X" gives 360 each.
			if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE
					|| (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
				
				trakerNosFourX();
			
				} else {
				
					if(!picto1.equals("X")
						&& !picto4.equals("X")
						){
					margin = width/8;
					timelineMarginLeft = margin;
					timelineMarginRight = margin;	
				}else if (!picto1.equals("X")
						&& picto4.equals("X")
						){
					timelineMarginLeft = width/8;
					timelineMarginRight = (int) (width/2.8);	
					holder.llDownTrack4.setVisibility(View.INVISIBLE);
					holder.llTrack4.setVisibility(View.INVISIBLE);
				}else if (picto1.equals("X")
						&& !picto4.equals("X")
						){
					timelineMarginLeft = (int) (width/2.8);
					timelineMarginRight = width/8;	
					holder.llDownTrack1.setVisibility(View.INVISIBLE);
					holder.llTrack1.setVisibility(View.INVISIBLE);
				}else{
					margin = width/3;
					timelineMarginRight = margin;
					timelineMarginLeft = margin;	
					holder.llDownTrack1.setVisibility(View.INVISIBLE);
					holder.llTrack1.setVisibility(View.INVISIBLE);
					holder.llDownTrack4.setVisibility(View.INVISIBLE);
					holder.llTrack4.setVisibility(View.INVISIBLE);
					}
			}
			
			RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
			// Adds rule to center the view in the RelativeLayout
			params.addRule(RelativeLayout.CENTER_VERTICAL );
	 
			params.setMargins(timelineMarginLeft, 0, timelineMarginRight, 0); // left, top, right, bottom
	 
			holder.viewtimeline.setLayoutParams(params);
			
			
			
		}else if(timelineItem != null && trackerNos.equals("5")){
			
			// The five-slot branch reads entries 3 and 4, so the timeline list must hold five
			// items.
			picto4=timelineItem.get(3).getPicto();
			setTrackingImage(holder.track4,picto4,type);
		 picto5=timelineItem.get(4).getPicto();
			setTrackingImage(holder.track5,picto5,type);
			
			// Phone example with width 1080: both ends present gives 108 per side. One end "X"
			// gives (int)(1080/3.6) = 300 on that side. Both "X" gives 360 each.
			if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE
					|| (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
				trackerNosFiveX();
			
				} else {
			
					if(!picto1.equals("X")
						&& !picto5.equals("X")
						){
					margin = width/10;
					timelineMarginLeft = margin;
					timelineMarginRight = margin;	
					holder.llDownTrack5.setVisibility(View.VISIBLE);
					holder.llTrack5.setVisibility(View.VISIBLE);
					holder.llDownTrack4.setVisibility(View.VISIBLE);
					holder.llTrack4.setVisibility(View.VISIBLE);
				}else if (!picto1.equals("X")
						&& picto5.equals("X")
						){
					timelineMarginLeft = width/10;
					timelineMarginRight = (int) (width/3.6);	
					holder.llDownTrack5.setVisibility(View.INVISIBLE);
					holder.llTrack5.setVisibility(View.INVISIBLE);
				}else if (picto1.equals("X")
						&& !picto5.equals("X")
						){
					timelineMarginLeft = (int) (width/3.6);
					timelineMarginRight = width/10;	
					holder.llDownTrack1.setVisibility(View.INVISIBLE);
					holder.llTrack1.setVisibility(View.INVISIBLE);
				}else{
					margin = width/3;
					timelineMarginRight = margin;
					timelineMarginLeft = margin;	
					holder.llDownTrack1.setVisibility(View.INVISIBLE);
					holder.llTrack1.setVisibility(View.INVISIBLE);
					holder.llDownTrack5.setVisibility(View.INVISIBLE);
					holder.llTrack5.setVisibility(View.INVISIBLE);
					}
				}
				
			
			// In this branch place4 shows the label code as given. place5 is also set here, but it
			// is overwritten at the step below through setTimelineTitle.
			if(timelineItem.get(3).getLabel() !=null){
				holder.place4.setText(timelineItem.get(3).getLabel());
			}else{
				holder.place4.setText(" ");
			}
			if(timelineItem.get(4).getLabel() !=null){
				holder.place5.setText(timelineItem.get(4).getLabel());
			}else{
				holder.place5.setText(" ");
			}
			// These run after the margin block, so slots 4 and 5 end up VISIBLE whatever that
			// block set; a hidden slot 1 stays INVISIBLE.
			holder.llDownTrack4.setVisibility(View.VISIBLE);
			holder.llDownTrack5.setVisibility(View.VISIBLE);
			holder.llTrack4.setVisibility(View.VISIBLE);
			holder.llTrack5.setVisibility(View.VISIBLE);
			
			if(timelineItem.get(4).getLabel() !=null){
				setTimelineTitle(timelineItem.get(4).getLabel(),holder.place5);
			}else{
				holder.place5.setText(" ");
			}
			
			// Five columns share the row equally, matching the five visible slots.
			holder.llShipmentDetail3.setWeightSum(5);
			holder.llTracking.setWeightSum(5);
			
			RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
			// Adds rule to center the view in the RelativeLayout
			params.addRule(RelativeLayout.CENTER_VERTICAL );
	 
			params.setMargins(timelineMarginLeft, 0, timelineMarginRight, 0); // left, top, right, bottom
	 
			holder.viewtimeline.setLayoutParams(params);
			
			
		
		}
	
		 // The listener captures the position and reads the list only when tapped, so that index
		 // must still exist in the list at tap time.
		 holder.pagerLayout.setOnClickListener(new View.OnClickListener() {
		    	@Override
    	public void onClick(View view) {
				
				loadShipmentDetail(timeLineDetails.get(position).getNum(), timeLineDetails.get(position).getType());

			}
		});
		 
		 
		((ViewPager) container).addView(detailView,0);
		return detailView;
		
	}
	

	/**
	 * Reads the size of the shared list on each call, so after the list changes
	 * notifyDataSetChanged must be called.
	 */
	@Override
	public int getCount() {
		return timeLineDetails.size();
	}
	

	/**
	 * Removes the view that instantiateItem returned for this position.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}



	/**
	 * Identity comparison works because each page's key object is its own root view.
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == ((View) object);
	}
	
	/**
	 * Returning POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page instead of
	 * keeping existing views.
	 */
	@Override   
	public int getItemPosition(Object object) {
	return POSITION_NONE;
	} 

	/**
	 * Holds the looked-up child views of one page so the filling code and the margin helpers can
	 * reach them without repeated lookups.
	 */
	class ShipmentDetailHolder{
		
		LinearLayout llShipmentDetail3;
		TextView shipmentNo,trackingRefNo,shipmentTitle;
		TextView place1,place2,place3,place4,place5;
		LinearLayout pagerLayout,llTracking;
		ImageView track1,track2,track3,track4,track5;
		 LinearLayout  llDownTrack1, llDownTrack2, llDownTrack3,llDownTrack4,llDownTrack5;
		 LinearLayout  llTrack1, llTrack2, llTrack3,llTrack4,llTrack5;
		 View viewtimeline;
		 RelativeLayout timelinePictoLayout;
		ImageView state;
	}
	/**
	 * Method to load the Shipment search for the selected item.
	 * It also initialises and injects the bundle
	 */
	private void loadShipmentDetail(String shipment, String type){
		
		// Records the tapped item as "number::type" on the activity's applicationSdv before
		// navigating.
		HomeFragmentActivity.defaultInstance().applicationSdv.addListReferenceInput(shipment+"::"+type);
		//get id and set according to type
				Config.id = shipment;
				Config.type = type;
				Config.shipmentType = type;
				int stype = 0;
				
				// The type becomes a numeric code: PO is 1, TR is 2, SHP is 0. Any other type also
				// stays 0, and a null type throws, as a String switch does on null.
				switch (type) {
				case "PO":
					stype = 1;
					break;
				
				case "TR":
					stype = 2;
					break;
				case "SHP":
					stype = 0;
					break;
				}
		// The flags and stype travel to the search fragment through the arguments passed to
		// changeFragment.
		Bundle args = new Bundle();
		args.putBoolean("fromSetEvent", false);
		args.putBoolean("fromTimelineHp", true);
		args.putInt("stype", stype);
		
		HomeFragmentActivity
				.defaultInstance()
				.changeFragment(
						HomeFragmentActivity.Fragments.SEARCH_PREDEFINED_QUERY_FRAGMENT, args);
	

	}
	/**
	 * timeline margins for 3 pictos on large screens
	 */
	private void trackerNosThreeX(){
		
		// Large-screen example with width 2048: both ends present gives 2048/14 = 146 per side.
		// picto1 "X" gives left (int)(2048/4.5) = 455 and right 2048/15 = 136. Both "X" gives 455
		// each. picto1, picto3, width and holder must already be set for the page.
		if (!picto1.equals("X") && !picto3.equals("X")) {
			margin = width / 14;
			timelineMarginRight = margin;
			timelineMarginLeft = margin;
		} else if (picto1.equals("X") && !picto3.equals("X")) {
			timelineMarginLeft = (int) (width / 4.5);
			timelineMarginRight = width / 15;
			holder.llDownTrack1.setVisibility(View.INVISIBLE);
			holder.llTrack1.setVisibility(View.INVISIBLE);
		} else if (!picto1.equals("X") && picto3.equals("X")) {
			timelineMarginLeft = width / 15;
			timelineMarginRight = (int) (width / 4.5);
			holder.llDownTrack3.setVisibility(View.INVISIBLE);
			holder.llTrack3.setVisibility(View.INVISIBLE);
		} else {
			margin = (int) (width / 4.5);
			timelineMarginRight = margin;
			timelineMarginLeft = margin;
			holder.llDownTrack1.setVisibility(View.INVISIBLE);
			holder.llTrack1.setVisibility(View.INVISIBLE);
			holder.llDownTrack3.setVisibility(View.INVISIBLE);
			holder.llTrack3.setVisibility(View.INVISIBLE);
		}
		
	}
	/**
	 * timeline margins for 4 pictos on large screens
	 */
	private void trakerNosFourX(){
			// Example with width 1536: both ends present gives 85 per side. One end "X" gives 256
			// on that side and 85 on the other. Both "X" gives 256 each. picto1, picto4, width and
			// holder must already be set for the page.
			if (!picto1.equals("X") && !picto4.equals("X")) {
				margin = width / 18;
				timelineMarginLeft = margin;
				timelineMarginRight = margin;
			} else if (!picto1.equals("X") && picto4.equals("X")) {
				timelineMarginLeft = width / 18;
				timelineMarginRight = width / 6;
				holder.llDownTrack4.setVisibility(View.INVISIBLE);
				holder.llTrack4.setVisibility(View.INVISIBLE);
			} else if (picto1.equals("X") && !picto4.equals("X")) {
				timelineMarginLeft = width / 6;
				timelineMarginRight = width / 18;
				holder.llDownTrack1.setVisibility(View.INVISIBLE);
				holder.llTrack1.setVisibility(View.INVISIBLE);
			} else {
				margin = (width / 6);
				timelineMarginRight = margin;
				timelineMarginLeft = margin;
				holder.llDownTrack1.setVisibility(View.INVISIBLE);
				holder.llTrack1.setVisibility(View.INVISIBLE);
				holder.llDownTrack4.setVisibility(View.INVISIBLE);
				holder.llTrack4.setVisibility(View.INVISIBLE);
			}

	}
	/**
	 * timeline margins for 5 pictos on large screens
	 */
	private void trackerNosFiveX(){
		
			// Example with width 2100: both ends present gives 100 per side. One end "X" gives 262
			// on that side and 105 (width/20) on the other. Both "X" gives 300 each.
			if (!picto1.equals("X") && !picto5.equals("X")) {
				margin = width / 21;
				timelineMarginLeft = margin;
				timelineMarginRight = margin;
				holder.llDownTrack5.setVisibility(View.VISIBLE);
				holder.llTrack5.setVisibility(View.VISIBLE);
				holder.llDownTrack4.setVisibility(View.VISIBLE);
				holder.llTrack4.setVisibility(View.VISIBLE);
			} else if (!picto1.equals("X") && picto5.equals("X")) {
				timelineMarginLeft = width / 20;
				timelineMarginRight = width / 8;
				holder.llDownTrack5.setVisibility(View.INVISIBLE);
				holder.llTrack5.setVisibility(View.INVISIBLE);
			} else if (picto1.equals("X") && !picto5.equals("X")) {
				timelineMarginLeft = width / 8;
				timelineMarginRight = width / 20;
				holder.llDownTrack1.setVisibility(View.INVISIBLE);
				holder.llTrack1.setVisibility(View.INVISIBLE);
			} else {
				margin = (width / 7);
				timelineMarginRight = margin;
				timelineMarginLeft = margin;
				holder.llDownTrack1.setVisibility(View.INVISIBLE);
				holder.llTrack1.setVisibility(View.INVISIBLE);
				holder.llDownTrack5.setVisibility(View.INVISIBLE);
				holder.llTrack5.setVisibility(View.INVISIBLE);
			}
	}
	/**
	 * Each call first makes the image visible, then picks a drawable from the pictogram code and
	 * the item type. "N" and "X" hide it while keeping its space. The same code can mean different
	 * drawables per type, for example "P" in SHP and TR. Unknown codes, and types other than SHP
	 * or TR, leave the image visible with its layout background. A null picto or type throws on
	 * equals.
	 */
	@SuppressLint("NewApi")
	private void setTrackingImage(ImageView imageview,String picto, String type)
	{
		imageview.setVisibility(View.VISIBLE);
		if(type.equals("SHP")){
			if(picto.equals("N")){
				imageview.setVisibility(View.INVISIBLE); //not shown
			}else if(picto.equals("E")){
				imageview.setBackgroundResource(R.drawable.img_shipment_circle_gray);   //expected
			}
			else if(picto.equals("A")){
				imageview.setBackgroundResource(R.drawable.img_shipment_circle_green);  //Actual
			}else if(picto.equals("D")){
				imageview.setBackgroundResource(R.drawable.img_shipment_circle_red);   //delayed
			}else if(picto.equals("P")){
				imageview.setBackgroundResource(R.drawable.img_shipment_circle_partial);   //partial
			}else if(picto.equals("X")){
				imageview.setVisibility(View.INVISIBLE);								//not shown
			}
		}else if(type.equals("TR")){
			if(picto.equals("N")){
				imageview.setVisibility(View.INVISIBLE);			//not shown
			}else if(picto.equals("E")){
				imageview.setBackgroundResource(R.drawable.img_shipment_circle_gray);   //gray
			}
			else if(picto.equals("B")){
				imageview.setBackgroundResource(R.drawable.tr_expectedbefore);       //expected before
			}else if(picto.equals("P")){
				imageview.setBackgroundResource(R.drawable.tr_expectedafter);        //expected after
			}else if(picto.equals("A")){
				imageview.setBackgroundResource(R.drawable.img_shipment_circle_green);   //green
			}else if(picto.equals("S")){
				imageview.setBackgroundResource(R.drawable.tr_actualbefore);              //actual before
			}else if(picto.equals("L")){
				imageview.setBackgroundResource(R.drawable.tr_actualafter);				  //actual after
			}else if(picto.equals("D")){
				imageview.setBackgroundResource(R.drawable.img_shipment_circle_red);      //Red
			}else if(picto.equals("X")){
				imageview.setVisibility(View.INVISIBLE);
			}
		
		}
		
		
	}
	
	/**
	 * seting the place name for the corresponding categories
	 * @param Label
	 * @param textview
	 */
	private void setTimelineTitle(String Label,TextView textview){
		
		if(Label !=null){
			switch (Label) {
			case "ARR":
				textview.setText(context.getResources().getString(R.string.arr));
				break;
			case "DEP":
				textview.setText(context.getResources().getString(R.string.dep));
				break;
			case "LOA":
				textview.setText(context.getResources().getString(R.string.loa));
				break;
			case "DEL":
				textview.setText(context.getResources().getString(R.string.del));
				break;
			case "PCK":
				textview.setText(context.getResources().getString(R.string.pck));
				break;
			case "ULD":
				textview.setText(context.getResources().getString(R.string.uld));
				break;
			case "POD":
				textview.setText(context.getResources().getString(R.string.pod));
				break;
				
			default:
				textview.setText(" ");
				break;
			}
		}else{
			textview.setText(" ");
		}	
	}
	
}
