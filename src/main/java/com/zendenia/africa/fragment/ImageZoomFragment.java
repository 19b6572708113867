/*
 * Shows one image file full screen, with its path read from the "imagepath" argument and a close
 * button that pops the back stack. The file is read twice: once for its dimensions only, then
 * decoded with a sample size chosen from those dimensions so that large photos load smaller. On
 * phones the bitmap is turned 90 degrees before display; on tablets it is shown as decoded.
 */
package com.zendenia.africa.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zendenia.africa.R;
import com.zendenia.africa.v2.HomeFragmentActivity;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class ImageZoomFragment extends Fragment {

	Bundle arguments;
	ImageView clearFragment;
	View zoomedImageView;
	ImageView displayPic;
	Bitmap displayImage;
	String imagePath=" ";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		zoomedImageView  = inflater.inflate(R.layout.fragment_image_zoom, container, false);
		displayPic =(ImageView) zoomedImageView.findViewById(R.id.iv_displayImage); 
		clearFragment = (ImageView) zoomedImageView.findViewById(R.id.iv_delete_image);
		
		arguments = getArguments();	
		if (arguments != null) {
			imagePath= arguments.getString("imagepath");
		}
		// A missing "imagepath" key gives null, and then no decoding is done.
		if(imagePath!=null&&!(imagePath.isEmpty())){
			decodeFile(imagePath);
		}
		
		clearFragment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				getFragmentManager().popBackStack();
			}
		});
		
		return zoomedImageView;
	}


	private void decodeFile(String f) {
        try {
            //decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixel
            // memory is allocated.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(new FileInputStream(f), null, o);

            //Find the correct scale value. It should be the power of 2.
            final int REQUIRED_SIZE=1000;
            int width_tmp=o.outWidth, height_tmp=o.outHeight;
            int scale=1;
            while(true){
                // Stops once either side, divided by the scale and halved, falls under 1000: a
                // 5000x4000 photo passes at scale 1 (2500x2000) and stops at scale 4 (625x500),
                // while a 1500x1200 photo stays at scale 1.
                if(width_tmp/scale/2<REQUIRED_SIZE || height_tmp/scale/2<REQUIRED_SIZE)
                    break;
                scale*=4;
            }

            //decode with inSampleSize
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 4 keeps every fourth pixel in each direction, so the 5000x4000
            // example loads as 1250x1000.
            options.inSampleSize = scale;
			displayImage = BitmapFactory.decodeStream(new FileInputStream(f), null, options);
			  Matrix matrix = new Matrix();
			  if(!HomeFragmentActivity.isTablet(getActivity())){
			  matrix.postRotate(90);
		      }
		      // Scaling to the bitmap's own width and height keeps its size; the rotated copy made
		      // from it next is what the view shows.
		      Bitmap scaledBitmap = Bitmap.createScaledBitmap(displayImage, displayImage.getWidth(), displayImage.getHeight(), true);
		      Bitmap rotatedBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
		      
		      displayPic.setImageBitmap(rotatedBitmap);
			
		} catch (FileNotFoundException e) {}
        
    }

	@Override
	public void onResume() {
		super.onResume();
		// Hides the activity's smart bar each time this screen comes back into view.
		HomeFragmentActivity.defaultInstance().smartBarLayout.setVisibility(View.GONE);

	}
}
