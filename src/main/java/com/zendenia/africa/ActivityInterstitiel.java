/*
 * Shows an interstitial ad either at app start (mode 0) or after the menu ad is tapped (mode 1).
 * onCreate reads the mode from the intent extras, or else from applicationSdv.interstitielParams,
 * then sends it to the server through getInterstielData. That callback parses the JSON reply into
 * an InterstitielObject, fills the text and calls downloadImage. Its end callback schedules the
 * move to ActivityMenu (mode 0 only), reveals the close button and makes the image open the target
 * URL. In mode 1 without only_image, the WebView loads the given URL instead of the image and text
 * block, and network errors, bad JSON or an empty reply all lead to finishInterstitiel.
 */
package com.zendenia.africa;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendenia.africa.async.WSListener;
import com.zendenia.africa.bean.InterstitielObject;
import com.zendenia.africa.extendsview.ImageViewRecyclable;
import com.zendenia.africa.extendsview.ProgressDialogSdv;
import com.zendenia.africa.imageasync.ImageWorkerListener;
import com.zendenia.africa.utils.LogSdv;
import com.zendenia.africa.utils.WSDowloadImage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityInterstitiel extends ActivityBase {

  /**
  *@descrption : variables of components
  **/
	TextView mTextViewText;
	WebView mWebView;

	ImageViewRecyclable mImageViewIterstitiel = null;
	String mUrlImageIterstitiel = "http://www.lavoixdunord.fr/reservation/modeles/interstitiel-large.gif";
    InterstitielObject mInterstielObject = null;

    RelativeLayout mRelativeLayoutHeader = null;
    RelativeLayout mRelativeLayoutImgText = null;

	/**
	 * Stays -1 only when the intent carries no extras at all; that case is handled by the fallback
	 * to applicationSdv.interstitielParams.
	 */
	int mHome = -1; // 0 home, 1 clic sur la pub

	String mStringTextInterstitiel = "";
	boolean mBoolOnlyImage = true;
	String mStringUrlWebView = null;
	ImageButton closeButton = null;

	/**
	 * Collects the extras read from the intent under the same keys they arrive with.
	 */
	HashMap<String, Object> mApplicationParamsIterstiel = new HashMap<String, Object>();

	/**
    *@param savedInstanceState
    *@descrption: it called  when the Activity created   
    **/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_interstitiel);

		mParentContext = this;
		Bundle bundleExtrat=getIntent().getExtras();
		try{
			// Bundle.getInt returns 0 when the key is absent, so a bundle without "home" gives
			// mode 0. A null bundle throws here instead; the exception is caught and the value
			// stays -1.
			mHome = bundleExtrat.getInt("home");
			mApplicationParamsIterstiel.put("home", mHome);
		}
		catch(Exception e){
			LogSdv.i("ActivityInterstitiel", "home not exist");
		}

		if(mHome == -1){
			if (applicationSdv.interstitielParams != null) {
				mHome = (Integer)applicationSdv.interstitielParams.get("home");
				if (mHome == 1) {
					// only_image and url are read only for mode 1; in mode 0 the layout ignores
					// them.
					mBoolOnlyImage = (Boolean)applicationSdv.interstitielParams.get("only_image");
					mStringUrlWebView = (String)applicationSdv.interstitielParams.get("url");
				}
			}
		}
		else{
			try{
				LogSdv.i("ActivityInterstitiel", "home " + mHome);
				// getBoolean defaults to false when the extra is missing, which selects the
				// WebView path below.
				mBoolOnlyImage = bundleExtrat.getBoolean("only_image");
				mApplicationParamsIterstiel.put("only_image", mBoolOnlyImage);
				LogSdv.i("ActivityInterstitiel", "mBoolOnlyImage " + mBoolOnlyImage);
				mStringUrlWebView = bundleExtrat.getString("url");

				LogSdv.i("ActivityInterstitiel", "mStringUrlWebView " + mStringUrlWebView);
				mApplicationParamsIterstiel.put("url", mStringUrlWebView);
			}
			catch(Exception e){

			}
		}

		mImageViewIterstitiel = (ImageViewRecyclable) findViewById(R.id.interstitielImageView);
		mImageViewIterstitiel.setImageDrawable(null);


		mRelativeLayoutHeader = (RelativeLayout) findViewById(R.id.idLayoutHeader);
		mTextViewText = (TextView)findViewById(R.id.interstitielTextView);
		mRelativeLayoutImgText = (RelativeLayout) findViewById(R.id.interstitielLayout);

		mWebView = (WebView)findViewById(R.id.interstitielWebView);
		closeButton = (ImageButton) findViewById(R.id.idButtonCloseNav);

		// The views must be looked up before this call, because its callback writes to
		// mTextViewText, the image view and closeButton.
		getInterstielData(mHome + "");

		mTextViewText.setText("");
		// Mode 0 shows the image and text block and keeps the close button hidden until the image
		// download ends; close then goes to the preference home page. Any other mode only finishes
		// this screen on close.
		if(mHome == 0){
			mRelativeLayoutHeader.setVisibility(View.GONE);
			mRelativeLayoutImgText.setVisibility(View.VISIBLE);
			mWebView.setVisibility(View.INVISIBLE);
			closeButton.setVisibility(View.INVISIBLE);

			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goToPreferenceHomePage();
				}
			});
		}
		else{
			mWebView.setVisibility(View.VISIBLE);
			mRelativeLayoutHeader.setVisibility(View.GONE);
			mRelativeLayoutImgText.setVisibility(View.INVISIBLE);
			
			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityInterstitiel.this.finish();
				}
			});
			
			// only_image true shows the image block. Otherwise the WebView is shown, and stays
			// blank if the URL is rejected by loadWebView.
			if(mBoolOnlyImage){
				mRelativeLayoutImgText.setVisibility(View.VISIBLE);
				mWebView.setVisibility(View.INVISIBLE);
			}
			else{
				loadWebView();
			}
			
		}

		// Screen id "0_1" is the same id set as current in onResume.
		taggageSdv.tagUser("0_1");
		taggageSdv.tagLanguage(mPreferenceParameter.getValue("PREFERENCE_LANGUE"),"0_1");
	}


	/**
    *@descrption: it called  when the Activity pauses   
    **/
	@Override
	protected void onPause() {
		super.onPause();

	}

	/**
    *@descrption: it called  when the Activity destroyed   
    **/
	@Override
	public void onDestroy(){
		super.onDestroy();
		try{
			// Recycles the bitmap still held by the image view. Any exception is only printed, so
			// destruction finishes.
			Drawable drawable = mImageViewIterstitiel.getDrawable();
		 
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
	/**
    *@descrption: it called  when the Activity is resumed   
    **/
	@Override
	protected void onResume(){
		super.onResume();
		
		applicationSdv.setCurrentActivityId("0_1");
		connexionButtonInit();
		gotoMenu();
	}


	/**
     *@descrption: load web view.
     */
	void loadWebView(){
		// Loads only a non-null URL with an http or https scheme; anything else leaves the WebView
		// empty.
		if(mStringUrlWebView != null && isWebUrl(mStringUrlWebView)){
			mWebView.clearHistory();
			mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.loadUrl(mStringUrlWebView);
		}
	}

	private static boolean isWebUrl(String url){
		String scheme = Uri.parse(url).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}


	/**
     *@descrption: download image.
     */
	void downloadImage(final InterstitielObject iObj){
		
		// Downloads mUrlImageIterstitiel, which the reply handler sets just before calling here,
		// into the image view. The progress dialog is shown or dismissed only while the activity
		// is neither paused nor destroyed.
		final ProgressDialogSdv progressDialog = new ProgressDialogSdv(ActivityInterstitiel.this);

		WSDowloadImage.getSingleton().download(mUrlImageIterstitiel, mImageViewIterstitiel, 0, null, new ImageWorkerListener(){

			@Override
			public void downloadStart() {

				LogSdv.i("ActivityInterstitiel", "ActivityInterstitiel startDownload image");

				if (!lifeStatut.equals(LIFE_STATUT.PAUSE) && !lifeStatut.equals(LIFE_STATUT.DESTROY)){
					try{
						progressDialog.show();
					}
					catch(IllegalArgumentException e){
						e.printStackTrace();
					}
					catch(Exception e){
						e.printStackTrace();
					}
				}
			}

			@Override
			public void downloadEnd(Object obj) {
				LogSdv.i("ActivityInterstitiel", "ActivityInterstitiel finishDownload iObj.getTempsAffichage() " + iObj.getTempsAffichage());
				Intent intent = new Intent(ActivityInterstitiel.this, ActivityMenu.class);
								
				// Only mode 0 moves on by itself, to ActivityMenu, using the server's display
				// time; mode 1 waits for the close button.
				if(mHome == 0){
					finishInterstitielScreen(iObj.getTempsAffichage(), intent);
				}
				
				if (!lifeStatut.equals(LIFE_STATUT.PAUSE) && !lifeStatut.equals(LIFE_STATUT.DESTROY)){
					try{
						progressDialog.dismiss();
						closeButton.setVisibility(View.VISIBLE);
					}
					catch(IllegalArgumentException e){
						e.printStackTrace();
					}
					catch(Exception e){
						e.printStackTrace();
					}
				}
				
				// The image only becomes clickable once the download has ended.
				setClickListenerInterstiel(iObj.getUrlCible());
			}
		});

	}

	/**
     *@param strURL
     *@descrption: set Click Listener in the Interstiel item.
     */
	void setClickListenerInterstiel(final String strURL){
		mImageViewIterstitiel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Goes to the preference home page first, then opens the target URL through an
				// ACTION_VIEW intent.
				goToPreferenceHomePage();
				Intent myIntent = new Intent(Intent.ACTION_VIEW, 
						Uri.parse(strURL));
				startActivity(myIntent);
			}
		});

	}

	/**
     *@param home
     *@descrption: 0 home, 1 clic sur la pub.
     */
	private void getInterstielData(String home) {
		LogSdv.i("ActivityInterstitiel", "ActivityInterstitiel getInterstielData");

		final ProgressDialogSdv progressDialog = new ProgressDialogSdv(ActivityInterstitiel.this);

		List<NameValuePair> list=new ArrayList<NameValuePair>();
		// The request carries a single pair, the mode as text, e.g. home=1.
		list.add(new BasicNameValuePair("home", home));

		getInterstitiel(list, new WSListener() {

			@Override
			public void onRemoteCallStart() {
				LogSdv.i("ActivityInterstitiel", "ActivityInterstitiel onRemoteCallStart");

				if (!lifeStatut.equals(LIFE_STATUT.PAUSE) && !lifeStatut.equals(LIFE_STATUT.DESTROY)){
					try{
						progressDialog.show();
					}
					catch(IllegalArgumentException e){
						e.printStackTrace();
					}
					catch(Exception e){
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onRemoteCallComplete(Object obj, Exception exceptionNetwork) {

				if (!lifeStatut.equals(LIFE_STATUT.PAUSE) && !lifeStatut.equals(LIFE_STATUT.DESTROY)){
					try{
						progressDialog.dismiss();
					}
					catch(IllegalArgumentException e){
						e.printStackTrace();
					}
					catch(Exception e){
						e.printStackTrace();
					}
				}

				// Only IOException and ClientProtocolException count as network failures: a popup
				// is shown and the screen is closed. Other exceptions with a non-null reply still
				// go on to parsing.
				if(exceptionNetwork != null && (exceptionNetwork instanceof IOException || exceptionNetwork instanceof ClientProtocolException)){
					
					showPopUpErrorNetWork();

					finishInterstitiel();
				}
				else if(obj != null){
					String json = (String) obj;
					try {
						mInterstielObject = new InterstitielObject(new JSONObject(json));


						mUrlImageIterstitiel = mInterstielObject.getUrlImage();
						
						String textAffiche = mInterstielObject.getTextAffiche();
						// An empty or null text leaves the "" set in onCreate; otherwise the text
						// is rendered as HTML.
						if(textAffiche != null && !textAffiche.equalsIgnoreCase("")){
							mTextViewText.setText(Html.fromHtml(textAffiche));
						}

						LogSdv.i("ActivityInterstitiel", "ActivityInterstitiel url image " + mUrlImageIterstitiel);

						downloadImage(mInterstielObject);

					} catch (JSONException e) {
						LogSdv.e("ActivityInterstitiel", "ActivityInterstitiel error json interstitiel");
						e.printStackTrace();
						finishInterstitiel();
					}

				}
				else{
					// A null reply without a network error also closes the screen.
					finishInterstitiel();
				}

			}
		});
	}

	/**
     *@descrption: finish Interstitiel.
     */
	void finishInterstitiel(){
		Intent intent = new Intent(ActivityInterstitiel.this, ActivityMenu.class);
		// Uses the fixed value 5 in place of a server display time, since no parsed object exists
		// on these paths.
		finishInterstitielScreen(5, intent);
	}
}
