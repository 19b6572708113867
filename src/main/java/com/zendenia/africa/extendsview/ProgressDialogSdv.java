package com.zendenia.africa.extendsview;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The wait spinner shown while a web-service call runs. The back key does not close it: the
 * caller dismisses it when the call ends.
 */
public class ProgressDialogSdv extends ProgressDialog {

	public ProgressDialogSdv(Context context) {
		super(context);
		setIndeterminate(true);
		setCancelable(false);
	}
}
