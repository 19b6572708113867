/*
 * Scans QR codes from the device camera with the ZBar scanner and sends each decoded code to one
 * of several screens. onResume opens the first camera that will open and attaches a CameraPreview
 * whose preview callback feeds every frame to the scanner, while a Handler loop keeps
 * re-triggering autofocus; onPause releases all of it. isCodeValid checks a decoded code, which
 * needs at least four pipe-separated fields. A valid code is then added to the shared
 * Config.multiQRCodes list in multi mode, looked up through a remote call in online single mode,
 * or sent straight to the smart menu in offline single mode for a logged-in user. Dialogs restart
 * scanning by calling onPause and then rePreViewCamera or onResume.
 */
package com.zendenia.africa.scan;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendenia.africa.R;
import com.zendenia.africa.async.WSListener;
import com.zendenia.africa.database.agence.dao.BufferDao;
import com.zendenia.africa.extendsview.ProgressDialogSdv;
import com.zendenia.africa.utils.Config;
import com.zendenia.africa.v2.HomeFragmentActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class QrCodeScannerFragment extends Fragment {

    /**
     * Opened in rePreViewCamera and released in releaseCamera. It is null while paused or when no
     * camera could be opened.
     */
    private Camera mCamera;
    private CameraPreview mPreview;
    /**
     * A new instance is built on each rePreViewCamera; previewCb reads its results after scanImage
     * reports a hit.
     */
    ImageScanner scanner;
    /**
     * Drives the autofocus loop. It is replaced on each rePreViewCamera, so releaseCamera removes
     * doAutoFocus from the current instance.
     */
    private Handler autoFocusHandler;
    private TextView statusView;
    private Handler previewHandler;
    private TextView tvUserName;
    /**
     * Holds the CameraPreview view. releaseCamera sets it to null, and rePreViewCamera assigns it
     * again only after a camera has opened.
     */
    FrameLayout preview;
    private BeepManager beepManager;
    private boolean barcodeScanned = false;
    /**
     * Gates doAutoFocus. It is cleared when a code is decoded or the camera is released, and that
     * stops the loop from rescheduling itself.
     */
    private boolean previewing = true;
    View view;

    /**
     * Set by the network and login alerts. While true, onCreateView does not show the network
     * alert again for this instance.
     */
    boolean isAlertShow = false;
    boolean isTab;
    /**
     * Read from the "isMultiQr" argument. It switches isCodeValid to event-type matching and sends
     * accepted codes to multiQrScanning.
     */
    boolean isMultiQr;
    /**
     * Set by isCodeValid from the code prefix; previewCb uses it to choose the wrong-code message.
     */
    boolean isShipment = false;
    /**
     * Read from the "fromBack" argument. When true, isCodeValid ignores the stored event type, so
     * the next scan starts a new batch.
     */
    boolean isFromBack;

    //FLASH SETTINGS
    public static boolean isFlasOn = false;
    /**
     * True when the device reports a camera flash; when false, the flash button is hidden.
     */
    boolean hasFlash;
    Button flashButton;
    Button flash_on, flash_off;
    LinearLayout flashLayout;

    /**
     * Inflates the layout, reads the arguments, clears Config.qrCode and wires the three flash
     * buttons. The camera itself is opened later, in onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_qr_scan, container, false);

        if (HomeFragmentActivity.defaultInstance().isTablet(getActivity()))
            isTab = true;
        else
            isTab = false;

        beepManager = new BeepManager(getActivity());

        Bundle bundle = getArguments();
        if (bundle != null) {
            isMultiQr = bundle.getBoolean("isMultiQr", false);
            isFromBack = bundle.getBoolean("fromBack", false);
        }

        // Clears the shared code. The offline single-scan path in previewCb sets it again before
        // it opens the smart menu.
        Config.qrCode = "";
        System.out.println("xx multi qr: " + isMultiQr);

        flashButton = (Button) view.findViewById(R.id.flashButton);

        flash_on = (Button) view.findViewById(R.id.btn_on);

        flash_off = (Button) view.findViewById(R.id.btn_off);

        flashLayout = (LinearLayout) view.findViewById(R.id.expandLayout);

        flashButton.setFocusable(true);

        hasFlash = getActivity().getPackageManager().hasSystemFeature("android.hardware.camera.flash");

        tvUserName = (TextView) view.findViewById(R.id.tv_username);

        // On a fresh instance isAlertShow is false, so this shows the offline alert once when
        // there is no connected network. Scanning still goes ahead.
        if (!isNetworkAvailable() && !isAlertShow) {
            showNetworkAlert();
        }

        if (!hasFlash) {

            flashButton.setVisibility(View.GONE);

        }

        // Acts on the button's label. "Auto" reveals flashLayout with the on/off choices and hides
        // this button; "On" or "Off" forwards the click to flash_on or flash_off. Any other label
        // does nothing.
        flashButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                System.out.println("VIew:" + flashButton.getVisibility());
                if (flashButton.getText().toString().equals("Auto")) {
                    flashLayout.setVisibility(View.VISIBLE);
                    flashLayout.requestLayout();
                    flashButton.setVisibility(View.INVISIBLE);
                    flashButton.requestLayout();
                } else if (flashButton.getText().toString().equals("On")) {

                    flash_on.performClick();

                } else if (flashButton.getText().toString().equals("Off")) {

                    flash_off.performClick();

                }

            }

        });

        // Turns the torch on and relabels the main button "Off", so its next press turns the torch
        // off. It relies on mCamera having been opened in onResume.
        flash_on.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                flashLayout.setVisibility(View.INVISIBLE);

                flashButton.setText("Off");

                isFlasOn = true;

                Camera.Parameters p = mCamera.getParameters();
                p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);

                // On phones this restates the 640x480 preview size, which previewCb assumes when
                // it builds the scanner image.
                if (!HomeFragmentActivity.isTablet(getActivity())) p.setPreviewSize(640, 480);

                mCamera.setParameters(p);

                mCamera.startPreview();

                flashButton.setVisibility(View.VISIBLE);

            }

        });

        flash_off.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                flashLayout.setVisibility(View.INVISIBLE);

                // Relabels the main button "On", so its next press goes to flash_on.
                flashButton.setText("On");

                isFlasOn = false;

                Camera.Parameters p = mCamera.getParameters();
                p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);

                if (!HomeFragmentActivity.isTablet(getActivity())) p.setPreviewSize(640, 480);

                mCamera.setParameters(p);

                flashButton.setVisibility(View.VISIBLE);

            }

        });

        return view;
    }

    /**
     * Reads the boolean resource R.bool.isTablet, so the answer follows the resource qualifiers
     * chosen for the current configuration.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getBoolean(R.bool.isTablet));
    }

    /**
     * Releases the camera whenever the fragment pauses. The dialog handlers below also call this
     * directly to release the camera before reopening it.
     */
    @Override
    public void onPause() {
        super.onPause();
        System.out.println("xx onPause");
        releaseCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        previewHandler = new Handler();
        // On every resume, hides the host's back button and smart bar and shows its home button.
        HomeFragmentActivity.defaultInstance().backButton.setVisibility(View.GONE);
        HomeFragmentActivity.defaultInstance().homeButton.setVisibility(View.VISIBLE);
        HomeFragmentActivity.defaultInstance().smartBarLayout.setVisibility(View.GONE);
        rePreViewCamera();
    }

    /**
     * Tries each camera index in order and returns the first one that opens. Camera.open throws
     * RuntimeException when a camera is busy or unavailable; the exception is caught so the next
     * index is tried. For example, with two cameras and camera 0 in use, camera 1 is returned. It
     * returns null when there are no cameras or none will open.
     */
    public static Camera getCameraInstance() {
        Camera c = null;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

        System.out.println("xx no of camera: " + Camera.getNumberOfCameras());

        for (int cameraIndex = 0; cameraIndex < Camera.getNumberOfCameras(); cameraIndex++) {
            Camera.getCameraInfo(cameraIndex, cameraInfo);
            try {
                c = Camera.open(cameraIndex);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            if (c != null) {
                break;
            }
        }
        return c;
    }

    /**
     * Does nothing when no camera is open, so calling it a second time is a no-op. The autofocus
     * loop and the preview callback are detached before release, so neither runs against a
     * released camera.
     */
    private void releaseCamera() {
        if (mCamera != null) {
            previewing = false;
            autoFocusHandler.removeCallbacks(doAutoFocus);
            mCamera.setPreviewCallback(null);
            // Unregisters the CameraPreview from its surface holder's callbacks before the view is
            // removed.
            mPreview.getHolder().removeCallback(mPreview);

            try {
                preview.removeAllViews();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            preview = null;
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Clears any old preview view, opens a camera, builds a new scanner and attaches a new
     * CameraPreview wired to previewCb and autoFocusCB. If no camera opens, it returns early with
     * mCamera null and no preview attached.
     */
    private void rePreViewCamera() {

        try {
            // preview is null on the first call and after releaseCamera. The NullPointerException
            // is caught and printed so setup continues.
            preview.removeAllViews();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // A new Handler on the calling thread's looper, which is the main thread when this is
        // called from onResume or a dialog click.
        autoFocusHandler = new Handler();
        mCamera = getCameraInstance();
        if (mCamera == null) {
            return;
        }
        previewing = true;

        /* Instance barcode scanner */
        scanner = new ImageScanner();
        scanner.setConfig(0, 256, 3);
        scanner.setConfig(0, 257, 3);
        // Phones get a fixed 640x480 preview to match the image size in previewCb. Tablets keep
        // the camera's default size, which previewCb reads back from the parameters.
        if (!HomeFragmentActivity.isTablet(getActivity())) {
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setPreviewSize(640, 480);
            mCamera.setParameters(parameters);
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }

        preview = (FrameLayout) view.findViewById(R.id.cameraPreview);
        mPreview = new CameraPreview(getActivity(), mCamera, previewCb, autoFocusCB);
        preview.addView(mPreview);
    }

    //CALL BACK FUNCTIONALITY
    private Runnable doAutoFocus = new Runnable() {
        // While previewing, requests autofocus and, if the torch flag is set, reapplies torch mode
        // and restarts the preview. It then queues itself again after 1000 ms; autoFocusCB later
        // swaps that pending run for one 300 ms after focus completes.
        public void run() {
            if (previewing) {
                mCamera.autoFocus(autoFocusCB);
                if (isFlasOn) {
                    Camera.Parameters p = mCamera.getParameters();
                    p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);

                    if (!HomeFragmentActivity.isTablet(getActivity())) p.setPreviewSize(640, 480);

                    mCamera.setParameters(p);
                    mCamera.startPreview();
                }

                // Once previewing is false, the runnable neither focuses nor reposts, which ends
                // the loop.
                autoFocusHandler.postDelayed(doAutoFocus, 1000 * 1);
            }
        }
    };

    Camera.PreviewCallback previewCb = new Camera.PreviewCallback() {

        /**
         * Scans each preview frame and handles the first decoded code
         */
        public void onPreviewFrame(byte[] data, Camera camera) {
            // Each frame is wrapped as a Y800 (8-bit grey) image. The camera's default NV21 frames
            // begin with width*height luminance bytes, which is what Y800 reads, so the width and
            // height must match the real preview size.
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = parameters.getPreviewSize();

            Image barcode;
            if (!HomeFragmentActivity.isTablet(getActivity())) {
                barcode = new Image(640, 480, "Y800");
            } else {
                barcode = new Image(size.width, size.height, "Y800");
            }
            barcode.setData(data);
            // scanImage returns the number of symbols found, so any nonzero value means at least
            // one code was decoded.
            int result = scanner.scanImage(barcode);

            if (result != 0) {
                // Stops frames, the autofocus loop and the preview before handling the code, so
                // the same code is not decoded again while a dialog or screen change is pending.
                // The camera stays open until onPause.
                previewing = false;
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                beepManager.playBeepSoundAndVibrate();
                SymbolSet syms = scanner.getResults();

                Iterator<Symbol> iterator = syms.iterator();
                // When a frame holds several symbols, only the first is used.
                if (iterator.hasNext()) {
                    Symbol sym = iterator.next();

                    if (isCodeValid(sym.getData().toString())) {

                        if (isMultiQr) {
                            multiQrScanning(sym.getData().toString());
                        } else {
                            // Online single scans query the server; offline single scans go
                            // straight to the smart menu, but only for a logged-in user.
                            if (HomeFragmentActivity.defaultInstance().isNetworkAvailable) {
                                normalQrScan(sym.getData().toString());
                            } else {
                                if (HomeFragmentActivity.defaultInstance().isUserConnected()) {
                                    // getEventType also sets Config.EVENT_TYPE and Config.sousType
                                    // as side effects. Here it receives the untrimmed symbol data.
                                    Config.smartMenuType = getEventType(sym.getData().toString());
                                    Bundle bundle = new Bundle();
                                    Config.qrCode = sym.getData().toString();
                                    bundle.putString("qrCode", sym.getData().toString());
                                    bundle.putBoolean("isSingleQr", true);
                                    HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.SMART_MENU_QR, bundle);
                                } else {
                                    showLoginAlert();
                                }

                            }

                        }

                    } else {
                        // isShipment, as left by isCodeValid, picks the message. A known A01–A07
                        // prefix that failed the multi-mode type check shows the wrong-shipment
                        // text; an unknown prefix shows the no-shipment text. A code with fewer
                        // than four fields leaves isShipment at its earlier value.
                        if (isShipment) {
                            showWrongCodeAlert(getActivity().getResources().getString(R.string.wrong_shipment_scanned));
                        } else {
                            showWrongCodeAlert(getActivity().getResources().getString(R.string.no_shipment_title));
                        }

                    }
                }
            }
        }
    };

    //AUTO FOCUS CALLBACK
    Camera.AutoFocusCallback autoFocusCB = new Camera.AutoFocusCallback() {
        // Ignores the success flag. Any completion removes the pending doAutoFocus and schedules a
        // new one in 300 ms.
        public void onAutoFocus(boolean success, Camera camera) {

            autoFocusHandler.removeCallbacks(doAutoFocus);
            autoFocusHandler.postDelayed(doAutoFocus, 300);
        }
    };

    /**
     * show wrong qr code alert page
     *
     * @param msg alert message
     */
    @SuppressLint("NewApi")
    public void showWrongCodeAlert(String msg) {
        // The dialog cannot be cancelled, so only OK resumes scanning. OK calls onPause to release
        // the camera, then rePreViewCamera to open a fresh camera and scanner.
        AlertDialog.Builder codeAlert = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
        codeAlert.setTitle(getResources().getString(R.string.alert_dialog_titles));
        codeAlert.setMessage(msg);
        codeAlert.setNeutralButton(getResources().getString(R.string.value_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                onPause();
                rePreViewCamera();
                dialog.dismiss();
            }
        });
        codeAlert.setCancelable(false);
        codeAlert.show();
    }

    /**
     * True only when there is an active network that reports itself connected. With no active
     * network, getActiveNetworkInfo gives null and the result is false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * The alert only informs. OK just dismisses it, and scanning carries on.
     */
    public void showNetworkAlert() {

        isAlertShow = true;

        AlertDialog.Builder loginAlert = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
        loginAlert.setTitle(getResources().getString(R.string.network_title));
        loginAlert.setMessage(getResources().getString(R.string.offline_message));

        loginAlert.setNeutralButton(getResources().getString(R.string.value_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        loginAlert.show();
    }

    /**
     * OK restarts the camera through onPause and onResume. That also re-hides the host's buttons
     * and creates a new previewHandler.
     */
    public void showLoginAlert() {

        isAlertShow = true;

        AlertDialog.Builder loginAlert = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
        loginAlert.setTitle(getResources().getString(R.string.login_alert_title));
        loginAlert.setMessage(getResources().getString(R.string.login_alert_message));

        loginAlert.setNeutralButton(getResources().getString(R.string.value_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onPause();
                onResume();
            }
        });
        loginAlert.show();
    }

    /**
     * function used to check the qr code format if its valid code or not
     *
     * @param qrValue scanned qr code
     * @return true if the code is accepted
     */
    private boolean isCodeValid(String qrValue) {
        // Strips all whitespace, splits on "|" and needs at least four fields. For example, "A02 |
        // 7|8|9" becomes "A02|7|8|9", which has four fields, maps to BAL and sets isShipment.
        // Null, empty or short codes return false.
        String eventType = "";
        boolean result = false;
        if (qrValue != null && !qrValue.equals("")) {
            System.out.println("xx value scan " + qrValue);

            qrValue = qrValue.replaceAll("\\s", "");
            System.out.println("xx value scan " + qrValue);
            String value[] = qrValue.split("\\|");
            int size = value.length;

            System.out.println("xx size: " + size);

            //CHECKING MULTI QR CONDITION
            //Preferences to store event type
            final SharedPreferences eventTypePrefs = getActivity().getSharedPreferences("eventType", 0);

            // In single mode, any code with four or more fields is accepted, even one with an
            // unknown prefix. In multi mode, the first code of a batch stores its type in the
            // "eventType" preferences under "type", and every later code must map to that same
            // type.
            if (size >= 4) {
                switch (value[0]) {
                    case "A01":
                        eventType = "BLX";
                        isShipment = true;
                        break;

                    case "A02":
                        eventType = "BAL";
                        isShipment = true;
                        break;

                    case "A03":
                        eventType = "BAL";
                        isShipment = true;
                        break;

                    case "A04":
                        eventType = "BAL";
                        isShipment = true;
                        break;

                    case "A05":
                        eventType = "BLX";
                        isShipment = true;
                        break;

                    case "A06":
                        eventType = "BLX";
                        isShipment = true;
                        break;

                    case "A07":
                        eventType = "BAL";
                        isShipment = true;
                        break;

                    // An unknown prefix leaves eventType "". In multi mode such a code is accepted
                    // only as the first of a batch, which stores "", and after that only other
                    // unknown prefixes match.
                    default:
                        isShipment = false;
                        break;
                }

                String event = eventTypePrefs.getString("type", null);
                // A new batch starts when the fragment was opened with fromBack or the shared list
                // is empty. For example, with an empty list and "BAL" stored, scanning "A01|…"
                // gives event null, stores "BLX" and is accepted.
                if (isFromBack || Config.multiQRCodes.size() == 0)
                    event = null;

                if (isMultiQr) {
                    if (event == null) {
                        // commit writes synchronously, so the next isCodeValid call already sees
                        // the new type.
                        eventTypePrefs.edit().putString("type", eventType).commit();
                        result = true;
                    } else if (event.equals(eventType)) {
                        result = true;
                    } else
                        result = false;
                } else
                    result = true;


            } else {
                result = false;
            }
        }

        return result;
    }

    /**
     * Strips whitespace from the code. A new code is stored through BufferDao with its event type
     * and appended to Config.multiQRCodes, then the multi flash screen opens. A duplicate, or a
     * null list, shows QRExistsPopup instead.
     */
    private void multiQrScanning(String result) {

        result = result.replaceAll("\\s", "");

        if (Config.multiQRCodes != null && !Config.multiQRCodes.contains(result)) {

            //Storing qr code event type
            String type = getEventType(result);

            BufferDao bufferDao = new BufferDao(getActivity());

            System.out.println("xx type checking null: " + type);

            bufferDao.qrInsert(result, type);

            Config.multiQRCodes.add(result);

            // Adds an empty entry to multiFlashCode, one for each code added here.
            Config.multiFlashCode.add("");

            System.out.println("xx result: " + result);
            System.out.println("xx flashCodeStatus: " + Config.flashCodeStatus.toString() + " - " + Config.flashEventUpdate.toString());
            System.out.println("xx flashEventUpdate: " + Config.flashEventUpdate.toString());
            System.out.println("xx multiFlashCode: " + Config.multiFlashCode.toString());

            HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.MULTI_FLASH_FRAGMENT, null);

        } else {
            QRExistsPopup().show();
        }
    }

    /**
     * function to return the event type corresponding to the entered qr code
     *
     * @param res - entered qr code
     * @return String - event type
     */
    private String getEventType(String res) {
        // Maps the first field: A02, A03, A04 and A07 give BAL, while every other value, including
        // unknown ones, gives BLX. This differs from isCodeValid, where unknown prefixes give "".
        // For example, "A03|1|2|3" returns BAL and sets EVENT_TYPE to "BAL,1/2/3". Null or empty
        // input returns "" and leaves Config unchanged. Fields 1–3 are read, so the input must
        // have at least four fields.
        String eventType = "";
        String shp;

        if (res != null && !res.equals("")) {
            System.out.println("xx value " + res);

            String[] value = res.split("\\|");

            switch (value[0]) {
                case "A01":
                    eventType = "BLX";
                    break;

                case "A02":
                    eventType = "BAL";
                    break;

                case "A03":
                    eventType = "BAL";
                    break;

                case "A04":
                    eventType = "BAL";
                    break;

                case "A05":
                    eventType = "BLX";
                    break;

                case "A06":
                    eventType = "BLX";
                    break;

                case "A07":
                    eventType = "BAL";
                    break;

                default:
                    eventType = "BLX";
                    break;
            }

            Config.smartMenuType = eventType;

            shp = value[1] + "/" + value[2] + "/" + value[3];

            Config.EVENT_TYPE = eventType + "," + shp;

            Config.sousType = eventType;

        }

        return eventType;
    }

    /**
     * Builds a request with id set to fields 1–3 joined by "/" and type "SHP", then sends it
     * through the host activity with a listener that handles the reply.
     */
    private void normalQrScan(String res) {
        res = res.replaceAll("\\s", "");
        final Bundle bundle = new Bundle();
        bundle.putString("scan_result", res);
        // Stores the whitespace-free code in shared state alongside the bundle.
        Config.qrCodeScanResult = res;
        List<NameValuePair> p = new ArrayList<NameValuePair>();

        String shp = "";

        if (res != null && !res.equals("")) {
            System.out.println("xx value " + res);

            res = res.replaceAll("\\s", "");
            System.out.println("xx value " + res);
            String value[] = res.split("\\|");
            String eventType = "";

            // Uses the same prefix-to-type mapping as getEventType and stores the result in
            // Config.smartMenuType.
            switch (value[0]) {
                case "A01":
                    eventType = "BLX";
                    break;

                case "A02":
                    eventType = "BAL";
                    break;

                case "A03":
                    eventType = "BAL";
                    break;

                case "A04":
                    eventType = "BAL";
                    break;

                case "A05":
                    eventType = "BLX";
                    break;

                case "A06":
                    eventType = "BLX";
                    break;

                case "A07":
                    eventType = "BAL";
                    break;

                default:
                    eventType = "BLX";
                    break;
            }

            Config.smartMenuType = eventType;

            // A code with fewer than four fields would leave shp as "", and the request is still
            // sent.
            try {
                shp = value[1] + "/" + value[2] + "/" + value[3];
            } catch (Exception e) {
                e.printStackTrace();
            }

            p.add(new BasicNameValuePair("id", shp));
            p.add(new BasicNameValuePair("type", "SHP"));

            // Shown when the call starts and dismissed on every path in onRemoteCallComplete.
            final ProgressDialogSdv progressDialog = new ProgressDialogSdv(getActivity());

            HomeFragmentActivity.defaultInstance().expeditionsItemDetails(true, p,
                    new WSListener() {

                        @Override
                        public void onRemoteCallStart() {
                            progressDialog.show();
                        }

                        @Override
                        public void onRemoteCallComplete(Object obj,
                                                         Exception exceptionNetwork) {

                            // Only IOException and ClientProtocolException count as network
                            // failures; they show the host's error popup and restart the camera.
                            if (exceptionNetwork != null && (exceptionNetwork instanceof IOException
                                    || exceptionNetwork instanceof ClientProtocolException)) {
                                HomeFragmentActivity.defaultInstance().showPopUpErrorNetWork();
                                progressDialog.dismiss();
                                onPause();
                                rePreViewCamera();
                            } else {
                                try {
                                    String shipmentValue = (String) obj;

                                    // Passes the raw reply to the host activity before it is
                                    // checked as JSON.
                                    HomeFragmentActivity.defaultInstance().setDataOnCompleteWs(shipmentValue);

                                    // throws JSONException when the response is not valid JSON
                                    new JSONObject(shipmentValue);
                                    System.out.println("xx ship val: " + shipmentValue);
                                    bundle.putSerializable("shipmentData", Config.shipment);
                                    // When the shipment has details, EVENT_TYPE is computed from
                                    // its sub-type and field2, and the search screen opens with
                                    // the shipment in the bundle. Without details, scanning
                                    // restarts.
                                    if (Config.shipment.getDetails() != null) {
                                        Config.EVENT_TYPE = HomeFragmentActivity.defaultInstance().getEventType(Config.shipment.getSoustype(), Config.shipment.getDetails().getField2());
                                        bundle.putBoolean("fromSetEvent", false);
                                        Config.shipmentType = "SHP";
                                        HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.SEARCH_PREDEFINED_QUERY_FRAGMENT, bundle);
                                    } else {
                                        onPause();
                                        rePreViewCamera();
                                    }

                                } catch (JSONException e) {
                                    onPause();
                                    rePreViewCamera();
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

    /**
     * Returns the builder and leaves showing it to the caller. OK goes to the multi flash screen
     * instead of resuming scanning. Unlike the other dialogs, this one uses the default theme and
     * stays cancelable.
     */
    public AlertDialog.Builder QRExistsPopup() {
        AlertDialog.Builder messageAlert = new AlertDialog.Builder(getActivity());
        messageAlert.setTitle(getResources().getString(R.string.login_alert_title));
        messageAlert.setMessage(getResources().getString(R.string.qrcode_exists));
        messageAlert.setNeutralButton(getString(R.string.value_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.MULTI_FLASH_FRAGMENT, null);
                dialog.cancel();
            }
        });
        return messageAlert;
    }
}
