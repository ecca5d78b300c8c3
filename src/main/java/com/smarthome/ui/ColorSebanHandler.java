/*
 * Whenever a message arrives and the app reports it is not ready, splits the owner's packed color
 * into red, green and blue bytes and forwards them to the electrical and home screens.
 */
package com.smarthome.ui;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

class ColorSebanHandler extends Handler {

	ColorSebanHandler(ActivityColorSeban owner) {
		mOwner = owner;
	}

	private final ActivityColorSeban mOwner;

	public void handleMessage(Message msg) {
		// A mode of 0xFF336699 gives R=51, G=102, B=153.
		int R = Color.red(mOwner.mode);
		int G = Color.green(mOwner.mode);
		int B = Color.blue(mOwner.mode);
		if (!mOwner.app.isReady()) {
			if (mOwner.app.getElectricalActivity() != null) {
				mOwner.app.getElectricalActivity().onColorSelected(R, G, B);
			}
			if (mOwner.app.getHomeActivity() != null) {
				mOwner.app.getHomeActivity().onColorSelected(R, G, B);
			}
		}
		super.handleMessage(msg);
	}
}
