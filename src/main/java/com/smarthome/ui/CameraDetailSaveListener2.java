/*
 * Save button for the camera detail screen: it adds the camera only when the screen's input
 * validation passes, so an invalid form does nothing.
 */
package com.smarthome.ui;

import android.view.View;

class CameraDetailSaveListener2 implements View.OnClickListener
{
	final ActivityNewIpCameraDetailAgain detail;


	CameraDetailSaveListener2(ActivityNewIpCameraDetailAgain detail)
	{
		super();
		this.detail = detail;
	}

	@Override
	public void onClick(View v)
	{
		if (detail.validateInput())
		{
			detail.addCamera();
		}
	}
}
