/*
 * Deletes the selected scenes one at a time on the worker thread. For each scene it sends code 2
 * with arg1 0 and a status text, so SceneModelHandler restarts the timeout count and shows
 * progress. It then sends a delete request for the scene's ID and waits in one-second steps until
 * deleteDone is set.
 */
package com.smarthome.ui;

import android.os.Message;

import com.linxee.smarthome.R;
import com.torvelin.model.DeviceEntry;

class SceneModelDeleteRunnable implements Runnable {
			
	SceneModelDeleteRunnable(SceneModelDeleteClickListener owner) {
		mOwner = owner;
	}
	private	final SceneModelDeleteClickListener mOwner;

			public void run() {		
				try {
					mOwner.mOwner.pendingDeletePos = -1;
					for (int i = 0; i < mOwner.mOwner.selectedList.size(); i++) {
						DeviceEntry entry = (DeviceEntry) mOwner.mOwner.selectedList.get(i);						
						Message msg = new Message();
						msg.what = 2;
						msg.obj = mOwner.mOwner.getResources().getString(R.string.st_isdeletescene)+ entry.getName()+"  ...";
						msg.arg1 = 0;
						mOwner.mOwner.handler.sendMessage(msg);
						mOwner.mOwner.pendingDeletePos = i;
						mOwner.mOwner.deleteDone = false;
						mOwner.mOwner.pendingDeleteId = mOwner.mOwner.session.nextSequence(); 
						String[] fieldNames = { "ID" };
						Object[] fieldValues = { entry.getId() };
						mOwner.mOwner.session.syncManager.sendAltRequest(mOwner.mOwner.pendingDeleteId,"Scene", fieldNames,
								fieldValues);
						// On a timeout, SceneModelHandler interrupts this thread, which ends the
						// wait and the whole loop through the catch.
						while (!mOwner.mOwner.deleteDone) {
							Thread.sleep(1000);							
						}
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
