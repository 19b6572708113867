/*
 * Proof-of-delivery screen that shows the shipment title and number from `Config` and collects a
 * contact name, reserve text and a finger-drawn signature. The signature is drawn by the inner
 * `MyView`, which is hosted in a `LinearLayout`. Finished strokes are kept in the static `paths`
 * list and painted onto an offscreen bitmap. The static `storedSignature` and the `Config` fields
 * `isSignEntered`, `contactName` and `reserveText` carry the screen's state to the next instance
 * of this fragment. The update button requires a name and a signature. It then stores the
 * signature as Base64 JPEG in `Config.documentData`, passes the byte size to the host's
 * `eventDetailFragment` and triggers the host's back button.
 */
package com.zendenia.africa.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendenia.africa.R;
import com.zendenia.africa.utils.Config;
import com.zendenia.africa.v2.HomeFragmentActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class ProofOfDeliveryFragment extends Fragment {
	
	public Bitmap mBitmap;
	public Canvas mCanvas;
	public Paint   mPaint;
    private MyView signature;
	View proofOfDeliveryView;
	Button updateStatus;
	TextView clearSign;
	EditText reserve;
	EditText contactName;
	LinearLayout contactSignature;
	TextView shipmentTitle,shipmentNo;
	ImageView shipmentPicto;
	public View view;
	public static final String DIRECTORY = "/sdcard";
	public static String  signatureImagePath = DIRECTORY + "/signature.png";
	public boolean isSign = false;
	/**
	 * Set when a stored signature is restored, so that `onDraw` redraws the saved paths once and
	 * then clears it.
	 */
	public boolean isEntered = false;
	/**
	 * Static, so completed strokes outlive this fragment instance and are replayed whenever
	 * `MyView` resizes or draws.
	 */
	static ArrayList<Path> paths ;
	/**
	 * The last signature bitmap, saved in `onPause` and on update, and reused when
	 * `Config.isSignEntered` is still true.
	 */
	static Bitmap storedSignature;
	public int Wid, Ht;
	public int h, w;
	String conName = "";
	String docText = "";
	/**
	 * Byte length of the JPEG produced by the latest `encodeImage64` call.
	 */
	long imageSize;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		proofOfDeliveryView = inflater.inflate(R.layout.fragment_proof_of_delivery, container, false);
			shipmentNo = (TextView) proofOfDeliveryView.findViewById(R.id.tv_shipment_no);
			shipmentTitle = (TextView) proofOfDeliveryView.findViewById(R.id.tv_shipment_title);
			contactName = (EditText) proofOfDeliveryView.findViewById(R.id.et_pod_contactname);
			reserve = (EditText) proofOfDeliveryView.findViewById(R.id.et_pod_reserve);
			contactSignature = (LinearLayout) proofOfDeliveryView.findViewById(R.id.ll_pod_sign);
			updateStatus = (Button) proofOfDeliveryView.findViewById(R.id.btn_pod_update);
			clearSign = (TextView) proofOfDeliveryView.findViewById(R.id.tv_clear);
			shipmentPicto = (ImageView) proofOfDeliveryView
					.findViewById(R.id.iv_shipment_picto);

			// The string switch requires `Config.shipmentType` to be non-null, because switching
			// on a null String throws. Any value other than "PO" or "TR" falls back to the
			// shipment title, and every branch appends the degree sign.
			switch (Config.shipmentType) {
			case "SHP":
				shipmentTitle.setText(getActivity().getResources().getString(
						R.string.shipno_title));
				shipmentTitle.append("\u00b0");
				break;
			case "PO":
				shipmentTitle.setText(getActivity().getResources().getString(
						R.string.pono_title));
				shipmentTitle.append("\u00b0");
				break;
			case "TR":
				shipmentTitle.setText(getActivity().getResources().getString(
						R.string.trno_title));
				shipmentTitle.append("\u00b0");
				break;
			default:
				shipmentTitle.setText(getActivity().getResources().getString(
						R.string.shipno_title));
				shipmentTitle.append("\u00b0");
				break;
			}

			// Zero is never a valid resource id, so it marks "no pictogram set".
			if (Config.shipmentPicto != 0) {
				try {
					shipmentPicto.setImageResource(Config.shipmentPicto);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (Config.shipmentID != null)
				shipmentNo.setText(Config.shipmentID);

		mPaint=new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(0xFF003F87);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(3);
		
		// The `MyView` constructor resets the shared `mPaint` color to black, replacing the color
		// set just above.
		signature = new MyView(this.getActivity(), contactSignature);
		contactSignature.setBackgroundColor(Color.WHITE);
		contactSignature.addView(signature);
		// With no recorded signature, the stroke list starts empty. Otherwise the saved bitmap,
		// reserve text and contact name are restored. `onSizeChanged` later swaps in a fresh
		// bitmap and replays `paths`, so the visible strokes come from the static list.
		if (!Config.isSignEntered) {
			paths = new ArrayList<Path>();
		} else {
			signature.mBitmap = storedSignature;
			mCanvas = new Canvas(storedSignature);
			signature.draw(mCanvas);
			isEntered = Config.isSignEntered;
			reserve.setText(Config.reserveText);
			contactName.setText(Config.contactName);
		}
		
		// Clearing discards all strokes and replaces the drawing view with a new `MyView`, so no
		// bitmap or in-progress path carries over.
		clearSign.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				paths = new ArrayList<Path>();
				contactSignature.removeAllViews();
				contactSignature.setBackgroundColor(Color.WHITE);
				signature = new MyView(getActivity(), contactSignature);
				contactSignature.addView(signature);
				Config.isSignEntered = false;
			}
		});
		updateStatus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				
				conName = contactName.getText().toString();
				docText = reserve.getText().toString();
				
				HomeFragmentActivity.defaultInstance().eventDetailFragment.isPOD = true;
				// The name is checked first. For example, an empty name with no signature shows
				// only the name alert.
				if (!conName.equals("") && Config.isSignEntered) {
					Config.contactName = conName;
					Config.reserveText = docText;
					// Encoding here also sets `imageSize`, which the next statement forwards.
					Config.documentData = encodeImage64();
					HomeFragmentActivity.defaultInstance().eventDetailFragment.imageSize = imageSize;

					// The bitmap is kept so that reopening the screen can restore it; the
					// simulated back click then leaves this screen.
					storedSignature = signature.mBitmap;
					HomeFragmentActivity.defaultInstance().backButton
							.performClick();

				} else {
					if (conName.equals(""))
						emptyAlert(
								getResources().getString(
										R.string.pod_empty_msg_name)).show();
					else if (!Config.isSignEntered)
						emptyAlert(
								getResources().getString(
										R.string.pod_empty_msg_sign)).show();
				}

			}
		});

		return proofOfDeliveryView;
	}
	@Override
	public void onDestroyView() {
		HomeFragmentActivity.defaultInstance().hideKeyBoard();
		// These fields can be cleared safely here, because `onPause` has already copied them into
		// `Config`, and it runs before `onDestroyView`.
		reserve.setText("");
		contactName.setText("");
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
		storedSignature = signature.mBitmap;
		Config.contactName = contactName.getText().toString();
		Config.reserveText = reserve.getText().toString();
	}

	@Override
	public void onResume() {
		super.onResume();
		HomeFragmentActivity.defaultInstance().homeButton.setVisibility(View.GONE);
		HomeFragmentActivity.defaultInstance().backButton.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Draws a signature by storing touch strokes as `Path` objects and committing finished ones to
	 * an offscreen bitmap through the fragment's shared `mCanvas` and `mPaint`.
	 */
	public class MyView extends View implements View.OnClickListener {

        /**
         * Moves of less than one pixel on both axes are ignored, so the path does not collect
         * jitter points.
         */
        private static final float TOUCH_TOLERANCE = 1;
        private Bitmap  mBitmap;
        public Path      mPath = new Path();
        public Paint     mBitmapPaint = new Paint(Paint.DITHER_FLAG);
        private float mX, mY;
        public int width, height;
        View view;

        public MyView(Context c, View view) {
            super(c);
            mPaint.setColor(Color.BLACK);
            
            this.view = view;
        }

        /**
         * Runs on first layout and on every resize. It builds a white bitmap of the new size and
         * replays every finished stroke, so earlier strokes survive size changes.
         */
        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        	Wid = w;
        	Ht = h;
        	
            mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            
            mCanvas = new Canvas(mBitmap);
            mCanvas.drawColor(Color.WHITE);
            for (Path p : paths)
                mCanvas.drawPath(p, mPaint);
            
            
            super.onSizeChanged(w, h, oldw, oldh);
        }

        /**
         * Paints the bitmap, then the saved paths, then the stroke in progress. In the one-time
         * restore case it skips `mPath` and clears `isEntered`. Errors are shown as a toast
         * instead of being thrown.
         */
        @Override
        protected void onDraw(Canvas canvas) {
        	try{
        	canvas.drawColor(Color.WHITE);
        	 canvas.drawBitmap( mBitmap, 0, 0, mBitmapPaint);
             
        	 if(Config.isSignEntered && isEntered){
             	for (Path p : paths) 
             		 canvas.drawPath(p, mPaint);
             	isEntered = false;
             }else {
             for (Path p : paths) 
     			canvas.drawPath(p, mPaint);
             
             canvas.drawPath( mPath, mPaint);}
           
        	}catch(Exception e){
        		Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        		e.printStackTrace();
        	}
        }    
    
        public void clearPaint(){        	
			mBitmapPaint.setXfermode(new PorterDuffXfermode(
		    PorterDuff.Mode.CLEAR));
			mCanvas.drawRect(0,0,0, 0, mBitmapPaint);
        }

        private void touch_start(float x, float y) {
            mPath.moveTo(x, y);
            mX = x;
            mY = y;
            System.out.println("---- "+mX);
            // A single touch-down counts as a signature, even without any movement.
            Config.isSignEntered = true;
        }
        private void touch_move(float x, float y) {
            float dx = Math.abs(x - mX);
            float dy = Math.abs(y - mY);
            if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
                // Smooths the stroke by curving toward the midpoint. For example, moving from
                // (10,10) to (20,14) adds a curve with control point (10,10) that ends at (15,12).
                mPath.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);
                mX = x;
                mY = y;
            }
        }    
        private void touch_up() {
            // Extends to the last recorded point, because `quadTo` stops at the midpoint.
            mPath.lineTo(mX, mY);
            // commit the path to our offscreen
            mCanvas.drawPath(mPath, mPaint);
           
            // kill this so we don't double draw
            paths.add( mPath);
            // A new `Path` is created so the committed one, now in `paths`, is never extended by
            // later touches.
            mPath = new Path();
        }

		@Override
		public void onClick(View v) {			
			
		}

		@Override
	    public boolean onTouchEvent(MotionEvent event)
		{
			float x = event.getX();
	         float y = event.getY();
	            
	         // Other actions, such as cancel, are ignored. Returning true for the down event makes
	         // the view keep receiving the rest of the gesture.
	         switch (event.getAction()) {
	             case MotionEvent.ACTION_DOWN:
	                 touch_start(x, y);
	                 invalidate();
	                 break;
	             case MotionEvent.ACTION_MOVE:
	                 touch_move(x, y);
	                 invalidate();
	                 break;
	             case MotionEvent.ACTION_UP:
	                 touch_up();
	                 invalidate();
	                 break;
	         }
	         return true;
		}
		
    }       
    /**
     * Saved paths are redrawn with the current `mPaint`, so a new color also affects strokes
     * replayed later.
     */
    public void colorChanged(int color) {
        mPaint.setColor(color);        
    }	
	public void onClick(View v) {
		
		
	}
	/**
	 * Writes JPEG at quality 100 on tablets and 50 on phones. Only `NullPointerException` is
	 * caught, so I/O errors reach the caller.
	 */
	public void saveAsJpg() throws IOException {
		File f = new File(DIRECTORY);
		if (!f.exists())
			f.mkdir();
		try {
			FileOutputStream fos = new FileOutputStream( signatureImagePath );
			if ( fos != null )
			{
				if (HomeFragmentActivity.isTablet(getActivity()))
					signature.mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				else
					signature.mBitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
				Toast.makeText(getActivity(),
					    "Saved to External Memory", Toast.LENGTH_SHORT)
					    .show();
				fos.close();
			}
		} catch ( NullPointerException e )
		{
			Log.e("testSaveView", "Exception: "+ e.toString() );
		}
	}	
	/**
	 * Compresses at JPEG quality 70, records the byte count, and Base64-encodes with `NO_WRAP` to
	 * get a single-line string. It returns "" only if the charset conversion fails.
	 */
	public String encodeImage64() {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		signature.mBitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
		byte[] imageBytes = baos.toByteArray();
		imageSize = imageBytes.length;
		String encodedImage = "";
		try {
			encodedImage = new String(Base64.encode(imageBytes, Base64.NO_WRAP),
					"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return encodedImage;
	}
   /**
    * Returns the builder instead of a dialog, so callers must call `show()`; the OK button only
    * dismisses.
    */
   public AlertDialog.Builder emptyAlert(String msg) {

	AlertDialog.Builder loginAlert = new AlertDialog.Builder(getActivity());

	// Setting Dialog Title
	loginAlert.setTitle(getResources().getString(R.string.alert_dialog_titles));

	// Setting Dialog Message
	loginAlert.setMessage(msg);

	// Setting Neutral Button
	loginAlert.setNeutralButton(getResources().getString(R.string.value_ok),new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	});

	return loginAlert;
 }
	
}
