/*
 * Drives the basic calculator through the launcher's menu and checks the shown result after
 * changes to area, region, windows, occupants, kitchen, shade and units. The helpers type, tap and
 * region bring the focus, pressed state and looper turn that a user's input would. Each test
 * starts from a fresh launch. The controller is kept so a test can rebuild the activity.
 */
package com.sysato.airconcalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The basic calculator, reached from the launcher's menu. */
@RunWith(RobolectricTestRunner.class)
public class AirConCalcBasicTest {
	private ActivityController<AirConCalcBasic> controller;
	private AirConCalcBasic calc;

	@Before
	public void openFromMenu() throws Exception {
		Activity menu = StartTest.launch();
		menu.findViewById(R.id.basicButtonWrapper).performClick();
		controller = StartTest.follow(menu, AirConCalcBasic.class);
		calc = controller.get();
	}

	/** Types into a field as a user does: the field has focus. */
	private void type(int id, String text) {
		TextView field = calc.findViewById(id);
		// Fails if the field cannot take focus. The focused field decides which way sides and area
		// fill each other, as the unit-switch case shows.
		assertTrue(field.requestFocus());
		field.setText(text);
	}

	/** Taps a control: it stays pressed while its click runs. */
	private void tap(int id) {
		View view = calc.findViewById(id);
		view.setPressed(true);
		view.performClick();
		view.setPressed(false);
	}

	private String text(int id) {
		return ((TextView) calc.findViewById(id)).getText().toString();
	}

	private void region(int position) {
		((Spinner) calc.findViewById(R.id.regionSpinner)).setSelection(position);
		// Spinner selection reaches its listener through a posted message, so the main looper must
		// run before the result is read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void coolingLoadOfOneRoom() {
		assertEquals("0000", text(R.id.btuNumber));
		type(R.id.areaNumber, "100");
		assertEquals("4630", text(R.id.btuNumber));
	}

	@Test
	public void areaBandsAndRegions() {
		// The region is kept while the area changes. Setting region 2 before typing 300 and 1000,
		// then switching back to 0, recalculates the existing 1000 without retyping.
		type(R.id.areaNumber, "100");
		region(0);
		assertEquals("4389", text(R.id.btuNumber));
		region(4);
		assertEquals("4894", text(R.id.btuNumber));
		region(2);
		type(R.id.areaNumber, "300");
		assertEquals("8305", text(R.id.btuNumber));
		type(R.id.areaNumber, "1000");
		assertEquals("21619", text(R.id.btuNumber));
		region(0);
		assertEquals("20401", text(R.id.btuNumber));
	}

	@Test
	public void windowsOccupantsKitchenAndSunlight() {
		// South and north are cleared before the window total, so the total never drops below
		// their sum.
		type(R.id.areaNumber, "100");
		type(R.id.windowQtyTextEntry, "3");
		type(R.id.northQtyTextEntry, "1");
		type(R.id.southQtyTextEntry, "1");
		assertEquals("6283", text(R.id.btuNumber));
		type(R.id.southQtyTextEntry, "0");
		type(R.id.northQtyTextEntry, "0");
		type(R.id.windowQtyTextEntry, "0");
		type(R.id.occupantQtyTextEntry, "3");
		// The wrapper tap ticks the kitchen box. The later tap on the box itself unticks it.
		tap(R.id.kitchenBackgroundWrapper);
		assertEquals("9830", text(R.id.btuNumber));
		type(R.id.occupantQtyTextEntry, "1");
		tap(R.id.kitchenCheckBox);
		SeekBar shade = calc.findViewById(R.id.shadeLeveLBar);
		shade.setProgress(7);
		assertEquals("4491", text(R.id.btuNumber));
		shade.setProgress(14);
		assertEquals("4815", text(R.id.btuNumber));
	}

	@Test
	public void emptyOrUnparsableField() {
		type(R.id.areaNumber, "100");
		// An empty field shows 0000 even with an area set. A lone minus sign cannot be parsed and
		// shows -ERR-.
		type(R.id.occupantQtyTextEntry, "");
		assertEquals("0000", text(R.id.btuNumber));
		type(R.id.occupantQtyTextEntry, "-");
		assertEquals("-ERR-", text(R.id.btuNumber));
	}

	@Test
	public void dimensionsAndAreaFillEachOther() {
		type(R.id.dimensionOne, "10");
		type(R.id.dimensionTwo, "20");
		assertEquals("200", text(R.id.areaNumber));
		// An empty side blanks the area, from either field.
		type(R.id.dimensionTwo, "");
		assertEquals("", text(R.id.areaNumber));
		type(R.id.dimensionTwo, "20");
		type(R.id.dimensionOne, "");
		assertEquals("", text(R.id.areaNumber));
		type(R.id.areaNumber, "144");
		assertEquals("12", text(R.id.dimensionOne));
		assertEquals("12", text(R.id.dimensionTwo));
	}

