/*
 * Shows the sign-up screen, whose two buttons both open the shared activity's web view fragment
 * with the same fixed URL held in a Bundle that is rebuilt on every onCreateView.
 */
package com.zendenia.africa.v2;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zendenia.africa.R;

public class CreateAccountFragment extends Fragment {
	View createAccountView;
	Button araineAccount, nonAraineAccount;
	Bundle args;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		args = new Bundle();
		
		// Both buttons share this Bundle, so they open the same page.
		args.putString("url", "https://www.google.co.in/");
		
		// The inflated view is kept across calls: a cached view is detached from its old parent so
		// it can be returned again, and only the first call inflates it and finds the buttons.
		if (createAccountView != null) {
			ViewGroup parent = (ViewGroup) createAccountView.getParent();
			if (parent != null) {
				parent.removeView(createAccountView);
			}
		} else {
			createAccountView = inflater.inflate(R.layout.activity_signup,
					container, false);
			araineAccount = (Button) createAccountView
					.findViewById(R.id.btn_araine_acc);
			nonAraineAccount = (Button) createAccountView
					.findViewById(R.id.btn_no_araine_acc);
		}
		// The listeners are attached again on each call; each new listener replaces the previous
		// one on the same button.
		araineAccount.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HomeFragmentActivity.defaultInstance().changeFragment(
						HomeFragmentActivity.Fragments.WEBVIEW, args);

			}
		});
		nonAraineAccount.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HomeFragmentActivity.defaultInstance().changeFragment(
						HomeFragmentActivity.Fragments.WEBVIEW, args);
			}
		});

		return createAccountView;
	}

}
