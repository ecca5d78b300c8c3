/*
 * Import does no work here. A click only shows the st_import string as a short toast and leaves
 * the database unchanged.
 */
package com.smarthome.ui;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.linxee.smarthome.R;

class ImportClickListener implements OnClickListener {
	final ActivitySetSoftware activity;
	
	ImportClickListener(ActivitySetSoftware activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Toast.makeText(activity, activity.getResources().getString(R.string.st_import),Toast.LENGTH_SHORT).show();
	}
}
