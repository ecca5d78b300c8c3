/*
 * Gives the Yang control no action. A click only shows the st_yangannocontrol string as a long
 * toast on the surroundings screen.
 */
package com.smarthome.ui;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.linxee.smarthome.R;

class YangNoControlClickListener implements OnClickListener {
	final ActivitySurroundings activity;
	
	YangNoControlClickListener(ActivitySurroundings activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Toast.makeText(activity, activity.getResources().getString(R.string.st_yangannocontrol),Toast.LENGTH_LONG).show();
	}
}
