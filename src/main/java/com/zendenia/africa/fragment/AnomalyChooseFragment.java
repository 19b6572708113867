/*
 * Shows a searchable, sectioned list of status choices for a scanned code and passes on the chosen
 * title, code and family. onCreateView reads the scan arguments, derives BAL or BLX from the
 * code's first pipe field, fills one or two sections from string resources, and wires a prefix
 * filter and a click handler. A click resets the checked flags and marks the chosen row. It then
 * does one of three things: opens the anomaly detail screen, hands the choice back to the photo
 * upload fragment and pops the back stack, or, for several codes, opens detail for the first code
 * not yet updated. Shared state lives in Config and in the host activity's photoUploadFragment,
 * while flashCodeValidation and setDataOnCompleteWs ask the web service about one code and record
 * whether it returned shipment details.
 */
package com.zendenia.africa.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.zendenia.africa.R;
import com.zendenia.africa.adapter.AnomalyStatusAdapter;
import com.zendenia.africa.adapter.SeperatedListAdapter;
import com.zendenia.africa.async.WSListener;
import com.zendenia.africa.bean.shipment.Shipment;
import com.zendenia.africa.bean.shipment.ShipmentColUc;
import com.zendenia.africa.bean.shipment.ShipmentEvent;
import com.zendenia.africa.bean.shipment.ShipmentIntervenant;
import com.zendenia.africa.bean.shipment.ShipmentTimeLine;
import com.zendenia.africa.extendsview.ProgressDialogSdv;
import com.zendenia.africa.model.AnomalyListItem;
import com.zendenia.africa.utils.Config;
import com.zendenia.africa.utils.LogSdv;
import com.zendenia.africa.v2.HomeFragmentActivity;
import com.zendenia.africa.v2.HomeFragmentActivity.Fragments;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnomalyChooseFragment extends Fragment {

	/**
	 * Root view inflated in onCreateView and returned to the framework.
	 */
	View eventView;
	String[] mainStatusMenuList;
	String[] otherStatusList;
	ListView mainStatusList;
	EditText searchEvent;
	String type;
	/**
	 * Codes and families run parallel to mainStatusMenuList: index i of each array belongs to the
	 * same row.
	 */
	String[] mainStatusCODE;
	String[] mainStatusFAM;
	String[] otherStatusCODE;
	String[] otherStatusFAM;
	/**
	 * Full unfiltered rows; the search filter reads these and never changes them, so clearing the
	 * search restores every row.
	 */
	ArrayList<AnomalyListItem> anomalyList;
	ArrayList<AnomalyListItem> othersList;
	AnomalyStatusAdapter anomalyAdapter;
	AnomalyStatusAdapter othersListAdapter;
	/**
	 * Rebuilt on every search keystroke; holds one section for BAL and two otherwise, each
	 * preceded by its own header row.
	 */
	SeperatedListAdapter sectionAdapter;
	/**
	 * Prefix matches for the current search text; once the user types, the adapters wrap these
	 * lists instead of the full ones.
	 */
	ArrayList<AnomalyListItem> suggestedAnomalyList;
	ArrayList<AnomalyListItem> suggestedOtherList;
	/**
	 * mainStatusListSize is the row count of the first section as currently shown, and the click
	 * handler uses it to tell main rows from other rows.
	 */
	int textLength, mainStatusListSize, otherStatusListSize;
	String[] sectionHeaders;
	String sousType;
	/**
	 * The chosen row's title, code and family, overwritten on each click and copied into the
	 * outgoing bundle.
	 */
	String eventTitle, eventCode, eventFam;
	/**
	 * One flag per main row and per other row; the build loops index these directly, so the SHP
	 * status arrays must have at most five entries and other_status at most seventeen.
	 */
	boolean[] mainStatusCheckedBLX = new boolean[5];
	boolean[] otherStatusCheckedBLX = new boolean[17];
	/**
	 * Stays -1 only when the fragment has no arguments.
	 */
	int flashPosition = -1;
	/**
	 * getString returns null when the key is missing, which the non-empty check in onCreateView
	 * also covers.
	 */
	String scanResult = "";
	String eventStatus;
	/**
	 * Filled by setDataOnCompleteWs only when the response has details; flashCodeValidation clears
	 * it before each parse.
	 */
	Shipment shipment;
	/**
	 * Arguments for the next fragment: filled in onCreateView with the scan context and, on click,
	 * with the chosen event.
	 */
	Bundle bundle;
	public boolean fromShippment = false;
	/**
	 * When set, checked flags and the chosen event are read from and written to the host's
	 * photoUploadFragment instead of this fragment.
	 */
	public boolean isFromPic = false;
	public boolean isFromMenu = false;
	public boolean isMuiltyQr;
	public boolean isSingleQr;
	ArrayList<ShipmentEvent> eventList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated without a parent; the fragment manager attaches the returned view.
		eventView = inflater.inflate(R.layout.fragment_choose_anomaly, null);
		bundle = new Bundle();
		Bundle arguments = getArguments();
		if(arguments!=null){
			scanResult = arguments.getString("flash_code");
			// getInt returns 0 when the key is absent, so with arguments present flashPosition is
			// never left at -1.
			flashPosition = arguments.getInt("flashPosition");
			fromShippment = arguments.getBoolean("fromShipmentDetail");
			// These boolean reads default to false when the key is absent.
			isMuiltyQr = arguments.getBoolean("forMulityQR",false);
			isFromPic = arguments.getBoolean("frompic",false);
			isFromMenu = arguments.getBoolean("frommenu",false);
			isSingleQr = arguments.getBoolean("isSingleQr",false);
			
			System.out.println("xx isMultiQr: " + isMuiltyQr + "- " + flashPosition);
			System.out.println("xx isSingleQr: " + isSingleQr);
			
			// Carry the scan context forward so the detail screen knows which code it is handling.
			bundle.putInt("flashPosition", flashPosition);
			bundle.putBoolean("forMulityQR", isMuiltyQr);
			bundle.putBoolean("isSingleQr", isSingleQr);
			
			if(isSingleQr){
				String qrCode = arguments.getString("qrCode");
				bundle.putString("qrCode", qrCode);
				System.out.println("xx isSingleQr: " + isSingleQr + " - " + qrCode);
			}
		}
		
		// Resize mode lets the list shrink above the keyboard while searching; onDestroyView
		// restores pan mode.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// For a batch of codes the current code comes from the shared list at flashPosition,
		// replacing any flash_code argument.
		if(isMuiltyQr){
			scanResult = Config.multiFlashCode.get(flashPosition);
		}
		if(scanResult != null && !scanResult.equals("")){
			String tpe = "";
			System.out.println("xx value " + scanResult);
			// Whitespace is removed before splitting, so "A02 | x" reads as type "A02" with one
			// more field "x".
			scanResult = scanResult.replaceAll("\\s","");
			System.out.println("xx value " + scanResult);
			// The pattern needs at least four pipe-separated fields. Fewer fields leave shp empty.
			String [] value = scanResult.split("\\|");
			String typeCode = value[0];
			// Any code not listed, including an empty first field, falls back to BLX. Example:
			// "A03|1|2|3" gives BAL, "Z9|1" gives BLX.
			switch (typeCode) {
			case "A01":
				tpe = "BLX";
				break;

			case "A02":
				tpe = "BAL";
				break;
			case "A03":
				tpe = "BAL";
				break;
			case "A04":
				tpe = "BAL";
				break;
			case "A05":
				tpe = "BLX";
				break;
			case "A06":
				tpe = "BLX";
				break;
			case "A07":
				tpe = "BAL";
				break;
			default:
				tpe = "BLX";
				break;
			}
			type = tpe;
			// Stored globally so a later opening without a scan reuses the same type.
			Config.smartMenuType = tpe;
			String shp = "";
			try {
				shp = value[1] + "/" + value[2] + "/" + value[3];
			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
			}
		} else {
			// No scan: reuse the type set by the last scan.
			type = Config.smartMenuType;
		}

		mainStatusList = (ListView) eventView.findViewById(R.id.lv_main_anomaly);
		searchEvent = (EditText) eventView.findViewById(R.id.et_anomaly);
		suggestedAnomalyList = new ArrayList<AnomalyListItem>();
		suggestedOtherList = new ArrayList<AnomalyListItem>();
		// Other status titles are loaded for every type, but only the non-BAL branches turn them
		// into rows.
		otherStatusList = getActivity().getResources().getStringArray(R.array.other_status);
		othersList = new ArrayList<AnomalyListItem>();
		sectionHeaders = getActivity().getResources().getStringArray(R.array.section_headers);
		mainStatusList.setItemsCanFocus(false);
		anomalyList = new ArrayList<AnomalyListItem>();
		sousType = Config.sousType;
		if (type != null) {
			// BAL shows a single section with no checked state restored; othersList stays empty,
			// so the filter also keeps one section.
			if (type.equals("BAL")) {
				mainStatusMenuList = getActivity().getResources().getStringArray(R.array.event_main_status);
				mainStatusCODE = getActivity().getResources().getStringArray(R.array.event_main_status_code);
				mainStatusFAM = getActivity().getResources().getStringArray(R.array.event_main_status_fam);
				for (int i = 0; i < mainStatusMenuList.length; i++) {
					AnomalyListItem listItem = new AnomalyListItem();
					listItem.setListTitle(mainStatusMenuList[i]);
					listItem.setListFam(mainStatusFAM[i]);
					listItem.setListCode(mainStatusCODE[i]);
					listItem.setChecked(false);
					anomalyList.add(listItem);
				}

				mainStatusListSize = anomalyList.size();
				anomalyAdapter = new AnomalyStatusAdapter(getActivity(),
						R.layout.cell_main_anomalylist, anomalyList);
				sectionAdapter = new SeperatedListAdapter(getActivity());
				sectionAdapter.addSection(sectionHeaders[0], anomalyAdapter);
				mainStatusList.setAdapter(sectionAdapter);
			} else if (type.equals("BLX")) {
				mainStatusMenuList = getActivity().getResources().getStringArray(R.array.event_SHP_main_status);
				mainStatusCODE = getActivity().getResources().getStringArray(R.array.event_SHP_eventCode);
				mainStatusFAM = getActivity().getResources().getStringArray(R.array.event_SHP_eventFam);
				for (int i = 0; i < mainStatusMenuList.length; i++) {
					AnomalyListItem listItem = new AnomalyListItem();
					listItem.setListTitle(mainStatusMenuList[i]);
					listItem.setListFam(mainStatusFAM[i]);
					listItem.setListCode(mainStatusCODE[i]);
					if(!isFromPic){
						listItem.setChecked(mainStatusCheckedBLX[i]);
					} else {
						listItem.setChecked(HomeFragmentActivity.defaultInstance().photoUploadFragment.mainStatusCheckedBLX[i]);
					}
					anomalyList.add(listItem);
				}
				otherStatusCODE = getActivity().getResources().getStringArray(R.array.other_status_code);
				otherStatusFAM = getActivity().getResources().getStringArray(R.array.other_status_fam);
				for (int j = 0; j < otherStatusList.length; j++) {
					AnomalyListItem otherListItem = new AnomalyListItem();
					otherListItem.setListTitle(otherStatusList[j]);
					otherListItem.setListCode(otherStatusCODE[j]);
					otherListItem.setListFam(otherStatusFAM[j]);
					if(!isFromPic){
						otherListItem.setChecked(otherStatusCheckedBLX[j]);
					} else {
						otherListItem.setChecked(HomeFragmentActivity.defaultInstance().photoUploadFragment.otherStatusCheckedBLX[j]);
					}
					othersList.add(otherListItem);
				}
				mainStatusListSize = anomalyList.size();
				otherStatusListSize = othersList.size();
				othersListAdapter = new AnomalyStatusAdapter(getActivity(),
						R.layout.cell_main_anomalylist, othersList);
				anomalyAdapter = new AnomalyStatusAdapter(getActivity(),
						R.layout.cell_main_anomalylist, anomalyList);
				sectionAdapter = new SeperatedListAdapter(getActivity());
				sectionAdapter.addSection(sectionHeaders[0], anomalyAdapter);
				sectionAdapter.addSection(sectionHeaders[1], othersListAdapter);
				mainStatusList.setAdapter(sectionAdapter);
			} else {
				mainStatusMenuList = getActivity().getResources().getStringArray(R.array.event_SHP_main_status);
				mainStatusCODE = getActivity().getResources().getStringArray(R.array.event_SHP_eventCode);
				mainStatusFAM = getActivity().getResources().getStringArray(R.array.event_SHP_eventFam);
				for (int i = 0; i < mainStatusMenuList.length; i++) {
					AnomalyListItem listItem = new AnomalyListItem();
					listItem.setListTitle(mainStatusMenuList[i]);
					listItem.setListFam(mainStatusFAM[i]);
					listItem.setListCode(mainStatusCODE[i]);
					if(!isFromPic){
						listItem.setChecked(mainStatusCheckedBLX[i]);
					} else {
						listItem.setChecked(HomeFragmentActivity.defaultInstance().photoUploadFragment.mainStatusCheckedBLX[i]);
					}
					anomalyList.add(listItem);
				}
				otherStatusCODE = getActivity().getResources().getStringArray(R.array.other_status_code);
				otherStatusFAM = getActivity().getResources().getStringArray(R.array.other_status_fam);
				for (int j = 0; j < otherStatusList.length; j++) {
					AnomalyListItem otherListItem = new AnomalyListItem();
					otherListItem.setListTitle(otherStatusList[j]);
					otherListItem.setListCode(otherStatusCODE[j]);
					otherListItem.setListFam(otherStatusFAM[j]);
					if(!isFromPic){
						otherListItem.setChecked(otherStatusCheckedBLX[j]);
					} else {
						otherListItem.setChecked(HomeFragmentActivity.defaultInstance().photoUploadFragment.otherStatusCheckedBLX[j]);
					}
					othersList.add(otherListItem);
				}
				othersListAdapter = new AnomalyStatusAdapter(getActivity(),
						R.layout.cell_main_anomalylist, othersList);
				anomalyAdapter = new AnomalyStatusAdapter(getActivity(),
						R.layout.cell_main_anomalylist, anomalyList);
				mainStatusListSize = anomalyList.size();
				otherStatusListSize = othersList.size();
				sectionAdapter = new SeperatedListAdapter(getActivity());
				sectionAdapter.addSection(sectionHeaders[0], anomalyAdapter);
				sectionAdapter.addSection(sectionHeaders[1], othersListAdapter);
				mainStatusList.setAdapter(sectionAdapter);
			}
		}
		
		// The filter swaps in new adapters on each change rather than filtering the existing ones
		// in place.
		searchEvent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Matching is a case-insensitive prefix test: "ab" matches a title "ABC" but not
				// "XAB". Empty text has length zero and matches every row.
				textLength = searchEvent.getText().toString().length();
				suggestedAnomalyList.clear();
				suggestedOtherList.clear();
				for (int i = 0; i < anomalyList.size(); i++) {
					// The length check keeps subSequence within the title; a search longer than a
					// title skips that row.
					if (textLength <= anomalyList.get(i).getListTitle()
							.length()) {
						if (searchEvent
								.getText()
								.toString()
								.equalsIgnoreCase(
										(String) anomalyList
												.get(i)
												.getListTitle()
												.subSequence(0, textLength))) {
							// Skips a row already present in the suggestions.
							if (!suggestedAnomalyList.contains(anomalyList
									.get(i))) {
								suggestedAnomalyList.add(anomalyList.get(i));
							}

						}
					}
				}

				if (othersList != null) {
					if (!othersList.isEmpty()) {
						for (int i = 0; i < othersList.size(); i++) {
							if (textLength <= othersList.get(i).getListTitle()
									.length()) {
								if (searchEvent
										.getText()
										.toString()
										.equalsIgnoreCase(
												(String) othersList
														.get(i)
														.getListTitle()
														.subSequence(
																0,
																textLength))) {
									if (!suggestedOtherList.contains(othersList
											.get(i))) {
										suggestedOtherList.add(othersList
												.get(i));
									}

								}
							}
						}
					}
				}
				// Updated to the filtered count so click positions map into the filtered adapter.
				mainStatusListSize = suggestedAnomalyList.size();
				// anomalyAdapter now wraps the suggestions, so clicks read the filtered rows, not
				// the full list.
				anomalyAdapter = new AnomalyStatusAdapter(getActivity(),
						R.layout.cell_main_anomalylist, suggestedAnomalyList);
				// Two sections appear whenever there are other rows at all, even if none of them
				// match the text.
				if (othersList != null) {
					if (!othersList.isEmpty()) {
						othersListAdapter = new AnomalyStatusAdapter(
								getActivity(),
								R.layout.cell_main_anomalylist,
								suggestedOtherList);
						otherStatusListSize = suggestedOtherList.size();
						sectionAdapter = new SeperatedListAdapter(getActivity());
						sectionAdapter.addSection(sectionHeaders[0],
								anomalyAdapter);
						sectionAdapter.addSection(sectionHeaders[1],
								othersListAdapter);
						mainStatusList.setAdapter(sectionAdapter);
					} else {
						sectionAdapter = new SeperatedListAdapter(getActivity());
						sectionAdapter.addSection(sectionHeaders[0],
								anomalyAdapter);
						mainStatusList.setAdapter(sectionAdapter);
					}
				} else {
					sectionAdapter = new SeperatedListAdapter(getActivity());
					sectionAdapter.addSection(sectionHeaders[0], anomalyAdapter);
					mainStatusList.setAdapter(sectionAdapter);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// The search key only hides the keyboard; returning false lets the editor run its default
		// handling as well.
		searchEvent.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionID,
					KeyEvent event) {
				if (actionID == EditorInfo.IME_ACTION_SEARCH) {
					HomeFragmentActivity.defaultInstance().hideKeyBoard();
					return false;
				}
				return false;
			}
		});

		mainStatusList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clear every flag first so only the clicked row ends up checked.
				if(!isFromPic){
					initializeCheckedValues();
				} else {
					HomeFragmentActivity.defaultInstance().photoUploadFragment.initializeCheckedValues();
				}
				// Positions include one header row per section
				if (position < mainStatusListSize + 1) {
					// Main rows occupy positions 1 to mainStatusListSize, so position p is item
					// p-1. Example: with 5 main rows, position 3 is item 2.
					eventTitle = anomalyAdapter.getItem(position - 1).getListTitle();
					eventCode = anomalyAdapter.getItem(position - 1).getListCode();
					eventFam = anomalyAdapter.getItem(position - 1).getListFam();
					if(!isFromPic){
						mainStatusCheckedBLX[position - 1] = true;
					} else {
						HomeFragmentActivity.defaultInstance().photoUploadFragment.mainStatusCheckedBLX[position - 1] = true;
					}
				} else {
					// Position mainStatusListSize+1 is the second header, and other rows start
					// after it. Example: with 5 main rows, position 8 is other item 1.
					if (position >= mainStatusListSize + 2) {
						int othersListPosition = position
								- (mainStatusListSize + 2);
						eventTitle = othersListAdapter.getItem(
								othersListPosition).getListTitle();
						eventCode = othersListAdapter.getItem(
								othersListPosition).getListCode();
						eventFam = othersListAdapter.getItem(
								othersListPosition).getListFam();
						if(!isFromPic){
							otherStatusCheckedBLX[othersListPosition] = true;
						} else {
							HomeFragmentActivity.defaultInstance().photoUploadFragment.otherStatusCheckedBLX[othersListPosition] = true;
						}
					}
				}
				
				// A missing key reads as false downstream, so it is put only when true.
				if(isFromMenu){
					bundle.putBoolean("frommenu", isFromMenu);
				}
				bundle.putString("anomalytitle", eventTitle);
				bundle.putString("evtCod", eventCode);
				bundle.putString("evtFam", eventFam);
				// The loop bound is the status list size, while flashEventUpdate and
				// multiFlashCode are indexed with the same i, so both must be at least as long.
				int size = Config.flashCodeStatus.size();
				System.out.println("xx position: " + position);
				System.out.println("xx flashCodeStatus: " + Config.flashCodeStatus.toString() + " - " + Config.flashEventUpdate.toString());
				System.out.println("xx flashEventUpdate: " + Config.flashEventUpdate.toString());
				System.out.println("xx multiFlashCode: " + Config.multiFlashCode.toString());
				// Batch mode opens detail for the first code whose update flag is still
				// notYetUpdate, replacing flashPosition and flash_code; if none is pending, no
				// screen opens.
				if(isMuiltyQr){
					System.out.println("xx multi QR");
					if(size != 0){
						for( int i = 0; i < size; i++ ){
							if(Config.flashEventUpdate.get(i).intValue() == Config.notYetUpdate){
								System.out.println("xx true");
								bundle.putInt("flashPosition", i);
								bundle.putString("flash_code", Config.multiFlashCode.get(i));
								// getEventType also resets Config.smartMenuType to that code's
								// type.
								Config.EVENT_TYPE = getEventType(Config.multiFlashCode.get(i));
								Config.flashCodeStatus.set(i, Config.invalid);
								bundle.putBoolean("forMulityQR", true);
								HomeFragmentActivity.defaultInstance().changeFragment(Fragments.ANOMALY_DETAIL, bundle);
								break;
							}
						}
					}
				} else {
					// Photo flow: the choice goes straight into the photo upload fragment's
					// fields, then this screen is popped to return there.
					if (isFromPic) {
						HomeFragmentActivity.defaultInstance().photoUploadFragment.eventTitle = eventTitle;
						HomeFragmentActivity.defaultInstance().photoUploadFragment.field2 = eventFam;
						HomeFragmentActivity.defaultInstance().photoUploadFragment.field3 = eventCode;

						dismissAnomalyForPic();
					} else {
						HomeFragmentActivity.defaultInstance().changeFragment(Fragments.ANOMALY_DETAIL, bundle);

					}
				}
			}
		});
		// The host's smart bar is hidden while choosing.
		HomeFragmentActivity.defaultInstance().smartBarLayout.setVisibility(LinearLayout.GONE);
		return eventView;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Pops the top back stack entry, returning to the screen that opened this one.
	 */
	private void dismissAnomalyForPic(){
		getFragmentManager().popBackStack();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Hide the keyboard and restore pan mode, undoing the resize mode set in onCreateView.
		HomeFragmentActivity.defaultInstance().hideKeyBoard();
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Hide the keyboard whenever the fragment leaves the foreground, such as when a detail
		// screen replaces it.
		HomeFragmentActivity.defaultInstance().hideKeyBoard();
	}
	
	/**
	 * Returns eventType + "," + the slash-joined id, or "" for null or empty input. Unknown codes
	 * give an empty type, for example ",a/b/c". Unlike the switch in onCreateView, it does not
	 * strip whitespace. It sets smartMenuType to the same type, BLX or BAL, or to "" for unknown
	 * codes.
	 */
	private String getEventType(String scanResult){
		// Example: "A05|1|2|3" returns "BLX,1/2/3" and sets smartMenuType to BLX.
		String returnValue = "";
		String eventType = "";
		if(scanResult != null && !scanResult.equals("")){
			String tpe = "";
			System.out.println("xx value " + scanResult);
			// A string with no pipe splits into a single field, so only value[0] is read outside
			// the try below.
			String [] value = scanResult.split("\\|");
			if(value[0].equals("A01")){
				tpe = "SHP";
				eventType = "BLX";
			} else if(value[0].equals("A02")){
				tpe = "SE";
				eventType = "BAL";
			} else if(value[0].equals("A03")){
				tpe = "SE";
				eventType = "BAL";
			} else if(value[0].equals("A04")){
				tpe = "E2E";
				eventType = "BAL";
			} else if(value[0].equals("A05")){
				tpe = "E2E";
				eventType = "BLX";
			} else if(value[0].equals("A06")){
				eventType = "BLX";
			} else if(value[0].equals("A07")){
				eventType = "BAL";
			}
			Config.smartMenuType = eventType;
			// A code with fewer than four fields leaves the id empty.
			String shp = "";
			try {
				shp = value[1] + "/" + value[2] + "/" + value[3];
			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
			}
			returnValue = eventType + "," + shp;
		}
		return returnValue;
	}
	
	/**
	 * Maps positions 0 to 3 to an event code and a family letter; for example, 1 gives {"DEP",
	 * "T"}. Any other position returns both entries null.
	 */
	private String[] eventValue(int position){
		String eventVal [] = new String[2];
		switch (position) {
		case 0:
			eventVal[0] = "PCK";
			eventVal[1] = "G";
			break;
		case 1:
			eventVal[0] = "DEP";
			eventVal[1] = "T";
			break;
		case 2:
			eventVal[0] = "ARR";
			eventVal[1] = "T";
			break;
		case 3:
			eventVal[0] = "DVL";
			eventVal[1] = "G";
			break;
		}
		return eventVal;
	}
	
	/**
	 * Checks one code of a batch against the web service, posting id and type SHP. The reply
	 * arrives later in the callback, so the returned value is always false, and the outcome is
	 * read from Config.flashCodeStatus at position. When isLastValueChecking is set, the callback
	 * then opens the event detail screen for that code.
	 */
	private boolean flashCodeValidation(final int position, final boolean isLastValueChecking){
		boolean isValid = false;
		ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
		String scanResult = Config.multiFlashCode.get(position).toString();
		String tpe = "";
		// Same whitespace stripping and type mapping as in onCreateView, repeated here so
		// smartMenuType matches this code.
		scanResult = scanResult.replaceAll("\\s","");
		String [] value = scanResult.split("\\|");
		String typeCode = value[0];
		
		switch (typeCode) {
		case "A01":
			tpe = "BLX";
			break;
			
		case "A02":
			tpe = "BAL";
			break;
		case "A03":
			tpe = "BAL";
			break;
		case "A04":
			tpe = "BAL";
			break;
		case "A05":
			tpe = "BLX";
			break;
		case "A06":
			tpe = "BLX";
			break;
		case "A07":
			tpe = "BAL";
			break;
		default:
			tpe = "BLX";
			break;
		}
		Config.smartMenuType = tpe;
		String shp = "";
		// Example: "A01|x|y|z" gives id "x/y/z"; fewer than four fields leave it empty and the
		// request goes out with an empty id.
		try {
			shp = value[1] + "/" + value[2] + "/" + value[3];
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		list.add(new BasicNameValuePair("id", shp));
		list.add(new BasicNameValuePair("type", "SHP"));
		// Shown when the call starts and dismissed in both branches of the completion callback.
		final ProgressDialogSdv progressDialog = new ProgressDialogSdv(getActivity());
		HomeFragmentActivity.defaultInstance().expeditionsItemDetails(true, list, new WSListener() {
			
			@Override
			public void onRemoteCallStart() {
				progressDialog.show();
			}
			
			@Override
			public void onRemoteCallComplete(Object obj, Exception exceptionNetwork) {
				// Only I/O and protocol errors count as network failures; they leave
				// flashCodeStatus unchanged and skip navigation. Any other exception, or none,
				// falls through to parsing.
				if (exceptionNetwork != null
						&& (exceptionNetwork instanceof IOException || exceptionNetwork instanceof ClientProtocolException)) {
					HomeFragmentActivity.defaultInstance().showPopUpErrorNetWork();
					progressDialog.dismiss();
				} else {
					try {
						String jsonResponse = (String) obj;
						// Parses into this.shipment, cleared first, so it is set only when the
						// response contains a details object.
						shipment = null;
						setDataOnCompleteWs(jsonResponse);
						@SuppressWarnings("unused")
						JSONObject jsonRootObj = new JSONObject(jsonResponse);
						System.out.println("xx ship val: " + jsonResponse);
						// Valid only when the parsed shipment has details. Exceptions here are
						// caught, so navigation and dismissal below still run.
						if (shipment != null && shipment.getDetails() != null) {
							Config.flashCodeStatus.set(position, Config.valid);
						} else {
							Config.flashCodeStatus.set(position, Config.invalid);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Reached whether parsing succeeded or not, so the last code in the
					// non-network branch always leads on to the detail screen.
					if (isLastValueChecking) {
						bundle.putInt("flashPosition", position);
						bundle.putString("flash_code", Config.multiFlashCode.get(position));
						HomeFragmentActivity.defaultInstance().changeFragment(Fragments.EVENT_DETAIL, bundle);
					}
					
					progressDialog.dismiss();
				}
			}
		});
		
		return isValid;
	}
	
	/**
	 * Builds a Shipment from the response's root object and stores it in this.shipment only when
	 * root has a details object. Each list (listevent, listintervenant, colisage, timeline) is
	 * parsed in its own try, so a missing or malformed array leaves only that list unset and
	 * parsing continues. If root itself is missing, jsonRoot stays null and each list block fails
	 * inside its own try.
	 */
	private void setDataOnCompleteWs(String jsonResponse) {
		// This local shadows the field, which is assigned only at the end.
		Shipment shipment = null;
		JSONObject json = null;
		JSONObject jsonRoot = null;
		try {
			json = new JSONObject(jsonResponse);
			jsonRoot = json.getJSONObject("root");
			shipment = new Shipment(jsonRoot);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		/* "listevent" object parsing from the WS response */
		try {
			JSONArray jsonArrayListEvent = jsonRoot
					.getJSONArray("listevent");
			List<ShipmentEvent> listEvent = new ArrayList<ShipmentEvent>();
			
			LogSdv.i("***", "size jsonArrayListEvent "
					+ jsonArrayListEvent.length());
			
			// Events keep the order of the JSON array.
			for (int j = 0; j < jsonArrayListEvent.length(); j++) {
				JSONObject jsObject = jsonArrayListEvent.getJSONObject(j);
				listEvent.add(new ShipmentEvent(jsObject));
			}
			
			shipment.setListShipmentEvents(listEvent);
			
			LogSdv.i("***",
					"size shipment eventlist length "
							+ shipment.getListShipmentEvents().size());
			
			System.out.println("XXXXXX shipment details" + listEvent);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			JSONArray jsonArrayListIntervenant = jsonRoot
					.getJSONArray("listintervenant");
			List<ShipmentIntervenant> listIntervenant = new ArrayList<ShipmentIntervenant>();
			for (int j = 0; j < jsonArrayListIntervenant.length(); j++) {
				JSONObject jsObject = jsonArrayListIntervenant.getJSONObject(j);
				listIntervenant.add(new ShipmentIntervenant(jsObject));
			}
			shipment.setListShipmentIntervenants(listIntervenant);
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		System.out.println("xx test");
		try {
			JSONArray jsonArrayListColUc = jsonRoot.getJSONArray("colisage");
			ArrayList<ShipmentColUc> listColUc = new ArrayList<ShipmentColUc>();
			for (int j = 0; j < jsonArrayListColUc.length(); j++) {
				JSONObject jsObject = jsonArrayListColUc.getJSONObject(j);
				listColUc.add(new ShipmentColUc(jsObject));
			}
			shipment.setListShipmentColUcs(listColUc);
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			JSONArray jsonArrayListTimeLine = jsonRoot
					.getJSONArray("timeline");
			List<ShipmentTimeLine> listTimeLines = new ArrayList<ShipmentTimeLine>();
			for (int i = 0; i < jsonArrayListTimeLine.length(); i++) {
				JSONObject jsonObject = jsonArrayListTimeLine.getJSONObject(i);
				listTimeLines.add(new ShipmentTimeLine(jsonObject));
			}
			shipment.setListShipmentTimeLines(listTimeLines);
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		/* "details" object parsing from the WS response */

		JSONObject jsonDetails = null;
		try {
			// Reads root again from json rather than jsonRoot; a missing details object leaves
			// jsonDetails null and this.shipment unassigned.
			jsonDetails = json.getJSONObject("root").getJSONObject("details");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Each detail field defaults to "" when its key is absent, so one missing key does not
		// drop the rest. Example: details holding only field1 give that value plus 24 empty
		// strings.
		if (jsonDetails != null) {
			String field1 = "";
			try {
				field1 = jsonDetails.getString("field1");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String field2 = "";
			try {
				field2 = jsonDetails.getString("field2");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String field3 = "";
			try {
				field3 = jsonDetails.getString("field3");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String field4 = "";
			try {
				field4 = jsonDetails.getString("field4");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String field5 = "";
			try {
				field5 = jsonDetails.getString("field5");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String field6 = "";
			try {
				field6 = jsonDetails.getString("field6");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String field7 = "";
			try {
				field7 = jsonDetails.getString("field7");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String field8 = "";
			try {
				field8 = jsonDetails.getString("field8");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String field9 = "";
			try {
				field9 = jsonDetails.getString("field9");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String field10 = "";
			try {
				field10 = jsonDetails.getString("field10");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String field11 = "";
			try {
				field11 = jsonDetails.getString("field11");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String field12 = "";
			try {
				field12 = jsonDetails.getString("field12");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String field13 = "";
			try {
				field13 = jsonDetails.getString("field13");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String field14 = "";
			try {
				field14 = jsonDetails.getString("field14");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String field15 = "";
			try {
				field15 = jsonDetails.getString("field15");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String field16 = "";
			try {
				field16 = jsonDetails.getString("field16");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String field17 = "";
			try {
				field17 = jsonDetails.getString("field17");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String field18 = "";
			try {
				field18 = jsonDetails.getString("field18");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String field19 = "";
			try {
				field19 = jsonDetails.getString("field19");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String field20 = "";
			try {
				field20 = jsonDetails.getString("field20");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String field21 = "";
			try {
				field21 = jsonDetails.getString("field21");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String field22 = "";
			try {
				field22 = jsonDetails.getString("field22");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String field23 = "";
			try {
				field23 = jsonDetails.getString("field23");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String field24 = "";
			try {
				field24 = jsonDetails.getString("field24");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String field25 = "";
			try {
				field25 = jsonDetails.getString("field25");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Details is an inner class, so it is created through the shipment instance.
			Shipment.Details shipmentDetails = shipment.new Details(
					field1, field2,
					field3, field4, field5, field6, field7, field8,
					field9, field10, field11, field12, field13, field14,
					field15, field16, field17, field18, field19, field20,
					field21, field22, field23, field24, field25);
			shipment.setDetails(shipmentDetails);
			
			// Published only after details are set, which is the condition flashCodeValidation
			// tests.
			this.shipment = shipment;
		}
	}


	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * Clears all flags; the bounds five and seventeen match the array sizes set at declaration.
	 */
	private void initializeCheckedValues(){
		for (int i = 0; i < 5; i++) {
			mainStatusCheckedBLX[i] = false;
		}
		for (int i = 0; i < 17; i++) {
			otherStatusCheckedBLX[i] = false;
		}
	}
}
