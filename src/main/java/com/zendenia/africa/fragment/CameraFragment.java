package com.zendenia.africa.fragment;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.zendenia.africa.R;
import com.zendenia.africa.extendsview.ProgressDialogSdv;
import com.zendenia.africa.utils.Config;
import com.zendenia.africa.v2.HomeFragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/*
 * CAMERA HANDLER
 * 
 * CLASS FOR USING DEVICE'S CAMERA
 */
// The implementation of SurfaceHolder.Callback detects surface changes their states.
public class CameraFragment extends Fragment implements SurfaceHolder.Callback {
	/* A SurfaceView and its SurfaceHolder show the camera preview,
	 * this fragment receives the SurfaceHolder.Callback events */
		 
	Camera camera;
	
	SurfaceView camSurfaceView;			// Surface view object, to show Camera image
	SurfaceHolder camSurfaceHolder;		// SurfaceHolder object
	ProgressDialogSdv progressDialog;
	/**
	 * isMultiChecked records that multi mode was switched on, so switching back to single clears
	 * the selection only once.
	 */
	public boolean isMultiMode = false, isFromAnomaly = false,isMultiChecked = false; 	// BOOLEAN  TO CHECK IF THE CAMERA  RUNNING MODE SINGLE or MULTIPLE MODE
	ImageView takePhotoButton;				// Button to call api of the camera to take a picture
	View view;	
	public boolean hasFlash;					// Boolean to check if the device has a flash available
	Bundle arguments;
	Button flash_auto, flash_on, flash_off;
	Button flashButton;
	TextView photoCount;
	LinearLayout flashLayout;				// Layout holding the flash mode options
	Switch singleMulti;

	Handler handlerUI;						// Handler to quickly manage the changes on User Interface

	String imageName = " "; 				// initial declaration with space

	/**
	 * Counts photos in Config.selectedPhotoPath plus shots taken here. Capture stops at 3.
	 */
	int count = 0;							// Initializing the count to ZERO for the number of image taken

