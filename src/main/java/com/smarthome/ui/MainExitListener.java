/*
 * Reacts to a level code from the client: 1 kills the app's process, 2 sets the global
 * AppConfig.updateState to 2, and any other code is ignored.
 */
package com.smarthome.ui;

import com.torvelin.client.LevelCallback;
import com.torvelin.util.AppConfig;

class MainExitListener implements LevelCallback {

	final ActivityMain activityMain;

	MainExitListener(ActivityMain activityMain) {
		this.activityMain = activityMain;
	}

	@Override
	public void onLevel(int levelId) {
		switch (levelId) {
		case 1:
			android.os.Process.killProcess(android.os.Process.myPid());
			break;
		case 2:
			// updateState is static, so this value is seen by any code that reads AppConfig
			// afterwards.
			AppConfig.updateState = 2;
			break;
		default:
			break;
		}
	}
}
