/*
 * Starts the app through splash and interstitial, then prints the home screen's texts and saves a
 * PNG drawing of its window, so the home screen can be looked at rather than asserted on.
 */
package com.zendenia.africa;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.zendenia.africa.v2.HomeFragmentActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the launcher does, against the gateway stand-in, and runs it until the home
 * screen shows: prints the texts on it and saves a picture of it to target/home.png.
 * Run: mvn -B test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample extends AppTest {

	@Test
	public void start() throws Exception {
		HomeFragmentActivity home = StartTest.startApp();
		// Runs the main looper's pending tasks so posted UI work is done before the texts are read
		// and the window is drawn.
		shadowOf(Looper.getMainLooper()).idle();

		System.out.print(texts(home));
		View screen = home.getWindow().getDecorView();
		// The bitmap takes the decor view's size, and native graphics mode makes draw produce real
		// pixels.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// Creates target if it is absent so the file can be opened; the quality of 100 is ignored
		// for the lossless PNG format.
		new File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved target/home.png");
	}
}
