/*
 * Opens the rename dialog, id 2, only when exactly one room is selected, because the confirm step
 * renames selectedSites.get(0). Any other count just shows a toast.
 */
package com.smarthome.ui;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.linxee.smarthome.R;

/**
 * 编辑位置
 *
 */
class EditSiteClickListener implements OnClickListener {
	final ActivitySetSite activity;
	
	EditSiteClickListener(ActivitySetSite activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.selectedSites.size()==1) {
			activity.showDialog(2);
		} else {
			Toast.makeText(activity, activity.getResources().getString(R.string.st_selecteditsite),Toast.LENGTH_SHORT).show();
		}
	}
}
