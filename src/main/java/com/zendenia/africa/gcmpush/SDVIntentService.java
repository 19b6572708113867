/*
 * Handles push registration results and push messages off the main thread. SDVBroadcastReceiver
 * calls runIntentInService, which takes a shared partial wake lock and forwards the same intent to
 * this service; onHandleIntent dispatches on the action and releases the lock once for each
 * acquire. A registration id is saved through GCMUtils and, for a connected user, posted to the
 * server together with the user's login. A message is parsed from a JSON payload into alert text
 * and an optional shipment reference, written into the application object and Config, then shown
 * as a notification. The application object sits in a static field that is set at the start of
 * every onHandleIntent and read by every later step.
 */
package com.zendenia.africa.gcmpush;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

import com.zendenia.africa.ActivityMenu;
import com.zendenia.africa.ApplicationSdv;
import com.zendenia.africa.R;
import com.zendenia.africa.async.AsyncBaseSdv;
import com.zendenia.africa.async.WSListener;
import com.zendenia.africa.bean.ItemSearchObject;
import com.zendenia.africa.utils.Config;
import com.zendenia.africa.utils.LogSdv;
import com.zendenia.africa.v2.HomeFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SDVIntentService extends IntentService {
  
  /**
   * Guards the lazy creation of the shared wake lock and its release, since receiver calls and the
   * worker thread both touch it.
   */
  private static final Object LOCK = SDVIntentService.class;
  /**
   * Incremented for each message and used as the notification id, so each message gets its own
   * notification instead of replacing the last one; it restarts at 0 with the process.
   */
  private static int messageCount = 0;
  /**
   * Created once and shared by all starts; WakeLock is reference counted by default, so each
   * acquire in runIntentInService is balanced by one release in onHandleIntent.
   */
  private static PowerManager.WakeLock sWakeLock;
  private static ApplicationSdv applicationSdv;
  private String _registrationid = "";

  /**
   * The string passed to IntentService only names its worker thread.
   */
  public SDVIntentService() {
    super(Config.GCM_SENDER_ID);
  }

  /**
   * The lock is taken before startService so the CPU stays awake from the broadcast until the
   * queued intent is handled, even when several intents are waiting in the queue.
   */
  static void runIntentInService(Context context, Intent intent) {
    synchronized(LOCK) {
      if (sWakeLock == null) {
        // This is called from BroadcastReceiver, there is no init.
        PowerManager pm = ((PowerManager) context.getSystemService(Context.POWER_SERVICE));
        sWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "my_wakelock");
      }
    }
    sWakeLock.acquire();
    // Retargets the original broadcast intent, keeping its action and extras, so onHandleIntent
    // sees the GCM action unchanged.
    intent.setClassName(context, SDVIntentService.class.getName());
    context.startService(intent);
  }

  @Override
  public final void onHandleIntent(Intent intent) {
    LogSdv.e("SDVIntentService", "onHandleIntent");
    // The push service may start the process with no screen run first.
    setApplicationSdv((ApplicationSdv) getApplication());
    try {
      String action = intent.getAction();
      // Only the two GCM actions are handled; any other action does nothing except release the
      // lock.
      if (action.equals("com.google.android.c2dm.intent.REGISTRATION")) {
        handleRegistration(intent);
      } else if (action.equals("com.google.android.c2dm.intent.RECEIVE")) {
        LogSdv.e("SDVIntentService", "RECEIVE");
        handleMessage(intent);
      }
    } finally {
      // Releasing in finally keeps the reference count balanced even when handling throws.
      synchronized (LOCK) {
        sWakeLock.release();
      }
    }
  }

  /**
   * Worked example: the payload {"aps":{"alert":"Hi"},"acme":{"t":T,"id":"42","ty":"PO"}}, with T
   * equal to Config.GCM_TARGETEXPEDITION, gives alert "Hi", a search object with id "42" and type
   * "PO", Config.id "42", Config.type and Config.shipmentType "PO", and a notification opened with
   * stype 1.
   */
  private void handleMessage(Intent intent) {
    LogSdv.e("MESSAGE MESSAGE", "new message");
    messageCount++;
    String payload = intent.getStringExtra("payload");
    String alertMessage = "";
    ItemSearchObject object2search = null;
    if (payload != null) {
      LogSdv.e("MESSAGE MESSAGE", payload);
    }

    // A null or empty payload skips parsing, and a notification is still shown with empty text and
    // no search object.
    if (payload != null && !payload.equals("")) {
      try {
        JSONObject js = new JSONObject(payload);
        if (js != null) {
          // getString throws JSONException when a key is missing, which ends parsing at the catch:
          // without "aps" the "acme" part is never read, and any values set before the throw are
          // kept.
          String string = js.getString("aps");
          if (string != null) {
            // getString returns a nested object as its JSON text, which is parsed again here.
            JSONObject js2 = new JSONObject(string);
            alertMessage = js2.getString("alert");
          }
          String string2 = js.getString("acme");
          if (string2 != null) {
            JSONObject js2 = new JSONObject(string2);
            String target = js2.getString("t");
            // Any other target leaves object2search null, which sends a connected user to the
            // alerts fragment.
            if (target != null &&
                target.equals(Config.GCM_TARGETEXPEDITION)) {
              object2search = new ItemSearchObject();
              String idExpedition = js2.getString("id");
              object2search.setIdItem(idExpedition);
              String typeExpedition = js2.getString("ty");
              object2search.setTypeItem(typeExpedition);
              // Written to both the application object and Config's static fields, so the most
              // recent message overwrites the values of earlier ones.
              applicationSdv.searchExpeditionItemObjectToShippment = object2search;
              Config.id = idExpedition;
              Config.type = typeExpedition;
              Config.shipmentType = typeExpedition;
            }
          }
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    Log.e("SDVIntentService", "Message " + payload);
    showNotification(messageCount, object2search, alertMessage);
  }

  private void showNotification(int id, ItemSearchObject itemSearchObject,
      String alertMessage) {
    Log.e("NOTIF", "startttt");
    // this is the intent that is supposed to be called when the
    // notification is clicked
    Intent notificationIntent = null;
    CharSequence contentTitle = "";
    String test = alertMessage;
    // Logged-out users open ActivityMenu with no extras; only connected users are routed to a
    // specific fragment.
    if(!isUserConnected()){
        notificationIntent = new Intent(this, ActivityMenu.class);
    } else {
      // Both screens are fragments: HomeFragmentActivity opens them (extra "fragment").
      notificationIntent = new Intent(this, HomeFragmentActivity.class);
      if (itemSearchObject == null) {
        notificationIntent.putExtra("fragment", HomeFragmentActivity.Fragments.MY_ALERTS);
      } else {
        notificationIntent.putExtra("fragment", HomeFragmentActivity.Fragments.SEARCH_PREDEFINED_QUERY_FRAGMENT);
        // 0 shipment, 1 purchase order, 2 transport request, as the detail screen reads "stype".
        notificationIntent.putExtra("stype", itemSearchObject.getTypeItem().equals("PO") ? 1 : itemSearchObject.getTypeItem().equals("TR") ? 2 : 0);
      }
    }   
  
    // Request code 0 with FLAG_UPDATE_CURRENT makes all these notifications share one
    // PendingIntent, so tapping any of them uses the extras of the newest message.
    PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
        notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

    // the next two lines initialize the Notification, using the
    // configurations above
    Notification notification = new Notification(R.drawable.ic_launcher,
        test, System.currentTimeMillis());
    notification.setLatestEventInfo(getApplicationContext(), contentTitle,
        test, contentIntent);
    NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    nm.notify(id, notification);

  }

  /**
   * Checks the extras in the order unregistered, error, registration_id, so an unregister or error
   * report wins even when an id is also present.
   */
  private void handleRegistration(Intent intent) {
 
    String registrationId = intent.getStringExtra("registration_id");
    String error = intent.getStringExtra("error");
    String removed = intent.getStringExtra("unregistered");

    Log.i("SDVIntentService", "handleRegistration registrationId: "+registrationId);

    if (removed != null) {
      Log.e("SDVIntentService", "GCM handleRegistration - removed: "+removed);
     
    } else if (error != null) {
      Log.e("SDVIntentService", "GCM handleRegistration - error: "+error);
     
    } else if (registrationId != null) {
      Log.e("SDVIntentService", "Save handleRegistration registrationId: "+registrationId);
     
      GCMUtils.getRegistrationId(this);  
      GCMUtils.setRegistrationId(this, registrationId);
      this._registrationid = registrationId;
      
      // The request is sent only when a user is connected (see getGCMAuthent); otherwise no call
      // is made.
      registerMobileDeviceToServer(registrationId);
         
    } else {
      Log.e("SDVIntentService", "GCM handleRegistration - unknown action");
     
    }

    
  }

  /**
   * Starts from an empty parameter list that getGCMAuthent fills; the listener only logs the
   * server reply, cast to String, and ignores the exception argument.
   */
  public void registerMobileDeviceToServer(String regId) {
    List<NameValuePair> valuesToSend = new ArrayList<NameValuePair>();
    getGCMAuthent(regId, valuesToSend, new WSListener() {  
      @Override
      public void onRemoteCallComplete(Object data, Exception objResp) {                               
        if (data != null){            
          String str = (String)data;                       
          LogSdv.i("GCM  MESSAGE",str);
        } 
      }
      @Override
      public void onRemoteCallStart() {
        LogSdv.i("GCM  MESSAGE","registerMobileDeviceToServer");
      }
    });
  }
  
  /**
   * clientId is the list of form parameters: login, password, token and Config.WS_GCM_PARAM_MARK
   * are appended and posted asynchronously to Config.WS_URL_GCMREGISTER. Nothing is sent when the
   * list is null or no user is connected.
   */
  protected void getGCMAuthent(String token, List<NameValuePair> clientId, WSListener wsListner) {
    Log.i(SDVIntentService.class.getSimpleName(),"handleRegistration token : "+token);
    if(clientId != null && isUserConnected()){        
      clientId.add(new BasicNameValuePair("login" , applicationSdv.getUser_2().getLogin()));
      clientId.add(new BasicNameValuePair("pwd" , applicationSdv.getUser_2().getPwd()));
      clientId.add(new BasicNameValuePair("token" , token));
      clientId.add(new BasicNameValuePair("mark" , Config.WS_GCM_PARAM_MARK));      
      AsyncBaseSdv asyncGcmAuthent = new AsyncBaseSdv(clientId);
      asyncGcmAuthent.setListener(wsListner);
      asyncGcmAuthent.execute(Config.WS_URL_GCMREGISTER);
    }   
  }
  /**
   * A missing user counts as not connected; applicationSdv must already be set by onHandleIntent,
   * or this throws NullPointerException.
   */
  protected boolean isUserConnected(){
    return applicationSdv.getUser_2() != null && applicationSdv.getUser_2().isConnected();
  }

  public static ApplicationSdv getApplicationSdv() {
    return applicationSdv;
  }

  /**
   * Static, so the value persists across service instances and intents until it is replaced.
   */
  public static void setApplicationSdv(ApplicationSdv applicationSdv) {
    SDVIntentService.applicationSdv = applicationSdv;
  }
}
