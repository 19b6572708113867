/*
 * Lays out news on a tablet in rows of up to three items, where each element of the outer list is
 * one row's group of news. getView inflates a fresh listview_news view for every row and calls
 * setContent once per filled slot, passing that slot's numbered view ids. setContent binds the
 * image, pictogram, title, date and text. It also makes both the cell and the pictogram open
 * ActivityNewsDetail after putting the news into ApplicationSdv.newsObject. Slots beyond the
 * group's size are left as the layout defines them.
 */
package com.zendenia.africa.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendenia.africa.ActivityNewsDetail;
import com.zendenia.africa.ApplicationSdv;
import com.zendenia.africa.R;
import com.zendenia.africa.bean.NewsObject;
import com.zendenia.africa.utils.WSDowloadImage;

import java.util.ArrayList;

public class AdapterNewsListViewTablette extends BaseAdapter{

	private ArrayList<ArrayList<NewsObject>> mArrayListNews;
    private LayoutInflater mInflater;
    private Context context;
    
    public AdapterNewsListViewTablette(Context context_,ArrayList<ArrayList<NewsObject>> arrayListNews)
    {
    	context = context_;
        mInflater = LayoutInflater.from(context_);
        mArrayListNews=arrayListNews;
    }
	public int getCount() 
	{
		// The outer list must be non-null, and each of its elements yields exactly one row.
		return mArrayListNews.size();
	}

	public Object getItem(int idItem) 
	{
		return mArrayListNews.get(idItem);
	}

	public long getItemId(int idItem) 
	{
		return idItem;
	}

	public View getView(int idItem, View convertView, ViewGroup parent) 
	{
		// convertView is ignored, so every call inflates and binds a new view.
		View twoLineListItem = mInflater.inflate(R.layout.listview_news, null);
		
		final ArrayList<NewsObject> listNews = mArrayListNews.get(idItem);
		
		// Slot 0 is filled unconditionally, so each group must hold at least one news or get(0)
		// throws IndexOutOfBoundsException. Slots 1 and 2 are guarded by size checks: a group of
		// two fills slots 0 and 1 and leaves slot 2 untouched.
		for (int i = 0 ; i < 3 ; i++) {
			switch (i) {
			case 0:
				setContent(listNews.get(i), twoLineListItem, R.id.idLayoutListView1, R.id.idLayoutNewsImage1, R.id.idImageViewNews1, R.id.idImageViewNewsPicto1, R.id.idTextViewNewsTitre1, R.id.idTextViewNewsDate1, R.id.idTextViewNewsText1);
				break;
			case 1:
				if (listNews.size() > 1){
					setContent(listNews.get(i), twoLineListItem, R.id.idLayoutListView2, R.id.idLayoutNewsImage2, R.id.idImageViewNews2, R.id.idImageViewNewsPicto2, R.id.idTextViewNewsTitre2, R.id.idTextViewNewsDate2, R.id.idTextViewNewsText2);
				}
				break;
			case 2:
				if (listNews.size() > 2){
					setContent(listNews.get(i), twoLineListItem, R.id.idLayoutListView3, R.id.idLayoutNewsImage3, R.id.idImageViewNews3, R.id.idImageViewNewsPicto3, R.id.idTextViewNewsTitre3, R.id.idTextViewNewsDate3, R.id.idTextViewNewsText3);
				}
				break;
			default:
				break;
			}
		}
		
		return twoLineListItem;
	}
	
	/**
	 * Binds one news to the views found by the given ids inside convertView. All the ids must
	 * belong to the same numbered slot, or one news would be spread over several cells.
	 */
	public void setContent(final NewsObject news, View convertView, int idLayoutListViewNews, int idLayoutNewsImage, int idImageViewNews, int idImageViewNewsPicto, int idTextViewNewsTitre, int idTextViewNewsDate, int idTextViewNewsText){
		
		RelativeLayout layoutNews = (RelativeLayout) convertView.findViewById(idLayoutListViewNews);
		layoutNews.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				ApplicationSdv app = (ApplicationSdv) context.getApplicationContext();
		    	app.newsObject = news;
		    	
				final Intent activity = new Intent(context, ActivityNewsDetail.class);
		        
		        context.startActivity(activity);
			}
		});
		
		RelativeLayout layoutNewsImage = (RelativeLayout) convertView.findViewById(idLayoutNewsImage);
		// The photo border is applied here, so it is set only on slots that hold a news.
		layoutNewsImage.setBackgroundResource(R.drawable.drawable_news_img_border_photo);
		
		ImageView imageNews = (ImageView) convertView.findViewById(idImageViewNews);
		WSDowloadImage.getSingleton().download(news.getIurl(), imageNews, 0, null,null);
		
		
		ImageView imageNewsPicto = (ImageView) convertView.findViewById(idImageViewNewsPicto);
		// Picto 1 pairs a grey button with a red cell, and picto 2 a blue button with a white
		// cell. Other values leave the layout's own backgrounds, since each view here is freshly
		// inflated.
		switch (news.getPictoId()) {
		case 1:
			imageNewsPicto.setBackgroundResource(R.drawable.drawable_news_btn_voir_grey);
			layoutNews.setBackgroundResource(R.drawable.drawable_news_img_cell_red);
			break;
		case 2:
			imageNewsPicto.setBackgroundResource(R.drawable.drawable_news_btn_voir_blue);
			layoutNews.setBackgroundResource(R.drawable.drawable_news_img_cell_white);
			break;
		default:
			break;
		}
		
		// The pictogram gets its own listener that does the same as the cell's, so a tap on either
		// opens the same detail screen.
		imageNewsPicto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				ApplicationSdv app = (ApplicationSdv) context.getApplicationContext();
		    	app.newsObject = news;
		    	
				final Intent activity = new Intent(context, ActivityNewsDetail.class);
		        
		        context.startActivity(activity);
			}
		});
		
		TextView titre = (TextView) convertView.findViewById(idTextViewNewsTitre);
		titre.setText(news.getTitre());
		
		TextView date = (TextView) convertView.findViewById(idTextViewNewsDate);
		date.setText(news.getDate());
		
		TextView text = (TextView) convertView.findViewById(idTextViewNewsText);
		text.setText(Html.fromHtml(news.getText()));
		
	}
	
}
