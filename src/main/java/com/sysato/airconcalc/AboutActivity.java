/*
 * Builds six about rows, each a heading paired with a detail string, and shows them through a
 * SimpleAdapter in the shared bare list layout. Only the version detail is read at run time, from
 * the package manager; the rest come from string resources.
 */
package com.sysato.airconcalc;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the about entries in the same heading and detail rows as SettingsActivity.
 */
public class AboutActivity extends Activity implements AppConstants {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stays empty if the package lookup fails, so the version row then shows a blank detail
		// instead of stopping the screen.
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) { }

		// Row order is display order; the version sits at position 1.
		String[][] rows = {
				{getString(R.string.about_produced_by), getString(R.string.about_produced_by_detail)},
				{getString(R.string.about_version), version},
				{getString(R.string.about_published), getString(R.string.about_published_detail)},
				{getString(R.string.about_updated), getString(R.string.about_updated_detail)},
				{getString(R.string.about_website), getString(R.string.about_website_detail)},
				{getString(R.string.about_email), getString(R.string.about_email_detail)}};
		ArrayList<HashMap<String,String>> listData = new ArrayList<HashMap<String,String>>();
		for (String[] row : rows) {
			// These keys must match the from-array given to the adapter below, or the rows stay
			// blank.
			HashMap<String,String> temp = new HashMap<String, String>();
			temp.put("heading", row[0]);
			temp.put("subheading", row[1]);
			listData.add(temp);
		}

		this.setContentView(R.layout.bare_list);
		ListView listView = findViewById(R.id.aboutLayout);
		listView.setAdapter(new SimpleAdapter(this, listData, R.layout.subheadedlistitem,
				new String[] {"heading", "subheading"},
				new int[] {R.id.subheadedListItemHeading, R.id.subheadedListItemDetail}));
	}
}
