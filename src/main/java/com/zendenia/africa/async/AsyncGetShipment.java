/*
 * Loads one shipment from the URL passed to execute, using the constructor's parameter list, and
 * assembles it from several parts of the same response. The "root" object becomes the Shipment.
 * The sibling arrays "listevent", "listintervenant" and "listcoluc" become lists of ShipmentEvent,
 * ShipmentIntervenant and ShipmentColUc, attached through setters. The work runs on a background
 * thread; the listener is told of the start and then receives the Shipment or null, with any
 * captured network exception.
 */
package com.zendenia.africa.async;

import android.os.AsyncTask;
import android.util.Log;

import com.zendenia.africa.bean.shipment.Shipment;
import com.zendenia.africa.bean.shipment.ShipmentColUc;
import com.zendenia.africa.bean.shipment.ShipmentEvent;
import com.zendenia.africa.bean.shipment.ShipmentIntervenant;
import com.zendenia.africa.utils.LogSdv;
import com.zendenia.africa.webservice.WebServiceSDV;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONObject;

public class AsyncGetShipment extends AsyncTask<String, Void, Shipment> {
	private WSListener listener = null;
	private Exception exception = null;
	private List<NameValuePair> listParam = null;

	public AsyncGetShipment(List<NameValuePair> listParams) {
		this.listParam = listParams;
	}

	@Override
	protected Shipment doInBackground(String... params) {
		LogSdv.i("AsyncBaseSdv", "doInBackground");
		WebServiceSDV sdv = WebServiceSDV.getSingleton(params[0]);

		try {
			HttpResponse httpResp = sdv.getFreeHttpClient().execute(sdv.getPost(listParam));
			String jsonResponse = WebServiceSDV.getResponse(httpResp);
			
			JSONObject json = new JSONObject(jsonResponse);
			// Here "root" is read directly as a JSON object, not as a string to reparse as in the
			// agence and search tasks. The three arrays sit beside it at the top level of the
			// response.
			Shipment shipment = new Shipment(json.getJSONObject("root"));
			
			// Each array is required: if any one is missing, the partly built shipment is
			// discarded and null is returned.
			JSONArray jsonArrayListEvent = json.getJSONArray("listevent");
			List<ShipmentEvent> listEvent = new ArrayList<ShipmentEvent>();
			for (int i=0; i<jsonArrayListEvent.length();i++) {
				JSONObject jsObject = jsonArrayListEvent.getJSONObject(i);
				listEvent.add(new ShipmentEvent(jsObject));
			}
			shipment.setListShipmentEvents(listEvent);
			
			JSONArray jsonArrayListIntervenant = json.getJSONArray("listintervenant");
			List<ShipmentIntervenant> listIntervenant = new ArrayList<ShipmentIntervenant>();
			for (int i = 0; i < jsonArrayListIntervenant.length(); i++) {
				JSONObject jsObject = jsonArrayListIntervenant.getJSONObject(i);
				listIntervenant.add(new ShipmentIntervenant(jsObject));
			}
			shipment.setListShipmentIntervenants(listIntervenant);
			
			JSONArray jsonArrayListColUc = json.getJSONArray("listcoluc");
			ArrayList<ShipmentColUc> listColUc = new ArrayList<ShipmentColUc>();
			for (int i = 0; i < jsonArrayListColUc.length(); i++) {
				JSONObject jsObject = jsonArrayListColUc.getJSONObject(i);
				listColUc.add(new ShipmentColUc(jsObject));
			}
			shipment.setListShipmentColUcs(listColUc);

			return shipment;

		} catch (ClientProtocolException e) {
			Log.e("WEBSERVICE", "WS executePost ClientProtocolException " + e.getMessage());
			exception = e;

		} catch (IOException e) {
			Log.e("WEBSERVICE", "WS executePost IOException " + e.getMessage());
			exception = e;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		LogSdv.i("AsyncBaseSdv", "onPreExecute");
		if (listener != null) {
			listener.onRemoteCallStart();
		}
	}

	public void setListener(WSListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onPostExecute(Shipment shipment) {
		LogSdv.i("AsyncBaseSdv", "onPostExecute  ");

		if (listener != null) {
			listener.onRemoteCallComplete(shipment, this.exception);
		}
	}
}
