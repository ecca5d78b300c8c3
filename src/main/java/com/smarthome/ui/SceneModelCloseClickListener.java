/*
 * Closes the scene list screen when the bound view is clicked.
 */
package com.smarthome.ui;

import android.view.View;

class SceneModelCloseClickListener implements View.OnClickListener {
	
	
	SceneModelCloseClickListener(ActivitySetSceneModel owner) {
		mOwner = owner;
		
	}
	
	private	final ActivitySetSceneModel mOwner;

			public void onClick(View v) {

				mOwner.finish();

			}
		}
