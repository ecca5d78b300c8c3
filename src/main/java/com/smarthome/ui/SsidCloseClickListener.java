/*
 * Closes the SSID screen on click; the transition override comes right after finish() so the
 * slide-to-right animation replaces the default one.
 */
package com.smarthome.ui;

import android.view.View;

import com.linxee.smarthome.R;

class SsidCloseClickListener implements View.OnClickListener
{
	SsidCloseClickListener(ActivitySetSSID owner) {
		mOwner = owner;
	}
	private	final ActivitySetSSID mOwner;
	
	public void onClick(View v) {

		mOwner.finish();
		mOwner.overridePendingTransition(R.anim.translate_to_right, R.anim.translate_to_right_hide);
	}
}
