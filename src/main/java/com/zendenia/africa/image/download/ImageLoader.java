package com.zendenia.africa.image.download;

import android.content.Context;

/**
 * Created by ActivityBase for each screen. It only keeps the context: the screens load their
 * images through WSDowloadImage and ImageDownloader.
 */
public class ImageLoader {

	private Context context;

	public ImageLoader(Context context) {
		this.context = context;
	}
}
