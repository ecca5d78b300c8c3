/*
 * Switches the color screen to its picture tab: highlights that tab, clears the other two, and
 * shows ActivityColorPic inside the shared content area.
 */
package com.smarthome.ui;

import android.content.Intent;
import android.view.View;

import com.linxee.smarthome.R;

//选择选则图片
class ColorPicTabClickListener implements View.OnClickListener {
	final ActivityColor color;

	ColorPicTabClickListener(ActivityColor color) {
		this.color = color;
	}

	@Override
	public void onClick(View v) {

		color.picLayout.setBackgroundResource(R.drawable.i_set_ledtheme_color_pic);
		// Color 0 is fully transparent, so this removes any highlight left by an earlier tab.
		color.sebanLayout.setBackgroundColor(0);
		color.commonLayout.setBackgroundColor(0);

		color.intent = new Intent(color, ActivityColorPic.class);
		color.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		color.contentView = color.getLocalActivityManager()
				.startActivity("TopSet", color.intent).getDecorView();
		// Clearing first keeps the earlier tab's view from staying beside the new one.
		color.contentLayout.removeAllViews();
		color.contentLayout.addView(color.contentView, color.contentParams);
	}
}
