/*
 * Supplies a ViewPager with one inflated page per agency record, filling names, address, phone,
 * fax and mail and loading the picture with Picasso or a fallback drawable. The map, phone and
 * mail controls each look up the record at the pager's current item when clicked, not the position
 * the page was built for. All of them, like instantiateItem, write that record into the shared
 * agenceData field before reading it. Map opens directions from the app's current location to the
 * agency coordinates, phone opens the dialer, and mail passes the address to Utils.sendEmail.
 */
package com.zendenia.africa.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendenia.africa.R;
import com.zendenia.africa.database.agence.bean.TableAgence;
import com.zendenia.africa.utils.Utils;
import com.zendenia.africa.v2.HomeFragmentActivity;
import com.google.android.gms.maps.model.LatLng;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AgenceDetailAdapter extends PagerAdapter{
	
	/**
	 * Overwritten by every instantiateItem call, so it only ever points at the views of the most
	 * recently built page.
	 */
	AgenceHolder holder;
    
	Context context;
	int resource;
	ArrayList<TableAgence> agenceList ;
	/**
	 * Shared by instantiateItem and all three click listeners; each assigns it before use, so it
	 * holds whichever record was touched last.
	 */
	TableAgence agenceData = new TableAgence();
	int currentPage;
	ViewPager agencePager;

    public AgenceDetailAdapter(Context context,  int resource, 
    		ArrayList<TableAgence> agenceList,int currentPage,ViewPager agencePager) {
        this.context = context;
        this.resource = resource;
        this.agenceList = agenceList;
        this.currentPage = currentPage;
        this.agencePager = agencePager;
       
    }
     
    /**
     * Delegates to PagerAdapter, whose default reports POSITION_UNCHANGED, so notifyDataSetChanged
     * does not rebuild pages already created.
     */
    @Override
    public int getItemPosition(Object object) {
	   return super.getItemPosition(object);
    }
    @Override
    public int getCount() {
    
            return agenceList.size();
    }
   
    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {

            // Each page's key object is its inflated root view, so identity comparison is enough.
            return (arg0 == (View) arg1);
    }
    
	@Override
	public Object instantiateItem(View container, int position) {

		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with no parent; the view is attached to the pager further down by addView.
		final View agenceView = inflater.inflate(resource, null);
		
		holder = new AgenceHolder();
		// ViewHolder
		
		holder.nomAgenceEtablissement = (TextView) agenceView.findViewById(R.id.idTextViewAngenceDetailTitre);
		holder.adresseAgence = (TextView) agenceView.findViewById(R.id.idTextViewAngenceDetailMap);
		holder.telAgence = (TextView) agenceView.findViewById(R.id.idTextViewAngenceDetailTelephone);
		holder.faxAgence = (TextView) agenceView.findViewById(R.id.idTextViewAngenceDetailFax);
		holder.MailAgence = (TextView) agenceView.findViewById(R.id.idTextViewAngenceDetailMail);
		holder.nomAgence = (TextView) agenceView.findViewById(R.id.idTextViewAgenceName);
		holder.imageAgenceMail = (ImageView) agenceView.findViewById(R.id.idImageViewAngenceDetailMail);
		holder.imageSDVLogo = (ImageView) agenceView.findViewById(R.id.idImageViewLogoSDV);
		holder.telButton = (ImageButton) agenceView.findViewById(R.id.idImageButtonAngenceDetailTel);
		holder.mapButton = (ImageButton) agenceView.findViewById(R.id.idImageButtonAngenceDetailMap);
		
		
		// The position comes from the pager and stays within 0..getCount()-1, so it indexes
		// agenceList directly.
		agenceData = agenceList.get(position);
		
		holder.nomAgence.setText(agenceData.getNomEtablissement());
		holder.nomAgenceEtablissement.setText(agenceData.getNomAgence());
		holder.adresseAgence.setText(agenceData.getAdresse());
		holder.telAgence.setText(agenceData.getTel());
		holder.faxAgence.setText(agenceData.getFax());
		holder.MailAgence.setText(agenceData.getMail());
		
		// Only a non-null, non-empty URL goes to Picasso; otherwise the placeholder is set as the
		// background and no image is loaded.
		if(agenceData.getUrlImageAgence() != null && !agenceData.getUrlImageAgence().equalsIgnoreCase(""))
		{
			
			Picasso.with(context)
		    .load(agenceData.getUrlImageAgence())
		    .into(holder.imageSDVLogo);
			
		}
		else
		{
			holder.imageSDVLogo.setBackgroundResource(R.drawable.drawable_agencysheet_img_photo);
		}
		holder.mapButton.setOnClickListener(new View.OnClickListener(){
			@Override
        	public void onClick(View v){
				
				// Reads the pager's current item so the button acts on the visible page, whichever
				// page it was inflated for.
				agenceData = agenceList.get(agencePager.getCurrentItem());
				LatLng source = new LatLng(HomeFragmentActivity.defaultInstance().applicationSdv.getCurrentLatitude(), 
						HomeFragmentActivity.defaultInstance().applicationSdv.getCurrentLongitude());
				// If a coordinate fails to parse, the exception is printed and the value stays
				// 0.0, e.g. latitude "n/a" gives a destination latitude of 0.0.
				double lating = 0.0;
				double loting = 0.0;
				try
				{
					lating = Double.parseDouble(agenceData.getLatitude());			
				}
				catch(NumberFormatException ex)
				{
					ex.printStackTrace();
				}
				try
				{
					loting = Double.parseDouble(agenceData.getLongitude());
				}
				catch(NumberFormatException ex)
				{
					ex.printStackTrace();
				}
		        
				LatLng destination = new LatLng(lating, loting);
				Log.i("FicheAgence", "lat "+lating+" lon "+loting);
				
					// The directions URL joins both points, e.g. saddr=5.3,-4.0&daddr=5.35,-4.01
					// for a device at 5.3,-4.0 and an agency at 5.35,-4.01.
					Intent intent = new Intent(android.content.Intent.ACTION_VIEW, 
					Uri.parse("http://maps.google.com/maps?saddr="+HomeFragmentActivity.defaultInstance().applicationSdv.getCurrentLatitude()+","+HomeFragmentActivity.defaultInstance().applicationSdv.getCurrentLongitude()+"&" +
					"daddr="+lating+","+loting));

			    // Targets the Google Maps activity by explicit package and class name instead of
			    // letting the system choose a handler.
			    intent.setClassName("com.google.android.apps.maps",	"com.google.android.maps.MapsActivity");
			    context.startActivity(intent);
			}
		});
		
		holder.telButton.setOnClickListener(new View.OnClickListener(){
			@Override
        	public void onClick(View v){
				TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				 
		        // Nothing happens on devices whose phone type is NONE; a null or empty number is
		        // also skipped below.
		        if(manager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE){
		        agenceData = agenceList.get(agencePager.getCurrentItem());
		        if(agenceData.getTel() != null){
		          String telno = agenceData.getTel().toString();
		          if(!telno.isEmpty()){
		          String url = "tel:" + telno;
		          // ACTION_DIAL only opens the dialer prefilled with the tel: URI; the user still
		          // places the call.
		          Intent callIntent = new Intent(Intent.ACTION_DIAL);
		          callIntent.setData(Uri.parse(url));
		          context.startActivity(callIntent);
		          }
		        }
		        
		        

				}
			}
		});
		
		holder.imageAgenceMail.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v){
				
				agenceData = agenceList.get(agencePager.getCurrentItem());
				// A null or empty address is ignored; otherwise it is sent as a one-element
				// recipient array, with the two remaining arguments null.
				if (agenceData.getMail() != null && !agenceData.getMail().equals("")){
					Utils.sendEmail(context, new String[]{agenceData.getMail()}, null, null);
				}
			}
		});
	    
		((ViewPager) container).addView(agenceView, 0);

		return agenceView;
	}
	

	
    @Override
    public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
    }
    /**
     * View references for a single page, filled once per instantiateItem.
     */
    class AgenceHolder{
		
    	TextView nomAgenceEtablissement;
    	TextView adresseAgence;
    	TextView telAgence;
    	TextView faxAgence;
    	TextView MailAgence;
    	
    	TextView nomAgence;
    	ImageView imageAgenceMail;
    	
    	ImageView imageSDVLogo;
    	
    	ImageButton telButton;
    	ImageButton mapButton;

	}
}
