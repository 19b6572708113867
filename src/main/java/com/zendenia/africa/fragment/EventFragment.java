/*
 * Shows a searchable, sectioned list of shipment events and opens the event detail screen for the
 * one the user picks. onCreateView reads the fragment arguments or the shared Config scan data and
 * turns the first pipe-separated field of the scanned code into a service type, BAL or BLX. From
 * string-array resources it fills one section for BAL and two sections otherwise. A text watcher
 * rebuilds the adapters on every change, and the click handler maps list positions back to those
 * adapters and passes the chosen title, code and family on in the shared bundle. Many values live
 * in static Config fields that this fragment both reads and overwrites, among them the multi-code
 * lists that decide which scanned code is handled next. flashCodeValidation and
 * setDataOnCompleteWs form a second path that asks the server about one scanned code and records
 * whether a shipment with details came back.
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
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The top section lists main events and, for non-BAL types, the bottom section lists further
 * events. The checked arrays are sized 4, 5 and 17, and each resource array read into them must be
 * no longer than its checked array.
 */
public class EventFragment extends Fragment {

	/**
	 * The root container for all UI elements.
	 */
	View eventView;

	/**
	 * EditText for entering the keyword of an event.
	 */
	EditText searchEvent;

	/**
	 * List view for events in the top section.
	 */
	ListView mainStatusList;

	/**
	 * List of events in the top section.
	 */
	ArrayList<AnomalyListItem> anomalyList, suggestedAnomalyList;

	/**
	 * ArrayList of events in the bottom section.
	 */
	ArrayList<AnomalyListItem> othersList, suggestedOtherList;

	/**
	 * List of event names for the top section.
	 */
	String[] mainStatusMenuList;

	/**
	 * List of event codes for the top section.
	 */
	String[] mainStatusCODE;

	/**
	 * List of event families for the top section.
	 */
	String[] mainStatusFAM;

	/**
	 * Boolean array of selected events in the top section of BAL service type.
	 */
	boolean[] mainStatusCheckedBAL = new boolean[4];

	/**
	 * Boolean array of selected events in the top section of BLX service type.
	 */
	boolean[] mainStatusCheckedBLX = new boolean[5];

	/**
	 * List of event names for the bottom section.
	 */
	String[] otherStatusList;

	/**
	 * List of event codes for the bottom section.
	 */
	String[] otherStatusCODE;

	/**
	 * List of event families for the bottom section.
	 */
	String[] otherStatusFAM;

	/**
	 * Boolean array of selected events in the bottom section.
	 */
	boolean[] otherStatusCheckedBLX = new boolean[17];

	/**
	 * Adapters for the top and bottom sections of events.
	 */
	AnomalyStatusAdapter anomalyAdapter, othersListAdapter;

	/**
	 * Section headers for events.
	 */
	String sectionHeaders[];

	/**
	 * Concatenated events list.
	 */
	SeperatedListAdapter sectionAdapter;

	/**
	 * Size of the top section of events.
	 */
	int mainStatusListSize;

	/**
	 * Size of the bottom section of events.
	 */
	int otherStatusListSize;

	/**
	 * Entered text size in the search field.
	 */
	int textLength;

	/**
	 * Arguments handed to the event detail fragment. It is created once per view, takes the QR
	 * flags from the arguments, and takes the chosen event's title, code and family on each click,
	 * so keys from an earlier click stay until they are overwritten.
	 */
	Bundle bundle;

	/**
	 * Service type derived from the scan, BAL or BLX, or Config.smartMenuType when there is no
	 * scan; null builds the same two-section lists as BLX.
	 */
	String type;
	String sousType;
	/**
	 * Index into Config.multiFlashCode of the code being handled; it stays -1 until the arguments
	 * supply one.
	 */
	int flashPosition = -1;
	/**
	 * Scanned code as pipe-separated fields with the service code first; whitespace is stripped
	 * before it is split.
	 */
	String scanResult = "";

	/**
	 * Set from the "fromShipmentDetail" argument.
	 */
	public boolean fromShippment = false;

