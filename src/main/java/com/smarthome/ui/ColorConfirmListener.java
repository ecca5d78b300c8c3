/*
 * Confirm button for the color screen: it returns RESULT_OK with the screen's own launch intent as
 * the result data, then finishes the screen.
 */
package com.smarthome.ui;

import android.app.Activity;
import android.view.View;

class ColorConfirmListener implements View.OnClickListener
{
	final ActivityColor color;


	ColorConfirmListener(ActivityColor color)
	{
		super();
		this.color = color;
	}

	@Override
	public void onClick(View v)
	{
		color.setResult(Activity.RESULT_OK, color.getIntent());
		color.finish();
	}

}
