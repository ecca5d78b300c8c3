/*
 * Confirm button for deleting a scene: it starts the delete on the scene screen first, then
 * removes the dialog whose id it was given.
 */
package com.smarthome.ui;

import android.view.View;

class SceneConfirmListener implements View.OnClickListener
{
	final ActivityScene scene;

	private final int dialogId;


	SceneConfirmListener(ActivityScene scene, int dialogId)
	{
		super();
		this.scene = scene;
		this.dialogId = dialogId;
	}

	@Override
	public void onClick(View v)
	{
		scene.deleteScene();
		scene.removeDialog(dialogId);
	}
}
