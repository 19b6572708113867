/*
 * Fragment that fetches one live item from a remote service, shows it, and lets the user open its
 * site or share it by Twitter, LinkedIn or mail. onCreateView binds the views, builds a map from
 * category id to label and starts the fetch through the host activity's getLive. The completion
 * callback parses the JSON into liveObj, wires the site button and fills the title, date, text,
 * category and photo. Until liveObj is set, the share actions do nothing but close the dialog.
 * Navigation, tagging and lifecycle state all go through the
 * HomeFragmentActivity.defaultInstance() singleton, and web pages open in its WEBVIEW fragment
 * with the address passed as "url" in a Bundle.
 */
package com.zendenia.africa;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendenia.africa.async.WSListener;
import com.zendenia.africa.bean.live.LiveObject;
import com.zendenia.africa.extendsview.DialogSdv;
import com.zendenia.africa.extendsview.ProgressDialogSdv;
import com.zendenia.africa.image.download.ImageDownloader;
import com.zendenia.africa.utils.LogSdv;
import com.zendenia.africa.utils.TinyUrlAsync;
import com.zendenia.africa.utils.Utils;
import com.zendenia.africa.v2.HomeFragmentActivity;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySDVLive extends Fragment {

	Button sdvlivePartager;
	private Button sdvlivecom;
	
	/**
	 * Null until the fetch succeeds; every share and link action checks it before use.
	 */
	private LiveObject liveObj =null;
	
	DialogSdv mDialogPartage;
	
	//zone pink text
	private RelativeLayout mLayoutPinkText=null;
	private TextView mPinkText=null;
	private ImageView mImageSDVLive=null;
	private TextView mTitre=null;
	private TextView mDate=null;
	private TextView mText=null;
	/**
	 * Maps liveObj.titleid (1 to 5) to a localized category label; any other id gives null from
	 * get.
	 */
	private HashMap<Integer, String> hashmap =null; 
	
	
	View sdvLiveView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		sdvLiveView =inflater.inflate(R.layout.layout_sdvlive, container,false);
	
		sdvlivecom = (Button) sdvLiveView.findViewById(R.id.idButtonSdvLivecom);
		sdvlivePartager = (Button) sdvLiveView.findViewById(R.id.idButtonSdvLivePartager);
		// Attached here so the share button responds before data arrives; reloadViewAfterGetData
		// attaches a fresh listener again.
		sdvlivePartager.setOnClickListener(listenerSdv());
	
		// Dialog partage popup
		mDialogPartage = new DialogSdv(getActivity());
		mDialogPartage.setContentView(R.layout.layout_sdvlive_popup);
		
		//zone pink text
		mLayoutPinkText = (RelativeLayout) sdvLiveView.findViewById(R.id.idLayoutSdvLivePinkText);
		mPinkText = (TextView) sdvLiveView.findViewById(R.id.idTextViewSdvLivePinkText);
		mImageSDVLive = (ImageView) sdvLiveView.findViewById(R.id.idImageViewSdvLivePhoto);
		mTitre = (TextView) sdvLiveView.findViewById(R.id.idTextViewSdvLiveTitle);
		mDate = (TextView) sdvLiveView.findViewById(R.id.idTextViewSdvLiveDate);
		mText = (TextView) sdvLiveView.findViewById(R.id.idTextViewSdvLiveText);
		
		// Filled before getSdvLive so the label lookup in the fetch callback always finds the map
		// built.
		hashmap = new HashMap<Integer, String>();
		hashmap.put(1, getActivity().getResources().getString(R.string.sdvlive_transport_logistics));
		hashmap.put(2, getActivity().getResources().getString(R.string.sdvlive_pink_text));
		hashmap.put(3, getActivity().getResources().getString(R.string.sdvlive_trends));
		hashmap.put(4, getActivity().getResources().getString(R.string.sdvlive_sustainable_development));
		hashmap.put(5, getActivity().getResources().getString(R.string.sdvlive_sdv_news));
				
		getSdvLive();
		
		HomeFragmentActivity.defaultInstance().homeButton.setVisibility(View.VISIBLE);
		
		return sdvLiveView;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		((ViewGroup)sdvLiveView.getParent()).removeView(sdvLiveView);
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		HomeFragmentActivity.defaultInstance().homeButton.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The share popup is dismissed on both pause and destroy so it is not left showing over a
		// stopped fragment.
		mDialogPartage.dismiss();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		mDialogPartage.dismiss();
	}
	
	/**
	 * Called only from the fetch callback, so the site button gets its click handler only once
	 * data has been parsed.
	 */
	void reloadViewAfterGetData(){
		
		sdvlivecom.setOnClickListener(new View.OnClickListener()
		{	

			public void onClick(View v)
			{
				// Default address, replaced by liveObj.siteurl when that is non-empty.
				String url ="http://sdvlive.com/";
				
				if(liveObj != null){
					if(!liveObj.siteurl.equals(""))
						url = liveObj.siteurl;
				}
				
				args = new Bundle();
				args.putString("url", url);
				HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.WEBVIEW,args);
			}
		});
		
		sdvlivePartager.setOnClickListener(listenerSdv());
		
	}
	
	View.OnClickListener listenerSdv(){
		return new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Records the share tap with tag "6_2", together with the stored language
				// preference.
				HomeFragmentActivity.defaultInstance().taggageSdv.tagUser("6_2");
				HomeFragmentActivity.defaultInstance().taggageSdv.tagLanguage(HomeFragmentActivity.defaultInstance().mPreferenceParameter.getValue("PREFERENCE_LANGUE"),"6_2");
				mDialogPartage.show();
				
				// Runs after show, on every tap, re-applying window settings and re-attaching the
				// four button listeners to the same dialog.
				constructDialog();
			}
		};
	}
	
	void constructDialog(){
		
		
		WindowManager.LayoutParams params_ = mDialogPartage.getWindow().getAttributes();
		params_.windowAnimations =  R.style.DialogAnimation;  
		mDialogPartage.getWindow().setAttributes(params_);
		
		// Tablets anchor the popup at the bottom of the screen; phones instead set the popup
		// layout's height to the screen width in pixels, e.g. 720 px on a 720 px wide display.
		if(HomeFragmentActivity.isTablet(getActivity())){
			android.view.WindowManager.LayoutParams params = mDialogPartage.getWindow().getAttributes();  
			params.gravity = Gravity.BOTTOM;
			mDialogPartage.getWindow().setAttributes(params);
			
		}
		else{
			
			 int screenWidth= Utils.getDisplayMetrics(getActivity()).widthPixels;
			 LinearLayout dialogLayout =(LinearLayout) mDialogPartage.findViewById(R.id.idLayoutSDVLivePopup);
			 dialogLayout.getLayoutParams().height=screenWidth ;
		}
		
		ImageButton closeBtn =(ImageButton) mDialogPartage.findViewById(R.id.idImageButtonClose);
		closeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mDialogPartage.dismiss();
			}
		});
		
		ImageButton twitterBtn =(ImageButton) mDialogPartage.findViewById(R.id.idImageButtonTwitter);
		twitterBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goToTwiter();
				// Each share button closes the dialog right after starting its action, even when
				// liveObj is null and nothing was started.
				mDialogPartage.dismiss();
			}
		});
		
		ImageButton linkedinBtn =(ImageButton) mDialogPartage.findViewById(R.id.idImageButtonLinkedin);
		linkedinBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goToLinkdn();
				mDialogPartage.dismiss();
			}
		});
		
		ImageButton mailBtn =(ImageButton) mDialogPartage.findViewById(R.id.idImageButtonMail);
		mailBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goToMail();
				mDialogPartage.dismiss();
			}
		});
		
	}
	
	void goToMail(){
		
		if(liveObj != null ){
			
			LogSdv.i("ActivitySdv", "titre "+ liveObj.titre+" url "+liveObj.siteurl);
			// The "<br/>" is turned into a line break by Html.fromHtml, so the mail body shows the
			// title on one line and the URL on the next.
			String strCorps= liveObj.titre +"<br/> "+liveObj.siteurl;
			
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.setType("text/html");
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {""});
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,getString(R.string.sdvlive_mail_object));
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,  Html.fromHtml(strCorps));
			startActivity(Intent.createChooser(emailIntent, getString(R.string.mail_title_chooser)));
		}
		
		
	}
	
	
	void goToTwiter(){
		
		if(liveObj != null){
			
			LogSdv.i("ActivitySdv", "titre "+liveObj.titre+ " url "+liveObj.siteurl);
			String titre = liveObj.titre;
			String siteurl = liveObj.siteurl;
			
			// Shortens the site URL asynchronously; the Twitter page is opened only from complete,
			// after the short URL is known.
			TinyUrlAsync tinyAsyc = new TinyUrlAsync();
			final ProgressDialogSdv progressDialog = new ProgressDialogSdv(getActivity());
			
			tinyAsyc.setTinyListner(new TinyUrlAsync.TinyListener() {
				
				@Override
				public void start() {

					try{
						progressDialog.show();
						
					}
					catch(Exception ex){
						ex.printStackTrace();
					}
				}
				
				@Override
				public void complete(Object response) {
					
					try{
						progressDialog.dismiss();
						
					}
					catch(Exception ex){
						ex.printStackTrace();
					}

					// Re-reads title and URL from liveObj at completion time rather than using the
					// values captured before the request.
					String titre = liveObj.titre;
					String siteurl = liveObj.siteurl;
					
					String tiniUrl = (String)response;
					Log.i("ActivitySDVLive", "tinyUrl "+siteurl+" - "+tiniUrl);
					
					// Shorten the title so that title and short url fit in a tweet
					if(!tiniUrl.equals("")){
						siteurl = tiniUrl;
						int tailleTitre = titre.length();
						int tailleSiteUrl = siteurl.length();
						 
						if(tailleSiteUrl+ tailleTitre > 140){
							titre = titre.substring(0, 140-tailleSiteUrl-4);
							titre = titre +"...";
						}
					}
					
					args = new Bundle();
					// Both parameters are URL-encoded so spaces, "&" and "?" in the title or
					// address do not break the query string.
					args.putString("url", "http://twitter.com/share?url="+URLEncoder.encode(siteurl)+"&text="+URLEncoder.encode(titre));
					HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.WEBVIEW,args);
				}
			});
			tinyAsyc.execute(liveObj.siteurl);
		
		}
	}
	
	void goToLinkdn(){
		if(liveObj != null){
			LogSdv.i("ActivitySdv", "titre "+liveObj.titre+ " url "+liveObj.siteurl);
			String strCorp = liveObj.titre+" "+liveObj.siteurl;
			
			args = new Bundle();
			// Same pattern as Twitter but uses the full site URL without shortening.
			args.putString("url", "http://www.linkedin.com/shareArticle?mini=true&url="+URLEncoder.encode(liveObj.siteurl)+"&title="+URLEncoder.encode(liveObj.titre));
			HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.WEBVIEW,args);
		}
	}
	
	/**
	 * Shared by every navigation method, each of which assigns a new Bundle before putting "url",
	 * so no earlier extras carry over.
	 */
	Bundle args;
	
	
	
	
	 void getSdvLive(){
		final ProgressDialogSdv progressDialog = new ProgressDialogSdv(getActivity());
		// Sent empty; getLive receives no request parameters from here.
		List<NameValuePair> list =  new ArrayList<NameValuePair>();
		HomeFragmentActivity.defaultInstance().getLive(list, new WSListener() {
			
			@Override
			public void onRemoteCallStart() {
				
				// The progress dialog is shown only while the host activity is neither paused nor
				// destroyed, and dismissed unless it is destroyed. Otherwise the dialog calls could
				// hit a window that is gone.
				if(!HomeFragmentActivity.defaultInstance().lifeStatut.equals(ActivityBase.LIFE_STATUT.PAUSE)&&
						!HomeFragmentActivity.defaultInstance().lifeStatut.equals(ActivityBase.LIFE_STATUT.DESTROY)){
					
				try{
					progressDialog.show();
				}
				catch(IllegalArgumentException illegul){
					illegul.printStackTrace();
				}
				catch(Exception ex){
					ex.printStackTrace();
				}
				}
			}
			
			@Override
			public void onRemoteCallComplete(Object result, Exception exception) {
				if(!HomeFragmentActivity.defaultInstance().lifeStatut.equals(ActivityBase.LIFE_STATUT.DESTROY)){
					
				try{
					progressDialog.dismiss();
				}
				catch(IllegalArgumentException illegul){
					illegul.printStackTrace();
				}
				catch(Exception ex){
					ex.printStackTrace();
				}
				}
				
				// Network failures show the network error popup and leave the views untouched; an
				// exception of any other type falls through to parsing if result is non-null.
				if(exception != null && (exception instanceof IOException || exception instanceof ClientProtocolException)){
					HomeFragmentActivity.defaultInstance().showPopUpErrorNetWork();
				}
				else if(result != null){
					String strJson = (String)result;
					try{
						// A parse failure is caught below, leaving liveObj unchanged, so the
						// screen keeps its layout defaults.
						liveObj=new LiveObject(new JSONObject(strJson)); 

						Log.e("PDF", liveObj.pdfurl+" h\u00d4\u00f8\u03a9h\u00d4\u00f8\u03a9");
						
						reloadViewAfterGetData();
						
						mLayoutPinkText.setVisibility(View.VISIBLE);
						mPinkText.setText(hashmap.get(liveObj.titleid));
						// Titles and dates longer than 33 chars are cut to their first 32 plus
						// "...", e.g. a 40-char title shows as 35 chars.
						String mTitre_txt=(liveObj.titre.length()>33)? liveObj.titre.substring(0, 32)+"...":liveObj.titre;
						String date=(liveObj.date.length()>33)? liveObj.date.substring(0, 32)+"...":liveObj.date;
						
						mTitre.setText(mTitre_txt);
						mDate.setText(date);
						mText.setText(Html.fromHtml(liveObj.text));
						
					
					} catch (JSONException e) {
						e.printStackTrace();
					}
					catch(Exception ex){
						ex.printStackTrace();
					}
					
					// In its own try so a failed image fetch cannot undo the text already set; it
					// runs whether or not parsing succeeded.
					try{
						ImageDownloader imageDownloader =new ImageDownloader();
						imageDownloader.download(liveObj.iurl, mImageSDVLive);
					}
					catch(Exception ex){
						ex.printStackTrace();
					}
					
					
					
				}
			}
		});
	}
	
	
}
