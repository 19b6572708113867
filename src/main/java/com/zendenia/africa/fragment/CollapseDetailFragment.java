/*
 * Shows the detail of one package group of the shipment held by the home activity: a title with
 * the shipment number, a pictogram picked from the shipment details, and a pager over the packages
 * of the group chosen by the "position" argument. The view is inflated and filled only on the
 * first onCreateView. On later calls the same view is detached from its old parent and returned
 * unchanged, so the data it shows is not refreshed. The chosen pictogram's drawable is also stored
 * in the shared Config.shipmentPicto, and onResume changes which of the activity's bars and
 * buttons are visible.
 */
package com.zendenia.africa.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendenia.africa.R;
import com.zendenia.africa.adapter.CollapseDetailPagerAdapter;
import com.zendenia.africa.bean.shipment.Shipment;
import com.zendenia.africa.bean.shipment.ShipmentColUc;
import com.zendenia.africa.utils.Config;
import com.zendenia.africa.v2.HomeFragmentActivity;

public class CollapseDetailFragment extends Fragment
{

	/**
	 * Kept across onCreateView calls so that a fragment coming back from the back stack reuses its
	 * inflated view instead of building it again.
	 */
	View collapseDetailView;
	Bundle arguments;
	ViewPager listDetailPager;

	Shipment mShipment;
	TextView shipmentTitle,shipmentNo;
	String photoId;
	ImageView img;


	/**
	 * Index into the shipment's list of package groups, read from the "position" argument; it
	 * picks which group's packages the pager shows.
	 */
	int colisPosition;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{

		super.onCreateView(inflater, container, savedInstanceState);

		arguments = getArguments();
		// The fragment must have been given arguments, or this line throws; a missing "position"
		// key yields 0, the first group.
		colisPosition = arguments.getInt("position");

		// A view can have only one parent, so a reused view is first removed from the container it
		// was attached to before it is returned again.
		if (collapseDetailView != null)
		{
			ViewGroup parent = (ViewGroup) collapseDetailView.getParent();
			if (parent != null)
			{
				parent.removeView(collapseDetailView);
			}
		}
		else
		{
			collapseDetailView = inflater.inflate(
					R.layout.fragment_collapse_detail, container,
					false);
			
			listDetailPager = (ViewPager) collapseDetailView
					.findViewById(R.id.collapsepagerdetail);

			shipmentTitle = (TextView) collapseDetailView.findViewById(R.id.tv_shipment_title);

			shipmentNo = (TextView) collapseDetailView.findViewById(R.id.tv_shipment_no);
			img= (ImageView) collapseDetailView.findViewById(R.id.iv_shipment_picto);

            // The shipment comes from the activity's expandable view, not from the arguments, so
            // it is whatever shipment that view holds when this view is first built.
            mShipment= HomeFragmentActivity.defaultInstance()
                    .activityExpeditionsExpandableView.mShippment;

			shipmentTitle.setText(getActivity().getResources().getString(R.string.shipno_title));
			// Adds the degree sign directly after the localized title text.
			shipmentTitle.append("\u00b0");

			// With no shipment, the number, pictogram and pager stay as inflated and the pager
			// gets no adapter.
			if(mShipment != null) {

				shipmentNo.setText(mShipment.getId());
				if(HomeFragmentActivity.defaultInstance().applicationSdv!=null&&
						HomeFragmentActivity.defaultInstance().applicationSdv.searchExpeditionItemObjectToShippment!=null) {
                    photoId= "" + HomeFragmentActivity.defaultInstance()
                            .applicationSdv.searchExpeditionItemObjectToShippment.getIdPicto();
                }
                // The first details field holds a code, and each code from "1" to "7" selects its
                // own pictogram; any other value falls through to the default case.
                photoId=   mShipment.getDetails().getField1();
				img.setVisibility(View.VISIBLE);

				switch (photoId){

					case "1":
						try {

							img.setImageResource(R.drawable.plan2);
							Config.shipmentPicto=R.drawable.plan2;

						}catch (Exception evv ){
							evv.printStackTrace();
						}
						break;

					case "2":
						try {
							img.setImageResource(R.drawable.bateau);
							Config.shipmentPicto=R.drawable.bateau;

						}catch (Exception ev){
							ev.printStackTrace();
						}
						break;
					case "3":
						try {
							img.setImageResource(R.drawable.cams);
							Config.shipmentPicto=R.drawable.cams;

						}catch (Exception ev){
							ev.printStackTrace();
						}
						break;

					case "4":
						try {
							img.setImageResource(R.drawable.train);
							Config.shipmentPicto=R.drawable.train;

						}catch (Exception ev){
							ev.printStackTrace();
						}
						break;
					case "5":
						try {
							img.setImageResource(R.drawable.contnr);
							Config.shipmentPicto=R.drawable.contnr;

						}catch (Exception ev){
							ev.printStackTrace();
						}
						break;
					case "6":
						try {
							img.setImageResource(R.drawable.colis);
							Config.shipmentPicto=R.drawable.colis;

						}catch (Exception ev){
							ev.printStackTrace();
						}
						break;
					case "7":
						try {
							img.setImageResource(R.drawable.bateau_avion);
							Config.shipmentPicto=R.drawable.bateau_avion;

						}catch (Exception ev){
							ev.printStackTrace();
						}
						break;

					// Unknown codes still set a drawable and record it in Config, but hide the
					// image while keeping its layout space (INVISIBLE, not GONE).
					default:
						try {
							img.setImageResource(R.drawable.service);
							img.setVisibility(View.INVISIBLE);
							Config.shipmentPicto=R.drawable.service;

						}catch (Exception ev){
							ev.printStackTrace();
						}


				}


				// Both branches build the same adapter over the selected group's packages; only
				// the last flag differs, true on tablets and false on phones.
				if(HomeFragmentActivity.isTablet(getActivity())){

					// get(colisPosition) throws if the position is outside the list, and the cast
					// requires the list's elements to be ShipmentColUc.
					CollapseDetailPagerAdapter pagerAdapter = new CollapseDetailPagerAdapter(
							getActivity(),R.layout.cell_collapase_package_detail,
							((ShipmentColUc) mShipment.getListShipmentColUcs().get(colisPosition)).getColis(),
							listDetailPager,
							true);

					listDetailPager.setAdapter(pagerAdapter);


				}else{

					CollapseDetailPagerAdapter pagerAdapter = new CollapseDetailPagerAdapter(
							getActivity(),R.layout.cell_collapase_package_detail,
							((ShipmentColUc) mShipment.getListShipmentColUcs().get(colisPosition)).getColis(),
							listDetailPager,
							false);

					listDetailPager.setAdapter(pagerAdapter);

				}

			}


		}
		return collapseDetailView;
	}

	/**
	 * Runs on every return to this screen, so the bar changes are reapplied even when the view is
	 * reused: the smart bar is hidden and the home and back buttons are shown.
	 */
	@Override
	public void onResume()
	{
		super.onResume();

		HomeFragmentActivity.defaultInstance().smartBarLayout.setVisibility(View.GONE);
        HomeFragmentActivity.defaultInstance().homeButton.setVisibility(View.VISIBLE);
        HomeFragmentActivity.defaultInstance().backButton.setVisibility(View.VISIBLE);


	}
}
