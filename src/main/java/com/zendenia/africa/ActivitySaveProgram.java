/*
 * Shows a "save program" screen whose image, two HTML texts and two buttons come from a web
 * service response. On first creation onCreateView inflates the layout, caches the root view and
 * widget fields, starts the request through HomeFragmentActivity.getSaveProg and sends tracking
 * tags. Later calls reuse the cached view instead of inflating again. When the request completes,
 * the JSON becomes mSaveProg, the image and text fields are filled, and reloadViewAfterGetData
 * then installs the button listeners. onDestroy recycles the bitmaps held by both image views.
 */
package com.zendenia.africa;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendenia.africa.async.WSListener;
import com.zendenia.africa.bean.saveprog.SaveProgObject;
import com.zendenia.africa.extendsview.ProgressDialogSdv;
import com.zendenia.africa.utils.WSDowloadImage;
import com.zendenia.africa.v2.HomeFragmentActivity;

import java.io.IOException;
import java.net.URLEncoder;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activité correspondant à la Sauver le programme
 */

public class ActivitySaveProgram extends Fragment {

	/**
	 * Stays null until a response parses; both click listeners read it, so they are only installed
	 * once it is set.
	 */
	private SaveProgObject mSaveProg = null;

	private ImageView mBackground = null;
	private ImageView mImageViewSaveProgramLogo= null;
	
	private TextView  mText1 = null;
	private TextView  mText2 = null;


	private Button mEnSavoirPlusBtn = null;
    private Button mTelechargerPdf = null;
    
    /**
     * Kept across onCreateView calls so each fragment instance inflates the layout and calls the
     * service only once.
     */
    View saveProgramView;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    	super.onCreateView(inflater, container, savedInstanceState);

    	//Utilisation du fragment existant
    	if(saveProgramView != null){
    		// A view can have only one parent. The reused view must be detached from its previous
    		// container before being returned, or adding it again throws IllegalStateException.
    		// A view already removed (back from "Learn more") has no parent.
    		ViewGroup parent = (ViewGroup) saveProgramView.getParent();
    		if (parent != null)
    			parent.removeView(saveProgramView);
    	}else{
    	
	    	// attachToRoot is false because the framework adds the returned view to the container
	    	// itself.
	    	saveProgramView  = inflater.inflate(R.layout.layout_save_program, container, false);

	    	mBackground = (ImageView)saveProgramView.findViewById(R.id.idImageViewSaveProgramPhoto);
	    	mImageViewSaveProgramLogo = (ImageView)saveProgramView.findViewById(R.id.idImageViewSaveProgramLogo);
	    	mText1 = (TextView)saveProgramView.findViewById(R.id.idTextViewSaveProgramText1);
	    	mText2 = (TextView)saveProgramView.findViewById(R.id.idTextViewSaveProgramText2);    
	    	mEnSavoirPlusBtn = (Button)saveProgramView.findViewById(R.id.idButtonSaveProgramEnSavoirPlus); 
	    	mTelechargerPdf = (Button)saveProgramView.findViewById(R.id.idButtonSaveProgramPdf); 	        
	
	        
	        // Runs after the widget fields are assigned, because its callback writes into them.
	        getSaveProgramme();   
	      
	     	//Taggage Tracking Transverse   	       
	        HomeFragmentActivity.defaultInstance().taggageSdv.tagUser("7_1");       
	        HomeFragmentActivity.defaultInstance().taggageSdv.tagLanguage(HomeFragmentActivity.defaultInstance().mPreferenceParameter.getValue("PREFERENCE_LANGUE"), "7_1");    
	        	
		        // Only runs on first inflation; onResume shows the button again when the cached
		        // view is reused.
		        HomeFragmentActivity.defaultInstance().homeButton.setVisibility(View.VISIBLE);
    		
    	}
        
