/*
 * Shows one news item in a fragment: it reads the "newsId" argument, asks the host
 * HomeFragmentActivity for that item's details, and on success parses the JSON reply into a
 * NewsObject and fills the inflated layout. The news field stays null until that reply has been
 * parsed, so the share methods check it before use. The share button opens a popup whose Twitter
 * and LinkedIn buttons load a share URL in the host's web view fragment, and whose mail button
 * starts a send chooser; each button then closes the popup.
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
import android.widget.TextView;

import com.zendenia.africa.async.WSListener;
import com.zendenia.africa.bean.NewsObject;
import com.zendenia.africa.extendsview.DialogSdv;
import com.zendenia.africa.extendsview.ProgressDialogSdv;
import com.zendenia.africa.utils.LogSdv;
import com.zendenia.africa.utils.TinyUrlAsync;
import com.zendenia.africa.utils.Utils;
import com.zendenia.africa.utils.WSDowloadImage;
import com.zendenia.africa.v2.HomeFragmentActivity;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityNewsDetail extends Fragment{
    
    /**
     * Compared with news.getPictoId() in setContentview to pick the pictogram drawable.
     */
    public static final int PICTO_BREAKING_NEWS = 1;
    public static final int PICTO_GENERIQUE_NEWS = 2;
    
    /**
     * Inflated once in onCreateView; setContentview looks up every child view from it, so it must
     * exist before the reply arrives.
     */
    View newsView;
    ImageView imageNews;
    /**
     * Stays "" when the fragment has no arguments, and the request is then sent with an empty id.
     */
    String idNews = "";
    private NewsObject news;
    /**
     * Rebuilt by each Twitter or LinkedIn share and handed to the host as the web view fragment's
     * arguments under the key "url".
     */
    Bundle args;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        newsView = inflater.inflate(R.layout.layout_news_detail, container, false);
        Bundle extras = getArguments();
        if (extras != null){
            idNews = extras.getString("newsId");
        }
        // The request runs asynchronously, so the returned view is still empty until
        // onRemoteCallComplete calls setContentview.
        getNewsDetails();
        return newsView;
    }
    
    /**
     * Called only after news has been parsed; text fields with a null value are set to "".
     */
    private void  setContentview(){
        
        imageNews = (ImageView) newsView.findViewById(R.id.idImageViewNews);
        WSDowloadImage.getSingleton().download(news.getIurl(), imageNews, 0, null, null);
        
        ImageView imageNewsPicto = (ImageView) newsView.findViewById(R.id.idImageViewNewsPicto);
        switch (news.getPictoId()) {
        
            case ActivityNewsDetail.PICTO_BREAKING_NEWS:
                imageNewsPicto.setBackgroundResource(R.drawable.drawable_news_btn_voir_grey);
                break;
            case ActivityNewsDetail.PICTO_GENERIQUE_NEWS:
                imageNewsPicto.setBackgroundResource(R.drawable.drawable_news_btn_voir_blue);
                break;
            // Any other id leaves the pictogram's background as the layout defines it.
            default:
                break;
        }

        TextView titre = (TextView) newsView.findViewById(R.id.idTextViewNewsTitre);
        if (news.getTitre() == null) {
            titre.setText("");
        } else {
            // Titles over 61 characters are cut to 60 plus "...": a 70-character title shows 63
            // characters, while a 61-character title is shown whole.
            titre.setText(news.getTitre().length() > 61 ? news.getTitre().substring(0, 60) + "..." : news.getTitre());
        }

        TextView date = (TextView) newsView.findViewById(R.id.idTextViewNewsDate);
        if (news.getDate() == null) {
            date.setText("");
        } else {
            // Same rule with a 22-character cut: a 30-character date shows 22 characters plus
            // "...".
            date.setText(news.getDate().length() > 23 ? news.getDate().substring(0, 22) + "..." : news.getDate());
        }

        TextView text = (TextView) newsView.findViewById(R.id.idTextViewNewsText);
        if (news.getText() == null) {
            text.setText("");
        } else {
        	// The body is HTML, so it is rendered with its markup instead of shown as raw tags.
        	text.setText(Html.fromHtml(news.getText()));
        }
        
        Button newsPartager = (Button) newsView.findViewById(R.id.idButtonNewsPartager);
        newsPartager.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final DialogSdv dialog = new DialogSdv(getActivity());
				dialog.setContentView(R.layout.layout_sdvlive_popup);
				dialog.show();
				// The slide animation is applied through the window attributes after show(), once
				// the dialog has a window.
				WindowManager.LayoutParams params_ = dialog.getWindow().getAttributes();
				params_.windowAnimations = R.style.DialogSlideAnim;
				dialog.getWindow().setAttributes((android.view.WindowManager.LayoutParams) params_);
				// On tablets the popup sits bottom-left with a height of a quarter of the screen
				// width, e.g. 300 px on a 1200 px wide screen; on phones the popup layout is made
				// as tall as the screen is wide.
				if(HomeFragmentActivity.isTablet(getActivity())){
					WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
					params.gravity = Gravity.BOTTOM | Gravity.LEFT;
					params.height = Utils.getDisplayMetrics(getActivity()).widthPixels /4;
					dialog.getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
				}else {
					int screenWidth = Utils.getDisplayMetrics(getActivity()).widthPixels;
					LinearLayout dialogLayout = (LinearLayout) dialog.findViewById(R.id.idLayoutSDVLivePopup);
					dialogLayout.getLayoutParams().height = screenWidth;
				}
				

				ImageButton closeBtn = (ImageButton) dialog.findViewById(R.id.idImageButtonClose);
				closeBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				
				ImageButton twitterBtn = (ImageButton) dialog.findViewById(R.id.idImageButtonTwitter);
				twitterBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						goToTwiter();
						dialog.dismiss();
					}
				});
				
				ImageButton linkedinBtn = (ImageButton) dialog.findViewById(R.id.idImageButtonLinkedin);
				linkedinBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						goToLinkdn();
						dialog.dismiss();
					}
				});

				ImageButton mailBtn = (ImageButton) dialog.findViewById(R.id.idImageButtonMail);
				mailBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						goToMail();
						dialog.dismiss();
					}
				});
			}
		});
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    void goToMail(){
    	if(news!=null){
        	LogSdv.i("ActivityNews" , "titre "+news.getTitre() + " url "+news.getIurl());
        	// Html.fromHtml turns the "<br/>" into a line break, so the mail body is the title,
        	// then the article URL on its own line.
        	String strCorps = news.getTitre()+"<br/> "+news.getaUrl();
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.setType("text/html");
			// The recipient list holds one empty string, leaving the address for the user to fill
			// in.
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{""});
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.news_mail_object));
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(strCorps));
			startActivity(Intent.createChooser(emailIntent, getString(R.string.mail_title_chooser)));
        }
    }
    
    void goToTwiter(){
    	if(news!=null){
        	LogSdv.i("ActivityNews" , "titre "+news.getTitre() + " url "+news.getaUrl());
        	// The article URL is shortened first; the tweet is built only in complete(), once the
        	// short URL is known.
        	TinyUrlAsync tinyAsyc =  new TinyUrlAsync();
        	final ProgressDialogSdv progressDialog = new ProgressDialogSdv(getActivity());
    		tinyAsyc.setTinyListner(new TinyUrlAsync.TinyListener() {
            	@Override
            	public void start() {
            		try {
    					progressDialog.show();
    				} catch (Exception e) {
    					e.printStackTrace();
    				}
            	}
    			@Override
    			public void complete(Object result) {
    				try {
    					progressDialog.dismiss();
    				} catch (Exception e) {
    					e.printStackTrace();
    				}
    				String titre = news.getTitre() == null ? "" : news.getTitre();
    				String siteurl = news.getaUrl();
    				String tiniUrl =  (String) result;
    				Log.i("ActivityNewsDetail", "tinyUrl "+siteurl+" - "+tiniUrl);
    				// An empty short URL keeps the full article URL and skips the length check.
    				if(!tiniUrl.equals("")){
    					siteurl = tiniUrl;
    					
    					int tailleTitre = titre.length();
        				int tailleSiteUrl = siteurl.length();
        				// Keeps title plus short URL within 140 characters: with a 20-character
        				// URL and a 130-character title (150 in total), the title is cut to
        				// 140-20-4 = 116 characters plus "...", i.e. 119, giving 139 together with
        				// the URL.
        				if (tailleSiteUrl + tailleTitre > 140) {
        					titre = titre.substring(0, 140 - tailleSiteUrl - 4);
        					titre = titre + "...";
        				}
    				}
    				
    				args = new Bundle();
    				// The one-argument URLEncoder.encode uses the platform default charset; title
    				// and URL go in as query parameters of the share page.
    				args.putString("url", "http://twitter.com/share?url="+URLEncoder.encode(siteurl)+"&text="+URLEncoder.encode(titre));
    				HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.WEBVIEW, args);
    			}
             });
    		tinyAsyc.execute(news.getaUrl());
        }
    }
    
    void goToLinkdn(){
    	if(news!=null){
        	LogSdv.i("ActivityNews", "titre "+news.getTitre() + " url "+news.getIurl());
        	String str = news.getTitre() == null ? "" : news.getTitre();
        	// The raw text, HTML included, is sent as the LinkedIn summary after URL encoding.
        	String summary = news.getText() == null ? "" : news.getText();
        	// This uses getaUrl(), the same article URL as the mail and Twitter shares.
        	String url = news.getaUrl();
        	
        	args = new Bundle();
			args.putString("url", "http://www.linkedin.com/shareArticle?mini=true&title="+URLEncoder.encode(str)+"&summary="+URLEncoder.encode(summary)+"&url="+URLEncoder.encode(url));
			HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.WEBVIEW, args);
        }    	
    }

    private void getNewsDetails() {
    	final ProgressDialogSdv progressDialog = new ProgressDialogSdv(getActivity());

		WSListener wsListener = new WSListener() {
			@Override
			public void onRemoteCallStart() {
				// The progress dialog is only shown while the host activity is neither paused nor
				// destroyed, and show errors are caught so a lifecycle change cannot crash the
				// request.
				if(!HomeFragmentActivity.defaultInstance().lifeStatut.equals(ActivityBase.LIFE_STATUT.PAUSE) && !HomeFragmentActivity.defaultInstance().lifeStatut.equals(ActivityBase.LIFE_STATUT.DESTROY)){
						try {
						progressDialog.show();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@SuppressWarnings("deprecation")
			@Override
			public void onRemoteCallComplete(Object obj, Exception exceptionNetwork) {
				// Same lifecycle guard as in onRemoteCallStart, so dismiss runs only while the
				// host activity is neither paused nor destroyed.
				if(!HomeFragmentActivity.defaultInstance().lifeStatut.equals(ActivityBase.LIFE_STATUT.PAUSE) && !HomeFragmentActivity.defaultInstance().lifeStatut.equals(ActivityBase.LIFE_STATUT.DESTROY)){
					try {
						progressDialog.dismiss();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// Only IO and protocol failures trigger the network error popup; any other
				// exception falls through, and the reply is still parsed if obj is non-null.
				if (exceptionNetwork != null && (exceptionNetwork instanceof IOException || exceptionNetwork instanceof ClientProtocolException)) {
					HomeFragmentActivity.defaultInstance().showPopUpErrorNetWork();
				} else if (obj != null) {
					String json = (String) obj;
					LogSdv.d("JSON NEWS ", json);
					try {
						// The parse and setContentview share one try, so bad JSON or a missing
						// view leaves the layout unfilled and news possibly unset.
						news = new NewsObject(new JSONObject(json));
						setContentview();
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};

		// The detail request carries a single "id" parameter; the host activity performs the call
		// and reports back through wsListener.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("id", idNews));
		HomeFragmentActivity.defaultInstance().getNewsDetail(list, wsListener);
    }
}
