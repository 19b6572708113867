/*
 * Binds a list of NewsObject items to rows of the listview_news layout, each showing an image,
 * title, date and HTML-formatted text. getView inflates a row and builds its ViewHolder only when
 * no recycled view is given. Otherwise it reads the holder from the view's tag, and in both cases
 * it stores the holder back as the tag before returning. Tapping a row puts its news into
 * ApplicationSdv.newsObject and starts ActivityNewsDetail, so the news reaches the detail screen
 * through the application object rather than the Intent.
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
import com.squareup.picasso.Picasso;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class AdapterNewsListView extends BaseAdapter{

	private ArrayList<NewsObject> mArrayListNews;
    private LayoutInflater mInflater;
    private Context context;
    
    public class ViewHolder{
    	RelativeLayout layoutNews;
    	ImageView imageNews;
    	ImageView imageNewsPicto;
    	ImageView imageNewsChevron;
    	TextView titre;
    	TextView date;
    	TextView text;
    }
    
    public AdapterNewsListView(Context context_,ArrayList<NewsObject> arrayListNews)
    {
    	context = context_;
        mInflater = LayoutInflater.from(context);
        mArrayListNews=arrayListNews;
    }
	public int getCount() 
	{
		// A null list counts as empty, but getItem and getView still expect a non-null list.
		return mArrayListNews!=null ? mArrayListNews.size() : 0;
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
		final NewsObject news = mArrayListNews.get(idItem);
		ViewHolder holder;
		if(convertView==null){
			holder= new ViewHolder();
			convertView = mInflater.inflate(R.layout.listview_news, null);
			
			holder.layoutNews = (RelativeLayout) convertView.findViewById(R.id.idLayoutListViewNews);
			holder.imageNews = (ImageView) convertView.findViewById(R.id.idImageViewNews);
			holder.imageNewsPicto = (ImageView) convertView.findViewById(R.id.idImageViewNewsPicto);
			holder.imageNewsChevron = (ImageView) convertView.findViewById(R.id.idImageViewNewsChevron);
			holder.titre = (TextView) convertView.findViewById(R.id.idTextViewNewsTitre);
			holder.date = (TextView) convertView.findViewById(R.id.idTextViewNewsDate);
			holder.text = (TextView) convertView.findViewById(R.id.idTextViewNewsText);
			
		}else
		{
			// This works because every row this adapter returns had its holder set as the tag at
			// the end of getView.
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The listener is replaced on each bind, so a recycled row opens the news it now shows,
		// not the one it first held.
		holder.layoutNews.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				ApplicationSdv app = (ApplicationSdv) context.getApplicationContext();
		    	app.newsObject = news;
		    	
				final Intent activity = new Intent(context, ActivityNewsDetail.class);
		        
		        context.startActivity(activity);
			}
		});
		
		// Picto 1 gives a red cell with a grey button and chevron, and picto 2 a white cell with
		// blue ones. Any other value changes nothing, so a recycled row keeps the backgrounds of
		// its previous news.
		switch (news.getPictoId()) {
		case 1:
			holder.layoutNews.setBackgroundResource(R.drawable.drawable_news_img_cell_red);
			holder.imageNewsPicto.setBackgroundResource(R.drawable.drawable_news_btn_voir_grey);
			holder.imageNewsChevron.setBackgroundResource(R.drawable.drawable_chevron_right_grey);
			break;
		case 2:
			holder.layoutNews.setBackgroundResource(R.drawable.drawable_news_img_cell_white);
			holder.imageNewsPicto.setBackgroundResource(R.drawable.drawable_news_btn_voir_blue);
			holder.imageNewsChevron.setBackgroundResource(R.drawable.drawable_chevron_right_blue);
			break;
		default:
			break;
		}
		
		holder.titre.setText(news.getTitre());
		holder.date.setText(news.getDate());
		// Html.fromHtml renders the markup in the text instead of showing the raw tags.
		holder.text.setText(Html.fromHtml(news.getText()));
		
		// The image is fetched off the UI thread, as in the news list. A malformed address leaves
		// url null, and the row then shows no image.
		URL url = null;
		try {
			url = new URL(news.getIurl());
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		Picasso.with(context).load(url != null ? url.toString() : null).into(holder.imageNews);
		 
		convertView.setTag(holder);
		return convertView;
	}
	
}
