package com.zendenia.africa.v2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendenia.africa.ActivityAgenceList;
import com.zendenia.africa.ActivityAlert;
import com.zendenia.africa.ActivityBase;
import com.zendenia.africa.ActivityExpeditionsExpandableView;
import com.zendenia.africa.ActivityFicheAgence;
import com.zendenia.africa.ActivityMapAgences;
import com.zendenia.africa.ActivityNewsDetail;
import com.zendenia.africa.ActivityParametres;
import com.zendenia.africa.ActivityResultatExpedition;
import com.zendenia.africa.ActivitySDVLive;
import com.zendenia.africa.ActivitySaveProgram;
import com.zendenia.africa.ActivitySplash;
import com.zendenia.africa.ActivityWebView;
import com.zendenia.africa.ApplicationSdv;
import com.zendenia.africa.R;
import com.zendenia.africa.async.WSListener;
import com.zendenia.africa.bean.ConfigObject;
import com.zendenia.africa.bean.HomePubObject;
import com.zendenia.africa.bean.SDVStatusObject;
import com.zendenia.africa.bean.SDVUserObject;
import com.zendenia.africa.bean.TerminalCaracObject;
import com.zendenia.africa.bean.news.AllNews;
import com.zendenia.africa.bean.shipment.Shipment;
import com.zendenia.africa.bean.shipment.ShipmentColUc;
import com.zendenia.africa.bean.shipment.ShipmentEvent;
import com.zendenia.africa.bean.shipment.ShipmentIntervenant;
import com.zendenia.africa.bean.shipment.ShipmentTimeLine;
import com.zendenia.africa.database.agence.dao.BufferDao;
import com.zendenia.africa.database.agence.dao.ContinentDao;
import com.zendenia.africa.extendsview.ProgressDialogSdv;
import com.zendenia.africa.fragment.AnomalyChooseFragment;
import com.zendenia.africa.fragment.AnomalyDetailFragment;
import com.zendenia.africa.fragment.AttachmentListFragment;
import com.zendenia.africa.fragment.AttachmentViewFragment;
import com.zendenia.africa.fragment.CameraFragment;
import com.zendenia.africa.fragment.CollapseDetailFragment;
import com.zendenia.africa.fragment.DevicePhotoGalleryFragment;
import com.zendenia.africa.fragment.EventDetailFragment;
import com.zendenia.africa.fragment.EventFragment;
import com.zendenia.africa.fragment.ImageZoomFragment;
import com.zendenia.africa.fragment.MultiFlashFragment;
import com.zendenia.africa.fragment.NewsListFragment;
import com.zendenia.africa.fragment.PhotoUploadFragment;
import com.zendenia.africa.fragment.PredefinedQuerryFragment;
import com.zendenia.africa.fragment.ProofOfDeliveryFragment;
import com.zendenia.africa.fragment.SyncFragment;
import com.zendenia.africa.model.TimeLineHp;
import com.zendenia.africa.model.TransportRequest;
import com.zendenia.africa.preference.PreferenceParameter;
import com.zendenia.africa.scan.QrCodeScannerFragment;
import com.zendenia.africa.gcmpush.GCMUtils;
import com.zendenia.africa.utils.Config;
import com.zendenia.africa.utils.LogSdv;
import com.zendenia.africa.utils.Utils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Members used here but not declared here (applicationSdv, mPreferenceParameter, lifeStatut, lang,
 * taggageSdv, setPopupMessage, showPopUpErrorNetWork and the web-service helpers such as
 * getAuthent, getNews, getConfig and getHomePub) are inherited from ActivityBase.
 */
public class HomeFragmentActivity extends ActivityBase {

	/**
	 * Assigned only inside startHomePageRefresh when Config.isRefresh is true, so it stays null
	 * when auto refresh is off; onDestroy checks for null before cancelling, and
	 * stopHomePageRefresh catches the exception a null manager would raise.
	 */
	AlarmManager alarmManager;

	public ImageView homeButton;
	public RelativeLayout activityRootView;
	/**
	 * Set to true just before the smart menu is dismissed from the back button or back key, and
	 * reset to false when the smart menu is opened from its checkbox; the checkbox listener passes
	 * this value to dismissSmartMenu.
	 */
	boolean isBackPressed = false;
	/**
	 * Static, assigned in onCreate to the newest instance and never cleared in onDestroy, so
	 * defaultInstance() returns the last created activity; it is null until the first onCreate
	 * runs.
	 */
	private static HomeFragmentActivity rootInstance;

	public ImageView backButton;
	public ImageView loginStatus;
	public TextView userName;
	public ImageView logo;

	// Fragments
	FragmentTransaction fragmentTransaction;

	/**
	 * The screen fields below hold the instance most recently created by changeFragment for each
	 * enum value. createAccountFragment, sdvLiveFragment, smartMenuFragment, newsDetailFragment,
	 * agencyFragment and mapViewFragment are created once and reused; every other screen gets a
	 * new fragment on each changeFragment call.
	 */
	public HomeFragment homeFragment;
	public CreateAccountFragment createAccountFragment;
	public PredefinedQuerryFragment predefinedQuerryFragment;
	public ActivitySaveProgram saveProgramFragment;
	public ActivitySDVLive sdvLiveFragment;
	public ActivityParametres settingsFragment;
	public QrCodeScannerFragment qrCodeScannerFragment;
	public SmartMenuFragment smartMenuFragment;
	public SmartMenuQRFragment smartMenuQRFragment;
	public ActivityAlert myAlertsFragment;
	public AlertFragment alertFragment;
	public UserAlertFragment userAlertFragment;
	public MenuFragment menuFragment;
	public CheckBox menuButton;
	public CameraFragment cameraFragment;
	public DevicePhotoGalleryFragment devicePhotoGalleryFragment;
	public PhotoUploadFragment photoUploadFragment;
	public AttachmentViewFragment attachmentViewFragment;

	public AnomalyDetailFragment anomalyDetailFragment;
	public AnomalyChooseFragment anomalyChooseFragment;
	public ProofOfDeliveryFragment proofOfDeliveryFragment;
	public AttachmentListFragment attachmentListFragment;
	public EventFragment eventFragment;
	public EventDetailFragment eventDetailFragment;
	public CollapseDetailFragment collapseDetailFragment;

	public MultiFlashFragment multiFlashFragment;
	public ActivityNewsDetail newsDetailFragment;
	public NewsListFragment newsListFragment;
	public ActivityAgenceList agencyFragment;
	public ActivityResultatExpedition activityResultatExpedition;
	public ActivityExpeditionsExpandableView activityExpeditionsExpandableView;
	public SyncFragment syncFragment;
	public ImageZoomFragment imageZoomFragment;

	public ActivityMapAgences mapViewFragment;
	public ActivityFicheAgence agencyList;
	public ActivityWebView webViewFragment;

	// Fragments that can be shown in the home container
	public enum Fragments {
		/**
		 * Each constant's name is also the back-stack entry name that changeFragment passes to
		 * addToBackStack, and onBackPressed pops by the name of HOME_FRAGMENT, so renaming a
		 * constant changes those tags.
		 */
		HOME_FRAGMENT, USER_ACC_FRAGMENT, PREDEFINED_QUERRY_FRAGMENT, SEARCH_PREDEFINED_QUERY_FRAGMENT, SEARCH_RESULT_FRAGMENT, SDV_LIVE, SAVE_PROGRAM, SETTINGS, SMART_MENU, SMART_MENU_QR, CAMERA_FRAGMENT, PHOTO_GALLERY, PHOTO_UPLOAD_FRAGMENT, ANOMALY_CHOOSE, ANOMALY_DETAIL, PROOF_OF_DELIVERY, ATTACHMENT, EVENT, EVENT_DETAIL, MULTI_FLASH_FRAGMENT, NEWS_DETAIL, NEWS_LIST, AGENCENCY, MY_ALERTS, WEBVIEW, MAPVIEW, AGENCE_LIST, COLLAPSE_DETAIL, QR_SCANNER, IMAGE_ZOOM, SYNC_PENDING_DATA, ATTACHMENT_VIEW

	}

	// Defaults values for checking Login/Loggedout status used further to
	// update views.

	public static boolean isLogin = false;
	/**
	 * Static flags shared by every instance: isLogin mirrors the stored or broadcast login state,
	 * while isLogged only records whether the header was last drawn as logged in and is cleared
	 * each time changeFragment loads home.
	 */
	public static boolean isLogged = false;
	public static boolean isLoggedOut = false;
	/**
	 * Raised by the global layout listener in onCreate when the visible frame is more than 100 px
	 * shorter than the root view, and lowered once the difference falls back under 100.
	 */
	public static boolean isKeyboardShown = false;
	/**
	 * isPredefinedQuery is read by onBackPressed, where it sends a logged-out user from the search
	 * result straight back to home; isLanguageChanged and isTimeLineChanged are reset to false
	 * whenever a news fetch completes without a network error.
	 */
	public static boolean isRefresh = false, isPredefinedQuery = false, isLanguageChanged = false;
	public static boolean isAutoSync = false, isTimeLineChanged = false;
	/**
	 * Set to true when back leaves a partly updated multi-QR flow in onBackPressed; nothing in
	 * this class resets it.
	 */
	public static boolean isQRBack = false;

	// Currently shown fragment and fragment reloaded after a login change

	public Fragments viewingFragment;
	/**
	 * Holds the last screen that initializeLoginView re-created; it is compared with
	 * viewingFragment afterwards to decide whether one back-stack entry is popped.
	 */
	Fragments reloadFragment;

	// textboxes used during Login / Forgot password alert

	EditText linkID, password;

	public ApplicationSdv appSdv;

	/**
	 * Current user: loaded from preferences in onCreate, taken from applicationSdv.getUser_2()
	 * whenever the header is drawn as logged in, and rebuilt from the authentication response in
	 * LoginWS. Its surname and first name feed the header and the share email bodies, so those
	 * paths need it non-null.
	 */
	SDVUserObject userObject;
	/**
	 * Shared bundle: initializeHomeView and initializeLoginView write isLogin and isTab into it
	 * before loading a screen, and the create-account link replaces it with a new bundle holding
	 * only the page address.
	 */
	Bundle args;
	/**
	 * Default shared preferences holding the login id, the rights flags, the auto-sync flag and
	 * the home refresh settings; loginEditor batches writes into it, which are stored when
	 * commit() runs in the successful LoginWS path.
	 */
	SharedPreferences loggedStatus;
	SharedPreferences.Editor loginEditor;
	Dialog loginDialog, forgetPasswordDialog;
	/**
	 * Rights flags read from the keys "doc", "evt" and "pic" in onCreate and overwritten on login
	 * from the first three entries of the user's rights list.
	 */
	public boolean isDoc, isEvent, isPic;

	/**
	 * Static numeric right read from "mrights" with a default of 1; login sets it from the fourth
	 * rights entry and logout puts it back to 1.
	 */
	public static int mRights;
	/**
	 * Static copy of the R.bool.isTablet resource, set in onCreate together with the locked
	 * orientation and passed to screens through args.
	 */
	public static boolean isTab;
	/**
	 * identifiant and motdepasse keep the last credentials given to LoginWS; on success they are
	 * copied into userObject and into preferences.
	 */
	public String loginID, identifiant, motdepasse;
	public CheckBox smartMenu, smartShare, smartSubscribe;
	public RelativeLayout smartBarLayout;

	PendingIntent pendingRefreshIntent;
	Intent refreshIntent;
	Gson gson;
	/**
	 * Raw value of the "time" preference; the single space " " is the default meaning not set,
	 * otherwise onCreate parses it into Config.homePageTimeRefresh as whole minutes.
	 */
	public String refreshTime;
	int refreshtime = 0;
	/**
	 * When true while MY_ALERTS is shown, both a tap on the user-status icon and a released back
	 * key reload the alerts instead of doing their usual action.
	 */
	public boolean isAlertChanged = false;
	/**
	 * Set in onCreate when the activity starts without network; while it stays true, each
	 * "Network" broadcast reporting a connection reloads terminal characteristics and the app
	 * config, and getConfigApp sets it back to false.
	 */
	public boolean isOffline = false;
	/**
	 * Initialised from Utils.isOnline in onCreate and then updated from the "IsNetAvailable" extra
	 * of every "Network" broadcast; a broadcast without that extra counts as no network.
	 */
	public boolean isNetworkAvailable;
	/**
	 * Strings made by concatenating the application's stored coordinates with an empty string,
	 * captured once in onCreate.
	 */
	public String currentLong;
	public String currentLat;
	/**
	 * isFirstLogin is true from the automatic login in onCreate until initializeHomeView runs;
	 * meanwhile the login receiver skips its reload and the login success popup is not shown.
	 */
	public boolean isFromCamera = false, isFirstLogin = false;
	/**
	 * Set to true the first time the smart menu is opened from its checkbox; since nothing here
	 * sets it back, later checks of the box take the dismiss path instead of opening the menu
	 * again.
	 */
	public boolean isSmartBar = false;
	/**
	 * Static target address of the home advert, filled by getPubHome from
	 * HomePubObject.getUrlCible().
	 */
	public static String homePubURL;
	/**
	 * Prevents a second login dialog from the QR scanner screen; it is set before showLoginDialog
	 * and cleared in the dialog's dismiss listener.
	 */
	public boolean isDialogShowing = false;