	public CameraFragment() {


	}

	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_camera, container, false);

		camSurfaceView = (SurfaceView) view.findViewById(R.id.cameraSurfaceView);	// Surface view, to show Camera image

		arguments = getArguments();		// arguments to check if the launching of the camera comes from anomaly

		flashButton = (Button) view.findViewById(R.id.flashButton);		// Initialized the camera flash button
		flash_auto = (Button) view.findViewById(R.id.btn_auto);			// Flash mode option: auto
		flash_on = (Button) view.findViewById(R.id.btn_on);				// Flash mode option: on
		flash_off = (Button) view.findViewById(R.id.btn_off);			// Flash mode option: off
		takePhotoButton = (ImageView) view.findViewById(R.id.btn_capture);	// Button to call api of the camera to take a picture
		photoCount = (TextView) view.findViewById(R.id.tv_photo_count); // TextView shown on UI to display number of images taken

		flashLayout = (LinearLayout) view.findViewById(R.id.expandLayout);
		singleMulti = (Switch) view.findViewById(R.id.sw_pic_singlemulti);

		flashButton.setFocusable(true);	// Flash button on focus by a user accessing the functionality

		hasFlash = getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);	// boolean to check if device has flash
		HomeFragmentActivity.defaultInstance().smartBarLayout.setVisibility(View.GONE);
		progressDialog = new ProgressDialogSdv(getActivity());
		/* 
		 * Keep the camera surface behind the window,
		 * so the controls are drawn over it
		 */
		camSurfaceView.setZOrderOnTop(false);
		handlerUI = new Handler();
		/*
		 * The boolean is used to know if the user tries to take a photo from anomaly module.
		 */
		if (arguments!=null) {
			isFromAnomaly = arguments.getBoolean("isfromanomaly", false);
		}
		camSurfaceHolder = camSurfaceView.getHolder();					// surfaceHolder to get the holder of our Surface View
		camSurfaceHolder.setFormat(PixelFormat.TRANSLUCENT);			// Setting surface holder format
		camSurfaceHolder.addCallback(this);								// Surface events are received by this fragment
		camSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		singleMulti.setChecked(false);
		
		
		TextView gallery = (TextView) view.findViewById(R.id.btn_gallery);
		gallery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle args = new Bundle();
				args.putBoolean("isfromanomaly", isFromAnomaly);
				HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.PHOTO_GALLERY, args);

			}
		});
		
		/*
		 * Start counting from the photos already selected
		 */
		if (Config.selectedPhotoPath != null && Config.selectedPhotoPath.size() > 0) {
			// Photos picked earlier use up slots, e.g. with 2 already selected, only 1 more can be
			// taken.
			count = Config.selectedPhotoPath.size();
		}
		
		/*
		 * Take photo from camera button, at most 3 photos
		 */
		takePhotoButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (count < 3 && camera != null) {
					// Dismissed in saveImageOnSDCard once the JPEG has been written.
					progressDialog.show();
					// Disabled until the picture is saved. takePicture stops the preview and
					// cannot be called again before the preview restarts.
					takePhotoButton.setEnabled(false);
					if (isMultiMode) {

						if (count < 3) {
							count++;
							camera.takePicture(shutterCallback, pictureCallback_raw, pictureCallback_jpeg);
							photoCount.setVisibility(View.VISIBLE);
							photoCount.setText(""+count);
						}

					} else {
						// In single mode the switch is locked after the shot, since saving then
						// leaves this screen.
						singleMulti.setClickable(false);
						if (count < 3) {
							camera.takePicture(shutterCallback,pictureCallback_raw, pictureCallback_jpeg);
							count++;
						}
					}
				}
			}
		});

		/*
		 * If phone does not have a flash, remove the flash button
		 */
		if(!hasFlash)
			flashButton.setVisibility(View.GONE);

		/*
		 * OnClickListener for flashButton
		 */
		flashButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				flashLayout.setVisibility(View.VISIBLE);
				flashLayout.requestLayout();
				flashButton.setVisibility(View.INVISIBLE);
				flashButton.requestLayout();
			}
		});

		flash_auto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				flashLayout.setVisibility(View.INVISIBLE);
				flashButton.setText(getResources().getString(R.string.flash_auto));
				flashButton.setVisibility(View.VISIBLE);
				// Needs an open camera, which is null between myStopPreview and the next
				// surfaceCreated.
				if (camera == null) return;
				Camera.Parameters p = camera.getParameters();
				p.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
				camera.setParameters(p);
			}
		});
		
		flash_on.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				flashLayout.setVisibility(View.INVISIBLE);
				flashButton.setText("On");
				flashButton.setVisibility(View.VISIBLE);
				if (camera == null) return;
				Camera.Parameters p = camera.getParameters();
				p.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
				camera.setParameters(p);
			}
		});

	
		flash_off.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				flashLayout.setVisibility(View.INVISIBLE);
				flashButton.setText("Off");
				flashButton.setVisibility(View.VISIBLE);
				if (camera == null) return;
				Camera.Parameters p = camera.getParameters();
				p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				camera.setParameters(p);
			}
		});
		
		singleMulti.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		    @SuppressLint("NewApi")
			@Override
		    public void onCheckedChanged(CompoundButton  buttonView, boolean isChecked) {
                if(isChecked){
                    isMultiMode =true;
                    isMultiChecked = true;
                } else {
                    isMultiMode =false;
                    if (isMultiChecked) {
                    	// Leaving multi mode drops every selected path, including ones chosen
                    	// before this screen, and restarts the count at 0.
                    	Config.selectedPhotoPath.clear();
                        count = 0;
                        photoCount.setVisibility(View.INVISIBLE);
                        isMultiChecked = false;
                    }
                }
		    }
		});
		return view;
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.view.SurfaceHolder.Callback#surfaceChanged(android.view.SurfaceHolder, int, int, int)
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		if (camera != null) {
			System.out.println("xx 1");
			Camera.Parameters camParameters = camera.getParameters();
			camParameters.setPictureFormat(ImageFormat.JPEG);			// JPEG format
			camParameters.setJpegQuality(100);

			// setParameters is called only inside this block, so on devices without a flash the
			// format and quality set here are not applied; surfaceCreated has already applied
			// them.
			if(hasFlash){
				camParameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
				camera.setParameters(camParameters);
			}

			try {													// Try to set the camera display above the surfaceHolder
				camera.setPreviewDisplay(camSurfaceHolder);
			} catch (IOException e) {
				e.printStackTrace();
			}
			myStartPreview();
			// Re-enables capture after every surface change, including after the first layout.
			takePhotoButton.setEnabled(true);
			takePhotoButton.setClickable(true);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.SurfaceHolder.Callback#surfaceCreated(android.view.SurfaceHolder)
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (camera == null)
			camera = getCameraInstance();						// get the instance of the camera 

		if (camera != null) {									// if a camera instance was obtained,
			Camera.Parameters param = camera.getParameters();	// configure its parameters
			// Tablets keep the sensor's landscape orientation, and phones rotate the preview by 90
			// degrees for portrait.
			if (HomeFragmentActivity.isTablet(getActivity())) {			// is it a tablet
				param.set("orientation", "landscape");
				camera.setDisplayOrientation(0);				// no rotation of the preview on tablets
			} else {
				param.set("orientation", "portrait");
				camera.setDisplayOrientation(90);				// rotate the preview by 90 degrees for portrait
			}

			// Pick the supported picture size with the smallest height
			List<Camera.Size> mSupportedPictureSizes = camera.getParameters().getSupportedPictureSizes();
			// The list must be non-empty. With <=, the last size of the smallest height wins, e.g.
			// 1920x1080, 640x480, 320x240 gives 320x240.
			Camera.Size camSize = mSupportedPictureSizes.get(0);
			for (Camera.Size size : mSupportedPictureSizes) {
				if (size.height <= camSize.height) {
					camSize = size;
				}
			}
			param.setPictureSize(camSize.width, camSize.height);
			param.setPictureFormat(ImageFormat.JPEG);		// Here we are asking for image format JPEG, 
			param.setJpegQuality(100);						// And the quality output JPEG = 100%
			camera.setParameters(param);					// Using the parameters determined in advance

			try {											// Show the camera preview in the surface holder
				camera.setPreviewDisplay(camSurfaceHolder);
			} catch (IOException e) {
				camera.release();
			}
			// The preview is started here only when returning from the gallery; otherwise
			// surfaceChanged starts it.
			if (HomeFragmentActivity.defaultInstance().devicePhotoGalleryFragment != null && HomeFragmentActivity.defaultInstance().devicePhotoGalleryFragment.isBackFromGallery) {
				myStartPreview();
				HomeFragmentActivity.defaultInstance().devicePhotoGalleryFragment.isBackFromGallery = false;
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.SurfaceHolder.Callback#surfaceDestroyed(android.view.SurfaceHolder)
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			// The camera is released, not only stopped, so surfaceCreated reopens it next time.
			myStopPreview();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onPause()
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (camera != null) {
			myStopPreview();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		// After onPause the camera is null, so this only reopens it when coming back from the
		// gallery; otherwise surfaceCreated does.
		myStartPreview();

	}
	
	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onDestroy()
	 */
	@Override
	public void onDestroy() { 
		super.onDestroy();
		if (camera != null) {
			myStopPreview();
		}
		// Refreshes the screen that opened the camera by calling its onResume directly. That
		// fragment field must be set.
		if (isFromAnomaly) {
			HomeFragmentActivity.defaultInstance().anomalyDetailFragment.onResume();
		} else {
			HomeFragmentActivity.defaultInstance().photoUploadFragment.onResume();
		}
	}

	/** 
	 * This method contains a call to start a Camera preview.
	 * Without a camera, it recreates it when coming back from the gallery.
	 */
	public void myStartPreview() {
		if(camera != null)
			camera.startPreview();
		else {
			if (HomeFragmentActivity.defaultInstance().devicePhotoGalleryFragment != null && HomeFragmentActivity.defaultInstance().devicePhotoGalleryFragment.isBackFromGallery) {
				surfaceCreated(camSurfaceHolder);
				HomeFragmentActivity.defaultInstance().devicePhotoGalleryFragment.isBackFromGallery = false;
			}
		}
	}

	/** 
	 * This method will stop the Camera preview and release the camera
	 */
	public void myStopPreview() {

		if(camera != null){
			camera.stopPreview();
			// The callback is cleared before release so no preview frame arrives for a released
			// camera.
			camera.setPreviewCallback(null);
			camera.release();
			camera = null;

		}
	}

	/** 
	 * Handles data for jpeg picture after the image is taken
	 */
	Camera.PictureCallback pictureCallback_jpeg = new Camera.PictureCallback() {

		@Override
		public void onPictureTaken(byte[] imageData, Camera cameraObj) {
			// The capture time in milliseconds becomes the file name, so two pictures saved in the
			// same millisecond share one file.
			long createdTime = System.currentTimeMillis();
			saveImageOnSDCard(createdTime, imageData);
		}
	};

	/** 
	 * Shutter callback, nothing to do
	 */
	Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
		public void onShutter() {	}
	};

	Camera.PictureCallback pictureCallback_raw = new Camera.PictureCallback() {
		public void onPictureTaken(byte[] data, Camera camera) { }
	};

	/** 
	 * This method will save the image on the SDCARD
	 * 
	 * @param createdTime This is the time stamp used as the image name
	 * @param imageData This is the JPEG data of the image taken
	 */
	public void saveImageOnSDCard(long createdTime, byte[] imageData) {
		
		String imagePath = "";
		/*
		 * The folder in which jpg images will be saved with the name
		 */
		File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/" + "Camera" + "/");

		if (!folder.exists()) {
			boolean bool = folder.mkdirs();

			Log.e("Directory Created", "Directory Created " + bool);
		}

		File imageFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/" + "Camera" + "/" + createdTime + ".jpg");
		Log.i("path", "" + imageFile.getAbsolutePath().toString());
		imagePath = imageFile.toString();

		FileOutputStream fileOutputStream = null;

		try {
			fileOutputStream = new FileOutputStream(imageFile);
			fileOutputStream.write(imageData);
			// The path is recorded only if the write did not throw. A failed write gives back
			// the slot counted at capture.
			Config.selectedPhotoPath.add(imagePath);


		} catch (Exception e) {
			Log.i("err", "" + e.getLocalizedMessage());
			count--;
			photoCount.setText("" + count);
			progressDialog.dismiss();
			if (camera != null) camera.startPreview();
			takePhotoButton.setEnabled(true);
			singleMulti.setClickable(true);
			return;

		} finally {
			try {
				// The stream is null if opening the file failed. The resulting exception is
				// swallowed here.
				fileOutputStream.close();
			} catch (Exception anotherException) { }
		}
		progressDialog.dismiss();
		if (isMultiMode) {
			/*
			 *  IF ITS MULTIPLE MODE THEN START THE CAMERA PREVIEW 
			 *  AGAIN TO SHOW THE SURFACE VIEW AND SHOW THE NUMBER OF IMAGES TAKEN
			 */
			camera.startPreview();
			if (count<3) {
				takePhotoButton.setEnabled(true);
			} else {
				photoCount.setVisibility(View.INVISIBLE);
				// The third photo ends multi mode by leaving the camera screen.
				HomeFragmentActivity.defaultInstance().backButton.performClick();
			}
        } else {
        	HomeFragmentActivity.defaultInstance().backButton.performClick();
        }
	}

	/** 
	 * A safe way to get an instance of the Camera object.
	 */
	public static Camera getCameraInstance() {
		Camera c = null;
		Camera.CameraInfo info = new Camera.CameraInfo();
		System.out.println("xx no of camera: "+Camera.getNumberOfCameras());
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			try {
				// Camera.open throws a RuntimeException when the camera is busy or unavailable.
				// The loop then tries the next index and keeps the first one that opens.
				c = Camera.open(i); // attempt to get a Camera instance
			} catch (RuntimeException ex) {
				ex.printStackTrace();
			}
			if (c != null) {
				break;
			}
		}
		return c; // returns null if camera is unavailable
	}
}
