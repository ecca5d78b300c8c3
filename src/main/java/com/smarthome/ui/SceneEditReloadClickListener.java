package com.smarthome.ui;

import android.view.View;

import com.torvelin.bean.SceneDetail;

import java.util.List;

class SceneEditReloadClickListener implements View.OnClickListener {
	
	SceneEditReloadClickListener(ActivitySetSceneModelEdit owner) {
		mOwner = owner;
	}
	
	private	final ActivitySetSceneModelEdit mOwner;


			public void onClick(View v) {
				// addedDevices is replaced with the dialog's choices before dialog 3 goes, then
				// the worker syncs them.
				List<SceneDetail> r = mOwner.addDeviceDialog.getSelectedDevices();
				mOwner.addedDevices.clear();
				for (SceneDetail detail : r) {
					mOwner.addedDevices.add(detail);
				}

				mOwner.removeDialog(3);
				mOwner.showDeleteProgress();
				mOwner.startWorkerThread();

			}

		}
