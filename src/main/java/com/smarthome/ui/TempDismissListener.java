/*
 * Cancel button for a temp-screen dialog: it only removes the dialog with the id fixed at
 * construction.
 */
package com.smarthome.ui;

import android.view.View;

class TempDismissListener implements View.OnClickListener
{
	final ActivitySceneTemp temp;
	private final int dialogId;


	TempDismissListener(ActivitySceneTemp temp, int dialogId)
	{
		super();
		this.temp = temp;
		this.dialogId = dialogId;
	}

	@Override
	public void onClick(View v)
	{
		temp.removeDialog(dialogId);
	}
}
