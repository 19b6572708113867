/*
 * Shows the QR codes scanned in one multi-scan session and decides where the user goes on
 * finishing. The codes, their per-code status and their per-code update flags live in the static
 * lists Config.multiFlashCode, Config.flashCodeStatus and Config.flashEventUpdate, and the code
 * here reads all three by the same index, so the lists must stay aligned. A code is a
 * pipe-separated string whose first part maps to an event type, BLX or BAL. The first accepted
 * code stores its type in the "eventType" preferences, and later codes must match that type.
 * Finishing returns home once every code is updated, or opens the smart menu on the first pending
 * code. A web-service lookup path parses a shipment response and marks one code valid or invalid.
 */
package com.zendenia.africa.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.zendenia.africa.R;
import com.zendenia.africa.adapter.MultiFlashAdapter;
import com.zendenia.africa.async.WSListener;
import com.zendenia.africa.bean.shipment.Shipment;
import com.zendenia.africa.bean.shipment.ShipmentColUc;
import com.zendenia.africa.bean.shipment.ShipmentEvent;
import com.zendenia.africa.bean.shipment.ShipmentIntervenant;
import com.zendenia.africa.bean.shipment.ShipmentTimeLine;
import com.zendenia.africa.database.agence.dao.BufferDao;
import com.zendenia.africa.extendsview.ProgressDialogSdv;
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

public class MultiFlashFragment extends Fragment {

