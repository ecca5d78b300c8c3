/*
 * Handles the confirm button of the command dialog in ActivityCondition. If the appliance already
 * has the command, it sends it as an IR command. Otherwise it starts learning the command through
 * an IRCmd object request, and then it closes dialog 1.
 */
package com.smarthome.ui;

import android.view.View;

import com.torvelin.model.Option;

class ConditionConfirmListener implements View.OnClickListener {
	private final ActivityCondition activity;
	
	ConditionConfirmListener(ActivityCondition activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		// With no appliance selected, it returns early and leaves the dialog open.
		if (activity.appliance == null) {
			return;
		}
		
		if (activity.commandDao.hasCmd(activity.appliance.getId(), activity.commandName)) {
			Boolean exist = false;
			// Only the first option whose name matches is sent. If no option matches, or there is
			// no service, nothing is sent, but the dialog still closes.
			for (Option opt:activity.commandList) {
				if (opt.getName().equals(activity.commandName)) {
					if (activity.service != null) {
						activity.service.deviceController.sendIrCommand(activity.appliance, 
								opt.getId());
					}
					break;
				}
			}
		} else {
			// command not known yet: start learning it
			if (activity.usableIds.size() > 0 && activity.service != null) {
				// Learning starts only when at least one usable ID exists and a service is
				// present. The first entry of usableIds becomes the ActionID, and pendingRequestId
				// holds the sequence number this request uses.
				activity.startLearning();
				activity.pendingRequestId = activity.service.nextSequence();
				String[] params = new String[] {"Name", "AppliancesID", "ActionID"};
				Object[] values = new Object[] {activity.commandName, 
						activity.appliance.getId(), 
						activity.usableIds.get(0)};
				activity.service.syncManager.sendObjectRequest(activity.pendingRequestId, 
						"IRCmd", 
						params, 
						values);
			}
		}
		// Runs after either branch, even when nothing was sent or learned.
		activity.removeDialog(1);
	}
}
