/*
 * Handles a tap on a standard color swatch so that only it looks selected across the standard,
 * favorite and past rows.
 */
package com.smarthome.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.linxee.smarthome.R;

class StandardColorClickListener implements View.OnClickListener {
	final ActivitySetLedThemeColorSelect activity;
	
	StandardColorClickListener(final ActivitySetLedThemeColorSelect owner) {
		activity = owner;
	}
	
	@Override
	public void onClick(View v) {
		LinearLayout colorLayout = (LinearLayout) v;
		LinearLayout pareLayout = (LinearLayout) colorLayout.getParent();
		
		LinearLayout child = null;
		for(int i=0; i<activity.standardLayout.getChildCount(); ++i) {
			child = (LinearLayout) activity.standardLayout.getChildAt(i);
			if(child != pareLayout) {
				child.setBackgroundResource(0);
			} else {
				// The cell's position indexes standardColors directly, so the array needs at least
				// as many entries as standardLayout has children; for example, the third cell
				// selects standardColors[2].
				activity.selectedColor = activity.standardColors[i];
			}
		}
		
		// A null parent skips the highlight and leaves the favorite and past rows untouched.
		if(pareLayout != null) {
			pareLayout.setBackgroundResource(R.drawable.i_set_change_icon_bg_select);
			
			for(int i=0; i<activity.favoriteLayout.getChildCount(); ++i) {
				child = (LinearLayout) activity.favoriteLayout.getChildAt(i);
				if(child != null) {
					child.setBackgroundResource(0);
				}
			}
			
			for(int i=0; i<activity.pastLayout.getChildCount(); ++i) {
				child = (LinearLayout) activity.pastLayout.getChildAt(i);
				if(child != null) {
					child.setBackgroundResource(0);
				}
			}
		}
	}
}