	/**
	 * Set from the "forMulityQR" and "isSingleQr" arguments; the multi flag makes the scan come
	 * from Config.multiFlashCode and makes a click move on to the next code not yet updated.
	 */
	public boolean isMuiltyQr, isSingleQr;

	/**
	 * Result of the last server check; a non-null value with details is what marks a scanned code
	 * valid.
	 */
	Shipment shipment;

	String eventStatus;

	/**
	 * Builds the list for the current scan and wires search, keyboard and click handling; it reads
	 * resources and the window through getActivity(), so the fragment must be attached.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		eventView = inflater.inflate(R.layout.fragment_choose_anomaly, null);

		// A fresh bundle for each view, so a recreated view does not carry the previous selection.
		bundle = new Bundle();

		Bundle args = getArguments();

		if (args != null) {
			scanResult = args.getString("flash_code");
			flashPosition = args.getInt("flashPosition");
			fromShippment = args.getBoolean("fromShipmentDetail");
			isMuiltyQr = args.getBoolean("forMulityQR", false);
			isSingleQr = args.getBoolean("isSingleQr", false);
			// A single QR code replaces the flash code and is forwarded under "qrCode".
			// getEventType turns it into "type,id" for Config.EVENT_TYPE and also updates
			// Config.smartMenuType.
			if (isSingleQr) {
				scanResult = args.getString("qrCode");
				bundle.putString("qrCode", scanResult);
				Config.EVENT_TYPE = getEventType(scanResult);
			}
			bundle.putBoolean("isSingleQr", isSingleQr);


		}

		// Clears these shared Config values so nothing from an earlier entry is carried into this
		// one.
		Config.reserveText = "";
		Config.documentData = "";
		Config.contactName = "";
		Config.isSignEntered = false;

		// Resizes the window for the soft keyboard; onDestroyView switches back to ADJUST_PAN.
		getActivity().getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// In multi-code mode the code at flashPosition in Config.multiFlashCode overrides any code
		// from the arguments, including a single QR code.
		if (isMuiltyQr) {
			scanResult = Config.multiFlashCode.get(flashPosition);
		}
		// With no scan the type falls back to the last value stored in Config.smartMenuType, which
		// may be null.
		if (scanResult != null && !scanResult.equals("")) {
			System.out.println("xx value " + scanResult);
			scanResult = scanResult.replaceAll("\\s", "");

			System.out.println("xx value " + scanResult);
			String[] value = scanResult.split("\\|");
			String mobServiceType = value[0];

			// Codes A02, A03, A04 and A07 mean BAL, while A01, A05, A06 and any other value mean
			// BLX. For example "A03|..." gives BAL and "Z9|..." gives BLX. The same table is
			// repeated in getEventType and flashCodeValidation.
			switch (mobServiceType) {
			case "A01":
				type = "BLX";
				break;
			case "A02":
				type = "BAL";
				break;
			case "A03":
				type = "BAL";
				break;
			case "A04":
				type = "BAL";
				break;
			case "A05":
				type = "BLX";
				break;
			case "A06":
				type = "BLX";
				break;
			case "A07":
				type = "BAL";
				break;
			default:
				type = "BLX";
				break;
			}
			// Stored so that a later build of this fragment without a scan reuses this type.
			Config.smartMenuType = type;

			@SuppressWarnings("unused")
			String shp = value.length >= 4 ? value[1] + "/" + value[2] + "/" + value[3] : "";

		} else {
			type = Config.smartMenuType;
		}

		mainStatusList = (ListView) eventView.findViewById(R.id.lv_main_anomaly);
		searchEvent = (EditText) eventView.findViewById(R.id.et_anomaly);
		// Both suggestion lists are reused by the search watcher, which clears and refills them on
		// each change.
		suggestedAnomalyList = new ArrayList<AnomalyListItem>();
		suggestedOtherList = new ArrayList<AnomalyListItem>();
		otherStatusList = getActivity().getResources().getStringArray(R.array.other_status);
		// Starts empty and is filled only for BLX or a null type, so for BAL it stays empty and
		// the search shows one section.
		othersList = new ArrayList<AnomalyListItem>();
		sectionHeaders = getActivity().getResources().getStringArray(R.array.section_headers);
		mainStatusList.setItemsCanFocus(false);

		anomalyList = new ArrayList<AnomalyListItem>();
		sousType = Config.sousType;

		// A null type builds the same lists as BLX: main events plus the others section.
		if (type == null) {

			mainStatusMenuList = getActivity().getResources().getStringArray(R.array.event_SHP_main_status);
			mainStatusCODE = getActivity().getResources().getStringArray(R.array.event_SHP_eventCode);
			mainStatusFAM = getActivity().getResources().getStringArray(R.array.event_SHP_eventFam);

			// Each name at index i takes the code and family at the same index, so the three
			// arrays must line up and hold at most five entries, the size of mainStatusCheckedBLX.
			for (int i = 0; i < mainStatusMenuList.length; i++) {

				AnomalyListItem listItems = new AnomalyListItem();
				listItems.setListTitle(mainStatusMenuList[i]);
				listItems.setListFam(mainStatusFAM[i]);
				listItems.setListCode(mainStatusCODE[i]);
				listItems.setChecked(mainStatusCheckedBLX[i]);
				anomalyList.add(listItems);

			}

			otherStatusCODE = getActivity().getResources().getStringArray(R.array.other_status_code);
			otherStatusFAM = getActivity().getResources().getStringArray(R.array.other_status_fam);

			// Other events pair names, codes and families by index; at most 17 fit in
			// otherStatusCheckedBLX.
			for (int i = 0; i < otherStatusList.length; i++) {

				AnomalyListItem otherlistItems = new AnomalyListItem();
				otherlistItems.setListTitle(otherStatusList[i]);
				otherlistItems.setListCode(otherStatusCODE[i]);
				otherlistItems.setListFam(otherStatusFAM[i]);
				otherlistItems.setChecked(otherStatusCheckedBLX[i]);
				othersList.add(otherlistItems);
			}

			othersListAdapter = new AnomalyStatusAdapter(getActivity(), R.layout.cell_main_anomalylist, othersList);
			anomalyAdapter = new AnomalyStatusAdapter(getActivity(), R.layout.cell_main_anomalylist, anomalyList);
			// These sizes let the click handler tell the top section's rows from the bottom
			// section's.
			mainStatusListSize = anomalyList.size();
			otherStatusListSize = othersList.size();

			// The separated adapter places sectionHeaders[0] before the main rows and
			// sectionHeaders[1] before the others.
			sectionAdapter = new SeperatedListAdapter(getActivity());
			sectionAdapter.addSection(sectionHeaders[0], anomalyAdapter);
			sectionAdapter.addSection(sectionHeaders[1], othersListAdapter);
			mainStatusList.setAdapter(sectionAdapter);

		} else if (type.equals("BAL")) {

			mainStatusMenuList = getActivity().getResources().getStringArray(R.array.event_main_status);
			mainStatusCODE = getActivity().getResources().getStringArray(R.array.event_main_status_code);
			mainStatusFAM = getActivity().getResources().getStringArray(R.array.event_main_status_fam);

			// BAL has only main events, at most four to fit mainStatusCheckedBAL, and no second
			// section.
			for (int i = 0; i < mainStatusMenuList.length; i++) {

				AnomalyListItem listItems = new AnomalyListItem();
				listItems.setListTitle(mainStatusMenuList[i]);
				listItems.setListFam(mainStatusFAM[i]);
				listItems.setListCode(mainStatusCODE[i]);
				listItems.setChecked(mainStatusCheckedBAL[i]);
				anomalyList.add(listItems);
			}

			mainStatusListSize = anomalyList.size();
			anomalyAdapter = new AnomalyStatusAdapter(getActivity(), R.layout.cell_main_anomalylist, anomalyList);
			sectionAdapter = new SeperatedListAdapter(getActivity());
			sectionAdapter.addSection(sectionHeaders[0], anomalyAdapter);
			mainStatusList.setAdapter(sectionAdapter);

		} else if (type.equals("BLX")) {

			mainStatusMenuList = getActivity().getResources().getStringArray(R.array.event_SHP_main_status);
			mainStatusCODE = getActivity().getResources().getStringArray(R.array.event_SHP_eventCode);
			mainStatusFAM = getActivity().getResources().getStringArray(R.array.event_SHP_eventFam);

			for (int i = 0; i < mainStatusMenuList.length; i++) {

				AnomalyListItem listItems = new AnomalyListItem();
				listItems.setListTitle(mainStatusMenuList[i]);
				listItems.setListFam(mainStatusFAM[i]);
				listItems.setListCode(mainStatusCODE[i]);
				listItems.setChecked(mainStatusCheckedBLX[i]);
				anomalyList.add(listItems);

			}

			otherStatusCODE = getActivity().getResources().getStringArray(R.array.other_status_code);
			otherStatusFAM = getActivity().getResources().getStringArray(R.array.other_status_fam);

			for (int i = 0; i < otherStatusList.length; i++) {

				AnomalyListItem otherlistItems = new AnomalyListItem();
				otherlistItems.setListTitle(otherStatusList[i]);
				otherlistItems.setListCode(otherStatusCODE[i]);
				otherlistItems.setListFam(otherStatusFAM[i]);
				otherlistItems.setChecked(otherStatusCheckedBLX[i]);
				othersList.add(otherlistItems);
			}

			mainStatusListSize = anomalyList.size();
			otherStatusListSize = othersList.size();

			othersListAdapter = new AnomalyStatusAdapter(getActivity(), R.layout.cell_main_anomalylist, othersList);
			anomalyAdapter = new AnomalyStatusAdapter(getActivity(), R.layout.cell_main_anomalylist, anomalyList);

			sectionAdapter = new SeperatedListAdapter(getActivity());
			sectionAdapter.addSection(sectionHeaders[0], anomalyAdapter);
			sectionAdapter.addSection(sectionHeaders[1], othersListAdapter);
			mainStatusList.setAdapter(sectionAdapter);
		}

		// On each change both sections are filtered by case-insensitive title prefix, and fresh
		// adapters over the matches are swapped in.
		searchEvent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// An empty field gives length 0, and every title's empty prefix matches it, so
				// clearing the search restores the full lists.
				textLength = searchEvent.getText().toString().length();
				suggestedAnomalyList.clear();
				suggestedOtherList.clear();

				for (int i = 0; i < anomalyList.size(); i++) {

					// Titles shorter than the typed text are skipped, which also keeps subSequence
					// within bounds. Example: typing "ab" keeps a title "Abc" and drops "Xab" and
					// "A".
					if (textLength <= anomalyList.get(i).getListTitle().length()) {

						if (searchEvent.getText().toString()
								.equalsIgnoreCase((String) anomalyList.get(i).getListTitle().subSequence(0, textLength))) {

							// The contains check keeps an item from being added twice within one
							// pass.
							if (!suggestedAnomalyList.contains(anomalyList.get(i))) {
								suggestedAnomalyList.add(anomalyList.get(i));
							}
						}
					}
				}

				// Only the BLX and null types have other events; for BAL this block is skipped.
				if (othersList != null && !othersList.isEmpty()) {

					for (int i = 0; i < othersList.size(); i++) {

						if (textLength <= othersList.get(i).getListTitle().length()) {

							if (searchEvent.getText().toString()
									.equalsIgnoreCase((String) othersList.get(i).getListTitle().subSequence(0, textLength))) {

								if (!suggestedOtherList.contains(othersList.get(i))) {
									suggestedOtherList.add(othersList.get(i));
								}
							}
						}
					}
				}

				// The click handler reads mainStatusListSize and anomalyAdapter, so updating them
				// here maps clicks to the filtered rows rather than the full list.
				mainStatusListSize = suggestedAnomalyList.size();
				anomalyAdapter = new AnomalyStatusAdapter(getActivity(), R.layout.cell_main_anomalylist, suggestedAnomalyList);

				// With no other events only the main section is shown; otherwise both sections are
				// rebuilt from the filtered lists.
				if (!(othersList != null && !othersList.isEmpty())) {

					sectionAdapter = new SeperatedListAdapter(getActivity());
					sectionAdapter.addSection(sectionHeaders[0], anomalyAdapter);
					mainStatusList.setAdapter(sectionAdapter);

				} else {

					othersListAdapter = new AnomalyStatusAdapter(getActivity(), R.layout.cell_main_anomalylist, suggestedOtherList);
					otherStatusListSize = suggestedOtherList.size();
					sectionAdapter = new SeperatedListAdapter(getActivity());
					sectionAdapter.addSection(sectionHeaders[0], anomalyAdapter);
					sectionAdapter.addSection(sectionHeaders[1], othersListAdapter);
					mainStatusList.setAdapter(sectionAdapter);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		searchEvent.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
				// The search action only hides the keyboard; returning false leaves the event
				// unconsumed, so default handling still runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					HomeFragmentActivity.defaultInstance().hideKeyBoard();
				}
				return false;
			}
		});

		mainStatusList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Clears every checked flag first so that only the row clicked now is marked.
				initializeCheckedValues();

				// Position 0 and mainStatusListSize + 1 are the section headers
				if (position < mainStatusListSize + 1) {
					// Rows 1 to mainStatusListSize belong to the top section, so position - 1 is
					// the index in anomalyAdapter. Example: with five main rows, position 3 picks
					// main item 2.
					bundle.putString("anomalytitle", anomalyAdapter.getItem(position - 1).getListTitle());
					bundle.putString("evtCod", anomalyAdapter.getItem(position - 1).getListCode());
					bundle.putString("evtFam", anomalyAdapter.getItem(position - 1).getListFam());

					// The flag goes into the BAL or the BLX array according to the current type,
					// at the row's index in the list as shown, filtered or not.
					if ("BAL".equals(type)) {
						mainStatusCheckedBAL[position - 1] = true;
					} else {
						mainStatusCheckedBLX[position - 1] = true;
					}
				}

				else if (position >= mainStatusListSize + 2) {
					// Rows after the second header map to the bottom section. Example: with five
					// main rows the second header is at 6, so position 9 gives other item 2.
					int othersListPosition = position - (mainStatusListSize + 2);
					bundle.putString("anomalytitle", othersListAdapter.getItem(othersListPosition).getListTitle());
					bundle.putString("evtCod", othersListAdapter.getItem(othersListPosition).getListCode());
					bundle.putString("evtFam", othersListAdapter.getItem(othersListPosition).getListFam());
					otherStatusCheckedBLX[othersListPosition] = true;

				}

				// The loop bound comes from flashCodeStatus, so flashEventUpdate and
				// multiFlashCode must be at least as long.
				int size = Config.flashCodeStatus.size();

				System.out.println("xx position: " + position);
				System.out.println("xx flashCodeStatus: " + Config.flashCodeStatus.toString() + " - "
						+ Config.flashEventUpdate.toString());
				System.out.println("xx flashEventUpdate: " + Config.flashEventUpdate.toString());
				System.out.println("xx multiFlashCode: " + Config.multiFlashCode.toString());

				// In multi-code mode the next screen handles the first code whose flashEventUpdate
				// entry is Config.notYetUpdate. With none, or with an empty list, the click does
				// not navigate.
				if (isMuiltyQr) {
					System.out.println("xx multi QR");
					if (size != 0) {

						for (int i = 0; i < size; i++) {

							if (Config.flashEventUpdate.get(i) == Config.notYetUpdate) {

								System.out.println("xx true");
								bundle.putInt("flashPosition", i);
								bundle.putString("flash_code", Config.multiFlashCode.get(i));
								// The chosen code goes on with its index, its type string and the
								// multi-code flag, and its status is set to Config.invalid as it
								// is handed on.
								Config.EVENT_TYPE = getEventType(Config.multiFlashCode.get(i));

								Config.flashCodeStatus.set(i, Config.invalid);

								bundle.putBoolean("forMulityQR", true);

								HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.EVENT_DETAIL,
										bundle);
								break;
							}

						}

					}
				} else {
					System.out.println("XX Not multi QR normal");
					// Outside multi-code mode the detail screen opens with the bundle as built
					// above.
					HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.EVENT_DETAIL, bundle);
				}

			}
		});

		// Hides the activity's smart bar while this list is shown.
		HomeFragmentActivity.defaultInstance().smartBarLayout.setVisibility(View.GONE);
		return eventView;

	}

	/**
	 * Hides the keyboard and returns the window to ADJUST_PAN, undoing the resize mode set in
	 * onCreateView.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		HomeFragmentActivity.defaultInstance().hideKeyBoard();
		getActivity().getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	/**
	 * Hides the keyboard whenever the fragment leaves the foreground.
	 */
	@Override
	public void onPause() {
		super.onPause();
		HomeFragmentActivity.defaultInstance().hideKeyBoard();
	}

