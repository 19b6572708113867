/*
 * Calls executeGet on the WebServiceSDV instance for the URL passed to execute, on a background
 * thread, and reports the response string to a WSListener. onPreExecute signals the start and
 * onPostExecute delivers the result, so the listener must be set before execute to receive both.
 */
package com.zendenia.africa.async;

import android.os.AsyncTask;

import com.zendenia.africa.exception.CustomException;
import com.zendenia.africa.utils.LogSdv;
import com.zendenia.africa.webservice.WebServiceSDV;

import java.util.List;

import org.apache.http.NameValuePair;

public class AsyncBaseSdvGet extends AsyncTask<String, Void, String> {
	private WSListener listener = null;
	private Exception exception = null;
	private List<NameValuePair> listParam = null;

	public AsyncBaseSdvGet(List<NameValuePair> listParams) {
		this.listParam = listParams;
	}

	@Override
	protected String doInBackground(String... params) {
		LogSdv.i("AsyncBaseSdv", "doInBackground" );
		String jsonResponseAuthent = null;
		WebServiceSDV sdv = WebServiceSDV.getSingleton(params[0]);
		try {
			jsonResponseAuthent = sdv.executeGet();
		} catch (CustomException e) {
			e.printStackTrace();
			jsonResponseAuthent = null;
		}
		return jsonResponseAuthent;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		LogSdv.i("AsyncBaseSdv", "onPreExecute" );
		if (listener != null) {
			listener.onRemoteCallStart();
		}
	}

	public void setListener(WSListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onPostExecute(String jsonResponse) {
		LogSdv.i("AsyncBaseSdv", "onPostExecute  ");
		try {
			LogSdv.i("AsyncBaseSdv", "onPostExecute result "+jsonResponse);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (listener != null) {
			listener.onRemoteCallComplete(jsonResponse, this.exception);
		}
	}

}
