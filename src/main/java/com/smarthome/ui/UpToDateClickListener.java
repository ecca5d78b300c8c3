/*
 * The update button does no check here. A click only shows the st_softisnew string as a short
 * toast.
 */
package com.smarthome.ui;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.linxee.smarthome.R;

class UpToDateClickListener implements OnClickListener {
	final ActivitySetSoftware activity;
	
	UpToDateClickListener(ActivitySetSoftware activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Toast.makeText(activity, activity.getResources().getString(R.string.st_softisnew),Toast.LENGTH_SHORT).show();
	}
}
