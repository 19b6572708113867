/*
 * Sends a request to Config.WS_URL_BRANCH on a background thread and delivers a
 * ResultAgencesObject or null to a WSListener. The response is parsed in two stages: the outer
 * JSON holds a "root" entry that is itself a JSON string, which is parsed again. Only a status of
 * 0 produces a result.
 */
package com.zendenia.africa.async;

import android.os.AsyncTask;
import android.util.Log;

import com.zendenia.africa.bean.ResultAgencesObject;
import com.zendenia.africa.utils.Config;
import com.zendenia.africa.utils.LogSdv;
import com.zendenia.africa.webservice.WebServiceSDV;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AsyncGetAgence extends AsyncTask<String, Void, ResultAgencesObject> {

	private WSListener listener;
	private Exception exception;

	@Override
	protected ResultAgencesObject doInBackground(String... params) {
		ResultAgencesObject object = null;
		WebServiceSDV sdv = WebServiceSDV.getSingleton(Config.WS_URL_BRANCH);
		List<NameValuePair> listParam = new ArrayList<NameValuePair>();
		String jsonResponseAuthent;

		try {
			// Every request carries this one fixed parameter, and the list is built anew on each
			// run.
			listParam.add(new BasicNameValuePair("lstr", "123456"));
			HttpResponse httpResp = sdv.getFreeHttpClient().execute(sdv.getPost(listParam));
			jsonResponseAuthent = WebServiceSDV.getResponse(httpResp);
			LogSdv.i("AsyncGetAgence/ResultAgencesObject....", "json Authent " + jsonResponseAuthent);

			JSONObject jsonresultWithRoot = new JSONObject(jsonResponseAuthent);
			// For example, {"root":"{\"status\":0,...}"} yields a result, while a status of 1
			// yields null with no exception.
			JSONObject jsonresult = new JSONObject(jsonresultWithRoot.getString("root"));

			int status = jsonresult.getInt("status");
			if (status == 0) {
				object = new ResultAgencesObject(jsonresult);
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
	protected void onPostExecute(ResultAgencesObject result) {
		// The listener is called without a null check, so setListener must be called before the
		// task finishes.
		listener.onRemoteCallComplete(result, this.exception);

	}

}
