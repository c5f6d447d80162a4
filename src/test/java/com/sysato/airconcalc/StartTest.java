/*
 * Gives the other tests launch and follow, so screens are entered as on a device. launch starts
 * the activity the manifest marks as launcher. follow takes the intent that an activity last
 * started, checks its class and builds it. Each follow consumes one started intent, so a click
 * must come before every follow.
 */
package com.sysato.airconcalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the launcher activity that the manifest names, as the device does. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/** Builds the manifest's launcher activity. */
	@SuppressWarnings("unchecked")
	static Activity launch() throws ClassNotFoundException {
		Context context = RuntimeEnvironment.getApplication();
		// Resolved from the manifest, so the tests start whichever activity is declared as
		// launcher.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(launcher, intent).setup().get();
	}

	/** Follows the intent that the activity started last. */
	static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(expected, next).setup();
	}

	@Test
	public void menuOpensCalculatorAndSettings() throws Exception {
		Activity menu = launch();
		// With no stored default, the menu starts nothing on creation.
		assertNull(shadowOf(menu).getNextStartedActivity());
		menu.findViewById(R.id.basicButtonWrapper).performClick();
		follow(menu, AirConCalcBasic.class);
		menu.findViewById(R.id.settingsButtonWrapper).performClick();
		follow(menu, SettingsActivity.class);
	}

	@Test
	public void storedBasicDefaultOpensCalculatorAtOnce() throws Exception {
		// Stored before the launch, since the menu reads it only in onCreate.
		RuntimeEnvironment.getApplication().getSharedPreferences("settings.j", Context.MODE_PRIVATE)
				.edit().putString("default_screen", "BASIC").commit();
		follow(launch(), AirConCalcBasic.class);
	}
}
