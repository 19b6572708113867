/*
 * When the alarm broadcast arrives, asks the shared home activity to reload news and timeline data
 * (both calls pass false), but only while both the global refresh flag and the login flag are
 * true.
 */
package com.zendenia.africa.v2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zendenia.africa.utils.Config;

public class AlarmReceiver extends BroadcastReceiver {

	Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Config.isRefresh && HomeFragmentActivity.isLogin) {
			callWS();
		}
	}

	private void callWS() {
		HomeFragmentActivity.defaultInstance().getNewsData(false);
		HomeFragmentActivity.defaultInstance().getTimeLineHp(false);
	}

}
