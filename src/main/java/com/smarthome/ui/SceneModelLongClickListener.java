/*
 * Enters select mode on a long press and returns true to consume it, so no regular click follows.
 */
package com.smarthome.ui;

import android.view.View;

class SceneModelLongClickListener implements View.OnLongClickListener {
	
	SceneModelLongClickListener(ActivitySetSceneModel owner) {
		mOwner = owner;
	}
	
	private	final ActivitySetSceneModel mOwner;
	

			public boolean onLongClick(View v) {			

				mOwner.enterSelectMode();			
			
				return true;
			}
}
