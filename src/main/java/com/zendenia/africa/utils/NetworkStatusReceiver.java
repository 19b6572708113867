/*
 * Re-sends every broadcast it receives as the local "Network" broadcast, which carries the online
 * flag.
 */
package com.zendenia.africa.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Hands a change of connectivity on to the screens listening for the local broadcast "Network",
 * whose extra "IsNetAvailable" tells whether the device is online now.
 */
public class NetworkStatusReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent network = new Intent("Network");
		// The flag comes from Utils.isOnline at the moment of receipt, not from anything in the
		// incoming intent.
		network.putExtra("IsNetAvailable", Utils.isOnline(context));
		LocalBroadcastManager.getInstance(context).sendBroadcast(network);
	}
}
