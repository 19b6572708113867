package com.zendenia.africa.scan;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/**
 * Tells the user a code was read: a short beep, unless the ringer is silent or on vibrate, and a
 * short vibration.
 */
public class BeepManager {

	private static final int BEEP_DURATION = 150;
	private static final long VIBRATE_DURATION = 200L;

	private Context context;
	private ToneGenerator toneGenerator;

	public BeepManager(Context context) {
		this.context = context;
		toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
	}

	public void playBeepSoundAndVibrate() {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
			toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, BEEP_DURATION);
		}
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(VIBRATE_DURATION);
	}
}
