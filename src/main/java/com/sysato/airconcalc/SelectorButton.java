/*
 * A TextView that switches between an unlit gray look and a lit white look, and keeps its own
 * selected flag in step so callers can ask which look was last applied.
 */
package com.sysato.airconcalc;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SelectorButton extends TextView{

	/**
	 * This flag changes only through select and unselect, so calling the inherited setSelected
	 * leaves it as it was.
	 */
	private boolean isSelected = false;
	
    public SelectorButton(Context context) {
        super(context);
    }

    public SelectorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectorButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public void unselect(){
    	this.setTextColor(this.getResources().getColor(R.color.gray));
    	this.setBackgroundResource(R.drawable.side_box_clickable_background_unlit);
    	isSelected = false;
    }
    
    public void select(){
    	this.setTextColor(this.getResources().getColor(R.color.white_text));
    	this.setBackgroundResource(R.drawable.side_box_clickable_background_lit);
    	isSelected = true;
    }


    /**
     * Reports this class's flag rather than the base view's own selected state.
     */
    @Override
    public boolean isSelected(){
    	return isSelected;
    }
}
