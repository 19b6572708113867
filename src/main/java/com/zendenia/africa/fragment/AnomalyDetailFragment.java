/*
 * Records an anomaly event against a shipment. The shipment identifier comes from a scanned QR
 * payload or from shared Config state. The user picks a deviation, a responsibility and a country
 * through context menus or auto-complete fields, sets the date and time with picker dialogs, and
 * attaches photos taken in the camera fragment. On submit with a network, one web-service request
 * is sent per photo, or a single request when there are none, through
 * HomeFragmentActivity.setAnomaly. Without a network the event is stored through BufferDao.
 * Replies are parsed into AnomalyResponse, the multi-QR progress lists in Config are updated, and
 * the screen moves on to the next pending QR code or back to an earlier screen, so Config acts as
 * state shared with the camera and multi-flash screens.
 */
package com.zendenia.africa.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.zendenia.africa.ActivityBase;
import com.zendenia.africa.R;
import com.zendenia.africa.adapter.AutoCompleteDeviationListAdapter;
import com.zendenia.africa.adapter.AutoCompleteListAdapter;
import com.zendenia.africa.async.WSListener;
import com.zendenia.africa.bean.Country;
import com.zendenia.africa.database.agence.dao.BufferDao;
import com.zendenia.africa.extendsview.ProgressDialogSdv;
import com.zendenia.africa.model.AnomalyResponse;
import com.zendenia.africa.model.Deviation;
import com.zendenia.africa.utils.Config;
import com.zendenia.africa.v2.HomeFragmentActivity;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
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
 * Fields hold both the widgets and the form values that the submit path and web-service callbacks
 * read later. Because the inflated view is cached, these values survive when the fragment instance
 * is reused from the back stack.
 */
public class AnomalyDetailFragment extends Fragment{
	
	View anomalyDetailView;
	Bundle arguments;
	ImageView dateExpand,timeExpand,shipmentPicto,cameraButton,deviationExpand,respExpand,countryCodeExpand;
	TextView eventName,shipmentNo,eventDate,eventTime,photoCount,responsibility;
	AutoCompleteTextView tvCountryCode,deviation;
	String[] respEvent,respCode;
	AutoCompleteListAdapter autoCompleteAdapter;
	AutoCompleteDeviationListAdapter deviationCodeAdapter;
	EditText tvLocationCode,comments;
	Button updateStatus;
	List<Country> countryList;
	ArrayList<Country> countries;
	ArrayList<Deviation> deviationList,responsibilityList,deviationExpandList;
	Button btnProofOfDelivery,btnUpdateStatus;
	Gson gson;
	RelativeLayout rlDeviationCode,rlCountryCode,rlDateCode,rlTimeCode,rlResponseCode;
	/**
	 * WSCount counts web-service replies that arrive while photos are selected; it is compared
	 * with totalCount to decide when the final result dialog appears.
	 */
	int currentImage,totalImage,WSCount=0;
	long imageSize;
	/**
	 * Starts as a single space and is replaced with the comment field's text when Update is
	 * pressed.
	 */
	String commentText=" ";
	int day,month,year;
	/**
	 * paramDate is the compact yyyyMMdd form sent as evtdate, while displayDate is the dashed
	 * yyyy-MM-dd form shown to the user; both are set together by getCurrentDateAndTime.
	 */
	String paramDate;
	String displayDate;
	String time;
	String eventCode="",eventFam="";
	String countryCode="" ,countryName="",eventTitle="",eventRcn="",eventVector="";
	String[] deviationEvent;
	String[] deviationresp;
	String[] responsibilityresp;
	/**
	 * eventNat stays "D" for every request built here and is sent as evtnat; devCode and resCode
	 * are filled from the context-menu choices.
	 */
	String deviationEvnet="",devCode="",devResp="",resEvent="",resCode="",shipmentID="",eventNat="D",imageType="";
	
	TextView shipmentTitle;
	String[] deviationCode;
	 String scanedQrCode;
	 String eventType;
	 String locationCode="";
	 /**
	  * Set from the fragment arguments; they choose whether the shipment identifier is taken from
	  * the multi-flash list at codeQRposition or from a single scanned code.
	  */
	 boolean isMultiQR = false,isSingleQr = false;
	 /**
	  * Index shared by the parallel Config lists multiFlashCode, multiFlashId, flashEventUpdate
	  * and flashCodeStatus; all four must have an entry at this position in multi-QR mode.
	  */
	 int codeQRposition;
	 /**
	  * When true, the next onCreateView starts a new, empty photo list.
	  */
	 boolean isFromMenu = false;
	 
	 /**
	  * insertedEventId keeps the event id most recently passed to BufferDao.qrUpdate.
	  */
	 int insertedEventId=-1,callBackCount=0;
	 public static final String DIRECTORY = "/sdcard";
	 /**
	  * Target file for saveAsJpg.
	  */
	 public static String signatureImagePath = DIRECTORY+"/"+"signature.png";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
			
