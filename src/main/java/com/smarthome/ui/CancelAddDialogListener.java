/*
 * Cancels adding a room by removing dialog 1, so the next showDialog(1) builds it fresh instead of
 * reusing it.
 */
package com.smarthome.ui;

import android.view.View;
import android.view.View.OnClickListener;

class CancelAddDialogListener implements OnClickListener {
	final ActivitySetSite activity;
	
	CancelAddDialogListener(ActivitySetSite activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		//取消添加，隐藏对话框
		activity.removeDialog(1);
	}
}
