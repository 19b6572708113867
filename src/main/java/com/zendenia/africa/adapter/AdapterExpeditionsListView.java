/*
 * Binds a list of shipment search results to rows of the listview_recherche_expeditions layout.
 * getView looks up the row's views into a ViewHolder. It then sets a status indicator, a transport
 * pictogram with its label, dates, places and references from the ItemSearchObject at that
 * position. When isTablette is true, seven more fields are filled with the departure and arrival
 * dates, origin, destination, counts and weight, so the inflated layout must contain those ids.
 * The constructor keeps a reference to the caller's list, so later changes to it show up once
 * notifyDataSetChanged is called.
 */
package com.zendenia.africa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendenia.africa.ActivityExpeditions;
import com.zendenia.africa.ApplicationSdv;
import com.zendenia.africa.R;
import com.zendenia.africa.bean.ItemSearchObject;
import com.zendenia.africa.utils.Utils;

import java.util.ArrayList;

public class AdapterExpeditionsListView extends BaseAdapter{

	private LayoutInflater mInflater;
	private ArrayList<ItemSearchObject> mArrayListExpeditions;
	private ApplicationSdv app;
	private boolean isTablette;
	private Context cxt;
	
	public AdapterExpeditionsListView(Context context, ArrayList<ItemSearchObject> arrayListAlertes, boolean isTablette){
		// Cache the LayoutInflate to avoid asking for a new one each time.
		mInflater = LayoutInflater.from(context);
		mArrayListExpeditions = arrayListAlertes;
		this.isTablette = isTablette;
		app = (ApplicationSdv) context.getApplicationContext();
		cxt = context;
	}

	public int getCount() {
		return mArrayListExpeditions.size();
	}

	public Object getItem(int idItem) {
		return mArrayListExpeditions.get(idItem);
	}

	/**
	 * The position doubles as the id, so ids stay stable only while the list order is unchanged.
	 */
	public long getItemId(int idItem) {
		return idItem;
	}

	public View getView(int idItem, View convertView_, ViewGroup parent) {
	
		// A new holder is filled on every call, whether or not the view is recycled, and is stored
		// as the view's tag. The tag is never read back in this adapter.
		ViewHolder viewHolder = new ViewHolder();
		final ItemSearchObject itemSearchObject = mArrayListExpeditions.get(idItem);
		View convertView = convertView_;
		 
		// Only a missing view is inflated. A recycled row keeps its old contents until each setter
		// below overwrites them.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listview_recherche_expeditions, null); 
		} 
		
		viewHolder.statutItem = (ImageView) convertView.findViewById(R.id.idImageViewStatutItem);
		viewHolder.field1 = (TextView) convertView.findViewById(R.id.idTextViewField1);
		viewHolder.field2 = (TextView) convertView.findViewById(R.id.idTextViewField2);
		viewHolder.field3 = (TextView) convertView.findViewById(R.id.idTextViewField3);
		viewHolder.textViewBlLta = (TextView) convertView.findViewById(R.id.idTextViewBlLta);
		viewHolder.idPicto = (ImageView) convertView.findViewById(R.id.idImageViewPicto);
		viewHolder.field4 = (TextView) convertView.findViewById(R.id.idTextViewField4);
		viewHolder.field5 = (TextView) convertView.findViewById(R.id.idTextViewField5);
		viewHolder.field6 = (TextView) convertView.findViewById(R.id.idTextViewField6);
		if(isTablette){
			viewHolder.field7 = (TextView) convertView.findViewById(R.id.idTextViewField7);
			viewHolder.field8 = (TextView) convertView.findViewById(R.id.idTextViewField8);
			viewHolder.field9 = (TextView) convertView.findViewById(R.id.idTextViewField9);
			viewHolder.field10 = (TextView) convertView.findViewById(R.id.idTextViewField10);
			viewHolder.field11 = (TextView) convertView.findViewById(R.id.idTextViewField11);
			viewHolder.field12 = (TextView) convertView.findViewById(R.id.idTextViewField12);
			viewHolder.field13 = (TextView) convertView.findViewById(R.id.idTextViewField13);
		}
		convertView.setTag(viewHolder);
		//set background
		switch (itemSearchObject.getStatutItem()) {
		case 1:
			viewHolder.statutItem.setBackgroundResource(R.drawable.drawable_default_img_temoin_empty);
			break;
		case 2:
			viewHolder.statutItem.setBackgroundResource(R.drawable.drawable_default_img_temoin_mid);
			break;
		case 3:
			viewHolder.statutItem.setBackgroundResource(R.drawable.drawable_default_img_temoin_full);
			break;
		default:
			viewHolder.statutItem.setBackgroundResource(R.drawable.triangle);
			break;
		}
		