		// The view is cached across back-stack returns. It must be detached from its old parent,
		// if it still has one, before it is returned again, because a view that already has a
		// parent cannot be added to a new container. Arguments and QR data are parsed only on
		// first creation.
		if(anomalyDetailView!=null){
			if(anomalyDetailView.getParent()!=null)
				((ViewGroup)anomalyDetailView.getParent()).removeView(anomalyDetailView);
		}else{
			// attachToRoot is false because the fragment manager adds the returned view to the
			// container itself.
			anomalyDetailView=inflater.inflate(R.layout.fragment_anomaly_detail, container, false);
			arguments = getArguments();
			deviationList=new ArrayList<Deviation>();
			deviationExpandList=new ArrayList<Deviation>();
			responsibilityList= new ArrayList<Deviation>();
			countryList=new ArrayList<Country>();
			countries = new ArrayList<Country>();
			shipmentNo=(TextView)anomalyDetailView.findViewById(R.id.tv_deviation_shipment_no);
			shipmentTitle=(TextView)anomalyDetailView.findViewById(R.id.tv_shipment_title);
			eventName=(TextView)anomalyDetailView.findViewById(R.id.tv_deviation_event);
			eventTime=(TextView)anomalyDetailView.findViewById(R.id.tv_eventtime_code);
			eventDate=(TextView)anomalyDetailView.findViewById(R.id.tv_eventdate_code);
			responsibility=(TextView)anomalyDetailView.findViewById(R.id.tv_responisbility_code);
			photoCount=(TextView)anomalyDetailView.findViewById(R.id.tv_photo_count);
			deviation=(AutoCompleteTextView)anomalyDetailView.findViewById(R.id.tv_deviation_code);
			tvCountryCode=(AutoCompleteTextView)anomalyDetailView.findViewById(R.id.tv_country_code);
			comments=(EditText)anomalyDetailView.findViewById(R.id.et_event_comments);
			tvLocationCode=(EditText)anomalyDetailView.findViewById(R.id.et_event_locationcode);
			shipmentPicto=(ImageView)anomalyDetailView.findViewById(R.id.iv_shipment_picto);
			cameraButton=(ImageView)anomalyDetailView.findViewById(R.id.iv_take_pic);
			dateExpand=(ImageView)anomalyDetailView.findViewById(R.id.iv_eventdate_expand);
			timeExpand=(ImageView)anomalyDetailView.findViewById(R.id.iv_eventtime_expand);
			deviationExpand=(ImageView)anomalyDetailView.findViewById(R.id.iv_deviation_expand);		
			respExpand=(ImageView)anomalyDetailView.findViewById(R.id.iv_responsibilty_expand);	
			countryCodeExpand=(ImageView)anomalyDetailView.findViewById(R.id.iv_countrycode_expand);	
			
			rlDeviationCode=(RelativeLayout)anomalyDetailView.findViewById(R.id.rl_devication_code);
			rlCountryCode=(RelativeLayout)anomalyDetailView.findViewById(R.id.rl_country_code);
			rlDateCode=(RelativeLayout)anomalyDetailView.findViewById(R.id.rl_eventdate_code);
			rlTimeCode=(RelativeLayout)anomalyDetailView.findViewById(R.id.rl_eventtime_code);
			rlResponseCode=(RelativeLayout)anomalyDetailView.findViewById(R.id.rl_responsibility_code);
			updateStatus=(Button)anomalyDetailView.findViewById(R.id.btn_deviation_update);	
			eventIdList = new ArrayList<Integer>();
			
			// A two-element array of nulls, so the null checks below leave shipmentID unchanged
			// when no QR source was read.
			String[]  eventValue = new String[2];
			
			if(arguments!=null){
				eventTitle=arguments.getString("anomalytitle");
				eventCode=arguments.getString("evtCod");
				eventFam=arguments.getString("evtFam");
				isFromMenu= arguments.getBoolean("frommenu",false);
				codeQRposition = arguments.getInt("flashPosition");
				isMultiQR = arguments.getBoolean("forMulityQR",false);
				isSingleQr = arguments.getBoolean("isSingleQr",false);
			
				// QR sources are read in a fixed order: the multi-flash entry, then Config.qrCode,
				// then the "qrCode" argument. A later source overwrites scanedQrCode, so the last
				// available source wins.
				if(Config.flashCodeStatus.size()!=0){
					scanedQrCode = Config.multiFlashCode.get(codeQRposition);
					eventValue = getEventType(scanedQrCode);
				}
				
				if(Config.qrCode!=null&&!Config.qrCode.equals("")){
					scanedQrCode=Config.qrCode;
					eventValue = getEventType(scanedQrCode);
				}
				
				if(isSingleQr){
					scanedQrCode=arguments.getString("qrCode");
					eventValue = getEventType(scanedQrCode);
				}
				
			}
			// Config.shipmentID is the default; the QR branches below replace it with the
			// identifier built from the payload.
			if(Config.shipmentID!=null){
				shipmentID=Config.shipmentID;
			}
			
			// In multi-QR mode the shipment identifier is fields 2 to 4 of the payload at
			// codeQRposition, joined with slashes by getEventType.
			if(isMultiQR){
				if(Config.multiFlashCode.size()!=0){
					String qrCode = Config.multiFlashCode.get(codeQRposition);
					eventValue = getEventType(qrCode);
				}
				if(eventValue!=null&&eventValue[1]!=null){
					shipmentID =eventValue[1]; 						
				}
			}
			
			// The single-code path parses scanedQrCode again here, so the result does not depend
			// on which earlier branch set eventValue.
			if(isSingleQr){
				eventValue = getEventType(scanedQrCode);

				if(eventValue!=null&&eventValue[1]!=null){
					shipmentID =eventValue[1]; 						
				}
			}
		}
		// Clearing the flag keeps a later onCreateView on this same instance, for example after
		// returning from the camera, from discarding the photos just added.
		if(isFromMenu){
			Config.selectedPhotoPath=new ArrayList<String>();
			isFromMenu=false;
		}
		eventName.setText(eventTitle.toUpperCase());
		shipmentNo.setText(shipmentID);
		// A shipment type other than PO, TR or SHP falls back to the shipment title, the same as
		// SHP.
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
		// Runs on every onCreateView, so the date and time fields are reset to the current moment
		// whenever the view is shown again.
		getCurrentDateAndTime();
		// The context menus belong to the layouts; the expand icons open them through
		// openContextMenu, and each menu is built in onCreateContextMenu.
		registerForContextMenu(rlDeviationCode);	               
		registerForContextMenu(rlCountryCode);	               
        registerForContextMenu(rlResponseCode);
        
