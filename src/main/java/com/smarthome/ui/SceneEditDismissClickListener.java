/*
 * Removes dialog 1 on click, the same dialog SceneEditNameSaveListener closes after a save.
 */
package com.smarthome.ui;

import android.view.View;

class SceneEditDismissClickListener implements View.OnClickListener {
	
	SceneEditDismissClickListener(ActivitySetSceneModelEdit owner) {
		mOwner = owner;
	}
	
	private	final ActivitySetSceneModelEdit mOwner;

			public void onClick(View v) {
				mOwner.removeDialog(1);
			}
		}
