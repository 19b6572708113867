/*
 * Fetches the list of predefined query groups from the remote service and shows it in a grid on
 * tablets or a list on phones. On the first `onCreateView` it inflates and caches the layout, then
 * calls `getPDQList`. That method hands an empty parameter list and a listener to the host
 * activity's `getPDQ`. The listener shows and dismisses a progress dialog and parses the reply's
 * "root" object into `pdqGroupList`, which `setPDQList` binds through a `PredefinedQuerryAdapter`.
 * `onResume` and `onDestroy` raise and clear the host's `isPredefinedQuery` flag.
 */
package com.zendenia.africa.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.zendenia.africa.ActivityBase;
import com.zendenia.africa.R;
import com.zendenia.africa.adapter.PredefinedQuerryAdapter;
import com.zendenia.africa.async.WSListener;
import com.zendenia.africa.extendsview.ProgressDialogSdv;
import com.zendenia.africa.model.PredefinedQueryGroup;
import com.zendenia.africa.model.PredefinedQueryListItem;
import com.zendenia.africa.utils.Config;
import com.zendenia.africa.v2.HomeFragmentActivity;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

public class PredefinedQuerryFragment extends Fragment {

	ListView querryListView;
	ListView shipmentListView;
	/**
	 * Only one of `shipmentGridView` and `shipmentListView` is assigned, depending on
	 * `Config.isTablet` when the layout is inflated; the other stays null.
	 */
	GridView shipmentGridView;
	ListView purchaseListView;
	ListView transportListView;
	ListView otherListView;
	Gson gson = new Gson();
	/**
	 * Kept across `onCreateView` calls, so returning to this fragment reuses the inflated list
	 * without fetching again.
	 */
	View view;
	PredefinedQuerryAdapter groupAdapter;
	ArrayList<PredefinedQueryGroup> pdqGroupList;
	PredefinedQueryListItem pdqList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The tablet check is cached in `Config` so the branch below can choose between grid and
		// list.
		Config.isTablet=Config.isTablet(getActivity());
		HomeFragmentActivity.defaultInstance().logo
				.setImageResource(R.drawable.logo_link);
		// A reused view must be detached from its old parent first, because Android throws when a
		// view that already has a parent is added to another one.
		if (view != null) {
			if (view.getParent() != null)
				((ViewGroup) view.getParent()).removeView(view);
		} else {

			view = inflater.inflate(R.layout.fragment_predefined_query,
					container, false);
			pdqGroupList = new ArrayList<PredefinedQueryGroup>();
			if (Config.isTablet)
				shipmentGridView = (GridView) view.findViewById(R.id.gv_query);
			else
				shipmentListView = (ListView) view.findViewById(R.id.lv_querry);

			// The fetch happens only on first inflation; later calls return the cached view as it
			// is.
			getPDQList();
		}
		HomeFragmentActivity.defaultInstance().smartBarLayout
				.setVisibility(View.GONE);
		return view;

	}

	@Override
	public void onResume() {
		super.onResume();
		HomeFragmentActivity.defaultInstance().isPredefinedQuery = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		HomeFragmentActivity.defaultInstance().isPredefinedQuery = false;
	}

	/**
	 * `json` is null at this point, so the bundle always carries "{}" together with
	 * `isFromPdq`=true.
	 */
	private void navigateToSearchScreen() {
		Bundle b = new Bundle();
		b.putBoolean("isFromPdq", true);
		String json = null;
		if (json != null) {
			b.putString("json", json);
		} else {
			b.putString("json", "{}");
		}
		HomeFragmentActivity.defaultInstance().changeFragment(
				HomeFragmentActivity.Fragments.SEARCH_PREDEFINED_QUERY_FRAGMENT, b);

	}

	void getPDQList() {

		// No request parameters are added, so the call goes out with an empty list.
		List<NameValuePair> versionReqnameValuePairs = new ArrayList<NameValuePair>();
		HomeFragmentActivity.defaultInstance().getPDQ(versionReqnameValuePairs,
				new WSListener() {
					// The dialog is built when the listener is created, which is inside
					// `getPDQList`, so it is bound to the activity attached at that moment.
					final ProgressDialogSdv progressDialog = new ProgressDialogSdv(
							getActivity());

					@Override
					public void onRemoteCallStart() {
						// The dialog is not shown while the host is paused or destroyed, since
						// showing a window for a non-running activity can throw; any exception is
						// still caught and logged.
						if (!HomeFragmentActivity.defaultInstance()
								.lifeStatut.equals(ActivityBase.LIFE_STATUT.PAUSE)
								&& !HomeFragmentActivity.defaultInstance()
										.lifeStatut
										.equals(ActivityBase.LIFE_STATUT.DESTROY)) {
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
					public void onRemoteCallComplete(Object results,
							Exception exceptionNetwork) {
						// The dismiss uses the same paused/destroyed guard as the show.
						if (!HomeFragmentActivity.defaultInstance()
								.lifeStatut.equals(ActivityBase.LIFE_STATUT.PAUSE)
								&& !HomeFragmentActivity.defaultInstance()
										.lifeStatut
										.equals(ActivityBase.LIFE_STATUT.DESTROY)) {
							try {
								progressDialog.dismiss();
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						// `ClientProtocolException` is itself an `IOException`, so any
						// `IOException` brings up the network popup. Other exceptions fall through
						// to the results check.
						if (exceptionNetwork != null
								&& (exceptionNetwork instanceof IOException || (exceptionNetwork instanceof ClientProtocolException))) {
							HomeFragmentActivity.defaultInstance()
									.showPopUpErrorNetWork();
						} else if (results != null) {
							// Expects a JSON string shaped like {"root":{...}}. A non-String
							// result or a missing "root" key is caught below and only logged.
							String mStrResult = (String) results;
							JSONObject json;
							try {
								json = new JSONObject(mStrResult).getJSONObject("root");
								String strResult = json.toString();
								// The "root" object is parsed again from its text before being
								// passed to `PredefinedQueryListItem`.
								JSONObject jsonResult = new JSONObject(strResult);
								PredefinedQueryListItem pdqListItem = new PredefinedQueryListItem(jsonResult);
								// This replaces the empty list created in `onCreateView`.
								pdqGroupList = pdqListItem.getGroupe();
								setPDQList();

							} catch (JSONException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});

	}

	void setPDQList() {

		// The tablet check runs again here, and it must agree with the one made in `onCreateView`,
		// since only the matching view field was assigned.
		if (Config.isTablet(getActivity())) {
			groupAdapter = new PredefinedQuerryAdapter(getActivity(),
					R.layout.cell_predefined_query, pdqGroupList);
			shipmentGridView.setAdapter(groupAdapter);
		} else {
			groupAdapter = new PredefinedQuerryAdapter(getActivity(),
					R.layout.cell_predefined_query, pdqGroupList);
			shipmentListView.setAdapter(groupAdapter);
		}

	}

}
