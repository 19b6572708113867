/*
 * Sends its payload through WebServiceSDV on a background thread and hands the raw response string
 * to a WSListener. The URL is the first argument to execute, and the payload is either the
 * name-value list or the JSON object given to the constructor. The listener, set before execute,
 * gets onRemoteCallStart first and then onRemoteCallComplete with the response and any caught
 * exception.
 */
package com.zendenia.africa.async;

import android.os.AsyncTask;
import android.util.Log;

import com.zendenia.africa.utils.LogSdv;
import com.zendenia.africa.webservice.WebServiceSDV;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class AsyncBaseSdv extends AsyncTask<String, Void, String> {
	private WSListener listener = null;
	private Exception exception = null;
	private List<NameValuePair> listParam = null;
	private JSONObject objectParams = null;

	public AsyncBaseSdv(List<NameValuePair> listParams) {
		this.listParam = listParams;
	}

	public AsyncBaseSdv(JSONObject object) {
		this.objectParams = object;
	}

	@Override
	protected String doInBackground(String... params) {
		LogSdv.i("AsyncBaseSdv", "doInBackground" );
		String jsonResponseAuthent = null;
		// execute must be given at least the URL. This read is outside the try, so calling with no
		// argument throws before any request is made.
		WebServiceSDV sdv = WebServiceSDV.getSingleton(params[0]);
		Log.i("URL", params[0]);
		if (listParam != null) {
			Log.i("Parameter", listParam.toString());
		} else if (objectParams != null) {
			Log.i("Parameter", objectParams.toString());
		}
		try {
			// The JSON path is taken only when the list is null and the object is not. When both
			// are null, postMethod receives null.
			if (listParam == null && objectParams != null) {
				jsonResponseAuthent = sdv.postMethodEvent(objectParams);
			} else {
				jsonResponseAuthent = sdv.postMethod(listParam);
			}
		} catch (Exception e) {
			Log.e("WEBSERVICE", "WS executePost Exception " + e.getMessage());
			exception = e;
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
			Log.i("Response", "" + jsonResponse);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (listener != null) {
			listener.onRemoteCallComplete(jsonResponse, this.exception);
		}
	}

}
