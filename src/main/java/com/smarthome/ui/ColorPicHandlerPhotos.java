package com.smarthome.ui;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Picks a picture from the gallery; request 2 crops it on return.
 */
class ColorPicHandlerPhotos implements DialogInterface.OnClickListener {
	final ActivityColorPic activity;

	ColorPicHandlerPhotos(ActivityColorPic activityColorPic) {
		this.activity = activityColorPic;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setType("image/*");
		activity.startActivityForResult(intent, 2);
	}
}
