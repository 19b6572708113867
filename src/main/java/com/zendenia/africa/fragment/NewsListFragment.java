/*
 * Lists the news articles held in the shared Config.newsList and, on a tap, opens the news detail
 * screen with the tapped article's id under the key "newsId".
 */
package com.zendenia.africa.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zendenia.africa.R;
import com.zendenia.africa.adapter.NewsListAdapter;
import com.zendenia.africa.bean.NewsObject;
import com.zendenia.africa.utils.Config;
import com.zendenia.africa.v2.HomeFragmentActivity;

import java.util.ArrayList;

public class NewsListFragment extends Fragment {
	View newsListView;
	ListView newsList;
	ArrayList<NewsObject> newsListDetails;
	NewsListAdapter newsListAdapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		newsListView = inflater.inflate(R.layout.fragment_news_list, container, false);

		newsList = (ListView) newsListView.findViewById(R.id.lv_news_list);
		newsListDetails = new ArrayList<NewsObject>();
		
		// The freshly created list is replaced by the Config.newsList reference, so
		// newsListDetails can be null.
		newsListDetails = Config.newsList;
		
		// With a null or empty list no adapter is set, so the list view shows nothing.
		if(newsListDetails!=null && newsListDetails.size()>0){
			newsListAdapter = new NewsListAdapter(getActivity(), R.layout.cell_news_list, newsListDetails);
			newsList.setAdapter(newsListAdapter);
		
		}
		newsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
									long arg3) {
				
				// Guards against taps when there is no data. The position comes from the adapter
				// built on this same list.
				if(newsListDetails!=null && newsListDetails.size()>0){
					Bundle bundle = new Bundle();
					bundle.putString("newsId", newsListDetails.get(position).getIdArticle());

					HomeFragmentActivity.defaultInstance().changeFragment(
							HomeFragmentActivity.Fragments.NEWS_DETAIL, bundle);
				}

			}
		});
		return newsListView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Both header buttons are shown on every resume, since other screens may hide them.
		HomeFragmentActivity.defaultInstance().backButton.setVisibility(View.VISIBLE);
		HomeFragmentActivity.defaultInstance().homeButton.setVisibility(View.VISIBLE);
	}
}
