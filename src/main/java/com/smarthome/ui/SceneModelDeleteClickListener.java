/*
 * When any scene is selected, shows the deleting progress and runs SceneModelDeleteRunnable on the
 * owner's workerThread; otherwise asks the user to select a scene.
 */
package com.smarthome.ui;

import android.view.View;
import android.widget.Toast;

import com.linxee.smarthome.R;

class SceneModelDeleteClickListener implements View.OnClickListener
		{
	
	SceneModelDeleteClickListener(ActivitySetSceneModel owner) {
		mOwner = owner;
	}
	/**
	 * Package-private so that SceneModelDeleteRunnable can reach the activity through this
	 * listener.
	 */
	final ActivitySetSceneModel mOwner;
			
			public void onClick(View v) {

				if (mOwner.selectedList.size() > 0) {
					mOwner.showProgress(mOwner.getResources().getString(R.string.st_isdeleteing));
					
					mOwner.workerThread = new Thread(new SceneModelDeleteRunnable(this));					
					mOwner.workerThread.start();

				} else {
					Toast.makeText(mOwner, mOwner.getResources().getString(R.string.st_selectdeletescene), Toast.LENGTH_SHORT).show();
				}

			}
		}
