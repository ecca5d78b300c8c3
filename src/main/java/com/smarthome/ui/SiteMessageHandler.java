/*
 * Handles messages sent from worker and timeout threads and turns them into dialog, list and toast
 * updates for ActivitySetSite. The activity is held only through a WeakReference, and messages are
 * dropped once it is gone. Code 5 drives the loading dialog, the add and update flags act on a
 * Boolean request result, 4 reports a timeout, and the delete flag reloads the list.
 */
package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.adapter.RoomCheckAdapter;

import java.lang.ref.WeakReference;

class SiteMessageHandler extends Handler {
	WeakReference siteRef;
	
	SiteMessageHandler(ActivitySetSite activity) {
		this.siteRef = new WeakReference(activity);
	}
	
	@Override
	public void handleMessage(Message msg) {
		ActivitySetSite activity = (ActivitySetSite)siteRef.get();
		if (activity == null)
			return;
		
		switch(msg.what) {
		case 5:
			if (msg.arg1==0) { //LoadingDialog
				// Resetting progress restarts the timeout count for each room, so the limit
				// applies per step rather than to the whole batch.
				activity.progress = 0;
				activity.showProgress(msg.obj.toString());
			} else if (msg.arg1==-1) { //Cancel
				if (activity.loadingDialog!=null) activity.loadingDialog.cancel();
				// Interrupting the worker breaks its sleep with InterruptedException, which ends
				// the delete loop.
				if (activity.workerThread!=null) activity.workerThread.interrupt();
				
				Toast.makeText(activity.getApplication(), activity.getResources().getString(R.string.st_updatefail),Toast.LENGTH_LONG).show();
			}
			break;
		
		//添加
		case ActivitySetSite.addSiteFlag:
			if (activity.operationDialog != null) activity.operationDialog.cancel();
			
			if ((Boolean)msg.obj) {
				activity.refreshList();
				
				// pendingText still holds the name set by the add confirm listener.
				activity.writeLog(activity.getResources().getString(R.string.st_newsite)+activity.pendingText);
			} else {
				Toast.makeText(activity.getApplication(), activity.getResources().getString(R.string.st_addfail),Toast.LENGTH_LONG).show();
			}
			
			break;
			
		//修改
		case ActivitySetSite.updateSiteFlag:
			if (activity.operationDialog != null) activity.operationDialog.cancel();
			if ((Boolean)msg.obj) {
				// The adapter is rebuilt from a fresh getAllRooms list and shares selectedSites;
				// it replaces the static siteAdapter.
				if (activity.sites!=null) activity.sites.clear();
				activity.sites = activity.siteDao.getAllRooms();
	    		ActivitySetSite.siteAdapter = new RoomCheckAdapter(activity, activity.sites,activity.selectedSites, ActivitySetSite.itemHeight);
	    		activity.selectListView.setAdapter(ActivitySetSite.siteAdapter);
			} else {
				Toast.makeText(activity.getApplication(), activity.getResources().getString(R.string.st_updatefail),Toast.LENGTH_LONG).show();
			}
			
			break;
		case 4:
			if (activity.operationDialog != null) activity.operationDialog.cancel();
			if (!(Boolean)msg.obj) {
				Toast.makeText(activity.getApplication(), activity.getResources().getString(R.string.st_updateouttime),Toast.LENGTH_LONG).show();
			}
			break;
			
		//删除
		case ActivitySetSite.doneDeleteFlag:
			if (activity.loadingDialog != null) activity.loadingDialog.cancel();
			if ((Boolean)msg.obj) {
				// Selection is cleared before the list is rebuilt, so no deleted room stays
				// selected or counted.
				activity.selectedSites.clear();
				activity.selectedCountText.setText(activity.getResources().getString(R.string.st_select0));
				
				if (activity.sites!=null) activity.sites.clear();
				activity.sites = activity.siteDao.getAllRooms();
	    		ActivitySetSite.siteAdapter = new RoomCheckAdapter(activity, activity.sites,activity.selectedSites, ActivitySetSite.itemHeight);
	    		activity.selectListView.setAdapter(ActivitySetSite.siteAdapter);
			}
			break;
		}
	}
}
