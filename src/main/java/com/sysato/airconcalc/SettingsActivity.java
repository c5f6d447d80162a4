/*
 * Shows a three-row settings list and acts on each tap by matching the row's heading text. The
 * contact row sends an email intent, and the about row starts AboutActivity. The default-screen
 * row opens a context menu, and the choice made there is written under default_screen in the
 * private settings.j preferences. The rows are heading and subheading maps bound to the row layout
 * through a SimpleAdapter.
 */
package com.sysato.airconcalc;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

public class SettingsActivity extends Activity implements AppConstants{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ArrayList<HashMap<String,String>> listData = new ArrayList<HashMap<String,String>>();

		HashMap<String,String> temp = new HashMap<String, String>();
		temp.put("heading", getString(R.string.change_default_screen));
		temp.put("subheading", getString(R.string.change_default_screen_detail));
		listData.add(temp);

		temp = new HashMap<String, String>();
		temp.put("heading", getString(R.string.contact_us));
		temp.put("subheading", getString(R.string.contact_us_detail));
		listData.add(temp);

		
		temp = new HashMap<String, String>();
		temp.put("heading", getString(R.string.about_ac_calculator));
		temp.put("subheading", getString(R.string.about_ac_calculator_detail));
		listData.add(temp);
		
		// The key array and the view id array pair up by position, so heading fills the heading
		// view and subheading fills the detail view.
		SimpleAdapter adapter = new SimpleAdapter(this, listData, R.layout.subheadedlistitem,
                new String[] {"heading", "subheading"},
                new int[] {R.id.subheadedListItemHeading, R.id.subheadedListItemDetail});
		
		this.setContentView(R.layout.bare_list);
		ListView listView = findViewById(R.id.aboutLayout);
		listView.setAdapter(adapter);
		// Registering the list makes a context menu raised from one of its rows reach
		// onCreateContextMenu below.
		registerForContextMenu(listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TextView clickedTextView = view.findViewById(R.id.subheadedListItemHeading);
				String thisText =  clickedTextView.getText().toString();
				// Rows are told apart by heading text, not by position, so the list can be
				// reordered freely. A row whose heading matches none of these strings does nothing
				// when tapped.
				if(thisText.equals(getString(R.string.contact_us))){
					// email
					Intent i = new Intent(Intent.ACTION_SEND);
					i.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.about_email_detail)});
					i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.Email_Subject));
					i.putExtra(Intent.EXTRA_TEXT   , getString(R.string.Email_Message));
					// The message/rfc822 type narrows the apps offered for the send intent to ones
					// that handle email.
					i.setType("message/rfc822");
					startActivity(i);

				}else if(thisText.equals(getString(R.string.change_default_screen))){
					openContextMenu(view);
				}else if(thisText.equals(getString(R.string.about_ac_calculator))){
					Intent intent = new Intent(SettingsActivity.this, AboutActivity.class);
					startActivity(intent);
				}

			}

		});


	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.default_screen_menu, menu);
		// Hiding by index depends on the item order in default_screen_menu, so reordering that
		// resource would hide a different entry.
		menu.getItem(2).setVisible(false); // Hide Advanced Menu
	}	

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean processed = true;
		SharedPreferences settings = getSharedPreferences("settings.j", MODE_PRIVATE);
		switch (item.getItemId()) {
		case R.id.menuMenu:
			// commit writes the preference synchronously before the toast is shown.
			settings.edit().putString("default_screen", "").commit();
			Toast.makeText(this, "Default screen set to Main Menu", Toast.LENGTH_SHORT).show();

			break;
		case R.id.basicMenu:
			settings.edit().putString("default_screen", "BASIC").commit();
			Toast.makeText(this, "Default screen set to Basic Calculator", Toast.LENGTH_SHORT).show();
			break;
		case R.id.advancedMenu:
			// This choice only shows a toast and leaves the stored default screen unchanged.
			Toast.makeText(this, "Advanced Calculator coming soon!", Toast.LENGTH_SHORT).show();
			break;

		// Items from any other menu fall through to the framework's handling, and its result is
		// what gets returned.
		default:
			processed =  super.onContextItemSelected(item);		
		}
		return processed;

	}

}
