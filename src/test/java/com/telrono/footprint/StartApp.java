package com.telrono.footprint;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrono.footprint.testing.DeviceHost;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The start command (mvn test -Dtest=StartApp): launches the manifest's launcher activity, follows
 * the activities it starts past the splash, then prints the screen showing and its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		StubServer.start();
		try {
			DeviceHost.prepare();
			Application app = RuntimeEnvironment.getApplication();
			Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			Activity activity = null;
			// Each started activity is launched in turn, as the system would, until none follows.
			while (intent != null) {
				activity = Robolectric.buildActivity(
						Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
						.setup().get();
				// Each activity is given up to 10 rounds of 500 ms, 5 s of clock in all. intent
				// stays null when none follows, which ends the outer loop.
				for (int i = 0; i < 10 && (intent = shadowOf(app).getNextStartedActivity()) == null; i++) {
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
					DeviceHost.idle();
				}
			}
			System.out.println("Screen: " + activity.getClass().getName());
			print(activity.getWindow().getDecorView());
		} finally {
			// Stops the server even when a launch throws.
			StubServer.stop();
		}
	}

	/**
	 * Prints the texts of visible views depth-first, skipping empty ones. A hidden group hides all
	 * its children.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text.length() > 0) {
				System.out.println("  " + text);
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
