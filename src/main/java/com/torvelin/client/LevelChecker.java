/*
 * start2 fetches the level on a background thread; two handlers then deliver the results to the
 * callback.
 */
package com.torvelin.client;

import android.content.Context;
import android.os.Handler;

public class LevelChecker {

	LevelCallback callback;
	int currentLevel = 0;
	int nextLevel = 0;
	/**
	 * Both handlers bind to the constructing thread's Looper, so construct this on a Looper
	 * thread.
	 */
	Handler currentHandler = new CurrentLevelHandler(this);
	Handler nextHandler = new NextLevelHandler(this);

	public LevelChecker(Context ctn, LevelCallback cbk) {
		this.callback = cbk;
	}

	public void start2() {
		Thread thread = new LevelFetchThread(this);
		thread.start();
	}

}
