package com.zendenia.africa;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zendenia.africa.gateway.GatewayServer;

import java.util.function.BooleanSupplier;

/** Starts the gateway stand-in once and points the app at it, before Config loads. */
public abstract class AppTest {

	public static final GatewayServer GATEWAY;

	static {
		try {
			GATEWAY = GatewayServer.start(0);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		System.setProperty("sdv.ws.url", GATEWAY.baseUrl());
	}

	/** Runs the main looper until the condition holds: the app's web calls run on background threads. */
	public static void waitFor(String what, BooleanSupplier condition) {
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
		assertTrue("timed out waiting for " + what, condition.getAsBoolean());
	}
}
