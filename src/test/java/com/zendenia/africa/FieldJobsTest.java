/*
 * Drives the app's field workflows end to end under Robolectric. Each test first calls signIn,
 * which stores the launched HomeFragmentActivity in the static home; then it moves between
 * fragments by clicking real views and waiting on home.viewingFragment through waitScreen. Camera
 * input comes from showToCamera, which draws a ZXing QR code into a grayscale frame and passes it
 * to the preview's shadow camera. Pictures come from takePicture or the Gallery provider. Results
 * are checked on screen through alert(), ok(), row texts and status pictures, and on the server
 * side by posting the app's JSON operations through gateway().
 */
package com.zendenia.africa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zendenia.africa.v2.HomeFragmentActivity;
import com.zendenia.africa.v2.HomeFragmentActivity.Fragments;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The field jobs, run from the launcher for a signed-in user against the gateway stand-in: scan,
 * multi scan, event, anomaly, photos and attachments, proof of delivery, offline keeping and sync.
 * The device's camera, gallery and network are Robolectric's.
 */
@RunWith(RobolectricTestRunner.class)
public class FieldJobsTest extends AppTest {

	/**
	 * Every helper reads this one field. signIn sets it again on each call, so it must run before
	 * any helper that touches views.
	 */
	static HomeFragmentActivity home;

