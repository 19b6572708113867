/*
 * Renders a list of predefined-query groups, each row a coloured, titled header above a vertical
 * list of that group's query items. getView picks the header text from the group's type code and
 * its colour from its color code, then inflates one child row per item and wires a click that
 * passes the item id and the group type to getShipmentDetail. That method checks the id, runs a
 * remote expedition search through the shared HomeFragmentActivity instance, and on a non-empty
 * JSON result opens the search-result fragment with the raw response; otherwise it shows an alert.
 */
package com.zendenia.africa.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendenia.africa.ActivityBase;
import com.zendenia.africa.R;
import com.zendenia.africa.async.WSListener;
import com.zendenia.africa.extendsview.ProgressDialogSdv;
import com.zendenia.africa.model.PredefinedQueryGroup;
import com.zendenia.africa.model.PredefinedQueryItem;
import com.zendenia.africa.utils.Utils;
import com.zendenia.africa.v2.HomeFragmentActivity;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

public class PredefinedQuerryAdapter extends ArrayAdapter<PredefinedQueryGroup> {
	Context context;
	int resource;
	/**
	 * Same list handed to the superclass; getCount reads its size directly.
	 */
	ArrayList<PredefinedQueryGroup> values;
	/**
	 * Items of the group most recently bound in getView; overwritten on every call, so it only
	 * reflects the last row drawn.
	 */
	ArrayList<PredefinedQueryItem> listValues;
	/**
	 * id and type are set by an item click just before getShipmentDetail runs, so they hold the
	 * last clicked item's values.
	 */
	String id;
	String type;
    /**
     * Minimum trimmed id length required when the user is not connected; checked at the start of
     * getShipmentDetail.
     */
    public static final int CRITERIA_LENGHT = 3;

	public PredefinedQuerryAdapter(Context context, int simpleSpinnerItem, ArrayList<PredefinedQueryGroup> pdq) {

		super(context, simpleSpinnerItem, pdq);
		this.context = context;
		this.resource = simpleSpinnerItem;
		this.values = pdq;
	}

