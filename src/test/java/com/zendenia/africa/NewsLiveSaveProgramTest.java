/*
 * Drives home through the news list and detail, the share dialog, and the live and save-program
 * screens. It checks each screen's texts and images against what GATEWAY serves, and checks the
 * URLs their buttons load into the web view or hand to another activity. Each test reaches a
 * screen by a click or by changeFragment, then waits until the fragment is resumed and filled
 * before reading its views. The static helpers hold those waits, so assertions run only after the
 * asynchronous loading has finished.
 */
package com.zendenia.africa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendenia.africa.v2.HomeFragmentActivity;
import com.zendenia.africa.v2.HomeFragmentActivity.Fragments;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** News list and detail, live feed, save program, and the web view their links open. */
@RunWith(RobolectricTestRunner.class)
public class NewsLiveSaveProgramTest extends AppTest {

	/**
	 * Runs after every test and clicks the home button of HomeFragmentActivity.defaultInstance(),
	 * so a test never ends on another screen.
	 */
	@After
	public void goHome() {
		HomeFragmentActivity.defaultInstance().homeButton.performClick();
	}

	static String img(String name) {
		return "http://127.0.0.1:" + GATEWAY.port() + "/img/" + name;
	}

	static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static void waitForImage(View screen, int id) {
		// Images load asynchronously, so this polls until the ImageView holds a drawable rather
		// than checking it at once.
		waitFor("image", () -> ((ImageView) screen.findViewById(id)).getDrawable() != null);
	}

	static String webViewUrl(HomeFragmentActivity home) {
		// Waits for the web view fragment to exist and resume, then reads the last URL loaded
		// through the Robolectric shadow; the cast needs the fragment's root view to be the
		// WebView.
		waitFor("web view", () -> home.webViewFragment != null && home.webViewFragment.isResumed());
		return shadowOf((WebView) home.webViewFragment.getView()).getLastLoadedUrl();
	}

	static void openNews(HomeFragmentActivity home, ListView list, int position, String title) {
		// Builds the row for the position from the adapter and clicks it as the list would, with
		// the position also serving as the item id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		// Matching the title, not just a resumed detail fragment, keeps a detail still showing an
		// earlier item from passing.
		waitFor(title, () -> home.newsDetailFragment != null && home.newsDetailFragment.isResumed()
				&& text(home.newsDetailFragment.getView(), R.id.idTextViewNewsTitre).equals(title));
	}

	@Test
	public void newsListDetailAndShareInTheWebViewThenBackAndHome() {
		HomeFragmentActivity home = AgenciesTest.startHome(false);
		home.findViewById(R.id.tv_btn_mynews).performClick();
		waitFor("news list", () -> home.newsListFragment != null && home.newsListFragment.isResumed());
		ListView list = home.newsListFragment.getView().findViewById(R.id.lv_news_list);
		// The served feed has two items, and index 1 is the one checked field by field.
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Daily flights to Abidjan", text(row, R.id.tv_news_header));
		assertEquals("2024-04-22", text(row, R.id.tv_news_date));
		waitForImage(row, R.id.iv_news_picto);

		openNews(home, list, 1, "Daily flights to Abidjan");
		View detail = home.newsDetailFragment.getView();
		assertTrue(text(detail, R.id.idTextViewNewsText).startsWith("From June, air freight leaves Paris CDG"));
		waitForImage(detail, R.id.idImageViewNews);

		// Share opens a dialog whose share button loads the share URL into the web view.
		detail.findViewById(R.id.idButtonNewsPartager).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.idImageButtonLinkedin).performClick();
		String url = webViewUrl(home);
		// The title is form-encoded, so spaces become +, and the URL ends with the item's link,
		// itself encoded, pointing at news-air.png.
		assertTrue(url, url.startsWith("http://www.linkedin.com/shareArticle?mini=true&title=Daily+flights+to+Abidjan&summary="));
		assertTrue(url, url.endsWith("&url=" + java.net.URLEncoder.encode(img("news-air.png"))));

