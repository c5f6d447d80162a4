/*
 * Estimates an air-conditioning load from room size, window counts by facing, occupants, a kitchen
 * flag, a shade slider and a climate region, and shows it in BTU, tons or kW. Text watchers keep
 * linked inputs consistent: the two dimensions with the area, and the total window count with its
 * north/south split. Nearly every watcher, click handler and listener ends in calculateBTU, which
 * re-reads every input from the views and rewrites the result label. The chosen output unit, the
 * region number and one shared DecimalFormat are the state kept between calls. Watchers tell user
 * typing apart from programmatic updates by checking focus and which buttons are pressed, so
 * linked fields do not keep rewriting each other.
 */
package com.sysato.airconcalc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

/**
 * The public methods that take a View receive the view that was acted on and branch on its id;
 * each ends by refreshing the result through calculateBTU.
 */
public class AirConCalcBasic extends Activity implements AppConstants {
	private SharedPreferences prefs;
	/**
	 * Holds BTU, TON or KW. It is read from preferences in onCreate, saved in onPause, and chooses
	 * the divisor and display pattern in calculateBTU.
	 */
	private int unitType;
    /**
     * Parses with the default locale, so typed numbers follow the device's decimal separator.
     */
    private NumberFormat nf;
    private DecimalFormatSymbols dfs;
    /**
     * Shared by every method. Its pattern is set again before each format call, because callers
     * need different patterns such as "#", "#.##" and "0000".
     */
    private DecimalFormat df;
    /**
     * One-based region number, equal to the spinner position plus one. Only the values 1 to 5
     * change the estimate.
     */
    private int currentRegion;
	/**
	 * These values are what gets stored under the "UNIT_TYPE" preference key.
	 */
	public final static int BTU = 0;
	public final static int TON = 1;
	public final static int KW = 2;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This preferences file and the "UNIT_TYPE" key must match the ones written in onPause.
		prefs = getSharedPreferences("settings.j", MODE_PRIVATE);
		unitType = prefs.getInt("UNIT_TYPE", BTU);
		// The layout has to be inflated before any findViewById call below can find the views.
		setContentView(R.layout.air_con_calc_basic);
	        nf = NumberFormat.getInstance(Locale.getDefault());
    	        dfs = new DecimalFormatSymbols(Locale.getDefault());
    	        df = new DecimalFormat();
	        EditText dimOne = findViewById(R.id.dimensionOne);
	        EditText dimTwo = findViewById(R.id.dimensionTwo);
	        EditText area = findViewById(R.id.areaNumber);
	        EditText windows = findViewById(R.id.windowQtyTextEntry);
		EditText windowsNorth = findViewById(R.id.northQtyTextEntry);
	        EditText windowsSouth = findViewById(R.id.southQtyTextEntry);
	        EditText occupants = findViewById(R.id.occupantQtyTextEntry);
	        TextView northOf = findViewById(R.id.northOfLabel);
		TextView southOf = findViewById(R.id.southOfLabel);
	        TextView units = findViewById(R.id.areaUnitLabel);
	        RadioGroup unitButtons = findViewById(R.id.radioGroupUnits);
	        // This expects the layout to start with a unit radio checked. Its label ("in", "ft" or
	        // "m") becomes the area unit label, which unitSelector later compares against.
	        RadioButton unitRadio = findViewById(unitButtons.getCheckedRadioButtonId());
	        Spinner climateZone = findViewById(R.id.regionSpinner);
	        SeekBar shade = findViewById(R.id.shadeLeveLBar);
	        // The slider runs from 0 to 20 with 10 as neutral. calculateBTU moves the load by 1%
	        // per step away from 10.
	        shade.setMax(20);
	        shade.setProgress(10);
	        // The listener is attached after setProgress, so the initial value of 10 does not
	        // trigger a calculation before the other fields are wired.
	        shade.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            	@Override
            	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            		calculateBTU();
            	}
            	@Override
            	public void onStartTrackingTouch(SeekBar seekBar) { }
            	@Override
            	public void onStopTrackingTouch(SeekBar seekBar) { }  
	        });
	        units.setText(unitRadio.getText().toString());
	        // Watchers are attached before the first calculation so that later edits, typed or
	        // programmatic, keep the result current.
	        initializeDimOne(dimOne, dimTwo, area);
	        initializeDimTwo(dimOne, dimTwo, area);
	        initializeArea(dimOne, dimTwo, area);
	        initializeWindows(windows, northOf, southOf);
	       	initializeWindowsNorth(windows, windowsNorth, windowsSouth);
	       	initializeWindowsSouth(windows, windowsNorth, windowsSouth);
	       	initializeOccupants(occupants);
	       	initializeClimateSpinner(climateZone);
	       	initializeUnitButtons();
	       	// calculateBTU shows "0000" until area, windows, north, south and occupants all
	       	// contain text.
	       	calculateBTU();
	}

	/**
	 * Recomputes the area as the product of both dimensions when the user edits the first
	 * dimension.
	 */
	private void initializeDimOne(final EditText dimOne, final EditText dimTwo, final EditText area) {
		dimOne.addTextChangedListener(new TextWatcher() {
            	@Override
            	public void afterTextChanged(Editable s) {
            		// Only user typing counts here. When the area watcher writes this field, the
            		// area field holds focus, so this watcher does not push a value back into the
            		// area.
            		if (dimOne.isFocused()) {
            			// Area +/- buttons and unit radios rewrite the dimension text themselves.
            			// Recomputing the area from those rounded values would overwrite the area
            			// they just set.
            			if (!findViewById(R.id.areaAddButton).isPressed() &&
            				!findViewById(R.id.areaDoubleAddButton).isPressed() &&
            				!findViewById(R.id.areaSubtractButton).isPressed() &&
            				!findViewById(R.id.areaDoubleSubtractButton).isPressed() &&
            				!findViewById(R.id.radioInches).isPressed() &&
            				!findViewById(R.id.radioFeet).isPressed() &&
            				!findViewById(R.id.radioMeters).isPressed())
            			{
            				try {
            					// Text that cannot be parsed leaves 0 here, so the area is
            					// cleared. NumberFormat.parse reads a leading number and ignores
            					// trailing characters, so "3x" counts as 3.
            					double dimOneNumeric = 0;
            					try {
            						dimOneNumeric = nf.parse(s.toString()).doubleValue();
            					} catch (ParseException e) {
            						// Ignore exception.
            					}
					        double dimTwoNumeric = 0;
					        String dimTwoString = dimTwo.getText().toString();
					        // An empty second dimension is treated as 0, which also clears the
					        // area.
					        if (dimTwoString.length()>0) {
					        	try {
					        		dimTwoNumeric = nf.parse(dimTwoString).doubleValue();
					        	} catch (ParseException e) { }
					        }
					        // Area is filled only when both sides are positive; 3.5 × 4 shows
					        // as 14.
					        if (dimOneNumeric>0 && dimTwoNumeric>0)
					        {
					        	// The pattern allows at most two decimals with the locale
					        	// separator. For example, 3.333 × 3 = 9.999 rounds to "10".
					        	df.applyLocalizedPattern("#"+dfs.getDecimalSeparator()+"##");
					        	area.setText(df.format(dimOneNumeric*dimTwoNumeric));
					        }
					        else
					        	area.setText("");
	        			} catch (NumberFormatException e) { }
	           		}
            		}
	           		// This runs even when the guards skip the area update, so every change to this
	           		// field refreshes the estimate.
	           		calculateBTU();
	        	}
            	@Override
            	public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            	@Override
            	public void onTextChanged(CharSequence s, int start, int before, int count) { }
	        });
	}
	
	/**
	 * Mirror of initializeDimOne with the roles of the two dimensions swapped. The same focus and
	 * pressed-button guards prevent feedback with the area watcher.
	 */
	private void initializeDimTwo(final EditText dimOne, final EditText dimTwo, final EditText area) {
		dimTwo.addTextChangedListener(new TextWatcher() {
            	@Override
            	public void afterTextChanged(Editable s) {
            		// Only user typing counts; writes from the area watcher or unitSelector happen
            		// while this field is not focused or a guarded button is pressed.
            		if (dimTwo.isFocused()) {
            			if (!findViewById(R.id.areaAddButton).isPressed() &&
            				!findViewById(R.id.areaDoubleAddButton).isPressed() &&
            				!findViewById(R.id.areaSubtractButton).isPressed() &&
            				!findViewById(R.id.areaDoubleSubtractButton).isPressed() &&
            				!findViewById(R.id.radioInches).isPressed() &&
            				!findViewById(R.id.radioFeet).isPressed() &&
            				!findViewById(R.id.radioMeters).isPressed())
            			{
            				try {
            					double dimTwoNumeric = 0;
            					try {
            						dimTwoNumeric = nf.parse(s.toString()).doubleValue();
            					} catch (ParseException e) {
            						// Ignore exception.
            					}
					        double dimOneNumeric = 0;
					        String dimOneString = dimOne.getText().toString();
					        if (dimOneString.length()>0) {
					        	try {
					        		dimOneNumeric = nf.parse(dimOneString).doubleValue();
					        	} catch (ParseException e) { }
					        }
					        // Both sides must be positive. A zero, empty or unparseable dimension
					        // clears the area instead of showing 0.
					        if (dimOneNumeric>0 && dimTwoNumeric>0)
					        {
					        	df.applyLocalizedPattern("#"+dfs.getDecimalSeparator()+"##");
					        	area.setText(df.format(dimOneNumeric*dimTwoNumeric));
					        }
					        else
					        	area.setText("");
	        			} catch (NumberFormatException e) { }
	           		}
            		}
	           		calculateBTU();
	        	}
            	@Override
            	public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            	@Override
            	public void onTextChanged(CharSequence s, int start, int before, int count) { }
	        });
	}
	
	/**
	 * When the area is typed or changed by an area +/- button, both dimensions are set to its
	 * square root, treating the room as a square. An area of 20 gives 4.47 for each side.
	 */
	private void initializeArea(final EditText dimOne, final EditText dimTwo, final EditText area) {
		area.addTextChangedListener(new TextWatcher() {
            	@Override
            	public void afterTextChanged(Editable s) {
            		// Unit radios are excluded because unitSelector converts the dimensions
            		// itself; taking the square root here would turn a rectangle into a square.
            		if ((area.isFocused() ||
				findViewById(R.id.areaAddButton).isPressed() ||
            			findViewById(R.id.areaDoubleAddButton).isPressed() ||
            			findViewById(R.id.areaSubtractButton).isPressed() ||
            			findViewById(R.id.areaDoubleSubtractButton).isPressed()) &&
            			(!findViewById(R.id.radioInches).isPressed() &&
            			!findViewById(R.id.radioFeet).isPressed() &&
            			!findViewById(R.id.radioMeters).isPressed()))
                	{
                		try {
                			// The default is 1, not 0. Text that cannot be parsed, including empty
                			// text, therefore sets both dimensions to "1" rather than clearing
                			// them.
                			double areaNumeric = 1;
                    			try {
            						areaNumeric = nf.parse(s.toString()).doubleValue();
            					} catch (ParseException e) {
            						// Ignore exception.
            					}
                		        // An area of zero or less clears both dimensions.
                		        if (areaNumeric>0)
                		        {
    						double dimNumeric = Math.sqrt(areaNumeric);
    						df.applyLocalizedPattern("#"+dfs.getDecimalSeparator()+"##");
    						// Writing dimOne fires its watcher, but dimOne is not focused (or an
    						// area button is pressed), so that watcher only recalculates.
    						dimOne.setText(df.format(dimNumeric));
    						df.applyLocalizedPattern("#"+dfs.getDecimalSeparator()+"##");
    						dimTwo.setText(df.format(dimNumeric));
                		        }
                		        else
                		        {
                		        	dimOne.setText("");
                		        	dimTwo.setText("");
                		        }
                		} catch (NumberFormatException e) { }
                	}
                	calculateBTU();
            	}
            	@Override
            	public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            	@Override
            	public void onTextChanged(CharSequence s, int start, int before, int count) { }
        });
	}
	
	/**
	 * Updates the "of N" labels beside the north and south entries when the total window count
	 * changes.
	 */
	private void initializeWindows(final EditText windows, final TextView northOf, final TextView southOf) {
		windows.addTextChangedListener(new TextWatcher() {
	            	@Override
	            	public void afterTextChanged(Editable s) {
	            		if (windows.isFocused() ||
					findViewById(R.id.windowAddButton).isPressed() ||
	            				findViewById(R.id.windowSubtractButton).isPressed())
	                	{
	                		try {
	                			int windowInt = 0;
	                    			try {
	            						windowInt = nf.parse(s.toString()).intValue();
	            					} catch (ParseException e) {
	            						// Ignore exception.
	            					}
	                		        // A negative count changes neither label, because only the
	                		        // positive and zero cases are handled.
	                		        if (windowInt>0)
	                		        {
	                		        	// The integer pattern shows 3 as "3".
	                		        	df.applyLocalizedPattern("#");
	                		        	northOf.setText("of "+df.format(windowInt));
	                		        	southOf.setText("of "+df.format(windowInt));
	                		        }
	                		        else if (windowInt==0)
	                		        {
	                		        	northOf.setText("");
	                		        	southOf.setText("");
	                		        }
	                		} catch (NumberFormatException e) { }
	                	}
	                	calculateBTU();
	            	}
	            	@Override
	            	public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
	            	@Override
	            	public void onTextChanged(CharSequence s, int start, int before, int count) { }
	        });
	}

	
	/**
	 * Keeps north plus south no larger than the total when north is typed or changed by its
	 * buttons. For example, with a total of 5 and south at 3, typing north 4 sets south to 1, and
	 * north 7 becomes 5 with south 0.
	 */
	private void initializeWindowsNorth(final EditText windows, final EditText windowsNorth, final EditText windowsSouth) {
            	windowsNorth.addTextChangedListener(new TextWatcher() {
            	@Override
        	    	public void afterTextChanged(Editable s) {
            			if (windowsNorth.isFocused() ||
					findViewById(R.id.northAddButton).isPressed() ||
	            			findViewById(R.id.northSubtractButton).isPressed())
                		{
                 			try {
                 				int northInt = 0;
				        	try {
				        		northInt = nf.parse(s.toString()).intValue();
            					} catch (ParseException e) {
            						// Ignore exception.
            					}
				        	int southInt = 0;
				        	try {
				        		// An empty or unparseable south or total field counts as 0.
				        		southInt = nf.parse(windowsSouth.getText().toString()).intValue();
	    					} catch (ParseException e) { }
				        	int windowInt=0;
				        	try {
				        		windowInt = nf.parse(windows.getText().toString()).intValue();
	    					} catch (ParseException e) { }
				       		df.applyLocalizedPattern("#");
        	    			// With a zero or unparseable total, any nonzero north count is reset
        	    			// to "0".
        	    			if (windowInt>0)
        	    			{
        	    				if (northInt>=0)
        	    				{
        	    					// The first test means north fits alone but the pair is over
        	    					// the total; south then takes the remainder. North 2 with
        	    					// south 3 and total 5 sums exactly to 5 and is left alone.
        	    					if ((northInt<=windowInt)&&(northInt>windowInt-southInt))
	        	    					windowsSouth.setText(df.format(windowInt-northInt));
	        	    				else if (northInt>windowInt)
	        	    				{
	        	    					// Writing to this field fires this watcher again while it
	        	    					// is still focused or its button is pressed. The second
	        	    					// pass sees north equal to the total, and the next line
	        	    					// then sets south to "0".
	        	    					windowsNorth.setText(df.format(windowInt));
	        	    					windowsSouth.setText("0");
	        	    				}
        	    				}
        	    				else if (northInt<0)
        	    					windowsNorth.setText("0");
        	    			}
        	    			else if (northInt!=0)
        	    				windowsNorth.setText("0");
        	    		} catch (NumberFormatException e) { }
        	    	}
        	   	calculateBTU();
    		}
        	@Override
        	public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
        	@Override
        	public void onTextChanged(CharSequence s, int start, int before, int count) { }
        	});
	}
	
	/**
	 * Mirror of initializeWindowsNorth with north and south swapped. Writes to the north field do
	 * not trigger the north adjustment, because that field is neither focused nor button-pressed
	 * at that moment.
	 */
	private void initializeWindowsSouth(final EditText windows, final EditText windowsNorth, final EditText windowsSouth) {
		windowsSouth.addTextChangedListener(new TextWatcher() {
	        	@Override
		    	public void afterTextChanged(Editable s) {
		    		if (windowsSouth.isFocused() ||
					findViewById(R.id.southAddButton).isPressed() ||
	            			findViewById(R.id.southSubtractButton).isPressed())
		        	{
		        		try {
		        			int southInt = 0;
		        			try {
		        				southInt = nf.parse(s.toString()).intValue();
		    				} catch (ParseException e) {
		    					// Ignore exception.
		    				}
		        			int northInt = 0;
				        	try {
				        		northInt = nf.parse(windowsNorth.getText().toString()).intValue();
	    					} catch (ParseException e) { }
				        	int windowInt=0;
				        	try {
				        		windowInt = nf.parse(windows.getText().toString()).intValue();
	    					} catch (ParseException e) { }
				       		df.applyLocalizedPattern("#");
		        			if (windowInt>0)
		        			{
		        				if (southInt>=0)
		        				{
		        					// South fits alone but the pair exceeds the total, so north
		        					// takes the remainder. With total 5 and north 4, typing south
		        					// 3 sets north to 2.
		        					if ((southInt<=windowInt)&&(southInt>windowInt-northInt))
		        	    					windowsNorth.setText(df.format(windowInt-southInt));
		        	    				else if (southInt>windowInt)
	        	    					    {
		        	    					windowsSouth.setText(df.format(windowInt));
		        	    					windowsNorth.setText("0");
	        	    					    }		        				}
		        				else if (southInt<0)
		        					windowsSouth.setText("0");
		        			}
		        			else if (southInt!=0)
		        				windowsSouth.setText("0");
		        		} catch (NumberFormatException e) { }
		        	}
		           	calculateBTU();
		    	}
		    	@Override
		    	public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
		    	@Override
		    	public void onTextChanged(CharSequence s, int start, int before, int count) { }
		});
	}
	
	/**
	 * Clamps the occupant count at zero. The minus button can write -1 from 0, and this watcher,
	 * running while that button is pressed, resets it to "0".
	 */
	private void initializeOccupants(final EditText occupants) {
		occupants.addTextChangedListener(new TextWatcher() {
	            	@Override
	            	public void afterTextChanged(Editable s) {
	            		if (occupants.isFocused() ||
					findViewById(R.id.occupantAddButton).isPressed() ||
	            				findViewById(R.id.occupantSubtractButton).isPressed())
	                	{
	                		try {
	                			int occupantInt = 0;
	                    			try {
	            						occupantInt = nf.parse(s.toString()).intValue();
	            					} catch (ParseException e) {
	            						// Ignore exception.
	            					}
	                		        if (occupantInt<0)
	                		        	occupants.setText("0");
	                		} catch (NumberFormatException e) { }
	                	}
	                	calculateBTU();
	            	}
	            	@Override
	            	public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
	            	@Override
	            	public void onTextChanged(CharSequence s, int start, int before, int count) { }
	        });
	}
	
	/**
	 * Fills the region spinner from the climate_zones array and keeps currentRegion equal to the
	 * selected position plus one.
	 */
	private void initializeClimateSpinner(Spinner climateZone) {
	   	ArrayAdapter<CharSequence> climateSpinnerAdapter = ArrayAdapter.createFromResource(this, R.array.climate_zones, android.R.layout.simple_spinner_item);
	        climateSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	        climateZone.setAdapter(climateSpinnerAdapter);
	        // Position 2 is the third entry, which matches region 3 on the next line.
	        climateZone.setSelection(2);
		currentRegion = 3;
	       	climateZone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	            	@Override
	            	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            			currentRegion = pos+1;
            			calculateBTU();
	            	}
	            	@Override
	            	public void onNothingSelected(AdapterView<?> parent) { }
	        });
	}
	
	/**
	 * Makes the three unit buttons act as a single choice. Each click selects one, unselects the
	 * other two, records the unit and recalculates.
	 */
	private void initializeUnitButtons() {
		final SelectorButton btuButton = findViewById(R.id.btus);
  		final SelectorButton tonButton = findViewById(R.id.ton);
	    	final SelectorButton kwButton = findViewById(R.id.kw);
	    	btuButton.setOnClickListener(new View.OnClickListener() {
	    		@Override
	    		public void onClick(View v) {
	        		btuButton.select();
	        		tonButton.unselect();
	        		kwButton.unselect();
	        		unitType=BTU;
	        		calculateBTU();
	    		}
	    	});
	    	tonButton.setOnClickListener(new View.OnClickListener() {
	    		@Override
	    		public void onClick(View v) {
	        		btuButton.unselect();
	        		tonButton.select();
	        		kwButton.unselect();
	        		unitType=TON;
	        		calculateBTU();
	    		}
	    	});
	    	kwButton.setOnClickListener(new View.OnClickListener() {
	    		@Override
	    		public void onClick(View v) {
	        		btuButton.unselect();
	        		tonButton.unselect();
	        		kwButton.select();
	        		unitType=KW;
	        		calculateBTU();
	    		}
	    	});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// commit writes synchronously, so the unit is stored before the activity may be stopped.
		// onCreate reads it back under the same key.
		prefs.edit().putInt("UNIT_TYPE", unitType).commit();
	}
	
	/**
	 * onCreate only reads the stored unit, so the button highlight is restored here from unitType.
	 * A value other than the three constants leaves the buttons as they are.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		final SelectorButton btuButton = findViewById(R.id.btus);
  		final SelectorButton tonButton = findViewById(R.id.ton);
	   	final SelectorButton kwButton = findViewById(R.id.kw);
        	if (unitType==BTU)
        	{
        		btuButton.select();
        		tonButton.unselect();
        		kwButton.unselect();
        	}
        	else if (unitType==TON)
        	{
        		btuButton.unselect();
        		tonButton.select();
        		kwButton.unselect();
        	}
        	else if (unitType==KW)
        	{
        		btuButton.unselect();
        		tonButton.unselect();
        		kwButton.select();
        	}
        	calculateBTU();
	}
	
	/**
	 * A click on the wrapper toggles the checkbox. For any other view, nothing is toggled here and
	 * only the estimate is refreshed.
	 */
	public void checkKitchen(View view) {
		if (view.getId() == R.id.kitchenBackgroundWrapper)
		{
    			CheckBox kitchen = findViewById(R.id.kitchenCheckBox);
    			kitchen.toggle();
		}
		calculateBTU();
    	}
	
	/**
	 * Each case changes one field. That field's watcher sees its button pressed and applies clamps
	 * and linked updates, and the final calculateBTU refreshes the result.
	 */
	public void changeQty(View view) {
	        switch (view.getId()) {
	        	case R.id.windowSubtractButton: {
	        		EditText windowEditText = findViewById(R.id.windowQtyTextEntry);
	    			EditText windowsNorth = findViewById(R.id.northQtyTextEntry);
	            		EditText windowsSouth = findViewById(R.id.southQtyTextEntry);
	            		String windowQtyString = windowEditText.getText().toString();
	            		if (windowQtyString.length()>=0)
	            		{
	        			// Empty or unparseable text counts as 0.
	        			int windowQty = 0;
	    	            	try {
	    	            		windowQty = nf.parse(windowQtyString).intValue();
	                		} catch (ParseException e) {
	                			// Ignore exception.
	                		}
	            			// Lowers the total by one but never below 0.
	            			windowQty -= 1;
	            			if (windowQty<0)
	    	            			windowQty = 0;
		    	            df.applyLocalizedPattern("#");
		    	          	// The windows watcher sees the subtract button pressed and updates the
		    	          	// "of N" labels.
		    	          	windowEditText.setText(df.format(windowQty));
		    	          	
		    	          	int northInt = 0;
    				        	try {
    				        		northInt = nf.parse(windowsNorth.getText().toString()).intValue();
    			    			} catch (ParseException e) { }
    				        	int southInt = 0;
    				        	try {
    				        		southInt = nf.parse(windowsSouth.getText().toString()).intValue();
    			    			} catch (ParseException e) { }
    				       		df.applyLocalizedPattern("#");
		    	          	
		    	          	// When the new total is below north plus south, the larger side loses
		    	          	// one, and ties go to north. North 3 and south 2 with the total
		    	          	// dropping from 5 to 4 leave north at 2.
		    	          	if (windowQty<(northInt+southInt))
		    	          	{
		    	          		if (northInt>=southInt)
		    	          			windowsNorth.setText(df.format(northInt-1));
		    	          		else if (southInt>northInt)
		    	          			windowsSouth.setText(df.format(southInt-1));
		    	          	}
	            		}
	            		else 
	            			windowEditText.setText("0");
	        		break;
	        	}
	        	case R.id.windowAddButton: {
	        	        EditText windowEditText = findViewById(R.id.windowQtyTextEntry);
	            		String windowQtyString = windowEditText.getText().toString();
	            		df.applyLocalizedPattern("#");
	            		if (windowQtyString.length()>=0)
	            		{
	        			int windowQty = 0;
	    	            	try {
	    	            		windowQty = nf.parse(windowQtyString).intValue();
	                		} catch (ParseException e) {
	                			// Ignore exception.
	                		}
	    	            	// There is no upper limit when adding windows.
	    	            	windowQty += 1;
	    	            	windowEditText.setText(df.format(windowQty));
	            		}
	            		else
	            			windowEditText.setText("0");
	        		break;
	        	}
	        	case R.id.northSubtractButton: {
	        	        EditText windowsNorth = findViewById(R.id.northQtyTextEntry);
	            		String northQtyString = windowsNorth.getText().toString();
	            		df.applyLocalizedPattern("#");
		    	        if (northQtyString.length()>0)
		    	        {
		    	        	int northQty = 0;
		    	        	try {
			        			northQty = nf.parse(northQtyString).intValue();
		        			} catch (ParseException e) { }
		    	        	// This can write -1 from 0. The north watcher, seeing this button
		    	        	// pressed, resets it to "0".
		    	        	northQty -= 1;
	                		windowsNorth.setText(df.format(northQty));
		    	        }
		    	        else
		    	        	windowsNorth.setText("0");
	        		break;
	        	}
	        	case R.id.northAddButton: {
	        		EditText windowsNorth = findViewById(R.id.northQtyTextEntry);
	        		String northQtyString = windowsNorth.getText().toString();
	        		df.applyLocalizedPattern("#");
	        		if (northQtyString.length()>0)
		    	        {
		    	        	int northQty = 0;
		    	        	try {
			        			northQty = nf.parse(northQtyString).intValue();
		        			} catch (ParseException e) { }
		    	        	// This can exceed the total. The north watcher then caps north at the
		    	        	// total and sets south to "0".
		    	        	northQty += 1;
	                		windowsNorth.setText(df.format(northQty));
		    	        }
		    	        else
		    	        	windowsNorth.setText("0");
	        		break;
	        	}
	        	case R.id.southSubtractButton: {
        			EditText windowsSouth = findViewById(R.id.southQtyTextEntry);
	            		String southQtyString = windowsSouth.getText().toString();
	            		df.applyLocalizedPattern("#");
		    	        if (southQtyString.length()>0)
		    	        {
		    	        	int southQty = 0;
		    	        	try {
			        			southQty = nf.parse(southQtyString).intValue();
		        			} catch (ParseException e) { }
		    	        	// This can reach -1. The south watcher resets a negative value to "0".
		    	        	southQty -= 1;
	                		windowsSouth.setText(df.format(southQty));
		    	        }
		    	        else
		    	        	windowsSouth.setText("0");
	        		break;
	        	}
	        	case R.id.southAddButton: {
	        		EditText windowsSouth = findViewById(R.id.southQtyTextEntry);
	        		String southQtyString = windowsSouth.getText().toString();
	        		df.applyLocalizedPattern("#");
		    	        if (southQtyString.length()>0)
		    	        {
		    	        	int southQty = 0;
		    	        	try {
			        			southQty = nf.parse(southQtyString).intValue();
		        			} catch (ParseException e) { }
		    	        	southQty += 1;
	                		windowsSouth.setText(df.format(southQty));
		    	        }
		    	        else
		    	        	windowsSouth.setText("0");
	        		break;
	        	}
	        	case R.id.occupantSubtractButton: {
	        		EditText occupants = findViewById(R.id.occupantQtyTextEntry);
	        		String occupantsQtyString = occupants.getText().toString();
	        		df.applyLocalizedPattern("#");
		    	        if (occupantsQtyString.length()>0)
		    	        {
		    	        	int occupantsQty = 0;
		    	        	try {
			        			occupantsQty = nf.parse(occupantsQtyString).intValue();
		        			} catch (ParseException e) { }
		    	        	// This can reach -1. The occupants watcher resets a negative value to
		    	        	// "0".
		    	        	occupantsQty -= 1;
	                		occupants.setText(df.format(occupantsQty));
		    	        }
		    	        else
		    	        	occupants.setText("0");
	        		break;
	        	}
	        	case R.id.occupantAddButton: {
	        		EditText occupants = findViewById(R.id.occupantQtyTextEntry);
	        		String occupantsQtyString = occupants.getText().toString();
	        		df.applyLocalizedPattern("#");
		    	        if (occupantsQtyString.length()>0)
		    	        {
		    	        	int occupantsQty = 0;
		    	        	try {
			        			occupantsQty = nf.parse(occupantsQtyString).intValue();
		        			} catch (ParseException e) { }
		    	        	occupantsQty += 1;
	                		occupants.setText(df.format(occupantsQty));
		    	        }
		    	        else
		    	        	occupants.setText("0");
	        		break;
	        	}
	        	// Every area button writes the area while it is pressed, so the area watcher
	        	// resets both dimensions to the square root of the new value.
	        	case R.id.areaSubtractButton: {
	        		EditText area = findViewById(R.id.areaNumber);
	        		String areaQtyString = area.getText().toString();
	        		df.applyLocalizedPattern("#"+dfs.getDecimalSeparator()+"##");
		    	        if (areaQtyString.length()>0)
		    	        {
		    	        	double areaQty = 0;
		    	        	try {
			        			areaQty = nf.parse(areaQtyString).doubleValue();
		        			} catch (ParseException e) { }
		    	        	// The area never goes below 1. 1.5 becomes 1 rather than 0.5.
		    	        	areaQty -= 1.0;
		    	        	if (areaQty<1.0)
		    	        		areaQty = 1.0;
		    	        	area.setText(df.format(areaQty));
		    	        }
		    	        else
		    	        	area.setText("1");
	        		break;
	        	}
	        	case R.id.areaDoubleSubtractButton: {
	        		EditText area = findViewById(R.id.areaNumber);
	        		String areaQtyString = area.getText().toString();
	        		df.applyLocalizedPattern("#"+dfs.getDecimalSeparator()+"##");
		    	        if (areaQtyString.length()>0)
		    	        {
		    	        	double areaQty = 0;
		    	        	try {
			        			areaQty = nf.parse(areaQtyString).doubleValue();
		        			} catch (ParseException e) { }
		    	        	// Steps down by 11 with a floor of 1. 15 becomes 4, and 10 becomes 1.
		    	        	areaQty -= 11.0;
		    	        	if (areaQty<1.0)
		    	        		areaQty = 1.0;
		    	        	area.setText(df.format(areaQty));
		    	        }
		    	        else
		    	        	area.setText("1");
	        		break;
	        	}
		        case R.id.areaAddButton: {
			        EditText area = findViewById(R.id.areaNumber);
		        		String areaQtyString = area.getText().toString();
		        		df.applyLocalizedPattern("#"+dfs.getDecimalSeparator()+"##");
			    	if (areaQtyString.length()>0)
		    	        {
			    		double areaQty = 0;
		    	        	try {
			        			areaQty = nf.parse(areaQtyString).doubleValue();
		        			} catch (ParseException e) { }
		    	        	areaQty += 1.0;
		    	        	area.setText(df.format(areaQty));
		    	        }
		    	        else
		    	        	area.setText("1");
	        		break;
	        	}
	        	case R.id.areaDoubleAddButton: {
	        		EditText area = findViewById(R.id.areaNumber);
	        		String areaQtyString = area.getText().toString();
	        		df.applyLocalizedPattern("#"+dfs.getDecimalSeparator()+"##");
		    	        if (areaQtyString.length()>0)
		    	        {
		    	        	double areaQty = 0;
		    	        	try {
			        			areaQty = nf.parse(areaQtyString).doubleValue();
		        			} catch (ParseException e) { }
		    	        	// Steps up by 11. An empty field jumps straight to "10".
		    	        	areaQty += 11.0;
		    	        	area.setText(df.format(areaQty));
		    	        }
		    	        else
		    	        	area.setText("10");
	        		break;
	        	}
		}
		calculateBTU();
	}
	
    	/**
    	 * Converts both dimensions and the area from the unit on the label to the newly checked
    	 * radio's unit. The radio is pressed during this call, so the dimension and area watchers
    	 * skip their cross-updates.
    	 */
    	public void unitSelector(View view) {
    	        TextView units = findViewById(R.id.areaUnitLabel);
    	        // The label holds the unit currently applied to the numbers. It is updated only at
    	        // the end so that this comparison sees the old unit.
    	        String oldUnits = units.getText().toString();
    	        RadioGroup unitButtons = findViewById(R.id.radioGroupUnits);
    	        RadioButton unitRadio = findViewById(unitButtons.getCheckedRadioButtonId());
    	        String newUnits = unitRadio.getText().toString();
    	        // Choosing the same unit again, or any unlisted pair, leaves the factor at 1 and
    	        // the numbers unchanged apart from rounding to two decimals.
    	        double conversionFactor = 1.0;
    	        if (oldUnits.equals("in")&&newUnits.equals("ft"))
        			conversionFactor = 0.083333333;
        		else if (oldUnits.equals("in")&&newUnits.equals("m"))
        			conversionFactor = 0.025399999187200026;
        		else if (oldUnits.equals("ft")&&newUnits.equals("in"))
        			conversionFactor = 12.0;
        		else if (oldUnits.equals("ft")&&newUnits.equals("m"))
        			conversionFactor = 0.3047999902464003;
        		else if (oldUnits.equals("m")&&newUnits.equals("in"))
        			conversionFactor = 39.37008;
        		else if (oldUnits.equals("m")&&newUnits.equals("ft"))
        			conversionFactor = 3.28084;
        		
    	        EditText dimOne = findViewById(R.id.dimensionOne);
    	        String oldDimOneString = dimOne.getText().toString();
    		if (oldDimOneString.length()>0)
    		{
    			double oldDimOne = 0.0;
    			try {
    				oldDimOne = nf.parse(oldDimOneString).doubleValue();
				} catch (ParseException e) { }
    			// Non-empty text that cannot be parsed converts as 0 and is written back as "0".
    			// For example, 10 ft becomes 3.05 m.
    			double newDimOne = oldDimOne*conversionFactor;
    			df.applyLocalizedPattern("#"+dfs.getDecimalSeparator()+"##");
    			dimOne.setText(df.format(newDimOne));
    		}
    		
    		EditText dimTwo = findViewById(R.id.dimensionTwo);
    	        String oldDimTwoString = dimTwo.getText().toString();
    		if (oldDimTwoString.length()>0)
    		{
    			double oldDimTwo = 0.0;
    			try {
    				oldDimTwo = nf.parse(oldDimTwoString).doubleValue();
				} catch (ParseException e) { }
    			double newDimTwo = oldDimTwo*conversionFactor;
    			df.applyLocalizedPattern("#"+dfs.getDecimalSeparator()+"##");
    			dimTwo.setText(df.format(newDimTwo));
    		}
    		
    		// Areas scale by the square of the length factor. From ft to m, 100 becomes 9.29.
    		conversionFactor = Math.pow(conversionFactor, 2.0);
    		
    		EditText area = findViewById(R.id.areaNumber);
    	        String oldAreaString = area.getText().toString();
    		if (oldAreaString.length()>0)
    		{
    			double oldArea = 0.0;
    			try {
    				oldArea = nf.parse(oldAreaString).doubleValue();
				} catch (ParseException e) { }
    			double newArea = oldArea*conversionFactor;
    			df.applyLocalizedPattern("#"+dfs.getDecimalSeparator()+"##");
    			area.setText(df.format(newArea));
    		}
    		// Updating the label last makes the next conversion start from this unit.
    		units.setText(newUnits);
    	}
    	
    	/**
    	 * Reads every input from the views and writes the estimate to the result label. The area
    	 * is first converted to square feet, then passed through a piecewise curve that depends on
    	 * the region, then adjusted for windows, occupants, kitchen and shade.
    	 */
    	public void calculateBTU() {
        	double btu = 0.0;
        	TextView btuNumber = findViewById(R.id.btuNumber);
        	EditText area = findViewById(R.id.areaNumber);
        	EditText windows = findViewById(R.id.windowQtyTextEntry);
		EditText windowsNorth = findViewById(R.id.northQtyTextEntry);
        	EditText windowsSouth = findViewById(R.id.southQtyTextEntry);
        	EditText occupants = findViewById(R.id.occupantQtyTextEntry);
        	RadioGroup unitButtons = findViewById(R.id.radioGroupUnits);
        	CheckBox kitchen = findViewById(R.id.kitchenCheckBox);
        	SeekBar shade = findViewById(R.id.shadeLeveLBar);
        	
    		String areaString = area.getText().toString();
   			String windowsString = windows.getText().toString();
		        String windowsNorthString = windowsNorth.getText().toString();
        	String windowsSouthString = windowsSouth.getText().toString();
        	String occupantsString = occupants.getText().toString();
        	
        	double areaNumeric;
        	int windowsNorthNumeric;
	        int windowsSouthNumeric;
        	int windowsNumeric;
        	int occupantsNumeric;
        	boolean kitchenChecked;
        	int shadeLevel;
    		
    		// If any required field is empty, the estimate shows "0000" instead of a number.
    		if ((!areaString.equals(""))&&(!windowsString.equals(""))&&(!windowsNorthString.equals(""))&&(!windowsSouthString.equals(""))&&(!occupantsString.equals("")))
        	{
    			try {				
    				areaNumeric = nf.parse(areaString).doubleValue();
    			} catch (Exception e) {
        			// Text that cannot be parsed shows "-ERR-" and stops without changing any
        			// other field.
        			btuNumber.setText("-ERR-");
        			return;
    			}
    			try {
				        windowsNorthNumeric = nf.parse(windowsNorthString).intValue();
    			        windowsSouthNumeric = nf.parse(windowsSouthString).intValue();
	    			windowsNumeric = nf.parse(windowsString).intValue();
		    		occupantsNumeric = nf.parse(occupantsString).intValue();
			} catch (ParseException e) {
	        		btuNumber.setText("-ERR-");
	        		return;
			}
        		kitchenChecked = kitchen.isChecked();
        		shadeLevel = shade.getProgress();
        		double conversionFactor = 0.0;
			// This factor converts the area to square feet after it is squared. Inches give 1/144,
			// and meters give about 10.764. With no matching radio the factor stays 0, so the area
			// becomes 0.
			switch (unitButtons.getCheckedRadioButtonId()) {
        			case R.id.radioInches: {
            				conversionFactor = 0.083333333;
	            			break;
        			}
        			case R.id.radioFeet: {
            				conversionFactor = 1.0;
            				break;
        			}
				case R.id.radioMeters: {
            				conversionFactor = 3.28084;
            				break;
        			}
        	    	}
        	    	conversionFactor = Math.pow(conversionFactor, 2.0);
        	    	double finalArea = areaNumeric * conversionFactor;
        	    	// Up to 204 sq ft the base is a cubic curve, scaled per region, with region 1
        	    	// unscaled. For 100 sq ft: 400 − 2643 + 6631.8 = 4388.8, and region 3
        	    	// multiplies this by 1.055 to give about 4630.2.
        	    	if (finalArea<=204.0)
        	    	{
        	    		btu = 0.0004*Math.pow(finalArea, 3.0)-0.2643*Math.pow(finalArea, 2.0)+66.318*finalArea;
					if (currentRegion==2)
        	    				btu *= 1.032;
					else if (currentRegion==3)
        	    				btu *= 1.055;
					else if (currentRegion==4)
	    						btu *= 1.085;
					else if (currentRegion==5)
	    						btu *= 1.115;
        	   		}
        	    	else if (finalArea<=750.0&&finalArea>204.0)
        	    	{
        	    		// Between 204 and 750 sq ft a quadratic is used with the same region
        	    		// multipliers. For 500 sq ft: −825 + 11004 + 1566.3 = 11745.3 before
        	    		// scaling.
        	    		btu = -0.0033*Math.pow(finalArea, 2.0)+22.008*finalArea+1566.3;
					if (currentRegion==2)
	 		           		btu *= 1.032;
					else if (currentRegion==3)
	        		    		btu *= 1.055;
					else if (currentRegion==4)
		    				btu *= 1.085;
					else if (currentRegion==5)
		    				btu *=1.115;
        	    	}
        	    	else if (finalArea>750.0)
        	    	{
        	    		// Above 750 sq ft each region has its own cubic and no multiplier. A
        	    		// region outside 1 to 5 leaves the base at 0 here.
        	    		if (currentRegion==1)
					btu = 0.0000007639*Math.pow(finalArea, 3.0)-0.0025708763*Math.pow(finalArea, 2.0)+20.1102273575*finalArea+2097.8524281457;
					else if (currentRegion==2)
        	    				btu = 0.0000007246*Math.pow(finalArea, 3.0)-0.0032577593*Math.pow(finalArea, 2.0)+23.0163658038*finalArea+558.7508678415;
					else if (currentRegion==3)
        	    				btu = 0.0000007196*Math.pow(finalArea, 3.0)-0.0029046842*Math.pow(finalArea, 2.0)+22.5870035028*finalArea+1217.1482979651;
					else if (currentRegion==4)
        	    				btu = 0.0000013047*Math.pow(finalArea, 3.0)-0.0056192039*Math.pow(finalArea, 2.0)+27.0033519095*finalArea-316.2867746011;
					else if (currentRegion==5)
        	    				btu = 0.0000020706*Math.pow(finalArea, 3.0)-0.0089955275*Math.pow(finalArea, 2.0)+32.1321442471*finalArea-2017.224314373;
        	    	}
			// After these two subtractions, windowsNumeric holds the windows not counted as north
			// or south.
			windowsNumeric -= windowsNorthNumeric;
			windowsNumeric -= windowsSouthNumeric;
			// Each window adds 1.161288 times its facing weight: about 191.6 for north, 1010.3 for
			// south and 450.6 for the rest. For a total of 4 with 1 north and 1 south, that is
			// about 2103.1.
			btu += windowsNorthNumeric * 1.161288 * 165;
			btu += windowsSouthNumeric * 1.161288 * 870;
			btu += windowsNumeric * 1.161288 * 388;
        	    	// The first occupant adds nothing, and each additional one adds 600.
        	    	if (occupantsNumeric>0)
        	    	{
        	    		btu += (occupantsNumeric-1)*600;
        	    	}
        	    	if (kitchenChecked)
        	    	{
        	    		btu += 4000;
        	    	}
        	    	// Shade changes the whole running total, including windows, occupants and
        	    	// kitchen, by 1% per step from 10. A setting of 7 takes off 3%, and 13 adds
        	    	// 3%.
        	    	if (shadeLevel<=9)
        	    	{
        	    		btu -= (10-shadeLevel)*0.01*btu;
        	    	}
        	    	else if (shadeLevel>=11)
        	    	{
        	    		btu += (shadeLevel-10)*0.01*btu;
        	    	}
        	    	if (unitType==BTU)
        	    	{
        	    	        // The result is shown as a whole number padded to four digits: 950
        	    	        // shows as "0950" and 4630.2 as "4630".
        	    	        df.applyLocalizedPattern("0000");
                        }
        	    	else if (unitType==TON)
        	    	{
        	    		// Uses 12000 BTU per ton with two decimals, so 4630.2 shows as "0.39".
        	    		btu=btu/12000;
        	    		df.applyLocalizedPattern("0"+dfs.getDecimalSeparator()+"00");
        	    	}
        	    	else if (unitType==KW)
        	    	{
        	    		// Uses 3412.14 BTU per kW with three decimals, so 4630.2 shows as "1.357".
        	    		btu=btu/3412.14;
        	    		df.applyLocalizedPattern("0"+dfs.getDecimalSeparator()+"000");
        	    	}
        	    	btuNumber.setText(df.format(btu));
        	}
        	else
        	{
        		btuNumber.setText("0000");
        	}
    	}
    	
    	/**
    	 * Opens the spinner's dropdown when its wrapper is tapped, except while the spinner itself
    	 * reports being pressed.
    	 */
    	public void openRegionSpinner(View view) {
    		if ((view.getId() == R.id.climateZoneSpinnerWrapper)&&(!findViewById(R.id.regionSpinner).isPressed()))
		{
	    		Spinner climateZone = findViewById(R.id.regionSpinner);
	    		climateZone.performClick();
		}
    	}
    	
    	public void spinnerHelp(View view) {
        	// Dialog ids 0 and 1 select the content in onCreateDialog. Activity-managed dialogs
        	// are built once per id and then reused.
        	showDialog(0);
    	}
    	
    	public void seekBarHelp(View view) {
		showDialog(1);
    	}
    	
    	@Override
    	protected Dialog onCreateDialog(int id) {
    		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this); 
    		if (id == 0)
    		{
    			// Id 0 shows a map image from app assets in a WebView with the title "Climate
    			// Zones".
    			View instructionDialogLayout = getLayoutInflater().inflate(R.layout.map_instructions, null);
	    		dialogBuilder.setView(instructionDialogLayout);
	    		String link = "<center><img src=\"file:///android_asset/us_map.png\"/ >"; 
			WebView dialogView = instructionDialogLayout.findViewById(R.id.mapWebView);
			dialogView.loadDataWithBaseURL("file:///android_asset", link ,"text/html", "UTF-8", null);
			// The overview mode and the wide viewport fit the image to the view, and zoom lets the
			// user enlarge it.
			dialogView.getSettings().setLoadWithOverviewMode(true);		        
			dialogView.getSettings().setUseWideViewPort(true);
			dialogView.getSettings().setSupportZoom(true);
			dialogView.setBackgroundColor(Color.BLACK); 
			dialogBuilder.setTitle("Climate Zones");
    		}
    		else if (id == 1)
    		{
    			View instructionDialogLayout = getLayoutInflater().inflate(R.layout.seek_bar_instructions, null);
    			dialogBuilder.setView(instructionDialogLayout);
    		}
    		// Both dialogs share one "Dismiss" button that only closes them. Any other id gets a
    		// dialog with just that button.
    		dialogBuilder
        		.setNegativeButton("Dismiss", 
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
    		return dialogBuilder.create();
	}
}
