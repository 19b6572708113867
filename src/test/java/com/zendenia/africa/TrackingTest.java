/*
 * Tests search, the detail screens for shipments, purchase orders and transport requests,
 * predefined queries, the smart bar and alerts on a HomeFragmentActivity started by
 * StartTest.startApp. Tests that need a user sign in through AccountTest.login. Each test passes
 * its activity to the helpers, which click views and then wait until viewingFragment and the
 * view's content match before reading anything. Assertions mostly compare substrings of texts(),
 * which flattens a view's texts one per line. The subscription test also reads the gateway's
 * subscription set by reflection.
 */
package com.zendenia.africa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.zendenia.africa.adapter.PODetailAdapter;
import com.zendenia.africa.adapter.TRDetailAdapter;
import com.zendenia.africa.v2.HomeFragmentActivity;
import com.zendenia.africa.v2.HomeFragmentActivity.Fragments;

import java.util.ArrayList;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowToast;

/** Search, shipment / purchase order / transport request detail, predefined queries, subscribe and share, alerts. */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest extends AppTest {

	static HomeFragmentActivity loggedIn() {
		// The login must show login_successful before the activity is returned, so callers start
		// from a signed-in state.
		HomeFragmentActivity home = StartTest.startApp();
		AccountTest.login(home, "demo", "demo1234");
		AccountTest.shows(home.getString(R.string.login_successful));
		return home;
	}

	static void search(HomeFragmentActivity home, String reference) {
		((AutoCompleteTextView) home.findViewById(R.id.et_search)).setText(reference);
		home.findViewById(R.id.btn_search_ok).performClick();
	}

	static ListView results(HomeFragmentActivity home) {
		// Waits for the result fragment and at least one laid-out row, because openFirst clicks
		// child 0 directly.
		waitFor("the result list", () -> home.viewingFragment == Fragments.SEARCH_RESULT_FRAGMENT
				&& ((ListView) home.findViewById(R.id.idListViewMesExpeditions)).getChildCount() > 0);
		return home.findViewById(R.id.idListViewMesExpeditions);
	}

	/** Taps the first row of the result list and waits for its detail. */
	static ExpandableListView openFirst(HomeFragmentActivity home) {
		ListView list = results(home);
		// Clicks the first laid-out row at position 0, then waits until the detail's expandable
		// adapter is set.
		list.performItemClick(list.getChildAt(0), 0, 0);
		waitFor("the detail", () -> home.viewingFragment == Fragments.SEARCH_PREDEFINED_QUERY_FRAGMENT
				&& ((ExpandableListView) home.findViewById(R.id.idExpandableViewExpeditions)).getExpandableListAdapter() != null);
		return home.findViewById(R.id.idExpandableViewExpeditions);
	}

	/** The texts of a group's rows, as the detail's adapter draws them. */
	static String rows(ExpandableListView detail, int group) {
		// Child views are built through the adapter with no recycled view, so every child of the
		// group counts, even when the group is collapsed.
		ExpandableListAdapter adapter = detail.getExpandableListAdapter();
		String s = "";
		for (int i = 0; i < adapter.getChildrenCount(group); i++)
			s += texts(adapter.getChildView(group, i, false, null, detail));
		return s;
	}

	static void home(HomeFragmentActivity home) {
		home.homeButton.performClick();
		// The search box is checked too, since search() needs it once home's layout is back.
		waitFor("home", () -> home.viewingFragment == Fragments.HOME_FRAGMENT && home.findViewById(R.id.et_search) != null);
	}

	@Test
	public void searchFromHomeListsTheMatchAndOffersTheReferenceAgain() {
		HomeFragmentActivity home = StartTest.startApp();
		search(home, "MSCU1234567");
		String row = texts(results(home));
		assertTrue(row, row.contains("Arrived\n02-May-2024\nDouala\nMSC AURORA\n") && row.contains("MSCU1234567\n"));
		home.backButton.performClick();
		waitFor("home", () -> home.viewingFragment == Fragments.HOME_FRAGMENT && home.findViewById(R.id.et_search) != null);
		AutoCompleteTextView box = home.findViewById(R.id.et_search);
		box.setText("MSC");
		assertEquals("MSCU1234567", box.getAdapter().getItem(0));
	}

	@Test
	public void searchBranchesGuestMessagesAndTheUsersOwnItems() {
		HomeFragmentActivity home = StartTest.startApp();
		search(home, "");
		AccountTest.shows(home.getString(R.string.invalid_criteria));
		search(home, "ZZZU0000000");
		AccountTest.shows(home.getString(R.string.no_shipment_found_result));
		assertEquals(Fragments.HOME_FRAGMENT, home.viewingFragment);
		search(home, "TR-2024-0042"); // a list holding only a transport request
		assertTrue(openFirst(home).getExpandableListAdapter() instanceof TRDetailAdapter);
		home(home);

		AccountTest.login(home, "demo", "demo1234");
		AccountTest.shows(home.getString(R.string.login_successful));
		search(home, ""); // a signed-in empty search lists all the user's items, shipments first
		String shipments = texts(results(home));
		assertTrue(shipments, shipments.contains("MSCU1234567") && shipments.contains("LTA-057-12345675") && !shipments.contains("MAEU9876543"));
	}

	@Test
	public void shipmentDetailShowsPartiesPackagesTimelineAndAPackageOpensItsDetail() {
		HomeFragmentActivity home = StartTest.startApp();
		search(home, "DLA/2024/000123");
		ExpandableListView detail = openFirst(home);
		String header = texts(home.findViewById(R.id.ll_container_home));
		assertTrue(header, header.contains("DLA/2024/000123\nArrived (2024-05-02T08:30:00) Douala\n") && header.contains("HBL-DLA-7781\nMSC AURORA\n"));
		assertTrue(header, header.contains("Loading\n2024-04-12\n") && header.contains("Delivery\n2024-05-06\n"));
		assertTrue(rows(detail, 1).contains("Loaded on board\n2024-04-12 14:00\nLe Havre FR\n"));
		assertTrue(rows(detail, 3).contains("Consignee\nAtlantic Foods SARL\n"));

		// The package group is expanded and selected so its rows are laid out; findViewsWithText
		// adds matches on each wait pass, and only the first one is used.
		detail.expandGroup(2);
		detail.setSelectedGroup(2);
		ArrayList<View> found = new ArrayList<>();
		waitFor("the packages", () -> {
			detail.findViewsWithText(found, "MSCU1234567", View.FIND_VIEWS_WITH_TEXT);
			return !found.isEmpty();
		});
		((View) found.get(0).getParent().getParent()).performClick(); // the package's row
		waitFor("the package", () -> home.viewingFragment == Fragments.COLLAPSE_DETAIL
				&& texts(home.findViewById(R.id.ll_container_home)).contains("Frozen fish"));
		// Going back must return to the same shipment, checked by its header text.
		home.onBackPressed();
		waitFor("the shipment again", () -> texts(home.findViewById(R.id.ll_container_home)).contains("HBL-DLA-7781"));
	}

	@Test
	@Config(qualifiers = "sw600dp-w960dp-h600dp")
	public void onATabletTheShipmentHeaderShowsItsTimelineStops() {
		HomeFragmentActivity home = StartTest.startApp();
		search(home, "LOS/2024/000789"); // its last stop has no picto
		openFirst(home);
		String header = texts(home.findViewById(R.id.ll_container_home));
		assertTrue(header, header.contains("Pickup\n2024-05-28\nDeparture\n2024-05-30\n"));
	}

	@Test
	public void predefinedQueriesListTheirGroupsAndAQueryLeadsToItsPurchaseOrder() {
		HomeFragmentActivity home = loggedIn();
		home.findViewById(R.id.btn_predefined_queries).performClick();
		// Two laid-out children: one per query group, each listing its queries under its title.
		waitFor("the queries", () -> home.viewingFragment == Fragments.PREDEFINED_QUERRY_FRAGMENT
				&& ((ListView) home.findViewById(R.id.lv_querry)).getChildCount() == 2);
		ListView queries = home.findViewById(R.id.lv_querry);
		assertEquals("Shipments\nShipments arrived\nShipments in transit\nPurchase orders\nOpen purchase orders\n", texts(queries));
		ArrayList<View> found = new ArrayList<>();
		queries.findViewsWithText(found, "Open purchase orders", View.FIND_VIEWS_WITH_TEXT);
		((View) found.get(0).getParent()).performClick();
		results(home);
		// Pressing the shipment tab with no shipments in the result leaves the purchase orders
		// listed, so openFirst opens one.
		home.findViewById(R.id.img_tab_shipment).performClick(); // no shipments: the purchase orders stay listed
		ExpandableListView detail = openFirst(home);
		assertTrue(detail.getExpandableListAdapter() instanceof PODetailAdapter);
		String header = texts(home.findViewById(R.id.ll_container_home));
		assertTrue(header, header.contains("PO-4500123\n") && header.contains("Confirmed\nSteel tubes\nShanghai Steel Co\nAtlantic Foods SARL\n"));
		assertTrue(rows(detail, 1).contains("2\nShipped\nA\n"));
		assertTrue(rows(detail, 2).contains("10\nTUB-60\nTube 60 mm\n"));

		// Back goes through the result list and the query list before home.
		home.onBackPressed(); // back through the screens, then home
		waitFor("the list again", () -> home.viewingFragment == Fragments.SEARCH_RESULT_FRAGMENT
				&& texts(home.findViewById(R.id.ll_container_home)).contains("PO-4500123"));
		home.onBackPressed();
		waitFor("the queries again", () -> home.viewingFragment == Fragments.PREDEFINED_QUERRY_FRAGMENT
				&& texts(home.findViewById(R.id.ll_container_home)).contains("Open purchase orders"));
		home(home);
		assertTrue(home.findViewById(R.id.tv_myalerts_title).isShown());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void smartBarSubscribesUnsubscribesSharesAndOpensTheMenu() throws Exception {
		HomeFragmentActivity home = loggedIn();
		search(home, "MSCU1234567");
		openFirst(home);
		assertEquals(View.VISIBLE, home.smartBarLayout.getVisibility());
		// The gateway's private subscriptions set is read by reflection. The same set is kept, so
		// it reflects each later change; the entries have the form user|SHP|reference.
		java.lang.reflect.Field field = GATEWAY.getClass().getDeclaredField("subscriptions");
		field.setAccessible(true);
		Set<String> subscriptions = (Set<String>) field.get(GATEWAY);

		home.smartSubscribe.performClick();
		// Both the toast and the shipment's getUnscribe() value of 1 are awaited before the
		// gateway set is checked.
		waitFor("subscribed", () -> "You will receive alerts for DLA/2024/000123".equals(ShadowToast.getTextOfLatestToast())
				&& home.activityExpeditionsExpandableView.mShippment.getUnscribe() == 1);
		assertTrue(subscriptions.contains("demo|SHP|DLA/2024/000123"));
		home.smartSubscribe.performClick();
		waitFor("unsubscribed", () -> "You will no longer receive alerts for DLA/2024/000123".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(subscriptions.contains("demo|SHP|DLA/2024/000123"));

		home.smartShare.performClick();
		// Share starts a chooser whose EXTRA_INTENT holds the mail with the reference in the
		// subject and the parties in the body.
		Intent mail = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("DLA/2024/000123"));
		assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Mbarga Alice"));

		for (int i = 0; i < 2; i++) { // the menu opens again after it was closed
			home.smartMenu.performClick();
			waitFor("the smart menu", () -> home.viewingFragment == Fragments.SMART_MENU
					&& texts(home.findViewById(R.id.lv_smart_menu)).startsWith("Pickup"));
			home.backButton.performClick();
			waitFor("the shipment", () -> home.viewingFragment == Fragments.SEARCH_PREDEFINED_QUERY_FRAGMENT);
			// Lets one second of main-looper time pass before the menu is opened again.
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		}
	}

	@Test
	public void alertsAskAGuestToLogInListTheUsersAlertsAndMarkTheCheckedOnesRead() {
		HomeFragmentActivity home = StartTest.startApp();
		home.findViewById(R.id.tv_notlogged_myalerts).performClick();
		AccountTest.shows(home.getString(R.string.alerte_message_de_connexion));

		AccountTest.login(home, "demo", "demo1234");
		AccountTest.shows(home.getString(R.string.login_successful));
		waitFor("the user's pane", () -> home.findViewById(R.id.tv_myalerts_title) != null
				&& ((ViewPager) home.findViewById(R.id.viewPager)).getAdapter() != null);
		ViewPager timeline = home.findViewById(R.id.viewPager);
		assertEquals(2, timeline.getAdapter().getCount());
		timeline.setCurrentItem(1);
		Canvas canvas = new Canvas();
		home.findViewById(R.id.indicator).draw(canvas);
		// Five circles: two for each of the two dots, plus the current one drawn last. Circle 4
		// has the same center as circle 2, the second dot's fill, which matches setCurrentItem(1).
		ShadowCanvas dots = Shadow.extract(canvas); // two dots, each filled then outlined, then the current one
		assertEquals(5, dots.getCirclePaintHistoryCount());
		assertEquals(dots.getDrawnCircle(2).centerX, dots.getDrawnCircle(4).centerX, 0.1);

		home.findViewById(R.id.tv_myalerts_title).performClick();
		waitFor("the alerts", () -> home.viewingFragment == Fragments.MY_ALERTS
				&& texts(home.findViewById(R.id.scrollViewAlertLinearLayout)).contains("Discharged at Douala"));
		View list = home.findViewById(R.id.swipe_alertlayout), footer = home.findViewById(R.id.idLayoutAlertFooter);
		// The list must take more than twice the footer's height, and the footer must be laid out
		// with a non-zero height.
		assertTrue(list.getHeight() + " above " + footer.getHeight(), list.getHeight() > 2 * footer.getHeight() && footer.getHeight() > 0);
		assertFalse(texts(home.findViewById(R.id.scrollViewAlertLinearLayout)).contains("Pickup booked")); // the TR tab's
		View newShipments = home.findViewById(R.id.tv_shp_count);
		assertEquals("1", ((android.widget.TextView) newShipments).getText().toString());
		assertEquals(View.VISIBLE, home.findViewById(R.id.idImageViewStarIcon).getVisibility());

		home.findViewById(R.id.img_tab_request).performClick();
		assertTrue(texts(home.findViewById(R.id.scrollViewAlertLinearLayout)).contains("Pickup booked"));
		// Selection mode opened on this tab is left when the tab changes.
		home.findViewById(R.id.idButtonAlertModifier).performClick(); // a selection, left by changing tab
		home.findViewById(R.id.img_tab_order).performClick(); // the purchase order's alert, already read
		assertTrue(texts(home.findViewById(R.id.scrollViewAlertLinearLayout)).contains("Purchase order confirmed"));
		markFirstRead(home);
		// Marking the purchase order tab's first alert reports one alert, and the shipment tab's
		// new alert stays new afterwards.
		AccountTest.shows("1 alert(s) marked as read");
		home.findViewById(R.id.img_tab_shipment).performClick();
		waitFor("the shipment's alert still new", () -> newShipments.getVisibility() == View.VISIBLE
				&& texts(home.findViewById(R.id.scrollViewAlertLinearLayout)).contains("Discharged at Douala"));
		markFirstRead(home);
		waitFor("no new shipment alert", () -> newShipments.getVisibility() != View.VISIBLE
				&& home.findViewById(R.id.idImageViewStarIcon).getVisibility() != View.VISIBLE);

		home.findViewById(R.id.idLayoutListViewAlert).performClick();
		waitFor("the alert's shipment", () -> home.viewingFragment == Fragments.SEARCH_PREDEFINED_QUERY_FRAGMENT
				&& texts(home.findViewById(R.id.ll_container_home)).contains("HBL-DLA-7781"));
		home.onBackPressed();
		waitFor("the alerts again", () -> home.viewingFragment == Fragments.MY_ALERTS
				&& texts(home.findViewById(R.id.ll_container_home)).contains("Discharged at Douala"));
	}

	static void markFirstRead(HomeFragmentActivity home) {
		// Enters selection mode, checks the first checkbox found by that id, then marks the
		// checked alerts read.
		home.findViewById(R.id.idButtonAlertModifier).performClick();
		((CheckBox) home.findViewById(R.id.idCheckBoxAlert)).setChecked(true);
		home.findViewById(R.id.idButtonAlertMarquerCommeLu).performClick();
	}
}