		viewHolder.field1.setText(itemSearchObject.getDepartOrArrivee());
			
		// split("T")[0] keeps the text before the first 'T', dropping any time part. The result is
		// passed to Utils.formatDate with "." and wrapped in brackets.
		viewHolder.field2.setText("(" + Utils.formatDate(itemSearchObject.getDateDepartOrArrivee().split("T")[0], ".") + ")");
			
		viewHolder.field3.setText(itemSearchObject.getLieuDepartOrArrivee());
		
		// The pictogram id is turned into a string for the switch. Ids 1 to 7 each pick a drawable
		// and the libelleBLT entry under the same key. Any other id shows the service drawable
		// with the entry under "8".
		String id = itemSearchObject.getIdPicto() + "";
		switch (id) {
		case "1":
			viewHolder.idPicto.setBackgroundResource(R.drawable.plan2);
			viewHolder.textViewBlLta.setText((CharSequence) ActivityExpeditions.libelleBLT(cxt).get("1"));
			break;
		case "2":
			viewHolder.idPicto.setBackgroundResource(R.drawable.bateau);
			viewHolder.textViewBlLta.setText((CharSequence) ActivityExpeditions.libelleBLT(cxt).get("2"));
			break;
		case "3":
			viewHolder.idPicto.setBackgroundResource(R.drawable.cams);
			viewHolder.textViewBlLta.setText((CharSequence) ActivityExpeditions.libelleBLT(cxt).get("3"));
			break;
		case "4":
			viewHolder.idPicto.setBackgroundResource(R.drawable.train);
			viewHolder.textViewBlLta.setText((CharSequence) ActivityExpeditions.libelleBLT(cxt).get("4"));
			break;
		case "5":
			viewHolder.idPicto.setBackgroundResource(R.drawable.contnr);
			viewHolder.textViewBlLta.setText((CharSequence) ActivityExpeditions.libelleBLT(cxt).get("5"));
			break;
		case "6":
			viewHolder.idPicto.setBackgroundResource(R.drawable.colis);
			viewHolder.textViewBlLta.setText((CharSequence) ActivityExpeditions.libelleBLT(cxt).get("6"));
			break;
		case "7":
			viewHolder.idPicto.setBackgroundResource(R.drawable.bateau_avion);
			viewHolder.textViewBlLta.setText((CharSequence) ActivityExpeditions.libelleBLT(cxt).get("7"));
			break;

		default:
			viewHolder.idPicto.setBackgroundResource(R.drawable.service);
			viewHolder.textViewBlLta.setText((CharSequence) ActivityExpeditions.libelleBLT(cxt).get("8"));
			break;
		}
		viewHolder.field4.setText(itemSearchObject.getNumTypeTransport());
		viewHolder.field5.setText(itemSearchObject.getBlLta());
		
		viewHolder.field6.setText(itemSearchObject.getRefClient());

		if(isTablette){
			// A failure in either date, for example a null date hitting split, is printed and
			// skipped, and the remaining tablet fields are still filled. If only the arrival date
			// fails, field7 already holds the new departure date.
			try {
				viewHolder.field7.setText(Utils.formatDate(itemSearchObject.getDateDepart().split("T")[0], "/"));
				viewHolder.field8.setText(Utils.formatDate(itemSearchObject.getDateArrivee().split("T")[0], "/"));				
			} catch (Exception e) {
				e.printStackTrace();
			}
			viewHolder.field9.setText(itemSearchObject.getOrigine());
			viewHolder.field10.setText(itemSearchObject.getDestination());
			viewHolder.field11.setText(String.valueOf(itemSearchObject.getNombreCOnteneur()));
			viewHolder.field12.setText(String.valueOf(itemSearchObject.getNombreColis()));
			viewHolder.field13.setText(itemSearchObject.getPoids());
		}
		
		ImageView imgViewChevron = (ImageView) convertView.findViewById(R.id.idImageViewChevron);
		
		return convertView;
	}

	
	/**
	 * Holds the row's child views. field7 to field13 stay null on phones because they are looked
	 * up only when isTablette is true.
	 */
	public static class ViewHolder {
		ImageView statutItem;
        TextView field1;
        TextView field2;
        TextView field3;
        TextView textViewBlLta;
        ImageView idPicto;
        TextView field4;
        TextView field5;
        TextView field6;
        ImageView imgChevron;
        TextView field7;
        TextView field8;
        TextView field9;
        TextView field10;
        TextView field11;
        TextView field12; 
        TextView field13;
    } 
}