	@Override
	public int getCount() {
		return values.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		PDQGroupHolder holder = null;
		// Recycled rows reuse the holder stored in their tag, so findViewById runs only when a row
		// is first inflated.
		if (row == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			row = inflater.inflate(resource, parent, false);
			holder = new PDQGroupHolder();
			holder.groupHeader = (TextView) row.findViewById(R.id.tv_pdq_title_header);
			holder.pdqListLayout = (LinearLayout) row.findViewById(R.id.ll_pdqLayout);
			row.setTag(holder);
		} else {
			holder = (PDQGroupHolder) row.getTag();
		}
		final PredefinedQueryGroup data = values.get(position);

		listValues = data.getPdq();
		// Type codes "0" to "7" each map to a header title; any other code leaves the text as it
		// was, which on a recycled row is the previous group's title.
		switch (data.getType()) {
		case "0":
			holder.groupHeader.setText(context.getResources().getString(R.string.pdq_no_group));
			break;
		case "1":
			holder.groupHeader.setText(context.getResources().getString(R.string.pdq_home));
			break;
		case "2":
			holder.groupHeader.setText(context.getResources().getString(R.string.pdq_item));
			break;
		case "3":
			holder.groupHeader.setText(context.getResources().getString(R.string.pdq_purchase_order));
			break;
		case "4":
			holder.groupHeader.setText(context.getResources().getString(R.string.pdq_transport_request));
			break;
		case "5":
			holder.groupHeader.setText(context.getResources().getString(R.string.pdq_receipt));
			break;
		case "6":
			holder.groupHeader.setText(context.getResources().getString(R.string.pdq_shipment));
			break;
		case "7":
			holder.groupHeader.setText(context.getResources().getString(R.string.pdq_others));
			break;
		}
		String color = data.getColor();
		// Color codes "1" to "6" pick a header background; any other code falls to light grey.
		switch (color) {
		case "1":
			holder.groupHeader.setBackgroundColor(context.getResources().getColor(R.color.dark_blue)); // blue
			break;
		case "2":
			holder.groupHeader.setBackgroundColor(context.getResources().getColor(R.color.dark_green_pdq));// green
			break;
		case "3":
			holder.groupHeader.setBackgroundColor(context.getResources().getColor(R.color.dark_yellow));// yellow
			break;
		case "4":
			holder.groupHeader.setBackgroundColor(context.getResources().getColor(R.color.light_green_pdq));// light green
			break;
		case "5":
			holder.groupHeader.setBackgroundColor(context.getResources().getColor(R.color.magenta));// pink
			break;
		case "6":
			holder.groupHeader.setBackgroundColor(context.getResources().getColor(R.color.pdq_grey));// grey
			break;
		default:
			holder.groupHeader.setBackgroundColor(context.getResources().getColor(R.color.lgt_gray));// light grey
			break;
		}

		// A recycled row still holds the item views of the group it showed before, so they are
		// cleared first; without this, items would pile up each time the row is rebound.
		holder.pdqListLayout.removeAllViews();
		for (int i = 0; i < listValues.size(); i++) {
			final PredefinedQueryItem itemValue = data.getPdq().get(i);
			System.out.println("XXX listsize" + listValues.size());
			// Inflated with no parent, then added to the group's container on the next line.
			View rowId = LayoutInflater.from(context).inflate(R.layout.custom_predefined, null);

			holder.pdqListLayout.addView(rowId);
			TextView nameTv = (TextView) rowId.findViewById(R.id.tv_name);
			ImageView view = (ImageView) rowId.findViewById(R.id.iv_arrow);
			RelativeLayout bg = (RelativeLayout) rowId.findViewById(R.id.rl_bg);
			System.out.println("Test val: " + listValues.get(i).getLabel() + " - " + data.getType());
			nameTv.setText(itemValue.getLabel());
			// The listener captures the item and the group as final locals, so each row reports
			// its own id and its group's type when tapped.
			bg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					id = itemValue.getId();
					type = data.getType();
					getShipmentDetail(id, type);
					System.out.println("Id :" + id + "Type :" + type);

				}
			});
		}

		return row;
	}

	/**
	 * Checks and runs a search for the clicked item's id. Users who are not connected need at
	 * least CRITERIA_LENGHT characters: an id of "AB" trims to length 2 and triggers the
	 * three-character alert, while a connected user with the same id goes straight on to the
	 * search.
	 */
	void getShipmentDetail(final String id, final String ptype) {
		// Integer.parseInt throws NumberFormatException if the group type is not numeric.
		int type = Integer.parseInt(ptype);
		if (!HomeFragmentActivity.defaultInstance().isUserConnected() && id.trim().length() < CRITERIA_LENGHT) {
			Utils.alert("", context.getResources().getString(R.string.three_caracs_required), context);
		} else if (verifierCriteria()) {

			if (!HomeFragmentActivity.defaultInstance().isUserConnected() && id.equals("")) {

				HomeFragmentActivity.defaultInstance().setPopupMessage(context.getResources().getString(R.string.expedition_msg_num_tracking), false)
						.show();
			} else {

				// Searches with an empty first argument, the item id and zeros for the two numeric
				// arguments; the listener below drives a progress dialog and handles the response.
				HomeFragmentActivity.defaultInstance().expeditionsSearch("", id, 0, 0, new WSListener() {
					ProgressDialogSdv progressDialog = new ProgressDialogSdv(context);

					@Override
					public void onRemoteCallStart() {
						// The dialog is shown, and later dismissed, only while the activity is
						// neither paused nor destroyed; exceptions from show or dismiss are
						// logged, not rethrown.
						if (!(HomeFragmentActivity.defaultInstance().lifeStatut.equals(ActivityBase.LIFE_STATUT.PAUSE) || HomeFragmentActivity
								.defaultInstance().lifeStatut.equals(ActivityBase.LIFE_STATUT.DESTROY))) {

							try {
								progressDialog.show();
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onRemoteCallComplete(Object obj, Exception exceptionNetwork) {

						if (!(HomeFragmentActivity.defaultInstance().lifeStatut.equals(ActivityBase.LIFE_STATUT.PAUSE) || HomeFragmentActivity
								.defaultInstance().lifeStatut.equals(ActivityBase.LIFE_STATUT.DESTROY))) {

							try {
								progressDialog.dismiss();
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						// Only IOException or ClientProtocolException count as network failures
						// and end in the shared network-error popup; any other exception falls
						// through to the response handling below.
						if (exceptionNetwork != null && (exceptionNetwork instanceof IOException || exceptionNetwork instanceof ClientProtocolException)) {
							HomeFragmentActivity.defaultInstance().showPopUpErrorNetWork();
						} else {
							boolean isResults = true;
							JSONObject jsonresult = null;
							JSONObject jsonresultWithRoot = null;

							// A null response produces neither an alert nor navigation.
							if (obj != null) {
								try {
									jsonresultWithRoot = new JSONObject((String) obj);
									jsonresult = jsonresultWithRoot.getJSONObject("root");

									// A result counts only when root.status is 0 and root.totalres
									// is not 0: {"root":{"status":0,"totalres":3}} navigates,
									// while totalres 0 or status 1 ends in the no-shipment alert.
									if (jsonresult != null && jsonresult.getInt("status") == 0) {
										if (jsonresult.getInt("totalres") == 0) {
											isResults = false;
										}
									} else {
										isResults = false;
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}

								// Fall back to a status at the top level when there is no "root" object
								if (jsonresult == null) {
									// Reached when parsing or the "root" lookup threw; a top-level
									// status other than "0" then marks the search as having no
									// results.
									try {
										if (!jsonresultWithRoot.getString("status").equals("0")) {
											isResults = false;
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								if (isResults) {

									// The bundle carries the raw response, the searched id, the
									// group type and a flag marking the search as started from a
									// predefined query.
									Bundle data = new Bundle();
									String json = (String) obj;
									data.putString("json", json);
									data.putString("searchvalue", id);
									data.putString("type", ptype);
									data.putBoolean("isFromPdq", true);
									// Set to 0 on the shared application object before the
									// fragment switch.
									HomeFragmentActivity.defaultInstance().applicationSdv.searchTypeAllOrMore = 0;
									HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.SEARCH_RESULT_FRAGMENT, data);
								} else {
									Utils.alert(context.getResources().getString(R.string.no_shipment_title),
											context.getResources().getString(R.string.no_shipment_text), context);
								}
							}
						}
					}
				});
			}
		} else {
			Utils.alert("", context.getResources().getString(R.string.invalid_criteria), context);
		}

	}
	
	private boolean verifierCriteria() {
		return true;
	}

	/**
	 * Caches a row's header and item container; stored as the row's tag.
	 */
	class PDQGroupHolder {
		TextView groupHeader;
		LinearLayout pdqListLayout;
	}

}
