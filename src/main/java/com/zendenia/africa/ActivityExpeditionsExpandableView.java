/*
 * Shows the details of one tracked item in an expandable list: a shipment, a purchase order or a
 * transport request, chosen by the "stype" argument. onCreateView reads the fragment arguments
 * into fields and into static Config values, then calls getDetailSHP, getPODetails or
 * getTRDetails. Each of these sends an id/type parameter list through HomeFragmentActivity. Its
 * completion handler parses the JSON "root" object into mShippment, mPO or mTR and calls
 * restoreLayoutAfterLoadingDataJson, which runs setLayoutView to build the groups and adapter.
 * setLayoutView also fills shipmentId, type and scribe, which setSubscribe sends, so a
 * subscription call needs a completed layout first.
 */
package com.zendenia.africa;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendenia.africa.ActivityBase.LIFE_STATUT;
import com.zendenia.africa.adapter.AdapterExpeditionsExpandableView;
import com.zendenia.africa.adapter.PODetailAdapter;
import com.zendenia.africa.adapter.TRDetailAdapter;
import com.zendenia.africa.async.WSListener;
import com.zendenia.africa.bean.BindDropDown;
import com.zendenia.africa.bean.shipment.Shipment;
import com.zendenia.africa.bean.shipment.ShipmentColUc;
import com.zendenia.africa.bean.shipment.ShipmentEvent;
import com.zendenia.africa.bean.shipment.ShipmentIntervenant;
import com.zendenia.africa.bean.shipment.ShipmentTimeLine;
import com.zendenia.africa.extendsview.ProgressDialogSdv;
import com.zendenia.africa.model.PurchaseOrder;
import com.zendenia.africa.model.TransportRequest;
import com.zendenia.africa.utils.Config;
import com.zendenia.africa.utils.LogSdv;
import com.zendenia.africa.utils.Utils;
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
 * Keeps at most one loaded model per kind in mShippment, mPO and mTR. Only stype decides which of
 * them setLayoutView displays, so a stale model of another kind stays in memory but is not shown.
 */
public class ActivityExpeditionsExpandableView extends Fragment {

	/**
	 * Set from the "shipmentData" argument and replaced by setDataOnCompleteWsSHP after each
	 * shipment fetch. getObjectMail and getBodyMail read its details directly, so a shipment must
	 * be loaded before they are called.
	 */
	public Shipment mShippment = null;
	/**
	 * Assigned only in setOnCompletePO, and mirrored into Config.po.
	 */
	public PurchaseOrder mPO = null;
	/**
	 * Assigned only in setOnCompleteTR, and mirrored into Config.tr.
	 */
	public TransportRequest mTR = null;
	Bundle arguments;
	/**
	 * These three criteria fields are copied from applicationSdv on every
	 * restoreLayoutAfterLoadingDataJson call. They feed only the tablet header texts.
	 */
	private BindDropDown mCriteriaSpinnerObj = null;
	private String mCriteriaText = null;
	private Boolean mIsLastExpedition = false;
	private RelativeLayout mLayoutExpandable = null;
	private RelativeLayout mRelativeLayoutTitle = null;
	private RelativeLayout mRelativeLayoutBody = null;
	ImageView img;
	TextView shipmentTitle, tvTitle;
	/**
	 * scanResult comes from the "scan_result" argument. When it is non-empty it takes priority
	 * over Config.id/type in getDetailSHP. blLtaText is written by setPictoId and handed to the
	 * shipment adapter.
	 */
	String scanResult = "", blLtaText = "";
	/**
	 * Kept across onCreateView calls, so the layout is inflated and its child views are looked up
	 * only the first time.
	 */
	View view;
	/**
	 * Static, so it is shared by every instance of this fragment. Each onCreateView points it at
	 * the list inside the current view.
	 */
	public static ExpandableListView expandableList = null;
	private int mIntFromActivity = 0;
	private TextView mReferenceTextView, mCritere2TextView, title, numClient;
	/**
	 * Reset to an empty list in onCreateView. After a successful shipment parse it holds the
	 * parsed event list.
	 */
	public ArrayList<ShipmentEvent> shipmentEventList;
	/**
	 * Read from the "fromSetEvent" and "fromTimelineHp" arguments; only isFromSetEvent changes
	 * which fetch runs.
	 */
	boolean isFromSetEvent, isFromTimeLineHp;
	/**
	 * scribe holds the loaded item's getUnscribe value and is sent as "unscribe" by setSubscribe.
	 * stype is 0 for a shipment, 1 for a purchase order and 2 for a transport request; any other
	 * value shows the layout without fetching.
	 */
	int scribe, stype = 0;
	ImageView ivTitle;
	/**
	 * Copied from the displayed item in setLayoutView. setSubscribe sends them, and its completion
	 * handler picks the re-fetch by matching type against "SHP", "PO" or "TR".
	 */
	String shipmentId = "", type = "";

