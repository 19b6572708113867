/*
 * Shows a scrollable list of news items fetched from a web service. onCreateView inflates the
 * layout and calls getNewsData, which asks the host activity for news, parses the JSON string
 * reply into a list and then calls setContentView. That method branches on screen type: on phones
 * constructList inflates one row per item; on tablets the items are first grouped into cells of up
 * to three, and constructListTablette fills each cell's slots through setContent. Tapping a filled
 * row or slot opens ActivityNewsDetail with that item's article id. The display is rebuilt only
 * after a reply parses successfully.
 */
package com.zendenia.africa;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zendenia.africa.async.WSListener;
import com.zendenia.africa.bean.NewsObject;
import com.zendenia.africa.bean.news.AllNews;
import com.zendenia.africa.extendsview.ImageViewRecyclable;
import com.zendenia.africa.extendsview.ProgressDialogSdv;
import com.zendenia.africa.utils.WSDowloadImage;
import com.zendenia.africa.v2.HomeFragmentActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityNews extends Fragment{

	private LinearLayout mLinearLayoutScrollView;
	private ScrollView mScrollViewNews;
	/**
	 * Filled only on tablets, by setContentView; the last cell holds fewer than three items when
	 * the count is not a multiple of three.
	 */
	private ArrayList<ArrayList<NewsObject>> mArrayListNewsTablette; //Liste des news pour tablette. Chaque arrayList correspond à une cellule. Chaque cellule a 3 news (défini ultérieurement dans le code)
	/**
	 * Replaced by the list parsed from the web service reply and read by both the phone and the
	 * tablet layouts.
	 */
	private ArrayList<NewsObject>mArrayListNews;
	/**
	 * Compared against getPictoId to choose colors and backgrounds; any other value leaves the
	 * inflated layout's defaults.
	 */
	public static final int PICTO_BREAKING_NEWS = 1;
	public static final int PICTO_GENERIQUE_NEWS = 2;
	/**
	 * Root view kept from onCreateView; the build methods look up the scroll view and its
	 * container inside it, so they can only run after inflation.
	 */
	View newsView;	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);	
		mArrayListNews = new ArrayList<NewsObject>();
		mArrayListNewsTablette = new ArrayList<ArrayList<NewsObject>>();
		newsView = inflater.inflate(R.layout.layout_news, container, false);
		
		HomeFragmentActivity.defaultInstance().mPreferenceParameter.getValue("PREFERENCE_SCREEN");
		
		//Récupération de la liste de news
		getNewsData();
		
		return newsView;	
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Registers this screen as the current one with the shared application object each time it
		// comes to the front.
		HomeFragmentActivity.defaultInstance().applicationSdv.setCurrentActivityId("8_1");
		
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		// mScrollViewNews is only assigned once news has been displayed, so it can still be null
		// here if no reply was shown.
		HomeFragmentActivity.defaultInstance().unbindDrawables(mScrollViewNews);
		System.gc();
	}
	


	/**Obtenir les informations sur les news depuis le WS*/
	private void getNewsData(){
		final ProgressDialogSdv progressDialog = new ProgressDialogSdv(getActivity());
		final List<NameValuePair> list = new ArrayList<NameValuePair>();
		
		// Resetting both lists means each fetch starts empty; setContentView appends tablet cells,
		// so without this reset a repeated fetch would accumulate cells.
		mArrayListNews = new ArrayList<NewsObject>();
		mArrayListNewsTablette = new ArrayList<ArrayList<NewsObject>>();
		
		// The request carries an empty parameter list; the listener callbacks drive the progress
		// dialog and the display.
		HomeFragmentActivity.defaultInstance().getNews(list, new WSListener() {
			
			@Override
			public void onRemoteCallStart() {
				// Without braces, this condition guards only the try; any exception from show is
				// printed and ignored.
				if(!HomeFragmentActivity.defaultInstance().lifeStatut.equals(ActivityBase.LIFE_STATUT.PAUSE) && !HomeFragmentActivity.defaultInstance().lifeStatut.equals(ActivityBase.LIFE_STATUT.DESTROY))
			
					try {
						progressDialog.show();
				    } catch (IllegalArgumentException e){
				        e.printStackTrace();
				    }catch (Exception e){
				        	e.printStackTrace();
				    }	

			}
			
			@Override
			public void onRemoteCallComplete(Object result, Exception exceptionNetwork) {
				// As in onRemoteCallStart, only the dismissal is guarded; the error and result
				// handling below run whatever the lifecycle state.
				if(!HomeFragmentActivity.defaultInstance().lifeStatut.equals(ActivityBase.LIFE_STATUT.PAUSE) && !HomeFragmentActivity.defaultInstance().lifeStatut.equals(ActivityBase.LIFE_STATUT.DESTROY))
					
					try {
						progressDialog.dismiss();
				    } catch (IllegalArgumentException e){
				        e.printStackTrace();
				    }catch (Exception e){
				        	e.printStackTrace();
				    }
				
				// Only IO or protocol failures show the network popup; any other exception falls
				// through to the else branch, where the result is still parsed if it is not null.
				if(exceptionNetwork!=null && (exceptionNetwork instanceof IOException || exceptionNetwork instanceof ClientProtocolException)){
					HomeFragmentActivity.defaultInstance().showPopUpErrorNetWork();
				}
				else{
					if(result!=null){
						// The cast is made before the try, so only the parse and display steps
						// below have their exceptions caught and printed.
						String mStrResult = (String) result;
						try {
								JSONObject jObj = new JSONObject(mStrResult);
								AllNews allNews = new AllNews(jObj);
								mArrayListNews = allNews.getListNews();
								// Reached only after a successful parse; a parse failure leaves
								// the screen as it was.
								setContentView();
							} catch (JSONException e) {
								e.printStackTrace();
							} catch(Exception e){
								e.printStackTrace();
							}
					}
				}
				
			}
		});

	}
	
	

	/**Conditionne l'affichage de news en fonction : de la présence de news, de la taille de l'écran*/
	private void setContentView() {
		if(HomeFragmentActivity.isTablet(getActivity())) { /* TABLETTE */
			// Number of cells, rounded up: 7 items gives ceil(7/3f) = ceil(2.33) = 3 cells holding
			// 3, 3 and 1 items. An empty list gives 0 cells.
			int taille = (int) Math.ceil(mArrayListNews.size()/3f);
			int k=0;
			for(int i=0;i<taille;i++){
				ArrayList<NewsObject> triNews = new ArrayList<NewsObject>();
				int j=0;
				// k runs across all cells while j resets for each cell, so the loop stops at the
				// end of the list and the final cell can be short.
				while(j < 3 && k < mArrayListNews.size()){
					triNews.add(mArrayListNews.get(k));
					k++;
					j++;
				}
				mArrayListNewsTablette.add(triNews);
			}
			mLinearLayoutScrollView = (LinearLayout) newsView.findViewById(R.id.scrollViewNewsLinearLayout);
	    	mScrollViewNews = (ScrollView) newsView.findViewById(R.id.scrollViewNews);
	    	

	    	if(mArrayListNewsTablette != null) {
	    		constructListTablette();
	    	}
		}
		else { /* TELEPHONE */
			mLinearLayoutScrollView = (LinearLayout) newsView.findViewById(R.id.scrollViewNewsLinearLayout);
	    	mScrollViewNews = (ScrollView) newsView.findViewById(R.id.scrollViewNews);
	    	
			
	    	if(mArrayListNews != null) {
	    		constructList();
	    	}
		}
	}

	/**Construction de la vue News dans une liste pour les téléphones*/
	void constructList(){

		// Clearing first keeps a rebuild from appending duplicate rows.
		if(mLinearLayoutScrollView!=null){
			mLinearLayoutScrollView.removeAllViews();
		}
		
		int length = mArrayListNews.size();
		for(int i= 0;i<length;i++){
			ProgressDialogSdv progressDialog = new ProgressDialogSdv(getActivity());

			final NewsObject news = mArrayListNews.get(i);
			View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.listview_news, null);
			
			//Téléphone
			ImageView imageNews = (ImageView) convertView.findViewById(R.id.idImageViewNews);
			// Image loading is handed to the shared downloader singleton, with this row's
			// ImageView as the target.
			WSDowloadImage.getSingleton().download(news.getIurl(), imageNews, 0, null, null);
			if(mLinearLayoutScrollView!=null){
				mLinearLayoutScrollView.addView(convertView);
			}
			
			

			final RelativeLayout layoutNews = (RelativeLayout) convertView.findViewById(R.id.idLayoutListViewNews);
			// The listener captures this iteration's final news, so each row opens its own article
			// under the "newsId" extra.
			layoutNews.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),ActivityNewsDetail.class);
					intent.putExtra("newsId", news.getIdArticle());
					ActivityNews.this.startActivity(intent);
					
					HomeFragmentActivity.defaultInstance().animationRightToLeft();
				}
			});
			
			ImageView imageNewsPicto = (ImageView) convertView.findViewById(R.id.idImageViewNewsPicto);
			ImageView imageNewsChevron = (ImageView) convertView.findViewById(R.id.idImageViewNewsChevron);
			TextView titre = (TextView) convertView.findViewById(R.id.idTextViewNewsTitre);
			// Titles longer than 61 characters are cut to the first 60 plus "...": a 70-character
			// title becomes 63 characters. A 61-character title is kept whole.
			titre.setText((news.getTitre().length()>61)?(news.getTitre().substring(0, 60)+"..."):news.getTitre());
			
			TextView date = (TextView) convertView.findViewById(R.id.idTextViewNewsDate);
			// Dates longer than 23 characters are cut to 22 plus "..."; a 23-character date stays
			// unchanged.
			date.setText((news.getDate().length()>23)?(news.getDate().substring(0, 22)+"..."):news.getDate());

			TextView text = (TextView) convertView.findViewById(R.id.idTextViewNewsText);
			// The body is parsed as HTML, so its markup renders as styled text rather than raw
			// tags.
			text.setText(Html.fromHtml(news.getText()));
			
			/*On attribue les background en fonction de la nature de l'article dans le json (type)*/
			switch (news.getPictoId()) {
			//Si Breaking News
			case PICTO_BREAKING_NEWS:
				// Breaking news rows get white text on a red cell with grey icons.
				titre.setTextColor(Color.WHITE);
				date.setTextColor(Color.WHITE);
				text.setTextColor(Color.WHITE);
				layoutNews.setBackgroundResource(R.drawable.drawable_news_img_cell_red);
				imageNewsPicto.setBackgroundResource(R.drawable.drawable_news_btn_voir_grey);
				imageNewsChevron.setBackgroundResource(R.drawable.drawable_chevron_right_grey);
				
				break;
			//Si POST
			case PICTO_GENERIQUE_NEWS:
				// Generic rows get dark grey text on a white cell with blue icons.
				titre.setTextColor(Color.DKGRAY);
				date.setTextColor(Color.DKGRAY);
				text.setTextColor(Color.DKGRAY);
				layoutNews.setBackgroundResource(R.drawable.drawable_news_img_cell_white);
				imageNewsPicto.setBackgroundResource(R.drawable.drawable_news_btn_voir_blue);
				imageNewsChevron.setBackgroundResource(R.drawable.drawable_chevron_right_blue);
				break;
			default:
				break;
			}
			
		}
	}

	/**Construction de la vue News dans une liste pour les tablettes (3 news par lignes)*/
	void constructListTablette(){

		if(mLinearLayoutScrollView!=null){
			// Removes the previous cells before rebuilding, so repeated calls do not stack cells.
			mLinearLayoutScrollView.removeAllViewsInLayout();
		}
		
		int length = mArrayListNewsTablette.size();
		for(int i= 0;i<length;i++){

			final ArrayList<NewsObject> listNews = mArrayListNewsTablette.get(i);
			View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.listview_news, null);
			// Each cell inflates listview_news, which here provides three numbered slots found by
			// the ids passed to setContent.
			mLinearLayoutScrollView.addView(convertView);
			
			// Slot 0 is always filled because every cell has at least one item; slots 1 and 2 are
			// filled only when the cell has that many items, so a short last cell keeps those
			// slots as inflated.
			for(int j=0; j<3; j++) {
				switch (j) {
				case 0:
					setContent(listNews.get(j),convertView,R.id.idLayoutListView1,R.id.idLayoutNewsImage1,R.id.idImageViewNews1,R.id.idImageViewNewsPicto1,R.id.idTextViewNewsTitre1,R.id.idTextViewNewsDate1,R.id.idTextViewNewsText1);
					break;

				case 1:
					if(listNews.size()>1) {
						setContent(listNews.get(j),convertView,R.id.idLayoutListView2,R.id.idLayoutNewsImage2,R.id.idImageViewNews2, R.id.idImageViewNewsPicto2, R.id.idTextViewNewsTitre2, R.id.idTextViewNewsDate2, R.id.idTextViewNewsText2);
					}
					break;
					
				case 2:
					if(listNews.size()>2) {
						setContent(listNews.get(j),convertView,R.id.idLayoutListView3,R.id.idLayoutNewsImage3,R.id.idImageViewNews3, R.id.idImageViewNewsPicto3, R.id.idTextViewNewsTitre3, R.id.idTextViewNewsDate3, R.id.idTextViewNewsText3);
					}
					break;
					
				default:
					break;
				}
			}
		}
	}

	/**
	 * Remplit une cellule de news pour tablette.
	 * @param news : nouvelle à afficher
	 */
	public void setContent(final NewsObject news, View convertView, int idLayoutListViewNews, int idLayoutNewsImage, int idImageViewNews, int idImageViewNewsPicto, int idTextViewNewsTitre, int idTextViewNewsDate, int idTextViewNewsText) {
		//Bouton de surbrillance
		RelativeLayout layoutNews = (RelativeLayout) convertView.findViewById(idLayoutListViewNews);
		layoutNews.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),ActivityNewsDetail.class);
				intent.putExtra("newsId", news.getIdArticle());
				ActivityNews.this.startActivity(intent);
				
				HomeFragmentActivity.defaultInstance().animationRightToLeft();
			}
		});
		
		//Image
		RelativeLayout layoutNewsImage = (RelativeLayout) convertView.findViewById(idLayoutNewsImage);
		// The photo border is applied to the image frame of every filled slot, whatever the news
		// type.
		layoutNewsImage.setBackgroundResource(R.drawable.drawable_news_img_border_photo);
		ImageViewRecyclable imageNews = (ImageViewRecyclable) convertView.findViewById(idImageViewNews);
		WSDowloadImage.getSingleton().download(news.getIurl(), imageNews, 0, null, null);

		
		//Picto
		ImageView imageNewsPicto = (ImageView) convertView.findViewById(idImageViewNewsPicto);
		// On tablets only the icon and cell background depend on the type; text colors stay as in
		// the layout.
		switch (news.getPictoId()) {
		//Si Breaking News
		case PICTO_BREAKING_NEWS:
			imageNewsPicto.setBackgroundResource(R.drawable.drawable_news_btn_voir_grey);
			layoutNews.setBackgroundResource(R.drawable.drawable_news_img_cell_red);
			break;
		//Si POST
		case PICTO_GENERIQUE_NEWS:
			imageNewsPicto.setBackgroundResource(R.drawable.drawable_news_btn_voir_blue);
			layoutNews.setBackgroundResource(R.drawable.drawable_news_img_cell_white);
			break;
		default:
			break;
		}
		// The icon also opens the article, but without the slide animation that the cell's own
		// listener runs.
		imageNewsPicto.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),ActivityNewsDetail.class);
				intent.putExtra("newsId", news.getIdArticle());
				ActivityNews.this.startActivity(intent);
			}
		});
		
		//Titre
		TextView titre = (TextView) convertView.findViewById(idTextViewNewsTitre);
		// Same truncation rule as phone rows: over 61 characters becomes the first 60 plus "...".
		titre.setText((news.getTitre().length()>61)?(news.getTitre().substring(0, 60)+"..."):news.getTitre());
		
		//Date
		TextView date = (TextView) convertView.findViewById(idTextViewNewsDate);
		date.setText((news.getDate().length()>23)?(news.getDate().substring(0, 22)+"..."):news.getDate());

		//Texte
		TextView text = (TextView) convertView.findViewById(idTextViewNewsText);
		text.setText(Html.fromHtml(news.getText()));

	}
}
