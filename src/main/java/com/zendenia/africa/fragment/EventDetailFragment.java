/*
 * Records one event, such as a pickup, departure, delivery or arrival, against a shipment, with
 * its date, time, location code, country, comment and nature (actual or expected), plus RCN and
 * vector fields for the "BAL" type. onCreateView reads the fragment arguments and static Config
 * state to pick the scanned code and shipment number, then pre-fills or locks the fields. The
 * update button checks that country and location are filled in. It then sends the event through
 * HomeFragmentActivity.setEvent when the network is up, or stores it through BufferDao when it is
 * not. For a batch of scanned codes, Config lists indexed by codeQRposition hold each code's
 * status. After each code is handled, the screen opens itself again for the next pending code, or
 * steps back through the activity's back and home buttons.
 */
package com.zendenia.africa.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.TimePicker;

import com.zendenia.africa.ActivityBase;
import com.zendenia.africa.R;
import com.zendenia.africa.adapter.AutoCompleteListAdapter;
import com.zendenia.africa.async.WSListener;
import com.zendenia.africa.bean.Country;
import com.zendenia.africa.database.agence.dao.BufferDao;
import com.zendenia.africa.extendsview.ProgressDialogSdv;
import com.zendenia.africa.model.EventResponse;
import com.zendenia.africa.utils.Config;
import com.zendenia.africa.utils.FontManager;
import com.zendenia.africa.v2.HomeFragmentActivity;
import com.zendenia.africa.v2.HomeFragmentActivity.Fragments;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each send path builds its request from fields of this instance, so the values typed in the
 * widgets must be copied into those fields first, as the update click does.
 */
@SuppressLint("DefaultLocale")
public class EventDetailFragment extends Fragment{

