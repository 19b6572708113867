/*
 * Sends a request to Config.WS_URL_SEARCH on a background thread and returns a ResultSearchObject
 * or null to a WSListener. Callers set the request parameters with setListParam and the listener
 * with setListener before execute. onPreExecute reports the start, and onPostExecute reports the
 * result together with any caught exception. Parsing follows the same nested-root scheme as
 * AsyncGetAgence, with "root" reparsed from a string.
 */
package com.zendenia.africa.async;

import android.os.AsyncTask;
import android.util.Log;

import com.zendenia.africa.bean.ResultSearchObject;
import com.zendenia.africa.utils.Config;
import com.zendenia.africa.utils.LogSdv;
import com.zendenia.africa.webservice.WebServiceSDV;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONObject;

public class AsyncGetExpeditions extends AsyncTask<String, Void, ResultSearchObject> {

	private WSListener listener;
	private Exception exception;
	private List<NameValuePair> listParam = null;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (listener != null) {
			listener.onRemoteCallStart();
		}
	}

	@Override
	protected ResultSearchObject doInBackground(String... params) {
		ResultSearchObject object = null;
		WebServiceSDV sdv = WebServiceSDV.getSingleton(Config.WS_URL_SEARCH);
		String jsonResponseAuthent;

		try {
			// listParam is read here, on the background thread, so setListParam must be called
			// before execute.
			HttpResponse httpResp = sdv.getFreeHttpClient().execute(sdv.getPost(listParam));
			jsonResponseAuthent = WebServiceSDV.getResponse(httpResp);
			LogSdv.i("AsyncGetAgence/ResultAgencesObject....", "json Authent " + jsonResponseAuthent);

			JSONObject jsonresultWithRoot = new JSONObject(jsonResponseAuthent);
			JSONObject jsonresult = new JSONObject(jsonresultWithRoot.getString("root"));

			int status = jsonresult.getInt("status");
			// A non-zero status returns null with exception still null, so the listener receives
			// two nulls. After a network failure, by contrast, the exception is set.
			if (status == 0) {
				object = new ResultSearchObject(jsonresult);
			}
		} catch (ClientProtocolException e) {
			Log.e("WEBSERVICE", "WS executePost ClientProtocolException " + e.getMessage());
			exception = e;

		} catch (IOException e) {
			Log.e("WEBSERVICE", "WS executePost IOException " + e.getMessage());
			exception = e;

		} catch (Exception e) {
			exception = e;
			e.printStackTrace();
		}

		return object;
	}

	public void setListener(WSListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onPostExecute(ResultSearchObject result) {
		if (listener != null) {
			listener.onRemoteCallComplete(result, this.exception);
		}
	}

	public List<NameValuePair> getListParam() {
		return listParam;
	}

	public void setListParam(List<NameValuePair> listParam) {
		this.listParam = listParam;
	}

}
