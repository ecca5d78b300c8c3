/*
 * Save button for a temp-screen dialog: it runs the scene edit first, then removes the dialog with
 * the stored id.
 */
package com.smarthome.ui;

import android.view.View;

class TempSaveListener implements View.OnClickListener
{
	final ActivitySceneTemp temp;
	private final int dialogId;


	TempSaveListener(ActivitySceneTemp temp, int dialogId)
	{
		super();
		this.temp = temp;
		this.dialogId = dialogId;
	}

	@Override
	public void onClick(View v)
	{
		temp.editScene();
		temp.removeDialog(dialogId);
	}
}
