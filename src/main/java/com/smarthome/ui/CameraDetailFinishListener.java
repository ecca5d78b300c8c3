/*
 * Click handler that closes the camera detail screen by calling its cancel method on every tap.
 */
package com.smarthome.ui;

import android.view.View;

class CameraDetailFinishListener implements View.OnClickListener
{
	final ActivityNewIpCameraDetailAgain detail;


	CameraDetailFinishListener(ActivityNewIpCameraDetailAgain detail)
	{
		super();
		this.detail = detail;
	}

	@Override
	public void onClick(View v)
	{
		detail.cancel();
	}
}
