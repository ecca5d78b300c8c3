/*
 * Delete button on the appliance settings screen. With at least one item selected, it shows a
 * progress dialog, starts an ApplianceDeleter thread given this listener, and keeps the thread in
 * activity.progressThread. With no items selected, it only shows a toast.
 */
package com.smarthome.ui;

import android.view.View;
import android.widget.Toast;

import com.linxee.smarthome.R;

class AppliancesDeleteClickListener implements View.OnClickListener {
	final ActivitySetAppliances activity;
    
	AppliancesDeleteClickListener(ActivitySetAppliances activity) {
    	this.activity = activity;
    }
		public void onClick(View view) {
			if (activity.selectedItems.size() > 0) {
				activity.showProgress(activity.getResources().getString(R.string.str_deleteing));
				activity.progressThread = new Thread(new ApplianceDeleter(this));
				activity.progressThread.start();
			} else {
				Toast.makeText(activity, activity.getResources().getString(R.string.str_select_elec_to_delete), Toast.LENGTH_SHORT).show();
			}
		}
	}
