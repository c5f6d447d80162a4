/*
 * Shows the launcher menu and sends its two buttons to the calculator or the settings list. On
 * creation it also jumps straight to the calculator when a stored preference asks for it.
 */
package com.sysato.airconcalc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The launcher. Opens the basic calculator at once when SettingsActivity stored it as the
 * default screen.
 */
public class MainMenuActivity extends Activity implements AppConstants {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_menu);
		// A missing key reads as an empty string, so only an exact "BASIC" redirects. The menu
		// stays beneath the calculator.
		if (getSharedPreferences("settings.j", MODE_PRIVATE).getString("default_screen", "").equals("BASIC"))
			startActivity(new Intent(this, AirConCalcBasic.class));
	}

	public void openScreen(View view) {
		if (view.getId() == R.id.basicButtonWrapper)
			startActivity(new Intent(this, AirConCalcBasic.class));
		else if (view.getId() == R.id.settingsButtonWrapper)
			startActivity(new Intent(this, SettingsActivity.class));
	}
}
