/*
 * Opens the new-scene screen with request code 0, so its result comes back to the scene list's
 * onActivityResult under that code.
 */
package com.smarthome.ui;

import android.content.Intent;
import android.view.View;

class SceneModelAddClickListener implements android.view.View.OnClickListener{
	
	SceneModelAddClickListener(ActivitySetSceneModel owner) {
		mOwner = owner;
	}
	private	final ActivitySetSceneModel	mOwner;
		
			public void onClick(View v) {
				
				Intent intent = new Intent();
				intent.setClass(mOwner,ActivitySetSceneModelNewAdd.class);
				mOwner.startActivityForResult(intent, 0);
				
			}
		}
