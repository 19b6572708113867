/*
 * Shows one page in a WebView created in code, with JavaScript on, zoom allowed and the page
 * opened in overview mode. A plain WebViewClient is set so navigation loads inside the view. Each
 * time the fragment comes back, onResume makes the host activity's back and home buttons visible
 * again.
 */
package com.zendenia.africa;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zendenia.africa.v2.HomeFragmentActivity;

/**
 * In-app web view (our network map, share pages, account creation). It loads the "url" argument;
 * links followed from the page stay in this view. Without a url the view stays empty.
 */
public class ActivityWebView extends Fragment {

	WebView mWebView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// A new WebView is made on every onCreateView, so a recreated view reloads the url read
		// again from the arguments.
		mWebView = new WebView(getActivity());
		mWebView.getSettings().setJavaScriptEnabled(true);
		// The network page is a large image: it opens fitted to the screen and can be zoomed.
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.setWebViewClient(new WebViewClient());

		Bundle b = getArguments();
		// The url is read twice from the same Bundle. A missing key skips loadUrl and returns a
		// blank view.
		if (b != null && b.getString("url") != null) {
			mWebView.loadUrl(b.getString("url"));
		}
		return mWebView;
	}

	/**
	 * The page leaves by the back and home buttons, which changeFragment hides for this screen.
	 */
	@Override
	public void onResume() {
		super.onResume();
		HomeFragmentActivity.defaultInstance().backButton.setVisibility(View.VISIBLE);
		HomeFragmentActivity.defaultInstance().homeButton.setVisibility(View.VISIBLE);
	}
}
