/*
 * Tap on a temp-screen scene: it starts the operation on the screen, sends the tagged DeviceEntry
 * through the device controller, saves its id as the selected type, and refreshes the highlight,
 * in that order.
 */
package com.smarthome.ui;

import android.view.View;

import com.torvelin.model.DeviceEntry;

class TempItemClickListener implements View.OnClickListener
{
	final ActivitySceneTemp temp;


	TempItemClickListener(ActivitySceneTemp temp)
	{
		super();
		this.temp = temp;
	}

	@Override
	public void onClick(View v)
	{
		DeviceEntry item = (DeviceEntry) v.getTag();
		temp.startOperation();
		temp.dataService.deviceController.sendScene(item);
		temp.saveSelectedSceneType(item.getId());
		temp.updateSelectedHighlight();
	}
}
