package com.zendenia.africa.extendsview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that lets go of its image when it leaves the window, so a downloaded bitmap is not
 * held by a screen that is gone.
 */
public class ImageViewRecyclable extends ImageView {

	public ImageViewRecyclable(Context context) {
		super(context);
	}

	public ImageViewRecyclable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageViewRecyclable(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDetachedFromWindow() {
		setImageDrawable(null);
		super.onDetachedFromWindow();
	}
}
