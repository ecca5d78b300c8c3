/*
 * Dialog button handler tied to the camera detail screen; it keeps a reference to that screen but
 * takes no action when clicked.
 */
package com.smarthome.ui;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener
{
	final ActivityNewIpCameraDetailAgain detail;


	DialogCancelListener(ActivityNewIpCameraDetailAgain detail)
	{
		super();
		this.detail = detail;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Nothing to do; the dialog just closes
	}
}
