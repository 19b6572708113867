/*
 * Splash screen that chooses the start path from the online flag. Online, it stores terminal
 * characteristics, creates the agency database helper, requests location and configuration, and on
 * the very first launch downloads the agency list before checking for an interstitial; on later
 * launches it checks for the interstitial directly. If the interstitial service returns an image
 * URL, the home activity is started with the interstitial on top of it; otherwise the home
 * activity alone. Offline, it loads the buffered configuration or fixed defaults and goes straight
 * home. Both configuration paths publish the result to preferences, Config.cbMax and the
 * application object.
 */
package com.zendenia.africa;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zendenia.africa.async.AsyncBaseSdv;
import com.zendenia.africa.async.WSListener;
import com.zendenia.africa.bean.AgenceObject;
import com.zendenia.africa.bean.ConfigObject;
import com.zendenia.africa.bean.InterstitielObject;
import com.zendenia.africa.bean.NewsObject;
import com.zendenia.africa.bean.ResultAgencesObject;
import com.zendenia.africa.bean.TerminalCaracObject;
import com.zendenia.africa.database.agence.SDVAgenceDatabaseHelper;
import com.zendenia.africa.database.agence.dao.AgenceDao;
import com.zendenia.africa.database.agence.dao.BufferDao;
import com.zendenia.africa.gcmpush.GCMUtils;
import com.zendenia.africa.utils.Config;
import com.zendenia.africa.utils.LogSdv;
import com.zendenia.africa.v2.HomeFragmentActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySplash extends ActivityBase {

	String mUrlImageIterstitiel = "http://www.interstitiel.example/reservation/modeles/interstitiel-large.gif";

	SharedPreferences settings;

	/**
	 * Static and replaced with an empty list on each onCreate.
	 */
	public static ArrayList<NewsObject> newsList = null;

	private ImageView mSplashImageView = null;	
	private ProgressBar mProgress = null;

	private int mInterstielSecondeView = 15;

	final String PREFS_NAME = "MyPrefsFile";
	
	/**
	 * Marker sent to the agency service; it starts empty, is sent as "0" when empty, is replaced
	 * by the server's "lstr" value and is saved as PREFERENCE_LSTR.
	 */
	private String lstr = "";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
	
		super.onCreate(savedInstanceState);

		//Définition du layout associé
		setContentView(R.layout.layout_splash);
		Handler handlerSplash = new Handler();

		settings = getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
		newsList = new ArrayList<NewsObject>();

		if(bOnline){

			Log.i("ActivitySplash", "onCreate() .... bOnline");

			TerminalCaracObject caracs = getTerminalCaracs();
			if(caracs != null){
				Log.i("ActivitySplash", "TerminalCaracObject != null ");

				ApplicationSdv.setCaracObject(caracs);
			}

			new SDVAgenceDatabaseHelper(this);

			//récupération de la position courante
			this.getCurrentLocation();

			// A chaque lancement de l'application, on récupère la configurations de l'application
			this.getConfigApp();


			//Récupération de la liste des agences au premier lancement
			if (settings.getBoolean("first_time", true)) {

				this.getAllAgences();
				// The flag is cleared as soon as the request is started, not when it completes, so
				// later launches skip the download whatever its outcome; commit() writes
				// synchronously.
				settings.edit().putBoolean("first_time", false).commit();

			}else{
				this.loadInterstitiel();
			}

			GCMUtils.registerApplication(this);
		} else {
			
			
			// With a null argument the returned object serves as the buffered config; a null
			// return falls back to the defaults below.
			ConfigObject res = new BufferDao(this.getApplicationContext()).insertConfig(null);
			if(res==null){

				// These defaults repeat those in getConfigApp; changing one set without the other
				// makes online and offline starts differ.
				res= new ConfigObject();

				res.status	  = 0;
				res.nbrcap	  = "5";
				res.rayon	  = "100";
				res.tpsconect = "3";
				res.timecap	  = "240";
				res.cbmax     = "4";

			}
			mPreferenceParameter.setConfig(res);
			
			Config.cbMax = res.cbmax;
			applicationSdv.setConfigObject(res);	



			// Offline launches skip the interstitial and go home immediately.
			startActivityMenu();
		}
		
		// Tags are sent on both paths; finish() in startActivityMenu does not stop the rest of
		// onCreate from running.
		taggageSdv.tagUser("0_0");

		taggageSdv.tagLanguage(this.mPreferenceParameter.getValue("PREFERENCE_LANGUE"), "0_0");
	}




	
	/**
	 * With a 1000 ms total and a 3000 ms interval, onFinish fires after about one second. The home
	 * screen is started under the interstitial, which leaves onto it when it finishes.
	 */
	private void finishSplashScreen(){

		new CountDownTimer(1000 , 3000){
			public void onTick(long millisUntilFinished){
			}

			public void onFinish(){

				startActivityMenu();
				// Lancement de l'interstiel
				Intent intentFinishSplash = new  Intent(ActivitySplash.this , ActivityInterstitiel.class);
				// Same "home" value as the parameter sent by loadInterstitiel.
				intentFinishSplash.putExtra("home", 0);

				ActivitySplash.this.startActivity(intentFinishSplash);
			}
		}.start();
	}
	
	

	void startActivityMenu(){
		Intent intent = new Intent(this, HomeFragmentActivity.class);
		startActivity(intent);
		// Finishing removes the splash from the back stack, so Back from home does not return to
		// it.
		finish();
	}
	
	


	private void loadInterstitiel() {

		Log.i("ActivitySplash", "loadInterstitiel() .... verification");
		
		
		List<NameValuePair> listParameters = new ArrayList<NameValuePair>(); 
		listParameters.add(new BasicNameValuePair("home","0"));
		
		getInterstitiel(listParameters, new WSListener() {	

			@Override
			public void onRemoteCallStart() {

			}

			public void onRemoteCallComplete(Object result, Exception exceptionNetwork) {
				// A network error shows the popup, but the code still goes on to parse; a result
				// that cannot be parsed lands in the catch, which goes home.
				if(null != exceptionNetwork && (exceptionNetwork instanceof IOException 
						|| exceptionNetwork instanceof ClientProtocolException)) {
					// Affichage d'un petit Popup d'erreur de network
					showPopUpErrorNetWork();
				}
		    	
		    	if(!lifeStatut.equals(LIFE_STATUT.PAUSE)
		    			&& !lifeStatut.equals(LIFE_STATUT.DESTROY)) {
		    	}

	    		// Parsing de la reponse
				try {
					
					//Lancement de l'interstitiel
					String strJson  = (String)result;
					InterstitielObject interObj = new InterstitielObject(new JSONObject(strJson));
					
					//Lancement de l'accueil si aucun url
					String url = interObj.getUrlImage();
					// A null or blank image URL means there is no interstitial to show, so home is
					// started directly.
					if(url!=null && !url.trim().equalsIgnoreCase(""))
						finishSplashScreen();
					else
						startActivityMenu();
					
				} catch (Exception e) {
					//Lancement de l'accueil si erreur de traitement
					startActivityMenu();
				}
			}
		});
	}	
	


	private void getConfigApp() {  


		// Appel du WS de configuration
		getConfig(new WSListener() {
			@Override
			public void onRemoteCallStart() {
				Log.i("SplashActivity", "getConfigApp()");
			}

			@Override
			public void onRemoteCallComplete(Object result, Exception exceptionNetwork) {

				
				// After a network error the result is usually null, so the defaults below are
				// applied.
				if(null != exceptionNetwork && (exceptionNetwork instanceof IOException 
						|| exceptionNetwork instanceof ClientProtocolException)) {
					// Affichage d'un petit Popup d'erreur de network
					showPopUpErrorNetWork();
				}
				
				ConfigObject res =null;
				String result_string = null;
				
				//Parsing de la configuration reçue
				if (result != null) {	
					result_string = (String)result;
						Log.i("SplashActivity", "getConfigApp() "+result_string);
						try {
							//Parsing des données
							JSONObject root = new JSONObject(result_string);

							//Recherche des infos de la configuration
							JSONObject rootConfigApp = root.getJSONObject("root");

							res = new ConfigObject(rootConfigApp);

							Log.i("SplashActivity", "getConfigApp() != null "+res.tpsconect);

						} catch (JSONException e) {
							res = null;
							e.printStackTrace();
						}

				}

				//Si aucune donnée n'a été récupérée, on initialise la configuration par défaut
				if(res == null){
					res= new ConfigObject();

					res.status	  = 0;
					res.nbrcap	  = "5";
					res.rayon	  = "100";
					res.tpsconect = "3";
					res.timecap	  = "240";
					res.cbmax     = "4";
					
					Log.i("SplashActivity", "getConfigApp() == null "+res.tpsconect);
				} else {
					// res is non-null here only after a successful parse, so result_string is set;
					// the object returned by insertConfig replaces the parsed one.
					BufferDao bufferDao = new BufferDao(getApplicationContext());
					if(result_string!=null)
						res = bufferDao.insertConfig(result_string);
				}
				

				// The chosen configuration is published in three places; each reader sees defaults
				// or parsed values, never null.
				mPreferenceParameter.setConfig(res);

				Config.cbMax = res.cbmax;
				applicationSdv.setConfigObject(res);	
				
				Log.i("SplashActivity", "getConfigApp()1");
			}
			
			

		});		


	}


	//-----------------------------------------------------------------------------------//
	// Appel du service pour récupérer la liste des agences de transports                //
	//-----------------------------------------------------------------------------------//
	private void getAllAgences() {
		

		List<NameValuePair> listParameters = new ArrayList<NameValuePair>();
		// An empty marker is sent as "0", asking for the full list.
		if(this.lstr == null || this.lstr.equals("")) {
			this.lstr = "0";
		}
		listParameters.add(new BasicNameValuePair("lstr", this.lstr));

		// The listener is set before execute, so both callbacks fire for this request.
		AsyncBaseSdv asyncAgency = new AsyncBaseSdv(listParameters);
		
		asyncAgency.setListener(new WSListener() {

			@Override
			public void onRemoteCallStart() {
				LogSdv.e("All agences", "START");
				 
				if(!lifeStatut.equals(LIFE_STATUT.PAUSE)
						&& !lifeStatut.equals(LIFE_STATUT.DESTROY)){

				}
			}
          
			@Override
			public void onRemoteCallComplete(Object result, Exception exceptionNetwork){
				
				long startTime =System.currentTimeMillis();
				
				
				// The service may wrap its payload under "root" or put it at the top level; a
				// missing "root" key clears this flag and the top-level object is used instead.
				boolean isRootJsonExist = true;
				String jsonResponseString = null;
				JSONObject jsonObjectRoot = null;
				JSONObject jsonObjectAgences = null;
				ResultAgencesObject agencesObject = null;
				if(result != null){		

					jsonResponseString = (String)result;

					
					try {
						jsonObjectAgences = new JSONObject(jsonResponseString);
					} catch (JSONException e) {
						LogSdv.e("ActivityBase", "jsonObjectAgences " + e.getMessage());
					} catch (Exception e) { }
					if(jsonObjectAgences!=null){
						try {
							jsonObjectRoot = jsonObjectAgences.getJSONObject("root");
						} catch (JSONException e) {
							LogSdv.e("ActivityBase", "jsonObjectRoot " + e.getMessage());
							isRootJsonExist = false;
						} catch (Exception e) { }
					}
					
					if(isRootJsonExist && jsonObjectRoot!=null){
						
						try {
							// If "lstr" is missing, the value sent in the request is kept.
							lstr = jsonObjectRoot.getString("lstr");
							LogSdv.e("lstr", lstr);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						agencesObject = new ResultAgencesObject(jsonObjectRoot);
					} else if(!isRootJsonExist && jsonObjectAgences!=null) {
						
						try {
							lstr = jsonObjectAgences.getString("lstr");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					
						agencesObject = new ResultAgencesObject(jsonObjectAgences);
				    }
					
				}
				
				// Write Last Time Agence Refresh
				mPreferenceParameter.setValue("PREFERENCE_LSTR", lstr);
				
				long intermediaireTime = System.currentTimeMillis();
				LogSdv.i("Time for json treatments: ", "intermediaireTime : " + String.valueOf(intermediaireTime-startTime));
				

				if (agencesObject != null) {

					List<AgenceObject> listAgenceCreate = agencesObject.getListAgences();
					List<Integer> listAgenceCancel = agencesObject.getListCancelid();
					// The cancel list is only checked for emptiness; the deletion itself uses the
					// string form, and deletions run before insertions.
					String strValuesToDelete = agencesObject.getValuesToCancel();

					
					//Enlève les agences addresses spécifiées
					if (listAgenceCancel != null && listAgenceCancel.size() > 0){
						new AgenceDao(getApplicationContext()).deleteAgence(strValuesToDelete);
					
					}
					
					//Insert les qgences addresses spécifiées
					if (listAgenceCreate != null && listAgenceCreate.size() > 0) {
						new AgenceDao(getApplicationContext()).createAgenceInsertHelper(listAgenceCreate);
					}
					
    				long endtime =System.currentTimeMillis();
    				LogSdv.i("Time to insert Members: ", "FIN database: " + String.valueOf(endtime-intermediaireTime));
    				LogSdv.i("Time total : ", " TOTAL : " + String.valueOf(endtime-startTime));
					
					if (!lifeStatut.equals(LIFE_STATUT.PAUSE)
							&& !lifeStatut.equals(LIFE_STATUT.DESTROY)){
		
					}
							
					// Recherche Interstitiel
					loadInterstitiel();
				
				} else {
					// The interstitial check runs on both branches, so the splash always moves on
					// even when the agency response is unusable.
					loadInterstitiel();
				}
				
			}
		});  
		
		// The request goes to Config.WS_URL_BRANCH with "lstr" as its only parameter.
		asyncAgency.execute(Config.WS_URL_BRANCH);
	}
	



}
