/*
 * Handles the confirm button of the add-room dialog (id 1). It checks the typed name, then asks
 * the sync manager to create a "Room" record with Name and IsDefault 0. The request id is kept in
 * addRequestId.
 */
package com.smarthome.ui;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.util.InputValidator;

class AddRoomConfirmListener implements OnClickListener {
	final ActivitySetSite activity;
	
	private final EditText input;
	
	AddRoomConfirmListener(ActivitySetSite activity, EditText input) {
		this.activity = activity;
		this.input = input;
	}
	
	@Override
	public void onClick(View v) {
		// This is stored on the activity, not locally, because the message handler later logs this
		// name after a successful add.
		activity.pendingText = input.getText().toString();
		
		if (activity.pendingText.length()>0) {
			if (!InputValidator.isValidName(activity.pendingText)) {
				Toast.makeText(activity,activity.getResources().getString(R.string.s_msg_name)+"",Toast.LENGTH_SHORT).show();
				return;
			}
			
			// A duplicate name closes the dialog before the toast. An invalid name leaves the
			// dialog open so the user can correct it.
			if (activity.siteDao.isRoomNameExists(activity.pendingText)) {
				activity.removeDialog(1);
				Toast.makeText(activity, activity.pendingText+"位置已存在",Toast.LENGTH_SHORT).show();
				return;
			}
			
			activity.showBusyDialog();
			activity.addRequestId = activity.session.nextSequence();
			String[] ks = {"Name","IsDefault"};
			Object[] vs = {activity.pendingText,0};
			activity.session.syncManager.sendObjectRequest(activity.addRequestId, "Room", ks, vs);
			
			activity.removeDialog(1);
		} else {
			Toast.makeText(activity,"位置名不可为空",Toast.LENGTH_SHORT).show();
		}
	}
}