	@Test
	public void lengthUnitsConvertInPlace() {
		// Sides and area are converted separately. 3.05 × 6.1 is about 18.6, yet the area shows
		// 18.58, the 200 square feet converted directly. Typing 9.29 square meters then gives
		// 4630, the same as 100 square feet.
		type(R.id.dimensionOne, "10");
		type(R.id.dimensionTwo, "20");
		tap(R.id.radioMeters);
		assertEquals("3.05", text(R.id.dimensionOne));
		assertEquals("6.1", text(R.id.dimensionTwo));
		assertEquals("18.58", text(R.id.areaNumber));
		assertEquals("m", text(R.id.areaUnitLabel));
		type(R.id.areaNumber, "9.29");
		assertEquals("4630", text(R.id.btuNumber));
		// A unit switch while the area has focus converts the rectangle, not a square.
		type(R.id.dimensionOne, "10");
		type(R.id.dimensionTwo, "20");
		calc.findViewById(R.id.areaNumber).requestFocus();
		// The area 310000.64 differs from 393.7 × 787.4, so it is converted on its own and not
		// recomputed from the rounded sides.
		tap(R.id.radioInches);
		assertEquals("393.7", text(R.id.dimensionOne));
		assertEquals("787.4", text(R.id.dimensionTwo));
		assertEquals("310000.64", text(R.id.areaNumber));
	}

	@Test
	public void stepButtons() {
		// The area step buttons also refill both sides as a square: an area of 12 gives sides of
		// 3.46, its square root to two places.
		tap(R.id.areaAddButton);
		assertEquals("1", text(R.id.areaNumber));
		tap(R.id.areaDoubleAddButton);
		assertEquals("12", text(R.id.areaNumber));
		assertEquals("3.46", text(R.id.dimensionOne));
		tap(R.id.areaDoubleSubtractButton);
		assertEquals("1", text(R.id.areaNumber));

		// North and south are each capped by the window total, and together they cannot exceed it.
		// A third north tap stays at 2, a south tap takes one from north, and a north tap takes it
		// back.
		tap(R.id.windowAddButton);
		tap(R.id.windowAddButton);
		assertEquals("of 2", text(R.id.northOfLabel));
		tap(R.id.northAddButton);
		tap(R.id.northAddButton);
		tap(R.id.northAddButton);
		assertEquals("2", text(R.id.northQtyTextEntry));
		tap(R.id.southAddButton);
		assertEquals("1", text(R.id.southQtyTextEntry));
		assertEquals("1", text(R.id.northQtyTextEntry));
		tap(R.id.northAddButton);
		assertEquals("0", text(R.id.southQtyTextEntry));
		// Lowering the total trims north to fit and updates the "of" labels. South and occupants
		// stop at 0.
		tap(R.id.windowSubtractButton);
		assertEquals("1", text(R.id.northQtyTextEntry));
		assertEquals("of 1", text(R.id.southOfLabel));
		tap(R.id.southSubtractButton);
		tap(R.id.southSubtractButton);
		assertEquals("0", text(R.id.southQtyTextEntry));

		tap(R.id.occupantSubtractButton);
		tap(R.id.occupantSubtractButton);
		assertEquals("0", text(R.id.occupantQtyTextEntry));
		tap(R.id.occupantAddButton);
		assertEquals("1", text(R.id.occupantQtyTextEntry));
	}

	@Test
	public void outputUnitIsKeptAcrossRebuilds() throws Exception {
		type(R.id.areaNumber, "100");
		tap(R.id.ton);
		assertEquals("0.39", text(R.id.btuNumber));
		tap(R.id.kw);
		assertEquals("1.357", text(R.id.btuNumber));
		assertTrue(calc.findViewById(R.id.kw).isSelected());
		assertFalse(calc.findViewById(R.id.btus).isSelected());
		calc = controller.recreate().get();
		assertTrue(calc.findViewById(R.id.kw).isSelected());
		type(R.id.areaNumber, "100");
		assertEquals("1.357", text(R.id.btuNumber));
	}

	@Test
	public void wrappersOpenRegionListAndToggleKitchen() {
		// The region wrapper opens the spinner's dropdown popup, and the kitchen wrapper passes
		// its tap to the box.
		tap(R.id.climateZoneSpinnerWrapper);
		assertTrue(shadowOf(calc.getApplication()).getLatestPopupWindow().isShowing());
		tap(R.id.kitchenBackgroundWrapper);
		assertTrue(((android.widget.CheckBox) calc.findViewById(R.id.kitchenCheckBox)).isChecked());
	}

	@Test
	public void helpDialogs() throws Exception {
		// The region help's WebView loads HTML against the asset folder, where us_map.png must be
		// found. Its negative button closes the dialog once the looper runs.
		tap(R.id.regioHelpImageView);
		AlertDialog map = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(map.isShowing());
		WebView web = map.findViewById(R.id.mapWebView);
		assertEquals("file:///android_asset", shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
		assertNotNull(calc.getAssets().open("us_map.png"));
		map.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(map.isShowing());

		tap(R.id.shadeHelpImageView);
		AlertDialog levels = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(levels.isShowing());
		ViewGroup explanation = (ViewGroup) shadowOf(levels).getView();
		assertTrue(((TextView) explanation.getChildAt(0)).getText().toString().contains("sun"));
	}
}
