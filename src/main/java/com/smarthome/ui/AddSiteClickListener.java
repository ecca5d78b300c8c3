/*
 * Opens the add-room dialog, id 1, whose confirm button is handled by AddRoomConfirmListener.
 */
package com.smarthome.ui;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 添加位置
 *
 */
class AddSiteClickListener implements OnClickListener {
	final ActivitySetSite activity;
	
	AddSiteClickListener(ActivitySetSite activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.showDialog(1);
	}
}
