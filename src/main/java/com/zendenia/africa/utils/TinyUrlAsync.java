package com.zendenia.africa.utils;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Shortens a URL through the TinyURL create endpoint. The static getTinyUrl does the blocking HTTP
 * read, and the AsyncTask runs it off the main thread, calling the optional listener's start
 * before the request and complete with the result after it. Set the listener before execute, or
 * start will not fire.
 */
public class TinyUrlAsync extends AsyncTask<String, Void, String> {
	private static String T_URL = "http://tinyurl.com/api-create.php?url=";
	private static final String LOG_TAG = "TinyUrl";

	public static String getTinyUrl(String fullUrl)
	{
		String tinyUrl = "";
		
		String url = T_URL;
		
		try
		{
			// The full URL is percent-encoded as UTF-8 so its own query characters stay inside the
			// url parameter; the response lines are then joined with no separator.
			URL obj = new URL(url + URLEncoder.encode(fullUrl, "UTF-8"));
			BufferedReader in = new BufferedReader(new InputStreamReader(obj.openStream()));
			String inputLine;
			while ((inputLine = in.readLine()) != null)
			{
				tinyUrl = tinyUrl + inputLine;
			}
			in.close();
		}
		catch (Exception e)
		{
			// Failures are logged, not thrown, so the caller gets whatever was read before the
			// error, which is the empty string if no line was read.
			Log.e(LOG_TAG, "Can not create an tinyurl link", e);
		}

		return tinyUrl;
	}
	public interface TinyListener {
		void start();
		void complete(Object data);
	}
	private TinyListener tinyListner;
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if(tinyListner!=null){
			tinyListner.start();
			
		}
	}
	@Override
	protected String doInBackground(String... params) {
		// Only the first argument is used; calling execute with no arguments throws
		// ArrayIndexOutOfBoundsException here.
		return getTinyUrl(params[0]);
	}
	@Override
	protected void onPostExecute(String result) {
		if(tinyListner!=null){
			tinyListner.complete(result);
		}
	}
	public TinyListener getTinyListner() {
		return tinyListner;
	}
	public void setTinyListner(TinyListener tinyListner) {
		this.tinyListner = tinyListner;
	}

}
