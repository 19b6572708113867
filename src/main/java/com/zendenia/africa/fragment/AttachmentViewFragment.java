/*
 * Shows one attachment in a WebView. It reads the "seqdoc" argument, requests that document
 * through the host activity, and loads the returned "content" value inside the Google Drive
 * viewer. The progress dialog opens when the call starts. It is dismissed by the callback and
 * again by myWebClient when the page finishes.
 */
package com.zendenia.africa.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zendenia.africa.R;
import com.zendenia.africa.async.WSListener;
import com.zendenia.africa.extendsview.ProgressDialogSdv;
import com.zendenia.africa.v2.HomeFragmentActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class AttachmentViewFragment extends Fragment {

	WebView documentViewer;
	ProgressDialogSdv progressDialog;
	boolean isProgressLoading;
	/**
	 * Holds the raw "content" value before it is encoded for the viewer URL.
	 */
	String documentUrl;
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_view_document, container, false);
		// The "seqdoc" argument must be set, as the attachment list does. The "format" argument it
		// also passes is not read here.
		String seqDoc = getArguments().getString("seqdoc");
		documentViewer = (WebView) view.findViewById(R.id.wv_attachment);
		documentViewer.getSettings().setJavaScriptEnabled(true);
		documentViewer.getSettings().setPluginState(WebSettings.PluginState.ON);
		documentViewer.getSettings().setAllowFileAccess(true);
		documentViewer.getSettings().setAllowFileAccessFromFileURLs(true);
		documentViewer.getSettings().enableSmoothTransition();
		// myWebClient handles SSL errors, the dismissal when a page finishes, and links followed
		// inside the page.
		documentViewer.setWebViewClient(new myWebClient());
		
		// Set parameters to pass to the call
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("seqdoc", seqDoc));
		progressDialog = new ProgressDialogSdv(getActivity());
		HomeFragmentActivity.defaultInstance().getDocument(parameters, new WSListener() {
			@Override
			public void onRemoteCallStart() {
				progressDialog.show();
			}

			@Override
			public void onRemoteCallComplete(Object data, Exception exceptionNetwork) {
				if (exceptionNetwork!=null&&(exceptionNetwork instanceof IOException||exceptionNetwork instanceof ClientProtocolException)) {
					HomeFragmentActivity.defaultInstance().showPopUpErrorNetWork();
					progressDialog.dismiss();
				} else {
					try {
						String jsonString = (String) data;
						JSONObject jObj = new JSONObject(jsonString);
						JSONObject jObjRoot = jObj.getJSONObject("root");
						// "content" is encoded and appended after "url=", so it is expected to
						// be a usable URL.
						documentUrl = jObjRoot.getString("content");
						String url = "https://drive.google.com/viewerng/viewer?embedded=true&url=";
						// Uri.encode turns the whole content string into one query value. For
						// example, "a b&c" becomes "a%20b%26c", so its own "&" cannot split the
						// viewer's parameters.
						documentViewer.loadUrl(url+Uri.encode(documentUrl));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The dialog is dismissed even when parsing failed, so it does not stay on
					// screen. After a successful loadUrl, onPageFinished dismisses it again.
					progressDialog.dismiss();
				}
			}
		});
		return view;
	}

	public class myWebClient extends WebViewClient {
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Any SSL error cancels that load instead of proceeding.
			handler.cancel();

		}
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			progressDialog.dismiss();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			System.out.println("onPageStarted " + url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			System.out.println("shouldOverrideUrlLoading " + url);
			// Each link followed inside the page is reloaded through the viewer with the raw url
			// and without embedded=true. Returning true tells the WebView not to load the link
			// itself.
			view.loadUrl("https://drive.google.com/viewerng/viewer?url=" + url);
			return true;
		}
	}
}
