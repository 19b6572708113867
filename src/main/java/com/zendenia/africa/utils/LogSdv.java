/*
 * Wraps android.util.Log so that each level writes only while Config.SHOW_LOG is true at the
 * moment of the call; changing the flag at runtime takes effect immediately.
 */
package com.zendenia.africa.utils;

import android.util.Log;

public class LogSdv {
	
	public static void e(String TAG, String Message){
		if(Config.SHOW_LOG){
			Log.e(TAG,Message);
		}
	}
	
	public static void i(String TAG, String Message){
		if(Config.SHOW_LOG){
			Log.i(TAG,Message);
		}
	}
	
	public static void d(String TAG, String Message){
		if(Config.SHOW_LOG){
			Log.d(TAG,Message);
		}
	}
	
	public static void v(String TAG, String Message){
		if(Config.SHOW_LOG){
			Log.v(TAG,Message);
		}
	}
	public static void w(String TAG, String Message){
		if(Config.SHOW_LOG){
			Log.w(TAG,Message);
		}
	}

}
