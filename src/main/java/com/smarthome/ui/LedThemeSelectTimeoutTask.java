/*
 * Watches the operating dialog while a theme change is under way, adding one to progress for each
 * second the dialog stays showing. Once progress passes AppConfig.timeoutSeconds, it sends message
 * 3 with false, so the handler closes the dialog and asks the user to check the network. For
 * example, with a limit of 10 and progress starting at 0, the message goes out after about eleven
 * seconds.
 */
package com.smarthome.ui;

import android.os.Message;

import com.torvelin.util.AppConfig;

class LedThemeSelectTimeoutTask implements Runnable {
	final ActivitySetLedTheme activity;
	
	LedThemeSelectTimeoutTask(final ActivitySetLedTheme owner) {
		activity = owner;
	}
	
	@Override
	public void run() {
		try {
            while (true) {
                if (activity.operatingDialog.isShowing()) {
                    Thread.sleep(1000);
                } else {
                    break;
                }

                ++activity.progress;
                if (activity.progress > AppConfig.timeoutSeconds) {
                    Message m = new Message();
                    m.what = 3;
                    m.obj = false;
                    activity.handler.sendMessage(m);
                    break;
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
	}
}
