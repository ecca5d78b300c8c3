/*
 * Receives a level value, once per message handled by each LevelChecker handler.
 */
package com.torvelin.client;

public interface LevelCallback {
	
	public void onLevel(int level);

}
