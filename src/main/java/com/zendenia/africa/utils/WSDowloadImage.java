/*
 * Loads an image URL into an ImageView: a placeholder goes on at once, then an AsyncTask fetches
 * the bitmap off the main thread and sets it when done. One lazily created instance serves every
 * caller, and the instance itself keeps no state.
 */
package com.zendenia.africa.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.zendenia.africa.image.download.ImageDownloader;
import com.zendenia.africa.imageasync.ImageWorkerListener;

/**
 * Shared image loader of the news, pub, interstitial and save program screens.
 */
public class WSDowloadImage {

	private static WSDowloadImage singleton;

	public static WSDowloadImage getSingleton() {
		if (singleton == null) {
			singleton = new WSDowloadImage();
		}
		return singleton;
	}

	/**
	 * Shows the placeholder (defaultResId when not 0, else defaultBitmap when not null), then the
	 * downloaded image. The listener, when given, hears downloadStart before the download and
	 * downloadEnd with the Bitmap after it, or with null when the download failed; the view then
	 * keeps what it showed.
	 */
	public void download(String url, final ImageView imageView, int defaultResId, Bitmap defaultBitmap,
			final ImageWorkerListener listener) {
		// When neither placeholder is given, the view keeps whatever it showed before.
		if (defaultResId != 0) {
			imageView.setImageResource(defaultResId);
		} else if (defaultBitmap != null) {
			imageView.setImageBitmap(defaultBitmap);
		}
		new AsyncTask<String, Void, Bitmap>() {
			@Override
			protected void onPreExecute() {
				if (listener != null) {
					listener.downloadStart();
				}
			}

			@Override
			protected Bitmap doInBackground(String... params) {
				// Runs on a background thread and uses only the first URL passed to execute.
				return ImageDownloader.downloadBitmap(params[0]);
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
				}
				if (listener != null) {
					listener.downloadEnd(bitmap);
				}
			}
		}.execute(url);
	}
}
