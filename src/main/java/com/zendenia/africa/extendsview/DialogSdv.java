package com.zendenia.africa.extendsview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * Dialog without title bar or frame, for the login and share popups: the content view set by the
 * caller is all that shows.
 */
public class DialogSdv extends Dialog {

	public DialogSdv(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
}