	/**
	 * Registered for the local "Network" action. It reads the "IsNetAvailable" extra but stores
	 * nothing, so the broadcast leaves this fragment's state unchanged.
	 */
	BroadcastReceiver networtStatusReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			intent.getBooleanExtra("IsNetAvailable", false);
		}
	};

	/**
	 * Registered for the local "loginNotif" action. A false or missing "loginstatus" does nothing.
	 * When it is true, the smart bar is shown, and a rights value of 1, 9, 33 or 41 re-fetches the
	 * shipment as a user shipment; any other rights value switches to the home fragment.
	 */
	BroadcastReceiver loginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			boolean test = intent.getBooleanExtra("loginstatus", false);
			System.out.println("xx login2");
			System.out.println("xx login status: " + test);
			if (test) {
				HomeFragmentActivity.defaultInstance().smartBarLayout
						.setVisibility(View.VISIBLE);

				switch (HomeFragmentActivity.mRights) {
				case 1:
					getDetailSHP(true);
					break;
				case 9:
					getDetailSHP(true);
					break;
				case 33:
					getDetailSHP(true);
					break;
				case 41:
					getDetailSHP(true);
					break;
				default:
					try {
						// An IllegalStateException from the fragment change is printed and
						// ignored, so this screen stays in place.
						HomeFragmentActivity.defaultInstance().changeFragment(
								HomeFragmentActivity.Fragments.HOME_FRAGMENT, null);
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
					break;
				}
			}
		}
	};

	/**
	 * Order matters here. Arguments are read first, the view is inflated or reused, and the
	 * receivers are registered. Then scan and shipment arguments go into Config before a fetch is
	 * started, because getDetailSHP reads scanResult and the Config values when it builds its
	 * parameters.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		arguments = getArguments();

		HomeFragmentActivity.defaultInstance().logo
				.setImageResource(R.drawable.logo_link);

		// A View can have only one parent. Detaching the kept view stops the container from
		// throwing IllegalStateException when it adds the returned view again.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null)
				parent.removeView(view);
			expandableList = (ExpandableListView) view
					.findViewById(R.id.idExpandableViewExpeditions);
		} else {
			view = inflater.inflate(R.layout.layout_expeditions_details,
					container, false);
			// Analytics tags use screen code "2_3b" for a connected user and "2_3a" otherwise.
			// They are sent only on the first inflate, not when the view is reused.
			if (HomeFragmentActivity.defaultInstance().isUserConnected()) {
				HomeFragmentActivity.defaultInstance().taggageSdv
						.tagUser("2_3b");
				HomeFragmentActivity.defaultInstance().taggageSdv
						.tagLanguage(HomeFragmentActivity.defaultInstance().mPreferenceParameter
								.getValue("PREFERENCE_LANGUE"),
								"2_3b");
			} else {
				HomeFragmentActivity.defaultInstance().taggageSdv
						.tagUser("2_3a");
				HomeFragmentActivity.defaultInstance().taggageSdv
						.tagLanguage(HomeFragmentActivity.defaultInstance().mPreferenceParameter
								.getValue("PREFERENCE_LANGUE"),
								"2_3a");
			}
			shipmentTitle = (TextView) view
					.findViewById(R.id.tv_shipment_title);
			mLayoutExpandable = (RelativeLayout) view
					.findViewById(R.id.idLayoutExpandableView);
			expandableList = (ExpandableListView) view
					.findViewById(R.id.idExpandableViewExpeditions);
			img = (ImageView) view
					.findViewById(R.id.idImageviewTitleExpandableView);
			numClient = (TextView) view
					.findViewById(R.id.idTextviewTitleExpandableView);
			title = (TextView) view
					.findViewById(R.id.idTextviewDetailTitleExpandableView);
			ivTitle = (ImageView) view.findViewById(R.id.iv_title);
			tvTitle = (TextView) view.findViewById(R.id.tv_title);
			mRelativeLayoutTitle = (RelativeLayout) view
					.findViewById(R.id.idLayoutTitleExpandableViewDetails);
			mRelativeLayoutBody = (RelativeLayout) view
					.findViewById(R.id.idLayoutExpandableView);
		}
		
		// When the "stype" key is missing, it defaults to 0. With no arguments at all, stype keeps
		// its current value, which is 0 on a new instance.
		if (arguments != null)
			stype = arguments.getInt("stype", 0);

		// Mise à jour de l'activité de le framelayout
		HomeFragmentActivity.defaultInstance().applicationSdv
				.setActivtyLastAfterExpandableView(mIntFromActivity);

		RelativeLayout mm = (RelativeLayout) view.findViewById(R.id.rootView);

		// All three gradient colours are ARGB 0, which is fully transparent, so with height 1 the
		// divider is a one-pixel transparent gap between rows.
		int[] colors = { 0, 0, 0 };
		expandableList
				.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
						colors));
		expandableList.setDividerHeight(1);

		HomeFragmentActivity.defaultInstance();
		// Stores the hosting activity in a static field of HomeFragmentActivity for code that
		// needs a parent context.
		HomeFragmentActivity.mParentContext = getActivity();
		mReferenceTextView = (TextView) view
				.findViewById(R.id.idTextViewReference);
		mCritere2TextView = (TextView) view
				.findViewById(R.id.idEditTextCritere2);
		shipmentEventList = new ArrayList<ShipmentEvent>();
		// Registered on every onCreateView and unregistered in onDestroyView, so each view
		// lifetime holds exactly one registration of each receiver.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
				loginReceiver, new IntentFilter("loginNotif"));
		LocalBroadcastManager.getInstance(getActivity())
				.registerReceiver(networtStatusReceiver,
						new IntentFilter("Network"));

		// Both flags are null-safe and default to false when there are no arguments.
		isFromSetEvent = arguments != null && arguments.getBoolean("fromSetEvent", false);
		isFromTimeLineHp = arguments != null && arguments.getBoolean("fromTimelineHp", false);
		// With null arguments, the getInt call throws NullPointerException. The catch below then
		// leaves scanResult, Config.qrCode, mShippment and Config.shipment unchanged.
		try {
			// This runs after the applicationSdv call above, so that call received the previous
			// mIntFromActivity value (0 on a new instance), not this argument.
			mIntFromActivity = arguments
					.getInt("from_activity");
			scanResult = arguments.getString("scan_result");
			// A missing or empty scan falls back to Config.qrCodeScanResult for Config.qrCode,
			// while scanResult itself stays empty.
			if (scanResult != null && !scanResult.equals("")) {
				Config.qrCode = scanResult;
			} else {
				Config.qrCode = Config.qrCodeScanResult;
			}

			// getSerializable returns null when the key is absent, which clears both mShippment
			// and Config.shipment.
			mShippment = (Shipment) arguments.getSerializable("shipmentData");
			Config.shipment = mShippment;
		} catch (Exception e) {
			e.printStackTrace();
		}

		System.out.println("xx11 isFromSetEvent: " + isFromSetEvent
				+ " isFromTimeLineHp: " + isFromTimeLineHp);

		// Coming from an event screen always loads a shipment, whatever stype is. This happens
		// only when the network is flagged available; otherwise nothing is fetched and the title
		// row keeps its layout defaults.
		if (isFromSetEvent) {
			if (HomeFragmentActivity.defaultInstance().isNetworkAvailable) {
				getDetailSHP(true);
				
				ivTitle.setImageResource(R.drawable.img_shp_dark_gray);
				tvTitle.setText(R.string.shipment);
			}
		} else {
			if (stype == 0){
				ivTitle.setImageResource(R.drawable.img_shp_dark_gray);
				tvTitle.setText(R.string.shipment);
				getDetailSHP(true);
			}else if (stype == 1){
				ivTitle.setImageResource(R.drawable.img_po_dark_gray);
				tvTitle.setText(R.string.purchase_order);
				getPODetails();
			}else if (stype == 2){
				ivTitle.setImageResource(R.drawable.img_tr_dark_gray);
				tvTitle.setText(R.string.trans_request);
				getTRDetails();
			}else {
				// No fetch is made on this path. setLayoutView matches no stype branch, so no
				// adapter is set, and only the scroll listener and the tablet header are applied.
				System.out.println("xx1 mShipment not null");
				restoreLayoutAfterLoadingDataJson(true);
			}
		}
		expandableList
				.setDescendantFocusability(ExpandableListView.FOCUS_AFTER_DESCENDANTS);
		expandableList
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
				{
					@Override
					public boolean onGroupClick(ExpandableListView arg0,
							View v, int groupPosition, long arg3) {

						Log.i(ActivityExpeditionsExpandableView.TAG, " setOnGroupClickListener details "
								+ groupPosition);

						// Group clicks only send analytics. Position 1 is tagged with the screen
						// code for the connection state, position 3 only for connected users, and
						// positions 0 and 2 send nothing.
						switch (groupPosition) {
						case 0:
							break;
						case 1: 
							if (!HomeFragmentActivity.defaultInstance().isUserConnected()) {
								HomeFragmentActivity.defaultInstance().taggageSdv
										.tagList("2_3a", 1);
							} else {
								HomeFragmentActivity.defaultInstance().taggageSdv
										.tagList("2_3b", 1);
							}
							break;
						case 2:
							if (HomeFragmentActivity.defaultInstance()
									.isUserConnected()) {
							}
							break;
						case 3:
							if (HomeFragmentActivity.defaultInstance()
									.isUserConnected()) {
								HomeFragmentActivity.defaultInstance().taggageSdv
										.tagList("2_3b", 3);
							}
							break;
						default:
							break;
						}

						// Returning false leaves the click unconsumed, so the list still expands
						// or collapses the group as usual.
						return false;
					}
				});
		expandableList
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
				{
					@Override
					public boolean onChildClick(ExpandableListView arg0,
							View arg1, int pos1, int pos2, long arg4)
					{

						// Child clicks are not consumed, so default list handling applies.
						return false;
					}
				});

		// The smart bar follows the login state, while home and back are always shown. onResume
		// applies the same rules again.
		if (HomeFragmentActivity.defaultInstance().isUserConnected())
			HomeFragmentActivity.defaultInstance().smartBarLayout
					.setVisibility(View.VISIBLE);
		else
			HomeFragmentActivity.defaultInstance().smartBarLayout
					.setVisibility(View.GONE);
		HomeFragmentActivity.defaultInstance().homeButton
				.setVisibility(View.VISIBLE);
		HomeFragmentActivity.defaultInstance().backButton
				.setVisibility(View.VISIBLE);

		return view;
	}
	
	/**
	 * Stops the parent from intercepting touch events from the start of a gesture until ACTION_UP.
	 * Masking with ACTION_MASK drops the pointer index, so multi-touch actions reach their own
	 * cases. Returning false lets the view handle the event as well.
	 */
	public boolean onTouch(View v, MotionEvent event){
		/** Request for disable onInterceptTouchEvent call for parent,
		 *  but children NOT DISABLED!!! */
		v.getParent().requestDisallowInterceptTouchEvent(true);
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:

			break;
		case MotionEvent.ACTION_POINTER_DOWN:

			break;
		case MotionEvent.ACTION_MOVE:

			break;
		case MotionEvent.ACTION_UP:
			v.getParent().requestDisallowInterceptTouchEvent(false);
			break;
		case MotionEvent.ACTION_POINTER_UP:

			break;
		}
		return false;
	}
	
	private static final String TAG = "ActivityExpeditionsExpandableView";
	
	@Override
	public void onResume() {
		// Re-applies the toolbar visibility from onCreateView on every resume, so it matches the
		// current login state even when the view is not rebuilt.
		super.onResume();
		if (HomeFragmentActivity.defaultInstance().isUserConnected())
			HomeFragmentActivity.defaultInstance().smartBarLayout
					.setVisibility(View.VISIBLE);
		else
			HomeFragmentActivity.defaultInstance().smartBarLayout
					.setVisibility(View.GONE);
		HomeFragmentActivity.defaultInstance().homeButton
				.setVisibility(View.VISIBLE);
		HomeFragmentActivity.defaultInstance().backButton
				.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	public String getShipmentString(String shipmentData) {
		// Null, empty or whitespace-only input gives "-". Any other value is returned untrimmed,
		// so " AB " stays " AB ".
		if (shipmentData == null || shipmentData.trim().isEmpty())
			shipmentData = "-";
		return shipmentData;
	}

	public String getObjectMail() {
		// The mail subject is the fixed prefix followed by details field2; it needs a loaded
		// shipment.
		return "LINK - Shipment - "
				+ mShippment.getDetails().getField2();
	}

	public String getBodyMail() {
		// Builds an HTML body with <br/> line breaks and a bold header line. The header holds
		// field3, then the part of field4 before its first "T" formatted with "." as separator,
		// then field5.
		String body = "SHIPMENT INFORMATION :<br/>";

		body = body
				+ "<br/><b>"
				+ mShippment.getDetails().getField3()
				+ " "
				+ Utils.formatDate(
						mShippment.getDetails().getField4().split("T")[0], ".")
				+ " "
				+ mShippment.getDetails().getField5() + "</b><br/>";

		// A device language of "FR", in any case, selects French labels; every other language gets
		// English labels. The fields and their order are the same in both branches.
		if (!Utils.getLocal(getActivity()).getLanguage()
				.equalsIgnoreCase("FR")) {
			body = body
					+ "<br/>From : "
					+ getShipmentString(mShippment.getDetails().getField4());

			body = body
					+ "<br/>To : "
					+ getShipmentString(mShippment.getDetails().getField6());

			body = body
					+ "<br/><br/>------------------------------------<br/>";

			// field1 is parsed as an integer to look up the label. A non-numeric field1 throws
			// NumberFormatException out of this method.
			body = body
					+ "<br/>BL :"
					+ ActivityExpeditions
							.libelleBLT(getActivity())
							.get(Integer.parseInt(mShippment
									.getDetails()
									.getField1()))
					+ " : "
					+ getShipmentString(mShippment.getDetails()
							.getField10()) + "";

			// The house value is appended without getShipmentString, so a null field8 is written
			// as "null", not "-".
			body = body + "<br/>House : "
					+ mShippment.getDetails().getField8();

			body = body
					+ "<br/><br/>------------------------------------<br/>";

			body = body
					+ "<br/>Pieces : "
					+ getShipmentString(mShippment.getDetails().getField13());

			body = body
					+ "<br/>Weight : "
					+ getShipmentString(mShippment.getDetails().getField14());

			body = body
					+ "<br/>Chargeable weight : "
					+ getShipmentString(mShippment.getDetails().getField15());

			body = body
					+ "<br/>Volume(m3) : "
					+ getShipmentString(mShippment.getDetails().getField16());
			body = body
					+ "<br/><br/>------------------------------------<br/>";

			body = body
					+ "<br/>Volume CO2 : "
					+ getShipmentString(mShippment.getDetails().getField17());

		} else {
			body = body
					+ "<br/>De : "
					+ getShipmentString(mShippment.getDetails().getField4());

			body = body
					+ "<br/>A : "
					+ getShipmentString(mShippment.getDetails().getField6());

			body = body
					+ "<br/><br/>------------------------------------<br/>";

			body = body
					+ "<br/>BL :"
					+ ActivityExpeditions
							.libelleBLT(getActivity())
							.get(Integer.parseInt(mShippment
									.getDetails().getField1())) + " : "
					+ getShipmentString(mShippment.getDetails().getField10());

			body = body + "<br/>House : "
					+ mShippment.getDetails().getField8();

			body = body
					+ "<br/><br/>------------------------------------<br/>";
			body = body
					+ "<br/>Nb Pieces : "
					+ getShipmentString(mShippment.getDetails().getField13());
			body = body
					+ "<br/>Poids : "
					+ getShipmentString(mShippment.getDetails().getField14());
			body = body
					+ "<br/>Poids taxable : "
					+ getShipmentString(mShippment.getDetails().getField15());
			body = body
					+ "<br/>Volume(m3) : "
					+ getShipmentString(mShippment.getDetails().getField16());
			body = body
					+ "<br/><br/>------------------------------------<br/>";
			body = body
					+ "<br/>Volume CO2 : "
					+ getShipmentString(mShippment.getDetails().getField17());
		}

		return body;
	}

	private void restoreLayoutAfterLoadingDataJson(boolean isUserShipment) {
		// The adapter is built first, so the header updates below run on a list that is already
		// filled.
		setLayoutView(isUserShipment);

		if (HomeFragmentActivity.defaultInstance().isUserConnected()) {
			// Setting the same LayoutParams object back changes no values; it only asks for a new
			// layout pass.
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mLayoutExpandable
					.getLayoutParams();
			mLayoutExpandable.setLayoutParams(lp);
			try {
				// This reads mShippment even when a purchase order or transport request is shown.
				// If mShippment is null, the NullPointerException is swallowed and no subscription
				// tag is sent.
				if (mShippment.getUnscribe() == 1) {
					HomeFragmentActivity.defaultInstance().taggageSdv
							.tagAbonnement("2_3b", true);
				} else {
					HomeFragmentActivity.defaultInstance().taggageSdv
							.tagAbonnement("2_3b", false);
				}

			} catch (Exception e) {
			}
		} else {

			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mLayoutExpandable
					.getLayoutParams();
			mLayoutExpandable.setLayoutParams(lp);
		}

		// Get Data retrieved from the fragement of criteria
		mCriteriaText = HomeFragmentActivity.defaultInstance().applicationSdv
				.searchExpeditionCriteriaText;
		mCriteriaSpinnerObj = HomeFragmentActivity.defaultInstance().applicationSdv
				.searchExpeditionCriteriaSpinner;
		mIsLastExpedition = HomeFragmentActivity.defaultInstance().applicationSdv
				.searchExpeditionCriteriaIsLast;

		// The reference and criteria header is updated only on tablets; on phones these views keep
		// whatever they showed before.
		if (HomeFragmentActivity.defaultInstance().isTablette()) {
			if (HomeFragmentActivity.defaultInstance().isUserConnected()) {
				mCritere2TextView.setVisibility(View.VISIBLE);
				if (mCriteriaSpinnerObj != null)
					mCritere2TextView.setText(mCriteriaSpinnerObj.getName());
			} else {
				mCritere2TextView.setVisibility(View.GONE);

				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mReferenceTextView
						.getLayoutParams();
				mReferenceTextView.setLayoutParams(lp);
			}
			mReferenceTextView.setVisibility(View.VISIBLE);
			// In last-expeditions mode the header shows a fixed string. The background resource
			// set afterwards replaces the transparent colour set just before it.
			if (mIsLastExpedition) {
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mReferenceTextView
						.getLayoutParams();
				mReferenceTextView.setLayoutParams(lp);
				mReferenceTextView
						.setText(getString(R.string.expedition_header_dernieres_expeditions));
				mReferenceTextView.setBackgroundColor(0);
				mReferenceTextView
						.setBackgroundResource(R.drawable.drawable_shipment_img_cellsmall_dark);

			} else
				mReferenceTextView.setText(mCriteriaText);

			// Runs after the branches above, so when from_activity is 1 the selected item's id
			// wins over any criteria text and the second criterion stays hidden.
			if (mIntFromActivity == 1) {
				mCritere2TextView.setVisibility(View.GONE);
				mReferenceTextView
						.setText(HomeFragmentActivity.defaultInstance().applicationSdv.searchExpeditionItemObjectToShippment
								.getIdItem());
			}
		}
	}

	/**
	 * Each stype branch runs only when its model is loaded. It fills the title row, updates the
	 * Config statics, records shipmentId/type/scribe for setSubscribe, and builds four list groups
	 * for that kind's adapter. The group click listener in onCreateView tags positions 1 and 3, so
	 * reordering the groups changes which rows are tracked.
	 */
	void setLayoutView(boolean isUserShipment) {

		// The screen width in pixels is handed to each adapter.
		int swidth = Utils.getDisplayMetrics(getActivity()).widthPixels;

		ArrayList<Object> groupes = new ArrayList<Object>();

		if (stype == 0){
			if(mShippment != null){
				shipmentTitle.setText(getActivity().getResources().getString(R.string.shipno_title));
				shipmentTitle.append("°");
				// getEventType also sets Config.smartMenuType. The stored "BLX,<field2>" or
				// "BAL,<field2>" value is what getDetailSHP falls back to when there is no scan
				// and no Config.id/type.
				Config.EVENT_TYPE = getEventType(mShippment.getSoustype(),mShippment.getDetails().getField2());
				String photoId = mShippment.getDetails().getField1();
		    	shipmentId = mShippment.getId();
		    	type = mShippment.getType();
		    	scribe = mShippment.getUnscribe();

				img.setVisibility(View.VISIBLE);
				// This must run before the adapter is built, because it sets blLtaText, which the
				// shipment adapter receives.
				setPictoId(photoId);
				try {
					numClient.setText(mShippment.getDetails().getField2());
					Config.shipmentID = mShippment.getId();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				ImageView temoin = (ImageView) view
						.findViewById(R.id.idImageviewExpandableViewTemoin);
				try {
					// The title reads field3 (field4) field5. A failure here is printed and leaves
					// the previous title.
					title.setText(mShippment.getDetails().getField3() + " ("
							+ mShippment.getDetails().getField4() + ") "
							+ mShippment.getDetails().getField5());
				} catch (Exception e) {
					e.printStackTrace();
				}
				ArrayList<ShipmentColUc> collapseDetails = mShippment.getListShipmentColUcs();
				// Group order for shipments is details, events, packing units, then intervenants.
				groupes.add(mShippment.getDetails());
				groupes.add(mShippment.getListShipmentEvents());
				groupes.add(mShippment.getListShipmentColUcs());
				groupes.add(mShippment.getListShipmentIntervenants());
				AdapterExpeditionsExpandableView mADD = new AdapterExpeditionsExpandableView(
						isUserShipment, getActivity(), groupes, swidth,
						mShippment, blLtaText, collapseDetails);

				expandableList.setAdapter(mADD);
		
				// The subscribe icon is on only when logged in and the item's unscribe value is 1;
				// every other case shows it off.
				if (HomeFragmentActivity.isLogin
						&& mShippment.getUnscribe() == 1) {
					HomeFragmentActivity.defaultInstance().smartSubscribe
							.setBackgroundResource(R.drawable.icon_subscribe_on);
				} else
					HomeFragmentActivity.defaultInstance().smartSubscribe
							.setBackgroundResource(R.drawable.icon_subscribe_off);
				
				Config.sousType = mShippment.getSoustype();
			}
		}else if (stype == 1){
			if(mPO != null){
				shipmentTitle.setText(getActivity().getResources().getString(R.string.pono_title));
				shipmentTitle.append("°");
				Config.EVENT_TYPE = getEventType(mPO.getSoustype(),mPO.getDetails().getField2());
				String photoId = mPO.getDetails().getField1();
		    	shipmentId = mPO.getId();
		    	type = mPO.getType();
		    	scribe = mPO.getUnscribe();

		    	img.setVisibility(View.VISIBLE);
				setPictoId(photoId);
				try {
					numClient.setText(mPO.getDetails().getField2());
					Config.shipmentID = mPO.getId();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				ImageView temoin = (ImageView) view
						.findViewById(R.id.idImageviewExpandableViewTemoin);
				try {
					// For purchase orders the title repeats field2, the same value shown as the
					// client number.
					title.setText(mPO.getDetails().getField2());
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Group order for purchase orders is details, status list, order lines, then the
				// "int" list.
				groupes.add(mPO.getDetails());
				groupes.add(mPO.getListstatus());
				groupes.add(mPO.getListpoline());
				groupes.add(mPO.getListint());

				PODetailAdapter mADD = new PODetailAdapter(getActivity(),
						groupes, swidth, mPO);

				expandableList.setAdapter(mADD);

				if (HomeFragmentActivity.isLogin
						&& mPO.getUnscribe() == 1) {
					HomeFragmentActivity.defaultInstance().smartSubscribe
							.setBackgroundResource(R.drawable.icon_subscribe_on);
				} else
					HomeFragmentActivity.defaultInstance().smartSubscribe
							.setBackgroundResource(R.drawable.icon_subscribe_off);
				
				Config.sousType = mPO.getSoustype();
			}
		}else if (stype == 2){
			if(mTR != null){
				shipmentTitle.setText(getActivity().getResources().getString(R.string.trno_title));
				shipmentTitle.append("°");
				Config.EVENT_TYPE = getEventType(mTR.getSoustype(),mTR.getDetails().getField2());
				
				String photoId = mTR.getDetails().getField1();
		    	shipmentId = mTR.getId();
		    	type = mTR.getType();
		    	scribe = mTR.getUnscribe();

				img.setVisibility(View.VISIBLE);
				setPictoId(photoId);
				try {
					numClient.setText(mTR.getDetails().getField2());
					Config.shipmentID = mTR.getId();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				ImageView temoin = (ImageView) view
						.findViewById(R.id.idImageviewExpandableViewTemoin);
				try {
					// Transport requests also use field2 as the title.
					title.setText(mTR.getDetails().getField2());
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Group order for transport requests is details, events, status list, then the
				// "int" list; it differs from the purchase-order order.
				groupes.add(mTR.getDetails());
				groupes.add(mTR.getListevent());
				groupes.add(mTR.getListstatus());
				groupes.add(mTR.getListint());

				TRDetailAdapter mADD = new TRDetailAdapter(getActivity(),
						groupes, swidth, mTR);

				expandableList.setAdapter(mADD);
				
				if (HomeFragmentActivity.isLogin
						&& mTR.getUnscribe() == 1) {
					HomeFragmentActivity.defaultInstance().smartSubscribe
							.setBackgroundResource(R.drawable.icon_subscribe_on);
				} else
					HomeFragmentActivity.defaultInstance().smartSubscribe
							.setBackgroundResource(R.drawable.icon_subscribe_off);
				
				Config.sousType = mTR.getSoustype();
			}
		}

		
		// Replaces any earlier scroll listener on each setLayoutView call. In every scroll state
		// the list requests touch focus.
		expandableList.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					expandableList.requestFocusFromTouch();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					expandableList.requestFocusFromTouch();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					expandableList.requestFocusFromTouch();
					break;

				}
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	/**
	 * Sends the current shipmentId, type and scribe, so setLayoutView must have run for the
	 * displayed item first. In the completion handler, a non-network result re-fetches by type and
	 * redraws the layout. The "root" status and message then set the icon: status 1 turns it off,
	 * and any other status turns it on. The message is shown as a toast in both cases.
	 */
	public void setSubscribe(final boolean isUserShipment) {
		final ProgressDialogSdv progressDialog = new ProgressDialogSdv(
				getActivity());

		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("id", shipmentId));
		parameters.add(new BasicNameValuePair("type", type));
		parameters.add(new BasicNameValuePair("unscribe",String.valueOf(scribe)));

		HomeFragmentActivity.defaultInstance().sendSubscribe(
				parameters, new WSListener() {

					@Override
					public void onRemoteCallStart() {
						// The progress dialog is shown only while the host is neither paused nor
						// destroyed; dismissal below follows the same rule.
						if (HomeFragmentActivity.defaultInstance().lifeStatut
								.equals(LIFE_STATUT.PAUSE)) {

						} else if (HomeFragmentActivity.defaultInstance().lifeStatut
								.equals(LIFE_STATUT.DESTROY)) {

						} else {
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
					public void onRemoteCallComplete(Object jsonObj,
							Exception networkError) {
						if (HomeFragmentActivity.defaultInstance().lifeStatut
								.equals(LIFE_STATUT.PAUSE)) {
						} else if (HomeFragmentActivity.defaultInstance().lifeStatut
								.equals(LIFE_STATUT.DESTROY)) {
						} else {
							try {
								progressDialog.dismiss();
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						// Only IOException and ClientProtocolException count as network errors. A
						// null error or any other exception goes on to the re-fetch and JSON
						// parsing.
						if (networkError != null
								&& (networkError instanceof IOException || networkError instanceof ClientProtocolException)) {
							HomeFragmentActivity.defaultInstance()
									.showPopUpErrorNetWork();
						} else {
							// With an empty or unrecognised type, no re-fetch is made and only the
							// redraw below runs.
							if(type.equals("SHP")){
								getDetailSHP(isUserShipment);
							}else if(type.equals("PO")){
								getPODetails();
							}else if(type.equals("TR")){
								getTRDetails();
							}
							
							// This redraw runs here as well as in the re-fetch's own completion
							// handler.
							restoreLayoutAfterLoadingDataJson(isUserShipment);
							
							// A response that is not a String, or that lacks root, status or msg,
							// is printed and ignored, and the icon is left unchanged.
							try {
								String jsonResponse = (String) jsonObj;
								JSONObject json = new JSONObject(jsonResponse);
								JSONObject jsonRoot = json.getJSONObject("root");
								int status = jsonRoot.getInt("status");
								String msg = jsonRoot.getString("msg");
								if (status == 1) {
									HomeFragmentActivity.defaultInstance().smartSubscribe
											.setBackgroundResource(R.drawable.icon_subscribe_off);
									Toast.makeText(getActivity(), msg,
											Toast.LENGTH_LONG).show();
								} else {
									HomeFragmentActivity.defaultInstance().smartSubscribe
											.setBackgroundResource(R.drawable.icon_subscribe_on);
									Toast.makeText(getActivity(), msg,
											Toast.LENGTH_LONG).show();
								}

							} catch (JSONException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

				});

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unregisters both receivers from onCreateView, so broadcasts no longer reach a fragment
		// whose view is gone.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
				networtStatusReceiver);
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
				loginReceiver);
	}

	/**
	 * Picks the request parameters from the first available source: a non-empty scan, then
	 * Config.id and Config.type when both are non-null, then Config.EVENT_TYPE. When all three are
	 * missing, the request is sent with no parameters.
	 */
	void getDetailSHP(final boolean isUserShipment) {

		final ProgressDialogSdv progressDialog = new ProgressDialogSdv(
				getActivity());
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();

		if(scanResult != null && !scanResult.equals("")){
			System.out.println("xx value " + scanResult);
			// All whitespace is removed before splitting, so "A02 | X|Y|Z" becomes "A02|X|Y|Z".
			scanResult = scanResult.replaceAll("\\s", "");
			System.out.println("xx value " + scanResult);
	
			// scanned code: sous-type|id part 1|id part 2|id part 3
			String[] separated = scanResult.split("\\|");
			String smartBl = "";
	
			String type = separated[0];
	
			// A02, A03, A04 and A07 map to "BAL", while A01, A05, A06 and any other prefix map to
			// "BLX". getEventType uses the same mapping.
			switch (type) {
			case "A01":
				smartBl = "BLX";
				break;
			case "A02":
				smartBl = "BAL";
				break;
			case "A03":
				smartBl = "BAL";
				break;
			case "A04":
				smartBl = "BAL";
				break;
			case "A05":
				smartBl = "BLX";
				break;
			case "A06":
				smartBl = "BLX";
				break;
			case "A07":
				smartBl = "BAL";
				break;
	
			default:
				smartBl = "BLX";
				break;
			}
			// Unlike scanResult itself, the mapped type is stored globally, even when the id below
			// comes out empty.
			Config.smartMenuType = smartBl;
			// Joins parts 1 to 3 with '/'. For example 'A02|X|Y|Z' gives id 'X/Y/Z' and type
			// 'BAL'. A scan with fewer than four '|'-separated parts leaves the id empty.
			String id = "";
			try {
				id = separated[1] + "/" + separated[2] + "/" + separated[3];
			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
			}
	
			parameters.add(new BasicNameValuePair("id", id));
			parameters.add(new BasicNameValuePair("type", smartBl));
	
		}
		else if(Config.id != null && Config.type != null){
			parameters.add(new BasicNameValuePair("id", Config.id));
			parameters.add(new BasicNameValuePair("type", Config.type));
		}
		else{
			String data = Config.EVENT_TYPE;
			if(data != null){
				String[] separatedString = data.split(",");
				// getEventType stores "<type>,<field2>", so index 1 is the id. The type is always
				// sent as "BLX" whatever the stored prefix was. For example, "BAL,X1" sends id
				// "X1" with type "BLX". An empty EVENT_TYPE, which getEventType returns for a
				// blank sous-type, has no index 1 and throws ArrayIndexOutOfBoundsException here.
				parameters.add(new BasicNameValuePair("id", separatedString[1]));
				parameters.add(new BasicNameValuePair("type", "BLX"));
				Config.smartMenuType = "BLX";
			}
		}

		HomeFragmentActivity.defaultInstance().expeditionsItemDetails(
				isUserShipment, parameters, new WSListener() {

					@Override
					public void onRemoteCallStart() {
						 // Here the dialog is shown whatever the lifecycle state; only hiding the
						 // body waits for the host to be neither paused nor destroyed.
						 progressDialog.show();

						if (HomeFragmentActivity.defaultInstance().lifeStatut
								.equals(LIFE_STATUT.PAUSE)) {

						} else if (HomeFragmentActivity.defaultInstance().lifeStatut
								.equals(LIFE_STATUT.DESTROY)) {

						} else {
							try {
								 mRelativeLayoutBody.setVisibility(View.INVISIBLE);
								
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onRemoteCallComplete(Object jsonObj,
							Exception networkError) {
						// The body and title are made visible before the result is checked, so
						// they reappear even after a network error.
						mRelativeLayoutBody.setVisibility(View.VISIBLE);
						mRelativeLayoutTitle.setVisibility(View.VISIBLE);
						if (HomeFragmentActivity.defaultInstance().lifeStatut
								.equals(LIFE_STATUT.PAUSE)) {
						} else if (HomeFragmentActivity.defaultInstance().lifeStatut
								.equals(LIFE_STATUT.DESTROY)) {
						} else {
						}

						if (networkError != null
								&& (networkError instanceof IOException || networkError instanceof ClientProtocolException)) {
							HomeFragmentActivity.defaultInstance()
									.showPopUpErrorNetWork();
							try {
								progressDialog.dismiss();
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							JSONObject json = null;
							String jsonResponse = null;
							try {
								jsonResponse = (String) jsonObj;
								// This sets mShippment and Config.shipment before anything else is
								// parsed.
								setDataOnCompleteWsSHP(jsonResponse);

								// A response without a "root" object throws here and skips
								// restoreLayoutAfterLoadingDataJson. setDataOnCompleteWsSHP has
								// already set mShippment to null in that case.
								json = new JSONObject(jsonResponse);
								JSONObject jsonRoot = json
										.getJSONObject("root");
								new Shipment(jsonRoot);

								restoreLayoutAfterLoadingDataJson(isUserShipment);

							} catch (JSONException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
							// The smart bar is re-evaluated after loading only when the
							// predefined-query search fragment is the one being viewed.
							if (HomeFragmentActivity.defaultInstance().viewingFragment == HomeFragmentActivity.Fragments.SEARCH_PREDEFINED_QUERY_FRAGMENT) {
								if (HomeFragmentActivity.defaultInstance()
										.isUserConnected())
									HomeFragmentActivity.defaultInstance().smartBarLayout
											.setVisibility(View.VISIBLE);
								else
									HomeFragmentActivity.defaultInstance().smartBarLayout
											.setVisibility(View.GONE);
							}
							// The dialog is dismissed after parsing whether it succeeded or not; a
							// failure to dismiss is printed.
							try {
								progressDialog.dismiss();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});

	}

	/**
	 * Uses only Config.id and Config.type, without the scan or event-type fallbacks of
	 * getDetailSHP. The result is always drawn as a user shipment.
	 */
	private void getPODetails() {

		final ProgressDialogSdv progressDialog = new ProgressDialogSdv(
				getActivity());
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("id", Config.id));
		parameters.add(new BasicNameValuePair("type", Config.type));
		HomeFragmentActivity.defaultInstance().getPurchaseOrder(true,
				parameters, new WSListener() {

					@Override
					public void onRemoteCallStart() {
						progressDialog.show();

						if (HomeFragmentActivity.defaultInstance().lifeStatut
								.equals(LIFE_STATUT.PAUSE)) {

						} else if (HomeFragmentActivity.defaultInstance().lifeStatut
								.equals(LIFE_STATUT.DESTROY)) {

						} else {
							try {
								mRelativeLayoutBody
										.setVisibility(View.INVISIBLE);
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onRemoteCallComplete(Object jsonObj,
							Exception networkError) {
						// Only the body is shown again here; the title row keeps its current
						// visibility.
						mRelativeLayoutBody.setVisibility(View.VISIBLE);

						if (HomeFragmentActivity.defaultInstance().lifeStatut
								.equals(LIFE_STATUT.PAUSE)) {
						} else if (HomeFragmentActivity.defaultInstance().lifeStatut
								.equals(LIFE_STATUT.DESTROY)) {
						} else {}

						if (networkError != null
								&& (networkError instanceof IOException || networkError instanceof ClientProtocolException)) {
							HomeFragmentActivity.defaultInstance()
									.showPopUpErrorNetWork();
							progressDialog.dismiss();
						} else {
							JSONObject json = null;
							String jsonResponse = null;
							try {
								jsonResponse = (String) jsonObj;
								// When the response has no "details" object, this call throws a
								// NullPointerException. The generic catch below takes it, which
								// skips the redraw.
								setOnCompletePO(jsonResponse);
								json = new JSONObject(jsonResponse);
								JSONObject jsonRoot = json
										.getJSONObject("root");
								new Shipment(jsonRoot);

								restoreLayoutAfterLoadingDataJson(true);

							} catch (JSONException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
							progressDialog.dismiss();
						}
					}

				});

	}

	/**
	 * Unlike the other two fetches, this one never hides or re-shows the body; only the progress
	 * dialog marks the request.
	 */
	private void getTRDetails() {

		final ProgressDialogSdv progressDialog = new ProgressDialogSdv(
				getActivity());
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("id", Config.id));
		parameters.add(new BasicNameValuePair("type", Config.type));
		HomeFragmentActivity.defaultInstance().getTransportRequest(
				parameters, new WSListener() {

					@Override
					public void onRemoteCallStart() {
						progressDialog.show();

						if (HomeFragmentActivity.defaultInstance().lifeStatut
								.equals(LIFE_STATUT.PAUSE)) {

						} else if (HomeFragmentActivity.defaultInstance().lifeStatut
								.equals(LIFE_STATUT.DESTROY)) {

						} else {
							
						}
					}

					@Override
					public void onRemoteCallComplete(Object jsonObj,
							Exception networkError) {
						if (HomeFragmentActivity.defaultInstance().lifeStatut
								.equals(LIFE_STATUT.PAUSE)) {
						} else if (HomeFragmentActivity.defaultInstance().lifeStatut
								.equals(LIFE_STATUT.DESTROY)) {
						} else {
						}

						if (networkError != null
								&& (networkError instanceof IOException || networkError instanceof ClientProtocolException)) {
							HomeFragmentActivity.defaultInstance()
									.showPopUpErrorNetWork();
							progressDialog.dismiss();
						} else {
							JSONObject json = null;
							String jsonResponse = null;
							try {
								jsonResponse = (String) jsonObj;
								// As with purchase orders, a missing "details" object throws out
								// of this call and skips the redraw.
								setOnCompleteTR(jsonResponse);
								json = new JSONObject(jsonResponse);
								JSONObject jsonRoot = json
										.getJSONObject("root");
								new Shipment(jsonRoot);

								restoreLayoutAfterLoadingDataJson(true);

							} catch (JSONException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
							progressDialog.dismiss();
						}
					}

				});

	}

	/**
	 * Builds a fresh Shipment from the "root" object, then replaces its event, intervenant,
	 * packing-unit and timeline lists from the matching arrays. Each array has its own try, so a
	 * missing array keeps whatever the constructor set and does not stop the others. When the root
	 * cannot be parsed, shipment stays null, every list step fails quietly, and mShippment and
	 * Config.shipment end up null.
	 */
	void setDataOnCompleteWsSHP(String jsonResponse) {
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

		// events
		try {
			// The JSON order is kept, so event i in the array becomes element i of the list.
			JSONArray jsonEvents = jsonRoot.getJSONArray("listevent");
			List<ShipmentEvent> events = new ArrayList<ShipmentEvent>();
			LogSdv.i("***", "size jsonArrayListEvent " + jsonEvents.length());
			for (int i = 0; i < jsonEvents.length(); i++) {
				JSONObject jsonEvent = jsonEvents.getJSONObject(i);
				events.add(new ShipmentEvent(jsonEvent));
			}
			shipment.setListShipmentEvents(events);
			LogSdv.i("***", "size shipment eventlist length "
					+ shipment.getListShipmentEvents().size());
			System.out.println("XXXXXX shipment details" + events);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// intervenants
		try {
			JSONArray jsonIntervenants = jsonRoot.getJSONArray("listint");
			List<ShipmentIntervenant> intervenants = new ArrayList<ShipmentIntervenant>();
			for (int i = 0; i < jsonIntervenants.length(); i++) {
				JSONObject jsonIntervenant = jsonIntervenants.getJSONObject(i);
				intervenants.add(new ShipmentIntervenant(jsonIntervenant));
			}
			shipment.setListShipmentIntervenants(intervenants);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// colisage
		try {
			JSONArray jsonColUcs = jsonRoot.getJSONArray("colisage");
			ArrayList<ShipmentColUc> colUcs = new ArrayList<ShipmentColUc>();
			for (int i = 0; i < jsonColUcs.length(); i++) {
				JSONObject jsonColUc = jsonColUcs.getJSONObject(i);
				colUcs.add(new ShipmentColUc(jsonColUc));
			}
			shipment.setListShipmentColUcs(colUcs);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// timeline
		try {
			JSONArray jsonTimeLines = jsonRoot.getJSONArray("timeline");
			List<ShipmentTimeLine> timeLines = new ArrayList<ShipmentTimeLine>();
			for (int i = 0; i < jsonTimeLines.length(); i++) {
				JSONObject jsonTimeLine = jsonTimeLines.getJSONObject(i);
				timeLines.add(new ShipmentTimeLine(jsonTimeLine));
			}
			shipment.setListShipmentTimeLines(timeLines);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		JSONObject jsonDetails = null;
		try {
			// This reads the details object again from the top-level JSON; a missing "details" key
			// leaves jsonDetails null.
			jsonDetails = json.getJSONObject("root").getJSONObject("details");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Without details, the shipment is kept as built by its constructor and shipmentEventList
		// is not updated.
		if (jsonDetails == null) {
			mShippment = shipment;
			Config.shipment = mShippment;
		} else {
			// Each of the 25 keys is read in its own try, so a missing key becomes "" without
			// affecting the other fields.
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

			// The inner Details object is created on this shipment instance. Its 25 constructor
			// arguments are positional and must stay in field1 to field25 order.
			Shipment.Details shipmentDetails = shipment.new Details(field1,
					field2, field3, field4, field5, field6, field7, field8,
					field9, field10, field11, field12, field13, field14,
					field15, field16, field17, field18, field19, field20,
					field21, field22, field23, field24, field25);
			shipment.setDetails(shipmentDetails);
			mShippment = shipment;
			Config.shipment = mShippment;
			// The cast works when the events came from the loop above, which builds an ArrayList.
			shipmentEventList = (ArrayList<ShipmentEvent>) mShippment
					.getListShipmentEvents();
		}
	}

	/**
	 * Builds mPO from the "root" object and then its details from root.details. Only JSONException
	 * is caught per field, so a missing root or details object makes jsonDetails null. The first
	 * getString then throws NullPointerException out of this method, leaving mPO without new
	 * details.
	 */
	void setOnCompletePO(String jsonResponse) {
		JSONObject json = null;
		try {
			json = new JSONObject(jsonResponse);
			JSONObject jsonRoot = json.getJSONObject("root");
			mPO = new PurchaseOrder(jsonRoot);
			Config.po = mPO;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		JSONObject jsonDetails = null;
		try {
			jsonDetails = json.getJSONObject("root").getJSONObject("details");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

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

		// The 19 positional arguments must stay in field1 to field19 order.
		PurchaseOrder.Details poDetails = mPO.new Details(field1, field2,
				field3, field4, field5, field6, field7, field8, field9,
				field10, field11, field12, field13, field14, field15,
				field16, field17, field18, field19);
		mPO.setDetails(poDetails);
		Config.po = mPO;
	}

	/**
	 * Follows the same pattern as setOnCompletePO, with 13 detail fields. A missing root or
	 * details object throws NullPointerException out of this method from the first getString.
	 */
	private void setOnCompleteTR(String jsonResponse) {
		JSONObject json = null;
		try {
			json = new JSONObject(jsonResponse);
			JSONObject jsonRoot = json.getJSONObject("root");
			mTR = new TransportRequest(jsonRoot);
			Config.tr = mTR;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		JSONObject jsonDetails = null;
		try {
			jsonDetails = json.getJSONObject("root").getJSONObject("details");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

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

		// The 13 positional arguments must stay in field1 to field13 order.
		TransportRequest.Details trDetails = mTR.new Details(field1, field2,
				field3, field4, field5, field6, field7, field8, field9,
				field10, field11, field12, field13);
		mTR.setDetails(trDetails);
		Config.tr = mTR;
	}

	// Builds "<BLX|BAL>,<id>" from the sous-type and also updates the smart menu type
	private String getEventType(String sousType, String id) {
		// A null or empty sous-type returns "" and leaves Config.smartMenuType unchanged. For
		// example, "A07" with id "X1" returns "BAL,X1", and an unlisted code such as "B01" with
		// "X1" returns "BLX,X1".
		String eventType = "";
		if (sousType != null && !sousType.equals("")) {
			String smartBl;
			switch (sousType) {
			case "A01":
				smartBl = "BLX";
				break;
			case "A02":
				smartBl = "BAL";
				break;
			case "A03":
				smartBl = "BAL";
				break;
			case "A04":
				smartBl = "BAL";
				break;
			case "A05":
				smartBl = "BLX";
				break;
			case "A06":
				smartBl = "BLX";
				break;
			case "A07":
				smartBl = "BAL";
				break;

			default:
				smartBl = "BLX";
				break;
			}
			Config.smartMenuType = smartBl;
			eventType = smartBl + "," + id;
		}
		return eventType;
	}

	/**
	 * Returns a builder that the caller must still show. Its only button re-fetches the shipment
	 * and closes the dialog, and setCancelable(false) makes that button the only way to close it.
	 */
	private AlertDialog.Builder setPopupMessage(String message) {
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		alert.setTitle(getResources().getString(R.string.login_alert_title));
		alert.setMessage(message);
		alert.setIcon(android.R.drawable.ic_dialog_alert);
		alert.setNeutralButton(getString(R.string.value_ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						getDetailSHP(true);
						dialog.cancel();
					}
				});
		alert.setCancelable(false);
		return alert;
	}

	/**
	 * Codes "1" to "7" each set an icon and read the label under the same key. Any other code
	 * hides the icon and uses label "1" with the service picto. A null photoId throws
	 * NullPointerException from the string switch itself, outside every try block.
	 */
	private void setPictoId(String photoId) {
		switch (photoId) {
		case "1":
			try {
				// The icon is set before the label lookup. If the lookup or the String cast fails,
				// the icon stays changed while blLtaText and Config.shipmentPicto keep their
				// previous values.
				img.setImageResource(R.drawable.plan2);
				blLtaText = (String) ActivityExpeditions.libelleBLT(getActivity()).get("1");
				Config.shipmentPicto = R.drawable.plan2;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		case "2":
			try {
				img.setImageResource(R.drawable.bateau);
				blLtaText = (String) ActivityExpeditions.libelleBLT(getActivity()).get("2");
				Config.shipmentPicto = R.drawable.bateau;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		case "3":
			try {
				img.setImageResource(R.drawable.cams);
				blLtaText = (String) ActivityExpeditions.libelleBLT(getActivity()).get("3");
				Config.shipmentPicto = R.drawable.cams;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		case "4":
			try {
				img.setImageResource(R.drawable.train);
				blLtaText = (String) ActivityExpeditions.libelleBLT(getActivity()).get("4");
				Config.shipmentPicto = R.drawable.train;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		case "5":
			try {
				img.setImageResource(R.drawable.contnr);
				blLtaText = (String) ActivityExpeditions.libelleBLT(getActivity()).get("5");
				Config.shipmentPicto = R.drawable.contnr;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		case "6":
			try {
				img.setImageResource(R.drawable.colis);
				blLtaText = (String) ActivityExpeditions.libelleBLT(getActivity()).get("6");
				Config.shipmentPicto = R.drawable.colis;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		case "7":
			try {
				img.setImageResource(R.drawable.bateau_avion);
				blLtaText = (String) ActivityExpeditions.libelleBLT(getActivity()).get("7");
				Config.shipmentPicto = R.drawable.bateau_avion;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		default:
			break;
		}

		// unknown picto: hide the image and fall back to the first label
		try {
			// The image is hidden rather than cleared, so it keeps its space in the layout.
			img.setVisibility(View.INVISIBLE);
			blLtaText = (String) ActivityExpeditions.libelleBLT(getActivity()).get("1");
			Config.shipmentPicto = R.drawable.service;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
