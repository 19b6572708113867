/*
 * Lists alerts in two modes set through setEtatListViewAlert. In mode 0 each row shows a chevron;
 * in any other mode each row shows a checkbox. A checkbox toggle records the alert id and type in
 * mCheckedToMark and its id in the app-wide notifListIdModif list. When mIsModifAdapter is true,
 * getView re-checks rows whose ids are in that list. A star is shown on each row whose new_ is not
 * 0, and rows cycle through three background shades.
 */
package com.zendenia.africa.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendenia.africa.ApplicationSdv;
import com.zendenia.africa.R;
import com.zendenia.africa.alerte.AlertObject;
import com.zendenia.africa.alerte.NotifItemObject.ListItem;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterAlertListView extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Only stored and returned here; nothing in this adapter reads it.
	 */
	private boolean mIsMarquerCommeLu = false;
	private ArrayList<ListItem> mArrayListAlertes;
	private ArrayList<ListItem> mArrayListAlertesBackup;
	
	/**
	 * 0 means the normal view with chevrons and no checkboxes; any other value means the selection
	 * view.
	 */
	private int mEtatListViewAlert;
	
	ApplicationSdv applicationSdv = null;
	
	/**
	 * Checked rows are restored from notifListIdModif only while this is true.
	 */
	public boolean mIsModifAdapter = false;
	
	

	/**
	 * Maps the id of each checked alert to its type; entries are added on check and removed on
	 * uncheck.
	 */
	public HashMap<String, String> mListCheckedToMark = new HashMap<String, String>();

	public static class ViewHolder {

		CheckBox checkBox;
		ImageView starIcon;
		/**
		 * Keeps the star's original drawable so it can be put back after an earlier bind cleared
		 * it on a recycled row.
		 */
		Drawable starBackground;
		ImageView alertChevron;
		RelativeLayout conteneur;
		TextView numeroExpedition;
		TextView dernierEvenement;
	}

	public AdapterAlertListView(Context context,
			ArrayList<ListItem> arrayList) {

		mInflater = LayoutInflater.from(context);
		mArrayListAlertes = arrayList;
		
		// The cast requires the application class to be ApplicationSdv, because the shared
		// notifListIdModif list lives there.
		this.applicationSdv = (ApplicationSdv) context.getApplicationContext();

	}


	@Override
	public int getCount() {
		return mArrayListAlertes.size();
	}

	@Override
	public Object getItem(int position) {
		return mArrayListAlertes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ListItem alertObj = mArrayListAlertes.get(position);

		ViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.listview_alertes,null);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.idCheckBoxAlert);
			viewHolder.conteneur = (RelativeLayout) convertView.findViewById(R.id.idLayoutListViewAlert);
			viewHolder.starIcon = (ImageView) convertView.findViewById(R.id.idImageViewStarIcon);
			viewHolder.starBackground = viewHolder.starIcon.getBackground();
			viewHolder.numeroExpedition = (TextView) convertView.findViewById(R.id.idTextViewNumeroExpedition);
			viewHolder.dernierEvenement = (TextView) convertView.findViewById(R.id.idTextViewDernierEvenement);
			viewHolder.alertChevron = (ImageView) convertView.findViewById(R.id.idImageViewAlertChevronRight);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Detaches the old listener before resetting the box, so a recycled row does not report an
		// uncheck for the alert it showed before.
		viewHolder.checkBox.setOnCheckedChangeListener(null);
		viewHolder.checkBox.setChecked(false);

		// Set listener on checkbox
		viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The shared list is created lazily the first time any checkbox changes.
				if (applicationSdv.notifListIdModif == null) {
					applicationSdv.notifListIdModif = new ArrayList<String>();
				}
				
				// Remove from the modified list
				try{
					// Removing the id first means a check adds it exactly once and an uncheck
					// leaves it absent.
					applicationSdv.notifListIdModif.remove(alertObj.id);
				}catch(Exception e){}
				if (isChecked) {
					mListCheckedToMark.put(alertObj.id, alertObj.type);
					applicationSdv.notifListIdModif.add(alertObj.id);
				} else {
					try{
						mListCheckedToMark.remove(alertObj.id);
					}catch(Exception e){}
				}
			}
		});

		// Runs after the new listener is attached, so restoring a check also puts the id in
		// mListCheckedToMark again.
		if (applicationSdv.notifListIdModif != null) {
			if (applicationSdv.notifListIdModif.contains(alertObj.id)&& mIsModifAdapter) {
				viewHolder.checkBox.setChecked(true);
			}
		}
		
		
		// new_ of 0 clears the star; any other value restores the saved drawable.
		if( alertObj.new_ == 0){
			viewHolder.starIcon.setBackgroundDrawable(null);
		
		} else {
			viewHolder.starIcon.setBackgroundDrawable(viewHolder.starBackground);
		}

		// Cycles three shades: positions 0, 3 and 6 are light, 1 and 4 are medium, 2 and 5 are
		// dark.
		if (position % 3 == 0) {
			viewHolder.conteneur.setBackgroundResource(R.drawable.drawable_details_img_cell_light);
		} else if (position % 3 == 1) {
			viewHolder.conteneur.setBackgroundResource(R.drawable.drawable_details_img_cell_medium);
		} else if (position % 3 == 2) {
			viewHolder.conteneur.setBackgroundResource(R.drawable.drawable_details_img_cell_dark);
		}

		if (mEtatListViewAlert == 0) {
			viewHolder.checkBox.setVisibility(View.GONE);
			
		} else {
			viewHolder.checkBox.setVisibility(View.VISIBLE);
		}

		viewHolder.numeroExpedition.setText(alertObj.field1);
		viewHolder.dernierEvenement.setText(alertObj.field2);
		
		if (mEtatListViewAlert == 0) {
			viewHolder.alertChevron.setVisibility(View.VISIBLE);
		} else {
			viewHolder.alertChevron.setVisibility(View.GONE);
		}

		return convertView;
	}
	
	public void setEtatListViewAlert(int etat) {
		mEtatListViewAlert = etat;
	}
	
	/**
	 * Sets new_ to 1 on every item, which shows the star on each row after the refresh; checkbox
	 * state is not changed.
	 */
	public void checkedAll() {
		for (int i = 0; i < getCount(); i++) {
			mArrayListAlertes.get(i).new_ = 1;
		}
		notifyDataSetChanged();
	}
	

	public boolean getMarquerCommeLu() {
		return mIsMarquerCommeLu;
	}

	public void setMarquerCommeLu(boolean isMarquerCommeLu) {
		mIsMarquerCommeLu = isMarquerCommeLu;
	}

	public ArrayList<ListItem> setOldData() {
		return mArrayListAlertesBackup;
	}
	 
	/**
	 * Returns the same list the adapter displays, not a copy.
	 */
	public ArrayList<ListItem> setNewData() {
		return mArrayListAlertes;
	}

	/**
	 * Builds a new list in which every alert is replaced by its clone, so changes to the result do
	 * not reach the source items.
	 */
	public ArrayList<AlertObject> copyFrom(ArrayList<AlertObject> alerteList) {
		ArrayList<AlertObject> temp = new ArrayList<AlertObject>();
		for (AlertObject alerte : alerteList) {
			temp.add((AlertObject) alerte.clone());
		}

		return temp;
	}
	
	public boolean test() {
		return mArrayListAlertes.get(0) == mArrayListAlertesBackup.get(0);
	}

}
