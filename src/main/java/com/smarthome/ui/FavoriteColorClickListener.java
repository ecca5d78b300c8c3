/*
 * Handles a tap on a favorite color swatch so that only the tapped one looks selected across the
 * standard, favorite and past rows. The tapped view's parent cell is matched by identity against
 * favoriteLayout's children. Its position picks the color from favoriteColors, so the cells and
 * that list must stay in the same order.
 */
package com.smarthome.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.linxee.smarthome.R;
import com.torvelin.model.Area;

class FavoriteColorClickListener implements View.OnClickListener {
	final ActivitySetLedThemeColorSelect activity;
	
	FavoriteColorClickListener(final ActivitySetLedThemeColorSelect owner) {
		activity = owner;
	}
	
	@Override
	public void onClick(View v) {
		LinearLayout colorLayout = (LinearLayout) v;
		LinearLayout pareLayout = (LinearLayout) colorLayout.getParent();
		
		LinearLayout child = null;
		for(int i=0; i<activity.favoriteLayout.getChildCount(); ++i) {
			child = (LinearLayout) activity.favoriteLayout.getChildAt(i);
			if(child != pareLayout) {
				child.setBackgroundResource(0);
			} else {
				Area area = (Area)activity.favoriteColors.get(i);
				activity.selectedColor = area.getColor();
				System.out.println("------------------喜爱:"+activity.selectedColor);
			}
		}
		
		// With a null parent, nothing gets highlighted and the standard and past rows keep
		// whatever state they had.
		if(pareLayout != null) {
			pareLayout.setBackgroundResource(R.drawable.i_set_change_icon_bg_select);
			
			for(int i=0; i<activity.standardLayout.getChildCount(); ++i) {
				child = (LinearLayout) activity.standardLayout.getChildAt(i);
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
