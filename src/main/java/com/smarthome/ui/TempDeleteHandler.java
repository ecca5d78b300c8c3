/*
 * Handles the outcome of a delete on the temp scene screen: message 1 reloads and redraws the
 * scenes and logs the deletion, message 2 shows a delete-failed toast, and both close the delete
 * dialog if it is showing.
 */
package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.linxee.smarthome.R;

class TempDeleteHandler extends Handler
{
	final ActivitySceneTemp temp;


	TempDeleteHandler(ActivitySceneTemp temp)
	{
		super();
		this.temp = temp;
	}

	@Override
	public void handleMessage(Message msg)
	{
		System.out.println("-----1:" + msg.what);
		switch (msg.what)
		{
			case 1:
				System.out.println("-----2:" + msg.what);
				if (temp.deleteDialog != null && temp.deleteDialog.isShowing())
				{
					temp.deleteDialog.dismiss();
				}
				// Replaces the screen's list with the data service's scenes, then calls the
				// padding and row-rebuild methods in that order, and refreshes the device
				// controller.
				temp.scenes = temp.dataService.scenes;
				temp.padScenesToEven();
				temp.rebuildSceneRows();
				temp.dataService.deviceController.refresh();

				String t = "";
				if (temp.scene != null)
				{
					t = temp.scene.getName();
				}
				// Logs a fixed prefix followed by the scene name in curly quotes, or an empty name
				// when no scene is selected.
				temp.writeLog("删除设备 “" + t + "”");
				break;
			case 2:
				System.out.println("-----3:" + msg.what);
				if (temp.deleteDialog != null && temp.deleteDialog.isShowing())
				{
					temp.deleteDialog.dismiss();
				}
				Toast.makeText(temp, temp.getResources().getString(R.string.str_delete_failed), Toast.LENGTH_SHORT).show();
				break;
		}

		super.handleMessage(msg);
	}
}