		assertEquals(View.VISIBLE, home.backButton.getVisibility());
		// Back from the web view returns to the news detail, not the list; onBackPressed then
		// leaves the detail for the list.
		home.backButton.performClick();
		waitFor("back to the news", () -> home.viewingFragment == Fragments.NEWS_DETAIL && home.newsDetailFragment.isResumed());
		home.onBackPressed();
		waitFor("news list again", () -> home.newsListFragment.isResumed());
		openNews(home, (ListView) home.newsListFragment.getView().findViewById(R.id.lv_news_list), 0, "New terminal in Douala");

		home.newsDetailFragment.getView().findViewById(R.id.idButtonNewsPartager).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.idImageButtonLinkedin).performClick();
		// Only waits for the web view to show; here the check is that home, clicked from the web
		// view, lands on HOME_FRAGMENT.
		webViewUrl(home);
		assertEquals(View.VISIBLE, home.homeButton.getVisibility());
		home.homeButton.performClick();
		waitFor("home", () -> home.viewingFragment == Fragments.HOME_FRAGMENT && home.homeFragment.isResumed());
	}

	@Test
	public void liveAndSaveProgramShowTheirItemImageAndLinks() {
		HomeFragmentActivity home = AgenciesTest.startHome(false);
		// Goes to the screen by changeFragment directly, with null as its second argument, instead
		// of through a button.
		home.changeFragment(Fragments.SDV_LIVE, null);
		// The title is filled after the fragment resumes, so waiting for a non-empty title lets
		// the field asserts below see loaded data.
		waitFor("live", () -> home.sdvLiveFragment.isResumed()
				&& !text(home.sdvLiveFragment.getView(), R.id.idTextViewSdvLiveTitle).isEmpty());
		View live = home.sdvLiveFragment.getView();
		assertEquals("Transport and logistics", text(live, R.id.idTextViewSdvLivePinkText));
		assertEquals("Port of Douala: berth 4 reopened", text(live, R.id.idTextViewSdvLiveTitle));
		assertEquals("2024-05-12 09:00", text(live, R.id.idTextViewSdvLiveDate));
		waitForImage(live, R.id.idImageViewSdvLivePhoto);
		live.findViewById(R.id.idButtonSdvLivecom).performClick();
		assertEquals(img("live-site.png"), webViewUrl(home));
		home.onBackPressed();

		home.changeFragment(Fragments.SAVE_PROGRAM, null);
		waitFor("save program", () -> home.saveProgramFragment.isResumed()
				&& !text(home.saveProgramFragment.getView(), R.id.idTextViewSaveProgramText1).isEmpty());
		View save = home.saveProgramFragment.getView();
		assertEquals("Save up to 15% on your regular lanes.", text(save, R.id.idTextViewSaveProgramText1));
		assertEquals("Ask your agency for the yearly program.", text(save, R.id.idTextViewSaveProgramText2));
		waitForImage(save, R.id.idImageViewSaveProgramPhoto);
		// The PDF button starts another activity with the link as its data rather than using the
		// web view; getNextStartedActivity returns the intent Robolectric recorded.
		save.findViewById(R.id.idButtonSaveProgramPdf).performClick();
		Intent pdf = shadowOf(home).getNextStartedActivity();
		assertEquals(img("save-program-terms.png"), pdf.getDataString());
		save.findViewById(R.id.idButtonSaveProgramEnSavoirPlus).performClick();
		// This button loads a status-share URL whose status is the encoded page link.
		assertEquals("http://twitter.com/?status=" + java.net.URLEncoder.encode(img("save-program-page.png")), webViewUrl(home));
		home.onBackPressed();
		waitFor("save program again", () -> home.saveProgramFragment.isResumed());
		// The same view object after back shows the fragment was resumed with its view kept, not
		// given a new one.
		assertEquals(save, home.saveProgramFragment.getView());
	}
}
