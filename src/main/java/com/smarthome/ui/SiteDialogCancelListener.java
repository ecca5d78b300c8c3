/*
 * Cancels the rename dialog by removing dialog 2, so reopening it builds a fresh one.
 */
package com.smarthome.ui;

import android.view.View;
import android.view.View.OnClickListener;

class SiteDialogCancelListener implements OnClickListener {
	final ActivitySetSite activity;
	
	SiteDialogCancelListener(ActivitySetSite activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// 隐藏对话框
		activity.removeDialog(2);
	}
}
