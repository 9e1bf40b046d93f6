/*
 * Follows the app's start. The splash screen starts the version-check service, finishes after its
 * fade, and opens the settings screen on a first start or home once settings were saved. The
 * splash helper returns the intent it opened so each test can check where it leads.
 */
package com.telrono.footprint.modules.system.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.alrinor.library.checkversion.RKCheckVersionService;
import com.telrono.foorpriny.e.R;
import com.telrono.footprint.HomeActivity;
import com.telrono.footprint.preferences.SettingsPrefs;
import com.telrono.footprint.testing.DeviceHost;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

	@Before
	public void setUp() {
		DeviceHost.prepare();
	}

	/** Runs the splash past its fade and answers the screen it opened. */
	private Intent splash() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The service start is polled for because it may not be made at once.
		assertTrue(DeviceHost.await(() -> shadowOf(splash).peekNextStartedService() != null, 5000));
		assertEquals(RKCheckVersionService.class.getName(),
				shadowOf(splash).getNextStartedService().getComponent().getClassName());
		// Advances the main looper's clock 3 s so the splash's delayed step runs and the screen
		// finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(splash.isFinishing());
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void firstStartGoesThroughSettingsToHome() {
		Intent settings = splash();
		assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
		Button done = activity.findViewById(R.id.nav_right);
		assertEquals("完成", done.getText().toString());
		// On a first start, tapping 完成 records that settings were made and opens home.
		done.performClick();
		assertEquals(HomeActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(SettingsPrefs.getInstance().hasSetting());
	}

	@Test
	public void laterStartGoesStraightHome() {
		// Marks settings as already made, so the splash skips the settings screen.
		SettingsPrefs.getInstance().setHasSetting(true);
		assertEquals(HomeActivity.class.getName(), splash().getComponent().getClassName());
	}
}
