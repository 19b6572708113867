/*
 * Fragment screen that lets the user attach up to three photos and a comment to a shipment or a
 * scanned QR code. Online, it sends each photo to the web service; without network, it stores the
 * whole event in a local buffer. onCreateView reads the arguments and shared Config state to pick
 * the shipment id and event type, then wires the buttons. The photo paths live in the shared list
 * Config.selectedPhotoPath, which setImage lays out on each resume. Online, every photo goes out
 * in its own uploadDocumentWS call, and the callbacks count completions so that only the one
 * reaching the total shows the server message; for multi-QR, each reply is recorded through
 * BufferDao. Offline, offlineData packs all three image slots into one buffered record and moves
 * on to the next pending QR code or back to the search screen, while fields such as currentImage,
 * totalImage and imageSize are written just before they are read, so call order inside each
 * builder matters.
 */
package com.zendenia.africa.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendenia.africa.ActivityBase;
import com.zendenia.africa.R;
import com.zendenia.africa.adapter.UploadPhotoGalleryAdapter;
import com.zendenia.africa.async.WSListener;
import com.zendenia.africa.database.agence.dao.BufferDao;
import com.zendenia.africa.extendsview.ProgressDialogSdv;
import com.zendenia.africa.model.DocumentResponse;
import com.zendenia.africa.utils.Config;
import com.zendenia.africa.v2.HomeFragmentActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoUploadFragment extends Fragment {

	ImageView shipmentPicto;
	ImageView takePicture, picto1, picto2, picto3, picdelete1, picdelete2, picdelete3;
	TextView shipmentNo, shipmentTitle, photoCount;
	EditText comments;
	Button setEvent, uploadDocument;
	View view;
	/**
	 * shipmentID starts as a single space and is replaced by Config.shipmentID or by the
	 * QR-derived id. field2 and field3 go into the event object, and every request builder sets
	 * field4 to "A" if either of them is non-empty.
	 */
	String shipmentID = " ", field2 = "", field3 = "", field4 = "";

	RelativeLayout pictoLayout1, pictoLayout2, pictoLayout3;
	/**
	 * imageType holds the extension of the last encoded photo. eventTitle, when non-empty, becomes
	 * the event button label in onResume. scanedQrCode is the raw QR text sent as "code" in
	 * offline records.
	 */
	String imageType = " ", eventTitle = "", scanedQrCode = "";
	/**
	 * eventType is set by getEventType to BLX or BAL and passed to BufferDao; imageData is
	 * overwritten by getImageDataArray with its latest result.
	 */
	String eventType = "", imageData = "";
	public static final String DIRECTORY = "/sdcard";
	/**
	 * Target file written by saveAsJpg.
	 */
	public static String signatureImagePath = DIRECTORY + "/signature.png";
	Bundle arguments;
	/**
	 * Paths currently shown in the three slots, set by setImage and read by the delete and zoom
	 * listeners; an empty string means the slot was never filled.
	 */
	String image1 = "", image2 = "", image3 = "";
	boolean isFromMenu = false;
	/**
	 * currentImage is the 1-based index and totalImage the count of the photo being built; docName
	 * and the docidx value read them, so they must be set before each document is encoded.
	 */
	int currentImage, totalImage;
	/**
	 * totalCount is the number of photos in one online upload, WSCount the callbacks counted so
	 * far, and imgCount the badge number shown by setCount.
	 */
	int totalCount = 0, WSCount = 0, imgCount = 0;
	boolean isFromSHP = false;
	/**
	 * Byte length of the last JPEG produced by encodeImage64, read straight afterwards as docsize.
	 */
	long imageSize;
	String commentText = "";
	ArrayList<Integer> eventIdList;
	/**
	 * Last parsed server reply, read later by the dialog button and by updateDocumentStatus.
	 */
	DocumentResponse response;
	int isQr = 0;
	/**
	 * insertedEventId takes the QR row id after each multi-QR buffer update.
	 */
	int insertedEventId = -1, callbackCount = 0;
	/**
	 * Flag arrays of five and seventeen entries, cleared by initializeCheckedValues.
	 */
	public boolean[] mainStatusCheckedBLX = new boolean[5];
	public boolean[] otherStatusCheckedBLX = new boolean[17];
	UploadPhotoGalleryAdapter galleryAdapter;
	/**
	 * Index into the Config multi-QR lists (multiFlashCode, multiFlashId, flashEventUpdate,
	 * flashCodeStatus) for the code this screen handles.
	 */
	int codeQRposition;
	/**
	 * isMultiQR selects the multi-QR paths throughout; isSingleQr makes the qrCode argument the
	 * source of the shipment id.
	 */
	boolean isMultiQR, isSingleQr;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The view is inflated once and kept. When shown again it is detached from its old parent,
		// if it still has one, since a view can have only one parent, and the argument parsing
		// below is skipped, so field state from the first creation carries over.
		if (view != null) {
			if (view.getParent() != null)
				((ViewGroup) view.getParent()).removeView(view);
		} else {
			view = inflater.inflate(R.layout.fragment_photo_upload, container, false);

			shipmentPicto = (ImageView) view.findViewById(R.id.iv_pic_shipment_picto);
			takePicture = (ImageView) view.findViewById(R.id.iv_take_pic);
			shipmentNo = (TextView) view.findViewById(R.id.tv_pic_shipment_no);
			shipmentTitle = (TextView) view.findViewById(R.id.tv_pic_shipment_title);
			photoCount = (TextView) view.findViewById(R.id.tv_photo_count);
			comments = (EditText) view.findViewById(R.id.et_pic_comments);
			setEvent = (Button) view.findViewById(R.id.btn_pic_select_event);
			uploadDocument = (Button) view.findViewById(R.id.btn_picupload);

			picto1 = (ImageView) view.findViewById(R.id.iv_selected_pic1);
			picto2 = (ImageView) view.findViewById(R.id.iv_selected_pic2);
			picto3 = (ImageView) view.findViewById(R.id.iv_selected_pic3);
			picdelete1 = (ImageView) view.findViewById(R.id.iv_delete1);
			picdelete2 = (ImageView) view.findViewById(R.id.iv_delete2);
			picdelete3 = (ImageView) view.findViewById(R.id.iv_delete3);

			pictoLayout1 = (RelativeLayout) view.findViewById(R.id.rl_picto1);
			pictoLayout2 = (RelativeLayout) view.findViewById(R.id.rl_picto2);
			pictoLayout3 = (RelativeLayout) view.findViewById(R.id.rl_picto3);

			arguments = getArguments();

			pictoLayout1.setVisibility(View.GONE);
			pictoLayout2.setVisibility(View.GONE);
			pictoLayout3.setVisibility(View.GONE);
			eventIdList = new ArrayList<Integer>();

			String[] eventValue = new String[2];

			if (arguments != null) {

				isFromSHP = arguments.getBoolean("fromshp", false);
				isFromMenu = arguments.getBoolean("frommenu", false);
				codeQRposition = arguments.getInt("flashPosition");
				isMultiQR = arguments.getBoolean("forMulityQR", false);

				// Sources are read in this order, each later one overriding the earlier parse: the
				// multi-QR code at codeQRposition, then a non-empty Config.qrCode, then the qrCode
				// argument when isSingleQr is set.
				if (Config.flashCodeStatus.size() != 0) {
					scanedQrCode = Config.multiFlashCode.get(codeQRposition);
					eventValue = getEventType(scanedQrCode);
				}
				isSingleQr = arguments.getBoolean("isSingleQr", false);
				if (Config.qrCode != null && !Config.qrCode.equals("")) {
					scanedQrCode = Config.qrCode;
					eventValue = getEventType(scanedQrCode);
				}
				if (isSingleQr) {
					scanedQrCode = arguments.getString("qrCode");
					eventValue = getEventType(scanedQrCode);
				}
			}
			// Config.shipmentID replaces the single-space default; the QR branches below may
			// replace it again with the id built by getEventType, so a scan "A01|X|Y|Z" gives
			// "X/Y/Z".
			if (Config.shipmentID != null) {
				shipmentID = Config.shipmentID;
			}

			// For multi-QR the code at codeQRposition is parsed again, so the shipment id always
			// matches that position, and isQr is set to 1.
			if (isMultiQR) {
				if (Config.multiFlashCode.size() != 0) {
					String qrCode = Config.multiFlashCode.get(codeQRposition);
					eventValue = getEventType(qrCode);
				}
				if (eventValue != null && eventValue[1] != null) {
					shipmentID = eventValue[1];
				}
				isQr = 1;
			}

			if (isSingleQr) {
				eventValue = getEventType(scanedQrCode);
				if (eventValue != null && eventValue[1] != null) {
					shipmentID = eventValue[1];
				}
				isQr = 1;
			}
		}

		// Runs on every creation, including reuse of the kept view, so the title follows the
		// current Config.shipmentType; unknown types fall back to the shipment title.
		switch (Config.shipmentType) {
		case "PO":
			shipmentTitle.setText(getActivity().getResources().getString(R.string.pono_title));
			shipmentTitle.append("°");
			break;
		case "TR":
			shipmentTitle.setText(getActivity().getResources().getString(R.string.trno_title));
			shipmentTitle.append("°");
			break;
		case "SHP":
			shipmentTitle.setText(getActivity().getResources().getString(R.string.shipno_title));
			shipmentTitle.append("°");
			break;
		default:
			shipmentTitle.setText(getActivity().getResources().getString(R.string.shipno_title));
			shipmentTitle.append("°");
			break;
		}

		// Arriving from the menu starts a fresh photo list; the flag is cleared so later resumes
		// keep the photos taken since.
		if (isFromMenu) {
			Config.selectedPhotoPath = new ArrayList<String>();
			isFromMenu = false;
		}

		shipmentNo.setText(shipmentID);

		// Zero means no picto resource; a failure while setting it is only printed.
		if (Config.shipmentPicto != 0) {
			try {
				shipmentPicto.setImageResource(Config.shipmentPicto);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		takePicture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// At most three photos are allowed, matching the three slots; a fourth attempt
				// shows an alert instead of opening the camera.
				if (Config.selectedPhotoPath.size() < 3) {
					HomeFragmentActivity.defaultInstance()
							.changeFragment(HomeFragmentActivity.Fragments.CAMERA_FRAGMENT, null);
					onPause();
				} else {
					photoAttachAlert(getResources().getString(R.string.alert_attach_photo_count),
							getResources().getString(R.string.alert_dialog_titles));
				}

			}
		});

		setEvent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle args = new Bundle();
				args.putBoolean("frompic", true);
				HomeFragmentActivity.defaultInstance()
						.changeFragment(HomeFragmentActivity.Fragments.ANOMALY_CHOOSE, args);
			}
		});

		// A list larger than three is not laid out here, since only three slots exist.
		if (Config.selectedPhotoPath != null && Config.selectedPhotoPath.size() <= 3) {
			setImage();
		}

		uploadDocument.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// totalCount and WSCount are reset on each press so the completion check in the
				// callback compares against this batch only.
				totalCount = Config.selectedPhotoPath.size();
				WSCount = 0;
				commentText = comments.getText().toString();
				if (HomeFragmentActivity.defaultInstance().isNetworkAvailable) {
					if (Config.selectedPhotoPath.size() > 0) {

						totalImage = Config.selectedPhotoPath.size();

						// currentImage is set before each call because uploadDocumentWS reads it
						// synchronously for docidx and docName; with two photos the requests carry
						// "1/2" and "2/2".
						for (int i = 0; i < Config.selectedPhotoPath.size(); i++) {
							String imagePath = Config.selectedPhotoPath.get(i);
							currentImage = i + 1;

							uploadDocumentWS(imagePath, commentText, -1);
						}

					} else {
						photoAttachAlert(getResources().getString(R.string.alert_attach_photo),
								getResources().getString(R.string.alert_dialog_titles));
					}
				} else {

					// Without network all photos are buffered together by offlineData instead of
					// being sent one by one.
					if (Config.selectedPhotoPath.size() > 0) {
						offlineData(Config.selectedPhotoPath, commentText);
					} else {
						photoAttachAlert(getResources().getString(R.string.alert_attach_photo),
								getResources().getString(R.string.alert_dialog_titles));
					}
				}
			}
		});

		picdelete1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// List.remove(Object) drops the first entry equal to this slot's path, and later
				// paths shift down one index, so setImage on the next resume lays them out again.
				// imgCount is decremented directly so the badge updates at once.
				Config.selectedPhotoPath.remove(image1);
				picto1.setVisibility(View.GONE);
				picdelete1.setVisibility(View.GONE);
				pictoLayout1.setVisibility(View.GONE);
				imgCount--;
				setCount();
			}
		});

		picdelete2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Config.selectedPhotoPath.remove(image2);
				picto2.setVisibility(View.GONE);
				picdelete2.setVisibility(View.GONE);
				pictoLayout2.setVisibility(View.GONE);
				imgCount--;
				setCount();
			}
		});

		picdelete3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Config.selectedPhotoPath.remove(image3);
				picto3.setVisibility(View.GONE);
				picdelete3.setVisibility(View.GONE);
				pictoLayout3.setVisibility(View.GONE);
				imgCount--;
				setCount();
			}
		});

		/* View picture in different fragment */
		picto1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// An empty path means the slot never held a photo, so nothing opens.
				if (!image1.equals("")) {
					Bundle args = new Bundle();
					args.putString("imagepath", image1);
					HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.IMAGE_ZOOM,
							args);
				}
			}
		});

		picto2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!image2.equals("")) {
					Bundle args = new Bundle();
					args.putString("imagepath", image2);
					HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.IMAGE_ZOOM,
							args);
				}
			}
		});

		picto3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!image3.equals("")) {
					Bundle args = new Bundle();
					args.putString("imagepath", image3);
					HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.IMAGE_ZOOM,
							args);
				}
			}
		});

		comments.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returning false leaves the event unconsumed, so the editor still runs its
				// default Done handling after the keyboard is hidden.
				if (actionId == EditorInfo.IME_ACTION_DONE) {

					HomeFragmentActivity.defaultInstance().hideKeyBoard();
				}
				return false;
			}
		});

		// The host activity hides its smart bar and shows the home and back buttons while this
		// screen is up.
		HomeFragmentActivity.defaultInstance().smartBarLayout.setVisibility(View.GONE);
		HomeFragmentActivity.defaultInstance().homeButton.setVisibility(View.VISIBLE);
		HomeFragmentActivity.defaultInstance().backButton.setVisibility(View.VISIBLE);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {

		System.gc();
		super.onResume();
		// setImage also recomputes imgCount from the list and calls setCount again, so the badge
		// reflects the list after both calls.
		setCount();
		setImage();

		if (eventTitle != null && !eventTitle.equalsIgnoreCase("")) {
			setEvent.setText(eventTitle.toUpperCase());
		}
	}

	/**
	 * Uses INVISIBLE rather than GONE so the badge keeps its space in the layout when hidden.
	 */
	private void setCount() {

		if (Config.selectedPhotoPath != null && imgCount > 0) {
			photoCount.setVisibility(View.VISIBLE);
			photoCount.setText("" + imgCount);
		} else {
			photoCount.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Maps list indexes 0, 1 and 2 to the three slots, skipping entries that are null or a single
	 * space. Each shown slot gets a bitmap from decodeFile and its path in image1 to image3; a
	 * null bitmap leaves the slot visible but empty.
	 */
	private void setImage() {

		if (Config.selectedPhotoPath != null && Config.selectedPhotoPath.size() > 0) {

			imgCount = Config.selectedPhotoPath.size();
			setCount();

			if (Config.selectedPhotoPath.get(0) != null && !Config.selectedPhotoPath.get(0).equals(" ")) {

				Bitmap picto1Image = decodeFile(Config.selectedPhotoPath.get(0));
				image1 = Config.selectedPhotoPath.get(0);
				pictoLayout1.setVisibility(View.VISIBLE);
				picto1.setVisibility(View.VISIBLE);
				picto1.setImageBitmap(picto1Image);
				picdelete1.setVisibility(View.VISIBLE);
			}

			if (Config.selectedPhotoPath.size() > 1 && Config.selectedPhotoPath.get(1) != null
					&& !Config.selectedPhotoPath.get(1).equals(" ")) {

				Bitmap picto2Image = decodeFile(Config.selectedPhotoPath.get(1));
				image2 = Config.selectedPhotoPath.get(1);
				pictoLayout2.setVisibility(View.VISIBLE);
				picto2.setVisibility(View.VISIBLE);
				picto2.setImageBitmap(picto2Image);
				picdelete2.setVisibility(View.VISIBLE);
			}

			if (Config.selectedPhotoPath.size() > 2 && Config.selectedPhotoPath.get(2) != null
					&& !Config.selectedPhotoPath.get(2).equals(" ")) {

				Bitmap picto3Image = decodeFile(Config.selectedPhotoPath.get(2));
				image3 = Config.selectedPhotoPath.get(2);
				pictoLayout3.setVisibility(View.VISIBLE);
				picto3.setVisibility(View.VISIBLE);
				picto3.setImageBitmap(picto3Image);
				picdelete3.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Reads the file twice, first only its bounds and then downsampled with inSampleSize, and
	 * rotates the result by 90 degrees on devices not reported as tablets. Returns null if the
	 * file is missing.
	 */
	private Bitmap decodeFile(String path) {
		Bitmap bitmap = null;
		try {
			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(new FileInputStream(path), null, o);

			// The new size we want to scale to
			final int REQUIRED_SIZE = 1000;

			// Find the correct scale value. It should be the power of 2.
			int scale = 1;
			// Example: a 4000 by 3000 photo passes with scale 1 (2000 and 1500 are both at least
			// 1000), so scale becomes 4. With scale 4 the test gives 500, so the loop stops and
			// the photo is decoded at about 1000 by 750. Both sides must be large for the scale to
			// grow.
			while (o.outWidth / scale / 2 >= REQUIRED_SIZE && o.outHeight / scale / 2 >= REQUIRED_SIZE) {
				scale *= 4;
			}

			// Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			Bitmap image = BitmapFactory.decodeStream(new FileInputStream(path), null, o2);
			Matrix matrix = new Matrix();
			// The matrix is applied in createBitmap below, so on phones the width and height of
			// the result swap.
			if (!HomeFragmentActivity.isTablet(getActivity())) {
				matrix.postRotate(90);
			}
			image = Bitmap.createScaledBitmap(image, image.getWidth(), image.getHeight(), true);
			bitmap = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);

		} catch (FileNotFoundException e) {
		}
		return bitmap;
	}

	/**
	 * Splits the scan on '|' and maps the first part to BLX or BAL, defaulting to BLX. It returns
	 * [eventType, parts 1 to 3 joined by '/'] and also writes the eventType field and
	 * Config.smartMenuType. A null or empty scan returns an array of two nulls, which callers
	 * check before using index 1. A non-empty scan needs at least four parts, or the indexing
	 * throws.
	 */
	private String[] getEventType(String scanResult) {

		String[] value;
		String[] returnValue = new String[2];
		if (scanResult != null && !scanResult.equals("")) {
			System.out.println("xx value " + scanResult);
			value = scanResult.split("\\|");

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
			// For "A05|X|Y|Z" this gives type BLX and id "X/Y/Z".
			String shp = value[1] + "/" + value[2] + "/" + value[3];

			returnValue[0] = eventType;
			returnValue[1] = shp;
		}
		return returnValue;
	}

	/* Upload Image to WS */
	private void uploadDocumentWS(String imagePath, String docText, int normalEvent) {

		// Builds one request for a single photo and hands it to the activity's setDocuments with a
		// listener. The request has a field array with the EVT object, a document array with the
		// Base64 JPEG, and five query pairs.
		final ProgressDialogSdv progressDialog = new ProgressDialogSdv(getActivity());

		// field4 becomes "A" whenever field2 or field3 is set, and it keeps that value for later
		// requests.
		if ((!field2.equals("")) || (!field3.equals(""))) {
			field4 = "A";
		}

		JSONObject fieldObject = new JSONObject();
		JSONArray fieldArray = new JSONArray();

		try {
			fieldObject.put("field1", "EVT");
			fieldObject.put("field2", field2);
			fieldObject.put("field3", field3);
			fieldObject.put("field4", field4);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		fieldArray.put(fieldObject);

		// encodeImage64 must run before the docsize put because it sets imageSize. imageType is
		// the text after the last dot, or the whole path when there is no dot, since lastIndexOf
		// then gives -1.
		String imageData = encodeImage64(imagePath);
		String imageTitle = docName();
		imageType = imagePath.substring(imagePath.lastIndexOf(".") + 1);

		JSONObject imageObject = new JSONObject();
		JSONArray imageArray = new JSONArray();

		try {
			// docidx reads the currentImage and totalImage set by the caller's loop, for example
			// "2/3".
			imageObject.put("docidx", currentImage + "/" + totalImage);
			imageObject.put("docapp", "LKM");
			imageObject.put("docentity", "DOS");
			imageObject.put("doctype", "PIC");
			imageObject.put("docname", imageTitle);
			imageObject.put("docsize", imageSize + "");
			imageObject.put("docext", imageType);
			imageObject.put("docdata64", imageData);
			imageObject.put("doctxt", docText);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		imageArray.put(imageObject);

		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(0, new BasicNameValuePair("nbcall", Config.cbMax));
		list.add(1, new BasicNameValuePair("gpslon", HomeFragmentActivity.defaultInstance().currentLong));
		list.add(2, new BasicNameValuePair("gpslat", HomeFragmentActivity.defaultInstance().currentLat));
		list.add(3, new BasicNameValuePair("type", Config.shipmentType));
		list.add(4, new BasicNameValuePair("id", shipmentID));
		HomeFragmentActivity.defaultInstance().setDocuments(list, imageArray, fieldArray, new WSListener() {

			@Override
			public void onRemoteCallStart() {

				// The progress dialog is only shown while the activity is neither paused nor
				// destroyed; any exception from show is printed and the upload goes on.
				if (!HomeFragmentActivity.defaultInstance().lifeStatut.equals(ActivityBase.LIFE_STATUT.PAUSE)
						&& !HomeFragmentActivity.defaultInstance().lifeStatut.equals(ActivityBase.LIFE_STATUT.DESTROY)) {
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

				// WSCount only grows in this branch, so a callback arriving while the activity is
				// paused or destroyed is not counted toward totalCount.
				if (!HomeFragmentActivity.defaultInstance().lifeStatut.equals(ActivityBase.LIFE_STATUT.PAUSE)
						&& !HomeFragmentActivity.defaultInstance().lifeStatut.equals(ActivityBase.LIFE_STATUT.DESTROY)) {
					try {
						progressDialog.dismiss();
						WSCount++;

					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// ClientProtocolException is itself an IOException; either one shows the network
				// popup and skips parsing.
				if (exceptionNetwork != null && (exceptionNetwork instanceof IOException
						|| exceptionNetwork instanceof ClientProtocolException)) {
					HomeFragmentActivity.defaultInstance().showPopUpErrorNetWork();
				} else {
					response = null;
					if (obj != null) {
						String mStrResult = (String) obj;
						try {
							/*
							 * We should extract main object "root" from the
							 * reponse
							 */
							JSONObject jObjRoot = new JSONObject(mStrResult).getJSONObject("root");
							response = new DocumentResponse(jObjRoot);
							if (response != null) {

								// Only the callback that brings WSCount to totalCount shows a
								// message: status 0 shows msg, status 1 or 2 shows retdesc, and
								// any other status shows nothing. With three photos, the third
								// counted reply decides the message.
								if (WSCount == totalCount) {
									System.out.println("Status output:" + response.getStatus());

									if (response.getStatus() == 0) {
										showUpdateMessage(getResources().getString(R.string.alert_dialog_titles),
												response.getMsg());
									}

									else if (response.getStatus() == 2 || response.getStatus() == 1) {
										showUpdateMessage(getResources().getString(R.string.alert_dialog_titles),
												response.getRetdesc());
									}
								}
								// Runs for every parsed reply, not just the last, so with multi-QR
								// each reply writes the buffer row again.
								updateDocumentStatus(WSCount);

							}
						} catch (JSONException e) {
							e.printStackTrace();
							showPopUp(getText(R.string.alert_dialog_titles).toString(),
									getText(R.string.msg_erreur_serveur_format_invalide).toString(), imagePath,
									docText);
						}
					}

				}
			}
		});

	}

	/**
	 * Returns a JSON array string holding one document object for the path in slot imageNo. An
	 * empty path yields an array with one empty object, "[{}]", so the result is never an empty
	 * string. totalImage is set to 3 whenever any photo is selected, so docidx reads like "1/3"
	 * even with one photo. currentImage is set to imageNo before docName reads it.
	 */
	private String getImageDataArray(String imagePath, String docText, int imageNo) {

		JSONObject imageObject = new JSONObject();
		JSONArray imageArray = new JSONArray();

		if (Config.selectedPhotoPath.size() > 0) {
			totalImage = 3;
		}

		if (!imagePath.equals("")) {

			String imageData = encodeImage64(imagePath);
			currentImage = imageNo;
			String imageTitle = docName();
			imageType = imagePath.substring(imagePath.lastIndexOf(".") + 1);

			try {
				imageObject.put("docidx", imageNo + "/" + totalImage);
				imageObject.put("docapp", "LKM");
				imageObject.put("docentity", "DOS");
				imageObject.put("doctype", "PIC");
				imageObject.put("docname", imageTitle);
				imageObject.put("docsize", imageSize + "");
				imageObject.put("docext", imageType);
				imageObject.put("docdata64", imageData);
				imageObject.put("doctxt", docText);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		imageArray.put(imageObject);
		// org.json writes every "/" as "\/", and Base64 data is full of slashes; this undoes only
		// those "\/" escapes and keeps every other backslash in the text.
		imageData = imageArray.toString().replace("\\/", "/");
		return imageData;
	}

	/**
	 * Builds one buffered record holding all three image slots, writes it through BufferDao, then
	 * moves navigation on. Multi-QR goes through qrUpdate with the QR row id; everything else goes
	 * through eventInsert with function 2.
	 */
	private void offlineData(List<String> imagePaths, String docText) {

		// This local copy of Config.shipmentType hides the eventType field set by getEventType,
		// and it is what BufferDao receives here.
		String eventType = Config.shipmentType;

		if ((!field2.equals("")) || (!field3.equals(""))) {
			field4 = "A";
		}

		JSONObject fieldObject = new JSONObject();
		JSONArray fieldArray = new JSONArray();

		try {
			fieldObject.put("field1", "EVT");
			fieldObject.put("field2", field2);
			fieldObject.put("field3", field3);
			fieldObject.put("field4", field4);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		fieldArray.put(fieldObject);

		// Nothing is stored without at least one photo
		if (imagePaths.size() == 0) {
			return;
		}

		String imagePath1 = "";
		String imagePath2 = "";
		String imagePath3 = "";

		if (imagePaths.size() > 0) {
			imagePath1 = imagePaths.get(0);
		}
		if (imagePaths.size() > 1) {
			imagePath2 = imagePaths.get(1);
		}
		if (imagePaths.size() > 2) {
			imagePath3 = imagePaths.get(2);
		}
		// Each slot is encoded even when its path is empty, giving "[{}]" for a missing photo.
		String imageArray1 = getImageDataArray(imagePath1, docText, 1);

		String imageArray2 = getImageDataArray(imagePath2, docText, 2);

		String imageArray3 = getImageDataArray(imagePath3, docText, 3);

		System.out.println("XXX imageArrays1" + imageArray1.toString());
		System.out.println("XXX imageArrays2" + imageArray2.toString());
		System.out.println("XXX imageArrays3" + imageArray3.toString());

		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(0, new BasicNameValuePair("nbcall", Config.cbMax));
		list.add(1, new BasicNameValuePair("gpslon", HomeFragmentActivity.defaultInstance().currentLong));
		list.add(2, new BasicNameValuePair("gpslat", HomeFragmentActivity.defaultInstance().currentLat));
		// Offline records use "shp" as the id key, where the online call uses "type" and "id".
		list.add(3, new BasicNameValuePair("shp", shipmentID));
		BufferDao bufferDao = new BufferDao(getActivity());

		if (isMultiQR) {

			list.add(list.size(), new BasicNameValuePair("evtfunc", "2"));
			list.add(list.size(), new BasicNameValuePair("ispod", "0"));
			list.add(list.size(), new BasicNameValuePair("objet", fieldArray.toString()));

			if (imageArray1.toString() != null && !imageArray1.toString().equalsIgnoreCase("")) {
				list.add(list.size(), new BasicNameValuePair("document", imageArray1.toString()));
			}
			if (imageArray2.toString() != null && !imageArray2.toString().equalsIgnoreCase("")) {
				list.add(list.size(), new BasicNameValuePair("document", imageArray2.toString()));
			}
			if (imageArray3.toString() != null && !imageArray3.toString().equalsIgnoreCase("")) {
				list.add(list.size(), new BasicNameValuePair("document", imageArray3.toString()));
			}

			list.add(list.size(), new BasicNameValuePair("type", Config.smartMenuType));

			// The old validate status is read before both status lists at this position are set to
			// 3; qrUpdate receives that old value as the validate status.
			int qrId = Config.multiFlashId.get(codeQRposition);
			int statusValue = Config.flashEventUpdate.get(codeQRposition);
			int validateValue = Config.flashCodeStatus.get(codeQRposition);
			Config.flashEventUpdate.set(codeQRposition, 3);
			Config.flashCodeStatus.set(codeQRposition, 3);

			bufferDao.qrUpdate(list, eventType, validateValue, 3, qrId, true);

		} else {

			// isqrcode is 1 only when Config.qrCode is non-empty; code carries scanedQrCode in
			// both cases.
			if (Config.qrCode != null && !Config.qrCode.equals("")) {
				list.add(list.size(), new BasicNameValuePair("isqrcode", "1"));
				list.add(list.size(), new BasicNameValuePair("code", scanedQrCode));
			} else {
				list.add(list.size(), new BasicNameValuePair("isqrcode", "0"));
				list.add(list.size(), new BasicNameValuePair("code", scanedQrCode));
			}

			list.add(list.size(), new BasicNameValuePair("evtfunc", "2"));
			list.add(list.size(), new BasicNameValuePair("ispod", "0"));
			list.add(list.size(), new BasicNameValuePair("evtdev", ""));
			list.add(list.size(), new BasicNameValuePair("evtresp", ""));
			list.add(list.size(), new BasicNameValuePair("objet", fieldArray.toString()));
			list.add(list.size(), new BasicNameValuePair("evtctname", ""));
			list.add(list.size(), new BasicNameValuePair("document", imageArray1.toString()));
			list.add(list.size(), new BasicNameValuePair("document", imageArray2.toString()));
			list.add(list.size(), new BasicNameValuePair("document", imageArray3.toString()));
			list.add(list.size(), new BasicNameValuePair("type", Config.smartMenuType));

			bufferDao.eventInsert(list, eventType, 2);
		}

		int allCodeUpdated = 0;

		// Counts the positions whose flashEventUpdate is no longer notYetUpdate. If every position
		// is done, the home button is pressed. Otherwise the first pending position opens a new
		// photo screen with frommenu set, after popping back to the multi-flash entry; flag 0
		// keeps that entry on the stack.
		if (isMultiQR) {

			int size = Config.flashCodeStatus.size();
			for (int i = 0; i < size; i++) {
				int codeStatus = Config.flashCodeStatus.get(i);
				int codeUpdateStatus = Config.flashEventUpdate.get(i);
				System.out.println("xx code size: " + size);
				System.out.println("xx flashEventUpdate: " + codeUpdateStatus);
				if (codeUpdateStatus != Config.notYetUpdate) {
					allCodeUpdated++;
				}
			}
			System.out.println("xx code size: " + size + " - " + allCodeUpdated);
			System.out.println("xx code: " + Config.flashEventUpdate.toString());

			if (size == allCodeUpdated) {

				HomeFragmentActivity.defaultInstance().homeButton.performClick();
			} else {
				for (int i = 0; i < size; i++) {
					if (Config.flashEventUpdate.get(i) == Config.notYetUpdate) {
						Bundle bundle = new Bundle();
						bundle.putInt("flashPosition", i);
						bundle.putBoolean("forMulityQR", true);
						bundle.putString("flash_code", Config.multiFlashCode.get(i));
						bundle.putBoolean("frommenu", true);
						Config.isOneQRUpdated = true;
						FragmentManager fm = getActivity().getSupportFragmentManager();
						fm.popBackStackImmediate(HomeFragmentActivity.Fragments.MULTI_FLASH_FRAGMENT + "", 0);
						HomeFragmentActivity.defaultInstance().changeFragment(
								HomeFragmentActivity.Fragments.PHOTO_UPLOAD_FRAGMENT, bundle);
						System.out.println("xx code next: " + i + " - " + size + " - " + allCodeUpdated);
						break;
					}
				}
			}
		} else {

			FragmentManager fm = getActivity().getSupportFragmentManager();
			for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
				System.out.println("xx fm : " + i + " - " + fm.getBackStackEntryAt(i).getName());
			}

			// Trims the activity's fragment list down to the search query entry. Example: with six
			// entries and the search entry at index 2, indexes 5, 4 and 3 are removed. If the
			// search entry is absent, indexOf gives -1 and every entry is removed.
			int ShipmentDetailsPosition = Config.fragmentsList
					.indexOf(HomeFragmentActivity.Fragments.SEARCH_PREDEFINED_QUERY_FRAGMENT);
			int size = Config.fragmentsList.size() - 1;

			for (int i = size; i > ShipmentDetailsPosition; i--) {
				Config.fragmentsList.remove(i);
			}

			// With network, the search entry and everything above it are popped (inclusive) and
			// the search screen is reopened with fromSetEvent; without network the home button is
			// pressed.
			if ((HomeFragmentActivity.defaultInstance().isNetworkAvailable)) {

				fm.popBackStackImmediate(HomeFragmentActivity.Fragments.SEARCH_PREDEFINED_QUERY_FRAGMENT + "",
						FragmentManager.POP_BACK_STACK_INCLUSIVE);

				Bundle args = new Bundle();
				args.putBoolean("fromSetEvent", true);
				HomeFragmentActivity.defaultInstance().changeFragment(
						HomeFragmentActivity.Fragments.SEARCH_PREDEFINED_QUERY_FRAGMENT, args);
			} else {
				HomeFragmentActivity.defaultInstance().homeButton.performClick();
			}
		}
	}

	/*
	 * convert image to encoded 64 format for storing as structured array
	 */
	@SuppressLint("NewApi")
	private String encodeImage64(String path) {

		// Encodes the downsampled, possibly rotated bitmap from decodeFile, not the raw file
		// bytes, recompressed as JPEG at quality 70. imageSize gets the compressed length, or 0
		// when decoding fails, in which case the data string is empty. NO_WRAP keeps the Base64 on
		// a single line.
		Bitmap bm = decodeFile(path);
		if (bm == null) {
			imageSize = 0;
			return "";
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 70, baos);
		byte[] byteArrayImage = baos.toByteArray();
		imageSize = byteArrayImage.length;
		String encodedImage = "";
		try {
			encodedImage = new String(Base64.encode(byteArrayImage, Base64.NO_WRAP), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return encodedImage;
	}

	/**
	 * Flag 0 is the default Base64 decoding; BitmapFactory returns null if the bytes are not an
	 * image.
	 */
	public static Bitmap decodeBase64(String input) {
		byte[] decodedByte = Base64.decode(input, 0);
		return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
	}

	/**
	 * Creates DIRECTORY if missing, decodes the Base64 string, writes it as a JPEG at quality 100
	 * to signatureImagePath, then shows a toast. A null bitmap from decodeBase64 ends in the
	 * NullPointerException branch, which only logs; file errors propagate as IOException.
	 */
	public void saveAsJpg(String encodedImage) throws IOException {
		File f = new File(DIRECTORY);

		if (!f.exists()) {
			f.mkdir();
		}

		try {
			FileOutputStream fos = new FileOutputStream(signatureImagePath);
			if (fos != null) {
				Bitmap testBitmap = decodeBase64(encodedImage);
				testBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				Toast.makeText(getActivity(), "Saved to External Memory", Toast.LENGTH_SHORT).show();

				fos.close();
			}
		} catch (NullPointerException e) {
			Log.e("testSaveView", "Exception: " + e.toString());
		}
	}

	/**
	 * The name is LKM-PIC_ followed by the date as year-month-day, the time as
	 * hours-minutes-seconds joined by hyphens, and currentImage-totalImage, so the second of three
	 * photos ends in "_2-3". Photos built in the same second differ only by that suffix.
	 */
	private String docName() {

		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat timeFromat = new SimpleDateFormat("HH-mm-ss");
		String displayDate = df.format(c.getTime());
		String time = timeFromat.format(c.getTime());

		String imageName = "LKM-PIC_" + displayDate + "_" + time + "_" + currentImage + "-" + totalImage;

		return imageName;
	}

	/**
	 * Rebuilds the multi-QR record for BufferDao.qrUpdate from the current photo list and comment.
	 * It holds the four base pairs, evtfunc 1, ispod 0, the field array, one document pair per
	 * slot and the smart menu type. Every photo is decoded and encoded again on each call.
	 */
	private List<NameValuePair> getMultiQrListDetails() {

		String eventType = Config.shipmentType;

		if ((!field2.equals("")) || (!field3.equals(""))) {
			field4 = "A";
		}

		JSONObject fieldObject = new JSONObject();
		JSONArray fieldArray = new JSONArray();

		try {
			fieldObject.put("field1", "EVT");
			fieldObject.put("field2", field2);
			fieldObject.put("field3", field3);
			fieldObject.put("field4", field4);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		fieldArray.put(fieldObject);
		String imagePath1 = "";
		String imagePath2 = "";
		String imagePath3 = "";

		if (Config.selectedPhotoPath.size() > 0) {
			imagePath1 = Config.selectedPhotoPath.get(0);
		}
		if (Config.selectedPhotoPath.size() > 1) {
			imagePath2 = Config.selectedPhotoPath.get(1);
		}
		if (Config.selectedPhotoPath.size() > 2) {
			imagePath3 = Config.selectedPhotoPath.get(2);
		}
		String imageArray1 = getImageDataArray(imagePath1, commentText, 1);

		String imageArray2 = getImageDataArray(imagePath2, commentText, 2);

		String imageArray3 = getImageDataArray(imagePath3, commentText, 3);

		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(0, new BasicNameValuePair("nbcall", Config.cbMax));
		list.add(1, new BasicNameValuePair("gpslon", HomeFragmentActivity.defaultInstance().currentLong));
		list.add(2, new BasicNameValuePair("gpslat", HomeFragmentActivity.defaultInstance().currentLat));
		list.add(3, new BasicNameValuePair("shp", shipmentID));

		list.add(list.size(), new BasicNameValuePair("evtfunc", "1"));
		list.add(list.size(), new BasicNameValuePair("ispod", "0"));

		list.add(list.size(), new BasicNameValuePair("objet", fieldArray.toString()));

		list.add(list.size(), new BasicNameValuePair("document", imageArray1.toString()));
		if (imageArray2.toString() != null && !imageArray2.toString().equalsIgnoreCase("")) {
			list.add(list.size(), new BasicNameValuePair("document", imageArray2.toString()));
		}
		if (imageArray3.toString() != null && !imageArray3.toString().equalsIgnoreCase("")) {
			list.add(list.size(), new BasicNameValuePair("document", imageArray3.toString()));
		}
		list.add(list.size(), new BasicNameValuePair("type", Config.smartMenuType));

		return list;
	}

	/**
	 * Builds the four base pairs: call count, longitude, latitude and shipment id. Through the
	 * shared steps it also sets field4 when field2 or field3 is set, and it sets currentImage and
	 * totalImage via getImageDataArray.
	 */
	private List<NameValuePair> getListDetails() {

		List<NameValuePair> list = new ArrayList<NameValuePair>();
		String eventType = Config.shipmentType;

		if ((!field2.equals("")) || (!field3.equals(""))) {
			field4 = "A";
		}

		JSONObject fieldObject = new JSONObject();
		JSONArray fieldArray = new JSONArray();

		try {
			fieldObject.put("field1", "EVT");
			fieldObject.put("field2", field2);
			fieldObject.put("field3", field3);
			fieldObject.put("field4", field4);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		fieldArray.put(fieldObject);

		String imagePath1 = "";
		String imagePath2 = "";
		String imagePath3 = "";

		if (Config.selectedPhotoPath.size() > 0) {
			imagePath1 = Config.selectedPhotoPath.get(0);
		}
		if (Config.selectedPhotoPath.size() > 1) {
			imagePath2 = Config.selectedPhotoPath.get(1);
		}
		if (Config.selectedPhotoPath.size() > 2) {
			imagePath3 = Config.selectedPhotoPath.get(2);
		}

		String imageArray1 = getImageDataArray(imagePath1, commentText, 1);

		String imageArray2 = getImageDataArray(imagePath2, commentText, 2);

		String imageArray3 = getImageDataArray(imagePath3, commentText, 3);

		list.add(0, new BasicNameValuePair("nbcall", Config.cbMax));
		list.add(1, new BasicNameValuePair("gpslon", HomeFragmentActivity.defaultInstance().currentLong));
		list.add(2, new BasicNameValuePair("gpslat", HomeFragmentActivity.defaultInstance().currentLat));
		list.add(3, new BasicNameValuePair("shp", shipmentID));

		return list;
	}

	/**
	 * Shows a non-cancelable dialog with the server message. Its OK button records the multi-QR
	 * result in Config and BufferDao, then moves on only for status 0. It goes to the multi-flash
	 * screen when all codes are done or to the next pending code; outside multi-QR it goes back
	 * twice and opens the search screen.
	 */
	private void showUpdateMessage(String title, String message) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		if (title != null)
			alertDialogBuilder.setTitle(title);
		alertDialogBuilder.setMessage(message).setCancelable(false).setNegativeButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						List<NameValuePair> list = new ArrayList<NameValuePair>();
						int updateStatus = Config.updateSuccess;

						if (isMultiQR) {

							list = getMultiQrListDetails();

							// retval 0 records updateFaild, 1 records updateSuccess, and any other
							// value leaves updateSuccess. A failed update is stored with validate
							// status notyetvalid.
							if (response.getRetval() == 0) {
								Config.flashEventUpdate.set(codeQRposition, Config.updateFaild);
								updateStatus = Config.updateFaild;
							} else if (response.getRetval() == 1) {
								updateStatus = Config.updateSuccess;
								Config.flashEventUpdate.set(codeQRposition, Config.updateSuccess);
							} else {
								Config.flashEventUpdate.set(codeQRposition, updateStatus);
							}

							int qrId = Config.multiFlashId.get(codeQRposition);
							BufferDao bufferDao = new BufferDao(getActivity());
							int validateStatus = updateStatus;
							if (updateStatus == Config.updateFaild) {
								validateStatus = Config.notyetvalid;
							}
							bufferDao.qrUpdate(list, eventType, validateStatus, updateStatus, qrId, false);
							insertedEventId = qrId;
						}

						if (response.getStatus() == 0) {

							if (response != null) {
								int errPos = response.getErrpos();

								if (isMultiQR) {
									int allCodeUpdated = 0;
									int size = Config.flashCodeStatus.size();

									for (int i = 0; i < size; i++) {
										int codeStatus = Config.flashCodeStatus.get(i);
										int codeUpdateStatus = Config.flashEventUpdate.get(i);
										System.out.println("xx code size: " + size);
										if (codeUpdateStatus != Config.notYetUpdate) {
											System.out.println("true");
											allCodeUpdated++;
										}
									}

									// When all positions are handled, isQRUpdated is set, back is
									// pressed three times, and the multi-flash screen opens.
									if (size == allCodeUpdated) {

										Config.isQRUpdated = true;
										HomeFragmentActivity.defaultInstance().backButton.performClick();
										HomeFragmentActivity.defaultInstance().backButton.performClick();
										HomeFragmentActivity.defaultInstance().backButton.performClick();
										HomeFragmentActivity.defaultInstance()
												.changeFragment(HomeFragmentActivity.Fragments.MULTI_FLASH_FRAGMENT,null);
									} else {
										for (int i = 0; i < size; i++) {
											int codeStatus = Config.flashCodeStatus.get(i);
											int codeUpdateStatus = Config.flashEventUpdate.get(i);

											// The next position must be both not yet valid and not
											// yet updated; the first match opens a fresh photo
											// screen for it.
											if (codeStatus == Config.notyetvalid
													&& codeUpdateStatus == Config.notYetUpdate) {

												Bundle bundle = new Bundle();
												bundle.putInt("flashPosition", i);
												bundle.putBoolean("forMulityQR", true);
												bundle.putString("flash_code", Config.multiFlashCode.get(i));
												bundle.putBoolean("frommenu", true);
												Config.isOneQRUpdated = true;
												FragmentManager fm = getActivity().getSupportFragmentManager();
												fm.popBackStackImmediate(HomeFragmentActivity.Fragments.MULTI_FLASH_FRAGMENT+ "",
														0);
												HomeFragmentActivity.defaultInstance().changeFragment(
														HomeFragmentActivity.Fragments.PHOTO_UPLOAD_FRAGMENT, bundle);
												break;
											}
										}
									}
								} else {
									HomeFragmentActivity.defaultInstance().backButton.performClick();
									HomeFragmentActivity.defaultInstance().backButton.performClick();
									Bundle args = new Bundle();
									args.putBoolean("fromSetEvent", true);
									HomeFragmentActivity.defaultInstance().changeFragment(
											HomeFragmentActivity.Fragments.SEARCH_PREDEFINED_QUERY_FRAGMENT, args);
								}

							}
						}
						dialog.cancel();
					}
				});

		AlertDialog alertDialog = alertDialogBuilder.create();
		try {
			alertDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps retval to a status: 0 gives updateFaild, 1 gives updateSuccess, and anything else keeps
	 * 2. Only multi-QR stores it, in flashEventUpdate at codeQRposition and in the buffer row via
	 * qrUpdate, with notyetvalid as the validate status on failure.
	 */
	private void updateDocumentStatus(int number) {

		int updateStatus = 2;

		if (response.getRetval() == 0) {
			updateStatus = Config.updateFaild;
		} else if (response.getRetval() == 1) {
			updateStatus = Config.updateSuccess;
		}
		List<NameValuePair> list = new ArrayList<NameValuePair>();

		if (isMultiQR) {

			list = getMultiQrListDetails();

			if (response.getRetval() == 0) {
				Config.flashEventUpdate.set(codeQRposition, Config.updateFaild);
				updateStatus = Config.updateFaild;
			} else if (response.getRetval() == 1) {
				updateStatus = Config.updateSuccess;
				Config.flashEventUpdate.set(codeQRposition, Config.updateSuccess);
			} else {
				Config.flashEventUpdate.set(codeQRposition, updateStatus);
			}

			int qrId = Config.multiFlashId.get(codeQRposition);
			BufferDao bufferDao = new BufferDao(getActivity());
			int validateStatus = updateStatus;
			if (updateStatus == Config.updateFaild) {
				validateStatus = Config.notyetvalid;
			}
			bufferDao.qrUpdate(list, eventType, validateStatus, updateStatus, qrId, false);
			insertedEventId = qrId;
		}
	}

	/**
	 * Shown when the reply cannot be parsed. For multi-QR, its OK button records the position as
	 * updateSuccess in Config and in the buffer row, sets isOneQRUpdated and clears isQRUpdated;
	 * otherwise it only closes.
	 */
	protected void showPopUp(String title, String message, final String imagePath, final String docText) {

		try {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
			if (title != null)
				alertDialogBuilder.setTitle(title);
			alertDialogBuilder.setMessage(message).setNegativeButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {

					List<NameValuePair> list = new ArrayList<NameValuePair>();
					int updateStatus = Config.updateSuccess;

					if (isMultiQR) {
						list = getMultiQrListDetails();
						Config.flashEventUpdate.set(codeQRposition, updateStatus);
						int qrId = Config.multiFlashId.get(codeQRposition);
						BufferDao bufferDao = new BufferDao(getActivity());
						int validateStatus = Config.updateSuccess;
						bufferDao.qrUpdate(list, eventType, validateStatus, updateStatus, qrId, false);
						insertedEventId = qrId;

						Config.isOneQRUpdated = true;
						Config.isQRUpdated = false;
					}

					dialog.cancel();
				}
			});
			AlertDialog alertDialog = alertDialogBuilder.create();
			try {
				alertDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Plain alert whose OK button only dismisses it; the parameters take the message first and the
	 * title second.
	 */
	private void photoAttachAlert(String message, String title) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		if (title != null)
			alertDialogBuilder.setTitle(title);
		alertDialogBuilder.setMessage(message).setNegativeButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		AlertDialog alertDialog = alertDialogBuilder.create();
		try {
			alertDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears both flag arrays; the loop bounds 5 and 17 equal the array sizes.
	 */
	public void initializeCheckedValues() {
		for (int i = 0; i < 5; i++) {
			this.mainStatusCheckedBLX[i] = false;
		}

		for (int i = 0; i < 17; i++) {
			this.otherStatusCheckedBLX[i] = false;
		}
	}

}
