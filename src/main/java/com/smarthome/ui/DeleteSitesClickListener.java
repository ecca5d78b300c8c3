/*
 * Starts deleting the selected rooms on a worker thread kept in workerThread, so the message
 * handler can interrupt it on timeout. With nothing selected it only shows a toast.
 */
package com.smarthome.ui;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

/**
 * 删除位置
 *
 */
class DeleteSitesClickListener implements OnClickListener {
	final ActivitySetSite activity;
	
	DeleteSitesClickListener(ActivitySetSite activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.selectedSites.size()>0) {
			activity.showProgress("正在删除，请稍后...");
			activity.workerThread = new Thread(new DeleteSitesRunnable(this));
			activity.workerThread.start();
		} else {
			Toast.makeText(activity,"请选择需要删除的位置",Toast.LENGTH_SHORT).show();
		}
	}
}
