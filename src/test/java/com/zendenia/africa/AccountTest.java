/*
 * Robolectric tests that drive the home activity's login, logout, lost-password, account-creation
 * and settings flows through its real views. They check the outcome through stored preferences,
 * static flags on HomeFragmentActivity, dialogs, toasts and scheduled alarms. Server answers
 * arrive asynchronously, so every check after an action goes through AppTest.waitFor, which pumps
 * the main looper.
 */
package com.zendenia.africa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.zendenia.africa.database.agence.bean.TableContinent;
import com.zendenia.africa.database.agence.dao.ContinentDao;
import com.zendenia.africa.preference.PreferenceParameter;
import com.zendenia.africa.utils.Config;
import com.zendenia.africa.v2.HomeFragmentActivity;
import com.zendenia.africa.v2.HomeFragmentActivity.Fragments;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in, log out, lost password, create account, settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTest {

	/** Fills and sends the home's login dialog; returns the dialog. */
	static Dialog login(HomeFragmentActivity home, String user, String pwd) {
		// The same control opens the login dialog when signed out and logs out when signed in, as
		// the first test shows.
		home.loginStatus.performClick();
		// Taken right after the click, so it is the dialog that click opened.
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.et_ID)).setText(user);
		((EditText) d.findViewById(R.id.et_password)).setText(pwd);
		d.findViewById(R.id.btnValiderLogin).performClick();
		return d;
	}

	/** Waits for a message box with this text. */
	static void shows(String message) {
		// Searches every shown dialog rather than only the latest, so a message box still matches
		// after another dialog opens above it. String.valueOf turns a null message into "null", so
		// equals never throws.
		waitFor(message, () -> ShadowDialog.getShownDialogs().stream().anyMatch(
				d -> d instanceof AlertDialog && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))));
	}

	@Test
	public void loginKeepsTheSessionAfterARestartAndLogoutEndsIt() {
		HomeFragmentActivity home = StartTest.startApp();
		login(home, "demo", "demo1234");
		shows(home.getString(R.string.login_successful));
		assertEquals("Mbarga\nAlice", home.userName.getText().toString());
		assertEquals(3, HomeFragmentActivity.mRights);
		assertTrue(home.isDoc && home.isEvent && home.isPic);
		waitFor("the user's timeline", () -> texts(home).contains("ABJ/2024/000456"));
		// 3 × 24 × 3600 × 1000 = 259,200,000 ms; the L makes the product a long. The wait accepts
		// a stored countdown within one minute of that figure.
		long session = 3 * 24 * 3600 * 1000L; // the configured tpsconect, 3 days
		waitFor("the session's countdown", () -> new PreferenceParameter(home).getMdpRetentionSecond() > session - 60000);

		// A second start must restore the signed-in user and their timeline from preferences,
		// without logging in again.
		HomeFragmentActivity again = StartTest.startApp();
		waitFor("the stored session", () -> "Mbarga\nAlice".equals(again.userName.getText().toString())
				&& texts(again).contains("DLA/2024/000123"));
		assertTrue(HomeFragmentActivity.isLogin);

		// Clicking while signed in logs out, shows the logout message and clears the stored user.
		again.loginStatus.performClick();
		shows(again.getString(R.string.logout_info));
		waitFor("the guest home", () -> again.userName.getVisibility() == View.GONE && texts(again).contains("Our network"));
		assertFalse(HomeFragmentActivity.isLogin);
		assertNull(new PreferenceParameter(again).getUser());
	}

	@Test
	public void wrongPasswordIsRefusedLostPasswordIsSentAndCreateAccountOpensItsPage() {
		HomeFragmentActivity home = StartTest.startApp();
		// The dialog is kept and reused below for the lost-password and create-account links.
		Dialog dialog = login(home, "demo", "wrong");
		shows(home.getString(R.string.title_connexion_refuse_popup));
		assertFalse(HomeFragmentActivity.isLogin);
		// A refused login puts the error text into the login field's hint.
		assertEquals(home.getString(R.string.connexion_identifiant_incorrect), ((EditText) dialog.findViewById(R.id.et_ID)).getHint().toString().trim());

		// Each pair is a login and the toast expected after the lost-password prompt is confirmed:
		// one known login and one unknown.
		for (String[] c : new String[][] { { "demo", "A new password has been sent to demo@customer.example" }, { "nobody", "Unknown login nobody" } }) {
			((EditText) dialog.findViewById(R.id.et_ID)).setText(c[0]);
			dialog.findViewById(R.id.tv_lostpassword).performClick();
			shows(home.getString(R.string.alert_desc));
			// Confirming the prompt sends the request; the answer comes back later as a toast,
			// hence the wait.
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			waitFor("the answer " + c[1], () -> c[1].equals(ShadowToast.getTextOfLatestToast()));
		}

		dialog.findViewById(R.id.tv_creatAcc).performClick();
		// The view must also exist before its WebView can be read.
		waitFor("the web view", () -> home.viewingFragment == Fragments.WEBVIEW && home.webViewFragment.getView() != null);
		assertEquals("https://account.example/LinkAccount/New/BAL/EN", shadowOf((WebView) home.webViewFragment.getView()).getLastLoadedUrl());
	}

	/**
	 * Sets the position, then lets waitFor idle the main looper so the posted selection callback
	 * that saves the choice has run before the assertions.
	 */
	static void select(Spinner s, int pos) {
		s.setSelection(pos);
		waitFor("the choice", () -> s.getSelectedItemPosition() == pos);
	}

	@Test
	public void settingsAreSavedAndTakeEffect() throws Exception {
		HomeFragmentActivity home = StartTest.startApp();
		login(home, "demo", "demo1234");
		waitFor("the user's timeline", () -> texts(home).contains("ABJ/2024/000456"));
		// Item 1 of the side menu opens the settings screen.
		StartTest.openMenu(home).performItemClick(null, 1, 1);
		waitFor("the settings", () -> home.findViewById(R.id.idSpinnerType) != null);
		PreferenceParameter prefs = new PreferenceParameter(home);

		// Position 2 of the timeline type is saved as "PO" at once.
		select(home.findViewById(R.id.idSpinnerType), 2);
		assertEquals("PO", prefs.getValue(ActivityParametres.PREFERENCE_TIMELINE));
		((Switch) home.findViewById(R.id.sw_auto_sync)).setChecked(true);
		assertTrue(HomeFragmentActivity.isAutoSync);
		// Position 2 of this spinner schedules a repeating alarm of 15 × 60 × 1000 = 900,000 ms.
		select(home.findViewById(R.id.idSpinnerCritereScreen), 2);
		AlarmManager alarms = (AlarmManager) home.getSystemService(Context.ALARM_SERVICE);
		assertEquals(15 * 60 * 1000, shadowOf(alarms).peekNextScheduledAlarm().interval);

		// Position 2 of the language switches to French: the saved value, the screen's own label
		// and the continent names in the database all change.
		select(home.findViewById(R.id.idSpinnerCritereLangue), 2);
		assertEquals("FR", prefs.getValue(ActivityParametres.PREFERENCE_LANGUE));
		assertEquals("Langue", ((TextView) home.findViewById(R.id.idTextViewLangue)).getText().toString());
		boolean afrique = false;
		ContinentDao continents = new ContinentDao(home);
		continents.open();
		for (TableContinent c : continents.getAllContinents())
			afrique |= "Afrique".equals(c.getNomContinent());
		assertTrue("continents in French", afrique);

		// the refresh alarm reloads home, with the chosen timeline type
		home.onBackPressed();
		waitFor("home", () -> home.viewingFragment == Fragments.HOME_FRAGMENT);
		// The current timeline object is kept so the wait can spot a reloaded one by identity.
		Object shown = Config.timeLineHp;
		// Fires the alarm's PendingIntent directly instead of moving the clock forward.
		shadowOf(alarms).getNextScheduledAlarm().operation.send();
		waitFor("the purchase orders' timeline", () -> Config.timeLineHp != shown && texts(home).contains("PO-4500123"));
	}
}