		if(Config.shipmentPicto!=0){
			try{
				shipmentPicto.setImageResource(Config.shipmentPicto);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		// The three deviation arrays are parallel by index: entry i of the event, code and
		// responsibility-code arrays describe one deviation. The loop length comes from the event
		// array, so the other two must be at least as long.
		deviationEvent=getActivity().getResources().getStringArray(R.array.deviaiton_event_list);
		deviationCode=getActivity().getResources().getStringArray(R.array.deviation_list_code);
		deviationresp=getActivity().getResources().getStringArray(R.array.deviation_resp_code);
		respEvent=getActivity().getResources().getStringArray(R.array.responsibility_events);
		respCode=getActivity().getResources().getStringArray(R.array.responsibility_code);
		responsibilityresp=getActivity().getResources().getStringArray(R.array.responisiblity_respcode);
		// The country list is read again from the asset file each time the view is created.
		countries = (ArrayList<Country>) countryName();
		// The lists are cleared before being refilled because onCreateView runs again on the
		// cached instance; without this, every return to the screen would append duplicate
		// entries.
		deviationList.clear();
		deviationExpandList.clear();
		responsibilityList.clear();

		// The same Deviation object is added to both lists, so the auto-complete adapter and the
		// context menu share entries.
		for(int i=0;i<deviationEvent.length;i++){
			Deviation data=new Deviation();
			data.setDeviationCode(deviationCode[i]);
			data.setDeviationEvent(deviationEvent[i]);
			data.setRespcode(deviationresp[i]);
			deviationList.add(data);
			deviationExpandList.add(data);
		}
		// Responsibility entries reuse Deviation with an empty respcode; only their event and code
		// are read.
		for(int j=0;j<respEvent.length;j++) {
			Deviation resp=new Deviation();
			resp.setDeviationEvent(respEvent[j]);
			resp.setDeviationCode(respCode[j]);
			resp.setRespcode("");
			responsibilityList.add(resp);
		}
		deviationCodeAdapter=new AutoCompleteDeviationListAdapter(getActivity(), R.layout.cell_auto_complete, deviationList);
		deviation.setAdapter(deviationCodeAdapter);
		autoCompleteAdapter=new AutoCompleteListAdapter(getActivity(), R.layout.cell_auto_complete, countries);
		tvCountryCode.setAdapter(autoCompleteAdapter);
		eventTime.setText(time);
		eventDate.setText(displayDate);
		// Both picker dialogs are shown through the child fragment manager because their callbacks
		// write back by casting getParentFragment() to this class.
		dateExpand.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogFragment newFragment = new DatePickerFragment();
	            newFragment.show(getChildFragmentManager(), "datePicker");
			}
		});
		
		timeExpand.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogFragment newFragment = new TimePickerFragment();
	            newFragment.show(getChildFragmentManager(), "timePicker");
			}
		});
		
		// The keyboard is hidden first so the context menu is not drawn behind it.
		deviationExpand.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HomeFragmentActivity.defaultInstance().hideKeyBoard();
				getActivity().openContextMenu(rlDeviationCode);
			}
		});
		countryCodeExpand.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HomeFragmentActivity.defaultInstance().hideKeyBoard();
				getActivity().openContextMenu(rlCountryCode);
			}
		});
		respExpand.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HomeFragmentActivity.defaultInstance().hideKeyBoard();
				getActivity().openContextMenu(rlResponseCode);
			}
		});
		// Picking a dropdown suggestion sets countryName and countryCode at once; text typed by
		// hand is matched again on submit.
		tvCountryCode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
						countryName = autoCompleteAdapter.getItem(position).getCountryName();
						countryCode = autoCompleteAdapter.getItem(position).getCountryCode();
					} 
				});
		
		updateStatus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Form values are copied into fields here because setAnomaly and offlineData read
				// them from the fields instead of from the widgets.
				commentText = comments.getText().toString();
				locationCode = tvLocationCode.getText().toString();
				String country = tvCountryCode.getText().toString();
				// Reads the visible deviation text into a local that hides the field of the same
				// name, so validation checks what is on screen.
				String deviationEvnet = deviation.getText().toString();
				boolean isCountryValid = false;
				// Case-insensitive match of the typed text against the country names; when several
				// names match, the last one sets countryCode.
				for(int i=0;i<countries.size();i++){
					if(countries.get(i).getCountryName().equalsIgnoreCase(country)){
						isCountryValid = true;
						countryCode = countries.get(i).getCountryCode();
					}
				}
				// Text that matches no known country counts as empty and is marked red below.
				if(!isCountryValid)
					country = "";
				// Country, location and deviation are all required. Each empty field gets the red
				// background and each filled one the white one; only when all three are filled
				// does the request start.
				if((country.equals("")&&locationCode.equals("")&&deviationEvnet.equals(""))){
					rlCountryCode.setBackgroundResource(R.drawable.bg_red_edittext);
					tvLocationCode.setBackgroundResource(R.drawable.bg_red_edittext);
					rlDeviationCode.setBackgroundResource(R.drawable.bg_red_edittext);
				}else if(country.equals("")||locationCode.equals("")||deviationEvnet.equals("")){
					if(country.equals(""))
						rlCountryCode.setBackgroundResource(R.drawable.bg_red_edittext);
					else
						rlCountryCode.setBackgroundResource(R.drawable.bg_white_edittext);
					if(locationCode.equals(""))
						tvLocationCode.setBackgroundResource(R.drawable.bg_red_edittext);
					else
						tvLocationCode.setBackgroundResource(R.drawable.bg_white_edittext);
					if(deviationEvnet.equals(""))
						rlDeviationCode.setBackgroundResource(R.drawable.bg_red_edittext);
					else
						rlDeviationCode.setBackgroundResource(R.drawable.bg_white_edittext);
				}else{
					rlCountryCode.setBackgroundResource(R.drawable.bg_white_edittext);
					tvLocationCode.setBackgroundResource(R.drawable.bg_white_edittext);
					rlDeviationCode.setBackgroundResource(R.drawable.bg_white_edittext);
					
					// The reply counter is reset before each new batch of requests.
					WSCount=0;
					if(HomeFragmentActivity.defaultInstance().isNetworkAvailable){
						eventType = Config.shipmentType;
						// In multi-QR mode getEventType is called again only for its effect on
						// Config.smartMenuType; the returned array is not kept.
						if(isMultiQR){
							if(Config.multiFlashCode.size()!=0){
								String qrCode = Config.multiFlashCode.get(codeQRposition);
								 getEventType(qrCode);
		  						}
						}else{
							// In this branch the split values are only printed.
							String[] eventValue = Config.EVENT_TYPE.split(",");
							System.out.println("xx val "+eventValue[0]+" - "+eventValue[1]);
						}
						
						  // totalCount is set before any request is built, because each photo's
						  // docidx and docname use it. For example, with two photos the documents
						  // are numbered "1/2" and "2/2".
						  totalCount=Config.selectedPhotoPath.size();
						for(int i=0;i<Config.selectedPhotoPath.size();i++){
							String imagePath=Config.selectedPhotoPath.get(i);
							// currentImage is set before setAnomaly because that call builds the
							// document array at once, reading this value as the photo index.
							currentImage=i+1;
							setAnomaly(imagePath,-1);
						}
						// With no photos, a single request is sent whose document array holds one
						// empty object.
						if(Config.selectedPhotoPath.size()==0){
							setAnomaly("",-1);
						}
					}else{
						// Offline, the whole event, with up to three photos, is stored locally
						// instead of being sent.
						offlineData(Config.selectedPhotoPath,commentText);
					}
				}
			}
		});
		cameraButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The camera opens only while fewer than three photos are selected; the flag in
				// the bundle tells the camera fragment that it was opened from this screen.
				if(Config.selectedPhotoPath.size()<3){
					Bundle bundle=new Bundle();
					bundle.putBoolean("isfromanomaly", true);
					HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.CAMERA_FRAGMENT,bundle);
				}
			}
		});
		comments.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
				// Returning false lets the default handling of the done action run after the
				// keyboard is hidden.
				if (actionId == EditorInfo.IME_ACTION_DONE){
					HomeFragmentActivity.defaultInstance().hideKeyBoard();
				}
				return false;
			}
		});
		return anomalyDetailView;
	}
	
	/**
	 * Menu group ids select the list: 1 for deviations, 2 for countries and 3 for
	 * responsibilities. Each item id is the entry's index in that list, which
	 * onContextItemSelected uses to find it again.
	 */
	@Override
    public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
         super.onCreateContextMenu(menu, v, menuInfo);
		 if (v.getId() == R.id.rl_devication_code) { 
			 menu.setHeaderTitle(""); 
			 for(int i=0;i< deviationExpandList.size();i++)
			 		menu.add(1, i, 0, deviationExpandList.get(i).getDeviationEvent());
	         }
		 if (v.getId() == R.id.rl_country_code) { 
			 menu.setHeaderTitle(""); 
			 // The country list is reloaded into the countryList field, so the item ids index
			 // exactly the list that onContextItemSelected reads.
			 countryList= countryName();
			 for(int i=0;i<countryList.size();i++)
			 menu.add(2, i, 0,countryList.get(i).getCountryName());
	         }
		 
		 if (v.getId() == R.id.rl_responsibility_code) { 
			 menu.setHeaderTitle(""); 
			 for(int i=0;i<responsibilityList.size();i++)
			 menu.add(3, i, 0,responsibilityList.get(i).getDeviationEvent());
	         }
	 }
	
	@Override
    public boolean onContextItemSelected(MenuItem item) {
    	int id = item.getItemId();
    	if(item.getGroupId()==2){
		countryName=countryList.get(id).getCountryName();
		tvCountryCode.setText(countryName);
		countryCode=countryList.get(id).getCountryCode();
    	}
    	// Choosing a deviation sets resCode to that deviation's responsibility code, so the
    	// responsibility defaults from the deviation until one is picked from group 3. Only the
    	// six listed codes change the label; any other code leaves the previous label showing.
    	if(item.getGroupId()==1){
    	deviationEvnet=deviationExpandList.get(id).getDeviationEvent();
    	devCode=deviationExpandList.get(id).getDeviationCode();
    	devResp=deviationExpandList.get(id).getRespcode();
    	resCode=devResp;
		deviation.setText(deviationEvnet);
		switch (devResp) {
		case "CAR":
			responsibility.setText(getActivity().getResources().getString(R.string.responsibility_01));
			break;
		case "CLI":
			responsibility.setText(getActivity().getResources().getString(R.string.responsibility_02));
			break;
		case "FMA":
			responsibility.setText(getActivity().getResources().getString(R.string.responsibility_03));
			break;
		case "FRS":
			responsibility.setText(getActivity().getResources().getString(R.string.responsibility_04));
			break;
		case "INT":
			responsibility.setText(getActivity().getResources().getString(R.string.responsibility_05));
			break;
		case "REG":
			responsibility.setText(getActivity().getResources().getString(R.string.responsibility_06));
			break;
		default:
			break;
		}
    	}
    	
    	// An explicit responsibility choice replaces the code derived from the deviation.
    	if(item.getGroupId()==3){
    		resEvent = responsibilityList.get(id).getDeviationEvent();
    		resCode=responsibilityList.get(id).getDeviationCode();
    		responsibility.setText(resEvent);
    	}
    	
		return super.onContextItemSelected(item);
    }
	
	/**
	 * The payload is split on "|". The first field sets Config.smartMenuType: A02, A03, A04 and
	 * A07 give BAL, and every other value gives BLX. Fields 1 to 3 are joined with slashes into
	 * element 1, for example "A02|x|y|z" gives BAL and "x/y/z". Element 0 holds the empty string.
	 * A null or empty payload returns two nulls and leaves smartMenuType unchanged, and a
	 * non-empty payload must have at least four fields.
	 */
	private String[] getEventType(String scanResult){
	     String eventType= "";
	     String[] returnValue = new String[2];

	     if(scanResult != null && !scanResult.equals("") ){
		   System.out.println("xx value "+scanResult);
		   // The pipe is escaped because String.split takes a regular expression, in which a bare
		   // "|" means alternation.
		   String[] value = scanResult.split("\\|");
		   String type;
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
		   String shipment = value[1]+"/"+value[2]+"/"+value[3];
		   returnValue[0] = eventType;
		   returnValue[1] = shipment;
		}
	    return returnValue;
	  }
	
	@SuppressLint("SimpleDateFormat")
	private void getCurrentDateAndTime() {
		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat pf = new SimpleDateFormat("yyyyMMdd");
		SimpleDateFormat timeFromat = new SimpleDateFormat("HH:mm:ss");
		displayDate = df.format(c.getTime());
		paramDate = pf.format(c.getTime());
		time=timeFromat.format(c.getTime());
		day=c.get(Calendar.DAY_OF_MONTH);
		month=c.get(Calendar.MONTH);
		year=c.get(Calendar.YEAR);

    }
	
	/**
	 * The picker chooses hours and minutes only; the seconds come from the current clock at the
	 * moment the time is set.
	 */
	public static class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			Calendar c = Calendar.getInstance();
			int hour = c.get(Calendar.HOUR_OF_DAY);
			int minute = c.get(Calendar.MINUTE);
			return new TimePickerDialog(getActivity(), this, hour, minute, DateFormat.is24HourFormat(getActivity()));
		}
		@Override
		public void onTimeSet(TimePicker view, int hour, int min) {
			String newSec = "",newMin="";
			int sec = Calendar.getInstance().get(Calendar.SECOND);
			
			if(min<10){
				newMin = "0"+min;
			}else{
				newMin = min+"";
			}
			if(sec<10){
				newSec = "0"+sec;
			}else{
				newSec = sec+"";
			}
			AnomalyDetailFragment screen = (AnomalyDetailFragment) getParentFragment();
			screen.time=hour+":"+newMin+":"+newSec;
			screen.eventTime.setText(screen.time);
		}
		
	}
    /**
     * Opens on today's date and writes the picked date back to the parent fragment.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    	@Override
    	public Dialog onCreateDialog(Bundle savedInstanceState) {
    		Calendar c = Calendar.getInstance();
    		int year = c.get(Calendar.YEAR);
    		int month = c.get(Calendar.MONTH);
    		int day = c.get(Calendar.DAY_OF_MONTH);
    		return new DatePickerDialog(getActivity(), this, year, month, day);
    	}
    	@Override
    	public void onDateSet(DatePicker view, int year, int month, int day) {
    		String newMonth="";
    	    String newDay ="";
		    month++;
		    if(month<=9){
		    	newMonth="0"+month;
		    }else{
		    	newMonth=month+"";
		    }
		    if(day<=9){
		    	newDay="0"+day;
		    }else{
		    	newDay=day+"";
		    }
			AnomalyDetailFragment screen = (AnomalyDetailFragment) getParentFragment();
			screen.eventDate.setText(year+"-"+newMonth+"-"+newDay);
			screen.paramDate=year+newMonth+newDay;
    	   }
    }
	
	@Override
	public void onResume() {
		// System.gc() is only a hint to the runtime before the screen refreshes.
		System.gc();
		super.onResume();
		// The photo count label is updated only when at least one photo path is stored in Config.
		if(Config.selectedPhotoPath!=null && Config.selectedPhotoPath.size()>0)
		{
			photoCount.setVisibility(View.VISIBLE);
			photoCount.setText(""+Config.selectedPhotoPath.size());
		}
	}
    /**
     * Each asset line is "code,name". The first comma field is the code, and the remaining fields
     * are concatenated without their commas, so "XX,Foo, Bar" gives code XX and name "Foo Bar". A
     * line with no comma takes the else branch, which reads a second field that does not exist.
     * The result is sorted by name.
     */
    private List <Country> countryName(){
    	List <Country> countryList=new ArrayList<Country>();
    	AssetManager assetManager = getActivity().getAssets();
    	InputStream inputStream=null;
		try {
			inputStream = assetManager.open(Config.FILE_COUNTRY);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
    	BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
    	String line;
		try {
			while ((line = br.readLine()) != null) {
				  String[] value=line.split(",");
				  String code=value[0];
				  String name="";
				  if(value.length>1){
					  for(int i=1;i<value.length;i++){
					  name+=value[i];
					  }
				  }else{
					  name+=value[1];
				  }
				  Country country=new Country();
				  country.setCountryCode(code);
				  country.setCountryName(name);
				  countryList.add(country);
				}
		} catch (IOException e) {
			e.printStackTrace();
		}
    	Collections.sort(countryList, new CustomComparator());
		return countryList;
    }
	/**
	 * String.compareTo orders names by character value, so names starting with uppercase letters
	 * sort before those starting with lowercase ones.
	 */
	public class CustomComparator implements Comparator<Country> {
	    @Override
	    public int compare(Country o1, Country o2) {
	        return o1.getCountryName().compareTo(o2.getCountryName());
	    }
	}
    /**
     * Builds the fourteen form parameters in fixed positions and sends them with the document
     * array for one image path. Both callbacks check the activity's life state before touching the
     * progress dialog.
     */
    private void setAnomaly(final String imagePath,int normalEvent){
    	final ProgressDialogSdv progressDialog = new ProgressDialogSdv(getActivity());
    	List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(0, new BasicNameValuePair("nbcall",Config.cbMax));
		list.add(1, new BasicNameValuePair("gpslon",HomeFragmentActivity.defaultInstance().currentLong));
		list.add(2, new BasicNameValuePair("gpslat",HomeFragmentActivity.defaultInstance().currentLat));
		list.add(3, new BasicNameValuePair("shp",shipmentID));
		list.add(4, new BasicNameValuePair("evtfam",eventFam));
		list.add(5, new BasicNameValuePair("evtcod",eventCode));
		list.add(6, new BasicNameValuePair("evtnat",eventNat));
		list.add(7, new BasicNameValuePair("evtloc",locationCode));
		list.add(8, new BasicNameValuePair("evtctry",countryCode));
		list.add(9, new BasicNameValuePair("evtdate",paramDate));
		list.add(10, new BasicNameValuePair("evttxt",commentText));
		list.add(11, new BasicNameValuePair("evttime",time));
		list.add(12, new BasicNameValuePair("evtdev",devCode));
		list.add(13, new BasicNameValuePair("evtresp",resCode));
		
		HomeFragmentActivity.defaultInstance().setAnomaly(list, getImageDataArray(imagePath,commentText,currentImage),
				new WSListener() {
					@Override
					public void onRemoteCallStart() {
						// The progress dialog is shown only while the activity is neither paused
						// nor destroyed; exceptions thrown by show are caught and logged.
						if(!(HomeFragmentActivity.defaultInstance().lifeStatut.equals(ActivityBase.LIFE_STATUT.PAUSE)||HomeFragmentActivity.defaultInstance().lifeStatut.equals(ActivityBase.LIFE_STATUT.DESTROY)))
						{
							try{
								progressDialog.show();
							}catch(IllegalArgumentException emp){
								emp.printStackTrace();
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					}
					@Override
					public void onRemoteCallComplete(Object obj, Exception exceptionNetwork) {
						// WSCount is incremented only when photos are selected and the activity is
						// active. With no photos it stays 0, which equals a totalCount of 0, so
						// the single request still reaches the dialog. With two photos, the first
						// reply makes it 1 and shows nothing, and the second makes it 2 and shows
						// the result.
						if(!(HomeFragmentActivity.defaultInstance().lifeStatut.equals(ActivityBase.LIFE_STATUT.PAUSE)||HomeFragmentActivity.defaultInstance().lifeStatut.equals(ActivityBase.LIFE_STATUT.DESTROY)))
						{
							try{
								progressDialog.dismiss();
								if(Config.selectedPhotoPath.size()>0){
									WSCount+=1;
								}
							}catch(IllegalArgumentException emp){
								emp.printStackTrace();
							}catch(Exception e){
								e.printStackTrace();
							}
						}
						
						// Network failures show the shared error popup; any other reply is parsed
						// from its "root" JSON object into AnomalyResponse.
						if((exceptionNetwork instanceof IOException)|| (exceptionNetwork instanceof ClientProtocolException)){
							HomeFragmentActivity.defaultInstance().showPopUpErrorNetWork();
						}else if(obj!=null){
							String wsResult=(String)obj;
							try {
								JSONObject jObj = new JSONObject(wsResult);
								gson = new Gson();
								AnomalyResponse anomalyData= gson.fromJson(jObj.getJSONObject("root").toString(),AnomalyResponse.class);
								if(anomalyData!=null){
									// Only the last expected reply opens the dialog. Status 0
									// shows getMsg() and statuses 1 and 2 show getRetdesc(); any
									// other status opens no dialog.
									if(WSCount==totalCount){
											 if (anomalyData.getStatus()==0) {
										            showUpdateMessage(getResources().getString(R.string.alert_dialog_titles), anomalyData.getMsg(), anomalyData);
												}else if (anomalyData.getStatus()==2||anomalyData.getStatus()==1) {
												 	showUpdateMessage(getResources().getString(R.string.alert_dialog_titles), anomalyData.getRetdesc(), anomalyData);
												}												
									}
									// Runs for every reply, not only the last, so each reply
									// updates the multi-QR state.
									updateAnomalyData(anomalyData,WSCount);
									
								}
							} catch (JSONException je) {
								// A reply that is not valid JSON opens showPopUp; in multi-QR mode
								// its Ok button records the entry as updated.
								showPopUp(getText(R.string.alert_dialog_titles).toString(), getText(R.string.msg_erreur_serveur_format_invalide).toString(),imagePath);
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					}
				});
    }
    
    /**
     * Returns an array holding one document object. An empty path gives one empty object.
     * Otherwise the image is encoded first, which sets imageSize before docsize is written. The
     * extension is the text after the last dot, so "a.png" gives "png", and a path with no dot
     * gives the whole path. docidx reads "index/total".
     */
    private JSONArray getImageDataArray(String imagePath,String docText,int currentImage){
    	JSONObject imageObject=new JSONObject();
    	JSONArray imageArray=new JSONArray();
    	if(!imagePath.equals("")){
    		String imageData=encodeImage64(imagePath);
	    	String imageTitle=docName(currentImage);
	    	imageType=imagePath.substring(imagePath.lastIndexOf(".")+1);//getting image type (jpeg/png)
	        try {
				imageObject.put("docidx", currentImage+"/"+totalCount);
				imageObject.put("docapp", "LKM");
				imageObject.put("docentity", "DOS");
				imageObject.put("doctype", "PIC");
				imageObject.put("docname", imageTitle);
				imageObject.put("docsize", imageSize);
				imageObject.put("docext", imageType);
				imageObject.put("docdata64", imageData);
				imageObject.put("doctxt", docText);
			} catch (JSONException e) {
				e.printStackTrace();
			}
    	}
    	imageArray.put(imageObject);
		return imageArray;
    }
    
    /**
     * Stores the event locally. The first three photo paths fill three document slots, and a
     * missing slot becomes an array with one empty object. The three "document" pairs are added in
     * photo order 1, 2, 3.
     */
    private void offlineData(List<String> imagePath,String docText){
    	String eventType = Config.shipmentType;
    	JSONArray imageArray,imageArray1,imageArray2;
    	    imageArray = new JSONArray();
	     	imageArray1 = new JSONArray();
	     	imageArray2 = new JSONArray();
	     String doc1="",doc2="",doc3="";
    	 if(imagePath.size()>0){
    		 doc1=imagePath.get(0);
    	 }
    	 if(imagePath.size()>1){
    		 doc2=imagePath.get(1);
    	 }
    	 if(imagePath.size()>2){
    		 doc3=imagePath.get(2);
    	 }
    	 imageArray1=getImageDataArray(doc1,docText,1);
    	 imageArray2=getImageDataArray(doc2,docText,2);
    	 imageArray=getImageDataArray(doc3,docText,3);
     
    	List<NameValuePair> list = new ArrayList<NameValuePair>();
    	list.add(0, new BasicNameValuePair("nbcall",Config.cbMax));
		list.add(1, new BasicNameValuePair("gpslon",HomeFragmentActivity.defaultInstance().currentLong));
		list.add(2, new BasicNameValuePair("gpslat",HomeFragmentActivity.defaultInstance().currentLat));
		list.add(3, new BasicNameValuePair("shp",shipmentID));
		list.add(4, new BasicNameValuePair("evtfam",eventFam));
		list.add(5, new BasicNameValuePair("evtcod",eventCode));
		list.add(6, new BasicNameValuePair("evtnat",eventNat));
		list.add(7, new BasicNameValuePair("evtloc",locationCode));
		list.add(8, new BasicNameValuePair("evtctry",countryCode));
		list.add(9, new BasicNameValuePair("evtdate",paramDate));
		list.add(10, new BasicNameValuePair("evttxt",commentText));
		list.add(11, new BasicNameValuePair("evttime",time));
			
			BufferDao eventDao = new BufferDao(getActivity());
			
			// In multi-QR mode the entry at codeQRposition is marked 3 in both status lists and
			// stored with qrUpdate, which receives the validation value read before the update. In
			// single mode a new buffered event is inserted, with isqrcode 1 only when
			// Config.qrCode holds a code.
			if(isMultiQR){
				list.add(list.size(), new BasicNameValuePair("evtfunc","1"));
				list.add(list.size(), new BasicNameValuePair("ispod","0"));
				list.add(list.size(), new BasicNameValuePair("evtdev",devCode));
				list.add(list.size(), new BasicNameValuePair("evtresp",resCode));
				list.add(list.size(), new BasicNameValuePair("document",imageArray1.toString()));
				list.add(list.size(), new BasicNameValuePair("document",imageArray2.toString()));
				list.add(list.size(), new BasicNameValuePair("document",imageArray.toString()));
				list.add(list.size(), new BasicNameValuePair("type",Config.smartMenuType));
				
				int qrId = Config.multiFlashId.get(codeQRposition);
				int result = Config.flashEventUpdate.get(codeQRposition);
				int validateValue = Config.flashCodeStatus.get(codeQRposition);
				
				Config.flashEventUpdate.set(codeQRposition, 3);
				Config.flashCodeStatus.set(codeQRposition, 3);
				eventDao.qrUpdate(list, eventType, validateValue, 3, qrId,true);

			}else{	
				if(Config.qrCode!=null&&!Config.qrCode.equals("")){
					list.add(list.size(), new BasicNameValuePair("isqrcode","1"));
					list.add(list.size(), new BasicNameValuePair("code",scanedQrCode));
				}else{
					list.add(list.size(), new BasicNameValuePair("isqrcode","0"));
					list.add(list.size(), new BasicNameValuePair("code",scanedQrCode));
				}
				list.add(list.size(), new BasicNameValuePair("evtfunc","1"));
				list.add(list.size(), new BasicNameValuePair("ispod","0"));
				list.add(list.size(), new BasicNameValuePair("evtdev",devCode));
				list.add(list.size(), new BasicNameValuePair("evtresp",resCode));
				list.add(list.size(), new BasicNameValuePair("document",imageArray1.toString()));
				list.add(list.size(), new BasicNameValuePair("document",imageArray2.toString()));
				list.add(list.size(), new BasicNameValuePair("document",imageArray.toString()));
				list.add(list.size(), new BasicNameValuePair("type",Config.smartMenuType));
				eventDao.eventInsert(list, eventType,2);
			}
			// qid counts multi-QR entries that no longer have Config.notYetUpdate. When all are
			// done, the home button is pressed; otherwise the back stack is popped to the
			// multi-flash screen and this screen opens for the first pending entry, and return
			// stops the search after it.
			int qid = 0;
			if (isMultiQR) {
				int size = Config.flashCodeStatus.size();
				for (int i = 0; i < size; i++) {
					int flashCode = Config.flashCodeStatus.get(i);
					int update = Config.flashEventUpdate.get(i);
					System.out.println("xx code size: "+size);
					System.out.println("xx flashEventUpdate: "+update);
					if (!(update == Config.notYetUpdate)) {
						qid++;
					}
				}
				System.out.println("xx code size: "+size+" - "+qid);
				System.out.println("xx code: "+Config.flashEventUpdate.toString());
				if ( size==qid) {
					HomeFragmentActivity.defaultInstance().homeButton.performClick();
				} else {
					for(int l=0; l<size; l++){
						if(Config.flashEventUpdate.get(l)==Config.notYetUpdate){
							Bundle bundle = new Bundle();
							bundle.putInt("flashPosition", l);
							bundle.putBoolean("forMulityQR", true);
							bundle.putString("flash_code", Config.multiFlashCode.get(l));
							bundle.putString("anomalytitle", eventTitle);
							bundle.putString("evtCod", eventCode);
							bundle.putString("evtFam", eventFam);
							bundle.putBoolean("frommenu", true);
							Config.isOneQRUpdated = true;
							
							FragmentManager fm = getActivity().getSupportFragmentManager();
							// A flag of 0 pops the entries above the named one and keeps the named
							// entry.
							fm.popBackStackImmediate("" + HomeFragmentActivity.Fragments.MULTI_FLASH_FRAGMENT, 0);
							HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.ANOMALY_DETAIL, bundle);
							
							System.out.println("xx code next: "+l+" - "+size+" - "+qid);
							return;
						}
					}
				}
			} else {
				
				FragmentManager fm = getActivity().getSupportFragmentManager();
				for(int i=0;i<fm.getBackStackEntryCount();i++){
					System.out.println("xx fm : "+i+" - "+fm.getBackStackEntryAt(i).getName());
				}
				// Config.fragmentsList is cut back to the search-query screen. For example, with
				// five entries and that screen at index 2, indexes 4 and 3 are removed. If the
				// screen is absent, indexOf gives -1 and every entry is removed.
				int ShipmentDetailsPosition = Config.fragmentsList.indexOf(HomeFragmentActivity.Fragments.SEARCH_PREDEFINED_QUERY_FRAGMENT);
				int size = Config.fragmentsList.size()-1;
				for(int i=size;i>ShipmentDetailsPosition;i--){
					Config.fragmentsList.remove(i);
				}
				
				if(HomeFragmentActivity.defaultInstance().isNetworkAvailable){
					// Flag 1 is POP_BACK_STACK_INCLUSIVE, which also removes the search-query
					// entry before it is opened again with fromSetEvent set.
					fm.popBackStackImmediate(""+HomeFragmentActivity.Fragments.SEARCH_PREDEFINED_QUERY_FRAGMENT, 1);
					Bundle args = new Bundle();
					args.putBoolean("fromSetEvent", true);
					HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.SEARCH_PREDEFINED_QUERY_FRAGMENT,args);
				}else{
					HomeFragmentActivity.defaultInstance().homeButton.performClick();
				}
			}
		}
    
    /**
     * The bitmap from decodeFile is compressed as JPEG at quality 70. imageSize becomes the
     * compressed byte count, not the file size. NO_WRAP keeps the Base64 text on one line inside
     * the JSON. decodeFile returns null when the file is not found.
     */
    private String encodeImage64(String path){
    	Bitmap bm = decodeFile(path);
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 70, baos); //bm is the bitmap object
        byte[] byteArrayImage = baos.toByteArray();
        imageSize=byteArrayImage.length;
        String encodedImage="";
       try {
        	encodedImage = new String(Base64.encode(byteArrayImage , Base64.NO_WRAP),"UTF-8");
      } catch (UnsupportedEncodingException e) {
        	e.printStackTrace();
		}
        return encodedImage;
    }
    
    public static Bitmap decodeBase64(String input) {
    	// Flag 0 is Base64.DEFAULT.
    	byte[] decodedByte = Base64.decode(input, 0);
    	return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
    	}
    
    /**
     * Writes the decoded image as JPEG at quality 100 to signatureImagePath, creating the
     * directory first if it does not exist; the toast is shown after compression.
     */
    public void saveAsJpg(String encodedImage) throws IOException {
		File f = new File(DIRECTORY);
		if (!f.exists()) {
			f.mkdir();
		}
		try {
			FileOutputStream fos = new FileOutputStream(signatureImagePath);
			if (fos != null) {
				Bitmap testBitmap = decodeBase64(encodedImage);
				testBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				Toast.makeText(getActivity(), "Saved to External Memory",Toast.LENGTH_SHORT).show();
				fos.close();
			}
		} catch (NullPointerException e) {
			Log.e("testSaveView", "Exception: " + e.toString());
		}
	}
	
    /**
     * Decodes in two passes: the first reads only the image size, and the second decodes with a
     * sampling factor. The factor grows by 4 while both halved dimensions, divided by the current
     * factor, are at least 1000. A 4000 by 3000 image stops at a factor of 4 and decodes to about
     * 1000 by 750. On devices that are not tablets, the bitmap is rotated 90 degrees.
     */
    private Bitmap decodeFile(String path) {
        Bitmap bitmap=null;
    	// Decode image size
        try {
		BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        FileInputStream fis = new FileInputStream(path);
        BitmapFactory.decodeStream(fis, null, o);
       
        int scale = 1;
        while (true) {
            if (o.outWidth / scale / 2 >= 1000 && o.outHeight / scale / 2 >= 1000)
                scale *= 4;
            else
                break;
        }
        //Decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        Bitmap image = BitmapFactory.decodeStream(new FileInputStream(path), null, o2);
        Matrix matrix = new Matrix();
        if(HomeFragmentActivity.isTablet(getActivity()))
        {
        }
        else
        {
        	matrix.postRotate(90);
        }
        // Scales to the same width and height, so this produces a copy of the decoded image before
        // the rotation matrix is applied.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(image, image.getWidth(), image.getHeight(), true);
        bitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
        } catch (FileNotFoundException e) {}
    return bitmap;
}
    
    /**
     * Names have the form LKM-PIC_<yyyy-MM-dd>_<HH-mm-ss>_<index>-<total>; the time uses hyphens,
     * and the third of three photos ends in "_3-3".
     */
    private String docName(int currentImage){
    	String imageName="";
    	Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat timeFromat = new SimpleDateFormat("HH-mm-ss");
		String displayDate = df.format(c.getTime());
		String time=timeFromat.format(c.getTime());
		imageName="LKM-PIC"+"_"+displayDate+"_"+time+"_"+currentImage+"-"+totalCount;
		return imageName;
    }
    
    /**
     * Builds the same parameter list that offlineData stores in multi-QR mode, re-encoding up to
     * three photos from Config.selectedPhotoPath. updateAnomalyData and both dialogs pass it to
     * BufferDao.qrUpdate.
     */
    private List<NameValuePair> getMultiQrListDetails(){
    	List<NameValuePair> list = new ArrayList<NameValuePair>();
    	List<NameValuePair> finalList = new ArrayList<NameValuePair>();
    	String eventType = Config.shipmentType;
    	JSONArray imageArray,imageArray1,imageArray2;
    	    imageArray = new JSONArray();
	     	imageArray1 = new JSONArray();
	     	imageArray2 = new JSONArray();
	     String doc1="",doc2="",doc3="";
    	 if(Config.selectedPhotoPath.size()>0){
    		 doc1=Config.selectedPhotoPath.get(0);
    	 }
    	 if(Config.selectedPhotoPath.size()>1){
    		 doc2=Config.selectedPhotoPath.get(1);
    	 }
    	 if(Config.selectedPhotoPath.size()>2){
    		 doc3=Config.selectedPhotoPath.get(2);
    	 }
    	 imageArray1=getImageDataArray(doc1,commentText,1);
    	 imageArray2=getImageDataArray(doc2,commentText,2);
    	 imageArray=getImageDataArray(doc3,commentText,3);
     
    	list.add(0, new BasicNameValuePair("nbcall",Config.cbMax));
		list.add(1, new BasicNameValuePair("gpslon",HomeFragmentActivity.defaultInstance().currentLong));
		list.add(2, new BasicNameValuePair("gpslat",HomeFragmentActivity.defaultInstance().currentLat));
		list.add(3, new BasicNameValuePair("shp",shipmentID));
		list.add(4, new BasicNameValuePair("evtfam",eventFam));
		list.add(5, new BasicNameValuePair("evtcod",eventCode));
		list.add(6, new BasicNameValuePair("evtnat",eventNat));
		list.add(7, new BasicNameValuePair("evtloc",locationCode));
		list.add(8, new BasicNameValuePair("evtctry",countryCode));
		list.add(9, new BasicNameValuePair("evtdate",paramDate));
		list.add(10, new BasicNameValuePair("evttxt",commentText));
		list.add(11, new BasicNameValuePair("evttime",time));
		
		finalList.addAll(list);
		
		// finalList already holds the twelve base pairs, so index list.size() is its end and the
		// pair is appended.
		finalList.add(list.size(), new BasicNameValuePair("evtfunc","1"));
		finalList.add(finalList.size(), new BasicNameValuePair("ispod","0"));
		finalList.add(finalList.size(), new BasicNameValuePair("evtdev",devCode));
		finalList.add(finalList.size(), new BasicNameValuePair("evtresp",resCode));
		finalList.add(finalList.size(), new BasicNameValuePair("document",imageArray1.toString()));
		finalList.add(finalList.size(), new BasicNameValuePair("document",imageArray2.toString()));
		finalList.add(finalList.size(), new BasicNameValuePair("document",imageArray.toString()));
		finalList.add(finalList.size(), new BasicNameValuePair("type",Config.smartMenuType));
		
    	return finalList;
    }
    
    /**
     * Returns only the twelve base parameters; the photos are encoded first, but their arrays are
     * not added to the list.
     */
    private List<NameValuePair> getListDetails(){
    	List<NameValuePair> list = new ArrayList<NameValuePair>();
    	String eventType = Config.shipmentType;
    	JSONArray imageArray,imageArray1,imageArray2;
    	    imageArray = new JSONArray();
	     	imageArray1 = new JSONArray();
	     	imageArray2 = new JSONArray();
	     String doc1="",doc2="",doc3="";
    	 if(Config.selectedPhotoPath.size()>0){
    		 doc1=Config.selectedPhotoPath.get(0);
    	 }
    	 if(Config.selectedPhotoPath.size()>1){
    		 doc2=Config.selectedPhotoPath.get(1);
    	 }
    	 if(Config.selectedPhotoPath.size()>2){
    		 doc3=Config.selectedPhotoPath.get(2);
    	 }
    	 imageArray1=getImageDataArray(doc1,commentText,1);
    	 imageArray2=getImageDataArray(doc2,commentText,2);
    	 imageArray=getImageDataArray(doc3,commentText,3);
     
    	list.add(0, new BasicNameValuePair("nbcall",Config.cbMax));
		list.add(1, new BasicNameValuePair("gpslon",HomeFragmentActivity.defaultInstance().currentLong));
		list.add(2, new BasicNameValuePair("gpslat",HomeFragmentActivity.defaultInstance().currentLat));
		list.add(3, new BasicNameValuePair("shp",shipmentID));
		list.add(4, new BasicNameValuePair("evtfam",eventFam));
		list.add(5, new BasicNameValuePair("evtcod",eventCode));
		list.add(6, new BasicNameValuePair("evtnat",eventNat));
		list.add(7, new BasicNameValuePair("evtloc",locationCode));
		list.add(8, new BasicNameValuePair("evtctry",countryCode));
		list.add(9, new BasicNameValuePair("evtdate",paramDate));
		list.add(10, new BasicNameValuePair("evttxt",commentText));
		list.add(11, new BasicNameValuePair("evttime",time));
		
    	return list;
    }
    
    /**
     * The dialog cannot be cancelled, so the Ok handler below runs before the user can continue.
     * In multi-QR mode it records the outcome; when the status is 0 it then moves to the next
     * screen.
     */
    private void showUpdateMessage(String title, String message,AnomalyResponse response) {
    	
			AlertDialog.Builder alertdialogBuilder = new AlertDialog.Builder(getActivity());
			if (title != null) {
				alertdialogBuilder.setTitle(title);
			}
			alertdialogBuilder.setMessage(message).setCancelable(false).setNegativeButton("Ok", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int id) {
								List<NameValuePair> list = new ArrayList<NameValuePair>();
								int option = Config.updateSuccess;
							    int eventId = -1;
							    
								// retval 0 records a failure and 1 a success; any other value
								// keeps updateSuccess. A failure is stored with notyetvalid as its
								// validation value, so that entry still counts as not valid.
								if(isMultiQR){
									list = getMultiQrListDetails();
									if(response.getRetval()==0){
										Config.flashEventUpdate.set(codeQRposition, Config.updateFaild);
										option = Config.updateFaild;
									}else if(response.getRetval()==1){
										Config.flashEventUpdate.set(codeQRposition, Config.updateSuccess);
										option = Config.updateSuccess;
									}
									Config.flashEventUpdate.set(codeQRposition, option);
									int validateValue;
									
									eventId = Config.multiFlashId.get(codeQRposition);
									BufferDao eventDao = new BufferDao(getActivity());

									if (option == Config.updateFaild)
										validateValue = Config.notyetvalid;
									else
										validateValue = option;

									eventDao.qrUpdate(list, eventType,
											validateValue, option, eventId,false);
									insertedEventId = eventId;
							}
								
								// With status 0, the multi-QR flow counts entries that are no
								// longer notYetUpdate. In single mode, three back presses are
								// followed by reopening the search-query screen with fromSetEvent.
								if(response.getStatus()==0) {
									int recordSize = 0;
									if (response != null) {
										int errorPosition = response.getErrpos();
										if (isMultiQR) {
											int size = Config.flashCodeStatus.size();
											
											for (int i = 0; i < size; i++) {
												int flashCode = Config.flashCodeStatus.get(i);
												int update = Config.flashEventUpdate.get(i);
												System.out.println("xx code size: "+size);
												if (!(update == Config.notYetUpdate)) {
													System.out.println("true");
													recordSize++;
												}
											}
											// When all entries are updated, the number of back
											// presses depends on whether the anomaly-choice screen
											// is in fragmentsList: four when it is and three when
											// it is not. The multi-flash screen is then opened
											// again.
											if (size == recordSize) {
												Config.isQRUpdated = true;
												if(Config.fragmentsList.contains(HomeFragmentActivity.Fragments.ANOMALY_CHOOSE)){
				 									HomeFragmentActivity.defaultInstance().backButton.performClick();
				 									HomeFragmentActivity.defaultInstance().backButton.performClick();
				 									HomeFragmentActivity.defaultInstance().backButton.performClick();
				 								}else{
				 									HomeFragmentActivity.defaultInstance().backButton.performClick();
				 									HomeFragmentActivity.defaultInstance().backButton.performClick();
				 								}
				 								HomeFragmentActivity.defaultInstance().backButton.performClick();
				 								HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.MULTI_FLASH_FRAGMENT, null);
											} else {
												// Opens this screen for the first entry that is both
												// not valid and not updated; break keeps it to one.
												for(int l=0; l<size; l++){
													if(Config.flashCodeStatus.get(l)==Config.notyetvalid && Config.flashEventUpdate.get(l)==Config.notYetUpdate){
														Bundle bundle = new Bundle();
														bundle.putInt("flashPosition", l);
														bundle.putBoolean("forMulityQR", true);
														bundle.putString("flash_code", Config.multiFlashCode.get(l));
														bundle.putString("anomalytitle", eventTitle);
														bundle.putString("evtCod", eventCode);
														bundle.putString("evtFam", eventFam);
														Config.isOneQRUpdated = true;
														FragmentManager fm = getActivity().getSupportFragmentManager();
														fm.popBackStackImmediate("" + HomeFragmentActivity.Fragments.MULTI_FLASH_FRAGMENT, 0);
														HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.ANOMALY_DETAIL, bundle);
														break;
													}
												}
											}
										} else {
											
											HomeFragmentActivity.defaultInstance().backButton.performClick();
				 							HomeFragmentActivity.defaultInstance().backButton.performClick();
				 							HomeFragmentActivity.defaultInstance().backButton.performClick();
											Bundle args = new Bundle();
											args.putBoolean("fromSetEvent", true);
											HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.SEARCH_PREDEFINED_QUERY_FRAGMENT,args);
										}
									}
								}
								
								dialog.cancel();
						}
					});
			AlertDialog alertDialog = alertdialogBuilder.create();
			try
			{
				alertDialog.show();
			}catch (Exception e) {
				e.printStackTrace();
			}
    }
    
	/**
	 * Number of photos in the current submission; used for docidx, for docname and as the reply
	 * count that triggers the result dialog.
	 */
	int totalCount = 0;
	
	ArrayList<Integer> eventIdList;
	
    /**
     * Only multi-QR mode stores anything: the entry at codeQRposition is set from retval, and the
     * event is saved again with qrUpdate. Any retval other than 0 or 1 leaves option at 2, which
     * becomes both the stored status and the validation value. The WSCount parameter hides the
     * field of the same name.
     */
    private void updateAnomalyData(AnomalyResponse response, int WSCount){
        int option=2;
        
        if(response.getRetval()==0){
    		 option=Config.updateFaild;
    	}else if(response.getRetval()==1){
    		 option=Config.updateSuccess;
    	}
    	int eventId=-1;
    	int validateValue=Config.notyetvalid;
    	
    	List<NameValuePair> list = new ArrayList<NameValuePair>();
    	
		if(isMultiQR){
			list = getMultiQrListDetails();
			if(response.getRetval()==0){
				Config.flashEventUpdate.set(codeQRposition, Config.updateFaild);
				option=Config.updateFaild;
			}else if(response.getRetval()==1){
				Config.flashEventUpdate.set(codeQRposition, Config.updateSuccess);
				option=Config.updateSuccess;
			}
			Config.flashEventUpdate.set(codeQRposition, option);
			
			eventId = Config.multiFlashId.get(codeQRposition);
			BufferDao eventDao = new BufferDao(getActivity());

			if (option == Config.updateFaild)
				validateValue = Config.notyetvalid;
			else
				validateValue = option;
			
			eventDao.qrUpdate(list, eventType, validateValue, option, eventId, false);
			insertedEventId = eventId;

		}
    }

