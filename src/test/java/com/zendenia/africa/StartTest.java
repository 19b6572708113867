/*
 * Covers the start from the launcher and what follows it. The splash loads config and agencies and
 * asks for push registration, the interstitial shows and leaves, and home opens; then come the
 * home menu and buttons, push registration and messages, and the older menu and tracking search.
 * startApp walks the splash, interstitial and home chain by opening each recorded intent in turn,
 * and the other tests and StartExample reuse it. push and message pass intents through the ordered
 * broadcast to SDVIntentService and recover the notification's intent, which the tests then open.
 * Intents are read from Robolectric's queues, so the order they are drained in matters.
 */
package com.zendenia.africa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v4.content.LocalBroadcastManager;

import com.zendenia.africa.database.agence.bean.TableAgence;
import com.zendenia.africa.database.agence.dao.AgenceDao;
import com.zendenia.africa.gcmpush.GCMUtils;
import com.zendenia.africa.gcmpush.SDVIntentService;
import com.zendenia.africa.v2.HomeFragmentActivity;
import com.zendenia.africa.v2.HomeFragmentActivity.Fragments;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The start from the launcher, home and its menu, push, the older activities. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

	/** The launcher's start: the splash starts home and the interstitial over it, which leaves onto home. */
	static HomeFragmentActivity startApp() {
		// The splash is opened with an explicit intent, as the launcher's would be; it finishing
		// marks that it has started what follows.
		ActivitySplash splash = open(ActivitySplash.class, new Intent(RuntimeEnvironment.getApplication(), ActivitySplash.class));
		waitFor("the splash to lead on", splash::isFinishing);
		// The splash starts both the interstitial and home, so both intents come from the splash's
		// queue: the first getNextStartedActivity gives the interstitial, the second gives home.
		ActivityInterstitiel interstitial = open(ActivityInterstitiel.class, shadowOf(splash).getNextStartedActivity());
		waitFor("the interstitial to leave", interstitial::isFinishing);
		HomeFragmentActivity home = open(HomeFragmentActivity.class, shadowOf(splash).getNextStartedActivity());
		// Waiting for a known news title hands the caller a home whose news has already loaded.
		waitFor("home's news", () -> texts(home).contains("New terminal in Douala"));
		return home;
	}

	@Test
	public void launcherLoadsConfigAgenciesPushThenInterstitialThenHome() {
		// Repeats startApp's steps with checks in between on what the splash left behind.
		ActivitySplash splash = open(ActivitySplash.class, new Intent(RuntimeEnvironment.getApplication(), ActivitySplash.class));
		waitFor("the splash to lead on", splash::isFinishing);
		ApplicationSdv app = (ApplicationSdv) splash.getApplication();
		// The served config has cbtempo 30, kept as a string.
		assertEquals("30", app.getConfigObject().cbtempo);
		boolean douala = false;
		// The |= keeps douala true once any agency matches, while the loop still scans every row.
		for (TableAgence a : new AgenceDao(app).getAllAgence())
			douala |= "Douala Port".equals(a.getNomAgence());
		assertTrue("agencies in the database", douala);
		// The splash's push registration request is a started service with the REGISTER action.
		assertEquals("com.google.android.c2dm.intent.REGISTER", shadowOf(app).getNextStartedService().getAction());

		ActivityInterstitiel interstitial = open(ActivityInterstitiel.class, shadowOf(splash).getNextStartedActivity());
		waitFor("the interstitial's image", () -> ((ImageView) interstitial.findViewById(R.id.interstitielImageView)).getDrawable() != null);
		assertTrue(texts(interstitial).contains("New: track your purchase orders"));
		waitFor("the interstitial to leave", interstitial::isFinishing);

		HomeFragmentActivity home = open(HomeFragmentActivity.class, shadowOf(splash).getNextStartedActivity());
		waitFor("home's news", () -> texts(home).contains("Daily flights to Abidjan"));
		assertEquals(Fragments.HOME_FRAGMENT, home.viewingFragment);
		// homePubURL is a static field, filled once home has fetched its pub.
		waitFor("the home pub", () -> HomeFragmentActivity.homePubURL != null);
	}

	static ListView openMenu(HomeFragmentActivity home) {
		// Clicking the menu button builds the menu list, which is then looked up once it appears.
		home.findViewById(R.id.chk_menubtn).performClick();
		waitFor("the menu", () -> home.findViewById(R.id.lv_home_menu) != null);
		return home.findViewById(R.id.lv_home_menu);
	}

	@Test
	public void homeMenuAndButtonsLeadToTheirScreens() {
		HomeFragmentActivity home = startApp();
		// Each pair holds a menu position or a button id, with the fragment it should show. The
		// loop tells them apart at n >= 10: positions are 0 to 4 and resource ids are large
		// positive ints.
		Object[][] entries = { { 1, Fragments.SETTINGS }, { 3, Fragments.NEWS_LIST }, { 4, Fragments.WEBVIEW },
				{ R.id.tv_btn_mynews, Fragments.NEWS_LIST }, { R.id.tv_btn_agences, Fragments.AGENCENCY }, { R.id.tv_btn_africa, Fragments.WEBVIEW } };
		for (Object[] e : entries) {
			int n = (Integer) e[0];
			if (n >= 10)
				home.findViewById(n).performClick();
			else {
				ListView menu = openMenu(home);
				// The five entries give the positions used: 0 Log in, 1 Settings, 2 Scan a code, 3
				// News, 4 Our network.
				assertEquals("Log in\nSettings\nScan a code\nNews\nOur network\n", texts(menu));
				menu.performItemClick(null, n, n);
			}
			// The label names the expected fragment and its source, e.g. NEWS_LIST from 3.
			waitFor(e[1] + " from " + n, () -> home.viewingFragment == e[1]);
			if (e[1] == Fragments.AGENCENCY) // its countries load before it is left
				waitFor("the countries", () -> ((android.widget.Spinner) home.findViewById(R.id.idSpinnerSelectPays)).getCount() > 2);
			home.onBackPressed();
			// Also waiting for tv_btn_agences makes home's layout present again before the next
			// button id is looked up and clicked.
			waitFor("home again", () -> home.viewingFragment == Fragments.HOME_FRAGMENT && home.findViewById(R.id.tv_btn_agences) != null);
		}
		// Position 2, Scan a code, shows the login alert while logged out.
		openMenu(home).performItemClick(null, 2, 2);
		AccountTest.shows(home.getString(R.string.login_alert_message)); // scan needs a login
		// Position 0, Log in, opens the dialog holding the login validate button.
		openMenu(home).performItemClick(null, 0, 0);
		waitFor("the login dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.btnValiderLogin) != null);
	}

	/** Hands a push intent to the app as the push service does, and runs the service it starts. */
	static void push(Context app, Intent intent) {
		// The intent gets the app's package as its category, and idling the main looper then
		// delivers the ordered broadcast.
		app.sendOrderedBroadcast(intent.addCategory("com.zendenia.africa"), null);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent service;
		// Started-service intents queue in order, so those with no component are skipped until the
		// one naming a service class appears.
		do
			service = shadowOf((android.app.Application) app).getNextStartedService();
		while (service.getComponent() == null); // the splash's request to the push service
		assertEquals(SDVIntentService.class.getName(), service.getComponent().getClassName());
		// The service is built and created by Robolectric, and onHandleIntent is called directly,
		// so its work runs on this thread before push returns.
		Robolectric.buildIntentService(SDVIntentService.class, service).create().get().onHandleIntent(service);
	}

	static Intent message(Context app, String payload) {
		push(app, new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("payload", payload));
		// The last notification posted is taken as this message's, and its content PendingIntent
		// gives back the intent a tap would start.
		Notification[] all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().toArray(new Notification[0]);
		return shadowOf(all[all.length - 1].contentIntent).getSavedIntent();
	}

	@Test
	public void pushRegistersTheTokenAndMessagesOpenTheirScreens() {
		HomeFragmentActivity home = startApp();
		while (shadowOf(home.getApplication()).getNextStartedService() != null); // the start's requests
		AccountTest.login(home, "demo", "demo1234");
		waitFor("the login", () -> home.userName.getVisibility() == View.VISIBLE);
		// Logging in asks for push registration again.
		assertEquals("com.google.android.c2dm.intent.REGISTER", shadowOf(home.getApplication()).getNextStartedService().getAction());
		// A REGISTRATION intent carries registration_id; the service stores it, and GCMUtils reads
		// it back.
		push(home.getApplication(), new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "REG-42"));
		assertEquals("REG-42", GCMUtils.getRegistrationId(home));
		// The app sends the id to GATEWAY, which keeps it under the login demo.
		waitFor("push:setToken", () -> "REG-42".equals(token("demo")));

		// The acme field t picks the screen: a opens MY_ALERTS, which lists the alerts.
		Intent alert = message(home.getApplication(), "{\"aps\":{\"alert\":\"New alert\"},\"acme\":{\"t\":\"a\"}}");
		HomeFragmentActivity alerts = open(HomeFragmentActivity.class, alert);
		waitFor("the alerts screen", () -> alerts.viewingFragment == Fragments.MY_ALERTS && texts(alerts).contains("Discharged at Douala"));

		// t ex with an id opens SEARCH_PREDEFINED_QUERY_FRAGMENT on that id, both for ty SHP and
		// for ty TR below.
		Intent shipment = message(home.getApplication(), "{\"aps\":{\"alert\":\"Arrived\"},\"acme\":{\"t\":\"ex\",\"id\":\"ABJ/2024/000456\",\"ty\":\"SHP\"}}");
		HomeFragmentActivity detail = open(HomeFragmentActivity.class, shipment);
		waitFor("the shipment's screen", () -> detail.viewingFragment == Fragments.SEARCH_PREDEFINED_QUERY_FRAGMENT
				&& texts(detail).contains("ABJ/2024/000456"));

		Intent tr = message(home.getApplication(), "{\"aps\":{\"alert\":\"Booked\"},\"acme\":{\"t\":\"ex\",\"id\":\"TR-2024-0042\",\"ty\":\"TR\"}}");
		HomeFragmentActivity trDetail = open(HomeFragmentActivity.class, tr);
		waitFor("the transport request's screen", () -> trDetail.viewingFragment == Fragments.SEARCH_PREDEFINED_QUERY_FRAGMENT
				&& texts(trDetail).contains("TR-2024-0042"));
	}

	/** The push token the gateway stand-in keeps for a login. */
	static Object token(String login) {
		try {
			// Reads GATEWAY's tokens field by reflection; setAccessible allows the read whatever
			// the field's access.
			java.lang.reflect.Field tokens = GATEWAY.getClass().getDeclaredField("tokens");
			tokens.setAccessible(true);
			return ((Map<?, ?>) tokens.get(GATEWAY)).get(login);
		} catch (ReflectiveOperationException e) {
			// Wraps the checked reflection failure so callers need no throws clause.
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void loggedOutMessageOpensTheOlderMenuWhichLeadsOn() {
		// a message that starts the app's process, no screen run first
		assertEquals(ActivityMenu.class.getName(), message(RuntimeEnvironment.getApplication(), "{\"aps\":{\"alert\":\"Hi\"}}").getComponent().getClassName());
		HomeFragmentActivity home = startApp();
		// With home running, a message without an acme part still opens ActivityMenu.
		ActivityMenu menu = open(ActivityMenu.class, message(home.getApplication(), "{\"aps\":{\"alert\":\"News\"}}"));
		waitFor("the pub on its button", () -> ((ImageButton) menu.findViewById(R.id.idButtonMenuPub)).getDrawable() != null);
		menu.findViewById(R.id.idButtonMenuPub).performClick();
		Intent pub = shadowOf(menu).getNextStartedActivity();
		assertEquals(ActivityInterstitiel.class.getName(), pub.getComponent().getClassName());
		// The pub button starts the interstitial with the extra home set to 1; the default of 0
		// tells a missing extra apart.
		assertEquals(1, pub.getIntExtra("home", 0));

		menu.findViewById(R.id.idButtonMenuParametres).performClick();
		HomeFragmentActivity settings = open(HomeFragmentActivity.class, shadowOf(menu).getNextStartedActivity());
		waitFor("settings over home", () -> settings.viewingFragment == Fragments.SETTINGS);

		menu.findViewById(R.id.idButtonMenuExpeditions).performClick();
		ActivityExpeditions search = open(ActivityExpeditions.class, shadowOf(menu).getNextStartedActivity());
		((EditText) search.findViewById(R.id.idEditTextNumeroDeTracking)).setText("MSCU1234567");
		search.findViewById(R.id.idButtonValiderNumeroDeTracking).performClick();
		// The result activity starts once the search has loaded; peek polls for it without taking
		// the intent, which the next line reads.
		waitFor("the search", () -> shadowOf(search).peekNextStartedActivity() != null);
		HomeFragmentActivity result = open(HomeFragmentActivity.class, shadowOf(search).getNextStartedActivity());
		waitFor("the results over home", () -> result.viewingFragment == Fragments.SEARCH_RESULT_FRAGMENT
				&& texts(result).contains("MSC AURORA"));

		menu.findViewById(R.id.idButtonMenuExpeditions).performClick();
		ActivityExpeditions again = open(ActivityExpeditions.class, shadowOf(menu).getNextStartedActivity());
		android.widget.AutoCompleteTextView typed = again.findViewById(R.id.idEditTextNumeroDeTracking);
		typed.setText("msc");
		// The earlier tracking number was kept, and typing msc suggests only MSCU1234567, so
		// matching ignores case.
		waitFor("the earlier search suggested", () -> typed.getAdapter().getCount() == 1 && "MSCU1234567".equals(typed.getAdapter().getItem(0)));
	}
}
