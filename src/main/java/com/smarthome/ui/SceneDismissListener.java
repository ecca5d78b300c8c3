/*
 * Cancel button for a scene dialog: it removes the dialog with the id given at construction and
 * does nothing else.
 */
package com.smarthome.ui;

import android.view.View;

class SceneDismissListener implements View.OnClickListener
{
	final ActivityScene scene;

	private final int dialogId;


	SceneDismissListener(ActivityScene scene, int dialogId)
	{
		super();
		this.scene = scene;
		this.dialogId = dialogId;
	}

	@Override
	public void onClick(View v)
	{
		scene.removeDialog(dialogId);
	}
}
