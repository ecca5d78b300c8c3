/*
 * Handles the outcome of a scene delete on the scene screen: message 1 rebuilds the scene list and
 * logs the deletion, message 2 shows a delete-failed toast, and both close the progress dialog if
 * it is showing.
 */
package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.linxee.smarthome.R;

class SceneDeleteHandler extends Handler
{
	final ActivityScene scene;


	SceneDeleteHandler(ActivityScene scene)
	{
		super();
		this.scene = scene;
	}

	@Override
	public void handleMessage(Message msg)
	{
		System.out.println("-----1:" + msg.what);
		switch (msg.what)
		{
			case 1:
				System.out.println("-----2:" + msg.what);
				if (scene.progressDialog != null && scene.progressDialog.isShowing())
				{
					scene.progressDialog.dismiss();
				}
				// Takes the list from the session before padding and redrawing, so the screen
				// shows the session's list as it stands after the delete.
				scene.scenes = scene.session.scenes;
				scene.addPlaceholder();
				scene.refreshScenes();
				scene.session.deviceController.refresh();

				String t = "";
				if (scene.scene != null)
				{
					t = scene.scene.getName();
				}
				// The name comes from the scene last stored in the screen's scene field; an empty
				// name is logged when that field is null.
				scene.writeLog(scene.getResources().getString(R.string.str_del_device) + "“" + t + "”");
				break;
			case 2:
				System.out.println("-----3:" + msg.what);
				if (scene.progressDialog != null && scene.progressDialog.isShowing())
				{
					scene.progressDialog.dismiss();
				}
				Toast.makeText(scene, scene.getResources().getString(R.string.str_delete_failed), Toast.LENGTH_SHORT).show();
				break;
		}

		super.handleMessage(msg);
	}
}
