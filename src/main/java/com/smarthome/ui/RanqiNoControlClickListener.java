/*
 * Gives the Ranqi control no action. A click only shows the st_ranqinocontrol string as a long
 * toast on the surroundings screen.
 */
package com.smarthome.ui;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.linxee.smarthome.R;

class RanqiNoControlClickListener implements OnClickListener {
	final ActivitySurroundings activity;
	
	RanqiNoControlClickListener(ActivitySurroundings activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Toast.makeText(activity, activity.getResources().getString(R.string.st_ranqinocontrol),Toast.LENGTH_LONG).show();
	}
}
