/*
 * Main menu screen. onCreate binds each menu button to its destination and sizes the ad tile from
 * the screen dimensions, then fetches the home ad. That callback draws the ad image on the ad
 * button, stores the HomePubObject in the field and in ApplicationSdv, and rebinds the button to
 * open ActivityInterstitiel in mode 1. The back key sends the task to the background, and
 * onRestart relaunches the activity from its own intent, so the ad is fetched again.
 */
package com.zendenia.africa;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendenia.africa.async.WSListener;
import com.zendenia.africa.bean.HomePubObject;
import com.zendenia.africa.bean.SDVUserObject;
import com.zendenia.africa.googleanalytics.TaggageSdv;
import com.zendenia.africa.utils.LogSdv;
import com.zendenia.africa.utils.Utils;
import com.zendenia.africa.utils.WSDowloadImage;
import com.zendenia.africa.v2.HomeFragmentActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMenu extends ActivityBase {
	
	private ImageButton mButtonExpeditions = null;
	private ImageButton mButtonAlertes = null;
	private ImageButton mButtonSdvLive = null;
	private ImageButton mButtonSaveProgram = null;
	private ImageButton mButtonNews = null;
	private ImageButton mButtonAgences = null;
	private ImageButton mButtonParametres = null;

	private ImageButton mButtonPub = null;
	private ImageButton mButtonMenu;
	private ImageView mImageviewMenuPub;
	private RelativeLayout mRelativeLayoutMenuPub;
	private TextView mTextViewMenuPub;
	/**
	 * Holds the latest ad, set both by the fetch reply and by the first ad-button listener.
	 */
	HomePubObject homePubObject;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// A layout failure is only printed; the null checks that follow let the screen carry on
		// with missing views.
		try{
			setContentView(R.layout.layout_menu);			
		}
		catch(Exception e){
			e.printStackTrace();
		}

		setLayoutMenu();
		mParentContext = this;
		mRelativeLayoutMenuPub = ((RelativeLayout)findViewById(R.id.idLayoutMenuPub));
		mButtonMenu = ((ImageButton)findViewById(R.id.idButtonMenuPub));
		mImageviewMenuPub = (ImageView)findViewById(R.id.idImageViewMenuPub);
		mTextViewMenuPub = (TextView)findViewById(R.id.idTextViewMenuPub);
		
		// Both start hidden and nothing here shows them again; the ad image goes to mButtonMenu
		// instead.
		if(mImageviewMenuPub != null)
			mImageviewMenuPub.setVisibility(View.GONE);
		if(mTextViewMenuPub != null)
			mTextViewMenuPub.setVisibility(View.GONE);

		getResources().getConfiguration().locale.getDisplayLanguage();

		
		getPubHome();

		// A new local TaggageSdv is used here for the tags; "1_1" matches the id set in onResume.
		TaggageSdv taggageSdv = new TaggageSdv(this);
		taggageSdv.tagUser("1_1");
		taggageSdv.tagLanguage(mPreferenceParameter.getValue("PREFERENCE_LANGUE"),"1_1");

	}

	/**
	 * @descripiton : Open HomeScreen on the back pressed.
	 * */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back on key-down moves the whole task to the background. The event is not passed to
		// super, so the default back handling never receives it.
		if (event.getAction()==KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				moveTaskToBack(true);
				return false;
			default:
				break;
			}
		}
		return super.dispatchKeyEvent(event);
	}


	@Override
	public void onDestroy(){
		super.onDestroy();
		try{
			// Recycles the ad bitmap. A null view or drawable only prints an exception, so
			// destruction finishes.
			Drawable drawable = mImageviewMenuPub.getDrawable();

			if (drawable instanceof BitmapDrawable) {
				BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
				Bitmap bitmap = bitmapDrawable.getBitmap();
				bitmap.recycle();
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}

		System.gc();
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

	}

	@Override
	protected void onResume() {
		super.onResume();
		applicationSdv.setCurrentActivityId("1_1");
		connexionButtonInit();
		LogSdv.i("ActivityMenu onresume","Language "+getString(R.string.language));

	}

	@Override
	protected void onRestart() {

		super.onRestart();

		Log.e("ActivityMenu", "ActivityMenu/onRestart");

		// Starts a fresh copy of this activity with the same intent and finishes the current one,
		// so onCreate runs again and the ad is reloaded. The transition is overridden so the
		// relaunch slides in from the left.
		Intent intent = getIntent();
		overridePendingTransition(R.anim.left_to_right_in_anim, R.anim.left_to_right_out_anim);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

	/**
	 * Each button is bound only when the layout provides it, and the ad tile is sized at the end.
	 */
	private void setLayoutMenu(){

		mButtonAgences = (ImageButton) findViewById(R.id.idButtonMenuAgences);
		if(mButtonAgences != null){
			mButtonAgences.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivityLostMenu(HomeFragmentActivity.Fragments.AGENCENCY);
				}
			});
		}

		mButtonAlertes = (ImageButton) findViewById(R.id.idButtonMenuAlertes);
		if(mButtonAlertes != null){
			mButtonAlertes.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					SDVUserObject userSDV = applicationSdv.getUser_2();
					// A connected user goes to their alerts; a missing or disconnected user gets
					// the predefined query screen instead.
					if (userSDV != null && userSDV.isConnected()) {
						startActivityLostMenu(HomeFragmentActivity.Fragments.MY_ALERTS);
					} 
					else
					{
						startActivityLostMenu(HomeFragmentActivity.Fragments.PREDEFINED_QUERRY_FRAGMENT);
					}


				}
			});
		}

		mButtonExpeditions = (ImageButton) findViewById(R.id.idButtonMenuExpeditions);
		if(mButtonExpeditions != null){
			mButtonExpeditions.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivityLostMenu(ActivityExpeditions.class);

				}
			});
		}

		mButtonNews = (ImageButton) findViewById(R.id.idButtonMenuNews);
		if(mButtonNews != null){
			mButtonNews.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivityLostMenu(HomeFragmentActivity.Fragments.NEWS_LIST);
				}
			});
		}

		mButtonParametres = (ImageButton) findViewById(R.id.idButtonMenuParametres);
		if(mButtonParametres != null){
			mButtonParametres.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivityLostMenu(HomeFragmentActivity.Fragments.SETTINGS);
				}
			});
		}

		mButtonPub = (ImageButton) findViewById(R.id.idButtonMenuPub);
		if(mButtonPub != null){
			// This first listener relies on an ad stored in ApplicationSdv by an earlier fetch. It
			// logs and does nothing when none exists yet, and getPubHome replaces it after a
			// successful reply.
			mButtonPub.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if(ApplicationSdv.getHomePubObject()!=null) {

						homePubObject = ApplicationSdv.getHomePubObject();
						Intent i = new Intent(ActivityMenu.this, ActivityInterstitiel.class);
						// callWS 0 opens the web view on the target URL and 1 shows the image
						// only. Any other value sends neither extra, so ActivityInterstitiel takes
						// the web view path with a null URL and loads nothing.
						int ws = homePubObject.getCallWS();
						if (ws == 0) {
							i.putExtra("only_image", false);
							i.putExtra("url", homePubObject.getUrlCible());
						} else if (ws == 1) {
							i.putExtra("only_image", true);
						}
						i.putExtra("home", 1);
						startActivity(i);
					}else {
						LogSdv.e("Pub", "null");

					}
				}


			});
		}

		mButtonSaveProgram = (ImageButton) findViewById(R.id.idButtonMenuSaveprogram);
		if(mButtonSaveProgram != null){
			mButtonSaveProgram.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {


					startActivityLostMenu(HomeFragmentActivity.Fragments.SAVE_PROGRAM);
				}
			});
		}

		mButtonSdvLive = (ImageButton) findViewById(R.id.idButtonMenuSdvlive);
		if(mButtonSdvLive != null){
			mButtonSdvLive.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					startActivityLostMenu(HomeFragmentActivity.Fragments.SDV_LIVE);
				}
			});
		}

		RelativeLayout pubLayout = (RelativeLayout) findViewById(R.id.idLayoutMenuPub);
		int headHeight = Utils.getDisplayMetrics(this).widthPixels/4;
		int menuHeight = (Utils.getDisplayMetrics(this).heightPixels - 50)/2;
		
		int width = 0;
		int height = 0;
		
		// A tablet gets a quarter of the width and half of (height − 50), e.g. 1600×2560 gives
		// 400×1255. A phone gets half the width and a quarter, e.g. 1080×1920 gives 540×467.
		if(isTablette()){
			width = Utils.getDisplayMetrics(this).widthPixels/4;
			height = (Utils.getDisplayMetrics(this).heightPixels - 50)/2;
		}
		else{
			width = Utils.getDisplayMetrics(this).widthPixels/2;
			height = (Utils.getDisplayMetrics(this).heightPixels - 50)/4;
		}
		// A missing ad layout makes getLayoutParams throw; the exception is only printed and the
		// tile keeps its XML size.
		try{
			ViewGroup.LayoutParams lp = pubLayout.getLayoutParams();
			lp.width = width;
			lp.height = height;

			pubLayout.setLayoutParams(lp);
		}
		catch(Exception e){
			e.printStackTrace();
		}


	}
	void getPubHome() {

		// The home ad request sends no parameters.
		List<NameValuePair> list = new ArrayList<NameValuePair>();

		getHomePub(list, new WSListener() {

			@Override
			public void onRemoteCallStart() {
			}

			@Override
			public void onRemoteCallComplete(Object obj, Exception exceptionNetwork) {

				// On a network failure only the popup is shown, so the ad button keeps its earlier
				// listener.
				if(exceptionNetwork != null && (exceptionNetwork instanceof IOException || exceptionNetwork instanceof ClientProtocolException)){
					showPopUpErrorNetWork();
				}
				else if(obj != null){
					String strJson = (String) obj;
					HomePubObject hObject;
					try {
						// On success the image download starts, the ad is stored for later taps
						// through ApplicationSdv, and the button is rebound. A JSON error is
						// printed; any other exception is silently dropped.
						hObject = new HomePubObject(new JSONObject(strJson));
							LogSdv.i("ActivityMenu", "url image" + hObject.getUrlImage());
							downloadImagePub(hObject.getUrlImage());
							homePubObject=hObject;
						ApplicationSdv.setHomePubObject(hObject);
							mButtonPub.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent i = new Intent(ActivityMenu.this, ActivityInterstitiel.class);
									int ws = hObject.getCallWS();
									if (ws == 0) {
										i.putExtra("only_image", false);
										i.putExtra("url", hObject.getUrlCible());
									} else if (ws == 1) {
										i.putExtra("only_image", true);
									}
									i.putExtra("home", 1);
									startActivity(i);
								}
							});


					} catch (JSONException e) {
						e.printStackTrace();
					}catch (Exception e){

					}
				}

			}
		});
	}
	
	
	/**
	 * mButtonMenu is looked up with the same id as mButtonPub, so the ad image lands on the ad
	 * button itself. No listener is passed, so there is no progress dialog and no end callback.
	 */
	void downloadImagePub(final String url){

			Log.i("ActivityMenu", "pub img image url "+url);
			
			WSDowloadImage.getSingleton().download(url, mButtonMenu, 0, null,null);
			

	}

}