/**
 * Used for unreadable replies. In multi-QR mode Ok marks the entry at codeQRposition as
 * updateSuccess, stores it with qrUpdate, sets isOneQRUpdated and clears isQRUpdated; in single
 * mode Ok only closes the dialog.
 */
protected void showPopUp(String title, String message, final String imagepath) {
    	
    	try{
    		AlertDialog.Builder alertdialogBuilder = new AlertDialog.Builder(getActivity());
			if (title != null) {
				alertdialogBuilder.setTitle(title);
			}
			alertdialogBuilder.setMessage(message).setNegativeButton("Ok",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,int id) {
					 	List<NameValuePair> list = new ArrayList<NameValuePair>();
						int option=Config.updateSuccess;
					    
						int eventId=-1;
						int validateValue=Config.updateSuccess;
						if(isMultiQR){
							list = getMultiQrListDetails();
							Config.flashEventUpdate.set(codeQRposition, option);
							eventId = (int) Config.multiFlashId.get(codeQRposition);
							BufferDao eventDao = new BufferDao(getActivity());
							eventDao.qrUpdate(list, eventType, validateValue, option, eventId,false);
							insertedEventId = eventId;
							
							Config.isOneQRUpdated = true;
							Config.isQRUpdated = false;
						}
						dialog.cancel();
					}
				});
			
				AlertDialog alertDialog = alertdialogBuilder.create();
				try
				{
					alertDialog.show();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
    	}catch (Exception e) {
    		e.printStackTrace();
		}		
    }
}
