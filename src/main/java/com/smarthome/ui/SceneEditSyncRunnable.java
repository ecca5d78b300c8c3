/*
 * Brings the scene's stored devices in line with the user's selection on a worker thread, matching
 * devices by scene id and device id. Each device in sceneDevices with no match in addedDevices
 * gets a delete request. Then each device in addedDevices with no match in sceneDevices gets an
 * insert request with action 1. Before each request progressCounter is reset and changed is
 * cleared, and the thread waits until changed is true again.
 */
package com.smarthome.ui;

import com.torvelin.model.Rect;

class SceneEditSyncRunnable implements Runnable {
	
	SceneEditSyncRunnable(ActivitySetSceneModelEdit owner) {
		mOwner = owner;
	}
	
	private	final ActivitySetSceneModelEdit mOwner;
		
			public void run() {
				try {

					Boolean needAdd = false;
					Boolean needDelete = false;
					for (int i = 0; i < mOwner.sceneDevices.size(); i++) {
						Rect m = (Rect) mOwner.sceneDevices.get(i);
						Boolean exist = false;
						for (int j = 0; j < mOwner.addedDevices.size(); j++) {
							if (((Rect) mOwner.addedDevices.get(j)).getSceneId() == m.getSceneId()
									&& ((Rect) mOwner.addedDevices.get(j)).getDeviceId() == m
											.getDeviceId()) {
								exist = true;
								break;
							}
						}

						if (!exist) {
							needDelete = true;
							mOwner.progressCounter = 0;
							mOwner.changed = false;
							mOwner.deleteRequestId = mOwner.session
									.nextSequence();
							String[] fieldNames = { "ID" };
							Object[] fieldValues = { m.getId() };
							mOwner.session.syncManager.sendAltRequest(mOwner.deleteRequestId,"SceneDetail", fieldNames,
									fieldValues);
							// Polls every 100 ms; the wait ends only when changed is set true
							// elsewhere or the thread is interrupted.
							while (!mOwner.changed) {
								Thread.sleep(100);
							}

						}
					}

					for (int i = 0; i < mOwner.addedDevices.size(); i++) {
						Rect m = (Rect) mOwner.addedDevices.get(i);
						Boolean exist = false;
						for (int j = 0; j < mOwner.sceneDevices.size(); j++) {
							if (((Rect) mOwner.sceneDevices.get(j)).getSceneId() == m.getSceneId()
									&& ((Rect) mOwner.sceneDevices.get(j)).getDeviceId() == m
											.getDeviceId()) {
								exist = true;
								break;
							}
						}

						if (!exist) {
							needAdd = true;
							mOwner.pendingInsertPos = i;
							mOwner.progressCounter = 0;
							mOwner.changed = false;
							mOwner.insertRequestId = mOwner.session
									.nextSequence();
							String[] fieldNames = { "SceneID", "DeviceID", "Action" };
							Object[] fieldValues = { m.getSceneId(), m.getDeviceId(),1 };
							mOwner.session.syncManager.sendObjectRequest(mOwner.insertRequestId,"SceneDetail", fieldNames,
									fieldValues);
							while (!mOwner.changed) {
								Thread.sleep(100);
							}
						}else if(i==(mOwner.addedDevices.size()-1))
						{
							// If the last selected device already exists, code 3 with true is sent
							// and the method returns, skipping the summary below; with
							// sceneDevices {A,B} and addedDevices {B}, A is deleted and then code
							// 3 is sent.
							mOwner.handler.obtainMessage(3, (Boolean) true)
							.sendToTarget();	
							return;
						}
					}
					
				
					// Code 2 carries false when nothing changed and true when only deletions ran;
					// when any insert was sent, no message is sent from here.
					if (!needAdd && !needDelete) {
						mOwner.handler.obtainMessage(2, (Boolean) false)
								.sendToTarget();
					} else if(!needAdd && needDelete){						
						mOwner.handler.obtainMessage(2, (Boolean) true)
								.sendToTarget();
					}
										
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

		}
