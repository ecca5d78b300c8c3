/*
 * Shows a short toast on a long press and returns true, consuming the press so no click follows.
 */
package com.smarthome.ui;

import android.view.View;
import android.widget.Toast;

class SsidLongClickListener implements View.OnLongClickListener
{
	SsidLongClickListener(ActivitySetSSID owner) {
		mOwner = owner;
	}
	
	private final ActivitySetSSID mOwner;

	public boolean onLongClick(View v) {

		Toast.makeText(mOwner, "", Toast.LENGTH_SHORT).show();

		return true;
	}
}
