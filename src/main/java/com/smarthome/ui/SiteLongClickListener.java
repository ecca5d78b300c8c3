/*
 * Long-pressing a room enters edit mode. Returning false leaves the long press unconsumed, so the
 * view may still treat it as a click.
 */
package com.smarthome.ui;

import android.view.View;
import android.view.View.OnLongClickListener;

/**
 * 进入编辑模式
 *
 */
class SiteLongClickListener implements OnLongClickListener {
	final ActivitySetSite activity;
	
	SiteLongClickListener(ActivitySetSite activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onLongClick(View v) {
		activity.enterEditMode();
		return false;
	}
}
