/*
 * Runs the home screen: a search box with auto-completion drawn from a local buffer store, a menu
 * toggle, a predefined-query button and a child area that shows alerts. A search starts from the
 * search button, the IME send action or a picked suggestion. The trimmed text is stored for later
 * suggestions and sent through the host activity's expeditionsSearch. The JSON reply then either
 * opens the search result fragment or raises an alert. The flags isMenuShown, isBackgroundShown
 * and isBackPressed are shared by the listeners, next to static state on HomeFragmentActivity, and
 * a local "Network" broadcast can send the user to the pending-data sync screen.
 */
package com.zendenia.africa.v2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.zendenia.africa.ActivityBase.LIFE_STATUT;
import com.zendenia.africa.R;
import com.zendenia.africa.async.WSListener;
import com.zendenia.africa.database.agence.dao.BufferDao;
import com.zendenia.africa.extendsview.ProgressDialogSdv;
import com.zendenia.africa.utils.Config;
import com.zendenia.africa.utils.Utils;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment{

	View homeView;
	Button btnSearch;
	CheckBox menuButton;

	Button predefinedQuery;
	public AutoCompleteTextView searchQuery;
	/**
	 * Trimmed text of the latest search; the async search callback reads it later to pass it on as
	 * "searchvalue".
	 */
	String searchCriteriaText = " ";
	public FrameLayout keyboardBackground;
	public AlertFragment alertFragment;
	public UserAlertFragment userAlertFragment;
	public MenuFragment menuFragment;
	boolean isTab;
	public boolean isMenuShown = false;
	public boolean isBackgroundShown = false;
	public boolean isBackPressed = false;
	Bundle args;
	boolean isLogin;
	RelativeLayout menuLayout;
	LinearLayout predefinedButtonLayout;
	public static final int CRITERIA_LENGHT = 3;
	BufferDao bufferDao;

	/**
	 * Set by changeChildFragments to the kind of child content it last installed.
	 */
	ChildFragments currentChildFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		
		HomeFragmentActivity.defaultInstance().logo.setImageResource(R.drawable.icon_logo);
		
		args = this.getArguments();
		if (args != null) {
			isLogin = args.getBoolean("isLogin");
			isTab = args.getBoolean("isTab");
		}

		// The static login flag from the activity is the value used from here on; at the end of
		// this method it picks which alert child fragment is shown.
		isLogin = HomeFragmentActivity.isLogin;

		// The inflated view is kept across view recreations, so it must be detached from its old
		// parent before being returned; adding a view that still has a parent throws
		// IllegalStateException. A view already removed (home restored by popping the back stack)
		// has no parent.
		if (homeView != null){
			if (homeView.getParent() != null)
				((ViewGroup)homeView.getParent()).removeView(homeView);
		} else{
			homeView = inflater.inflate(R.layout.fragment_home, container, false);
			btnSearch = (Button) homeView.findViewById(R.id.btn_search_ok);
			menuButton = (CheckBox) homeView.findViewById(R.id.chk_menubtn);
			searchQuery = (AutoCompleteTextView) homeView.findViewById(R.id.et_search);
			predefinedQuery = (Button) homeView.findViewById(R.id.btn_predefined_queries);
			keyboardBackground = (FrameLayout) homeView.findViewById(R.id.fl_keyboard_background);
			menuLayout = (RelativeLayout) homeView.findViewById(R.id.rl_menu_layout);
			predefinedButtonLayout = (LinearLayout) homeView.findViewById(R.id.ll_predefined_search);
			// Suggestions drop down only once at least two characters are typed.
			searchQuery.setThreshold(2);
			searchQuery.setDropDownHorizontalOffset(5);
		}
		
		// The QR code values held in Config are reset every time the home view is created.
		Config.qrCode="";
		Config.qrCodeScanResult = "";
		
		// Because the same view object is reused, any leftover query text is cleared on every
		// recreation.
		searchQuery.setText("");

		bufferDao = new BufferDao(getActivity());

		// ADJUST_PAN makes the window pan to keep the focused field visible instead of resizing
		// the layout.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		menuButton.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				// Checking the toggle opens the menu only if it is not already open; any other
				// change closes the menu if it is on screen, passing along whether back was
				// pressed.
				if (isChecked && !HomeFragment.this.isMenuShown){
					showMenu();
					HomeFragment.this.isMenuShown = true;
					// Reset here so that a later dismiss reports false unless a back press sets
					// the flag again.
					HomeFragment.this.isBackPressed = false;
				} else if (menuFragment.isVisible()){
					menuFragment.dismissDialog(isBackPressed);
					HomeFragment.this.isMenuShown = false;
				}
			}
		});

		searchQuery.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// A touch brings back the cursor that onPause hid, shows the predefined-query
				// control and the home button (logged in) or the back button (logged out), shows
				// the overlay and closes an open menu.
				searchQuery.setCursorVisible(true);
				if (HomeFragmentActivity.isLogin){
					if (HomeFragmentActivity.isTablet(getActivity())){
						predefinedButtonLayout.setVisibility(View.VISIBLE);
					} else {
						predefinedQuery.setVisibility(View.VISIBLE);
					}
					HomeFragmentActivity.defaultInstance().homeButton.setVisibility(View.VISIBLE);
				} else{
					HomeFragmentActivity.defaultInstance().backButton.setVisibility(View.VISIBLE);
				}

				isBackgroundShown = true;
				keyboardBackground.setVisibility(View.VISIBLE);

				if (isMenuShown){
					menuFragment.dismissDialog(isBackPressed);
					isMenuShown = false;
				}
				// Returning false lets the text view still handle the touch, so it takes focus and
				// opens the keyboard.
				return false;
			}
		});

		searchQuery.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The buffer is queried with the whole current text on every change, and each
				// result gets a fresh adapter; a null result leaves the previous suggestions in
				// place.
				String[] reults = bufferDao.getAutoCompletion(searchQuery.getText().toString());

				if (reults != null){
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, reults);
					adapter.notifyDataSetChanged();
					searchQuery.setAdapter(adapter);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		searchQuery.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The chosen suggestion has already replaced the field's text, so the search runs
				// on it.
				btnSearch.performClick();

			}
		});

		searchQuery.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
				boolean handled = false;
				// Only the send action starts a search; other actions return false and keep their
				// default handling.
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					btnSearch.performClick();
					handled = true;
				}
				return handled;
			}
		});

		// Consumes clicks so they do not reach the views underneath the overlay
		keyboardBackground.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		btnSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				keyboardBackground.setVisibility(View.GONE);
				HomeFragmentActivity.defaultInstance().homeButton.setVisibility(View.GONE);
				HomeFragmentActivity.defaultInstance().backButton.setVisibility(View.GONE);
				if (HomeFragmentActivity.isTablet(getActivity())){
					predefinedButtonLayout.setVisibility(View.GONE);
				} else {
					predefinedQuery.setVisibility(View.GONE);
				}

				HomeFragmentActivity.defaultInstance().hideKeyBoard();

				// The text is saved for auto-completion before the network and empty checks, so it
				// is stored even when no search follows.
				searchCriteriaText = searchQuery.getText().toString().trim();

				bufferDao.autoCompleteInsert(searchCriteriaText);

				if (!HomeFragmentActivity.defaultInstance().isNetworkAvailable){
					HomeFragmentActivity.defaultInstance().offLineAlert().show();
				} else if (!HomeFragmentActivity.isLogin && searchQuery.getText().toString().equals("")) {
					Utils.alert(HomeFragment.this.getString(R.string.alert_dialog_titles), HomeFragment.this.getString(R.string.invalid_criteria), getActivity());
				} else {

					if (menuButton.isChecked()){
						// Unchecking fires the toggle's listener, which dismisses the menu.
						menuButton.setChecked(false);
					}

					HomeFragmentActivity.defaultInstance().expeditionsSearch(searchCriteriaText, null, 0, 0, new WSListener() {
						// The dialog is created once per search, together with its listener, and
						// is shown and dismissed through the two callbacks below.
						final ProgressDialogSdv progressDialog = new ProgressDialogSdv(getActivity());

						@Override
						public void onRemoteCallStart() {
							// The progress dialog is shown only while the activity is neither
							// paused nor destroyed, and dismissed unless destroyed, because
							// touching a dialog whose window is gone can throw.
							if(!HomeFragmentActivity.defaultInstance().lifeStatut.equals(LIFE_STATUT.PAUSE) && !HomeFragmentActivity.defaultInstance().lifeStatut.equals(LIFE_STATUT.DESTROY))
							{
								try {					
									progressDialog.show();						
								}catch (IllegalArgumentException ill) {
									ill.printStackTrace();
								}
								catch (Exception e) {
									e.printStackTrace();
								}

							}
						}

						@Override
						public void onRemoteCallComplete(Object obj, Exception ExceptionD) {
							if(!HomeFragmentActivity.defaultInstance().lifeStatut.equals(LIFE_STATUT.DESTROY))
							{
								try{
									progressDialog.dismiss();
								}catch (IllegalArgumentException ill) {
									ill.printStackTrace();
								}catch (Exception e) {
									e.printStackTrace();
								}
							}

							// I/O failures show the network error popup; any other outcome is
							// judged from the reply body.
							if(ExceptionD!=null&&(ExceptionD instanceof IOException||ExceptionD instanceof ClientProtocolException))
							{
								HomeFragmentActivity.defaultInstance().showPopUpErrorNetWork();
							}
							else
							{
								// The reply counts as a hit only if root.status is 0 and
								// root.totalres is not 0. For example,
								// {"root":{"status":0,"totalres":3}} opens the results, while
								// totalres 0 or status 1 raises the no-shipment alert. With no
								// "root" object, the top-level "status" must read "0". If the body
								// is not JSON, the null outer object throws, and the catch below
								// marks no result.
								boolean hasResult=true;

								JSONObject jsonresult = null;
								JSONObject jsonresultWithRoot = null;
								// A null reply with no exception does nothing: no alert and no
								// navigation.
								if (obj!=null) {

									try {
										jsonresultWithRoot = new JSONObject((String)obj );
										jsonresult = jsonresultWithRoot.getJSONObject("root");

										if (jsonresult.getInt("status") != 0 || jsonresult.getInt("totalres")==0) {
											hasResult=false;
										} 

									}
									catch (JSONException e) {
										// A non-null root means "status" or "totalres" was missing
										// or unreadable, which counts as no result; if only "root"
										// was missing, the top-level check below decides.
										if (jsonresult != null) {
											hasResult=false;
										}
										e.printStackTrace();
									}

									if (jsonresult == null) {
										try{
											if(!jsonresultWithRoot.getString("status").equals("0"))
											{
												hasResult=false;
											}

										}catch (Exception e) {
											hasResult=false;
											e.printStackTrace();
										}

									}

									if (hasResult) {

										Bundle args = new Bundle();
										// The raw reply string goes to the result fragment
										// unparsed, and the field is cleared once navigation is
										// requested.
										args.putString("json", obj.toString());
										args.putString("searchvalue", searchCriteriaText);

										HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.SEARCH_RESULT_FRAGMENT,args);
										searchQuery.setText("");

									}
									else
									{

										Utils.alert(HomeFragment.this.getString(R.string.alert_dialog_titles), HomeFragment.this.getString(R.string.no_shipment_found_result), getActivity());

									}

								}

							}
						}
					});

				}}
		});

		predefinedQuery.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				keyboardBackground.setVisibility(View.GONE);
				if (HomeFragmentActivity.isTablet(getActivity())){
					predefinedButtonLayout.setVisibility(View.GONE);
				} else {
					predefinedQuery.setVisibility(View.GONE);
				}

				// Unlike a search, this path also clears isBackgroundShown.
				isBackgroundShown = false;
				HomeFragmentActivity.defaultInstance().hideKeyBoard();
				if (!HomeFragmentActivity.defaultInstance().isNetworkAvailable){
					HomeFragmentActivity.defaultInstance().offLineAlert().show();
				} else {
					HomeFragmentActivity.defaultInstance();
					// The static flag is set before the fragment switch, so the activity sees it
					// when building the predefined query screen.
					HomeFragmentActivity.isPredefinedQuery = true;

					HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.PREDEFINED_QUERRY_FRAGMENT, null);
				}

			}
		});

		// The activity's navigation bar and buttons start hidden on each view creation; touching
		// the search box brings the buttons back.
		HomeFragmentActivity.defaultInstance().backButton.setVisibility(View.GONE);
		HomeFragmentActivity.defaultInstance().smartBarLayout.setVisibility(View.GONE);
		HomeFragmentActivity.defaultInstance().homeButton.setVisibility(View.GONE);

		// Logged-out users get AlertFragment and logged-in users UserAlertFragment, each newly
		// created and replacing the content area.
		if (!isLogin){
			changeChildFragments(ChildFragments.ALERT_FRAGMENT, null);
		} else {
			changeChildFragments(ChildFragments.USER_ALERT_FRAGMENT, null);
		}
		// Unregistering first keeps repeated view creations from registering the same receiver
		// more than once.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(networtStatusReceiver);
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(networtStatusReceiver, new IntentFilter("Network"));
		return homeView;
	}

	@Override
	public void onResume() {
		HomeFragmentActivity.defaultInstance().hideKeyBoard();
		HomeFragmentActivity.defaultInstance().backButton.setVisibility(View.GONE);
		HomeFragmentActivity.defaultInstance().homeButton.setVisibility(View.GONE);
		super.onResume();
		// A language change reloads the news once, and the flag is then cleared so later resumes
		// skip the reload.
		if(HomeFragmentActivity.isLanguageChanged)
		{
			HomeFragmentActivity.defaultInstance().getNewsData(true);
			HomeFragmentActivity.isLanguageChanged=false;
		}
	}

	@Override
	public void onPause() {

		// Drops focus and hides the cursor so the field looks idle on return; the touch listener
		// restores the cursor.
		searchQuery.clearFocus();
		searchQuery.setCursorVisible(false);
		super.onPause();
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registration made in onCreateView.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(networtStatusReceiver);
	}

	BroadcastReceiver networtStatusReceiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			// The switch to the sync screen happens only when the intent reports the network as
			// available, auto-sync is on and Config.multiFlashCode holds at least one entry.
			if(intent.getBooleanExtra("IsNetAvailable", false))
			{
				if(HomeFragmentActivity.isAutoSync && intent.getBooleanExtra("IsNetAvailable", false) && Config.multiFlashCode.size()>0)
				{
					HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.SYNC_PENDING_DATA, null);
				}
			}
		}
	};

	private boolean verifierCriteria() {
		return true;
	}

	/**
	 * The alert fragments are created anew and replace the content area. The menu fragment is kept
	 * across calls, added on top of the current content with slide animations and pushed on the
	 * back stack, so a back press removes it. setArguments throws IllegalStateException once a
	 * fragment is active; this is caught, so a reused, already active menu keeps its earlier
	 * arguments.
	 */
	public void changeChildFragments(ChildFragments childFragment, Bundle bundle){
		FragmentManager fragMGR = getChildFragmentManager();
		FragmentTransaction ft = fragMGR.beginTransaction();

		currentChildFragment = childFragment;

		switch (childFragment) {
		case ALERT_FRAGMENT:
			alertFragment = new AlertFragment();
			try {
				alertFragment.setArguments(bundle);
			}catch (IllegalStateException e) {
			}
			ft.replace(R.id.ll_container_content, alertFragment);
			ft.commit();
			break;
		case USER_ALERT_FRAGMENT:

			userAlertFragment = new UserAlertFragment();
			try {
				userAlertFragment.setArguments(bundle);
			}catch (IllegalStateException e) {
			}
			ft.replace(R.id.ll_container_content, userAlertFragment);
			ft.commit();
			break;
		case MENU_FRAGMENT:
			if (menuFragment == null){
				menuFragment = new MenuFragment();
			}
			try {
				menuFragment.setArguments(bundle);
			}catch (IllegalStateException e) {
			}

			ft.setCustomAnimations(R.anim.bottom_in, R.anim.top_out, R.anim.top_in, R.anim.bottom_out);
			ft.add(R.id.ll_container_content, menuFragment);
			ft.addToBackStack(null);
			ft.commit();
			break;
		default:
			break;
		}
	}

	/**
	 * Both branches differ only in the isTab value handed to the menu.
	 */
	public void showMenu(){
		Bundle arguments = new Bundle();
		if (!isTab){
			arguments.putBoolean("isTab", false);
			changeChildFragments(ChildFragments.MENU_FRAGMENT, arguments);
		} else{
			arguments.putBoolean("isTab", true);
			changeChildFragments(ChildFragments.MENU_FRAGMENT, arguments);
		}
	}

	/**
	 * The three kinds of content changeChildFragments can put in the child container.
	 */
	public enum ChildFragments{
		ALERT_FRAGMENT, USER_ALERT_FRAGMENT, MENU_FRAGMENT;
	}
}
