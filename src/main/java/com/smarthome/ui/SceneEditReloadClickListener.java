/*
 * Applies the add-device dialog's selection by replacing addedDevices with the selected devices,
 * then closes dialog 3, shows the delete progress and starts the owner's worker thread, so
 * addedDevices is filled before that thread starts.
 */
package com.smarthome.ui;

import android.view.View;

import com.torvelin.model.Rect;

import java.util.List;

class SceneEditReloadClickListener implements View.OnClickListener {
	
	SceneEditReloadClickListener(ActivitySetSceneModelEdit owner) {
		mOwner = owner;
	}
	
	private	final ActivitySetSceneModelEdit mOwner;


			public void onClick(View v) {
				List<Rect> r = mOwner.addDeviceDialog.getSelectedDevices();
				mOwner.addedDevices.clear();
				for (Rect detail : r) {
					mOwner.addedDevices.add(detail);
				}

				mOwner.removeDialog(3);
				mOwner.showDeleteProgress();
				mOwner.startWorkerThread();

			}

		}
