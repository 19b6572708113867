/*
 * Shows the documents attached to the current shipment in a list and opens the tapped one in the
 * attachment viewer. The root view is inflated once and kept in attachmentListView, so headers and
 * the web-service request happen only on first creation. The shipment number from Config is shown
 * in shipmentNo and then read back as the request id. The async callback fills attachmentData, and
 * the row click handler reads that same list by position.
 */
package com.zendenia.africa.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendenia.africa.R;
import com.zendenia.africa.adapter.AttachmentListAdapter;
import com.zendenia.africa.async.WSListener;
import com.zendenia.africa.bean.shipment.DocumentData;
import com.zendenia.africa.bean.shipment.GetAttachmentData;
import com.zendenia.africa.extendsview.ProgressDialogSdv;
import com.zendenia.africa.utils.Config;
import com.zendenia.africa.v2.HomeFragmentActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AttachmentListFragment extends Fragment {

	ListView attachmentList;
	TextView shipmentTitle;
	TextView shipmentNo;
	ImageView shipmentPicto;
	AttachmentListAdapter attachmentAdapter;
	GetAttachmentData attachmentData;
	View attachmentListView;
	String[] attachmentTitleArray;
	String[] typeArray;
	int[] attachmentIcons;
	
	public AttachmentListFragment(){
		
	}

	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// A reused view may still be attached to the container it had before. A view can have only
		// one parent, so it is detached here before being returned again.
		if (attachmentListView != null) {
			ViewGroup parent = (ViewGroup) attachmentListView.getParent();
			if (parent != null)
				parent.removeView(attachmentListView);
		} else {
			attachmentListView = inflater.inflate(R.layout.fragment_attachment, container, false);
	        // The host activity's smart bar is hidden only when the view is first inflated.
	        HomeFragmentActivity.defaultInstance().smartBarLayout.setVisibility(View.GONE);

			attachmentList = (ListView) attachmentListView.findViewById(R.id.lv_attachment_list);
			shipmentTitle = (TextView) attachmentListView.findViewById(R.id.tv_attachment_title);
			shipmentNo = (TextView) attachmentListView.findViewById(R.id.tv_shipment_no);
			shipmentPicto = (ImageView) attachmentListView.findViewById(R.id.iv_shipment_picto); 
			
			shipmentTitle.setText(getActivity().getResources().getString(R.string.shipno_title2));
			// The title becomes the shipno_title2 string followed by "° :".
			shipmentTitle.append("° :");
			// With no shipment ID, shipmentNo keeps its layout text, and that text becomes the
			// "id" sent by loadAttachments.
			if (Config.shipmentID != null)
				shipmentNo.setText(Config.shipmentID);
			// Zero means no picto was chosen. A failing resource id is only logged.
			if (Config.shipmentPicto != 0) {
				try {
					shipmentPicto.setImageResource(Config.shipmentPicto);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// This must stay after shipmentNo is filled, because loadAttachments sends its text as
			// the id.
			loadAttachments();
		}
		// Row n maps to document n because the adapter gets the same getDocuments() list. Before
		// data arrives there is no adapter, so no rows can be clicked.
		attachmentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle args = new Bundle();
				args.putString("seqdoc", ((DocumentData) attachmentData.getDocuments().get(position)).getSeqdoc());
				args.putInt("format", ((DocumentData) attachmentData.getDocuments().get(position)).getFormat());
				HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.ATTACHMENT_VIEW, args);
			}
		});
		return attachmentListView;
	}

	/**
	 * This method will get all the Attachments from the <b>WS</b> API
	 */
	private void loadAttachments() {
		// Set parameters to pass to the call
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("type", "SHP"));
		// Index 1 is the end of the one-element list, so the request carries type=SHP followed by
		// id=<shipment number>.
		parameters.add(1, new BasicNameValuePair("id", shipmentNo.getText().toString()));
		final ProgressDialogSdv progressDialog = new ProgressDialogSdv(getActivity());
		HomeFragmentActivity.defaultInstance().getDocuments(parameters, new WSListener() {

			@Override
			public void onRemoteCallComplete(Object data, Exception exceptionNetwork) {
				progressDialog.dismiss();
				// Only these two exception types show the network popup. Any other case goes on to
				// parse data as a JSON string.
				if (exceptionNetwork!=null&&(exceptionNetwork instanceof IOException||exceptionNetwork instanceof ClientProtocolException)) {
					HomeFragmentActivity.defaultInstance().showPopUpErrorNetWork();
				} else {
					try {
						String jsonString = (String) data;
						JSONObject jObj = new JSONObject(jsonString);
						JSONObject jObjRoot = jObj.getJSONObject("root");
						// The response must be an object with a "root" object. On JSONException
						// attachmentData keeps its previous value, which is null on the first
						// load.
						attachmentData = new GetAttachmentData(jObjRoot);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (attachmentData != null && attachmentData.getDocuments() != null) {
						attachmentAdapter = new AttachmentListAdapter(getActivity(), R.layout.cell_attachment_list, attachmentData.getDocuments());
						attachmentList.setAdapter(attachmentAdapter);
					}
				}
			}

			@Override
			public void onRemoteCallStart() {
				progressDialog.show();
			}
		});
	}
}
