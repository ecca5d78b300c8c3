/*
 * Removes dialog 3 on click without copying its selection into addedDevices, unlike
 * SceneEditReloadClickListener.
 */
package com.smarthome.ui;

import android.view.View;

class SceneEditCancelClickListener implements View.OnClickListener {	

	
	SceneEditCancelClickListener(ActivitySetSceneModelEdit owner) {
		mOwner = owner;
		
	}
	
	private	final ActivitySetSceneModelEdit mOwner;

			public void onClick(View v) {
				mOwner.removeDialog(3);
			}

		}
