/*
 * Opens the settings list from the launcher menu and checks its three entries. The default-screen
 * choice is written to shared preferences and read back by a new launch. The contact entry sends
 * an email intent. The about entry opens AboutActivity.
 */
package com.sysato.airconcalc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings list, reached from the launcher's menu. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
	private SettingsActivity settings;
	private ListView list;

	@Before
	public void openFromMenu() throws Exception {
		Activity menu = StartTest.launch();
		menu.findViewById(R.id.settingsButtonWrapper).performClick();
		settings = StartTest.follow(menu, SettingsActivity.class).get();
		list = settings.findViewById(R.id.aboutLayout);
		// Positions 0, 1 and 2 are the default-screen, contact and about entries used below.
		assertEquals(3, list.getCount());
	}

	@Test
	public void defaultScreenChoiceIsStoredAndHonoured() throws Exception {
		shadowOf(list).performItemClick(0);
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(2, menu.getListView().getCount());
		shadowOf(menu.getListView()).performItemClick(1);
		// Lets the dialog's posted work finish before the toast and the preference are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Default screen set to Basic Calculator", ShadowToast.getTextOfLatestToast());
		assertEquals("BASIC", settings.getSharedPreferences("settings.j", Context.MODE_PRIVATE).getString("default_screen", null));
		// A fresh launch must now start the calculator at once, showing that the menu reads the
		// stored value.
		StartTest.follow(StartTest.launch(), AirConCalcBasic.class);

		shadowOf(list).performItemClick(0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog().getListView()).performItemClick(0);
		shadowOf(Looper.getMainLooper()).idle();
		// Option 0 stores an empty string instead of removing the key, so the null default would
		// fail here and the launcher again stays on its menu.
		assertEquals("", settings.getSharedPreferences("settings.j", Context.MODE_PRIVATE).getString("default_screen", null));
	}

	@Test
	public void contactUsSendsEmail() {
		shadowOf(list).performItemClick(1);
		Intent mail = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		// The recipient is the about screen's email detail, passed as a one-element array.
		assertArrayEquals(new String[] {settings.getString(R.string.about_email_detail)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals(settings.getString(R.string.Email_Subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(settings.getString(R.string.Email_Message), mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void aboutListsItsEntries() {
		shadowOf(list).performItemClick(2);
		AboutActivity about = StartTest.follow(settings, AboutActivity.class).get();
		ListView rows = about.findViewById(R.id.aboutLayout);
		assertEquals(6, rows.getCount());
		// Row 1 is the version row, filled from the package's versionName.
		TextView version = (TextView) rows.getChildAt(1).findViewById(R.id.subheadedListItemDetail);
		assertEquals("1.0", version.getText().toString());
	}
}