	/**
	 * Returns "type,id" for a pipe-separated scan, the type chosen by the first field and the id
	 * built from fields 1 to 3 joined by "/". Example: "A02|x|y|z" gives "BAL,x/y/z" and "A05|x"
	 * gives "BLX,". Null or empty input gives "". Unlike onCreateView it does not strip
	 * whitespace, and it also writes the type to Config.smartMenuType.
	 */
	private String getEventType(String scanResult) {

		String returnValue = "";

		if (scanResult != null && !scanResult.equals("")) {

			System.out.println("xx value " + scanResult);
			String[] value = scanResult.split("\\|");

			String mobServiceType = value[0];
			String type;

			switch (mobServiceType) {

			case "A01":
				type = "BLX";
				break;
			case "A02":
				type = "BAL";
				break;
			case "A03":
				type = "BAL";
				break;
			case "A04":
				type = "BAL";
				break;
			case "A05":
				type = "BLX";
				break;
			case "A06":
				type = "BLX";
				break;
			case "A07":
				type = "BAL";
				break;
			default:
				type = "BLX";
				break;
			}

			Config.smartMenuType = type;
			// With fewer than four fields the id part is left empty.
			String shp = value.length >= 4 ? value[1] + "/" + value[2] + "/" + value[3] : "";

			returnValue = type + "," + shp;

		}
		return returnValue;
	}

