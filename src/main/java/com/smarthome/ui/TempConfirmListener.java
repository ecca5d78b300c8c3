/*
 * Confirm button for deleting a temp-screen scene: it starts the delete first, then removes the
 * dialog whose id it holds.
 */
package com.smarthome.ui;

import android.view.View;

class TempConfirmListener implements View.OnClickListener
{
	final ActivitySceneTemp temp;
	private final int dialogId;


	TempConfirmListener(ActivitySceneTemp temp, int dialogId)
	{
		super();
		this.temp = temp;
		this.dialogId = dialogId;
	}

	@Override
	public void onClick(View v)
	{
		temp.deleteScene();
		temp.removeDialog(dialogId);
	}
}
