package com.zendenia.africa.gcmpush;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.zendenia.africa.ApplicationSdv;
import com.zendenia.africa.preference.PreferenceParameter;
import com.zendenia.africa.utils.Config;

/**
 * Registration with the push service. registerApplication sends the REGISTER request; the
 * service answers with a REGISTRATION intent, which SDVIntentService handles: it keeps the id
 * here and sends it to push:setToken when a user is connected. So a request is sent at every
 * launch and after every login, even when an id is already kept.
 */
public class GCMUtils {

	private static final String PREF_REGISTRATION_ID = "registration_id";

	public static void registerApplication(Context context) {
		// SDVIntentService reads the user from the application when the answer arrives.
		SDVIntentService.setApplicationSdv((ApplicationSdv) context.getApplicationContext());

		Intent registrationIntent = new Intent("com.google.android.c2dm.intent.REGISTER");
		registrationIntent.setPackage("com.google.android.gsf");
		registrationIntent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
		registrationIntent.putExtra("sender", Config.GCM_SENDER_ID);
		context.startService(registrationIntent);
	}

	/**
	 * The id kept by setRegistrationId, or "" when none is kept.
	 */
	public static String getRegistrationId(Context context) {
		return new PreferenceParameter(context).getValue(PREF_REGISTRATION_ID);
	}

	public static void setRegistrationId(Context context, String registrationId) {
		new PreferenceParameter(context).setValue(PREF_REGISTRATION_ID, registrationId);
	}
}
