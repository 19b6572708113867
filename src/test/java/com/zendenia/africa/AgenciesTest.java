/*
 * Robolectric tests of the agency screens. The splash run fills the local database; the tests then
 * drive the continent and country spinners, the agency list and its index bar, the agency card's
 * directions and add-contact buttons, and the map with its near-me markers. Static helpers read
 * spinner items, list rows and view texts. The nested Contacts provider records inserted rows so
 * the add-contact step can be checked, and it refuses calls whose permission the app does not
 * request.
 */
package com.zendenia.africa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zendenia.africa.bean.BindDropDown;
import com.zendenia.africa.v2.HomeFragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Agencies from the database the start filled, their card, the map and near me. */
@RunWith(RobolectricTestRunner.class)
public class AgenciesTest extends AppTest {

	/** The start (splash, with a GPS fix near Douala when gps) fills the database; then home. */
	static HomeFragmentActivity startHome(boolean gps) {
		// The provider is switched on or off before the splash exists, so its first check already
		// sees the chosen state.
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
		ActivitySplash splash = open(ActivitySplash.class, new Intent(RuntimeEnvironment.getApplication(), ActivitySplash.class));
		if (gps) {
			Location here = new Location(LocationManager.GPS_PROVIDER);
			here.setLatitude(4.06);
			here.setLongitude(9.71);
			// The fix is simulated after the splash is set up, so a listener it registered
			// receives it; these coordinates come back as the start point of the directions
			// intent.
			shadowOf(lm).simulateLocation(here);
		}
		// The splash is done once it asks to start another activity. Home is then opened directly
		// rather than through that intent.
		waitFor("the start", () -> shadowOf(splash).peekNextStartedActivity() != null);
		HomeFragmentActivity home = open(HomeFragmentActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeFragmentActivity.class));
		// Home is ready only when its fragment is resumed and the agencies button is inflated.
		waitFor("home", () -> home.homeFragment != null && home.homeFragment.isResumed()
				&& home.findViewById(R.id.tv_btn_agences) != null);
		return home;
	}

	/** Back home through the app's home button: the screens list (Config.fragmentsList) outlives the activity. */
	@After
	public void goHome() {
		// Needs a home activity from the test, because it calls defaultInstance() without a null
		// check.
		HomeFragmentActivity.defaultInstance().homeButton.performClick();
	}

	static void choose(Spinner spinner, String id) {
		// Matches on the BindDropDown id, not on the shown name. If several items match, the last
		// one wins; if none does, the selection stays as it was.
		for (int i = 0; i < spinner.getCount(); i++)
			if (((BindDropDown) spinner.getItemAtPosition(i)).getId().equals(id))
				spinner.setSelection(i);
	}

	static String names(ListView list) {
		StringBuilder s = new StringBuilder();
		// Builds fresh row views from the adapter instead of reading the list's children, so rows
		// outside the visible area count too. Each name is followed by ';'.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			s.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.idTextViewDernierEvenement)).getText()).append(';');
		return s.toString();
	}

	/**
	 * Concatenates every TextView text depth first with ';' after each, hidden views included.
	 * Calls to texts(View) in this class use this version rather than AppTest's, which skips
	 * invisible views and ends each text with a newline.
	 */
	static String texts(View v) {
		if (v instanceof TextView)
			return ((TextView) v).getText() + ";";
		StringBuilder s = new StringBuilder();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				s.append(texts(((ViewGroup) v).getChildAt(i)));
		return s.toString();
	}

	/** The device's contacts, the host's part: as on a device, an app that does not declare the permission is refused. */
	public static class Contacts extends android.content.ContentProvider {
		/**
		 * Static so the test can read what insert received; the test clears it before each use.
		 */
		static final java.util.List<android.content.ContentValues> rows = new java.util.ArrayList<>();
		public boolean onCreate() { return true; }
		/**
		 * Reads the permissions the app's own package requests. A null array or a missing entry
		 * throws SecurityException, as the platform does.
		 */
		void check(String permission) {
			try {
				String[] declared = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(),
						android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
				if (declared == null || !java.util.Arrays.asList(declared).contains(permission))
					throw new SecurityException("Permission Denial: requires " + permission);
			} catch (android.content.pm.PackageManager.NameNotFoundException e) {
				// The app's own package is always installed, so this signals a broken setup, not a
				// refused permission.
				throw new IllegalStateException(e);
			}
		}
		public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) {
			check(android.Manifest.permission.READ_CONTACTS);
			// An empty cursor with the requested columns: the query succeeds but finds no
			// contacts.
			return new android.database.MatrixCursor(p);
		}
		public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) {
			check(android.Manifest.permission.WRITE_CONTACTS);
			rows.add(v);
			// The new id is the row count, so ids start at 1.
			return android.content.ContentUris.withAppendedId(u, rows.size());
		}
		public String getType(android.net.Uri u) { return null; }
		public int delete(android.net.Uri u, String s, String[] a) { return 0; }
		public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void continentThenCountryThenAgencyCardWithDirections() {
		HomeFragmentActivity home = startHome(true);
		home.findViewById(R.id.tv_btn_agences).performClick();
		waitFor("agencies", () -> home.agencyFragment != null && home.agencyFragment.isResumed());
		View screen = home.agencyFragment.getView();
		Spinner continents = screen.findViewById(R.id.idSpinnerSelectContinent);
		Spinner countries = screen.findViewById(R.id.idSpinnerSelectPays);
		ListView list = screen.findViewById(R.id.idListViewAgences);
		// Seven continent entries and more than two countries mean both spinners have loaded.
		waitFor("continents", () -> continents.getCount() == 7 && countries.getCount() > 2);
		// Before any choice, the list shows all three agencies.
		assertEquals("Carrier Cameroon;Carrier Cote d'Ivoire;Carrier France;", names(list));

		choose(continents, "2");
		// After continent "2" there are four country entries, with the two countries at positions
		// 2 and 3, and two agencies.
		waitFor("African countries", () -> countries.getCount() == 4 && list.getAdapter().getCount() == 2);
		assertEquals("Cameroon", ((BindDropDown) countries.getItemAtPosition(2)).getName());
		assertEquals("Ivory Coast", ((BindDropDown) countries.getItemAtPosition(3)).getName());
		assertEquals("Carrier Cameroon;Carrier Cote d'Ivoire;", names(list));

		// The index bar: one letter per agency name (Douala Port, Abidjan Vridi); touching "A" selects Abidjan.
		long t = SystemClock.uptimeMillis();
		// The touch lands 2px inside the right edge, where the index bar is drawn, at three
		// quarters of the list's height, which is in the lower half of a two-letter bar.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, list.getWidth() - 2, list.getHeight() * 3 / 4, 0));
		assertEquals(1, list.getSelectedItemPosition());

		choose(countries, "CI");
		waitFor("agencies of Ivory Coast", () -> list.getAdapter().getCount() == 1);
		assertEquals("Carrier Cote d'Ivoire;", names(list));

		// Clicking the only row opens the agency card pager.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		waitFor("agency card", () -> home.agencyList != null && home.agencyList.isResumed());
		ViewPager pager = home.agencyList.getView().findViewById(R.id.agence_pager);
		View card = pager.getChildAt(0);
		assertTrue(texts(card), texts(card).startsWith("Carrier Cote d'Ivoire;Abidjan Vridi;Rue du Canal, Vridi;+225 21 00 00 01;"));
		// The logo loads asynchronously, so its drawable is awaited.
		waitFor("agency image", () -> ((ImageView) card.findViewById(R.id.idImageViewLogoSDV)).getDrawable() != null);

		card.findViewById(R.id.idImageButtonAngenceDetailMap).performClick();
		// The directions button starts an activity whose data runs from the simulated fix to the
		// agency's coordinates.
		Intent directions = shadowOf(home).getNextStartedActivity();
		assertEquals("http://maps.google.com/maps?saddr=4.06,9.71&daddr=5.2539,-4.0081", directions.getDataString());

		Contacts.rows.clear();
		// Registered under the contacts authority so the app's insert reaches it; the rows were
		// cleared first because the list is static.
		Robolectric.setupContentProvider(Contacts.class, android.provider.ContactsContract.AUTHORITY);
		home.agencyList.getView().findViewById(R.id.idButtonAgencesAjouterContact).performClick();
		assertEquals(home.getString(R.string.agence_contact), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The inserted rows must hold the agency's name, phone and e-mail.
		String added = Contacts.rows.toString();
		assertTrue(added, added.contains("Abidjan Vridi") && added.contains("+225 21 00 00 01") && added.contains("abidjan@carrier.example"));
	}

	@Test
	public void mapMarkersOfTheListOrNearMeOpenTheirCard() {
		HomeFragmentActivity home = startHome(true);
		home.findViewById(R.id.tv_btn_agences).performClick();
		waitFor("agencies", () -> home.agencyFragment != null && home.agencyFragment.isResumed());
		View screen = home.agencyFragment.getView();
		waitFor("agency list", () -> ((ListView) screen.findViewById(R.id.idListViewAgences)).getAdapter().getCount() == 3);

		// The map button shows one text per listed agency.
		screen.findViewById(R.id.idButtonAgencesVoirLaCarte).performClick();
		waitFor("map", () -> home.mapViewFragment != null && home.mapViewFragment.isResumed());
		assertEquals("Carrier Cameroon;Carrier Cote d'Ivoire;Carrier France;", texts(home.mapViewFragment.getView()));

		home.onBackPressed();
		waitFor("agencies again", () -> home.agencyFragment.isResumed());
		// Near me reuses the map but keeps only agencies close to the simulated fix, which here is
		// the Cameroon one.
		home.agencyFragment.getView().findViewById(R.id.idButtonAgencesAproximite).performClick();
		waitFor("map near me", () -> home.mapViewFragment.isResumed());
		// The markers are the children of the first child of the fragment's root view.
		ViewGroup markers = (ViewGroup) ((ViewGroup) home.mapViewFragment.getView()).getChildAt(0);
		assertEquals("Carrier Cameroon;", texts(markers));

		// A marker click opens the same card pager as a list row.
		markers.getChildAt(0).performClick();
		waitFor("agency card", () -> home.agencyList != null && home.agencyList.isResumed());
		View card = ((ViewPager) home.agencyList.getView().findViewById(R.id.agence_pager)).getChildAt(0);
		assertTrue(texts(card), texts(card).startsWith("Carrier Cameroon;Douala Port;"));
	}

	/** When the start could not fill the database, the screen fetches the agencies itself. */
	@Test
	public void withoutTheStartsAgenciesTheScreenFetchesThem() {
		// Opened without the splash, so the database is empty and the agency screen must fetch the
		// data itself.
		HomeFragmentActivity home = open(HomeFragmentActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeFragmentActivity.class));
		waitFor("home", () -> home.homeFragment != null && home.findViewById(R.id.tv_btn_agences) != null);
		home.findViewById(R.id.tv_btn_agences).performClick();
		waitFor("agencies", () -> home.agencyFragment != null && home.agencyFragment.isResumed());
		ListView list = home.agencyFragment.getView().findViewById(R.id.idListViewAgences);
		Spinner countries = home.agencyFragment.getView().findViewById(R.id.idSpinnerSelectPays);
		// Waits for both the three agencies and the five country entries to arrive.
		waitFor("fetched agencies", () -> list.getAdapter().getCount() == 3 && countries.getCount() == 5);
		assertEquals("Carrier Cameroon;Carrier Cote d'Ivoire;Carrier France;", names(list));
	}

	@Test
	public void nearMeWithoutGpsAsksToTurnItOn() {
		HomeFragmentActivity home = startHome(false);
		home.findViewById(R.id.tv_btn_agences).performClick();
		waitFor("agencies", () -> home.agencyFragment != null && home.agencyFragment.isResumed());
		// With GPS off, near me shows an alert and the screen stays on the agencies.
		home.agencyFragment.getView().findViewById(R.id.idButtonAgencesAproximite).performClick();
		assertNotNull(ShadowDialog.getLatestDialog());
		assertEquals(home.getString(R.string.error_device_non_gps),
				shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		assertEquals(HomeFragmentActivity.Fragments.AGENCENCY, home.viewingFragment);
	}
}
