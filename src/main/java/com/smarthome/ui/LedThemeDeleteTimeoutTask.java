/*
 * Watches the loading dialog during a delete and adds one to the owner's progress for each second
 * the dialog stays showing. Once progress passes AppConfig.timeoutSeconds, it sends message 4 with
 * arg1 -1, so the handler cancels the dialog and interrupts the worker. The loop stops as soon as
 * the dialog is hidden.
 */
package com.smarthome.ui;

import android.os.Message;

import com.torvelin.util.AppConfig;

class LedThemeDeleteTimeoutTask implements Runnable {
	final ActivitySetLedTheme activity;
	
	LedThemeDeleteTimeoutTask(final ActivitySetLedTheme owner) {
		activity = owner;
	}
	
	@Override
	public void run() {
		try {
            while (true) {
				if (activity.loadingDialog.isShowing()) {
					Thread.sleep(1000);
				} else {
					break;
				}

				++activity.progress;
				if (activity.progress > AppConfig.timeoutSeconds) {
					Message m = new Message();
					m.what = 4;
					m.obj = "";
					m.arg1 = -1;
					activity.handler.sendMessage(m);
					break;
				}
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
	}
}
