/*
 * Base class of the Robolectric tests. A static initializer starts a GatewayServer on a free port
 * and publishes its base URL in the system property sdv.ws.url. Per-test hooks reset process-wide
 * singletons and tear down every activity the test opened. waitFor pumps the main looper until a
 * condition holds or 15 seconds pass. open records each controller so closeActivities can destroy
 * it.
 */
package com.zendenia.africa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendenia.africa.gateway.GatewayServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts the gateway stand-in once and points the app at it, before Config loads. */
public abstract class AppTest {

	public static final GatewayServer GATEWAY;

	static {
		try {
			// Port 0 lets the system pick a free port, which baseUrl() then reports. This runs
			// once per JVM, when the first subclass is loaded.
			GATEWAY = GatewayServer.start(0);
		} catch (java.io.IOException e) {
			// A failed start fails class initialization, and with it every test in the run.
			throw new IllegalStateException(e);
		}
		System.setProperty("sdv.ws.url", GATEWAY.baseUrl());
	}

	/** The texts shown under a view, one a line. */
	static String texts(View v) {
		// Hidden and gone views add nothing, and neither do their children.
		if (v.getVisibility() != View.VISIBLE)
			return "";
		String s = v instanceof TextView ? ((TextView) v).getText() + "\n" : "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			s += texts(((ViewGroup) v).getChildAt(i));
		return s;
	}

	static String texts(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	static final List<ActivityController<?>> opened = new ArrayList<>();

	static <T extends Activity> T open(Class<T> c, Intent intent) {
		// Refuses an intent aimed at a different activity than the class asked for.
		assertEquals(c.getName(), intent.getComponent().getClassName());
		// setup() takes the activity through create, start, post-create and resume, and makes it
		// visible.
		ActivityController<T> a = Robolectric.buildActivity(c, intent).setup();
		opened.add(a);
		return a.get();
	}

	/**
	 * Each test is a new process: the support library's broadcast manager is not the one that kept
	 * the receivers of earlier tests' activities (they would get this test's login broadcasts), and
	 * the push service has not been handed the application.
	 */
	@Before
	public void newProcess() throws Exception {
		// Clears the private static instance by reflection so that the next getInstance builds a
		// manager with no receivers.
		java.lang.reflect.Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		com.zendenia.africa.gcmpush.SDVIntentService.setApplicationSdv(null);
		opened.clear();
	}

	/** The activities a test opened end with it, as they would: their receivers are unregistered. */
	@After
	public void closeActivities() {
		try {
			for (ActivityController<?> a : opened)
				a.pause().stop().destroy();
		} finally {
			opened.clear();
		}
	}

	/** Runs the main looper until the condition holds: the app's web calls run on background threads. */
	public static void waitFor(String what, BooleanSupplier condition) {
		// 15,000 ms deadline. Each round idles the looper for 100 ms of virtual time, checks the
		// condition, then sleeps 20 ms of real time so background threads can progress.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				break;
			}
		}
		// One last check after the loop; on failure the message names what was awaited.
		assertTrue("timed out waiting for " + what, condition.getAsBoolean());
	}
}
