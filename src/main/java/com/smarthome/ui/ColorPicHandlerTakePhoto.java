package com.smarthome.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Takes a new picture into photoFile with the camera app; request 1 crops it on return.
 */
class ColorPicHandlerTakePhoto implements DialogInterface.OnClickListener {
	final ActivityColorPic activity;

	ColorPicHandlerTakePhoto(ActivityColorPic activityColorPic) {
		this.activity = activityColorPic;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.photoFile));
		activity.startActivityForResult(intent, 1);
	}
}
