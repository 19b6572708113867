/*
 * Lists the device images whose path contains "DCIM/" in a grid and lets the user confirm a choice
 * with a checkbox. onCreateView resets the shared static lists and starts a background task. That
 * task queries the media store, fills photoPaths and builds the adapter, which onPostExecute
 * attaches to the grid on the UI thread. Checking the box presses the activity's back button
 * twice. When the fragment is destroyed, it calls onResume on the upload or anomaly detail
 * fragment if the box was checked, or on the camera fragment otherwise, with the "isfromanomaly"
 * argument choosing between upload and anomaly.
 */
package com.zendenia.africa.fragment;

import android.app.Activity;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;

import com.zendenia.africa.R;
import com.zendenia.africa.adapter.DevicePhotoGalleryAdapter;
import com.zendenia.africa.utils.Config;
import com.zendenia.africa.v2.HomeFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class DevicePhotoGalleryFragment extends Fragment {

	Bundle arguments;
	String param;
	View view;
	boolean isFromAnomaly=false;
	LoadDataAsynTask loadDataAsynTask;
	/**
	 * Records whether the user confirmed through the checkbox; onDestroy reads it to decide which
	 * fragment to resume.
	 */
	boolean isCheckedItem=false;
	/**
	 * Static, so the grid, the adapter and the path lists are shared by all instances and can be
	 * reached without a fragment reference; each onCreateView replaces them.
	 */
	public static GridView gallery;
	public static DevicePhotoGalleryAdapter galleryAdapter;
	public static List<String> photoPaths;
	public static List<String> photoPathsBottomToTop;
	public boolean isBackFromGallery = false;
	CheckBox chPictureValidate;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);


		view = inflater.inflate(R.layout.fragment_photo_gallery,
				container, false);
		arguments = getArguments();
		gallery = (GridView) view.findViewById(R.id.photoGalleryGridview);
		chPictureValidate=(CheckBox)view.findViewById(R.id.ch_img_select);
		// New lists on each view creation, so paths from an earlier visit are dropped before the
		// scan adds fresh ones.
		photoPaths = new ArrayList<String>();
		photoPathsBottomToTop = new ArrayList<String>();

		if(arguments!=null){
			isFromAnomaly=arguments.getBoolean("isfromanomaly",false);
		}

		chPictureValidate.setChecked(false);
		System.out.println("Photopath"+photoPaths.size());

		for(int i=photoPaths.size()-1;i>=0;i--){
			photoPathsBottomToTop.add(photoPaths.get(i));
		}
		isCheckedItem=false;
		System.out.println("Photo Bottom:"+photoPathsBottomToTop);
		
		loadDataAsynTask = new LoadDataAsynTask();
		// The scan runs off the UI thread, and the grid has no adapter until onPostExecute sets
		// one.
		loadDataAsynTask.execute();
		
		Button buttonsend = (Button) view.findViewById(R.id.btn_back);
		buttonsend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HomeFragmentActivity.defaultInstance().backButton.performClick();
				// Clears the selection shared through Config once the back press has been
				// dispatched.
				Config.selectedPhotoPath = new ArrayList<String>();
			}
		});


		chPictureValidate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only the change to checked does anything; unchecking the box has no effect.
				if(isChecked){

					isCheckedItem=true;
					if(!isFromAnomaly){
						dismissCameraGallery();
					}else{
						dismissCameraGalleryAnomaly();
					}
				}
			}
		});
		
	
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}



	/**
	 * Presses the activity's back button twice in a row; the anomaly variant below does exactly
	 * the same.
	 */
	private void dismissCameraGallery() {
		HomeFragmentActivity.defaultInstance().backButton.performClick();
		HomeFragmentActivity.defaultInstance().backButton.performClick();
	}

	private void dismissCameraGalleryAnomaly() {
		HomeFragmentActivity.defaultInstance().backButton.performClick();
		HomeFragmentActivity.defaultInstance().backButton.performClick();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Resumes the chosen fragment directly: the upload or anomaly detail screen after a
		// confirmed pick, the camera screen otherwise.
		isBackFromGallery = true;
		if(isCheckedItem){
			if(!isFromAnomaly){

				HomeFragmentActivity.defaultInstance().photoUploadFragment.onResume();
			}else{
				HomeFragmentActivity.defaultInstance().anomalyDetailFragment.onResume();
			}
		}else{
			HomeFragmentActivity.defaultInstance().cameraFragment.onResume();
		}
	}
	
	private class LoadDataAsynTask extends AsyncTask<String, Void, Void>{

		// Taken while the fragment is attached: the user may leave the gallery before the scan runs.
		private final Activity activity = getActivity();

		@Override
		protected void onPreExecute() {
		super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {
			// execute() is called with no arguments, so params is an empty array here and is
			// passed as the projection.
			Cursor cursor = activity.managedQuery( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, params, null, null,null );
			if(cursor!=null){
			try{
			if (cursor.moveToFirst()) {
			    do {
			        String data = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
			        // Keeps only paths containing "DCIM/", for example a file under a DCIM/Camera
			        // folder but not one under Download.
			        if(data.contains("DCIM/")){
			        	photoPaths.add(data);
			        } 
			    } while (cursor.moveToNext());
			}
			}catch(Exception e){
			}
			}

			// Built in the background; it is attached to the grid only in onPostExecute, because
			// views may only be touched on the UI thread.
			galleryAdapter = new DevicePhotoGalleryAdapter(activity,photoPaths);
				
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
		super.onPostExecute(result);
			System.out.println(photoPaths);
			gallery.setAdapter(galleryAdapter);
		}
		
	}
}
