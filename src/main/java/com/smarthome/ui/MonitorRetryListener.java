/*
 * Click handler that hides the screenshot button and saves a screenshot.
 */
package com.smarthome.ui;

import android.view.View;

class MonitorRetryListener implements View.OnClickListener {

	final ActivityMonitor activityMonitor;

	MonitorRetryListener(ActivityMonitor activityMonitor) {
		this.activityMonitor = activityMonitor;
	}

	@Override
	public void onClick(View v) {
		// The button is hidden first so it cannot be pressed again until a -1 message shows it.
		activityMonitor.shotButton.setVisibility(View.GONE);
		activityMonitor.saveScreenshot();
	}
}
