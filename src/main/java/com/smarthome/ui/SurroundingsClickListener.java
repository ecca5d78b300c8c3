/*
 * On click, calls AppLauncher.openIpcCloud for an ActivitySurroundings. Before that, it shows a
 * long toast when NetworkUtils reports the active network as "2g/3g".
 */
package com.smarthome.ui;

import android.view.View;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.util.AppLauncher;
import com.torvelin.util.NetworkUtils;

class SurroundingsClickListener implements View.OnClickListener
{
	final ActivitySurroundings activity;
	
	SurroundingsClickListener(ActivitySurroundings activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(View view)
	{
		if (NetworkUtils.getActiveNetworkName(activity).equals("2g/3g"))
		{
			Toast.makeText(activity, activity.getResources().getString(R.string.st_2g3gxia), Toast.LENGTH_LONG).show();
		}
		// The toast is only a warning: the launch runs on every click, whatever the network.
		AppLauncher.openIpcCloud(activity);
	}
}
