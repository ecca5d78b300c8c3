/*
 * Confirms the rename dialog (id 2). It checks the typed name the same way the add dialog does,
 * then sends a dual "Room" request that sets Name where ID matches the selected room. The request
 * id is kept in renameRequestId.
 */
package com.smarthome.ui;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.util.InputValidator;

class EditRoomConfirmListener implements OnClickListener {
	final ActivitySetSite activity;
	
	private final EditText input;
	
	EditRoomConfirmListener(ActivitySetSite activity, EditText input) {
		this.activity = activity;
		this.input = input;
	}
	
	@Override
	public void onClick(View v) {
		// The name is kept on the activity rather than locally. Empty, invalid or already-used
		// names stop here with a toast.
		activity.pendingText = input.getText().toString();
		
		if (activity.pendingText.length()>0) {
			if (!InputValidator.isValidName(activity.pendingText)) {
				Toast.makeText(activity,activity.getResources().getString(R.string.s_msg_name)+"",Toast.LENGTH_SHORT).show();
				return;
			}
			
			if (activity.siteDao.isRoomNameExists(activity.pendingText)) {
				activity.removeDialog(2);
				Toast.makeText(activity, activity.pendingText+"位置已存在",Toast.LENGTH_SHORT).show();
				return;
			}
			
			activity.showBusyDialog();
			activity.renameRequestId = activity.session.nextSequence();
			String[] ks = {"Name"};
			Object[] vs = {activity.pendingText};
			String[] ks1 = {"ID"};
			// get(0) relies on EditSiteClickListener opening dialog 2 only when exactly one room
			// is selected.
			Object[] vs1 = {activity.selectedSites.get(0).getId()};
			activity.session.syncManager.sendDualRequest(activity.renameRequestId, "Room", ks, vs, ks1, vs1);
			
			activity.removeDialog(2);
		} else {
			Toast.makeText(activity,"位置名不可为空",Toast.LENGTH_SHORT).show();
		}
	}
}
