/*
 * Click handler that only calls close() on its ActivityTv.
 */
package com.smarthome.ui;

import android.view.View;

class TvClickListener implements View.OnClickListener {
	final ActivityTv activity;

	TvClickListener(ActivityTv activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.close();
	}
}
