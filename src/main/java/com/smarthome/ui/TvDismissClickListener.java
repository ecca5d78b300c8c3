/*
 * Click handler that removes the activity's managed dialog 1, so the next showDialog(1) builds it
 * anew.
 */
package com.smarthome.ui;

import android.view.View;

class TvDismissClickListener implements View.OnClickListener {
	final ActivityTv activity;

	TvDismissClickListener(ActivityTv activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.removeDialog(1);
	}
}