	View view;
	ListView flashCodeList;
	Button scanAnotherButton, finishButton;
	/**
	 * Set from outside this class. When true, the finish button first validates and buffers the
	 * adapter's manualCode, then resets the flag so the same entry is not processed twice.
	 */
	public boolean isManualEntry = false;
	public MultiFlashAdapter multiFlashAdapter;
	/**
	 * Written only by setDataOnCompleteWs, and only when the response carries root.details. The
	 * lookup callback clears it before parsing, so a null here after parsing means the code was
	 * not found.
	 */
	Shipment shipment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_multiflash, container,
				false);

		scanAnotherButton = (Button) view.findViewById(R.id.btn_scan_another);
		flashCodeList = (ListView) view.findViewById(R.id.lv_scan_code);
		finishButton = (Button) view.findViewById(R.id.btn_finish);
		// The adapter is built on the static code and status lists. After a status changes,
		// notifyDataSetChanged is called so the rows redraw.
		multiFlashAdapter = new MultiFlashAdapter(getActivity(),
				Config.multiFlashCode, Config.flashCodeStatus);
		flashCodeList.setAdapter(multiFlashAdapter);
		scanAnotherButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Reuses the host activity's back button click, so that button's own handling
				// decides where the user lands.
				HomeFragmentActivity.defaultInstance().backButton
						.performClick();
			}
		});

		finishButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Manual entry runs before the preference is read below, so a first manually typed
				// code can set the stored type that the rest of this handler uses.
				if (isManualEntry) {
					String qrCode = multiFlashAdapter.manualCode;
					System.out.println("XXXXX qrcode" + qrCode);
					boolean isValid = isCodeValid(qrCode);
					if (isValid) {
						// getEventType does not strip whitespace itself, so the stripped form is
						// passed to it. The buffer still receives the code as typed.
						String type = getEventType(qrCode.replaceAll("\\s", ""));
						BufferDao bufferDao = new BufferDao(getActivity());
						System.out.println("xx type checking null: " + type);
						bufferDao.qrInsert(qrCode, type);
					}
					isManualEntry = false;
				}

				SharedPreferences prefType = getActivity()
						.getSharedPreferences("eventType",
								Context.MODE_PRIVATE);
				String eventType = prefType.getString("type", null);

				// Any flag not equal to Config.notYetUpdate counts as updated.
				int eventCount = 0, notUpdate = 0, updated = 0;
				int i = 0;
				eventCount = Config.flashEventUpdate.size();
				for (i = 0; i < eventCount; i++) {
					if (Config.flashEventUpdate.get(i) == Config.notYetUpdate)
						notUpdate++;
					else
						updated++;
				}

				// Example: three flags with one pending give updated 2, not 3, so the else branch
				// runs. An empty list gives 0 == 0 and goes home, and the stored type is cleared
				// for the next session.
				if (eventCount == updated) {
					prefType.edit().remove("type").commit();
					HomeFragmentActivity.defaultInstance().homeButton
							.performClick();
				} else {

					// Without a stored type no smart menu type can be chosen. The user goes home,
					// and the preference is left as it is.
					if (eventType != null) {
						Config.smartMenuType = eventType;
						Bundle bundle = new Bundle();
						int eventSize = Config.flashEventUpdate.size();
						// open the smart menu for the first code not yet updated
						for (i = 0; i < eventSize; i++) {
							if (Config.flashEventUpdate.get(i) == Config.notYetUpdate) {
								bundle.putInt("flashPosition",
										i);
								bundle.putBoolean("forMulityQR",
										true);
								HomeFragmentActivity.defaultInstance()
										.changeFragment(HomeFragmentActivity.Fragments.SMART_MENU_QR,
												bundle);
								// Runs after the fragment change and sets Config.smartMenuType,
								// EVENT_TYPE and sousType from the raw, unstripped code. It throws
								// if that code has fewer than four pipe-separated parts.
								getEventType(Config.multiFlashCode.get(i));
								break;
							}

						}
					} else {
						HomeFragmentActivity.defaultInstance().homeButton
								.performClick();
					}
				}
			}
		});

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The keyboard is hidden on pause as well as on destroy, so a manual-entry keyboard does
		// not stay open over the next screen.
		HomeFragmentActivity.defaultInstance().hideKeyBoard();
	}

	@Override
	public void onPause() {
		super.onPause();
		HomeFragmentActivity.defaultInstance().hideKeyBoard();
	}

	@Override
	public void onResume() {
		super.onResume();
		HomeFragmentActivity.defaultInstance().homeButton.setVisibility(View.VISIBLE);
		HomeFragmentActivity.defaultInstance().backButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Looks up the code at pos through the host's expeditionsItemDetails call and records the
	 * result in Config.flashCodeStatus at pos. The call is asynchronous, so this method returns
	 * before the result arrives. When isLastValueChecking is true, the callback then moves on to
	 * the EVENT screen.
	 */
	private boolean flashCodeValidation(int pos, boolean isLastValueChecking) {
		boolean valid = false;
		List<NameValuePair> parameters = new ArrayList<>();

		String code = Config.multiFlashCode.get(pos).toString();
		code = code.replaceAll("\\s", "");
		
		String[] values = code.split("\\|");
		String type = "BLX";
		// Prefixes A02, A03, A04 and A07 map to BAL. A01, A05, A06 and any other prefix map to
		// BLX.
		switch(values[0]){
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
		String qrcode="";
		// A code with fewer than four parts throws here. The exception is caught and the id stays
		// "".
		try {
			 qrcode = values[1]+"/"+values[2]+"/"+values[3];
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		parameters.add((new BasicNameValuePair("id",qrcode )));
		parameters.add((new BasicNameValuePair("type", "SHP")));

		final ProgressDialogSdv progressDialog = new ProgressDialogSdv(getActivity());
		// The listener runs when the call starts and when it completes. The progress dialog is
		// shown on start and dismissed on completion.
		HomeFragmentActivity.defaultInstance().expeditionsItemDetails(true,
				parameters, (new WSListener() {

					@Override
					public void onRemoteCallStart() {
						progressDialog.show();
					}

					@Override
					public void onRemoteCallComplete(Object results, Exception exceptionNetwork) {

						// Only IO and protocol errors show the network popup. Any other exception
						// falls through to the else branch and the results are still processed.
						if (exceptionNetwork != null && (exceptionNetwork instanceof IOException || exceptionNetwork instanceof ClientProtocolException)) {
							progressDialog.dismiss();
							HomeFragmentActivity.defaultInstance().showPopUpErrorNetWork();
						} else {
							if (results != null) {
								try {
									String re = (String)results;
									// this.shipment is cleared first and replaced only when the
									// response has a root.details object. Otherwise it stays null
									// and the code is marked invalid below.
									shipment = null;
									setDataOnCompleteWs(re);
									JSONObject objectBox = new JSONObject(re);

									System.out.println("xx ship val: "+re);
									// The code is valid only if setDataOnCompleteWs found a
									// details object. For example, a response without root.details
									// marks the code invalid.
									if(shipment != null && shipment.getDetails() != null){
										Config.flashCodeStatus.set(pos, Config.valid);
									}else{
										Config.flashCodeStatus.set(pos, Config.invalid);
									}
									
									multiFlashAdapter.notifyDataSetChanged();

									
								} catch (JSONException e) {
									e.printStackTrace();
								} catch (Exception e) {
									e.printStackTrace();
								}

								// Opens the EVENT screen with the first index whose status is
								// valid and whose update flag equals 2. The loop stops one short
								// of the last index. If no entry matches, the bundle stays empty
								// and the screen still opens.
								if (isLastValueChecking) {
									int size = Config.flashCodeStatus.size()-1;
									Bundle bundle = new Bundle();
									for (int i=0; i<size; i++) {
										if (Config.flashCodeStatus.get(i) == Config.valid && Config.flashEventUpdate.get(i) == 2) {
											bundle.putInt("flashPosition", i);
											bundle.putString("flash_code", Config.multiFlashCode.get(i));
											break;
										}
									}
									HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.EVENT, bundle);
									
								}
								
							}
							// Also runs when results is null, so the dialog is always closed on a
							// non-network outcome.
							progressDialog.dismiss();
						}
					}
				}));

		// The returned flag is never changed from false. The outcome is reported only through
		// Config.flashCodeStatus.
		return valid;
	}

	/**
	 * Returns false for a null or empty string, or for fewer than four pipe-separated parts after
	 * whitespace is removed. When no type is stored yet, this method also stores one as a side
	 * effect.
	 */
	private boolean isCodeValid(String string) {
		boolean valid = false;
		if (string != null && !string.equals("")) {
			System.out.println("xx value scan " + string);
			string = string.replaceAll("\\s", "");
			System.out.println("xx value scan " + string);
			String[] values = string.split("\\|");
			
			int size = values.length;
			System.out.println("xx size: " + size);
			SharedPreferences prefType = getActivity().getSharedPreferences(
					"eventType", Context.MODE_PRIVATE);

			if (size >= 4) {
				String type = "";
				// Unlike the other mappers, an unknown prefix here yields "" rather than BLX.
				if (values[0].equals("A01")) {
					type = "BLX";
				} else if (values[0].equals("A02")) {
					type = "BAL";
				} else if (values[0].equals("A03")) {
					type = "BAL";
				} else if (values[0].equals("A04")) {
					type = "BAL";
				} else if (values[0].equals("A05")) {
					type = "BLX";
				} else if (values[0].equals("A06")) {
					type = "BLX";
				} else if (values[0].equals("A07")) {
					type = "BAL";
				}

				// the first accepted code fixes the event type for the following ones
				String value = prefType.getString("type", null);
				// Example: first "A02|a|b|c" stores BAL and is accepted. A later "A05|d|e|f" maps
				// to BLX, does not match, and is rejected. An unknown prefix with nothing stored
				// stores "", after which only other unknown prefixes match.
				if (value == null) {
					prefType.edit()
							.putString("type", type).commit();
					valid = true;
				} else {
					if (value
							.equals(type)) {
						valid = true;
					} else {
						valid = false;
					}
				}
			} else {
				valid = false;
			}
		}
		return valid;
	}

	/**
	 * Returns "" for a null or empty input. Otherwise it maps the prefix (default BLX) and sets
	 * three Config globals. It throws ArrayIndexOutOfBoundsException for fewer than four parts,
	 * because it does not check the length.
	 */
	private String getEventType(String string) {
		String type = "";
		if (string != null && !string.equals("")) {
			System.out.println("xx value " + string);
		
			String[] values = string.split("\\|");
		
			switch(values[0]){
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
			// Example: "A02|a|b|c" gives type BAL, shp "a/b/c" and EVENT_TYPE "BAL,a/b/c".
			String shp = values[1]+"/"+values[2]+"/"+values[3];
			Config.EVENT_TYPE=type+","+shp;
			Config.sousType = type;
		}
		return type;
	}

	/**
	 * Builds a Shipment from root, then fills four lists and the details. Each step catches its
	 * own exceptions, so a missing or bad section is skipped without stopping the others.
	 */
	private void setDataOnCompleteWs(String re) {
		// This local variable shadows the field. The field is assigned only at the end, when
		// details exist.
		Shipment shipment = null;
		JSONObject jObject = null;
		JSONObject rootDetails = null;
		try {
			jObject = new JSONObject(re);
			rootDetails = jObject.getJSONObject("root");
			shipment = new Shipment(rootDetails);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// If root was missing or Shipment failed to build, rootDetails or shipment is null. The
		// resulting NullPointerException is caught by the Exception clause, and the section is
		// skipped.
		try {
			JSONArray jsonArrayListEvent = rootDetails.getJSONArray("listevent");
			List<ShipmentEvent> listEvent = new ArrayList<ShipmentEvent>();
			LogSdv.i("***", "size jsonArrayListEvent "+jsonArrayListEvent.length());
			for (int i = 0; i < jsonArrayListEvent.length(); i++) {
				JSONObject jsObject = jsonArrayListEvent.getJSONObject(i);
				ShipmentEvent shipmentevent = new ShipmentEvent(jsObject);
				listEvent.add(shipmentevent);
			}
			shipment.setListShipmentEvents(listEvent);
			LogSdv.i("***", "size shipment eventlist length "+shipment.getListShipmentEvents().size());
			System.out.println("XXXXXX shipment details"+listEvent);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			JSONArray jsonArrayListIntervenant = rootDetails
					.getJSONArray("listintervenant");
			List<ShipmentIntervenant> listIntervenant = new ArrayList<ShipmentIntervenant>();

			for (int i = 0; i < jsonArrayListIntervenant.length(); i++) {
				JSONObject jsObject = jsonArrayListIntervenant.getJSONObject(i);
				ShipmentIntervenant mShipmentIntervenant = new ShipmentIntervenant(
						jsObject);
				listIntervenant.add(mShipmentIntervenant);
			}
			shipment.setListShipmentIntervenants(listIntervenant);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		System.out.println("xx test");
		try {
			JSONArray jsonArrayListColUc = rootDetails.getJSONArray("colisage");
			ArrayList<ShipmentColUc> listColUc = new ArrayList<ShipmentColUc>();
			for (int i = 0; i < jsonArrayListColUc.length(); i++) {
				JSONObject jsObject = jsonArrayListColUc.getJSONObject(i);
				ShipmentColUc mShipmentColUc = new ShipmentColUc(jsObject);
				listColUc.add(mShipmentColUc);
			}
			shipment.setListShipmentColUcs(listColUc);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			JSONArray jsonArrayListTimeLine = rootDetails
					.getJSONArray("timeline");
			List<ShipmentTimeLine> listTimeLines = new ArrayList<ShipmentTimeLine>();

			for (int i = 0; i < jsonArrayListTimeLine.length(); i++) {
				JSONObject jsonObject = jsonArrayListTimeLine.getJSONObject(i);
				ShipmentTimeLine shipmentTimeLine = new ShipmentTimeLine(
						jsonObject);
				listTimeLines.add(shipmentTimeLine);
			}

			shipment.setListShipmentTimeLines(listTimeLines);
		} catch (JSONException e) {

			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reads root again from jObject. If parsing failed earlier, jObject is null and details
		// stays null.
		JSONObject details = null;
		try {
			details = jObject.getJSONObject("root").getJSONObject("details");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (details != null) {

			// Each of the 25 fields defaults to "" when its key is absent, because getString
			// throws on a missing key.
			String num_fac_asf = "";
			try {
				num_fac_asf = details.getString("field1");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String num_eve = "";
			try {
				num_eve = details.getString("field2");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String num_anc = "";
			try {
				num_anc = details.getString("field3");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String constructeur = "";
			try {
				constructeur = details.getString("field4");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String capacite = "";
			try {
				capacite = details.getString("field5");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String flag = "";
			try {
				flag = details.getString("field6");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String port_charg = "";
			try {
				port_charg = details.getString("field7");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String port_decharg = "";
			try {
				port_decharg = details.getString("field8");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String stack_orig = "";
			try {
				stack_orig = details.getString("field9");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String escale = "";
			try {
				escale = details.getString("field10");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String date_cueill = "";
			try {
				date_cueill = details.getString("field11");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String date_charg = "";
			try {
				date_charg = details.getString("field12");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String date_app = "";
			try {
				date_app = details.getString("field13");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String date_debar = "";
			try {
				date_debar = details.getString("field14");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String date_dechar = "";
			try {
				date_dechar = details.getString("field15");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String date_arr_dest = "";
			try {
				date_arr_dest = details.getString("field16");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String date_arr_entrep = "";
			try {
				date_arr_entrep = details.getString("field17");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			String date_livrais = "";
			try {
				date_livrais = details.getString("field18");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String honoraires = "";
			try {
				honoraires = details.getString("field19");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String declaration = "";
			try {
				declaration = details.getString("field20");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String libel_pays = "";
			try {
				libel_pays = details.getString("field21");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String libel_port_charg = "";
			try {
				libel_port_charg = details.getString("field22");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String libel_conteneur = "";
			try {
				libel_conteneur = details.getString("field23");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String num_chassis = "";
			try {
				num_chassis = details.getString("field24");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String num_BL_lta = "";
			try {
				num_BL_lta = details.getString("field25");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The Details constructor is positional: field1 through field25 must be passed in
			// exactly this order.
			Shipment.Details detailsShipment = shipment.new 	Details(num_fac_asf, num_eve,
					num_anc, constructeur, capacite, flag, port_charg,
					port_decharg, stack_orig, escale, date_cueill, date_charg,
					date_app, date_debar, date_dechar, date_arr_dest,
					date_arr_entrep, date_livrais, honoraires, declaration,
					libel_pays, libel_port_charg, libel_conteneur,
					num_chassis, num_BL_lta);
			shipment.setDetails(detailsShipment);

			// Publishes the parsed shipment only after its details are set, which is what the
			// lookup callback tests.
			this.shipment = shipment;
		}
		

	}
}