	/** The home screen, signed in through the app's login dialog; the device has a camera. */
	static void signIn(String login, String pwd) {
		// Registers camera 0 before any activity starts, so the app finds a camera to open for
		// scanning and taking pictures.
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		ActivitySplash splash = open(ActivitySplash.class, new Intent(RuntimeEnvironment.getApplication(), ActivitySplash.class));
		waitFor("the splash", splash::isFinishing);
		// getNextStartedActivity removes the started intents in order, so this first call discards
		// one and the next call returns the home intent.
		shadowOf(splash).getNextStartedActivity(); // the interstitial over home, not opened here
		home = open(HomeFragmentActivity.class, shadowOf(splash).getNextStartedActivity());
		// The status icon is clicked only after home's fragment is showing.
		waitFor("home", () -> home.viewingFragment == Fragments.HOME_FRAGMENT);
		home.findViewById(R.id.iv_userstatus).performClick();
		// The click on the status icon shows the login dialog, which is the latest dialog at this
		// point.
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_ID)).setText(login);
		((EditText) dialog.findViewById(R.id.et_password)).setText(pwd);
		dialog.findViewById(R.id.btnValiderLogin).performClick();
		// Waits for both the isLogin flag and the dialog closing, so the next step does not act
		// while the dialog is still up.
		waitFor("login", () -> HomeFragmentActivity.isLogin && !dialog.isShowing());
	}

	static Fragment screen() {
		// Null until a fragment is attached to the container; waitScreen checks for that before it
		// calls isResumed.
		return home.getSupportFragmentManager().findFragmentById(R.id.ll_container_home);
	}

	static void waitScreen(Fragments f) {
		// viewingFragment can change before the new fragment is attached; requiring it to be
		// resumed ensures getView() returns its layout for the findViewById calls that follow.
		waitFor(f.toString(), () -> home.viewingFragment == f && screen() != null && screen().isResumed());
	}

	/** The network as the device reports it, with the system's connectivity broadcast. */
	static void network(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Offline is modelled as no active network info at all, rather than a disconnected one.
		shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
		// Sends the connectivity broadcast so the app's receiver reads the new state again;
		// waiting on isNetworkAvailable proves the receiver has run.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitFor("network", () -> home.isNetworkAvailable == on);
	}

	/** A 640x480 Y800 frame holding the QR code of the text, given to the scanner's camera preview. */
	static void showToCamera(String text) throws Exception {
		// Asks for a 240x240 pixel matrix so the code sits in the middle of the frame: (640-240)/2
		// = 200 across and (480-240)/2 = 120 down.
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
		// One luminance byte per pixel, 307200 bytes, all white (0xFF) before the dark modules are
		// set to 0.
		byte[] frame = new byte[640 * 480];
		Arrays.fill(frame, (byte) 0xFF);
		// Each dark module at (x, y) moves by the offsets; for example (0, 0) lands at index
		// 120*640 + 200 = 77000.
		for (int y = 0; y < matrix.getHeight(); y++)
			for (int x = 0; x < matrix.getWidth(); x++)
				if (matrix.get(x, y))
					frame[(y + 120) * 640 + x + 200] = 0;
		FrameLayout preview = home.findViewById(R.id.cameraPreview);
		ShadowSurfaceView surface = Shadow.extract(preview.getChildAt(0));
		// surfaceChanged with the frame's size must come before the frame, so the preview is set
		// up for 640x480 when the callback gets the bytes.
		surface.getFakeSurfaceHolder().emitSurfaceChanged(0, 640, 480);
		// The view's camera is held in its private mCamera field, read here by reflection. Its
		// shadow then passes the frame to the preview callback the view registered.
		java.lang.reflect.Field camera = preview.getChildAt(0).getClass().getDeclaredField("mCamera");
		camera.setAccessible(true);
		shadowOf((Camera) camera.get(preview.getChildAt(0))).invokePreviewCallback(frame);
	}

	static AlertDialog alert() {
		// ProgressDialog extends AlertDialog, so it is excluded; otherwise a spinner shown during
		// a request would be taken for the answer.
		waitFor("alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Closes the showing alert with its only button. */
	static String ok() {
		AlertDialog d = alert();
		// The message is read before the click, because the click may dismiss the dialog.
		String msg = shadowOf(d).getMessage().toString();
		// Tries neutral, negative, then positive, and clicks the first visible one, so a dialog
		// with more than one visible button gets its neutral or negative one.
		for (int b : new int[] { AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE })
			if (d.getButton(b) != null && d.getButton(b).getVisibility() == View.VISIBLE) {
				d.getButton(b).performClick();
				break;
			}
		return msg;
	}

	static void pick(int listId, String title) {
		ListView list = screen().getView().findViewById(listId);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows are built through the adapter rather than taken from the list's children, so
			// rows not laid out on screen are found too.
			View row = list.getAdapter().getView(i, null, list);
			if (rowText(row).contains(title)) {
				// Clicks the first row whose text contains the title, passing the position as the
				// id as well.
				list.performItemClick(row, i, i);
				return;
			}
		}
		throw new AssertionError("no row " + title);
	}

	static String rowText(View v) {
		// Walks the view tree depth first, adding a space after each child's text. A row holding
		// two TextViews "Gate in" and "GTI" gives "Gate in GTI  "; views that are neither text nor
		// groups add nothing.
		if (v instanceof TextView)
			return ((TextView) v).getText().toString();
		StringBuilder s = new StringBuilder();
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
				s.append(rowText(((android.view.ViewGroup) v).getChildAt(i))).append(' ');
		return s.toString();
	}

	/** Country by the app's autocompletion, location typed. */
	static void fillPlace(String country, String location) {
		android.widget.AutoCompleteTextView c = screen().getView().findViewById(R.id.tv_country_code);
		c.setText(country);
		// The count must be between 1 and 9. An upper bound shows the typed prefix has narrowed
		// the list; the test then takes its first entry.
		waitFor("suggestion", () -> c.getAdapter().getCount() > 0 && c.getAdapter().getCount() < 10);
		c.showDropDown();
		// Idling the main looper lets the dropdown show before entry 0 is selected and
		// performCompletion writes it into the field.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		c.setListSelection(0);
		c.performCompletion();
		((EditText) screen().getView().findViewById(R.id.et_event_locationcode)).setText(location);
	}

	/** Country name typed in full, no suggestion picked. */
	static void typePlace(String country, String location) {
		((EditText) screen().getView().findViewById(R.id.tv_country_code)).setText(country);
		((EditText) screen().getView().findViewById(R.id.et_event_locationcode)).setText(location);
	}

	/** 15 March 2024, 9:05, chosen in the screen's date and time pickers. */
	static void pickDateAndTime() {
		// Each expand icon opens its picker dialog; the looper is idled so the dialog exists
		// before getLatestDialog is read.
		screen().getView().findViewById(R.id.iv_eventdate_expand).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		android.app.DatePickerDialog date = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month argument is zero-based, so 2 is the third month.
		date.updateDate(2024, 2, 15);
		// The positive button runs the picker's listener, which writes the value into the screen's
		// fields.
		date.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		screen().getView().findViewById(R.id.iv_eventtime_expand).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		android.app.TimePickerDialog time = (android.app.TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(9, 5);
		time.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** The status picture a code's row shows (green accepted, red refused), 0 while pending. */
	static int status(View row) {
		View img = row.findViewById(R.id.iv_code_status);
		// getCreatedFromResId gives the drawable resource the background was loaded from, which
		// tests compare with R.drawable.green_picto or red_picto.
		return img.getVisibility() == View.VISIBLE ? shadowOf(img.getBackground()).getCreatedFromResId() : 0;
	}

	/** What the gateway answers to an operation, asked as the app asks it. */
	static String gateway(String op, String params) throws Exception {
		// setDoOutput makes the request a POST to the operation's path under the gateway's base
		// URL.
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(GATEWAY.baseUrl() + op).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Authorization", "Basic " + java.util.Base64.getEncoder().encodeToString("EXT_MobileUser:YOUR_WS_PASSWORD".getBytes()));
		// Wraps the already quoted pairs, so "\"id\":\"DLA/2024/000123\"" is sent as
		// {"root":{"id":"DLA/2024/000123"}}.
		c.getOutputStream().write(("{\"root\":{" + params + "}}").getBytes("UTF-8"));
		return new String(c.getInputStream().readAllBytes(), "UTF-8");
	}

	/** Scans the code from home and waits for the screen it leads to. */
	static void scan(String code, Fragments next) throws Exception {
		// Scanning always starts from home's flash-code button; next is the screen the app should
		// move to after reading the code.
		home.findViewById(R.id.tv_btn_flashcode).performClick();
		waitScreen(Fragments.QR_SCANNER);
		showToCamera(code);
		waitScreen(next);
	}

	@Test
	public void scanOpensTheShipmentOfAKnownCodeAndTellsAnUnknownOne() throws Exception {
		signIn("demo", "demo1234");
		home.findViewById(R.id.tv_btn_flashcode).performClick();
		waitScreen(Fragments.QR_SCANNER);
		showToCamera("MSCU1234567");
		assertEquals(home.getString(R.string.no_shipment_title), ok());
		android.os.Vibrator vibrator = (android.os.Vibrator) home.getSystemService(Context.VIBRATOR_SERVICE);
		assertTrue(shadowOf(vibrator).getMilliseconds() > 0);
		showToCamera("A01|DLA|2024|000123");
		waitScreen(Fragments.SEARCH_PREDEFINED_QUERY_FRAGMENT);
		waitFor("detail", () -> rowText(screen().getView()).contains("DLA/2024/000123"));
	}

	/** Scans the code from home and waits for the shipment's detail screen to show it. */
	static void openShipment(String code) throws Exception {
		scan(code, Fragments.SEARCH_PREDEFINED_QUERY_FRAGMENT);
		// split takes a regex, so the pipe is escaped. "A01|DLA|2024|000123" gives fields DLA,
		// 2024 and 000123, joined as "DLA/2024/000123".
		String[] f = code.split("\\|");
		waitFor("detail", () -> rowText(screen().getView()).contains(f[1] + "/" + f[2] + "/" + f[3]));
	}

	/** The shipment's smart menu entry, from its detail screen. */
	static void smartMenu(String entry, Fragments next) {
		// The smart bar only shows once a shipment's detail is loaded, so the menu button is
		// clicked after that.
		waitFor("smart bar", () -> home.smartBarLayout.getVisibility() == View.VISIBLE);
		home.smartMenu.performClick();
		waitScreen(Fragments.SMART_MENU);
		pick(R.id.lv_smart_menu, entry);
		waitScreen(next);
	}

	@Test
	public void eventChosenFromTheListIsSentAndShownOnTheShipment() throws Exception {
		signIn("demo", "demo1234");
		openShipment("A01|DLA|2024|000123");
		smartMenu("Events", Fragments.EVENT);
		pick(R.id.lv_main_anomaly, "Gate in");
		waitScreen(Fragments.EVENT_DETAIL);
		screen().getView().findViewById(R.id.btn_event_update).performClick(); // no place: marked, nothing sent
		assertEquals(R.drawable.bg_red_edittext, shadowOf(screen().getView().findViewById(R.id.rl_country_code).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.bg_red_edittext, shadowOf(screen().getView().findViewById(R.id.et_event_locationcode).getBackground()).getCreatedFromResId());
		// The country is typed in full with no suggestion picked, covering the path where the
		// screen has to resolve the name itself.
		typePlace("Côte d'Ivoire", "DLA"); // not the country the screen starts with
		pickDateAndTime();
		((EditText) screen().getView().findViewById(R.id.et_event_comments)).setText("gate 4");
		screen().getView().findViewById(R.id.btn_event_update).performClick();
		assertEquals("Event recorded", ok());
		waitScreen(Fragments.SEARCH_PREDEFINED_QUERY_FRAGMENT);
		assertTrue(gateway("tracking:getShipmentV2", "\"id\":\"DLA/2024/000123\"").contains("\"nameevt\":\"GTI - gate 4\",\"dateevt\":\"20240315 9:05:"));
		assertTrue(gateway("tracking:getShipmentV2", "\"id\":\"DLA/2024/000123\"").contains("\"lieuevt\":\"DLA CI\""));
	}

	/** The device's camera screen: its surface comes up, a picture is taken. */
	static void takePicture() {
		// Each registered callback gets surfaceCreated, then surfaceChanged with a size, as a real
		// surface would report before the capture button is used.
		waitScreen(Fragments.CAMERA_FRAGMENT);
		android.view.SurfaceView view = screen().getView().findViewById(R.id.cameraSurfaceView);
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder();
		for (android.view.SurfaceHolder.Callback c : holder.getCallbacks())
			c.surfaceCreated(holder);
		holder.emitSurfaceChanged(0, 640, 480);
		screen().getView().findViewById(R.id.btn_capture).performClick();
	}

	/** The device's gallery: one picture in DCIM. */
	public static class Gallery extends android.content.ContentProvider {
		/**
		 * Set by galleryPicture before the provider is registered, since query reads it on each
		 * call.
		 */
		static String picture;
		public boolean onCreate() { return true; }
		public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) {
			android.database.MatrixCursor c = new android.database.MatrixCursor(new String[] { "_data" });
			c.addRow(new Object[] { picture });
			return c;
		}
		public String getType(android.net.Uri u) { return null; }
		public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) { return null; }
		public int delete(android.net.Uri u, String s, String[] a) { return 0; }
		public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
	}

	static void galleryPicture() throws Exception {
		// Writes a 64x48 black JPEG with ImageIO into DCIM/Camera, so a real file lies behind the
		// path the provider returns.
		java.io.File dir = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera");
		dir.mkdirs();
		java.io.File f = new java.io.File(dir, "crate.jpg");
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", f);
		Gallery.picture = f.getPath();
		// Registering under the "media" authority routes the app's MediaStore queries to Gallery.
		Robolectric.setupContentProvider(Gallery.class, "media");
	}

	@Test
	public void photosTakenAndPickedAreUploadedAndListedAsAttachments() throws Exception {
		galleryPicture();
		signIn("demo", "demo1234");
		openShipment("A01|DLA|2024|000123");
		smartMenu("Photos", Fragments.PHOTO_UPLOAD_FRAGMENT);
		screen().getView().findViewById(R.id.iv_take_pic).performClick();
		takePicture();
		waitScreen(Fragments.PHOTO_UPLOAD_FRAGMENT);
		screen().getView().findViewById(R.id.iv_take_pic).performClick();
		waitScreen(Fragments.CAMERA_FRAGMENT);
		java.util.List<Runnable> scans = new java.util.ArrayList<>();
		// Captured AsyncTask runnables are held back, so the first gallery visit is left before
		// its scan runs. They are replayed only after the default executor is restored.
		ShadowPausedAsyncTask.overrideExecutor(scans::add); // the gallery is left before its scan runs
		screen().getView().findViewById(R.id.btn_gallery).performClick();
		waitScreen(Fragments.PHOTO_GALLERY);
		home.backButton.performClick();
		waitScreen(Fragments.CAMERA_FRAGMENT);
		ShadowPausedAsyncTask.overrideExecutor(null);
		scans.forEach(Runnable::run);
		screen().getView().findViewById(R.id.btn_gallery).performClick();
		waitScreen(Fragments.PHOTO_GALLERY);
		android.widget.GridView grid = screen().getView().findViewById(R.id.photoGalleryGridview);
		waitFor("gallery", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
		// Checks the single gallery picture; the screen's own ch_img_select control then returns
		// it to the upload screen.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.ch_img_select).performClick();
		screen().getView().findViewById(R.id.ch_img_select).performClick();
		waitScreen(Fragments.PHOTO_UPLOAD_FRAGMENT);
		assertEquals("2", ((TextView) screen().getView().findViewById(R.id.tv_photo_count)).getText().toString());
		screen().getView().findViewById(R.id.iv_selected_pic2).performClick();
		waitFor("zoom", () -> home.viewingFragment == Fragments.IMAGE_ZOOM);
		View zoomed = screen().getView();
		assertTrue(((android.widget.ImageView) zoomed.findViewById(R.id.iv_displayImage)).getDrawable() != null);
		zoomed.findViewById(R.id.iv_delete_image).performClick();
		waitFor("zoom closed", () -> screen() instanceof com.zendenia.africa.fragment.PhotoUploadFragment);
		((EditText) screen().getView().findViewById(R.id.et_pic_comments)).setText("crates");
		screen().getView().findViewById(R.id.btn_picupload).performClick();
		assertEquals("Document received", ok());
		waitScreen(Fragments.SEARCH_PREDEFINED_QUERY_FRAGMENT);
		smartMenu("Attachments", Fragments.ATTACHMENT);
		ListView docs = screen().getView().findViewById(R.id.lv_attachment_list);
		// At least 4 rows are expected: the shipment's existing documents plus the two uploaded
		// pictures.
		waitFor("documents", () -> docs.getAdapter() != null && docs.getAdapter().getCount() >= 4);
		String list = "";
		for (int i = 0; i < docs.getAdapter().getCount(); i++)
			list += rowText(docs.getAdapter().getView(i, null, docs)) + "\n";
		assertTrue(list, list.contains("Bill of lading BL") && list.contains("_1-2 PIC") && list.contains("_2-2 PIC"));
		int last = docs.getAdapter().getCount() - 1;
		docs.performItemClick(docs.getAdapter().getView(last, null, docs), last, last);
		waitScreen(Fragments.ATTACHMENT_VIEW);
		android.webkit.WebView viewer = screen().getView().findViewById(R.id.wv_attachment);
		// The viewer URL holds the document base URL URI-encoded, which is the gateway's base URL
		// with "ws/" replaced by "doc/".
		waitFor("document shown", () -> String.valueOf(shadowOf(viewer).getLastLoadedUrl()).contains(android.net.Uri.encode(GATEWAY.baseUrl().replace("ws/", "doc/"))));
	}

	/** Picks the entry of the menu the expand button opens (the app's context menu). */
	static void choose(int expandId, String entry) {
		screen().getView().findViewById(expandId).performClick();
		AlertDialog menu = alert();
		// Unlike pick, the entry must equal the item's text exactly, and the item is chosen
		// through the dialog's shadow.
		for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++)
			if (menu.getListView().getAdapter().getItem(i).toString().equals(entry)) {
				shadowOf(menu).clickOnItem(i);
				return;
			}
		throw new AssertionError("no entry " + entry);
	}

	@Test
	public void anomalyWithItsPhotoIsSentAndKept() throws Exception {
		signIn("demo", "demo1234");
		openShipment("A02|ABJ|2024|000456|R-1201|AF702");
		smartMenu("Anomaly", Fragments.ANOMALY_CHOOSE);
		pick(R.id.lv_main_anomaly, "Arrival");
		waitScreen(Fragments.ANOMALY_DETAIL);
		screen().getView().findViewById(R.id.iv_take_pic).performClick();
		takePicture();
		waitScreen(Fragments.ANOMALY_DETAIL);
		assertEquals("1", ((TextView) screen().getView().findViewById(R.id.tv_photo_count)).getText().toString());
		choose(R.id.iv_responsibilty_expand, "Carrier");
		choose(R.id.iv_deviation_expand, "Consignee absent");
		assertEquals(home.getString(R.string.responsibility_02), ((TextView) screen().getView().findViewById(R.id.tv_responisbility_code)).getText().toString());
		typePlace("Côte d'Ivoire", "ABJ");
		pickDateAndTime();
		screen().getView().findViewById(R.id.btn_deviation_update).performClick();
		assertEquals("Anomaly recorded", ok());
		waitScreen(Fragments.SEARCH_PREDEFINED_QUERY_FRAGMENT);
		assertTrue(gateway("tracking:getShipmentV2", "\"id\":\"ABJ/2024/000456\"").contains("\"nameevt\":\"Anomaly ARR ABS CLI\",\"dateevt\":\"20240315 9:05:"));
		assertTrue(gateway("tracking:getShipmentV2", "\"id\":\"ABJ/2024/000456\"").contains("\"lieuevt\":\"ABJ CI\""));
		assertTrue(gateway("tracking:getDocuments", "\"type\":\"SHP\",\"id\":\"ABJ/2024/000456\"").contains("_1-1\",\"code\":\"PIC\""));
	}

	@Test
	public void proofOfDeliveryIsSignedNamedAndSentWithTheDelivery() throws Exception {
		signIn("demo", "demo1234");
		openShipment("A02|ABJ|2024|000456|R-1201|AF702");
		smartMenu("Delivery", Fragments.EVENT_DETAIL);
		screen().getView().findViewById(R.id.btn_pod).performClick();
		waitScreen(Fragments.PROOF_OF_DELIVERY);
		View pod = screen().getView();
		pod.findViewById(R.id.btn_pod_update).performClick();
		assertEquals(home.getString(R.string.pod_empty_msg_name), ok());
		((EditText) pod.findViewById(R.id.et_pod_contactname)).setText("A. Kone");
		pod.findViewById(R.id.btn_pod_update).performClick();
		assertEquals(home.getString(R.string.pod_empty_msg_sign), ok());
		// The signature pad is the first child of ll_pod_sign. A down, move and up sequence from
		// (10,10) to (60,30) draws one stroke, which counts as a signature.
		View pad = ((android.view.ViewGroup) pod.findViewById(R.id.ll_pod_sign)).getChildAt(0);
		long t = android.os.SystemClock.uptimeMillis();
		pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
		pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 60, 30, 0));
		pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 90, android.view.MotionEvent.ACTION_UP, 60, 30, 0));
		pod.findViewById(R.id.btn_pod_update).performClick();
		// A valid proof of delivery returns to the delivery event screen, where only the place
		// still has to be given.
		waitScreen(Fragments.EVENT_DETAIL);
		fillPlace("Côte", "ABJ");
		screen().getView().findViewById(R.id.btn_event_update).performClick();
		assertEquals("Event recorded", ok());
		waitScreen(Fragments.SEARCH_PREDEFINED_QUERY_FRAGMENT);
		assertTrue(gateway("tracking:getShipmentV2", "\"id\":\"ABJ/2024/000456\"").contains("\"nameevt\":\"ULD\""));
		assertTrue(gateway("tracking:getDocuments", "\"type\":\"SHP\",\"id\":\"ABJ/2024/000456\"").contains("\"code\":\"POD\""));
	}

	@Test
	public void multiScanSendsTheEventForEveryCodeAndShowsEachResult() throws Exception {
		signIn("field", "field1234");
		((android.widget.CheckBox) home.findViewById(R.id.chk_menubtn)).setChecked(true);
		waitFor("menu", () -> home.findViewById(R.id.lv_home_menu) != null);
		pick(R.id.lv_home_menu, "Scan a code");
		waitScreen(Fragments.QR_SCANNER);
		showToCamera("A01|DLA|2024|000123");
		waitScreen(Fragments.MULTI_FLASH_FRAGMENT);
		screen().getView().findViewById(R.id.btn_scan_another).performClick();
		waitScreen(Fragments.QR_SCANNER);
		showToCamera("A02|ABJ|2024|000456|R-1201|AF702");
		assertEquals(home.getString(R.string.wrong_shipment_scanned), ok());
		showToCamera("A05|LOS|2024|000789");
		waitScreen(Fragments.MULTI_FLASH_FRAGMENT);
		ListView codes = screen().getView().findViewById(R.id.lv_scan_code);
		// Two scanned codes plus the empty row where a code can be typed.
		assertEquals(3, codes.getAdapter().getCount()); // the two codes and the row to type one
		((EditText) codes.getChildAt(2).findViewById(R.id.et_qr_code)).setText("A06|ABJ|2024|000456"); // typed: a BLX code, like the scanned ones
		screen().getView().findViewById(R.id.btn_finish).performClick();
		waitScreen(Fragments.SMART_MENU_QR);
		pick(R.id.lv_smart_menu, "Events");
		waitScreen(Fragments.EVENT);
		pick(R.id.lv_main_anomaly, "Departure");
		waitScreen(Fragments.EVENT_DETAIL);
		fillPlace("Came", "DLA");
		screen().getView().findViewById(R.id.btn_event_update).performClick();
		assertEquals("Event recorded", ok());
		for (String code : new String[] { "LOS/2024/000789", "ABJ/2024/000456" }) { // the second scanned code, the typed one
			// For each later code the detail screen comes up again, already filled, with the
			// code's shipment shown; only the update button is pressed.
			waitFor(code, () -> screen() != null && screen().isResumed() && code.equals(
					((TextView) screen().getView().findViewById(R.id.tv_event_shipment_no)).getText().toString()));
			screen().getView().findViewById(R.id.btn_event_update).performClick();
			assertEquals("Event recorded", ok());
		}
		waitScreen(Fragments.MULTI_FLASH_FRAGMENT);
		ListView results = screen().getView().findViewById(R.id.lv_scan_code);
		// All three rows must turn green: the two scanned codes and the typed one.
		waitFor("results", () -> status(results.getAdapter().getView(0, null, results)) == R.drawable.green_picto
				&& status(results.getAdapter().getView(1, null, results)) == R.drawable.green_picto
				&& status(results.getAdapter().getView(2, null, results)) == R.drawable.green_picto);
		assertTrue(gateway("tracking:getShipmentV2", "\"id\":\"LOS/2024/000789\"").contains("\"nameevt\":\"DEP\",\"dateevt\""));
		assertTrue(gateway("tracking:getShipmentV2", "\"id\":\"ABJ/2024/000456\"").contains("\"nameevt\":\"DEP\",\"dateevt\""));
	}

	@Test
	public void keptOfflineThenSentWhenTheNetworkIsBackAndGoneOnceAnswered() throws Exception {
		signIn("demo", "demo1234");
		network(false);
		for (String code : new String[] { "A01|DLA|2024|000123", "A01|XXX|2024|999999" }) {
			scan(code, Fragments.SMART_MENU_QR);
			pick(R.id.lv_smart_menu, "Events");
			waitScreen(Fragments.EVENT);
			pick(R.id.lv_main_anomaly, "Arrival");
			waitScreen(Fragments.EVENT_DETAIL);
			fillPlace("Camer", "DLA");
			screen().getView().findViewById(R.id.btn_event_update).performClick();
			waitScreen(Fragments.HOME_FRAGMENT);
		}
		scan("A01|DLA|2024|000123", Fragments.SMART_MENU_QR);
		pick(R.id.lv_smart_menu, "Photos");
		waitScreen(Fragments.PHOTO_UPLOAD_FRAGMENT);
		for (int photo = 0; photo < 2; photo++) {
			screen().getView().findViewById(R.id.iv_take_pic).performClick();
			takePicture();
			waitScreen(Fragments.PHOTO_UPLOAD_FRAGMENT);
		}
		screen().getView().findViewById(R.id.btn_picupload).performClick();
		waitScreen(Fragments.HOME_FRAGMENT);
		// Captured before the network comes back, so the same view can be checked once the queue
		// is empty.
		View indicator = home.findViewById(R.id.ll_offline_indicater);
		assertEquals(home.getString(R.string.offline_message), ((TextView) home.findViewById(R.id.tv_offLine_indicater)).getText().toString());
		// The network is back before the indicator is tapped, so the sync screen can send the
		// items as soon as it opens.
		network(true);
		indicator.performClick();
		waitScreen(Fragments.SYNC_PENDING_DATA);
		ListView pending = screen().getView().findViewById(R.id.lv_pending_list);
		assertEquals(3, pending.getAdapter().getCount());
		waitFor("answers", () -> status(pending.getAdapter().getView(0, null, pending)) == R.drawable.green_picto
				&& status(pending.getAdapter().getView(1, null, pending)) == R.drawable.red_picto // unknown shipment
				&& status(pending.getAdapter().getView(2, null, pending)) == R.drawable.green_picto);
		assertTrue(gateway("tracking:getShipmentV2", "\"id\":\"DLA/2024/000123\"").contains("\"nameevt\":\"ARR\""));
		assertTrue(gateway("tracking:getDocuments", "\"type\":\"SHP\",\"id\":\"DLA/2024/000123\"").contains("_1-3\",\"code\":\"PIC\""));
		assertTrue(gateway("tracking:getDocuments", "\"type\":\"SHP\",\"id\":\"DLA/2024/000123\"").contains("_2-3\",\"code\":\"PIC\""));
		home.homeButton.performClick();
		waitScreen(Fragments.HOME_FRAGMENT);
		// The broadcast is sent again so home checks its pending items once more; with all of them
		// answered, the indicator must be gone.
		network(true);
		assertEquals(View.GONE, indicator.getVisibility()); // nothing left to send
	}
}