	/**
	 * Maps positions 0 to 3 to an event code and family letter: PCK/G, DEP/T, ARR/T and DVL/G. Any
	 * other position returns an array whose two entries are both null.
	 */
	private String[] eventValue(int position) {

		String[] eventVal = new String[2];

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

		default:
			break;

		}
		return eventVal;

	}

	/**
	 * Asks the server, through the activity, for the shipment whose id is fields 1 to 3 of the
	 * code at this position in Config.multiFlashCode, with type SHP. The call returns at once; the
	 * outcome is written to Config.flashCodeStatus in the callback, and when isLastValueChecking
	 * is true the callback also opens the event detail screen for that position.
	 */
	private boolean flashCodeValidation(final int position, final boolean isLastValueChecking) {

		boolean isValid = false;
		final List<NameValuePair> list = new ArrayList<NameValuePair>();

		String scanResult = Config.multiFlashCode.get(position).toString();
		scanResult = scanResult.replaceAll("\\s", "");
		String[] value = scanResult.split("\\|");
		String mobServiceType = value[0];
		String type;

		switch (mobServiceType) {
		case "A01":
			type = "BLX";
			break;
		case "A02":
			type = "BAL";
			break;
		case "A03":
			type = "BAL";
			break;
		case "A04":
			type = "BAL";
			break;
		case "A05":
			type = "BLX";
			break;
		case "A06":
			type = "BLX";
			break;
		case "A07":
			type = "BAL";
			break;
		default:
			type = "BLX";
			break;
		}
		// Like the other type lookups, this also overwrites Config.smartMenuType.
		Config.smartMenuType = type;

		String id = "";
		// A code with fewer than four fields throws here, and the id stays empty.
		try {
			id = value[1] + "/" + value[2] + "/" + value[3];
		} catch (Exception e) {
			e.printStackTrace();
		}

		list.add(new BasicNameValuePair("id", id));
		list.add(new BasicNameValuePair("type", "SHP"));

		// The dialog is shown when the call starts and dismissed on both result paths.
		final ProgressDialogSdv progressDialog = new ProgressDialogSdv(getActivity());
		HomeFragmentActivity.defaultInstance().expeditionsItemDetails(true, list, new WSListener() {

			@Override
			public void onRemoteCallStart() {
				progressDialog.show();
			}

			@Override
			public void onRemoteCallComplete(Object result, Exception exceptionNetwork) {
				// Only IO and protocol errors count as network failures, and they leave the code's
				// status unchanged; any other outcome goes on to parsing.
				if (exceptionNetwork != null
						&& (exceptionNetwork instanceof IOException || exceptionNetwork instanceof ClientProtocolException)) {
					HomeFragmentActivity.defaultInstance().showPopUpErrorNetWork();
					progressDialog.dismiss();
				} else {
					try {
						String results = (String) result;
						// This fills the shipment field, cleared first, only when the response has
						// "root.details".
						shipment = null;
						setDataOnCompleteWs(results);
						// A response that is not valid JSON throws here and skips the status
						// update, so the code's status stays as it was.
						new JSONObject(results);

						System.out.println("xx ship val: " + results);

						// A shipment with details marks the code valid; anything else, including a
						// response without details, marks it invalid.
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

					// Navigation happens after the status is set, and it also happens when parsing
					// failed.
					if (isLastValueChecking) {
						bundle.putInt("flashPosition", position);
						bundle.putString("flash_code", Config.multiFlashCode.get(position));
						HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.EVENT_DETAIL, bundle);
					}
					progressDialog.dismiss();
				}
			}
		});

		return isValid;
	}

	/**
	 * Builds a Shipment from the response's "root" object and its listevent, listintervenant,
	 * colisage and timeline arrays, then assigns it to the shipment field only when root.details
	 * exists. Each part is parsed in its own try, so a missing or malformed part leaves the others
	 * intact. If root itself is missing, each later block fails on the null and the exception is
	 * caught.
	 */
	private void setDataOnCompleteWs(String result) {

		Shipment s = null;
		JSONObject json = null;
		JSONObject jsonRoot = null;
		try {

			json = new JSONObject(result);
			jsonRoot = json.getJSONObject("root");
			s = new Shipment(jsonRoot);

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The event list is attached only when every entry parses; one failure leaves the shipment
		// without this list, and the same holds for the three lists below.
		try {

			JSONArray jsonArrayListEvent = jsonRoot.getJSONArray("listevent");
			List<ShipmentEvent> listEvent = new ArrayList<ShipmentEvent>();
			LogSdv.i("***", "size jsonArrayListEvent " + jsonArrayListEvent.length());
			for (int j = 0; j < jsonArrayListEvent.length(); j++) {

				JSONObject jsObject = jsonArrayListEvent.getJSONObject(j);
				listEvent.add(new ShipmentEvent(jsObject));

			}

			s.setListShipmentEvents(listEvent);

			LogSdv.i("***", "size shipment eventlist length " + s.getListShipmentEvents().size());
			System.out.println("XXXXXX shipment details" + listEvent);

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {

			JSONArray jsonArrayListIntervenant = jsonRoot.getJSONArray("listintervenant");
			List<ShipmentIntervenant> listIntervenant = new ArrayList<ShipmentIntervenant>();

			for (int j = 0; j < jsonArrayListIntervenant.length(); j++) {

				JSONObject jsObject = jsonArrayListIntervenant.getJSONObject(j);
				listIntervenant.add(new ShipmentIntervenant(jsObject));

			}

			s.setListShipmentIntervenants(listIntervenant);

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

			s.setListShipmentColUcs(listColUc);

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {

			JSONArray jsonArrayListTimeLine = jsonRoot.getJSONArray("timeline");
			List<ShipmentTimeLine> listTimeLines = new ArrayList<ShipmentTimeLine>();
			for (int i = 0; i < jsonArrayListTimeLine.length(); i++) {
				JSONObject jsonObject = jsonArrayListTimeLine.getJSONObject(i);
				listTimeLines.add(new ShipmentTimeLine(jsonObject));
			}
			s.setListShipmentTimeLines(listTimeLines);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// details is read from the root again, and without it no shipment is stored.
		JSONObject jsonDetails = null;
		try {
			jsonDetails = json.getJSONObject("root").getJSONObject("details");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (jsonDetails != null) {

			// Each of the 25 fields is read on its own, so a missing field becomes "" without
			// affecting the rest.
			String jsonDetailsField1 = "";
			try {
				jsonDetailsField1 = jsonDetails.getString("field1");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String jsonDetailsField2 = "";
			try {
				jsonDetailsField2 = jsonDetails.getString("field2");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String jsonDetailsField3 = "";
			try {
				jsonDetailsField3 = jsonDetails.getString("field3");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String jsonDetailsField4 = "";
			try {
				jsonDetailsField4 = jsonDetails.getString("field4");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String jsonDetailsField5 = "";
			try {
				jsonDetailsField5 = jsonDetails.getString("field5");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String jsonDetailsField6 = "";
			try {
				jsonDetailsField6 = jsonDetails.getString("field6");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String jsonDetailsField7 = "";
			try {
				jsonDetailsField7 = jsonDetails.getString("field7");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String jsonDetailsField8 = "";
			try {
				jsonDetailsField8 = jsonDetails.getString("field8");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String jsonDetailsField9 = "";
			try {
				jsonDetailsField9 = jsonDetails.getString("field9");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String jsonDetailsField10 = "";
			try {
				jsonDetailsField10 = jsonDetails.getString("field10");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String jsonDetailsField11 = "";
			try {
				jsonDetailsField11 = jsonDetails.getString("field11");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String jsonDetailsField12 = "";
			try {
				jsonDetailsField12 = jsonDetails.getString("field12");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String jsonDetailsField13 = "";
			try {
				jsonDetailsField13 = jsonDetails.getString("field13");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String jsonDetailsField14 = "";
			try {
				jsonDetailsField14 = jsonDetails.getString("field14");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String jsonDetailsField15 = "";
			try {
				jsonDetailsField15 = jsonDetails.getString("field15");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String jsonDetailsField16 = "";
			try {
				jsonDetailsField16 = jsonDetails.getString("field16");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String jsonDetailsField17 = "";
			try {
				jsonDetailsField17 = jsonDetails.getString("field17");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String jsonDetailsField18 = "";
			try {
				jsonDetailsField18 = jsonDetails.getString("field18");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String jsonDetailsField19 = "";
			try {
				jsonDetailsField19 = jsonDetails.getString("field19");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String jsonDetailsField20 = "";
			try {
				jsonDetailsField20 = jsonDetails.getString("field20");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String jsonDetailsField21 = "";
			try {
				jsonDetailsField21 = jsonDetails.getString("field21");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String jsonDetailsField22 = "";
			try {
				jsonDetailsField22 = jsonDetails.getString("field22");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String jsonDetailsField23 = "";
			try {
				jsonDetailsField23 = jsonDetails.getString("field23");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String jsonDetailsField24 = "";
			try {
				jsonDetailsField24 = jsonDetails.getString("field24");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String jsonDetailsField25 = "";
			try {
				jsonDetailsField25 = jsonDetails.getString("field25");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Details is an inner class, so it is created through the shipment instance s.
			Shipment.Details shipDetails = s.new Details(jsonDetailsField1, jsonDetailsField2, jsonDetailsField3, jsonDetailsField4,
					jsonDetailsField5, jsonDetailsField6, jsonDetailsField7, jsonDetailsField8, jsonDetailsField9,
					jsonDetailsField10, jsonDetailsField11, jsonDetailsField12, jsonDetailsField13, jsonDetailsField14,
					jsonDetailsField15, jsonDetailsField16, jsonDetailsField17, jsonDetailsField18, jsonDetailsField19,
					jsonDetailsField20, jsonDetailsField21, jsonDetailsField22, jsonDetailsField23, jsonDetailsField24,
					jsonDetailsField25);
			s.setDetails(shipDetails);
			shipment = s;
		}
	}

	/**
	 * Resets every checked flag; the bounds 5, 17 and 4 are the sizes of the three arrays declared
	 * above and must change with them.
	 */
	private void initializeCheckedValues() {

		for (int i = 0; i < 5; i++) {
			mainStatusCheckedBLX[i] = false;
		}
		for (int i = 0; i < 17; i++) {
			otherStatusCheckedBLX[i] = false;
		}
		for (int i = 0; i < 4; i++) {
			mainStatusCheckedBAL[i] = false;
		}

	}

}