    	return saveProgramView;
    }

    @Override
    public void onResume() {
      
      super.onResume();
      
      HomeFragmentActivity.defaultInstance().homeButton.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void onDestroy() {
    
        super.onDestroy();
		try {
		    // A null drawable fails the instanceof test and is skipped; if the view was never
		    // inflated, the resulting exception is caught and printed.
		    Drawable drawable = mBackground.getDrawable();
			if(drawable instanceof BitmapDrawable) {
			    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
			    Bitmap bitmap = bitmapDrawable.getBitmap();
			    // After recycle the bitmap's pixels are released and it must not be drawn again.
			    bitmap.recycle();
			}
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        try {
		    Drawable drawable = mImageViewSaveProgramLogo.getDrawable();
			if(drawable instanceof BitmapDrawable) {
			    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
			    Bitmap bitmap = bitmapDrawable.getBitmap();
			    bitmap.recycle();
			}
        } catch (Exception e) {
            e.printStackTrace();
        }        
        
        System.gc();
    } 
   

	//-----------------------------------------------------------------------------------//
	// Affichage de la vue après récuperation des documents                              //
	//-----------------------------------------------------------------------------------//
	void  reloadViewAfterGetData() { 
		
		mEnSavoirPlusBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				
				// The URL passed to the web view is a fixed status prefix followed by curl
				// URL-encoded, so a curl of "a b" becomes "a+b".
				String currentUrl =  mSaveProg.curl;

				Bundle arguments = new Bundle();
				arguments.putString("url", "http://twitter.com/?status=" + URLEncoder.encode(currentUrl));

				if (mSaveProg!=null && !mSaveProg.curl.equals("") ) {
					currentUrl = mSaveProg.curl;
				}
				HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.WEBVIEW,arguments);
	        }
	    });
		
		mTelechargerPdf.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				
				String currentUrl =  mSaveProg.pdfurl;
				
				// A null or empty PDF URL shows the server error popup instead of starting an
				// intent.
				if ( mSaveProg.pdfurl == null || mSaveProg.pdfurl.equals("")) {
					
					HomeFragmentActivity.defaultInstance().setPopupMessage(getString(R.string.msg_erreur_serveur), false).show();
				}else{
					try {
						// ACTION_VIEW hands the URL to whichever installed app handles it; a
						// failure such as no matching app is caught and only printed.
						Intent intent = new Intent(android.content.Intent.ACTION_VIEW,Uri.parse((currentUrl)));
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} 
	        }
	    });		
	}  


	/**
	 * Shows a waiting dialog while the request runs, then fills the screen from the JSON result;
	 * nothing is retried on failure.
	 */
	void getSaveProgramme() {

		// Gestion du Dialog d'attente
		final ProgressDialogSdv pdSdv = new ProgressDialogSdv(getActivity());
		
		//Récupération du programme via le WS
		HomeFragmentActivity.defaultInstance().getSaveProg(new WSListener() {
			
			@Override
			public void onRemoteCallStart() {
			
				//Si l'utilisateur n'a pas quitté l'application,
				//affichage du Popup de d'attente
				if(!HomeFragmentActivity.defaultInstance().lifeStatut.equals(ActivityBase.LIFE_STATUT.PAUSE)
					&& !HomeFragmentActivity.defaultInstance().lifeStatut.equals(ActivityBase.LIFE_STATUT.DESTROY)) {	
					
					try {
						// Lancement du Popup de d'attente
						pdSdv.show();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onRemoteCallComplete(Object result, Exception exceptionNetwork) {
				//Si l'utilisateur n'a pas quitté l'application,
				//arrêt du Popup d'attente
				if(!HomeFragmentActivity.defaultInstance().lifeStatut.equals(ActivityBase.LIFE_STATUT.PAUSE)
					&& !HomeFragmentActivity.defaultInstance().lifeStatut.equals(ActivityBase.LIFE_STATUT.DESTROY)) {

					try {
						//Arrêt du Popup de d'attente
						pdSdv.dismiss();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
		    	
		    	//En cas d'erreur réseau, affichage de la popup d'erreur
				if(null != exceptionNetwork && (exceptionNetwork instanceof IOException 
						|| exceptionNetwork instanceof ClientProtocolException)) {
					HomeFragmentActivity.defaultInstance().showPopUpErrorNetWork();
			       
				} else if (result != null){
			    	//Récupération des données
					final String strJson  = (String)result;
					
			    	Log.i("SAVEPROGRAM", strJson);
					try {
		    			//Parsing des données
						JSONObject root = new JSONObject(strJson);
						// From here on the fields read by the click listeners exist.
						mSaveProg = new SaveProgObject(root);



						//Si une image et un texte sont défini, on affiche l'image en haut et le texte en dessous , Sinon un seul des 2 peut être visible
						if(mSaveProg.iurl != null && mSaveProg.iurl.trim().length() > 0 && mBackground!=null){

							try { 
								WSDowloadImage wsDl = WSDowloadImage.getSingleton();

								wsDl.download(mSaveProg.iurl ,mBackground, 0, null, null);
								mImageViewSaveProgramLogo.setVisibility(View.GONE);
							} catch (Exception e) {
								e.printStackTrace();
							}

							if(mSaveProg.text1==null||mSaveProg.text1.trim().length() <= 0){

								// Without text1, the image is followed by the default string
								// resource, rendered as HTML.
								mText1.setText(Html.fromHtml(getString(R.string.saveprogram_texte)));
							}

						}else if((mSaveProg.iurl == null || mSaveProg.iurl.trim().length() <= 0) &&(mSaveProg.text1==null || mSaveProg.text1.trim().length() <= 0)){
							if(mBackground!=null){

								mBackground.setBackgroundResource(R.drawable.drawable_saveprogram_img_photo_text);
								mImageViewSaveProgramLogo.setVisibility(View.GONE);
							}
						}





						// text1 is rendered as HTML. A null or blank value clears the field, unless the default text was set above.
						if(mSaveProg.text1 != null && mSaveProg.text1.trim().length() > 0){
							mText1.setText(Html.fromHtml(mSaveProg.text1));

						}else if(mSaveProg.iurl == null || mSaveProg.iurl.trim().length() <= 0 || mBackground==null){
							mText1.setText("");
						}

						// text2 has no default: a null or blank value always clears the field.
						if(mSaveProg.text2 != null && mSaveProg.text2.trim().length() > 0){
							mText2.setText(Html.fromHtml(mSaveProg.text2));

						}else{
							mText2.setText("");
						}

						// Reached only when parsing and view updates succeed; any exception before
						// it leaves both buttons without listeners.
						reloadViewAfterGetData();
						
					} catch (JSONException e) {
						e.printStackTrace();
		            } catch (Exception e) {
					
					}	    	   
			    	 
			    }
		    }
		});	
	}
}
