/*
 * Re-picks the activity's current colour. The packed int in mode is split into red, green and blue
 * and alpha is dropped, so 0xFF336699 gives onColorPicked(51, 102, 153).
 */
package com.smarthome.ui;

import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;

class ColorCurrentClickListener implements OnClickListener {
	final ActivityColorSeban activity;
	
	ColorCurrentClickListener(ActivityColorSeban activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		int red = Color.red(activity.mode);
		int green = Color.green(activity.mode);
		int blue = Color.blue(activity.mode);
		activity.onColorPicked(red, green, blue);
	}
}
