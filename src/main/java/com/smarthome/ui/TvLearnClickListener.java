/*
 * Handles the learn button of an ActivityTv. If the appliance already has a stored IR command with
 * the current name, the matching option from commandList is sent. Otherwise, if free action codes
 * remain, learning starts and an IRCmd object request goes out with the first free code. Dialog 1
 * is removed whenever an appliance is set, even if nothing was sent.
 */
package com.smarthome.ui;

import android.view.View;

import com.torvelin.model.Option;

import java.util.Iterator;

class TvLearnClickListener implements View.OnClickListener {
	final ActivityTv activity;

	TvLearnClickListener(ActivityTv activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		if (activity.appliance != null) {
			if (this.activity.irCommandDao.hasCmd(activity.appliance.getId(),
					this.activity.commandName)) {
				// an already learned command with this name is sent directly
				Iterator iterator = activity.commandList.iterator();
				while (iterator.hasNext()) {
					Option option = (Option) iterator.next();
					if (option.getName().equals(
							this.activity.commandName)) {
						if (activity.client != null)
							activity.client.deviceController.sendIrCommand(activity.appliance,
									option.getId());
						break;
					}
				}
			} else if (activity.freeCodes.size() > 0) {
				activity.startLearning();
				activity.requestId = activity.client.nextSequence();
				// The keys and values pair up by position: Name with commandName, AppliancesID
				// with the appliance id, and ActionID with freeCodes.get(0).
				String[] keys = { "Name", "AppliancesID", "ActionID" };
				Object[] values = { activity.commandName,
						activity.appliance.getId(),
						activity.freeCodes.get(0) };
				activity.client.syncManager.sendObjectRequest(activity.requestId, "IRCmd",
						keys, values);
			}
			activity.removeDialog(1);
		}
	}
}
