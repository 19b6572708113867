/*
 * Shows the guest home screen: a news pager that moves forward every five seconds, shortcut
 * buttons that switch fragments through the shared HomeFragmentActivity instance, and a bar
 * reporting offline state or uploads still pending. A local "Network" broadcast, registered in
 * onCreateView and removed in onDestroyView, feeds syncData, which calls synOffLineData to reload
 * from BufferDao the buffered events and multi-QR records still waiting to be sent. synEventData
 * and synQrData send those records one at a time through setEvent, which posts their fields to the
 * web service and writes the returned success or failure status back to BufferDao. A reply that is
 * not valid JSON opens a popup whose button retries the send; for single events the retry is
 * capped by a count stored in the database.
 */
package com.zendenia.africa.v2;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendenia.africa.ActivityBase;
import com.zendenia.africa.R;
import com.zendenia.africa.adapter.NewsPagerAdapter;
import com.zendenia.africa.async.WSListener;
import com.zendenia.africa.bean.EventParamObject;
import com.zendenia.africa.bean.MultiQrEventParams;
import com.zendenia.africa.bean.NewsObject;
import com.zendenia.africa.database.agence.dao.BufferDao;
import com.zendenia.africa.extendsview.ProgressDialogSdv;
import com.zendenia.africa.model.EventResponse;
import com.zendenia.africa.utils.Config;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AlertFragment extends Fragment{
	
	private boolean pagerMoved = false;
	/**
	 * Milliseconds between automatic page moves, and also the wait before the first move after
	 * onResume.
	 */
	private static final long ANIM_VIEWPAGER_DELAY = 5000;
	/**
	 * Created with no looper argument, so it is bound to the thread that constructs the fragment;
	 * animateViewPager runs there.
	 */
	private Handler animationHandler=new Handler();
	TextView myNews,flashCode,ourNetwork,myAlerts,agencies,newsDescription;
	View alertView;
	ViewPager newsPager;
	NewsPagerAdapter newsPagerAdapter;
	boolean isLogin;

	public LinearLayout llOffLineIndicater;
	TextView tvOffLineMessage;
	ArrayList<NewsObject>newsList;
	ArrayList<NewsObject>newsDisplayList;
	/**
	 * synEvenList and synQrList stay null until synOffLineData runs; syncData fills them before
	 * reading their sizes, and synEventData and synQrData rely on an earlier syncData.
	 */
	List<EventParamObject>synEvenList;
	List<MultiQrEventParams>synQrList;
	int callBackCount=0;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
     super.onCreateView(inflater, container, savedInstanceState);  
     Bundle arg=new Bundle();
     isLogin=arg.getBoolean("login");
    	// The inflated view is kept across calls: a cached view is detached from its old parent so
    	// it can be returned and attached again, and only the first call inflates and looks up the
    	// child views.
    	if(alertView != null){
            ViewGroup parent = (ViewGroup) alertView.getParent();
            if(parent != null)
                parent.removeView(alertView);
        }else{
        	
        	alertView=inflater.inflate(R.layout.fragment_home_guest, container, false);
        	myNews=(TextView) alertView.findViewById(R.id.tv_btn_mynews);
        	flashCode=(TextView) alertView.findViewById(R.id.tv_btn_flashcode);
        	agencies=(TextView) alertView.findViewById(R.id.tv_btn_agences);
        	newsPager = (ViewPager)alertView.findViewById(R.id.newsPager);
        	myAlerts=(TextView) alertView.findViewById(R.id.tv_notlogged_myalerts);
        	llOffLineIndicater=(LinearLayout) alertView.findViewById(R.id.ll_offline_indicater);
        	tvOffLineMessage=(TextView) alertView.findViewById(R.id.tv_offLine_indicater);
        	ourNetwork=(TextView) alertView.findViewById(R.id.tv_btn_africa);
        	newsList=new ArrayList<NewsObject>();
        	// Points newsList at the shared Config.newsList, so the pager works on the same list
        	// object as the rest of the app; the ArrayList created just above is dropped.
        	newsList = Config.newsList;
        	
        	// The adapter is set only when news exist; with no news the pager stays empty and the
        	// auto-scroll runnable returns at once.
        	if (newsList!=null && newsList.size()!=0) {
        		newsDisplayList=new ArrayList<NewsObject>();
            	NewsObject newsObj=new NewsObject();
        		// Copies items from last to first, so [A, B, C] gives [C, B, A]; the adapter below
        		// is built from newsList in its stored order.
        		for (int i=newsList.size()-1;i>=0;i--) {
        			newsObj=newsList.get(i);
					newsDisplayList.add(newsObj);
				}
        		
        		newsPagerAdapter = new NewsPagerAdapter(getActivity(), R.layout.cell_news_portal,newsList,newsPager, false);
            	newsPager.setAdapter(newsPagerAdapter);
        		
        	}
        }
        
        // Registered on every onCreateView and unregistered in onDestroyView, so each view
        // lifetime holds one registration.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver((networtStatusReceiver), new IntentFilter("Network"));
        // Sets the bar from the activity's cached network flag when the view is created; later
        // changes arrive through networtStatusReceiver.
        syncData(HomeFragmentActivity.defaultInstance().isNetworkAvailable);
        
        //For chinese language hide the our netwrok button.
        if(getResources().getConfiguration().locale.getLanguage().equals("cn") ) {
        	ourNetwork.setVisibility(View.GONE);
        }else {
        	ourNetwork.setVisibility(View.VISIBLE);
        }
        
        
        
        llOffLineIndicater.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Opens the pending-sync screen only while the network is up and
				// Config.multiFlashCode holds at least one entry; otherwise the tap does nothing.
				if(HomeFragmentActivity.defaultInstance().isNetworkAvailable){
					if(Config.multiFlashCode.size()>0)
					HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.SYNC_PENDING_DATA, null);
				}
					
			}
		});
        flashCode.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Bundle args=new Bundle();
				// Single-scan mode: the scanner is told this is not a multi-QR session.
				args.putBoolean("isMultiQr", false);
				HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.QR_SCANNER, args);
				
			}
		});
        myNews.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.NEWS_LIST, null);
			}
		});
        agencies.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.AGENCENCY, null);
			}
		});
        myAlerts.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Guests get the activity's login prompt instead of an alerts list.
				HomeFragmentActivity.defaultInstance().loginAlert().show();
			}
		});
        
        ourNetwork.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle args=new Bundle();
				// Opens the in-app web view on the configured network page.
				args.putString("url", Config.URL_OURNETWORK);
				HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.WEBVIEW, args);
			}
		});
        
         
    return alertView;
    }
    
    @Override
	public void onPause(){
		super.onPause();		
		if(animationHandler != null) {			
			// Stops the pending auto-scroll so the runnable does not keep touching the pager while
			// the fragment is paused.
			animationHandler.removeCallbacks(animateViewPager);
		}	
	}
	@Override
	public void onResume(){
		super.onResume();
		// Starts one auto-scroll chain; each run posts the next, and onPause breaks the chain.
		animationHandler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);
	}
	
	
	@Override
	public void onDestroyView() {
	super.onDestroyView();
	// Paired with the registration in onCreateView.
	LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(networtStatusReceiver);
	}
	
	@Override
	public void onActivityResult(int requestCode1, int resultCode, Intent intent) {
	super.onActivityResult(requestCode1, resultCode, intent);
	// Only logs the request code, result code and intent URI; no result is acted on.
	System.out.println("xx code1: "+requestCode1+ " - "+ resultCode+" - "+ (intent != null ? intent.toURI() : null));
	}
	
	
	private Runnable animateViewPager = new Runnable() {
		public void run() {
			if(!pagerMoved){
				// With no news the runnable returns without posting again, so scrolling stops
				// until the next onResume.
				if(newsList==null || newsList.size()==0) return;
					int nextItem = newsPager.getCurrentItem() + 1;
					newsPager.setCurrentItem(nextItem,true);
					// Wraps after the last page: with 3 items and the current page at 2, nextItem
					// is 3, which equals the size, so the pager is sent back to page 0 and the
					// next move is scheduled as usual.
					if(nextItem == newsList.size()){
						newsPager.setCurrentItem(0,true);
						animationHandler.postDelayed(animateViewPager,ANIM_VIEWPAGER_DELAY);
					}
					else
						animationHandler.postDelayed(animateViewPager,ANIM_VIEWPAGER_DELAY);					
				}
		}
	};
	
	/**
	 * Shows a dialog with the login title and message and a single OK button that only dismisses
	 * it.
	 */
	public void showLoginAlert(){
		AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
		builder.setTitle(getResources().getString(R.string.login_alert_title));
		builder.setMessage(getResources().getString(R.string.login_alert_message));
		builder.setNeutralButton(getResources().getString(R.string.value_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}
	
	BroadcastReceiver networtStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
                
                // A broadcast without the "IsNetAvailable" extra is treated as offline.
                boolean status=intent.getBooleanExtra("IsNetAvailable", false);
                syncData(status);
        }
};
	
	public void syncData(boolean status){
		
		if(status==true){
			// Must run before the size reads below, since it rebuilds both pending lists.
			synOffLineData();
			int synQrSize=synQrList.size();
			int synEventSize=synEvenList.size();
			System.out.println("xx sync event & Qr: "+synEventSize+ " - "+synQrSize);
			// When online, the bar is hidden if nothing is pending; otherwise it turns green and
			// shows the sync message.
			if(synEventSize==0&&synQrSize==0){
				llOffLineIndicater.setVisibility(View.GONE);
			}else{
				llOffLineIndicater.setVisibility(View.VISIBLE);
				llOffLineIndicater.setBackgroundColor(getResources().getColor(R.color.green));
				tvOffLineMessage.setText(R.string.online_sync_message);
			}
		} else{
			// When offline, the bar always shows in black with the offline message, whatever is
			// pending.
			llOffLineIndicater.setVisibility(View.VISIBLE);
			llOffLineIndicater.setBackgroundColor(getResources().getColor(R.color.black));
			tvOffLineMessage.setText(R.string.offline_message);
		}
	
	}
	
	
	public void synOffLineData(){
		// Both lists are replaced on every call, so records that were removed or updated in the
		// database drop out.
		synEvenList=new ArrayList<EventParamObject>();
		synQrList=new ArrayList<MultiQrEventParams>();
		List<EventParamObject>evenList2=new ArrayList<EventParamObject>();
		List<MultiQrEventParams>multiQrList;
		
		evenList2=new ArrayList<EventParamObject>();
		List<EventParamObject>finalList=new ArrayList<EventParamObject>();
		BufferDao bufferDao=new BufferDao(getActivity());
		 // A null result from either DAO call leaves the matching pending list empty.
		 evenList2=bufferDao.eventAllValue();
		 multiQrList = bufferDao.multiQrOffLineGetAllValue();
		
		if (evenList2!=null) {
			for (int i = 0; i < evenList2.size(); i++) {
				// Only events with update status 2 count as pending.
				if(evenList2.get(i).getUpdateStatus()==2){
					synEvenList.add(evenList2.get(i));
				}
			}
		}
		if (multiQrList!=null) {
			for (int i = 0; i < multiQrList.size(); i++) {
				int status=multiQrList.get(i).getUpdateStatus();
				// A multi-QR record is pending when its status equals Config.notYetUpdate or is 3.
				if(multiQrList.get(i).getUpdateStatus()==Config.notYetUpdate ||  multiQrList.get(i).getUpdateStatus()==3){
					
					// Records with a null or empty event date are left out even when their status
					// matches.
					if (multiQrList.get(i).getEvtdate()!=null && !multiQrList.get(i).getEvtdate().equals("")) {
						synQrList.add(multiQrList.get(i));
					}
				
				  }
			}
		}
    }

	
	/**
	 * Sends every pending single event; the caller passes the multi-QR count, usually taken from
	 * synQrList before this call.
	 */
	public void synEventData(int synQrSize){
			
		for (int i = 0; i < synEvenList.size(); i++) {
			setEvent(synEvenList.get(i), false);
		}
		
		// Either sends the multi-QR records next, whose method refreshes the bar itself, or
		// refreshes the bar here when there are none.
		if (synQrSize>0) {
			synQrData();
		}else{
			syncData(HomeFragmentActivity.defaultInstance().isNetworkAvailable);
		}

	}
	
	
	public void synQrData(){
		
		 for (int i = 0; i < synQrList.size(); i++) {
			 // Each multi-QR record is copied field by field into a new EventParamObject so it can
			 // go through the same setEvent path as single events.
			 EventParamObject object=new EventParamObject();
			 MultiQrEventParams multiQrobject=new MultiQrEventParams();
			 multiQrobject=synQrList.get(i);
			 object.setId(multiQrobject.getId());
			 object.setShp(multiQrobject.getShp());
			 object.setType(multiQrobject.getType());
			 object.setEvtfam(multiQrobject.getEvtfam());
			 object.setEvtcod(multiQrobject.getEvtcod());
			 object.setNbcal(multiQrobject.getNbcal());
			 object.setEvtnat(multiQrobject.getEvtnat());
			 object.setEvtctry(multiQrobject.getEvtctry());
			 object.setEvtloc(multiQrobject.getEvtloc());
			 object.setEvttext(multiQrobject.getEvttext());
			 object.setEvtdate(multiQrobject.getEvtdate());
			 object.setEvttime(multiQrobject.getEvttime());
			 object.setGpslon(multiQrobject.getGpslon());
			 object.setGpslat(multiQrobject.getGpslat());
			 object.setRcn(multiQrobject.getRcn());
			 object.setVector(multiQrobject.getVector());
			 object.setUpdateCount(multiQrobject.getUpdateCount());
			 object.setUpdateStatus(multiQrobject.getUpdateStatus());
			// Passing true makes the response handler store the result with qrUpdate instead of
			// eventUpdate.
			setEvent(object, true);
		}

		 // Refreshes the bar once the sends have been issued.
		 syncData(HomeFragmentActivity.defaultInstance().isNetworkAvailable);
		
	}
	
	/**
	 * Builds the request parameters in a fixed order at indexes 0 to 11. The same list is later
	 * passed to BufferDao, so the stored record gets the values that were sent. The type must be
	 * non-null because equals is called on it.
	 */
	public void setEvent(final EventParamObject object,final boolean isMutliQr){

		final ProgressDialogSdv progressDialog=new ProgressDialogSdv(getActivity());
		final List<NameValuePair> list =new ArrayList<NameValuePair>();
		list.add(0, new BasicNameValuePair("nbcall",object.getNbcal()));
		list.add(1, new BasicNameValuePair("gpslon", object.getGpslon()));
		list.add(2, new BasicNameValuePair("gpslat", object.getGpslat()));
		list.add(3, new BasicNameValuePair("shp", object.getShp()));
		list.add(4, new BasicNameValuePair("evtfam", object.getEvtfam()));
		list.add(5, new BasicNameValuePair("evtcod", object.getEvtcod()));
		list.add(6, new BasicNameValuePair("evtnat", object.getEvtnat()));
		list.add(7, new BasicNameValuePair("evtloc", object.getEvtloc()));
		list.add(8, new BasicNameValuePair("evtctry", object.getEvtctry()));
		list.add(9, new BasicNameValuePair("evtdate", object.getEvtdate()));
		list.add(10, new BasicNameValuePair("evttxt", object.getEvttext()));
		list.add(11, new BasicNameValuePair("evttime", object.getEvttime()));
		// Only "BAL" events carry the extra rcn and vector parameters, at indexes 12 and 13.
		if(object.getType().equals("BAL")){
			list.add(12, new BasicNameValuePair("rcn", object.getRcn()));
			list.add(13, new BasicNameValuePair("vector", object.getVector()));
		}
		HomeFragmentActivity.defaultInstance().setEvent(list, object.getType(), null, new WSListener() {
			
			@Override
			public void onRemoteCallStart() {
				// The progress dialog is shown only while the activity is neither paused nor
				// destroyed, and any exception from showing it is printed and ignored.
				if(!HomeFragmentActivity.defaultInstance().lifeStatut.equals(ActivityBase.LIFE_STATUT.PAUSE) && !HomeFragmentActivity.defaultInstance().lifeStatut.equals(ActivityBase.LIFE_STATUT.DESTROY)){
					try {
						progressDialog.show();
					}  catch (IllegalArgumentException e) 
					{
						e.printStackTrace();
						
					}
					catch (Exception e) 
					{
						e.printStackTrace();
					}
				}
			}
			
			@Override
			public void onRemoteCallComplete(Object obj, Exception exceptionNetwork) 
			{
				// The same lifecycle check guards the dismiss, so a dialog shown before a pause is
				// not dismissed here.
				if(!HomeFragmentActivity.defaultInstance().lifeStatut.equals(ActivityBase.LIFE_STATUT.PAUSE) && !HomeFragmentActivity.defaultInstance().lifeStatut.equals(ActivityBase.LIFE_STATUT.DESTROY)){
					try 
					{
						progressDialog.dismiss();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
						
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
					}
				}

				// On an IOException or ClientProtocolException the network error popup is shown
				// and the database is not touched, so the record stays pending. Any other
				// exception with a null result changes nothing.
				if (exceptionNetwork != null && (exceptionNetwork instanceof IOException  
		                || exceptionNetwork instanceof ClientProtocolException)) 
				{
					HomeFragmentActivity.defaultInstance().showPopUpErrorNetWork();
				} 
				else 
				if (obj != null) {
					// The result is expected to be a String holding a JSON object with a "root"
					// member; a non-String result is caught by the general Exception handler
					// below.
					String mStrResult = (String) obj;
					try {
						EventResponse vResultEventUpdate;
						JSONObject jObj = new JSONObject(mStrResult);
						System.out.println("xx value: "+mStrResult);
						Gson gson = new Gson();
						// Gson maps the inner "root" object onto EventResponse.
						vResultEventUpdate = gson.fromJson(jObj.getJSONObject("root").toString(), EventResponse.class);
						if (vResultEventUpdate != null) 
						{
							int updateById=object.getId();
							// The status stays 2 unless the server's retval is 0
							// (Config.updateFaild) or 1 (Config.updateSuccess); for example, a
							// retval of 5 leaves it at 2.
							int status=2;
							BufferDao bufferDao=new BufferDao(getActivity());
							if(isMutliQr){
								if (vResultEventUpdate.getRetval()==0) {
									status=Config.updateFaild;
								}else if(vResultEventUpdate.getRetval()==1){
									status=Config.updateSuccess;
								}
								
								// For multi-QR records a failed update is stored with the
								// validation status Config.notyetvalid; in every other case the
								// validation status equals the update status.
								int validateStatus=status;
								if (status==Config.updateFaild) {
									validateStatus=Config.notyetvalid;
								}
								bufferDao.qrUpdate(list, object.getType(),validateStatus,status, updateById, false);
							}else{
								if (vResultEventUpdate.getRetval()==0) {
									status=Config.updateFaild;
								}else if(vResultEventUpdate.getRetval()==1){
									status=Config.updateSuccess;
								}
								
								bufferDao.eventUpdate(list, updateById, status);
							}
		
						}
		
					} catch (JSONException e) {
						// A reply that cannot be parsed, or has no "root" object, offers a retry
						// through the popup; other exceptions are only printed.
						showPopUpErrorJson(object,isMutliQr);
						e.printStackTrace();
					} 
					catch (Exception e){
						e.printStackTrace();
					}
				}
			}
			
			
		});
	}
	/**
	 * Shows a dialog whose Ok button may resend the event before closing. Errors while building or
	 * showing the dialog are printed and ignored.
	 */
	protected void showPopUp(String title, String message  ,final EventParamObject object,final boolean isMutliQr)
	{
		try{
	    	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
	    	
	        if (title != null) {
	        	alertDialogBuilder.setTitle(title);
			}
	        
			// set dialog message
	        
	        alertDialogBuilder
					.setMessage(message)
					.setNegativeButton("Ok",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							
							// Multi-QR records are resent with no limit.
							if (isMutliQr) {
								setEvent(object,isMutliQr);
								
							}else{
								callBackCount++;
								callBackCount++;
								BufferDao bufferDao=new BufferDao(getActivity());
								// The increments above are overwritten here: callBackCount takes
								// the update count that BufferDao has stored for this event id.
								callBackCount=bufferDao.eventUpdateCount(object.getId());
								int maxCount= Integer.parseInt(Config.cbMax);
								// The retry limit comes from Config.cbMax parsed as an int: with a
								// limit of 3, a stored count of 2 resends and a count of 3 does
								// not.
								if(callBackCount<maxCount){
									setEvent(object,isMutliQr);
								}
							}
							
							// The dialog closes whether or not a resend was started.
							dialog.cancel();
						}
					});
	        // create alert dialog
	        AlertDialog alertDialog = alertDialogBuilder.create();
	   	        
			// show it
	        try {
	        	alertDialog.show();
	        } catch (Exception e) 
			{
				e.printStackTrace();
			}
	    }
	    catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void showPopUpErrorJson(final EventParamObject object,final boolean isMutliQr)
	{
		// Used for replies that fail JSON parsing; passes no title and the invalid-format server
		// message.
		showPopUp(null, getText(R.string.msg_erreur_serveur_format_invalide).toString(),object,isMutliQr);
	}
	
	
}
