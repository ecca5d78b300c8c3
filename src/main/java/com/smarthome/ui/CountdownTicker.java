/*
 * Advances the countdown one step per run: it shows pollCount as text and as pollCount×6 degrees
 * of arc, then reposts itself unless stopped is set.
 */
package com.smarthome.ui;

import android.util.Log;

class CountdownTicker implements Runnable {
	final ActivityDeviceRegisterTimeWindow window;

	CountdownTicker(ActivityDeviceRegisterTimeWindow window) {
		this.window = window;
	}

	public void run() {
		// Past 60, the count resets, a closing dialog appears and a window request with duration 0
		// goes out under a fresh sequence number.
		if (this.window.pollCount > 60)
		{
			this.window.pollCount = 0;
			this.window.showClosingDialog();
			this.window.requestId = this.window.session.nextSequence();
			this.window.session.deviceController.openGatewayTimeWindow(this.window.requestId, 0);
		}
		else
		{
			this.window.countdownView.setText(this.window.pollCount + "");
			// 60 × 6° = 360°, so the arc is full at 60; a count of 30 draws 180°.
			this.window.connectionStatus.setSweepAngle(this.window.pollCount * 6);
			this.window.connectionStatus.invalidate();
			if (!this.window.stopped)
			{
				Log.e(this.window.TAG, "倒计时 继续");
				if (this.window.pollCount == 60)
				{
					this.window.uiHandler.postDelayed(this, 300L);
				}
				else
				{
					this.window.uiHandler.postDelayed(this, 1000L);
				}
				this.window.pollCount += 1;
			}
			else
			{
				Log.e(this.window.TAG, "倒计时 停止");
			}
		}
	}
}
