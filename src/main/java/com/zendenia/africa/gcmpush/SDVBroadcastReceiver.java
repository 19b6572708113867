/*
 * Hands every push broadcast it receives to SDVIntentService, which does the work under a wake
 * lock.
 */
package com.zendenia.africa.gcmpush;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SDVBroadcastReceiver extends BroadcastReceiver {
  
	/*
	 * Overrides BroadcastReceiver's onReceive(Context, Intent) method.
	 */
	@Override
	public final void onReceive(Context context, Intent intent) {
		SDVIntentService.runIntentInService(context, intent);
		// Reports RESULT_OK, with no result data or extras, back to the sender of the ordered
		// broadcast.
		setResult(Activity.RESULT_OK, null, null);
	}
}
