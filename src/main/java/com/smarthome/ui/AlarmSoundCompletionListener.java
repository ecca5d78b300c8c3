/*
 * When an alarm sound finishes a non-looping play, releases ActivityMain's shared alarmPlayer and
 * sets the field to null so later code sees no player.
 */
package com.smarthome.ui;

import android.media.MediaPlayer;

class AlarmSoundCompletionListener implements MediaPlayer.OnCompletionListener {
	final ActivityMain main;

	AlarmSoundCompletionListener(ActivityMain main) {
		this.main = main;
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		if (!player.isLooping()) {
			this.main.alarmPlayer.release();
			this.main.alarmPlayer = null;
		}
	}
}
