/*
 * Turns the news array into NewsObject items in array order. The list is created at declaration,
 * so getListNews never returns null, only an empty list.
 */
package com.zendenia.africa.bean.news;

import com.zendenia.africa.bean.NewsObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The comm:getNewsBal reply (also kept in tb_news by BufferDao): its "news" array, each element
 * read by NewsObject. Without "news" the list stays empty; the first unreadable element ends the
 * reading.
 */
public class AllNews {

	private ArrayList<NewsObject> listNews = new ArrayList<NewsObject>();

	public AllNews(JSONObject json) {

		try {
			JSONArray jsonArray = json.getJSONArray("news");
			for (int i = 0; i < jsonArray.length(); i++) {
				// Items read before a failing element are kept: with a bad third element, the list
				// holds two news items.
				listNews.add(new NewsObject(jsonArray.getJSONObject(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public ArrayList<NewsObject> getListNews() {
		return listNews;
	}
}
