/*
 * Applies update results to the scene device detail screen, holding the activity only through a
 * weak reference so a queued message does not keep it from being collected. Every message first
 * closes the progress dialog. Code 3, which the timeout runnable sends with false, reports an
 * update failure. Code 0 either flips the on/off state or reports a failure.
 */
package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.linxee.smarthome.R;

import java.lang.ref.WeakReference;

class SceneDeviceDetailHandler extends Handler {
	
	SceneDeviceDetailHandler(ActivitySetSceneModelDeviceDetail owner) {
		mOwnerWeakReference = new WeakReference(owner);
	}
	
	WeakReference	mOwnerWeakReference;

		public void handleMessage(Message msg) {
			ActivitySetSceneModelDeviceDetail	mOwner = (ActivitySetSceneModelDeviceDetail)mOwnerWeakReference.get();
			if (mOwner == null)
				return;
			
			if (mOwner.progressDialog != null) {
				mOwner.progressDialog.cancel();				
			}
			switch (msg.what) {
			case 3:
				
				if ((Boolean) msg.obj == false) {
					Toast.makeText(mOwner.getApplication(),
							mOwner.getResources().getString(R.string.st_updatefail), Toast.LENGTH_LONG)
							.show();
				}
				break;
			case 0:
				// On success a checked toggle becomes unchecked and the action is set to 0; an
				// unchecked toggle becomes checked and the action is set to 1.
				if ((Boolean) msg.obj) {
					Boolean checked = false;		
					checked = mOwner.onOffToggle.isChecked();					
					mOwner.sceneDevice.setAction(checked ? 0 : 1);
					mOwner.onOffToggle.setChecked(checked?false:true);

				} else {
					Toast.makeText(mOwner.getApplication(),
							mOwner.getResources().getString(R.string.st_updatefail), Toast.LENGTH_LONG)
							.show();
				}

				break;

			}

		}
	}