	/**
	 * displayDate ("yyyy-MM-dd") is shown and passed on to the next screen. paramDate ("yyyyMMdd")
	 * is sent as "evtdate". time ("HH:mm:ss") is sent as "evttime". eventNat is "A" while the
	 * switch is on and "E" while it is off. commentText starts as a single space.
	 */
	String displayDate,paramDate,time,commentText=" ",eventNat="A",eventCode="",eventFam="",countryCode="",countryName="",eventTitle="",eventRcn="",eventVector="",eventName="",locationCode="",shipmentID = "";
	/**
	 * Filled by getCurrentDateAndTime from Calendar, so month is zero-based (January is 0).
	 */
	int day,month,year;
	View eventDetailView;
	Bundle arguments;
	TextView event,shipmentNo,eventDate,eventTime,shipmentTitle,tvRcn,tvVector;
	ImageView dateExpand,timeExpand,shipmentPicto,cameraButton,countryCodeExpand;
	EditText comments,etRcn,etVector,tvLocationCode;
	public long imageSize;
	Button btnUpdateStatus,btnProofOfDelivery;
	Switch actualExpected;
	RelativeLayout rlCountryCode, rlDateCode, rlTimeCode;
	List<Country> countryList;
	Gson gson;
	ArrayList<Country> countries;
	AutoCompleteTextView tvCountryCode;
	String eventType;
	AutoCompleteListAdapter autoCompleteAdapter;
	String scanedQrCode;
	/**
	 * Index shared by Config.multiFlashCode, flashCodeStatus, flashEventUpdate and multiFlashId;
	 * every multi-QR read and write in this class goes through it.
	 */
	int codeQRposition;
	/**
	 * isMultiQR comes from the "forMulityQR" argument and selects the batch paths. isSingleQr
	 * comes from "isSingleQr" and makes the "qrCode" argument the scan to use.
	 */
	boolean isMultiQR,isSingleQr;
	int callBackCount = 0;
	/**
	 * Sent as "ispod". It starts at 0 and becomes 1 in onResume once isPOD is true; this class
	 * never sets it back to 0.
	 */
	int pod = 0;
	/**
	 * When true, getImageDataArray attaches one proof-of-delivery document to every request built
	 * afterwards.
	 */
	public boolean isPOD= false;
	String imageData = "";
	/**
	 * True when this screen was opened for the next code of a batch. The shared values then come
	 * from the arguments, and their widgets are locked.
	 */
	public boolean isMultiQRUpdate = false;
	/**
	 * Set from the server status in setEvent's callback: false for status 0, true for status 1 or
	 * 2.
	 */
	boolean isUpdateFailed = false;
	/**
	 * Stays -1 until a batch row is updated through BufferDao, then holds that row's id from
	 * Config.multiFlashId; it is handed to the JSON error popup.
	 */
	int insertedEventId = -1;
    /**
     * Builds the screen in a fixed order. First it finds the views, then it resolves which scanned
     * code applies, then it decides between fresh and locked values, and only then does it attach
     * the listeners. The switch listener is attached after the initial setChecked, so that first
     * call does not run it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
       super.onCreateView(inflater, container, savedInstanceState);
       eventDetailView = inflater.inflate(R.layout.fragment_event_detail, container, false);

       countryList = new ArrayList<Country>();
       countries = new ArrayList<Country>();
       arguments = this.getArguments();

       shipmentNo = (TextView) eventDetailView.findViewById(R.id.tv_event_shipment_no);
       event = (TextView) eventDetailView.findViewById(R.id.tv_event);
       shipmentTitle = (TextView) eventDetailView.findViewById(R.id.tv_shipment_title);
       eventTime = (TextView) eventDetailView.findViewById(R.id.tv_eventtime_code);
       eventDate = (TextView) eventDetailView.findViewById(R.id.tv_eventdate_code);
       comments = (EditText) eventDetailView.findViewById(R.id.et_event_comments);
       dateExpand = (ImageView) eventDetailView.findViewById(R.id.iv_eventdate_expand);
       timeExpand = (ImageView) eventDetailView.findViewById(R.id.iv_eventtime_expand);
       shipmentPicto = (ImageView) eventDetailView.findViewById(R.id.iv_shipment_picto);
       actualExpected= (Switch) eventDetailView.findViewById(R.id.sw_event);
       btnUpdateStatus = (Button) eventDetailView.findViewById(R.id.btn_event_update);
       btnProofOfDelivery = (Button) eventDetailView.findViewById(R.id.btn_pod);

       tvRcn = (TextView) eventDetailView.findViewById(R.id.tv_event_rcn);
       etRcn = (EditText) eventDetailView.findViewById(R.id.et_event_rcn);

       tvLocationCode = (EditText) eventDetailView.findViewById(R.id.et_event_locationcode);
       tvVector = (TextView) eventDetailView.findViewById(R.id.tv_event_vector);
       tvCountryCode = (AutoCompleteTextView) eventDetailView.findViewById(R.id.tv_country_code);
       etVector = (EditText) eventDetailView.findViewById(R.id.et_event_vector);
       rlCountryCode = (RelativeLayout) eventDetailView.findViewById(R.id.rl_country_code);
       rlDateCode = (RelativeLayout) eventDetailView.findViewById(R.id.rl_eventdate_code);
       rlTimeCode = (RelativeLayout) eventDetailView.findViewById(R.id.rl_eventtime_code);
       countryCodeExpand = (ImageView) eventDetailView.findViewById(R.id.iv_countrycode_expand);

       // The country context menu is tied to this row; onCreateDialog-free picking happens in
       // onCreateContextMenu and onContextItemSelected.
       registerForContextMenu(rlCountryCode);

       event.setTypeface(FontManager.defaultManager(getActivity()).getHelevticaNeueHeavyCond());

       // Picks the title label from Config.shipmentType: "PO" and "TR" get their own strings,
       // while "SHP" and any other value share the shipment one. A "°" is added in each case.
       switch (Config.shipmentType) {
       case "PO":
           shipmentTitle.setText(getActivity().getResources().getString(R.string.pono_title));
           shipmentTitle.append("°");
           break;
       case "TR":
           shipmentTitle.setText(getActivity().getResources().getString(R.string.trno_title));
           shipmentTitle.append("°");
           break;
       case "SHP":
           shipmentTitle.setText(getActivity().getResources().getString(R.string.shipno_title));
           shipmentTitle.append("°");
           break;
       default:
           shipmentTitle.setText(getActivity().getResources().getString(R.string.shipno_title));
           shipmentTitle.append("°");
           break;
       }

       // The country list is read from the asset file and sorted by name; the suggestions offered
       // while typing come only from this copy.
       countries = (ArrayList<Country>) countryName();
       autoCompleteAdapter = new AutoCompleteListAdapter(getActivity(), R.layout.cell_auto_complete, countries);

       tvCountryCode.setImeActionLabel(getResources().getString(R.string.enter), EditorInfo.IME_ACTION_DONE);
       tvCountryCode.setAdapter(autoCompleteAdapter);
       // Picking a suggestion sets countryCode, as does a typed name matching a country on update.
       // Unmatched typed text leaves the previously chosen code in place, and that code is what
       // gets sent as "evtctry".
       tvCountryCode.setOnItemClickListener(new OnItemClickListener() {

           @Override
           public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

               countryName = autoCompleteAdapter.getItem(position).getCountryName();
               countryCode =  autoCompleteAdapter.getItem(position).getCountryCode();
           }
           });
       tvCountryCode.addTextChangedListener(new TextWatcher() {

           @Override
           public void onTextChanged(CharSequence s, int start, int before, int count) {

           }

           @Override
           public void beforeTextChanged(CharSequence s, int start, int count,
                   int after) {

           }

           @Override
           public void afterTextChanged(Editable s) {

               // Clearing the country text also clears the location code, so the two are blanked
               // together.
               if (s.toString().equals("")) {
                   tvLocationCode.setText("");

               }

           }
           });
       // The arrow shows the same country menu that is registered on rlCountryCode, and it hides
       // the soft keyboard so the menu is not covered.
       countryCodeExpand.setOnClickListener(new OnClickListener() {

           @SuppressLint("NewApi")
		@Override
           public void onClick(View arg0) {

               getActivity().openContextMenu(rlCountryCode);
               HomeFragmentActivity.defaultInstance().hideKeyBoard();

           }
       });
       // The shipment number and its pictogram are taken from Config first; batch and single scans
       // may replace the number further down.
       if (Config.shipmentID != null) {
		shipmentNo.setText(Config.shipmentID);
		}

       if (Config.shipmentPicto != 0) {
		try {
			shipmentPicto.setImageResource(Config.shipmentPicto);
		} catch (Exception e) {
			e.printStackTrace();

		}
		}

       // eventValue holds {type, shipment}, as getEventType returns. The sources below are tried
       // in order, and the last one that applies wins: the batch list, then Config.qrCode when it
       // is not empty, then the "qrCode" argument when isSingleQr is set.
       String[] eventValue = new String[2];
       if (arguments != null)
       {
           eventName = arguments.getString("anomalytitle");
           codeQRposition = arguments.getInt("flashPosition");
           isMultiQR = arguments.getBoolean("forMulityQR",false);
           // The size of flashCodeStatus is tested, but the code is read from multiFlashCode at
           // the same index, so both lists are expected to have the same length.
           if (Config.flashCodeStatus.size() != 0) {
               scanedQrCode = Config.multiFlashCode.get(codeQRposition);
               eventValue = getEventType(scanedQrCode);
           }
           isSingleQr = arguments.getBoolean("isSingleQr",false);
           if (Config.qrCode!=null && !Config.qrCode.equals("")) {
           	scanedQrCode = Config.qrCode;
		        eventValue = getEventType(scanedQrCode);
               }
           if (isSingleQr) {
               scanedQrCode = arguments.getString("qrCode");
               eventValue = getEventType(scanedQrCode);
           }
           // For a follow-up code in a batch, the country, location, dates, time and nature chosen
           // for the previous code are carried over instead of being taken from the clock and the
           // defaults.
           isMultiQRUpdate = arguments.getBoolean("setMultiQR",false);
           if (isMultiQRUpdate) {
               countryName = arguments.getString("country","");
               countryCode = arguments.getString("countryCode","");
               locationCode = arguments.getString("locationCode","");
               displayDate = arguments.getString("date","");
               paramDate = arguments.getString("WSDate","");
               time = arguments.getString("time","");
               eventNat = arguments.getString("eventNat","");
           }
           eventCode = arguments.getString("evtCod");
           eventFam = arguments.getString("evtFam");
           event.setText(getActivity().getResources().getString(R.string.event_actual));
           // Switching on a String throws NullPointerException when it is null, so the
           // "anomalytitle" argument must be present. The four known names map to localized
           // titles, and any other name is shown upper-cased as it stands.
           switch (eventName) {
           case "Pickup":
               eventTitle = getActivity().getResources().getString(R.string.pickup);
               event.append(" " + eventTitle.toUpperCase());
               break;
           case "Departure":
               eventTitle = getActivity().getResources().getString(R.string.dep);
               event.append(" " + eventTitle.toUpperCase());
               break;
           case "Delivery":
               eventTitle = getActivity().getResources().getString(R.string.del);
               event.append(" " + eventTitle.toUpperCase());
               break;
           case "Arrival":
               eventTitle = getActivity().getResources().getString(R.string.arr);
               event.append(" " + eventTitle.toUpperCase());
               break;
           default:
               event.append(" " + eventName.toUpperCase());
               eventTitle = eventName;
               break;
           }
           // Only the part of Config.EVENT_TYPE before the first comma is kept here. Later code
           // calls equals on this.eventType, so Config.EVENT_TYPE must be set before this screen
           // opens.
           if (Config.EVENT_TYPE != null) {
               String[] eventType = Config.EVENT_TYPE.split(",");
               this.eventType = eventType[0];

               if (eventType[0].equals("BAL")) {
                   tvRcn.setVisibility(View.VISIBLE);
                   etRcn.setVisibility(View.VISIBLE);
                   tvVector.setVisibility(View.VISIBLE);
                   etVector.setVisibility(View.VISIBLE);
                   // RCN and vector are the fifth and sixth pipe-separated fields of the scan. For
                   // example, "A02|X|Y|Z|R|V" fills R and V; a null or empty scan leaves both as
                   // null.
                   if (isMultiQR) {
                       String[] rcnVector = getRcnVector(scanedQrCode);

                       eventRcn = rcnVector[0];
                       eventVector = rcnVector[1];
                       etRcn.setText(eventRcn);
                       etVector.setText(eventVector);
                   } else {
                       String[] rcnVector = getRcnVector(scanedQrCode);

                       eventRcn = rcnVector[0];
                       eventVector = rcnVector[1];
                       etRcn.setText(eventRcn);
                       etVector.setText(eventVector);
                   }
               } else {
                   tvRcn.setVisibility(View.GONE);
                   etRcn.setVisibility(View.GONE);
                   tvVector.setVisibility(View.GONE);
                   etVector.setVisibility(View.GONE);
               }
           }

       }

       // A fresh entry takes the current date and time and starts as actual. A follow-up batch
       // entry disables the pickers, the country arrow, the text fields and the switch, so every
       // code in the batch shares one set of values.
       if (!isMultiQRUpdate) {
           getCurrentDateAndTime();
           actualExpected.setChecked(true);
       } else {
           countryCodeExpand.setEnabled(false);
           timeExpand.setEnabled(false);
           dateExpand.setEnabled(false);
           tvCountryCode.setText(countryName);
           tvCountryCode.setFocusable(false);
           tvLocationCode.setText(locationCode);
           tvLocationCode.setFocusable(false);
           actualExpected.setClickable(false);
           if (eventNat.equalsIgnoreCase("A")) {
               actualExpected.setChecked(true);

           }else {
               actualExpected.setChecked(false);

           }

       }

       // Writes whichever date and time were chosen above, whether from the clock or from the
       // arguments.
       eventTime.setText(time);
       eventDate.setText(displayDate);

       // For a batch, the shipment shown is rebuilt from the code at codeQRposition, and it is
       // also written back to Config.shipmentID for the screens that read it from there.
       if (isMultiQR) {

           if (Config.multiFlashCode.size() != 0) {
               String qrCode = Config.multiFlashCode.get(codeQRposition);
               eventValue = getEventType(qrCode);            

           }
		        	
           // getEventType returns {null, null} for an empty scan, so the number is left as it was
           // in that case.
           if (eventValue != null && eventValue[1] != null) {
               shipmentNo.setText(eventValue[1]);
               Config.shipmentID = eventValue[1];
            }
       }
       if (isSingleQr) {

           eventValue = getEventType(scanedQrCode);
           if (eventValue != null && eventValue[1] != null) {
               shipmentNo.setText(eventValue[1]);
               Config.shipmentID = eventValue[1];

            }
		}
       // Hides the activity's smart bar for as long as this screen is built; this class does not
       // show it again.
       HomeFragmentActivity.defaultInstance().smartBarLayout.setVisibility(View.GONE);
       // Keeps eventNat, the title and the proof-of-delivery button in step with the switch. For
       // "DEL" and "ULD", an expected event shows the button dimmed to half opacity and disabled,
       // while an actual event shows it fully enabled. For other codes the button is hidden when
       // expected and left untouched when actual.
       actualExpected.setOnCheckedChangeListener(new OnCheckedChangeListener() {

           @Override
           public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {

               if (!isChecked) {
                   eventNat = "E";
                   event.setText(getActivity().getResources().getString(R.string.event_expected));
                   event.append(" " + eventTitle.toUpperCase());
                   if (eventCode.equals("DEL") || eventCode.equals("ULD") ) {

                       btnProofOfDelivery.setVisibility(View.VISIBLE);
                       btnProofOfDelivery.setAlpha(0.5f);
                       btnProofOfDelivery.setEnabled(false);

                   }else{
                       btnProofOfDelivery.setVisibility(View.INVISIBLE);

                   }

               } else {
                   btnProofOfDelivery.setEnabled(true);
                   btnProofOfDelivery.setAlpha(1.0f);
                   eventNat = "A";
                   event.setText(getActivity().getResources().getString(R.string.event_actual));
                   event.append(" " + eventTitle.toUpperCase());
                   if (eventCode.equals("DEL") || eventCode.equals("ULD") ) {

                       btnProofOfDelivery.setVisibility(View.VISIBLE);
                   }

               }

           }
		});

       // "BAL" events cannot be switched to expected, so they always stay actual.
       if (eventType.equals("BAL")) {

           actualExpected.setEnabled(false);
       }else {
           actualExpected.setEnabled(true);
       }
       // Sets the starting visibility of the button, because the listener above only runs on later
       // changes.
       if ((eventCode.equals("DEL") || eventCode.equals("ULD")) && actualExpected.isChecked()) {

           btnProofOfDelivery.setVisibility(View.VISIBLE);
       } else{
           btnProofOfDelivery.setVisibility(View.INVISIBLE);

       }

       btnUpdateStatus.setOnClickListener(new OnClickListener() {

           @Override
           public void onClick(View v) {

               // Widget text is copied into the fields that setEvent, offLineEvent and the list
               // builders read, so this must happen before any of them runs.
               commentText = comments.getText().toString();
               locationCode = tvLocationCode.getText().toString();
               if (eventType.equals("BAL")) {
                   eventRcn = etRcn.getText().toString();
                   eventVector = etVector.getText().toString();
               }
               String[] eventValue = new String[2];
               System.out.println("xx is multi qr " + isMultiQR + " - " + Config.EVENT_TYPE);

               // This local name shadows the countryCode field. The typed text is tested for
               // emptiness, and a typed name matching a country sets the field that is sent.
               String countryCode = tvCountryCode.getText().toString();
               // The comparison ignores case. If several countries share a name, the last match
               // wins; if none matches, the code picked earlier stays in place.
               for (int i = 0; i < countries.size(); i++) {

                   if (countries.get(i).getCountryName().equalsIgnoreCase(countryCode)) {
                       EventDetailFragment.this.countryName = countries.get(i).getCountryName();
                       EventDetailFragment.this.countryCode = countries.get(i).getCountryCode();
                   }
               }

               // Only emptiness is checked. Each empty field gets a red background and nothing is
               // sent until both fields hold text.
               if (countryCode.equals("") && locationCode.equals("")) {
                   rlCountryCode.setBackgroundResource(R.drawable.bg_red_edittext);
                   tvLocationCode.setBackgroundResource(R.drawable.bg_red_edittext);
               } else {
                   if (countryCode.equals("")) {
                       rlCountryCode.setBackgroundResource(R.drawable.bg_red_edittext);
                       tvLocationCode.setBackgroundResource(R.drawable.bg_white_edittext);
                   }else {
                       if (locationCode.equals("")) {
                           tvLocationCode.setBackgroundResource(R.drawable.bg_red_edittext);
                           rlCountryCode.setBackgroundResource(R.drawable.bg_white_edittext);
                       }
                   }

                   if (locationCode.equals("") || countryCode.equals("")) {
                   } else {
                       rlCountryCode.setBackgroundResource(R.drawable.bg_white_edittext);
                       tvLocationCode.setBackgroundResource(R.drawable.bg_white_edittext);
                       // The activity's network flag picks the path: online events go to setEvent
                       // and wait for the server, while offline events go to offLineEvent and are
                       // stored at once.
                       if (HomeFragmentActivity.defaultInstance().isNetworkAvailable) {
                           // For a batch, the type and shipment come from the code at
                           // codeQRposition, and nothing is sent when that code is empty (type
                           // null).
                           if (isMultiQR) {

                               if (Config.multiFlashCode.size() != 0) {
                                   String qrCode = Config.multiFlashCode.get(codeQRposition);
                                   eventValue = getEventType(qrCode);
                               }

                               if (eventValue != null && eventValue[0] != null) {
                                   shipmentID = eventValue[1];
                                   setEvent(eventValue[0],eventValue[1] , -1);
                               }

                           } else {
                               // Config.EVENT_TYPE must hold at least one comma here, because its
                               // second part is passed on as the shipment.
                               String[] eventType = Config.EVENT_TYPE.split(",");
                               System.out.println("xx val " + eventType[0] + " - " + eventType[1]);
                               shipmentID = eventValue[1];
                               setEvent(eventType[0],eventType[1] , -1);
                           }

                       } else {
                           // The batch case is stored offline the same way as it is sent online,
                           // with the type and shipment taken from the current code.
                           if (isMultiQR) {
                               if (Config.multiFlashCode.size() != 0) {
                                   String qrCode = Config.multiFlashCode.get(codeQRposition);
                                   eventValue = getEventType(qrCode);
                               }
                               System.out.println("xx event[]: " + eventValue[0] + " - " + eventValue[1]);
                               if (eventValue != null && eventValue[0] != null) {
                                   shipmentID = eventValue[1];

                                   offLineEvent(eventValue[0],eventValue[1],true);
                               }
                           } else {
                               String[] eventType = Config.EVENT_TYPE.split(",");
                               System.out.println("xx val " + eventType[0] + " - " + eventType[1]);
                               shipmentID = eventValue[1];
                               offLineEvent(eventType[0],eventType[1],true);
                           }

                       }
                   }
               }
           }
           });
       // Opens the proof-of-delivery screen; when the user comes back, onResume sets pod to 1 if
       // isPOD is true by then.
       btnProofOfDelivery.setOnClickListener(new OnClickListener() {

           @Override
           public void onClick(View arg0) {

               HomeFragmentActivity.defaultInstance().changeFragment(Fragments.PROOF_OF_DELIVERY,null);

           }
		});
       // The pickers are shown with the child fragment manager, because they write their result
       // back through getParentFragment.
       dateExpand.setOnClickListener(new OnClickListener() {

           @Override
           public void onClick(View v) {

               DialogFragment newFragment = new DatePickerFragment();
               newFragment.show(getChildFragmentManager(), "datePicker");

           }
		});
       timeExpand.setOnClickListener(new OnClickListener() {

           @Override
           public void onClick(View v) {

               DialogFragment newFragment = new TimePickerFragment();
               newFragment.show(getChildFragmentManager(), "timePicker");

           }
		});
       comments.setOnEditorActionListener(new OnEditorActionListener() {

           @Override
           public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {

               if (actionId == EditorInfo.IME_ACTION_DONE) {
                   HomeFragmentActivity.defaultInstance().hideKeyBoard();
               }
               // Returning false lets the editor run its default handling after the keyboard has
               // been hidden.
               return false;
           }
       });

       return eventDetailView;
   }

	   /**
	    * Every time this screen comes back into view, it sets the activity's header to show back
	    * and hide home.
	    */
	   @Override
	   public void onResume() {

	       super.onResume();
	       if (isPOD) {
	           pod = 1;
	       }
	       HomeFragmentActivity.defaultInstance().backButton.setVisibility(View.VISIBLE);
	       HomeFragmentActivity.defaultInstance().homeButton.setVisibility(View.GONE);

	   }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        HomeFragmentActivity.defaultInstance().hideKeyBoard();
    }

	/**
	 * Sends one event online. The eventType parameter shadows the field of the same name.
	 * Positions 0 to 11 hold the common fields in a fixed order. "BAL" adds "rcn" and "vector" at
	 * 12 and 13, and "evtctname" always goes last. The progress dialog is only shown or dismissed
	 * while the activity is neither paused nor destroyed.
	 */
	private void setEvent(final String eventType,final String shpmentId,final int normalEventId){

        System.out.println("xx val1 " + eventType + " - " +shpmentId);
		final ProgressDialogSdv progressDialog = new ProgressDialogSdv(getActivity());
		// Adding at an explicit index needs the list to already hold exactly that many items, so
		// the order of these calls must not change.
		final List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(0, new BasicNameValuePair("nbcall", Config.cbMax));
		list.add(1, new BasicNameValuePair("gpslon", HomeFragmentActivity.defaultInstance().currentLong));
		list.add(2, new BasicNameValuePair("gpslat", HomeFragmentActivity.defaultInstance().currentLat));
		list.add(3, new BasicNameValuePair("shp", shpmentId));
		list.add(4, new BasicNameValuePair("evtfam", eventFam));
		list.add(5, new BasicNameValuePair("evtcod", eventCode));
		list.add(6, new BasicNameValuePair("evtnat", eventNat));
		list.add(7, new BasicNameValuePair("evtloc", locationCode));
		list.add(8, new BasicNameValuePair("evtctry", countryCode));
		list.add(9, new BasicNameValuePair("evtdate", paramDate));
		list.add(10, new BasicNameValuePair("evttxt", commentText));
		list.add(11, new BasicNameValuePair("evttime", time));
		// RCN and vector are read from the widgets here rather than from eventRcn and eventVector.
		if (eventType.equals("BAL")) {
		    list.add(12, new BasicNameValuePair("rcn", etRcn.getText().toString()));
		    list.add(13, new BasicNameValuePair("vector", etVector.getText().toString()));
		}
        list.add(list.size(), new BasicNameValuePair("evtctname", Config.contactName));
		
		if (isPOD) {
		    try {
		        new JSONArray(imageData);
			} catch (JSONException e) {
			    e.printStackTrace();
			}
		}
		// Besides the params, the activity receives the type and the document array, which is
		// empty unless isPOD is true.
		HomeFragmentActivity.defaultInstance().setEvent(list, eventType, getImageDataArray(), new WSListener() {
			
		    @Override
		    public void onRemoteCallStart() {

		        if (!HomeFragmentActivity.defaultInstance().lifeStatut.equals(ActivityBase.LIFE_STATUT.PAUSE) && !HomeFragmentActivity.defaultInstance().lifeStatut.equals(ActivityBase.LIFE_STATUT.DESTROY)) {
		            try {
		                progressDialog.show();
		            } catch (IllegalArgumentException e) {
		                e.printStackTrace();
		            }catch (Exception e) {
		                e.printStackTrace();
		            }
		        }
		    }

		    @Override
		    public void onRemoteCallComplete(Object obj,Exception exceptionNetwork) {

		        if (!HomeFragmentActivity.defaultInstance().lifeStatut.equals(ActivityBase.LIFE_STATUT.PAUSE) && !HomeFragmentActivity.defaultInstance().lifeStatut.equals(ActivityBase.LIFE_STATUT.DESTROY)) {
		            try {
		                progressDialog.dismiss();
		            } catch (IllegalArgumentException e) {
		                e.printStackTrace();
		            }  catch (Exception e) {
		                e.printStackTrace();
		            }
		        }

		        // An IOException or ClientProtocolException shows the network error popup. A null
		        // result with no such exception does nothing.
		        if (exceptionNetwork != null && (exceptionNetwork instanceof IOException || exceptionNetwork instanceof ClientProtocolException)) {
		            HomeFragmentActivity.defaultInstance().showPopUpErrorNetWork();
		        } else {
		            if (obj != null) {

		                String mStrResult = (String) obj;

		                JSONObject jObj = null;
		                try {
		                    jObj = new JSONObject(mStrResult);
		                    gson = new Gson();
		                    // The reply is expected to be a JSON object whose "root" member maps
		                    // onto EventResponse. A status of 0 goes down the success path, 1 or 2
		                    // is flagged as a failure, and any other status shows nothing.
		                    EventResponse response = gson.fromJson(jObj.getJSONObject("root").toString(),EventResponse.class);

		                    if (response != null) {
		                        if (response.getStatus() == 0) {
		                            isUpdateFailed = false;
		                            showUpdateMessage(getResources().getString(R.string.alert_dialog_titles), response.getMsg(),response);

		                        } else if (response.getStatus() == 1 || response.getStatus() == 2) {
		                            isUpdateFailed = true;
		                            showUpdateMessage(getResources().getString(R.string.alert_dialog_titles), response.getMsg(),response);
		                        }
		                    }

		                } catch (JSONException e) {
		                    // A reply that is not valid JSON, or has no "root" object, brings up
		                    // the format error popup; for a batch, that popup's Ok marks the
		                    // current code as a success.
		                    showPopUpErrorJson(eventType,shpmentId,insertedEventId);
		                    e.printStackTrace();
		                } catch (Exception e) {
		                    e.printStackTrace();
		                }
		            }
		        }
		    }
		});
	}

	/**
	 * Builds "LKM-POD_" followed by the date as yyyy-MM-dd, the time as HH-mm-ss and the suffix
	 * "_1-1", all from the current clock. The locals shadow the fields, so the fields are not
	 * changed.
	 */
	private String docName(){
		Calendar c = Calendar.getInstance();

		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat timeFromat = new SimpleDateFormat("HH-mm-ss");
		String displayDate = df.format(c.getTime());
		String time = timeFromat.format(c.getTime());
		String imageName = "LKM-POD" + "_" + displayDate + "_" + time + "_1-1";
		return imageName;
	}
	/**
	 * Turns the server's errpos into a red field and returns true only for 0. The codes are
	 * compared with equality, not as bits. For "BAL": 1 is RCN, 2 vector, 4 date, 8 location, 16
	 * country, 32 time. For "BLX": 1 is location, 2 country, 4 date, 8 time. A combined value such
	 * as 3 marks nothing but still returns false.
	 */
	@SuppressWarnings("resource")
    private boolean showErrorField(int errorPos,String type){

		boolean isAllValid;
		if (errorPos == 0) {
		    isAllValid = true;
		} else {
		    isAllValid = false;
		}
		resetAllField();
		// Every field is first reset to white, so only the newest error stays marked; any other
		// type only gets that reset.
		if (type.equals("BAL")) {

		    if (errorPos == 1) {
		        etRcn.setBackgroundResource(R.drawable.bg_red_edittext);
		    }else if(errorPos == 2){
		        etVector.setBackgroundResource(R.drawable.bg_red_edittext);
		    }else if(errorPos == 4){
		        rlDateCode.setBackgroundResource(R.drawable.bg_red_edittext);
		    }else if(errorPos == 8){
		        tvLocationCode.setBackgroundResource(R.drawable.bg_red_edittext);
		    }else if(errorPos == 16){
		        rlCountryCode.setBackgroundResource(R.drawable.bg_red_edittext);
		    }else if(errorPos == 32){
		        rlTimeCode.setBackgroundResource(R.drawable.bg_red_edittext);
		    }

		}else if(type.equals("BLX")){

		    if(errorPos == 1){
		        tvLocationCode.setBackgroundResource(R.drawable.bg_red_edittext);
		    }else if (errorPos == 2) {
		        rlCountryCode.setBackgroundResource(R.drawable.bg_red_edittext);
		    } else if (errorPos == 4) {
		        rlDateCode.setBackgroundResource(R.drawable.bg_red_edittext);
		    } else if (errorPos == 8) {
		        rlTimeCode.setBackgroundResource(R.drawable.bg_red_edittext);
		    }
		}
		return isAllValid;

	}
	/**
	 * Returns all six input backgrounds to white; the update click recolours only country and
	 * location.
	 */
	private void resetAllField() {

	    etRcn.setBackgroundResource(R.drawable.bg_white_edittext);
	    etVector.setBackgroundResource(R.drawable.bg_white_edittext);
	    rlDateCode.setBackgroundResource(R.drawable.bg_white_edittext);
	    tvLocationCode.setBackgroundResource(R.drawable.bg_white_edittext);
	    rlCountryCode.setBackgroundResource(R.drawable.bg_white_edittext);
	    rlTimeCode.setBackgroundResource(R.drawable.bg_white_edittext);
	}
	/**
	 * All three strings are cut from one Calendar reading, so the shown date, the sent date and
	 * the time always describe the same moment.
	 */
	@SuppressLint("SimpleDateFormat")
    private void getCurrentDateAndTime() {

	    Calendar c = Calendar.getInstance();

	    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	    SimpleDateFormat pf = new SimpleDateFormat("yyyyMMdd");
	    SimpleDateFormat timeFromat = new SimpleDateFormat("HH:mm:ss");
	    displayDate = df.format(c.getTime());
	    paramDate = pf.format(c.getTime());
	    time = timeFromat.format(c.getTime());
	    day = c.get(Calendar.DATE);
	    month = c.get(Calendar.MONTH);
	    year = c.get(Calendar.YEAR);

	}

	/**
	 * Splits the scan on '|' (escaped, because split takes a regular expression) and maps the
	 * first field to a type. "A02", "A03", "A04" and "A07" give "BAL"; "A01", "A05", "A06" and any
	 * other prefix give "BLX". The shipment joins fields two to four with '/': "A05|X|Y|Z" gives
	 * {"BLX", "X/Y/Z"}. A non-empty scan needs at least four fields, and each call also sets
	 * Config.smartMenuType.
	 */
	private String[] getEventType(String scanResult) {

	    String[] returnValue = new String[2];
	    String type = null;
	    String shp;
	    if (scanResult != null && !scanResult.equals("")) {
	        System.out.println("xx value " + scanResult);

	        String[] value = scanResult.split("\\|");
	        switch (value[0]) {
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
	        shp = value[1] + "/" + value[2] + "/" +value[3];

	        returnValue[0] = type;
	        returnValue[1] = shp;
	    }
	    return returnValue;
	}
	/**
	 * Returns the fifth and sixth pipe-separated fields, so a non-empty scan needs at least six of
	 * them; a null or empty scan gives {null, null}.
	 */
	private String[] getRcnVector(String scanResult) {

	    String[] returnValue = new String[2];
	    if (scanResult != null && !scanResult.equals("")) {
	        System.out.println("xx value " + scanResult);

	        String[] value = scanResult.split("\\|");
	        returnValue[0] = value[4];
	        returnValue[1] = value[5];
	    }
	    return returnValue;
	}

	/**
	 * Each menu item's id is its index in countryList. onContextItemSelected maps that id back
	 * through the same list, so the list is rebuilt here every time the menu opens.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
	        ContextMenuInfo menuInfo) {

	    menu.setHeaderTitle("");
	    countryList = countryName();
	    for (int i = 0; i < countryList.size(); i++) {
	        menu.add(Menu.NONE, i, Menu.NONE, countryList.get(i).getCountryName());
	    }
	    super.onCreateContextMenu(menu, v, menuInfo);
	}

	/**
	 * Sets both the shown name and the code that will be sent, and this choice overrides any
	 * earlier suggestion click.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {

	    int position = item.getItemId();
	    countryName = countryList.get(position).getCountryName();
	    tvCountryCode.setText(countryName);
	    countryCode = countryList.get(position).getCountryCode();
	    return super.onContextItemSelected(item);
	}

	/**
	 * Each line of the asset is split on commas: the first field is the code, and the remaining
	 * fields are joined with no separator. For example, "XX,Foo, Bar" gives code "XX" and name
	 * "Foo Bar", because the space after the comma is kept. The result is sorted with
	 * CustomComparator.
	 */
	private List<Country> countryName(){

	    List<Country> countryList = new ArrayList<Country>();

	    AssetManager am = getActivity().getAssets();
	    InputStream inputStream = null;

	    try {
	        inputStream = am.open(Config.FILE_COUNTRY);
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	    BufferedReader br = new BufferedReader(
	            new InputStreamReader(inputStream));
	    String line;
	    try {
	        while ((line = br.readLine()) != null) {

	            String value[] = line.split(",");
	            String countryCode = value[0];
	            String countryName = "";
	            if (value.length > 1) {

	                for (int i = 1; i < value.length; i++) {
	                    countryName = countryName + value[i];
	                }
	            } else {
	                countryName = countryName + value[1];
	            }
	            Country country = new Country();
	            country.setCountryCode(countryCode);
	            country.setCountryName(countryName);
	            countryList.add(country);
	        }
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	    Collections.sort(countryList, new CustomComparator());
	    return countryList;

	}
	/**
	 * Uses plain String.compareTo on names, which is case-sensitive, so all upper-case initials
	 * sort before lower-case ones.
	 */
	public class CustomComparator implements Comparator<Country> {
	    @Override
	    public int compare(Country arg0, Country arg1) {
	        return arg0.getCountryName().compareTo(arg1.getCountryName());
	    }

	}
	
	/**
	 * Stores an event for a later upload and then moves on. A batch code updates its own buffer
	 * row and marks the code as 3 in both Config status lists. A single event is inserted as a new
	 * row, with its scan and the "isqrcode" flag. Afterwards, control goes to the next pending
	 * batch code, to the search screen, or home.
	 */
	private void offLineEvent(String eventType, String shipmentId, boolean isOffLine) {

	    List<NameValuePair> list = new ArrayList<NameValuePair>();
	    list.add(0, new BasicNameValuePair("nbcall", Config.cbMax));
	    list.add(1, new BasicNameValuePair("gpslon", HomeFragmentActivity.defaultInstance().currentLong));
	    list.add(2, new BasicNameValuePair("gpslat", HomeFragmentActivity.defaultInstance().currentLat));
	    list.add(3, new BasicNameValuePair("shp", shipmentId));
	    list.add(4, new BasicNameValuePair("evtfam", eventFam));
	    list.add(5, new BasicNameValuePair("evtcod", eventCode));
	    list.add(6, new BasicNameValuePair("evtnat", eventNat));
	    list.add(7, new BasicNameValuePair("evtloc", locationCode));
	    list.add(8, new BasicNameValuePair("evtctry", countryCode));
	    list.add(9, new BasicNameValuePair("evtdate", paramDate));
	    list.add(10, new BasicNameValuePair("evttxt", commentText));
	    list.add(11, new BasicNameValuePair("evttime", time));
	    // The first twelve params match those of setEvent, so offline and online rows share the
	    // same layout at the front.
	    int qrId;
	    BufferDao bufferDao = new BufferDao(getActivity());
	    if (isMultiQR) {
	        if (eventType.equals("BAL")) {
	            list.add(list.size(), new BasicNameValuePair("rcn", etRcn.getText().toString()));
	            list.add(list.size(), new BasicNameValuePair("vector", etVector.getText().toString()));
	        }
	        list.add(list.size(), new BasicNameValuePair("evtfunc", "0"));
	        list.add(list.size(), new BasicNameValuePair("ispod", ""+pod));
	        list.add(list.size(), new BasicNameValuePair("evtctname", Config.contactName));
	        list.add(list.size(), new BasicNameValuePair("document", getImageDataArray().toString()));
	        list.add(list.size(), new BasicNameValuePair("type", Config.smartMenuType));
	        // The status passed to qrUpdate is flashCodeStatus as it stood before both lists are
	        // set to 3; the value first read from flashEventUpdate is overwritten straight away.
	        qrId = Config.multiFlashId.get(codeQRposition);
	        int validateValue = Config.flashEventUpdate.get(codeQRposition);
	        validateValue = Config.flashCodeStatus.get(codeQRposition);
	        Config.flashEventUpdate.set(codeQRposition, 3);
	        Config.flashCodeStatus.set(codeQRposition, 3);
	        bufferDao.qrUpdate(list, eventType, validateValue, 3, qrId, isOffLine);

		}else{

		    // "isqrcode" is 1 only when Config.qrCode holds text, but "code" always carries
		    // scanedQrCode.
		    if (Config.qrCode!=null && !Config.qrCode.equals("")) {
		        list.add(list.size(), new BasicNameValuePair("isqrcode",""+1));
		        list.add(list.size(), new BasicNameValuePair("code",scanedQrCode));
		    }else {
		        list.add(list.size(), new BasicNameValuePair("isqrcode",""+0));
		        list.add(list.size(), new BasicNameValuePair("code",scanedQrCode));
		    }

		    // A single event always carries "rcn" and "vector", with empty strings when the type
		    // is not "BAL".
		    if (eventType.equals("BAL")) {
		        list.add(list.size(), new BasicNameValuePair("rcn", etRcn.getText().toString()));
		        list.add(list.size(), new BasicNameValuePair("vector", etVector.getText().toString()));
		    } else {
		        list.add(list.size(), new BasicNameValuePair("rcn", ""));
		        list.add(list.size(), new BasicNameValuePair("vector", ""));
		    }
		    list.add(list.size(), new BasicNameValuePair("evtfunc", "0"));
		    list.add(list.size(), new BasicNameValuePair("ispod", ""+pod));
		    list.add(list.size(), new BasicNameValuePair("evtdev", ""));
		    list.add(list.size(), new BasicNameValuePair("evtresp", ""));
		    list.add(list.size(), new BasicNameValuePair("objet", ""));
		    list.add(list.size(), new BasicNameValuePair("evtctname",Config.contactName));
		    list.add(list.size(), new BasicNameValuePair("document", getImageDataArray().toString()));
		    list.add(list.size(), new BasicNameValuePair("document", ""));
		    list.add(list.size(), new BasicNameValuePair("document", ""));
		    list.add(list.size(), new BasicNameValuePair("type", Config.smartMenuType));
		    // The single-event row is inserted with the status value 2.
		    bufferDao.eventInsert(list,eventType,2);

		}
		
		// A batch is complete once no entry of flashEventUpdate equals Config.notYetUpdate. For
		// example, with three codes whose values are [3, notYet, notYet], the count is 1, so code
		// 1 opens next.
		int allCodeUpdated = 0;

		if (isMultiQR) {
            int size = Config.flashCodeStatus.size();
            for (int i = 0; i < size; i++) {
                int validateValue = Config.flashCodeStatus.get(i);
                int flashEventUpdate = Config.flashEventUpdate.get(i);
                System.out.println("xx code size: "+ size);
                System.out.println("xx flashEventUpdate: "+ flashEventUpdate);
                if (flashEventUpdate != Config.notYetUpdate) {
                    allCodeUpdated++;
                }

			}
            System.out.println("xx code size: "+ size + " - " +allCodeUpdated);
            System.out.println("xx code: "+Config.flashEventUpdate.toString());
            if (size == allCodeUpdated) {
                HomeFragmentActivity.defaultInstance().homeButton.performClick();
            } else{
                // Opens this screen again for the first code still at notYetUpdate, passing on the
                // shared values and setting "setMultiQR" so the new screen locks them.
                for (int i = 0; i < size; i++) {
                    int validateValue = Config.flashEventUpdate.get(i);
                    if (validateValue == Config.notYetUpdate) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("flashPosition", i);
                        bundle.putBoolean("forMulityQR", true);
                        bundle.putString("flash_code", Config.multiFlashCode.get(i));
                        bundle.putString("anomalytitle", eventTitle);
                        bundle.putString("evtCod", eventCode);
                        bundle.putString("evtFam", eventFam);
                        bundle.putString("country", countryName);
                        bundle.putString("countryCode", countryCode);
                        bundle.putString("locationCode", locationCode);
                        bundle.putString("date", displayDate);
                        bundle.putString("WSDate", paramDate);
                        bundle.putString("time", time);
                        bundle.putString("eventNat", eventNat);
                        bundle.putBoolean("setMultiQR", true);

                        Config.isOneQRUpdated = true;
                        FragmentManager fm = getActivity().getSupportFragmentManager();

                        // The back stack is popped back to the multi-flash entry, keeping it (flag
                        // 0), before the new detail screen is pushed. This keeps detail screens
                        // from piling up during a batch.
                        fm.popBackStackImmediate(""+Fragments.MULTI_FLASH_FRAGMENT, 0);
                        HomeFragmentActivity.defaultInstance().changeFragment(Fragments.EVENT_DETAIL,bundle);
                        System.out.println("xx code next: "+ i + " - " + size + " - "+allCodeUpdated);                    

                        break;
                    }
				}
            }
		} else {
            // Config.fragmentsList is trimmed so nothing follows the search screen. Removing from
            // the end keeps the lower indices valid: with size 5 and the search screen at 1,
            // indices 4, 3 and 2 go. If the search screen is not listed, indexOf gives -1 and the
            // whole list is cleared.
            FragmentManager fm = getActivity().getSupportFragmentManager();
            int i;
            for (i = 0; i < fm.getBackStackEntryCount(); i++) {
                System.out.println("xx fm : " + i + " - "
                        + fm.getBackStackEntryAt(i).getName());
            }
            int ShipmentDetailsPosition = Config.fragmentsList.indexOf(Fragments.SEARCH_PREDEFINED_QUERY_FRAGMENT);
            int size = Config.fragmentsList.size();
            size--;
            for (i = size; i > ShipmentDetailsPosition; i--) {
                Config.fragmentsList.remove(i);
            }
            // The network flag is read again here. If it is up, the back stack is popped including
            // the search entry (flag 1) and a fresh search screen opens with "fromSetEvent";
            // otherwise the home button is pressed.
            if (HomeFragmentActivity.defaultInstance().isNetworkAvailable) {
                fm.popBackStackImmediate(""+Fragments.SEARCH_PREDEFINED_QUERY_FRAGMENT,1);
                Bundle args = new Bundle();
                args.putBoolean("fromSetEvent", true);
                HomeFragmentActivity.defaultInstance().changeFragment(Fragments.SEARCH_PREDEFINED_QUERY_FRAGMENT,args);
            } else {
                HomeFragmentActivity.defaultInstance().homeButton.performClick();

            }

		}
	}
	/**
	 * Shows a message with an Ok button and no title when title is null. For a batch, Ok records
	 * the current code as a success in both Config and the buffer. It also sets
	 * Config.isOneQRUpdated to true and Config.isQRUpdated to false, then closes the dialog.
	 */
	protected void showPopUp(String title, String message, final String eventType, final String shpmentId, final int updateById) {
        try {
            Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            if (title != null) {
                alertDialogBuilder.setTitle(title);
            }
            alertDialogBuilder.setMessage(message).setNegativeButton("Ok",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {

                    List<NameValuePair> list = new ArrayList<NameValuePair>();
                    int updateStatus = Config.updateSuccess;
                    if (isMultiQR) {
                        list = getMultiQrListDetails();
                        Config.flashEventUpdate.set(codeQRposition, updateStatus);
                        // This local updateById shadows the parameter of the same name; the row id
                        // is always read from Config.multiFlashId at codeQRposition.
                        int updateById = Config.multiFlashId.get(codeQRposition);
                        BufferDao bufferDao = new BufferDao(getActivity());
                        int validateStatus = Config.updateSuccess;
                        bufferDao.qrUpdate(list, eventType, validateStatus, updateStatus, updateById, false);
                        insertedEventId = updateById;
                        Config.isOneQRUpdated = true;
                        Config.isQRUpdated = false;

                    }
                    dialog.cancel();

                }
            });
            AlertDialog alertDialog = alertDialogBuilder.create();
            try {
                alertDialog.show();

            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
	
	/**
	 * Shows the invalid-format server message with no title and hands on the event details.
	 */
	public void showPopUpErrorJson(final String eventType, final String shpmentId,final int updateById){
        showPopUp(null,getText(R.string.msg_erreur_serveur_format_invalide).toString(),eventType,shpmentId, updateById);
    }
	/**
	 * Picker results go straight into the eventDate and paramDate of the fragment that shows it.
	 */
	public static class DatePickerFragment extends android.support.v4.app.DialogFragment implements 	DatePickerDialog.OnDateSetListener {
	    /**
	     * The picker always starts on today's date, not on the date this screen shows.
	     */
	    @Override
	    public Dialog onCreateDialog(Bundle savedInstanceState) {
	        // Use the current date as the default date in the picker
	        final Calendar c = Calendar.getInstance();
	        int year = c.get(Calendar.YEAR);
	        int month = c.get(Calendar.MONTH);
	        int day = c.get(Calendar.DAY_OF_MONTH);

	        // Create a new instance of DatePickerDialog and return it
	        return new DatePickerDialog(getActivity(), this, year, month, day);
	    }

	    /**
	     * DatePicker months are zero-based, so one is added before padding to two digits: month 2
	     * and day 5 give "03" and "05". The text becomes year-03-05 and paramDate becomes
	     * year0305. Only eventDate and paramDate are changed; displayDate is left as it was.
	     */
	    public void onDateSet(DatePicker view, int year, int month, int day) {

	        String sMonth, sDay;
	        month = month+1;
	        if (month<=9) {
	            sMonth = "0"+month;
	        } else {
	            sMonth = month+"";
	        }
	        if (day<=9) {
	            sDay = "0"+day;
	        } else {
	            sDay = day+"";
	        }
	        EventDetailFragment screen = (EventDetailFragment) getParentFragment();
	        screen.eventDate.setText(year+"-"+ sMonth+"-"+sDay);
	        screen.paramDate =year+sMonth+sDay;
	    }
	}
	 /**
	  * Picker results go straight into the time and eventTime of the fragment that shows it.
	  */
	 public static class TimePickerFragment extends android.support.v4.app.DialogFragment implements TimePickerDialog.OnTimeSetListener {

		    /**
		     * The picker starts at the current hour and minute and follows the device's 12- or
		     * 24-hour setting.
		     */
		    public Dialog onCreateDialog(Bundle savedInstanceState) {
		        // Use the current time as the default values for the picker
		        final Calendar c = Calendar.getInstance();
		        int hour = c.get(Calendar.HOUR_OF_DAY);
		        int minute = c.get(Calendar.MINUTE);
		        return new TimePickerDialog(getActivity(), this, hour, minute,
		                DateFormat.is24HourFormat(getActivity()));
		    }
		    /**
		     * Minutes and seconds are padded but the hour is not, and the seconds come from the
		     * clock at the moment of the pick. For example, 9:05 picked at second 7 gives
		     * "9:05:07". The result goes into both time and eventTime.
		     */
		    @Override
		    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

		        int second = Calendar.getInstance().get(Calendar.SECOND);
		        String min,sec;
		        if (minute<10) {
		            min = "0"+minute;
		        } else {
		            min = minute+"";
		        }
		        if (second<10) {
		            sec = "0"+second;
		        } else {
		            sec = second+"";
		        }
		        EventDetailFragment screen = (EventDetailFragment) getParentFragment();
		        screen.time = hourOfDay+":"+min+":"+sec;
		        screen.eventTime.setText(screen.time);
		    }
		}
	 /**
	  * A dialog that cannot be cancelled, whose Ok button only closes it; a failure to show it is
	  * printed and ignored.
	  */
	 private void showUpdateMessage(String title, String message){
		    Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		    if (title != null) {
		        alertDialogBuilder.setTitle(title);
		    }
		    alertDialogBuilder.setMessage(message).setCancelable(false).setNegativeButton("Ok",new DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialog, int arg1) {

		            dialog.cancel();

		        }
		    });
		    AlertDialog alertDialog = alertDialogBuilder.create();
		    try {
		        alertDialog.show();
		    } catch (Exception e) {
		        e.printStackTrace();
		    }
		}
	 
	 /**
	  * Returns an empty array unless isPOD is true; in that case it returns one entry describing a
	  * JPEG. The image data and its text come from Config.documentData and Config.reserveText, and
	  * the size comes from imageSize.
	  */
	 private JSONArray getImageDataArray(){
		 JSONArray imageArray = new JSONArray();
		 if (isPOD) {
			 JSONObject imageObject = new JSONObject();
			 String imageTitle = docName();
			 try {
				imageObject.put("docidx", "1/1");
				imageObject.put("docapp", "LKM");
				imageObject.put("docentity", Config.docentity);
				imageObject.put("doctype", "POD");
				imageObject.put("docname", imageTitle);
				// imageSize is public and is only read here; its value is sent as a string.
				imageObject.put("docsize", imageSize+"");
				imageObject.put("docext", "jpg");
				imageObject.put("docdata64", Config.documentData);
				imageObject.put("doctxt", Config.reserveText);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			 imageArray.put(imageObject);

		}
		return imageArray;

	 }
	 /**
	  * Builds the same params as a batch offline row, but with "evtfunc" set to "1" instead of
	  * "0". It uses the shipmentID field, which the update click sets before any server call.
	  */
	 private List<NameValuePair> getMultiQrListDetails(){

		 String shipmentType =Config.shipmentType;

		 List<NameValuePair> list = new ArrayList<NameValuePair>();
		 list.add(0, new BasicNameValuePair("nbcall", Config.cbMax));
		 list.add(1, new BasicNameValuePair("gpslon", HomeFragmentActivity.defaultInstance().currentLong));
		 list.add(2, new BasicNameValuePair("gpslat", HomeFragmentActivity.defaultInstance().currentLat));

		 list.add(3, new BasicNameValuePair("shp", shipmentID));
		 list.add(4, new BasicNameValuePair("evtfam", eventFam));
		 list.add(5, new BasicNameValuePair("evtcod", eventCode));
		 list.add(6, new BasicNameValuePair("evtnat", eventNat));
		 list.add(7, new BasicNameValuePair("evtloc", locationCode));
		 list.add(8, new BasicNameValuePair("evtctry", countryCode));
		 list.add(9, new BasicNameValuePair("evtdate", paramDate));
		 list.add(10, new BasicNameValuePair("evttxt", commentText));
		 list.add(11, new BasicNameValuePair("evttime", time));

		 list.add(list.size(), new BasicNameValuePair("evtfunc", "1"));
		 list.add(list.size(), new BasicNameValuePair("ispod", ""+pod));
		 list.add(list.size(), new BasicNameValuePair("evtctname", Config.contactName));
		 list.add(list.size(), new BasicNameValuePair("document", getImageDataArray().toString()));
		 list.add(list.size(), new BasicNameValuePair("type", Config.smartMenuType));

		 return list;

		 
	 }
	 /**
	  * Returns only the twelve common params, in the same order used by setEvent and offLineEvent.
	  */
	 private List<NameValuePair> getListDetails(){

		 List<NameValuePair> list = new ArrayList<NameValuePair>();
		 String shipmentType =Config.shipmentType;

		 list.add(0, new BasicNameValuePair("nbcall", Config.cbMax));
		 list.add(1, new BasicNameValuePair("gpslon", HomeFragmentActivity.defaultInstance().currentLong));
		 list.add(2, new BasicNameValuePair("gpslat", HomeFragmentActivity.defaultInstance().currentLat));

		 list.add(3, new BasicNameValuePair("shp", shipmentID));
		 list.add(4, new BasicNameValuePair("evtfam", eventFam));
		 list.add(5, new BasicNameValuePair("evtcod", eventCode));
		 list.add(6, new BasicNameValuePair("evtnat", eventNat));
		 list.add(7, new BasicNameValuePair("evtloc", locationCode));
		 list.add(8, new BasicNameValuePair("evtctry", countryCode));
		 list.add(9, new BasicNameValuePair("evtdate", paramDate));
		 list.add(10, new BasicNameValuePair("evttxt", commentText));
		 list.add(11, new BasicNameValuePair("evttime", time));
		 return list;

		}
	 /**
	  * Handles the server's answer once the user presses Ok, and the dialog cannot be dismissed
	  * any other way. For a batch, the current code's buffer row and Config status are always
	  * written first. A status of 0 then either marks the errpos field and stays on this screen,
	  * or moves on. Any other status ends there, so the user stays on the screen to correct the
	  * event.
	  */
	 private void showUpdateMessage(String title,String message,final EventResponse response){

		    Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		    if (title != null) {
		        alertDialogBuilder.setTitle(title);
		    }

		    alertDialogBuilder.setMessage(message).setCancelable(false).setNegativeButton("Ok",new DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialog, int id) {

		            List<NameValuePair> list = new ArrayList<NameValuePair>();
		            int updateStatus = Config.updateSuccess;
		            if (isMultiQR) {
		                list = getMultiQrListDetails();
		                int validateStatus;
		                // retval 0 marks the code as failed, and retval 1 or any other value marks
		                // it as a success. A failed code is stored with the validation status
		                // notyetvalid; otherwise both statuses are the same.
		                if (response.getRetval() == 0) {
		                    Config.flashEventUpdate.set(codeQRposition, Config.updateFaild);
		                    updateStatus = Config.updateFaild;
		                } else if (response.getRetval() == 1) {
		                    Config.flashEventUpdate.set(codeQRposition, Config.updateSuccess);
		                    updateStatus = Config.updateSuccess;
		                } else{
		                    Config.flashEventUpdate.set(codeQRposition, updateStatus);
		                }
		                int updateById = Config.multiFlashId.get(codeQRposition);
		                BufferDao bufferDao = new BufferDao(getActivity());
		                if (updateStatus == Config.updateFaild) {
		                    validateStatus = Config.notyetvalid;
		                }else{
		                    validateStatus = updateStatus;
		                }
		                bufferDao.qrUpdate(list, eventType, validateStatus, updateStatus, updateById, false);
		                insertedEventId = updateById;

		            }
		            if (response.getStatus() == 0) {

		                int allCodeUpdated = 0;
		                if (response != null) {
		                    int errorPos = response.getErrpos();
		                    // A non-zero errpos returns early, which leaves the user on this
		                    // screen with the bad field marked in red.
		                    boolean isAllValid = showErrorField(errorPos,eventType);
		                    if (!isAllValid) {
		                        return;
		                    }

		                    if (isMultiQR) {

		                        // The batch is counted as complete when no flashEventUpdate entry
		                        // is still notYetUpdate; failed codes count as handled.
		                        int size = Config.flashCodeStatus.size();
		                        for (int i = 0; i < size; i++) {
		                            int validateValue = Config.flashCodeStatus.get(i);
		                            int flashEventUpdate = Config.flashEventUpdate.get(i);
		                            System.out.println("xx code size: "+ size);
		                            if (flashEventUpdate != Config.notYetUpdate) {
		                                System.out.println("true");
		                                allCodeUpdated++;
		                            }
		                        }
		                        if (size == allCodeUpdated) {
		                            Config.isQRUpdated = true;
		                            
		                            // The back button is pressed three times when an EVENT screen
		                            // is listed in Config.fragmentsList and twice otherwise. One
		                            // more press follows, and then a fresh multi-flash screen
		                            // opens.
		                            if (Config.fragmentsList.contains(Fragments.EVENT)) {
		                            	 HomeFragmentActivity.defaultInstance().backButton.performClick();
									       HomeFragmentActivity.defaultInstance().backButton.performClick();
									       HomeFragmentActivity.defaultInstance().backButton.performClick();
		                            	
		                            	   
								    } else {
								    	HomeFragmentActivity.defaultInstance().backButton.performClick();
								        HomeFragmentActivity.defaultInstance().backButton.performClick();
								    }

		                            HomeFragmentActivity.defaultInstance().backButton.performClick();
		                            HomeFragmentActivity.defaultInstance().changeFragment(Fragments.MULTI_FLASH_FRAGMENT,null);
		                        } else {
		                            // Unlike the offline path, the next code must also still be
		                            // notyetvalid in flashCodeStatus; if no code qualifies, the
		                            // screen stays where it is.
		                            for (int i = 0; i < size; i++) {
		                                int validateValue = Config.flashCodeStatus.get(i);
		                                int flashEventUpdate = Config.flashEventUpdate.get(i);
		                                if (validateValue == Config.notyetvalid && flashEventUpdate == Config.notYetUpdate) {
		                                    Bundle bundle = new Bundle();
		                                    bundle.putInt("flashPosition", i);
		                                    bundle.putBoolean("forMulityQR", true);
		                                    bundle.putString("flash_code", Config.multiFlashCode.get(i));
		                                    bundle.putString("anomalytitle", eventTitle);
		                                    bundle.putString("evtCod", eventCode);
		                                    bundle.putString("evtFam", eventFam);
		                                    bundle.putString("country", countryName);
		                                    bundle.putString("countryCode", countryCode);
		                                    bundle.putString("locationCode", locationCode);
		                                    bundle.putString("date", displayDate);
		                                    bundle.putString("WSDate", paramDate);
		                                    bundle.putString("time", time);
		                                    bundle.putString("eventNat", eventNat);
		                                    bundle.putBoolean("setMultiQR", true);
		                                    Config.isOneQRUpdated = true;
		                                    FragmentManager fm = getActivity().getSupportFragmentManager();
		                                    fm.popBackStackImmediate(""+Fragments.MULTI_FLASH_FRAGMENT, 0);
		                                    HomeFragmentActivity.defaultInstance().changeFragment(Fragments.EVENT_DETAIL,bundle);
		                                    break;
		                                }
		                            }
		                        }
		                    } else {
		                        // A single event steps back the same number of times, with one
		                        // extra step when a SMART_MENU screen is listed, and then opens
		                        // the search screen with "fromSetEvent".
		                        if (Config.fragmentsList.contains(Fragments.EVENT)) {
		                            HomeFragmentActivity.defaultInstance().backButton.performClick();
							       HomeFragmentActivity.defaultInstance().backButton.performClick();
							       HomeFragmentActivity.defaultInstance().backButton.performClick();
						    } else {
						    	HomeFragmentActivity.defaultInstance().backButton.performClick();
						        HomeFragmentActivity.defaultInstance().backButton.performClick();
						    }

		                        if (Config.fragmentsList.contains(Fragments.SMART_MENU)) {
		                            HomeFragmentActivity.defaultInstance().backButton.performClick();
		                        }
		                        Bundle args = new Bundle();
		                        args.putBoolean("fromSetEvent", true);
		                        HomeFragmentActivity.defaultInstance().changeFragment(Fragments.SEARCH_PREDEFINED_QUERY_FRAGMENT,args);
		                    }
		                }
		            }

		            dialog.cancel();

		        }
		    });
		    AlertDialog alertDialog = alertDialogBuilder.create();
		    try {
		        alertDialog.show();
		    } catch (Exception e) {
		        e.printStackTrace();
		    }
		}

}
