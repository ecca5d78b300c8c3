/*
 * Passes the checker's nextLevel to its callback when the fetch thread posts an empty message.
 */
package com.torvelin.client;

import android.os.Handler;
import android.os.Message;

class NextLevelHandler extends Handler{
	
	final LevelChecker owner;
	
	NextLevelHandler(LevelChecker owner){
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		owner.callback.onLevel(owner.nextLevel);
	}
	
}
