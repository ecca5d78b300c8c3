/*
 * Two no-argument notifications: one when a pull starts, one when it ends.
 */
package com.smarthome.ui;

public interface PullCallback {
	
	public void onPullStart();
	
	public void onPullEnd();

}
