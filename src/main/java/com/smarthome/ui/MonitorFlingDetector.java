/*
 * Turns a fling on the monitor into a pan direction stored in state, then starts a thread that
 * sends that command.
 */
package com.smarthome.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

class MonitorFlingDetector extends GestureDetector.SimpleOnGestureListener {

	final ActivityMonitor activityMonitor;

	MonitorFlingDetector(ActivityMonitor activityMonitor) {
		this.activityMonitor = activityMonitor;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// The larger velocity axis wins. Example: velocityX -800 and velocityY 200 set state 1, so
		// MonitorControlTask sends right three times.
		if (Math.abs(velocityX) > Math.abs(velocityY) && (velocityX < 0.0F)) {
			activityMonitor.state = 1; // Fling left
		}
		if (Math.abs(velocityX) > Math.abs(velocityY) && (velocityX > 0.0F)) {
			activityMonitor.state = 2; // Fling right
		}
		if (Math.abs(velocityY) > Math.abs(velocityX) && (velocityY > 0.0F)) {
			activityMonitor.state = 3; // Fling down
		}
		if (Math.abs(velocityY) > Math.abs(velocityX) && (velocityY < 0.0F)) {
			activityMonitor.state = 4; // Fling up
		}
		// When both magnitudes are equal, no branch matches and state keeps its earlier value, yet
		// the thread still starts.
		activityMonitor.cameraThread = new Thread(new MonitorControlTask(
				activityMonitor));
		activityMonitor.cameraThread.start();
		return super.onFling(e1, e2, velocityX, velocityY);
	}
}