	/**
	 * Receives the local "loginNotif" broadcasts sent on logout (loginstatus false) and by
	 * getTimeLineHp after a successful login (true). On the shipment screen it only redraws the
	 * header, or rebuilds views on logout; over the smart menu above that screen it hides the
	 * smart bar on logout; on any other screen it calls initializeLoginView unless the start-up
	 * login is still running.
	 */
	BroadcastReceiver loginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			// A missing extra reads as false, so the broadcast is then handled as a logout.
			isLogin = intent.getBooleanExtra("loginstatus", false);
			// On the shipment details screen a login only repaints the header, so the loaded
			// shipment is not rebuilt.
			if (viewingFragment == Fragments.SEARCH_PREDEFINED_QUERY_FRAGMENT) {

				if (isLogin) {
					userObject = applicationSdv.getUser_2();
					userName.setVisibility(View.VISIBLE);
					loginStatus.setImageResource(R.drawable.icon_userlogged);
					userName.setText(userObject.getNom());
					userName.append("\n" + userObject.getPrenom());
					userName.setTextColor(getResources().getColor(R.color.white));
					isLogged = true;
					userObject.setConnected(true);

				} else {

					initializeLoginView();
				}

			} else if (viewingFragment == Fragments.SMART_MENU && Config.fragmentsList.get(Config.fragmentsList.size() - 2) == Fragments.SEARCH_PREDEFINED_QUERY_FRAGMENT) {

				// The smart menu is added on top of the screen below it, so
				// Config.fragmentsList.size() - 2 names that lower screen; this branch reacts only
				// to a logout, closing the menu and hiding the smart bar.
				if (!isLogin) {
					smartMenuFragment.dismissSmartMenu(false);
					userName.setVisibility(View.GONE);
					loginStatus.setImageResource(R.drawable.icon_usernotlogged);
					smartBarLayout.setVisibility(View.GONE);
					isLogged = false;
					if (userObject != null) {
						userObject.setConnected(false);
					}

				}

			} else {
				// During the start-up chain LoginWS, getTimeLineHp(true), getNewsData(true) the
				// receiver fires before home exists; skipping it leaves the build to
				// initializeHomeView at the end of that chain, which also clears isFirstLogin.
				if (!isFirstLogin)
					initializeLoginView();
			}

		}

	};
	/**
	 * Receives the local "Network" broadcasts; it only acts when the activity started offline, and
	 * then reloads terminal characteristics and the app config without rebuilding any view.
	 */
	BroadcastReceiver newtWorkStatusReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				isNetworkAvailable = intent.getBooleanExtra("IsNetAvailable", false);
			}
			if (isOffline) {
				if (isNetworkAvailable) {
					// A null result keeps the characteristics object the application already
					// holds.
					TerminalCaracObject caracObject = getTerminalCaracs();
					if (caracObject != null) {
						Log.i("ActivitySplash", "TerminalCaracObject != null ");
						ApplicationSdv.setCaracObject(caracObject);
					}
					getConfigApp();
				}
			}

			Log.i("NETWORK STATE", "" + isNetworkAvailable);
		}
	};

	/**
	 * The answer comes from the R.bool.isTablet resource, so resource qualifiers decide which
	 * devices count as tablets.
	 */
	public static boolean isTablet(Context context) {
		boolean isTablet = context.getResources().getBoolean(R.bool.isTablet);
		return isTablet;
	}

	/********************
	 * Method defaultInstance().
	 * 
	 * Returns current root instance of current activity
	 *********************/

	public static HomeFragmentActivity defaultInstance() {
		return rootInstance;
	}

	/***************
	 * 
	 * Initial method which is called during creation of HomeFragmentActivity
	 * which is the base class which all fragments take part in.
	 * 
	 ***************/

	@Override
	public void onCreate(Bundle savedInstanceState) {
		getSupportFragmentManager();

		super.onCreate(savedInstanceState);
		// Orientation is locked by device class: landscape on tablets and portrait otherwise, and
		// isTab records which one applies.
		if (isTablet(this)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			isTab = true;
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			isTab = false;
		}
		setContentView(R.layout.fragment_activity_home);

		isNetworkAvailable = Utils.isOnline(getApplicationContext());
		rootInstance = this;
		args = new Bundle();

		// Root class which holds all values that gets initialized just after launching app/ like Config file etc..
		applicationSdv = (ApplicationSdv) getApplicationContext();

		// Class which is used to read/write values temporary to Device that
		// used further in app eg: User info
		mPreferenceParameter = new PreferenceParameter(this);

		// Top bar controls and smart bar
		backButton = (ImageView) findViewById(R.id.iv_backbtn);
		homeButton = (ImageView) findViewById(R.id.iv_homebtn);
		logo = (ImageView) findViewById(R.id.iv_sdvlogo);
		loginStatus = (ImageView) findViewById(R.id.iv_userstatus);
		userName = (TextView) findViewById(R.id.tv_username);
		smartBarLayout = (RelativeLayout) findViewById(R.id.rl_smart_bar_layout);
		activityRootView = (RelativeLayout) findViewById(R.id.rootView);
		smartMenu = (CheckBox) findViewById(R.id.chk_more);
		smartSubscribe = (CheckBox) findViewById(R.id.chk_subscribe);
		smartShare = (CheckBox) findViewById(R.id.chk_share);

		// The new object is replaced at once by the stored user, which may be null; applicationSdv
		// then holds that same possibly null value.
		userObject = new SDVUserObject();
		userObject = mPreferenceParameter.getUser();
		applicationSdv.setUser(userObject);

		// Set default values in Config
		Config.newsList = ActivitySplash.newsList;
		// Relies on rootInstance having been set above; otherwise defaultInstance() would still
		// return null or a previous activity.
		Config.bufferDao = new BufferDao(HomeFragmentActivity.defaultInstance());

		loggedStatus = PreferenceManager.getDefaultSharedPreferences(this);
		loginEditor = loggedStatus.edit();

		// Retrive User object from device
		SDVUserObject user = mPreferenceParameter.getUser();

		// Retrive commonly stored values from single preference file
		currentLong = applicationSdv.getCurrentLongitude() + "";
		currentLat = applicationSdv.getCurrentLatitude() + "";

		// Provisional value: after the receivers are registered, isLogin is replaced by the saved
		// user's connected flag.
		isLogin = loggedStatus.getBoolean("login", false);
		loginID = loggedStatus.getString("loginId", " ");
		isDoc = loggedStatus.getBoolean("doc", false);
		isEvent = loggedStatus.getBoolean("evt", false);
		isPic = loggedStatus.getBoolean("pic", false);
		// 1 is the rights value used when nothing has been stored, the same value logout writes
		// back.
		mRights = loggedStatus.getInt("mrights", 1);
		isAutoSync = loggedStatus.getBoolean("autosyncvalue", false);
		refreshTime = loggedStatus.getString("time", " ");
		Config.isRefresh = loggedStatus.getBoolean("refreshHomePage", false);

		// A value other than the " " default is parsed as whole minutes, for example "15" makes
		// the home refresh alarm fire every 15 minutes.
		if (!refreshTime.equals(" ")) {
			Config.homePageTimeRefresh = Integer.parseInt(refreshTime);
		}

		// Registers receiver which listens to login info changes
		LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, new IntentFilter("loginNotif"));
		// Register receiver for network State
		LocalBroadcastManager.getInstance(this).registerReceiver(newtWorkStatusReceiver, new IntentFilter("Network"));

		// Login status comes from the stored user
		if (user != null) {

			// isLogin ends up true only when a saved user exists and reports itself connected; a
			// missing user means logged out.
			if (user.isConnected()) {
				isLogin = true;
			} else {
				isLogin = false;
			}

		} else {
			isLogin = false;
		}
		// Updates views based on Login/Logout status
		if (isLogin) {

			// For a logged-in start the header uses applicationSdv.getUser_2(), showing the
			// surname and first name on two lines in white.
			userObject = applicationSdv.getUser_2();
			userName.setVisibility(View.VISIBLE);
			loginStatus.setImageResource(R.drawable.icon_userlogged);
			userName.setText(userObject.getNom());
			userName.append("\n" + userObject.getPrenom());
			userName.setTextColor(getResources().getColor(R.color.white));
			userObject.setConnected(true);

		} else {
			userName.setVisibility(View.GONE);
			loginStatus.setImageResource(R.drawable.icon_usernotlogged);
			if (userObject != null)
				userObject.setConnected(false);
		}

		// Listeners for Login status to show popUp

		loginStatus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The user-status icon does different things by context: with changed alerts it
				// reloads them; on the QR scanner while logged out it pauses the scanner and opens
				// the login dialog; on the web view it acts as back; when logged out it opens the
				// login dialog; when logged in it logs out.
				if (viewingFragment == Fragments.MY_ALERTS && isAlertChanged) {
					backButton.setVisibility(View.VISIBLE);
					homeButton.setVisibility(View.VISIBLE);
					loginStatus.setImageResource(R.drawable.icon_userlogged);
					userName.setVisibility(View.VISIBLE);
					myAlertsFragment.showAlerts(0);
					isAlertChanged = false;
				} else if (viewingFragment == Fragments.QR_SCANNER && !isLogin) {
					qrCodeScannerFragment.onPause();
					// The dialog is new on every tap and so is never showing yet; isDialogShowing
					// is what keeps a second dialog from opening over the scanner.
					loginDialog = new Dialog(HomeFragmentActivity.this, R.style.LoginDialog);
					if (!loginDialog.isShowing() && !isDialogShowing) {
						isDialogShowing = true;
						showLoginDialog();
					}

				} else if (viewingFragment == Fragments.WEBVIEW) {

					// The web view has no visible back button, so this tap routes through the back
					// button's handler, including its 300 ms disable.
					backButton.performClick();

				} else if (!isLogin) {
					loginDialog = new Dialog(HomeFragmentActivity.this, R.style.LoginDialog);
					if (!loginDialog.isShowing())
						showLoginDialog();
				} else {
					// LocalBroadcastManager.sendBroadcast delivers asynchronously on the main
					// thread, so loginReceiver runs after this handler returns, when the user and
					// the stored keys below have already been cleared.
					Intent itIntent;

					itIntent = new Intent("loginNotif");
					itIntent.putExtra("loginstatus", false);
					// The rights reset is only staged in loginEditor; it is written out when
					// commit() next runs.
					mRights = 1;
					loginEditor.putInt("mrights", mRights);
					isLoggedOut = true;
					LocalBroadcastManager.getInstance(HomeFragmentActivity.this).sendBroadcast(itIntent);
					// Shipment screens and the smart menu react through loginReceiver instead, so
					// the logout popup is not shown there.
					if (viewingFragment != Fragments.SEARCH_PREDEFINED_QUERY_FRAGMENT && viewingFragment != Fragments.SMART_MENU) {
						setPopupMessage(getResources().getString(R.string.logout_info), false).show();
					}
					// Removing the saved user, the parameters and the stored login and password
					// makes the next onCreate find no user and start logged out.
					applicationSdv.setUser(null);
					mPreferenceParameter.deleteDetails("sdv_pref_user");
					mPreferenceParameter.deleteDetails("json_parameter");
					mPreferenceParameter.deleteDetails("pref_login");
					mPreferenceParameter.deleteDetails("pref_mdp");
				}

			}
		});

		// Handler / listener to handle previous button

		backButton.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				hideKeyBoard();
				// All three branches try the same order: close the smart menu if visible,
				// otherwise go back when not on home, otherwise hide the navigation buttons. When
				// home exists and its keyboard overlay is visible, that overlay and the
				// predefined-query panel are hidden first, using the tablet or phone panel.
				if (homeFragment != null) {
					if (homeFragment.keyboardBackground != null) {
						if (homeFragment.keyboardBackground.getVisibility() == View.VISIBLE) {

							homeFragment.keyboardBackground.setVisibility(View.GONE);
							if (isTablet(HomeFragmentActivity.this)) {
								homeFragment.predefinedButtonLayout.setVisibility(View.GONE);
							} else {
								homeFragment.predefinedQuery.setVisibility(View.GONE);
							}
							hideKeyBoard();

							backButton.setVisibility(View.GONE);

						} else if (smartMenuFragment != null && smartMenuFragment.isVisible()) {
							// Unchecking the box below triggers the checkbox listener, which, if
							// the menu is still visible, calls dismissSmartMenu with this true
							// value.
							isBackPressed = true;
							smartMenuFragment.dismissSmartMenu(false);
							smartMenu.setChecked(false);
						} else if (viewingFragment != Fragments.HOME_FRAGMENT) {
							onBackPressed();
						} else {
							backButton.setVisibility(View.GONE);
							homeButton.setVisibility(View.GONE);
						}

					} else {
						if (smartMenuFragment != null && smartMenuFragment.isVisible()) {
							isBackPressed = true;
							smartMenuFragment.dismissSmartMenu(false);
							smartMenu.setChecked(false);
						} else if (viewingFragment != Fragments.HOME_FRAGMENT) {
							onBackPressed();
						} else {
							backButton.setVisibility(View.GONE);
							homeButton.setVisibility(View.GONE);
						}
					}
				} else {
					if (smartMenuFragment != null && smartMenuFragment.isVisible()) {
						isBackPressed = true;
						smartMenuFragment.dismissSmartMenu(false);
						smartMenu.setChecked(false);
					} else if (viewingFragment != Fragments.HOME_FRAGMENT)
						onBackPressed();
					else {
						backButton.setVisibility(View.GONE);
						homeButton.setVisibility(View.GONE);
					}
				}

				// The button stays disabled for 300 ms so quick repeated taps cannot pop several
				// screens; backBtnRunnable enables it again on the main thread.
				backButton.setEnabled(false);
				Handler handler = new Handler();
				handler.postDelayed(backBtnRunnable, 300L);

			}

		});

		// Handler / listener to handle home button

		homeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// For the map and agency list every back-stack entry is popped first; then each
				// remaining entry is popped by id, and home is loaded, which resets
				// Config.fragmentsList.
				FragmentManager fm = getSupportFragmentManager();
				if (viewingFragment == Fragments.MAPVIEW || viewingFragment == Fragments.AGENCE_LIST) {
					fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				}

				// popBackStack only queues the pop, so the count and ids read here are still those
				// from before any pop; queuing the first id inclusive already covers every entry
				// above it.
				int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
				for (int i = 0; i < backStackCount; i++) {

					// Get the back stack fragment id.
					int backStackId = getSupportFragmentManager().getBackStackEntryAt(i).getId();
					fm.popBackStack(backStackId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				}
				changeFragment(Fragments.HOME_FRAGMENT, null);
			}
		});
		// The smart menu only exists for "SHP" shipments: for "PO" and "TR" the box is unchecked
		// at once, and for other types nothing happens. A check opens the menu only when
		// isSmartBar is still false; any other change dismisses a visible menu, passing
		// isBackPressed.
		smartMenu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (!Config.shipmentType.equalsIgnoreCase("PO") && !Config.shipmentType.equalsIgnoreCase("TR")) {
					if (Config.shipmentType.equalsIgnoreCase("SHP")) {

						if (isChecked && !isSmartBar) {
							changeFragment(Fragments.SMART_MENU, null);
							isSmartBar = true;
							isBackPressed = false;
						} else {
							if (smartMenuFragment.isVisible()) {
								smartMenuFragment.dismissSmartMenu(isBackPressed);
							}
						}
					}
				} else {
					smartMenu.setChecked(false);
				}
			}
		});
		// Sharing picks the source by Config.shipmentType: "SHP" uses Config.shipment, "PO"
		// Config.po and "TR" Config.tr, each only when its details exist. The HTML body goes
		// through Html.fromHtml, the subject comes from getObjectMail with index 0, 1 or 2, and
		// the recipient list holds one empty string for the user to fill in the mail app.
		smartShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Config.shipment != null && Config.shipmentType.equals("SHP")) {
					if (Config.shipment != null && Config.shipment.getDetails() != null) {
						Intent emailIntent = new Intent(Intent.ACTION_SEND);
						emailIntent.setType("text/html");
						emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "" });
						emailIntent.putExtra(Intent.EXTRA_SUBJECT, getObjectMail(0));
						emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(getBodyMessageSHP()));
						startActivity(Intent.createChooser(emailIntent, getString(R.string.mail_title_chooser)));
					}
				} else if (Config.po != null && Config.shipmentType.equals("PO")) {
					if (Config.po != null && Config.po.getDetails() != null) {
						Intent emailIntent = new Intent(Intent.ACTION_SEND);
						emailIntent.setType("text/html");
						emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "" });
						emailIntent.putExtra(Intent.EXTRA_SUBJECT, getObjectMail(1));
						emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(getBodyMessagePO()));
						startActivity(Intent.createChooser(emailIntent, getString(R.string.mail_title_chooser)));
					}
				} else {
					if (Config.tr != null && Config.shipmentType.equals("TR") && Config.tr != null && Config.tr.getDetails() != null) {
						Intent emailIntent = new Intent(Intent.ACTION_SEND);
						emailIntent.setType("text/html");
						emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "" });
						emailIntent.putExtra(Intent.EXTRA_SUBJECT, getObjectMail(2));
						emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(getBodyMessageTR()));
						startActivity(Intent.createChooser(emailIntent, getString(R.string.mail_title_chooser)));
					}
				}

			}
		});
		// Forwards the subscribe tap to the shipment screen created last by changeFragment;
		// nothing happens until one exists.
		smartSubscribe.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (activityExpeditionsExpandableView != null) {
					activityExpeditionsExpandableView.setSubscribe(true);

				}

			}
		});
		// Only a recreated activity keeps its screens; a new one (from ActivityMenu or a
		// notification) starts from home even when the static list still holds another's screens.
		if (savedInstanceState != null && Config.fragmentsList != null) {
			// Returns from onCreate at the first non-home entry, skipping the network start-up,
			// the refresh alarm, the advert fetch and the keyboard listener so the restored
			// screens stay. For example [HOME_FRAGMENT, SETTINGS] returns at i = 1, while
			// [HOME_FRAGMENT] goes on with a normal start.
			for (int i = 0; i < Config.fragmentsList.size(); i++) {
				if (Config.fragmentsList.get(i) != Fragments.HOME_FRAGMENT) {
					return;
				}
			}
		}
		//Check if network is available for doing application start up stuff.
		if (!isNetworkAvailable) {
			// insertNews(null) is used to read back the news held by BufferDao; when it yields a
			// list, that list replaces Config.newsList before home is built.
			BufferDao bufferDao = new BufferDao(getApplicationContext());
			AllNews allNews = null;
			allNews = bufferDao.insertNews(null);
			if (allNews != null) {
				if (allNews.getListNews() != null)
					Config.newsList = allNews.getListNews();
			}
			// Marks the start as offline so the network receiver fetches the config once a
			// connection returns.
			isOffline = true;
			initializeHomeView();

		} else {
			if (isLogin) {

				// Automatic login with the saved credentials; success runs getTimeLineHp(true) and
				// then getNewsData(true), which builds home. isFirstLogin is set right after the
				// call and is in place before those callbacks run.
				LoginWS(userObject.getLogin(), userObject.getPwd());
				isFirstLogin = true;

			} else {
				// A logged-out start only fetches news; its completion calls initializeHomeView.
				getNewsData(true);
			}
		}
		// Schedules the repeating refresh alarm when Config.isRefresh was loaded as true; the
		// advert request is then sent regardless of login state.
		startHomePageRefresh();
		getPubHome();

		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@SuppressLint("NewApi")
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				activityRootView.getWindowVisibleDisplayFrame(r);
				// The height difference is the part of the root view hidden by the keyboard.
				// Example: root height 1920 with a visible frame of 1100 gives 820, marking the
				// keyboard shown; a later frame of 1845 gives 75, which hides the home overlay. A
				// difference of exactly 100 changes nothing.
				int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
				if (heightDiff > 100) {
					isKeyboardShown = true;
				}

				if (isKeyboardShown && heightDiff < 100) {
					isKeyboardShown = false;
					hideHomeScreenBackground();
				}
			}
		});
	}

	/**
	 * Builds an HTML body: greeting, the user's name with the share text, then detail fields in
	 * groups split by dashed lines, with getShipmentString turning blank fields into "-". field4
	 * appears twice: only the text before its first "T" goes to Utils.formatDate with "." as
	 * separator, and the whole value is shown as origin.
	 */
	private String getBodyMessageSHP() {

		String messageBuilder ="";
		messageBuilder += getResources().getString(R.string.parametre_bonjour) + ", <br/>";
		messageBuilder += userObject.getNom() + " " + userObject.getPrenom() + " " + getResources().getString(R.string.sdvlive_mail_msg) + "<br/>";
		messageBuilder += "SHIPMENT INFORMATION :" + "<br/>";
		messageBuilder += "<br/><b>" + Config.shipment.getDetails().getField3() + " " + Utils.formatDate(Config.shipment.getDetails().getField4().split("T")[0], ".") + " " + Config.shipment.getDetails().getField5() + "</b><br/>";
		messageBuilder += "<br/>" + getResources().getString(R.string.expedition_libelle_origine) + " " + getShipmentString(Config.shipment.getDetails().getField4());
		messageBuilder += "<br/>" + getResources().getString(R.string.expedition_libelle_destination) + " " + getShipmentString(Config.shipment.getDetails().getField6());
		messageBuilder += "<br/><br/>------------------------------------<br/>";

		messageBuilder += "<br/>" + getResources().getString(R.string.expedition_libelle_bl) + " " + Config.shipment.getDetails().getField8();
		messageBuilder += "<br/>" + getResources().getString(R.string.expedition_libelle_house) + " " + getShipmentString(Config.shipment.getDetails().getField9());
		messageBuilder += "<br/><br/>------------------------------------<br/>";

		messageBuilder += "<br/>" + getResources().getString(R.string.expedition_libelle_nombre_de_pieces) + " " + getShipmentString(Config.shipment.getDetails().getField13());
		messageBuilder += "<br/>" + getResources().getString(R.string.expedition_libelle_poids) + " " + getShipmentString(Config.shipment.getDetails().getField14());
		messageBuilder += "<br/>" + getResources().getString(R.string.expedition_libelle_poids_taxable) + " " + getShipmentString(Config.shipment.getDetails().getField15());
		messageBuilder += "<br/>" + getResources().getString(R.string.expedition_libelle_volume) + " " + getShipmentString(Config.shipment.getDetails().getField16());
		messageBuilder += "<br/><br/>------------------------------------<br/>";

		messageBuilder += "<br/>" + getResources().getString(R.string.expedition_libelle_volume_co2) + " " + getShipmentString(Config.shipment.getDetails().getField17());
		return messageBuilder;
	}

	/**
	 * Same layout as the shipment body, built from Config.po details: title and field2 in bold,
	 * goods, origin and destination, quantity, unit, weight and volume, then amount and currency.
	 */
	public String getBodyMessagePO() {

		String messageBuilder = "";
		messageBuilder += getResources().getString(R.string.parametre_bonjour) + ", <br/>";
		messageBuilder += userObject.getNom() + " " + userObject.getPrenom() + " " + getResources().getString(R.string.sdvlive_mail_msg) + "<br/>";

		messageBuilder += getResources().getString(R.string.po_title) + ":" + "<br/>";
		messageBuilder += "<br/><b>" + Config.po.getDetails().getField2() + "</b><br/>";
		messageBuilder += "<br/>" + getResources().getString(R.string.expedition_libelle_marchandises) + " " + getShipmentString(Config.po.getDetails().getField6());
		messageBuilder += "<br/><br/>------------------------------------<br/>";

		messageBuilder += "<br/>" + getResources().getString(R.string.expedition_libelle_origine) + " " + getShipmentString(Config.po.getDetails().getField4());
		messageBuilder += "<br/>" + getResources().getString(R.string.expedition_libelle_destination) + " " + getShipmentString(Config.po.getDetails().getField5());
		messageBuilder += "<br/><br/>------------------------------------<br/>";

		messageBuilder += "<br/>" + getResources().getString(R.string.expedition_libelle_quantity) + " " + getShipmentString(Config.po.getDetails().getField11());
		messageBuilder += "<br/>" + getResources().getString(R.string.expedition_libelle_unit) + " " + getShipmentString(Config.po.getDetails().getField12());
		messageBuilder += "<br/>" + getResources().getString(R.string.expedition_libelle_poids) + " " + getShipmentString(Config.po.getDetails().getField13());
		messageBuilder += "<br/>" + getResources().getString(R.string.expedition_libelle_volume) + " " + getShipmentString(Config.po.getDetails().getField14());
		messageBuilder += "<br/><br/>------------------------------------<br/>";

		messageBuilder += "<br/>" + getResources().getString(R.string.expedition_libelle_amount) + " " + getShipmentString(Config.po.getDetails().getField15());
		messageBuilder += "<br/>" + getResources().getString(R.string.expedition_libelle_currency) + " " + getShipmentString(Config.po.getDetails().getField16());

		return messageBuilder;
	}

	/**
	 * Built from Config.tr details: status, incoterm, goods, origin, destination, quantity, unit,
	 * weight and volume; unlike the other two bodies it ends with a separator line.
	 */
	public String getBodyMessageTR() {
		TransportRequest req = Config.tr;

		String messageBuilder = "";
		messageBuilder += getResources().getString(R.string.parametre_bonjour) + ", <br/>";
		messageBuilder += userObject.getNom() + " " + userObject.getPrenom() + " " + getResources().getString(R.string.sdvlive_mail_msg) + "<br/>";
		messageBuilder += getResources().getString(R.string.tr_title) + ":" + "<br/>";
		messageBuilder += "<br/><b>" + req.getDetails().getField2() + "</b><br/>";
		messageBuilder += "<br/>" + getResources().getString(R.string.expedition_libelle_status) + " " + getShipmentString(req.getDetails().getField3());
		messageBuilder += "<br/><br/>------------------------------------<br/>";

		messageBuilder += "<br/>" + getResources().getString(R.string.expedition_libelle_incoterm) + " " + getShipmentString(req.getDetails().getField9());
		messageBuilder += "<br/>" + getResources().getString(R.string.expedition_libelle_marchandises) + " " + getShipmentString(req.getDetails().getField8());

		messageBuilder += "<br/>" + getResources().getString(R.string.expedition_libelle_origine) + " " + getShipmentString(req.getDetails().getField4());
		messageBuilder += "<br/>" + getResources().getString(R.string.expedition_libelle_destination) + " " + getShipmentString(req.getDetails().getField5());
		messageBuilder += "<br/><br/>------------------------------------<br/>";

		messageBuilder += "<br/>" + getResources().getString(R.string.expedition_libelle_quantity) + " " + getShipmentString(req.getDetails().getField10());
		messageBuilder += "<br/>" + getResources().getString(R.string.expedition_libelle_unit) + " " + getShipmentString(req.getDetails().getField11());
		messageBuilder += "<br/>" + getResources().getString(R.string.expedition_libelle_poids) + " " + getShipmentString(req.getDetails().getField12());
		messageBuilder += "<br/>" + getResources().getString(R.string.expedition_libelle_volume) + " " + getShipmentString(req.getDetails().getField13());
		messageBuilder += "<br/><br/>------------------------------------<br/>";
		return messageBuilder;
	}

	/**
	 * Null, empty or whitespace-only values become "-"; anything else is returned untrimmed, so "
	 * " gives "-" and " A " stays " A ".
	 */
	public String getShipmentString(String shipment) {
		if (shipment == null || shipment.trim().isEmpty())
			return "-";
		return shipment;
	}

	/**
	 * The subject is the localized prefix followed by field2 of the shipment (0), purchase order
	 * (1) or transport request (2); any other index gives the prefix alone.
	 */
	public String getObjectMail(int shiptype) {
		String shipment = getResources().getString(R.string.sdv_live_subject);
		if (shiptype == 0) {
			shipment += Config.shipment.getDetails().getField2();
		} else if (shiptype == 1) {
			shipment += Config.po.getDetails().getField2();
		} else if (shiptype == 2) {
			shipment += Config.tr.getDetails().getField2();
		}
		return shipment;

	}

	/********************
	 * Method startHomePageRefresh().
	 * 
	 * Starts / for auto refresh of Home Page
	 *********************/

	public void startHomePageRefresh() {
		// Sets a repeating RTC_WAKEUP alarm that broadcasts to AlarmReceiver, first after one
		// interval and then every interval. With Config.homePageTimeRefresh at 5 both values are
		// 300000 ms. Request code 0 and the same intent yield a matching PendingIntent, so a
		// second call replaces the earlier alarm.
		if (Config.isRefresh) {

			alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
			refreshIntent = new Intent(this, AlarmReceiver.class);
			pendingRefreshIntent = PendingIntent.getBroadcast(this, 0, refreshIntent, 0);
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1000L * 60 * Config.homePageTimeRefresh, 1000 * 60 * Config.homePageTimeRefresh, pendingRefreshIntent);
		}
	}

	/********************
	 * Method stopHomePageRefresh().
	 * 
	 * Stops AutoRefresh of Home Page
	 *********************/
	public void stopHomePageRefresh() {
		// If the alarm was never started, alarmManager is null and the exception is caught and
		// logged here.
		try {
			alarmManager.cancel(pendingRefreshIntent);
		} catch (Exception localException) {
			localException.printStackTrace();
		}

	}

	/********************
	 * Method onResume().
	 * 
	 * Applies the saved locale and rebuilds the continents table.
	 *********************/
	@Override
	@SuppressLint("NewApi")
	protected void onResume() {
		// The saved locale is applied to the resources on every resume so later getString calls
		// use the app language; it must come before the continent rows below so their names are
		// translated.
		super.onResume();
		Locale myLocale = Utils.getLocal(getApplicationContext());
		Resources res = getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		conf.locale = myLocale;
		res.updateConfiguration(conf, dm);

		// Recreates the Continents table with localized names

		ContinentDao continentDao = new ContinentDao(this);
		// The continents table is emptied and refilled with ids 1 to 5 in the current language, so
		// it follows a language change made elsewhere.
		continentDao.deleteContinents();
		continentDao.createContinent(1, getString(R.string.agence_continent_europe));
		continentDao.createContinent(2, getString(R.string.agence_continent_afrique));
		continentDao.createContinent(3, getString(R.string.agence_continent_amerique));
		continentDao.createContinent(4, getString(R.string.agence_continent_asie));
		continentDao.createContinent(5, getString(R.string.agence_continent_oceanie));

	}

	/********************
	 * Method onConfigurationChanged().
	 * 
	 * Called when orientation changes.
	 *********************/
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	/**
	 * hideHomeScreenBackground-- handler method use to hide transparent gray
	 * background when keyboard is hidden.
	 */
	public void hideHomeScreenBackground() {
		// Acts only when home exists, has flagged its overlay as shown and that overlay is
		// visible; it then hides the overlay and the tablet or phone predefined panel, clears the
		// flag, hides the keyboard and the navigation buttons.
		if (homeFragment != null) {
			if (homeFragment.isBackgroundShown) {
				if (homeFragment.keyboardBackground.getVisibility() == View.VISIBLE) {
					homeFragment.keyboardBackground.setVisibility(View.GONE);
					if (isTablet(this)) {
						homeFragment.predefinedButtonLayout.setVisibility(View.GONE);
					} else {
						homeFragment.predefinedQuery.setVisibility(View.GONE);
					}

					homeFragment.isBackgroundShown = false;
					hideKeyBoard();
					homeButton.setVisibility(View.GONE);
					backButton.setVisibility(View.GONE);
				}
			}
		}
	}

	/********************
	 * Method changeFragment(Fragments fragments, Bundle bundle).
	 * 
	 * This method acts as the base class which is used to load and replace
	 * fragments inside HomeFragmentActivity.
	 * 
	 *********************/

	public void changeFragment(Fragments fragments, Bundle bundle) {

		// Each case creates or reuses the screen's fragment, gives it the bundle and commits;
		// every case except HOME_FRAGMENT adds a back-stack entry named after the enum value.
		// SMART_MENU and IMAGE_ZOOM use add so they overlay the current screen, the others replace
		// it. The shared bookkeeping after the switch keeps Config.fragmentsList and
		// viewingFragment in step.
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		// The default logo is restored on every call; the cases for link screens swap in the link
		// logo afterwards.
		logo.setImageResource(R.drawable.icon_logo);
		switch (fragments) {
		case HOME_FRAGMENT:

			// Home is always a new fragment; loading it clears isLogged and isLoggedOut and hides
			// the back button, home button and smart bar.
			homeFragment = new HomeFragment();
			isLogged = false;
			isLoggedOut = false;
			backButton.setVisibility(View.GONE);
			homeButton.setVisibility(View.GONE);
			smartBarLayout.setVisibility(View.GONE);
			// Fragment.setArguments throws IllegalStateException once a fragment is already
			// active; the empty catches here and in the other cases keep that from stopping
			// navigation.
			try {
				homeFragment.setArguments(bundle);
			} catch (IllegalStateException e) {

			}
			// The list is reset to [HOME_FRAGMENT] only when it holds more than one entry, for
			// example [HOME_FRAGMENT, NEWS_LIST, NEWS_DETAIL] becomes [HOME_FRAGMENT]. A single
			// entry such as [SETTINGS] is kept, and the append after the switch then makes it
			// [SETTINGS, HOME_FRAGMENT].
			if (Config.fragmentsList != null && Config.fragmentsList.size() > 1) {
				getSupportFragmentManager();
				Config.fragmentsList.clear();
				Config.fragmentsList.add(fragments);
			}
			fragmentTransaction.replace(R.id.ll_container_home, homeFragment);
			// commit() throws IllegalStateException after the activity has saved its state; for
			// home that is logged, while the other cases let it propagate.
			try {
				fragmentTransaction.commit();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}

			break;
		case NEWS_LIST:

			newsListFragment = new NewsListFragment();
			try {
				newsListFragment.setArguments(bundle);
			} catch (IllegalStateException e) {

			}
			// The four animations are enter, exit, pop-enter and pop-exit, so the screen slides in
			// and slides back out when popped.
			fragmentTransaction.setCustomAnimations(R.anim.left_in, R.anim.right_out, R.anim.right_in, R.anim.left_out);
			fragmentTransaction.replace(R.id.ll_container_home, newsListFragment);
			fragmentTransaction.addToBackStack("" + fragments);
			fragmentTransaction.commit();

			break;
		case USER_ACC_FRAGMENT:

			if (createAccountFragment == null) {
				createAccountFragment = new CreateAccountFragment();
			}
			// createAccountFragment is reused, so once it is active the new bundle is refused by
			// setArguments and the earlier arguments stay.
			try {
				createAccountFragment.setArguments(bundle);
			} catch (IllegalStateException e) {

			}

			fragmentTransaction.setCustomAnimations(R.anim.left_in, R.anim.right_out, R.anim.right_in, R.anim.left_out);
			fragmentTransaction.replace(R.id.ll_container_home, createAccountFragment);
			fragmentTransaction.addToBackStack("" + fragments);
			fragmentTransaction.commit();

			break;
		case PREDEFINED_QUERRY_FRAGMENT:

			logo.setImageResource(R.drawable.logo_link);
			predefinedQuerryFragment = new PredefinedQuerryFragment();
			try {
				predefinedQuerryFragment.setArguments(bundle);
			} catch (IllegalStateException e) {

			}
			fragmentTransaction.setCustomAnimations(R.anim.left_in, R.anim.right_out, R.anim.right_in, R.anim.left_out);
			fragmentTransaction.replace(R.id.ll_container_home, predefinedQuerryFragment);
			fragmentTransaction.addToBackStack("" + fragments);
			hideKeyBoard();
			fragmentTransaction.commit();

			break;
		case SEARCH_PREDEFINED_QUERY_FRAGMENT:

			logo.setImageResource(R.drawable.logo_link);
			activityExpeditionsExpandableView = new ActivityExpeditionsExpandableView();
			try {
				activityExpeditionsExpandableView.setArguments(bundle);
			} catch (IllegalStateException e) {

			}
			fragmentTransaction.setCustomAnimations(R.anim.left_in, R.anim.right_out, R.anim.right_in, R.anim.left_out);
			fragmentTransaction.replace(R.id.ll_container_home, activityExpeditionsExpandableView);
			fragmentTransaction.addToBackStack("" + fragments);
			fragmentTransaction.commit();

			break;
		case SEARCH_RESULT_FRAGMENT:

			logo.setImageResource(R.drawable.logo_link);
			activityResultatExpedition = new ActivityResultatExpedition();
			try {
				activityResultatExpedition.setArguments(bundle);
			} catch (IllegalStateException e) {

			}
			fragmentTransaction.setCustomAnimations(R.anim.left_in, R.anim.right_out, R.anim.right_in, R.anim.left_out);
			fragmentTransaction.replace(R.id.ll_container_home, activityResultatExpedition);
			fragmentTransaction.addToBackStack("" + fragments);
			fragmentTransaction.commit();

			break;
		case SDV_LIVE:
			if (sdvLiveFragment == null) {
				sdvLiveFragment = new ActivitySDVLive();
			}
			try {
				sdvLiveFragment.setArguments(bundle);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			fragmentTransaction.setCustomAnimations(R.anim.left_in, R.anim.right_out, R.anim.right_in, R.anim.left_out);
			fragmentTransaction.replace(R.id.ll_container_home, sdvLiveFragment);
			fragmentTransaction.addToBackStack("" + fragments);
			fragmentTransaction.commit();

			break;
		case SAVE_PROGRAM:

			saveProgramFragment = new ActivitySaveProgram();
			try {
				saveProgramFragment.setArguments(bundle);
			} catch (IllegalStateException e) {

			}
			fragmentTransaction.setCustomAnimations(R.anim.left_in, R.anim.right_out, R.anim.right_in, R.anim.left_out);
			fragmentTransaction.replace(R.id.ll_container_home, saveProgramFragment);
			fragmentTransaction.addToBackStack("" + fragments);
			fragmentTransaction.commit();

			break;
		case SETTINGS:

			settingsFragment = new ActivityParametres();
			try {
				settingsFragment.setArguments(bundle);
			} catch (IllegalStateException e) {

			}
			fragmentTransaction.setCustomAnimations(R.anim.left_in, R.anim.right_out, R.anim.right_in, R.anim.left_out);
			fragmentTransaction.replace(R.id.ll_container_home, settingsFragment);
			fragmentTransaction.addToBackStack("" + fragments);
			fragmentTransaction.commit();

			break;
		case SMART_MENU:
			// The smart menu is added above the shipment screen with vertical animations, which
			// keeps the lower screen in Config.fragmentsList just below it, the position
			// loginReceiver reads.
			logo.setImageResource(R.drawable.logo_link);
		
			if (smartMenuFragment == null) {
				smartMenuFragment = new SmartMenuFragment();
			}
			
			try {
				smartMenuFragment.setArguments(bundle);
			} catch (IllegalStateException e) {

			}
			fragmentTransaction.setCustomAnimations(R.anim.bottom_in, R.anim.top_out, R.anim.top_in, R.anim.bottom_out);
			fragmentTransaction.add(R.id.ll_container_home, smartMenuFragment);
			fragmentTransaction.addToBackStack("" + fragments);
			fragmentTransaction.commit();

			break;
		case SMART_MENU_QR:

			logo.setImageResource(R.drawable.logo_link);
			smartMenuQRFragment = new SmartMenuQRFragment();
			try {
				smartMenuQRFragment.setArguments(bundle);
			} catch (IllegalStateException e) {

			}
			fragmentTransaction.replace(R.id.ll_container_home, smartMenuQRFragment);
			fragmentTransaction.addToBackStack("" + fragments);
			fragmentTransaction.commit();

			break;

		case CAMERA_FRAGMENT:

			cameraFragment = new CameraFragment();
			try {
				cameraFragment.setArguments(bundle);
			} catch (IllegalStateException e) {

			}

			fragmentTransaction.setCustomAnimations(R.anim.left_in, R.anim.right_out, R.anim.right_in, R.anim.left_out);
			fragmentTransaction.replace(R.id.ll_container_home, cameraFragment);
			fragmentTransaction.addToBackStack("" + fragments);
			fragmentTransaction.commit();

			break;

		case PHOTO_GALLERY:

			devicePhotoGalleryFragment = new DevicePhotoGalleryFragment();
			try {
				devicePhotoGalleryFragment.setArguments(bundle);
			} catch (IllegalStateException e) {

			}
			fragmentTransaction.replace(R.id.ll_container_home, devicePhotoGalleryFragment);
			fragmentTransaction.addToBackStack("" + fragments);
			fragmentTransaction.commit();

			break;

		case PHOTO_UPLOAD_FRAGMENT:

			photoUploadFragment = new PhotoUploadFragment();
			try {
				photoUploadFragment.setArguments(bundle);
			} catch (IllegalStateException e) {

			}
			// Pop animations of 0 mean this screen leaves without animation when popped; the
			// anomaly and event detail cases do the same.
			fragmentTransaction.setCustomAnimations(R.anim.left_in, R.anim.right_out, 0, 0);
			fragmentTransaction.replace(R.id.ll_container_home, photoUploadFragment);
			fragmentTransaction.addToBackStack("" + fragments);
			fragmentTransaction.commit();

			break;

		case ANOMALY_CHOOSE:

			logo.setImageResource(R.drawable.logo_link);
			anomalyChooseFragment = new AnomalyChooseFragment();
			try {
				anomalyChooseFragment.setArguments(bundle);
			} catch (IllegalStateException e) {

			}
			fragmentTransaction.setCustomAnimations(R.anim.left_in, R.anim.right_out, 0, 0);
			fragmentTransaction.replace(R.id.ll_container_home, anomalyChooseFragment);
			fragmentTransaction.addToBackStack("" + fragments);
			fragmentTransaction.commit();

			break;

		case ANOMALY_DETAIL:

			logo.setImageResource(R.drawable.logo_link);
			anomalyDetailFragment = new AnomalyDetailFragment();
			try {
				anomalyDetailFragment.setArguments(bundle);
			} catch (IllegalStateException e) {

			}
			fragmentTransaction.setCustomAnimations(R.anim.left_in, R.anim.right_out, 0, 0);
			fragmentTransaction.replace(R.id.ll_container_home, anomalyDetailFragment);
			fragmentTransaction.addToBackStack("" + fragments);
			fragmentTransaction.commit();

			break;

		case PROOF_OF_DELIVERY:

			logo.setImageResource(R.drawable.logo_link);
			proofOfDeliveryFragment = new ProofOfDeliveryFragment();
			try {
				proofOfDeliveryFragment.setArguments(bundle);
			} catch (IllegalStateException e) {

			}
			fragmentTransaction.setCustomAnimations(R.anim.left_in, R.anim.right_out, R.anim.right_in, R.anim.left_out);
			fragmentTransaction.replace(R.id.ll_container_home, proofOfDeliveryFragment);
			fragmentTransaction.addToBackStack("" + fragments);
			fragmentTransaction.commit();

			break;

		case ATTACHMENT:

			attachmentListFragment = new AttachmentListFragment();
			try {
				attachmentListFragment.setArguments(bundle);
			} catch (IllegalStateException e) {

			}
			fragmentTransaction.setCustomAnimations(R.anim.left_in, R.anim.right_out, R.anim.right_in, R.anim.left_out);
			fragmentTransaction.replace(R.id.ll_container_home, attachmentListFragment);
			fragmentTransaction.addToBackStack("" + fragments);
			fragmentTransaction.commit();

			break;

		case EVENT:

			logo.setImageResource(R.drawable.logo_link);
			eventFragment = new EventFragment();
			try {
				eventFragment.setArguments(bundle);
			} catch (IllegalStateException e) {

			}
			fragmentTransaction.setCustomAnimations(R.anim.left_in, R.anim.right_out, R.anim.right_in, R.anim.left_out);
			fragmentTransaction.replace(R.id.ll_container_home, eventFragment);
			fragmentTransaction.addToBackStack("" + fragments);
			fragmentTransaction.commit();

			break;

		case EVENT_DETAIL:

			logo.setImageResource(R.drawable.logo_link);
			eventDetailFragment = new EventDetailFragment();
			try {
				eventDetailFragment.setArguments(bundle);
			} catch (IllegalStateException e) {

			}
			fragmentTransaction.setCustomAnimations(R.anim.left_in, R.anim.right_out, 0, 0);
			fragmentTransaction.replace(R.id.ll_container_home, eventDetailFragment);
			fragmentTransaction.addToBackStack("" + fragments);
			fragmentTransaction.commit();

			break;

		case MULTI_FLASH_FRAGMENT:

			multiFlashFragment = new MultiFlashFragment();
			// The multi-flash screen receives null arguments when no bundle is given; both
			// branches reach the same state.
			if (bundle != null) {
				multiFlashFragment.setArguments(bundle);
			} else {
				multiFlashFragment.setArguments(null);
			}
			fragmentTransaction.setCustomAnimations(R.anim.left_in, R.anim.right_out, R.anim.right_in, R.anim.left_out);
			fragmentTransaction.replace(R.id.ll_container_home, multiFlashFragment);
			fragmentTransaction.addToBackStack("" + fragments);
			fragmentTransaction.commit();

			break;

		case NEWS_DETAIL:
			if (newsDetailFragment == null) {
				newsDetailFragment = new ActivityNewsDetail();
			}
			try {
				newsDetailFragment.setArguments(bundle);
			} catch (IllegalStateException e) {

			}
			fragmentTransaction.setCustomAnimations(R.anim.left_in, R.anim.right_out, R.anim.right_in, R.anim.left_out);
			fragmentTransaction.replace(R.id.ll_container_home, newsDetailFragment);
			fragmentTransaction.addToBackStack("" + fragments);
			fragmentTransaction.commit();

			break;

		case AGENCENCY:
			if (agencyFragment == null) {
				agencyFragment = new ActivityAgenceList();
			}
			try {
				agencyFragment.setArguments(bundle);
			} catch (IllegalStateException e) {

			}
			fragmentTransaction.setCustomAnimations(R.anim.left_in, R.anim.right_out, R.anim.right_in, R.anim.left_out);
			fragmentTransaction.replace(R.id.ll_container_home, agencyFragment);
			fragmentTransaction.addToBackStack("" + fragments);
			fragmentTransaction.commit();

			break;

		case MY_ALERTS:

			myAlertsFragment = new ActivityAlert();
			try {
				myAlertsFragment.setArguments(bundle);
			} catch (IllegalStateException e) {

			}
			fragmentTransaction.setCustomAnimations(R.anim.left_in, R.anim.right_out, R.anim.right_in, R.anim.left_out);
			// The smart bar is hidden because the alerts screen is not a shipment view.
			smartBarLayout.setVisibility(View.GONE);
			fragmentTransaction.replace(R.id.ll_container_home, myAlertsFragment);
			fragmentTransaction.addToBackStack("" + fragments);
			fragmentTransaction.commit();
			break;

		case WEBVIEW:
			webViewFragment = new ActivityWebView();
			if (bundle != null) {
				webViewFragment.setArguments(bundle);
			} else {
				webViewFragment.setArguments(null);
			}
			fragmentTransaction.setCustomAnimations(R.anim.left_in, R.anim.right_out, R.anim.right_in, R.anim.left_out);
			fragmentTransaction.replace(R.id.ll_container_home, webViewFragment);
			fragmentTransaction.addToBackStack("" + fragments);
			fragmentTransaction.commit();

			break;
		case MAPVIEW:
			if (mapViewFragment == null) {
				mapViewFragment = new ActivityMapAgences();
			}
			try {
				mapViewFragment.setArguments(bundle);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			fragmentTransaction.setCustomAnimations(R.anim.left_in, R.anim.right_out, R.anim.right_in, R.anim.left_out);
			fragmentTransaction.replace(R.id.ll_container_home, mapViewFragment);
			fragmentTransaction.addToBackStack("" + fragments);
			fragmentTransaction.commit();

			break;

		case AGENCE_LIST:

			agencyList = new ActivityFicheAgence();
			try {
				agencyList.setArguments(bundle);
			} catch (IllegalStateException e) {

			}
			fragmentTransaction.setCustomAnimations(R.anim.left_in, R.anim.right_out, R.anim.right_in, R.anim.left_out);
			fragmentTransaction.replace(R.id.ll_container_home, agencyList);
			fragmentTransaction.addToBackStack("" + fragments);
			fragmentTransaction.commit();

			break;

		case COLLAPSE_DETAIL:

			logo.setImageResource(R.drawable.logo_link);
			collapseDetailFragment = new CollapseDetailFragment();
			try {
				collapseDetailFragment.setArguments(bundle);
			} catch (IllegalStateException e) {

			}
			fragmentTransaction.setCustomAnimations(R.anim.left_in, R.anim.right_out, R.anim.right_in, R.anim.left_out);
			fragmentTransaction.replace(R.id.ll_container_home, collapseDetailFragment);
			fragmentTransaction.addToBackStack("" + fragments);
			fragmentTransaction.commit();
			
			break;
		case QR_SCANNER:

			// Hidden here as well; the button rules after the switch also show only the home
			// button for the scanner.
			backButton.setVisibility(View.GONE);
			logo.setImageResource(R.drawable.logo_link);
			qrCodeScannerFragment = new QrCodeScannerFragment();
			try {
				qrCodeScannerFragment.setArguments(bundle);
			} catch (IllegalStateException e) {

			}
			fragmentTransaction.setCustomAnimations(R.anim.left_in, R.anim.right_out, R.anim.right_in, R.anim.left_out);
			fragmentTransaction.replace(R.id.ll_container_home, qrCodeScannerFragment);
			fragmentTransaction.addToBackStack("" + fragments);
			fragmentTransaction.commit();

			break;
			
			
		case IMAGE_ZOOM:
			
			imageZoomFragment = new ImageZoomFragment();
			try {
				imageZoomFragment.setArguments(bundle);
			} catch (IllegalStateException e) {

			}
			fragmentTransaction.setCustomAnimations(R.anim.left_in, R.anim.right_out, R.anim.right_in, R.anim.left_out);
			// Zoom is added over the current screen, so the screen below keeps its state when back
			// removes the zoom.
			fragmentTransaction.add(R.id.ll_container_home, imageZoomFragment);
			fragmentTransaction.addToBackStack("" + fragments);
			fragmentTransaction.commit();
			
		 
			break;

		case SYNC_PENDING_DATA:

			syncFragment = new SyncFragment();
			try {
				syncFragment.setArguments(bundle);
			} catch (IllegalStateException e) {

			}
			fragmentTransaction.setCustomAnimations(R.anim.left_in, R.anim.right_out, R.anim.right_in, R.anim.left_out);
			fragmentTransaction.replace(R.id.ll_container_home, syncFragment);
			fragmentTransaction.addToBackStack("" + fragments);
			fragmentTransaction.commit();

			break;
		case ATTACHMENT_VIEW:

			attachmentViewFragment = new AttachmentViewFragment();
			try {
				attachmentViewFragment.setArguments(bundle);
			} catch (IllegalStateException e) {

			}
			fragmentTransaction.setCustomAnimations(R.anim.left_in, R.anim.right_out, R.anim.right_in, R.anim.left_out);
			fragmentTransaction.replace(R.id.ll_container_home, attachmentViewFragment);
			fragmentTransaction.addToBackStack("" + fragments);
			fragmentTransaction.commit();

			break;
		}

		if (Config.fragmentsList != null) {
			// Screens already in the list are not added again, so viewingFragment is the last list
			// entry rather than the screen just shown. Example: with [HOME_FRAGMENT, EVENT,
			// EVENT_DETAIL], changeFragment(EVENT) leaves the list unchanged and viewingFragment
			// stays EVENT_DETAIL.
			if (!Config.fragmentsList.contains(fragments))
				Config.fragmentsList.add(fragments);
		}

		if (Config.fragmentsList.size() != 0) {
			viewingFragment = Config.fragmentsList.get(Config.fragmentsList.size() - 1);
		}
		Log.i("FRAGMENT LIST", "" + Config.fragmentsList.toString());
		Log.i("VIEWING FRAGMENT", "" + viewingFragment);
		// Opening any screen closes the home menu if shown; isBackPressed is set first and the
		// menu button is unchecked afterwards.
		if (homeFragment != null) {
			if (homeFragment.menuFragment != null) {
				if (homeFragment.isMenuShown) {
					homeFragment.isBackPressed = true;
					homeFragment.menuFragment.dismissDialog(false);
					homeFragment.menuButton.setChecked(false);
				}
			}
		}

		// Button rules: SDV_LIVE, SAVE_PROGRAM, SETTINGS, AGENCENCY and QR_SCANNER show home only;
		// EVENT, EVENT_DETAIL and PROOF_OF_DELIVERY show back only; WEBVIEW,
		// SEARCH_RESULT_FRAGMENT and HOME_FRAGMENT show neither; every other screen shows both.
		if (viewingFragment == Fragments.SDV_LIVE || viewingFragment == Fragments.SAVE_PROGRAM || viewingFragment == Fragments.SETTINGS || viewingFragment == Fragments.AGENCENCY || viewingFragment == Fragments.QR_SCANNER) {
			homeButton.setVisibility(View.VISIBLE);
			backButton.setVisibility(View.GONE);
		} else if (viewingFragment == Fragments.EVENT || viewingFragment == Fragments.EVENT_DETAIL || viewingFragment == Fragments.PROOF_OF_DELIVERY) {
			backButton.setVisibility(View.VISIBLE);
			homeButton.setVisibility(View.GONE);
		} else {
			if (viewingFragment == Fragments.WEBVIEW || viewingFragment == Fragments.SEARCH_RESULT_FRAGMENT || viewingFragment == Fragments.HOME_FRAGMENT) {
				backButton.setVisibility(View.GONE);
				homeButton.setVisibility(View.GONE);
			} else {
				homeButton.setVisibility(View.VISIBLE);
				backButton.setVisibility(View.VISIBLE);
			}

		}
		hideKeyBoard();
	}

	/********************
	 * Method showLoginDialog().
	 * 
	 * Used to display login popup UI
	 *********************/

	public void showLoginDialog() {
		// The caller must have created loginDialog before calling; this method fills it with
		// fragment_login and wires its controls. Validate and the keyboard Done action both send
		// the trimmed id and password to LoginWS; close hides the keyboard from both fields first;
		// dismissing resumes a paused QR scanner and clears isDialogShowing.
		LayoutInflater inflater = LayoutInflater.from(this);
		View loginView = inflater.inflate(R.layout.fragment_login, null);
		loginDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loginDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		loginDialog.setContentView(loginView);
		Button loginButton = (Button) loginView.findViewById(R.id.btnValiderLogin);
		linkID = (EditText) loginView.findViewById(R.id.et_ID);
		password = (EditText) loginView.findViewById(R.id.et_password);
		ImageView ivClose = (ImageView) loginView.findViewById(R.id.iv_close);
		TextView forgotPassword = (TextView) loginView.findViewById(R.id.tv_lostpassword);
		TextView createAccount = (TextView) loginView.findViewById(R.id.tv_creatAcc);
		// The cursor stays hidden until the field is touched, matching the keyboard being kept
		// hidden when the dialog opens.
		linkID.setCursorVisible(false);
		linkID.setRawInputType(Configuration.KEYBOARD_NOKEYS);
		forgotPassword.setPaintFlags(forgotPassword.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		createAccount.setPaintFlags(createAccount.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

		loginID = loggedStatus.getString("loginId", " ");

		// The single space " " is the preference default, so only a previously saved login id is
		// prefilled; otherwise a hint is shown.
		if (loginID != null  && !loginID .equals(" ")) {
			linkID.setText(loginID);
		} else {
			linkID.setHint(getResources().getString(R.string.connexion_identifiant_link));
		}

		loginDialog.getWindow().getAttributes().windowAnimations = R.style.LoginDialogAnimation;
		loginDialog.setCancelable(true);
		loginDialog.setCanceledOnTouchOutside(true);
		loginDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		loginDialog.show();

		linkID.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				linkID.setCursorVisible(true);

				// Returning false leaves the touch to the EditText's own handling, so focus and
				// the keyboard still work.
				return false;

			}
		});

		ivClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				 InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					try {
						 
						inputMethodManager.hideSoftInputFromWindow(linkID.getWindowToken(), 0);
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						 
						inputMethodManager.hideSoftInputFromWindow(password.getWindowToken(), 0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				loginDialog.dismiss();
			}
		});

		loginButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final String email = linkID.getText().toString().trim();
				final String passwordFiled = HomeFragmentActivity.this.password.getText().toString().trim();
				LoginWS(email, passwordFiled);
			}
		});

		password.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					final String email = linkID.getText().toString().trim();
					final String passwordFiled = HomeFragmentActivity.this.password.getText().toString().trim();
					LoginWS(email, passwordFiled);

				}
				// Returning false marks the editor action as not consumed.
				return false;
			}
		});

		createAccount.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loginDialog.dismiss();
				String url = "https://account.example/LinkAccount/New/";
				// The account page address gets "BAL" and the inherited lang value appended as
				// path segments, and opens in the web view screen.
				url += "BAL" + "/" + lang;

				args = new Bundle();
				args.putString("url", url);
				changeFragment(Fragments.WEBVIEW, args);

			}
		});

		forgotPassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String emailString = linkID.getText().toString();
				// A password reset needs a login id; with one, the confirmation dialog from
				// resetPwdAlert is shown, and its yes button calls the password service.
				if (emailString.isEmpty()) {
					HomeFragmentActivity.this.setPopupMessage(getString(R.string.connexion_alerte_login), false).show();
				} else {
					resetPwdAlert().show();

				}
			}

		});

		loginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// Resume the scanner paused while the login dialog was shown.
				if (viewingFragment == Fragments.QR_SCANNER) {
					qrCodeScannerFragment.onResume();
				}
				isDialogShowing = false;
			}

		});

	}

	/********************
	 * Method initializeHomeView().
	 * 
	 * Initializes view based on user login status stored in Device.
	 *********************/

	public void initializeHomeView() {
		// Writes the login and tablet flags into the shared args, redraws the header from isLogin
		// and loads home with those args. It is reached from the offline start in onCreate and
		// from each news fetch that completes without a network error.
		args.putBoolean("isLogin", isLogin);
		args.putBoolean("isTab", isTab);

		if (isLogin) {

			userName.setVisibility(View.VISIBLE);
			loginStatus.setImageResource(R.drawable.icon_userlogged);
			// A logged-in call needs userObject to be non-null, since its names fill the header.
			userName.setText(userObject.getNom());
			userName.append("\n" + userObject.getPrenom());
			userName.setTextColor(getResources().getColor(R.color.white));
			isLogged = true;
			userObject.setConnected(true);
		} else {
			userName.setVisibility(View.GONE);
			loginStatus.setImageResource(R.drawable.icon_usernotlogged);
			isLogged = false;
			if (userObject != null)
				userObject.setConnected(false);
		}

		changeFragment(Fragments.HOME_FRAGMENT, args);
		// Cleared once home is shown, so loginReceiver resumes reloading screens on later login
		// changes.
		isFirstLogin = false;

		// A screen asked for by ActivityMenu, ActivityExpeditions or a notification (extra
		// "fragment", with its arguments) opens once over home, after this start's home reloads.
		final Fragments screen = (Fragments) getIntent().getSerializableExtra("fragment");
		// The extra is removed so a later home build does not open the screen again. Handler.post
		// queues the call behind the home commit already pending, so the requested screen lands on
		// top of home.
		if (screen != null) {
			final Bundle extras = getIntent().getExtras();
			getIntent().removeExtra("fragment");
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					changeFragment(screen, extras);
				}
			});
		}
	}

	/********************
	 * Method initializeLoginView().
	 * 
	 * Initializes views based on Login/ Logout status after receiving status
	 * update from new Intent.
	 *********************/
	public void initializeLoginView() {
		// After the header is redrawn, screens whose content depends on login (SDV_LIVE,
		// SAVE_PROGRAM, SETTINGS, NEWS_DETAIL, NEWS_LIST, AGENCENCY, MAPVIEW, AGENCE_LIST) are
		// reloaded with the new args, and any other screen falls back to home.
		args.putBoolean("isLogin", isLogin);
		args.putBoolean("isTab", isTab);

		if (isLogin) {
			userObject = applicationSdv.getUser_2();
			userName.setVisibility(View.VISIBLE);
			loginStatus.setImageResource(R.drawable.icon_userlogged);
			userName.setText(userObject.getNom());
			userName.append("\n" + userObject.getPrenom());
			userName.setTextColor(getResources().getColor(R.color.white));
			isLogged = true;
			userObject.setConnected(true);
		} else {
			userName.setVisibility(View.GONE);
			loginStatus.setImageResource(R.drawable.icon_usernotlogged);
			isLogged = false;
			if (userObject != null)
				userObject.setConnected(false);
		}

		switch (viewingFragment) {
		case SDV_LIVE:
			changeFragment(viewingFragment, args);
			reloadFragment = viewingFragment;
			break;

		case SAVE_PROGRAM:
			changeFragment(viewingFragment, args);
			reloadFragment = viewingFragment;
			break;

		case SETTINGS:

			changeFragment(viewingFragment, args);
			reloadFragment = viewingFragment;
			break;

		case NEWS_DETAIL:
			changeFragment(viewingFragment, args);
			reloadFragment = viewingFragment;
			break;

		case NEWS_LIST:
			changeFragment(viewingFragment, args);
			reloadFragment = viewingFragment;
			break;

		case AGENCENCY:
			changeFragment(viewingFragment, args);
			reloadFragment = viewingFragment;
			break;

		case MAPVIEW:
			changeFragment(viewingFragment, args);
			reloadFragment = viewingFragment;
			break;

		case AGENCE_LIST:
			changeFragment(viewingFragment, args);
			reloadFragment = viewingFragment;
			break;

		default:
			try {
				changeFragment(Fragments.HOME_FRAGMENT, args);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			break;

		}

		// When the current screen was reloaded above, one back-stack entry is popped; both the
		// commit and the pop are queued and run in that order, and Config.fragmentsList is not
		// changed since the screen was already in it.
		if (viewingFragment == reloadFragment) {
			FragmentManager fm = getSupportFragmentManager();
			if (fm.getBackStackEntryCount() > 0) {

				fm.popBackStack();
			}
		}
	}

	/********************
	 * Method onKeyUp(int keyCode, KeyEvent event) HomeFragmentActivity
	 * 
	 * Reloads the alerts when back is released while alerts were changed.
	 *********************/
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Activity's default key-up handling turns a released back key into onBackPressed;
		// returning true on the changed alerts screen stops that, so the alerts are reloaded
		// instead and the header and buttons restored.
		boolean mIsHandled;
		if (keyCode == KeyEvent.KEYCODE_BACK && viewingFragment == Fragments.MY_ALERTS && isAlertChanged) {
			myAlertsFragment.showAlerts(0);
			backButton.setVisibility(View.VISIBLE);
			homeButton.setVisibility(View.VISIBLE);
			loginStatus.setImageResource(R.drawable.icon_userlogged);
			userName.setVisibility(View.VISIBLE);
			isAlertChanged = false;
			mIsHandled = true;
		} else {
			mIsHandled = super.onKeyUp(keyCode, event);
		}
		return mIsHandled;
	}

	/********************
	 * Method onBackPressed().
	 * 
	 * Overrides device click of Back button and maintains backstack for the
	 * app.
	 *********************/

	@Override
	public void onBackPressed() {
		FragmentManager fm = getSupportFragmentManager();
		// A logged-out user leaving a predefined-query result pops back to the entry named after
		// HOME_FRAGMENT, non-inclusive since the flag is 0; Config.fragmentsList is not trimmed in
		// this branch.
		if (viewingFragment == Fragments.SEARCH_RESULT_FRAGMENT && isPredefinedQuery && !isLogin) {
			fm.popBackStack("" + Fragments.HOME_FRAGMENT, 0);
			isPredefinedQuery = false;
		} else {
			if (viewingFragment == Fragments.HOME_FRAGMENT) {
				// Back on home closes the activity with the left-to-right transition.
				animationLeftToRight();
				finish();
			} else if (viewingFragment == Fragments.SETTINGS) {
				// Settings goes straight home, which resets Config.fragmentsList instead of
				// popping one entry.
				changeFragment(Fragments.HOME_FRAGMENT, null);
			} else if ((viewingFragment == Fragments.EVENT_DETAIL || viewingFragment == Fragments.ANOMALY_DETAIL || viewingFragment == Fragments.PHOTO_UPLOAD_FRAGMENT) && Config.isMultiQR && !Config.isQRUpdated && Config.isOneQRUpdated) {
				isQRBack = true;
				for (int i = 0; i < Config.multiFlashCode.size(); i++) {
					if (!Config.multiFlashCode.get(i).equals("")) {
						final int qrId = Config.multiFlashId.get(i).intValue();
						final BufferDao bufferDao = new BufferDao(this);
						bufferDao.qrDelete(qrId);
						bufferDao.multiQrOffLineDelete(qrId);
					}
				}
				homeButton.performClick();
				Config.multiFlashCode.clear();
				Config.flashCodeStatus.clear();
				Config.flashEventUpdate.clear();
				Config.multiFlashId.clear();
				Config.multiQRCodes.clear();
				Config.multiFlashCode.add("");
				Bundle bundle = new Bundle();
				bundle.putBoolean("isMultiQr", true);
				bundle.putBoolean("fromBack", true);
				changeFragment(Fragments.QR_SCANNER, bundle);

			} else {
				// super.onBackPressed pops the fragment back stack; the last list entry is removed
				// to match unless home was shown, and viewingFragment becomes the new last entry.
				super.onBackPressed();

				LogSdv.i("ActivityBase", "onBackPressed");
				if (viewingFragment != Fragments.HOME_FRAGMENT) {

					if (Config.fragmentsList.size() != 0) {
						Config.fragmentsList.remove(Config.fragmentsList.size() - 1);
					}
				}
				if (Config.fragmentsList.size() != 0) {

					viewingFragment = Config.fragmentsList.get(Config.fragmentsList.size() - 1);
				}
			}
			// Whatever branch ran, returning to the shipment screen shows the smart bar only for a
			// connected user; an empty list makes get(-1) throw, and the catch absorbs it.
			try {
				Log.i("FRAGMENT LIST", "" + Config.fragmentsList.toString());
				Log.i("VIEWING FRAGMENT", "" + Config.fragmentsList.get(Config.fragmentsList.size() - 1).toString());
				if (Config.fragmentsList.get(Config.fragmentsList.size() - 1) == Fragments.SEARCH_PREDEFINED_QUERY_FRAGMENT) {
					if (HomeFragmentActivity.defaultInstance().isUserConnected()) {
						HomeFragmentActivity.defaultInstance().smartBarLayout.setVisibility(View.VISIBLE);
					} else {
						HomeFragmentActivity.defaultInstance().smartBarLayout.setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * onPause-- the system calls this method as the first indication that the
	 * user is leaving your activity (though it does not always mean the
	 * activity is being destroyed); it indicates that the activity is no longer
	 * in the foreground (though it may still be visible if the user is in
	 * multi-window mode).
	 **/

	@Override
	protected void onPause() {
		super.onPause();
		Log.i("HomeFragmentActivity", "onPause");
	}

	/**
	 * onDestroy-- the system invokes this callback before an activity is
	 * destroyed
	 **/

	@Override
	protected void onDestroy() {
		// Both local receivers are unregistered, and the refresh alarm is cancelled only when auto
		// refresh is on and the alarm manager was set.
		super.onDestroy();
		Log.i("HomeFragmentActivity", "onDestroy");
		LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(newtWorkStatusReceiver);
		if (Config.isRefresh && alarmManager != null) {
			alarmManager.cancel(pendingRefreshIntent);
		}
	}

	/********************
	 * Method onKeyDown(int keyCode, KeyEvent event).
	 * 
	 * Used in HomeFragmentActivity to call Back button functionality.
	 *********************/

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes layers in order: the home menu, then the home keyboard overlay, then
		// the smart menu, each consuming the key. The overlay check sits in a try because
		// homeFragment or its overlay may not exist yet, and the resulting exception is logged.
		// With no layer open the default handling runs, and onKeyUp then leads to onBackPressed.
		boolean mIsHandled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			isBackPressed = true;
			if (homeFragment != null && homeFragment.menuFragment != null && homeFragment.menuFragment.isVisible()) {
				homeFragment.isBackPressed = true;
				homeFragment.menuFragment.dismissDialog(false);
				homeFragment.menuButton.setChecked(false);
				homeFragment.isMenuShown = false;
				return mIsHandled;
			}
			try {
				if (homeFragment.keyboardBackground.getVisibility() == View.VISIBLE) {
					homeFragment.keyboardBackground.setVisibility(View.GONE);
					return mIsHandled;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (smartMenuFragment != null && smartMenuFragment.isVisible()) {
				smartMenuFragment.dismissSmartMenu(false);
				smartMenu.setChecked(false);
				return mIsHandled;
			}
		}
		mIsHandled = super.onKeyDown(keyCode, event);
		return mIsHandled;
	}

	/**
	 * hideKeyBoard-- hides the soft keyboard if it is currently accepting text
	 **/

	public void hideKeyBoard() {
		// Needs a focused view for its window token and hides the keyboard only while the input
		// method is accepting text.
		if (getCurrentFocus() != null) {
			if (((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).isAcceptingText()) {
				((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			}
		}
	}

	/*******************
	 * Handles the results returned by the barcode scanner.
	 ********************/

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Request code 0 comes from the multi-QR scan: whitespace is stripped, getEventType sets
		// Config.smartMenuType, the code is buffered with the returned type, and a new "" slot
		// precedes the multi-flash screen. Request code 1, used by shipmentNotAvailable, looks up
		// the scanned shipment and opens its details.
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				intent.getStringExtra("SCAN_RESULT_FORMAT");
				String code = intent.getStringExtra("SCAN_RESULT");
				code = code.replaceAll("\\s", "");
				String eventType = getEventType(code);
				BufferDao bufferDao = new BufferDao(getApplicationContext());
				bufferDao.qrInsert(code, eventType);
				Config.multiFlashCode.add("");
				defaultInstance().changeFragment(Fragments.MULTI_FLASH_FRAGMENT, null);
			}

		}

		else if (requestCode == 1) {

			if (resultCode == RESULT_OK) {

				String result_format = intent.getStringExtra("SCAN_RESULT_FORMAT");
				String result = intent.getStringExtra("SCAN_RESULT");
				Bundle bundle = new Bundle();
				bundle.putString("scan_result", result);
				bundle.putString("scan_result_format", result_format);

				List<NameValuePair> param = new ArrayList<NameValuePair>();
				if (result != null) {
					if (!result.equals("")) {
						String shipId = "";
						result = result.replaceAll("\\s", "");
						// A scan like "A02|X|Y|Z" gives sub-type A02, so type "BAL" and Config.id
						// "X/Y/Z". With fewer than four parts the index lookup throws, the catch
						// logs it and Config.id keeps its previous value.
						String[] values = result.split("\\|");
						String eventType = "";
						String soustType = values[0];

						// A01, A05 and A06 map to "BLX"; A02, A03, A04 and A07 map to "BAL"; any
						// other sub-type falls back to "BLX".
						if (soustType.equals("A01") || soustType.equals("A05") || soustType.equals("A06")) {
							eventType = "BLX";
						} else if (soustType.equals("A02") || soustType.equals("A03") || soustType.equals("A04")) {
							eventType = "BAL";
						} else if (soustType.equals("A07")) {
							eventType = "BAL";
						} else {
							eventType = "BLX";
						}

						Config.smartMenuType = eventType;

						try {
							shipId = values[1] + "/" + values[2] + "/" + values[3];
							Config.id = shipId;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				// The request always uses Config.id, so an empty or unparsed scan sends the
				// previous id with type "SHP".
				param.add(new BasicNameValuePair("id", Config.id));
				param.add(new BasicNameValuePair("type", "SHP"));
				final ProgressDialogSdv progressDialog = new ProgressDialogSdv(HomeFragmentActivity.this);
				expeditionsItemDetails(true, param, new WSListener() {

					@Override
					public void onRemoteCallStart() {
						progressDialog.show();
					}

					@Override
					public void onRemoteCallComplete(Object obj, Exception exceptionNetwork) {
						// Only IOException and ClientProtocolException count as network failures;
						// any other result, including a null one, goes to the parsing branch and
						// ends with the dialog dismissed.
						if (exceptionNetwork != null && (exceptionNetwork instanceof IOException || exceptionNetwork instanceof ClientProtocolException)) {
							progressDialog.dismiss();
							HomeFragmentActivity.defaultInstance().showPopUpErrorNetWork();
						} else {

							try {
								String jsonResponse = (String) obj;
								// setDataOnCompleteWs fills Config.shipment, then the JSONObject
								// constructor makes a non-JSON response jump to the catch before
								// the bundle is filled. Config.shipment is replaced only when the
								// response has details, so otherwise the previous shipment is
								// used.
								setDataOnCompleteWs(jsonResponse);
								new JSONObject(jsonResponse);

								bundle.putSerializable("shipmentData", Config.shipment);

								if ((Config.shipment.getDetails()) != null) {
									// getEventType returns "," followed by field2 here, for
									// example field2 "X1" gives ",X1", and sets
									// Config.smartMenuType from the sub-type.
									Config.EVENT_TYPE = getEventType(Config.shipment.getSoustype(), Config.shipment.getDetails().getField2());

									// This flag goes into the shared args bundle, while the
									// shipment screen receives the local bundle.
									args.putBoolean("fromSetEvent", false);
									defaultInstance().changeFragment(Fragments.SEARCH_PREDEFINED_QUERY_FRAGMENT, bundle);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}

							progressDialog.dismiss();

						}
					}
				});

			}
		}

	}

	/**
	 * A null or empty sub-type returns "" and leaves Config.smartMenuType unchanged; otherwise the
	 * result is "," plus id.
	 */
	public String getEventType(String soustType, String id) {
		String eventType = "";
		String returnValue = "";
		if (soustType != null) {
			if (!soustType.equals("")) {
				String type;

				if (soustType.equals("A01") || soustType.equals("A05") || soustType.equals("A06")) {
					type = "BLX";
				} else if (soustType.equals("A02") || soustType.equals("A03") || soustType.equals("A04")) {
					type = "BAL";
				} else if (soustType.equals("A07")) {
					type = "BAL";
				} else {
					type = "BLX";
				}
				// Only the smart menu type is derived; the returned prefix stays empty.
				Config.smartMenuType = type;
				returnValue = eventType + "," + id;

			}
		}
		return returnValue;
	}

	/**
	 * Only the text before the first "|" decides the type, for example "A07|..." sets
	 * Config.smartMenuType to "BAL"; the result is always "", so qrInsert receives an empty event
	 * type.
	 */
	private String getEventType(String result) {
		String eventType = "";

		if (result != null) {
			if (!result.equals("")) {
				String[] values = result.split("\\|");
				String soustType = values[0];
				String type;

				if (soustType.equals("A01") || soustType.equals("A05") || soustType.equals("A06")) {
					type = "BLX";
				} else if (soustType.equals("A02") || soustType.equals("A03") || soustType.equals("A04")) {
					type = "BAL";
				} else if (soustType.equals("A07")) {
					type = "BAL";
				} else {
					type = "BLX";
				}
				// Only the smart menu type is derived; the returned value stays empty.
				Config.smartMenuType = type;

			}
		}

		return eventType;
	}

	Runnable backBtnRunnable = new Runnable() {

		@Override
		public void run() {
			backButton.setEnabled(true);
		}
	};

	/********************
	 * Method LoginWS(String id, String mdp).
	 * 
	 * Used to perform login for user with input credentials.
	 *********************/

	public void LoginWS(String emailID, String password) {

		// Rejects empty credentials with a popup; otherwise it calls the authentication service.
		// Success saves the user, credentials and rights, starts the password countdown, registers
		// for push messages and continues with getTimeLineHp(true), which broadcasts the login.
		// Any other answer shows the refusal popup and clears the dialog fields.
		final ProgressDialogSdv progressDialog = new ProgressDialogSdv(HomeFragmentActivity.this);
		/*****************
		 * Initializing user account input credentials
		 *********************/
		identifiant = emailID;
		motdepasse = password;

		List<NameValuePair> listParam = new ArrayList<NameValuePair>();

		listParam.add(new BasicNameValuePair("login", identifiant));
		listParam.add(new BasicNameValuePair("pwd", motdepasse));

		/*******
		 * Handling alerts for invalid inputs
		 * ****************************/

		if (identifiant.equals("") && motdepasse.equals("")) {
			// The checks compare with "" exactly: the dialog passes trimmed text, while the
			// start-up login passes the saved credentials as stored. Both empty give a single
			// combined message.
			HomeFragmentActivity.this.setPopupMessage(HomeFragmentActivity.this.getString(R.string.connexion_alerte_login_et_password), false).show();
		} else if (identifiant.equals("")) {
			HomeFragmentActivity.this.setPopupMessage(HomeFragmentActivity.this.getString(R.string.connexion_alerte_login), false).show();
		} else if (motdepasse.equals("")) {
			HomeFragmentActivity.this.setPopupMessage(HomeFragmentActivity.this.getString(R.string.connexion_alerte_password), false).show();
		} else {
			LogSdv.i("ActivityBase", "Authentification login " + identifiant);

			getAuthent(listParam, new WSListener() {
				@Override
				public void onRemoteCallComplete(Object obj, Exception exceptionNetwork) {
					// The progress dialog is dismissed only while the activity is neither paused
					// nor destroyed.
					if (!lifeStatut.equals(LIFE_STATUT.PAUSE) && !lifeStatut.equals(LIFE_STATUT.DESTROY)) {
						try {
							progressDialog.dismiss();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					String jsonResponseAuthent = null;
					// A network failure shows its popup without returning, so parsing still runs.
					// With obj null the JSONObject constructor throws and is logged, the root
					// lookup then fails inside the generic catch, and jsonObjectRoot stays null so
					// the else branch runs.
					if (exceptionNetwork != null) {
						if (exceptionNetwork instanceof IOException || exceptionNetwork instanceof ClientProtocolException) {
							showPopUpErrorNetWork();
						}
					}
					if (obj != null) {
						jsonResponseAuthent = (String) obj;
					}
					JSONObject jsonObjectAuthent = null;
					try {
						jsonObjectAuthent = new JSONObject(jsonResponseAuthent);
					} catch (JSONException e) {
						LogSdv.e("ActivityBase", "jsonObjectAuthent " + e.getMessage());
					} catch (NullPointerException e) {
						LogSdv.e("ActivityBase", "jsonObjectAuthent  Null Pointer" + e.getMessage());
					}
					JSONObject jsonObjectRoot = null;
					// isRootJsonExist turns false only when the root lookup throws JSONException;
					// other failures leave it true with a null root, and both cases take the else
					// branch.
					boolean isRootJsonExist = true;
					try {
						jsonObjectRoot = jsonObjectAuthent.getJSONObject("root");
					} catch (JSONException e) {
						LogSdv.e("ActivityBase", "jsonObjectRoot " + e.getMessage());
						isRootJsonExist = false;
					} catch (Exception e) {
						LogSdv.e("ActivityBase", "No root in authen json");
					}
					if (isRootJsonExist && jsonObjectRoot != null) {
						try {
							userObject = new SDVUserObject(jsonObjectRoot);
							userObject.setLogin(identifiant);
							userObject.setPwd(motdepasse);
							try {
								LogSdv.i("ActivityBase", "jsonObjectAuthent userObject status " + jsonObjectRoot.getString("status"));
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							try {
								// if status uservalid = 1 authent OK
								if (jsonObjectRoot.getString("status").equals("1")) {
									LogSdv.i("ActivityBase", "jsonObjectAuthent userObject connected");
									userObject.setConnected(true);
									applicationSdv.setUser(userObject);
									mPreferenceParameter.setValue("pref_login", userObject.getLogin());
									mPreferenceParameter.setValue("pref_mdp", userObject.getPwd());
									mPreferenceParameter.setUser(userObject);

									// 3 days is the fallback when the config is missing or its
									// value is not an integer. The countdown is int arithmetic: 3
									// days gives 259200000 ms, 24 days gives 2073600000 ms, and 25
									// or more goes past Integer.MAX_VALUE and wraps.
									int tpsConnect = 3;
									try {
										tpsConnect = Integer.parseInt(applicationSdv.getConfigObject().tpsconect);
									} catch (Exception e) {

									}
									LogSdv.i("ActivityBase", "countdown tpsConnect " + tpsConnect);

									applicationSdv.countDownMdpStart(tpsConnect * 24 * 60 * 60 * 1000);
									GCMUtils.registerApplication(HomeFragmentActivity.this);

									// The login id is kept so the next login dialog is prefilled
									// with it.
									loginEditor.putString("loginId", identifiant);

									// The rights list must hold at least four entries in the order
									// doc, evt, pic, mrights. A shorter list throws after the user
									// has already been stored, and the outer catch then skips the
									// commit and getTimeLineHp.
									isDoc = userObject.getRights().get(0).isDoc();
									isEvent = userObject.getRights().get(1).isEvt();
									isPic = userObject.getRights().get(2).isPic();
									mRights = userObject.getRights().get(3).getMrights();

									loginEditor.putBoolean("doc", isDoc);
									loginEditor.putBoolean("pic", isPic);
									loginEditor.putBoolean("evt", isEvent);
									loginEditor.putInt("mrights", mRights);
									// commit also writes anything staged earlier in loginEditor,
									// such as the rights reset from a logout.
									loginEditor.commit();

									// The "loginNotif" broadcast is sent only after the timeline
									// request returns.
									getTimeLineHp(true);

								} else {
									HomeFragmentActivity.this.setPopupMessage(HomeFragmentActivity.this.getString(R.string.title_connexion_refuse_popup), false).show();
									// During the automatic login in onCreate no dialog has been
									// shown, so linkID is null and this call throws; the outer
									// catch logs it after the popup has appeared.
									setMessageToDialogSdv();

									taggageSdv.tagMessage("X_0", "Erreur", 1);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						} catch (Exception e) {
							LogSdv.e("ActivityBase", "userObject " + e.getMessage());
						}

					} else {
						try {
							// The status object is built only for its parsing; any failure, such
							// as a null response, lands in the catch before the popup.
							new SDVStatusObject(jsonObjectAuthent);
							HomeFragmentActivity.this.setPopupMessage(HomeFragmentActivity.this.getString(R.string.title_connexion_refuse_popup), false).show();
							setMessageToDialogSdv();

						} catch (Exception e) {
							LogSdv.e("ActivityBase", "statusAuthent " + e.getMessage());
						}
					}
				}

				@Override
				public void onRemoteCallStart() {
					/*************************************************
					 * test etat activity state resume pour afficher
					 * progressDialog
					 ****************************************************/
					if (!lifeStatut.equals(LIFE_STATUT.PAUSE) && !lifeStatut.equals(LIFE_STATUT.DESTROY)) {
						try {
							progressDialog.show();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

			});
		}

	}

	/**
	 * Both fields are emptied and given red hints saying which value was wrong, so the user types
	 * again.
	 */
	private void setMessageToDialogSdv() {
		linkID.setText("");
		linkID.setHint(Html.fromHtml("<font color='#FF0000'>" + getString(R.string.connexion_identifiant_incorrect) + "</font> "));
		password.setText("");
		password.setHint(Html.fromHtml("<font color='#FF0000'>" + getString(R.string.connexion_motdepasse_incorrect) + "</font> "));
	}

	/**
	 * The builder is returned without being shown; the caller must call show().
	 */
	public AlertDialog.Builder loginAlert() {
		AlertDialog.Builder loginAlert = new AlertDialog.Builder(this);
		loginAlert.setTitle(this.getResources().getString(R.string.alert_dialog_titles));
		loginAlert.setMessage(this.getResources().getString(R.string.alerte_message_de_connexion));
		loginAlert.setNeutralButton(this.getResources().getString(R.string.value_ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		return loginAlert;
	}

	/**
	 * Yes sends the trimmed login id to the password service and closes the confirmation at once,
	 * while the call continues; the service's "msg" text is shown as a toast. No only closes the
	 * dialog.
	 */
	public AlertDialog.Builder resetPwdAlert() {
		AlertDialog.Builder resetPwdAlert = new AlertDialog.Builder(this);
		resetPwdAlert.setTitle(this.getResources().getString(R.string.alert_dialog_titles));
		resetPwdAlert.setMessage(this.getResources().getString(R.string.alert_desc));
		resetPwdAlert.setPositiveButton(this.getResources().getString(R.string.msg_btn_oui), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				final ProgressDialogSdv progressDialog = new ProgressDialogSdv(HomeFragmentActivity.this);
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("login", linkID.getText().toString().trim()));
				getPassWord(param, new WSListener() {

					@Override
					public void onRemoteCallStart() {
						/*************************************************
						 * test etat activity state resume pour afficher
						 * progressDialog
						 ****************************************************/
						if (!lifeStatut.equals(LIFE_STATUT.PAUSE) && !lifeStatut.equals(LIFE_STATUT.DESTROY)) {
							try {
								progressDialog.show();
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onRemoteCallComplete(Object obj, Exception exceptionNetwork) {
						if (!lifeStatut.equals(LIFE_STATUT.PAUSE) && !lifeStatut.equals(LIFE_STATUT.DESTROY)) {
							try {
								progressDialog.dismiss();
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						String jsonResponseAuthent = null;
						if (exceptionNetwork != null) {
							if (exceptionNetwork instanceof IOException || exceptionNetwork instanceof ClientProtocolException) {
								showPopUpErrorNetWork();
							}
						}
						if (obj != null) {
							jsonResponseAuthent = (String) obj;
						}
						try {
							JSONObject jsonObjectAuthent = new JSONObject(jsonResponseAuthent);
							// Reading "status" makes a response without an integer status go to
							// the JSONException branch, so no toast appears.
							jsonObjectAuthent.getInt("status");
							String msg = jsonObjectAuthent.getString("msg");
							Toast.makeText(HomeFragmentActivity.this, msg, Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							LogSdv.e("ActivityBase", "jsonObjectAuthent " + e.getMessage());
						} catch (NullPointerException e) {
							LogSdv.e("ActivityBase", "jsonObjectAuthent  Null Pointer" + e.getMessage());
						}

					}
				});
				dialog.dismiss();
			}
		});

		resetPwdAlert.setNegativeButton(this.getResources().getString(R.string.msg_btn_non), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		return resetPwdAlert;
	}

	/**
	 * Returned unshown, like loginAlert.
	 */
	public AlertDialog.Builder offLineAlert() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(this.getResources().getString(R.string.alert_dialog_titles));
		alert.setMessage(this.getResources().getString(R.string.offline_not_available));
		alert.setNeutralButton(this.getResources().getString(R.string.value_ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		return alert;
	}

	/**
	 * The alert is shown immediately; OK launches the external scanner with request code 1,
	 * handled in onActivityResult. When no app handles the scan intent, the exception is caught
	 * and nothing opens.
	 */
	private void shipmentNotAvailable() {

		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(getResources().getString(R.string.no_shipment_title));
		alert.setMessage(getResources().getString(R.string.no_shipment_found));
		alert.setNegativeButton(getResources().getString(R.string.value_ok), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				try {
					Intent intent = new Intent("com.google.zxing.client.android.SCAN");
					intent.putExtra("SCAN_MODE", "QR_CODE_MODE,PRODUCT_MODE");
					overridePendingTransition(R.anim.right_to_left_in_anim, R.anim.right_to_left_out_anim);
					intent.putExtra("SCAN_MODE", "QR_CODE_MODE,PRODUCT_MODE");
					startActivityForResult(intent, 1);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		alert.show();

	}

	/**
	 * Unlike the builder methods above, this one shows the dialog itself.
	 */
	public void comingSoonDialog() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(this.getResources().getString(R.string.app_name));
		alert.setMessage(this.getResources().getString(R.string.coming_soon_text));
		alert.setNegativeButton(this.getResources().getString(R.string.value_ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alert.show();

	}

	/**********************
	 * Method setDataOnCompleteWs(String jsonResponse)
	 * 
	 * Parses the shipment response and stores it in Config.shipment.
	 ***********************/

	public void setDataOnCompleteWs(String jsonResponse) {

		// Each list (events, participants, packages, timeline) is parsed in its own try, so a
		// missing array leaves that list unset without stopping the rest. If the root cannot be
		// read, jsonRoot stays null and each later step throws into its catch. Config.shipment is
		// assigned only when a details object exists.
		JSONObject json = null;
		Shipment shipment = null;
		// Parsing complete response to get shipment Details
		JSONObject jsonRoot = null;
		try {
			json = new JSONObject(jsonResponse);
			jsonRoot = json.getJSONObject("root");
			shipment = new Shipment(jsonRoot);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			JSONArray jsonArrayListEvent = jsonRoot.getJSONArray("listevent");
			List<ShipmentEvent> listEvent = new ArrayList<ShipmentEvent>();
			LogSdv.i("***", "size jsonArrayListEvent " + jsonArrayListEvent.length());
			for (int j = 0; j < jsonArrayListEvent.length(); j++) {
				JSONObject jsObject = jsonArrayListEvent.getJSONObject(j);
				listEvent.add(new ShipmentEvent(jsObject));
			}
			shipment.setListShipmentEvents(listEvent);
			LogSdv.i("***", "size shipment eventlist length " + shipment.getListShipmentEvents().size());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			JSONArray jsonArrayListIntervenant = jsonRoot.getJSONArray("listint");
			List<ShipmentIntervenant> listIntervenant = new ArrayList<ShipmentIntervenant>();
			for (int j = 0; j < jsonArrayListIntervenant.length(); j++) {
				JSONObject jsObject = jsonArrayListIntervenant.getJSONObject(j);
				listIntervenant.add(new ShipmentIntervenant(jsObject));
			}
			shipment.setListShipmentIntervenants(listIntervenant);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			JSONArray jsonArrayListColUc = jsonRoot.getJSONArray("colisage");
			ArrayList<ShipmentColUc> listColUc = new ArrayList<ShipmentColUc>();
			for (int j = 0; j < jsonArrayListColUc.length(); j++) {
				JSONObject jsObject = jsonArrayListColUc.getJSONObject(j);
				listColUc.add(new ShipmentColUc(jsObject));
			}
			shipment.setListShipmentColUcs(listColUc);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			JSONArray jsonArrayListTimeLine = jsonRoot.getJSONArray("timeline");
			List<ShipmentTimeLine> listTimeLines = new ArrayList<ShipmentTimeLine>();

			for (int i = 0; i < jsonArrayListTimeLine.length(); i++) {
				JSONObject jsonObject = jsonArrayListTimeLine.getJSONObject(i);
				listTimeLines.add(new ShipmentTimeLine(jsonObject));
			}

			shipment.setListShipmentTimeLines(listTimeLines);

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		JSONObject jsonDetails = null;
		try {
			jsonDetails = json.getJSONObject("root").getJSONObject("details");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();

		}

		// Each of the 25 detail fields defaults to "" when its key is missing, so Details never
		// receives a null from an absent key.
		if (jsonDetails != null) {
			String field1 = "";
			try {
				field1 = jsonDetails.getString("field1");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String field2 = "";
			try {
				field2 = jsonDetails.getString("field2");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String field3 = "";
			try {
				field3 = jsonDetails.getString("field3");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String field4 = "";
			try {
				field4 = jsonDetails.getString("field4");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String field5 = "";
			try {
				field5 = jsonDetails.getString("field5");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String field6 = "";
			try {
				field6 = jsonDetails.getString("field6");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String field7 = "";
			try {
				field7 = jsonDetails.getString("field7");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String field8 = "";
			try {
				field8 = jsonDetails.getString("field8");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String field9 = "";
			try {
				field9 = jsonDetails.getString("field9");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String field10 = "";
			try {
				field10 = jsonDetails.getString("field10");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String field11 = "";
			try {
				field11 = jsonDetails.getString("field11");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String field12 = "";
			try {
				field12 = jsonDetails.getString("field12");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String field13 = "";
			try {
				field13 = jsonDetails.getString("field13");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String field14 = "";
			try {
				field14 = jsonDetails.getString("field14");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String field15 = "";
			try {
				field15 = jsonDetails.getString("field15");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String field16 = "";
			try {
				field16 = jsonDetails.getString("field16");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String field17 = "";
			try {
				field17 = jsonDetails.getString("field17");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String field18 = "";
			try {
				field18 = jsonDetails.getString("field18");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String field19 = "";
			try {
				field19 = jsonDetails.getString("field19");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String field20 = "";
			try {
				field20 = jsonDetails.getString("field20");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String field21 = "";
			try {
				field21 = jsonDetails.getString("field21");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String field22 = "";
			try {
				field22 = jsonDetails.getString("field22");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String field23 = "";
			try {
				field23 = jsonDetails.getString("field23");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String field24 = "";
			try {
				field24 = jsonDetails.getString("field24");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String field25 = "";
			try {
				field25 = jsonDetails.getString("field25");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Details is an inner class, so it is created through the shipment instance.
			Shipment.Details details = shipment.new Details(field1, field2, field3, field4, field5, field6, field7, field8, field9, field10, field11, field12, field13, field14, field15, field16, field17, field18, field19, field20, field21, field22,
					field23, field24, field25);
			shipment.setDetails(details);
			Config.shipment = shipment;

		}
	}

	/*****************
	 * Method getNewsData()
	 * 
	 * used for calling news webservice
	 ************************/

	public void getNewsData(final boolean isFromHome) {
		// Fetches the news list; every completion without a network error ends in
		// initializeHomeView, so home is built even when the response is missing or cannot be
		// parsed.
		final ProgressDialogSdv progressDialog = new ProgressDialogSdv(HomeFragmentActivity.this);
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		getNews(param, new WSListener() {
			@Override
			public void onRemoteCallStart() {
				/*************************************************
				 * test etat activity state resume pour afficher progressDialog
				 ****************************************************/
				if (!lifeStatut.equals(LIFE_STATUT.PAUSE) && !lifeStatut.equals(LIFE_STATUT.DESTROY)) {
					try {
						progressDialog.show();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onRemoteCallComplete(Object obj, Exception exceptionNetwork) {
				if (!lifeStatut.equals(LIFE_STATUT.PAUSE) && !lifeStatut.equals(LIFE_STATUT.DESTROY)) {
					try {
						progressDialog.dismiss();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				AllNews allNews;
				if (exceptionNetwork != null && (exceptionNetwork instanceof IOException || exceptionNetwork instanceof ClientProtocolException)) {
					showPopUpErrorNetWork();
				} else {
					if (obj != null) {
						String mStrResult = (String) obj;
						try {
							JSONObject jObj = new JSONObject(mStrResult);
							allNews = new AllNews(jObj);
							// The freshly parsed list is used at first and is then replaced by
							// what BufferDao.insertNews returns after storing the raw response.
							Config.newsList = allNews.getListNews();
							BufferDao bufferDao = new BufferDao(getApplicationContext());
							if (isFromHome) {
								initializeHomeView();
							}
							if (allNews != null) {
								allNews = bufferDao.insertNews(mStrResult);
								Config.newsList = allNews.getListNews();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// These static flags are reset once any news fetch completes without a network
					// error.
					if (isLanguageChanged) {
						isLanguageChanged = false;
					}
					if (isTimeLineChanged) {
						isTimeLineChanged = false;
					}

					initializeHomeView();

				}

			}
		});

	}

	/**
	 * Uses the inherited request helper through defaultInstance() and stores the parsed "root" as
	 * Config.timeLineHp. After a login it broadcasts "loginNotif" true, closes the login dialog
	 * or, when no dialog was used, fetches news to build home, and shows the success popup except
	 * on the shipment screen or during the start-up login. Without a login it only fetches news.
	 */
	public void getTimeLineHp(final boolean fromLogin) {

		final ProgressDialogSdv progressDialog = new ProgressDialogSdv(this);
		List<NameValuePair> param = new ArrayList<NameValuePair>();

		HomeFragmentActivity.defaultInstance().getTimeLineHp(param, new WSListener() {
			@Override
			public void onRemoteCallStart() {
				/*************************************************
				 * test etat activity state resume pour afficher progressDialog
				 ****************************************************/
				if (!HomeFragmentActivity.defaultInstance().lifeStatut.equals(ActivityBase.LIFE_STATUT.PAUSE) && !HomeFragmentActivity.defaultInstance().lifeStatut.equals(ActivityBase.LIFE_STATUT.DESTROY)) {
					try {
						progressDialog.show();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onRemoteCallComplete(Object obj, Exception exceptionNetwork) {

				if (!HomeFragmentActivity.defaultInstance().lifeStatut.equals(ActivityBase.LIFE_STATUT.PAUSE) && !HomeFragmentActivity.defaultInstance().lifeStatut.equals(ActivityBase.LIFE_STATUT.DESTROY)) {
					try {
						progressDialog.dismiss();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				if (exceptionNetwork != null && (exceptionNetwork instanceof IOException || exceptionNetwork instanceof ClientProtocolException)) {
					HomeFragmentActivity.defaultInstance().showPopUpErrorNetWork();
				} else {
					if (obj != null) {
						String mStrResult = (String) obj;

						try {
							JSONObject jObj = new JSONObject(mStrResult);
							JSONObject jsonRoot;
							jsonRoot = jObj.getJSONObject("root");
							Config.timeLineHp = new TimeLineHp(jsonRoot);
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {

							e.printStackTrace();
						}
					}
					if (fromLogin) {

						Intent itIntent = new Intent("loginNotif");
						itIntent.putExtra("loginstatus", true);

						LocalBroadcastManager.getInstance(HomeFragmentActivity.this).sendBroadcast(itIntent);
						// A null loginDialog means the login came from onCreate, where home still
						// has to be built by getNewsData.
						if (loginDialog != null) {
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(linkID.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
							loginDialog.dismiss();
						} else {
							getNewsData(true);
						}
						if (viewingFragment != Fragments.SEARCH_PREDEFINED_QUERY_FRAGMENT && !isFirstLogin) {
							HomeFragmentActivity.this.setPopupMessage(HomeFragmentActivity.this.getResources().getString(R.string.login_successful), false).show();
						}

					} else {

						getNewsData(true);

					}
				}

			}
		});

	}

	/*******************************************************************************************
	 * Calls the config webservice and stores the resulting configuration,
	 * falling back to default values when none is received.
	 ***************************************/
	private void getConfigApp() {
		// Unlike the other calls, the progress dialog is shown and dismissed here regardless of
		// the activity's lifecycle state.
		final ProgressDialogSdv progressDialog = new ProgressDialogSdv(this);
		getConfig(new WSListener() {

			@Override
			public void onRemoteCallStart() {
				Log.i("SplashActivity", "getConfigApp()");
				try {
					progressDialog.show();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onRemoteCallComplete(Object obj, Exception exceptionNetwork) {
				if (exceptionNetwork != null) {
					if (exceptionNetwork instanceof IOException || exceptionNetwork instanceof ClientProtocolException) {
						showPopUpErrorNetWork();
					}
				}
				try {
					progressDialog.dismiss();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

				ConfigObject conf = null;
				String str = null;
				if (obj != null) {
					str = (String) obj;
					Log.i("SplashActivity", "getConfigApp() " + str);
					try {
						JSONObject json = new JSONObject(str);
						JSONObject jroot = json.getJSONObject("root");
						conf = new ConfigObject(jroot);
						Log.i("SplashActivity", "getConfigApp() != null " + conf.tpsconect);
					} catch (JSONException e) {
						conf = null;
						e.printStackTrace();
					}
				}
				// Without a usable response a default configuration is built so Config.cbMax and
				// the application always get a value; a parsed response is stored through
				// BufferDao.insertConfig, whose result replaces conf.
				if (conf == null) {

					conf = new ConfigObject();
					conf.status = 0;
					conf.nbrcap = "5";
					conf.rayon = "100";
					conf.tpsconect = "3";
					conf.timecap = "240";
					conf.cbmax = "4";
					Log.i("SplashActivity", "getConfigApp() == null " + conf.tpsconect);

				} else {
					BufferDao bufferDao = new BufferDao(HomeFragmentActivity.this.getApplicationContext());

					if (str != null) {
						conf = bufferDao.insertConfig(str);
					}
				}

				// //////////////////////////
				// save config.json dans pref
				// //////////////////////////
				mPreferenceParameter.setConfig(conf);
				Config.cbMax = conf.cbmax;
				applicationSdv.setConfigObject(conf);
				Log.i("SplashActivity", "getConfigApp()1");

				// Cleared even when the defaults were used, so the network receiver does not fetch
				// the config again.
				isOffline = false;

			}
		});
	}

	/**
	 * Fetches the home advert with no progress dialog; the whole response is parsed into
	 * HomePubObject, stored in the application, and its target address kept in homePubURL. Parsing
	 * failures other than JSONException are ignored silently.
	 */
	void getPubHome() {
		List<NameValuePair> param = new ArrayList<NameValuePair>();

		getHomePub(param, new WSListener() {

			@Override
			public void onRemoteCallStart() {

			}

			@Override
			public void onRemoteCallComplete(Object obj, Exception exceptionNetwork) {

				if (exceptionNetwork != null && (exceptionNetwork instanceof IOException || exceptionNetwork instanceof ClientProtocolException)) {
					showPopUpErrorNetWork();
				} else {

					if (obj != null) {
						String strJson = (String) obj;
						try {
							JSONObject json = new JSONObject(strJson);

							HomePubObject hObject = new HomePubObject(json);
							LogSdv.i("ActivityMenu", "url image" + hObject.getUrlImage());
							ApplicationSdv.setHomePubObject(hObject);
							homePubURL = hObject.getUrlCible();

						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {

						}
					}
				}
			}

		});

	}

}
