/*
 * Passes the checker's currentLevel to its callback when the fetch thread posts an empty message.
 */
package com.torvelin.client;

import android.os.Handler;
import android.os.Message;

class CurrentLevelHandler extends Handler{
	
	final LevelChecker owner;
	
	CurrentLevelHandler(LevelChecker owner){
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		owner.callback.onLevel(owner.currentLevel);
	}
	
}
