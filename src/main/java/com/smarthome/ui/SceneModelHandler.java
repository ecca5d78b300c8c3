/*
 * Applies delete progress and results to the scene list screen, holding the activity only through
 * a weak reference. Code 2 with arg1 0 resets the timeout count and shows the given status. Code 2
 * with arg1 -1, sent by SceneModelTimeoutRunnable, closes the progress, interrupts the worker and
 * reports a failure. Code 1 closes the progress and, when its flag is true, reloads the list.
 */
package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.adapter.MultiRoomAdapter;

import java.lang.ref.WeakReference;

class SceneModelHandler extends Handler {
	
	SceneModelHandler(ActivitySetSceneModel owner) {
		mOwnerWeakReference = new WeakReference(owner);
	}
	
	WeakReference mOwnerWeakReference;

		public void handleMessage(Message msg) {
			ActivitySetSceneModel mOwner = (ActivitySetSceneModel) mOwnerWeakReference.get();
			if (mOwner == null)
				return;
			
			switch (msg.what) {
			case 2:
				if(msg.arg1==0)
				{
					mOwner.progressCounter = 0;
					mOwner.showProgress(msg.obj.toString());
				}
				else if(msg.arg1==-1)
				{
					if(mOwner.progressDialog!= null)
					{
						mOwner.progressDialog.cancel();
					}
					if(mOwner.workerThread!=null)
					{						
						mOwner.workerThread.interrupt();
					}
					Toast.makeText(mOwner.getApplication(), mOwner.getResources().getString(R.string.st_updatefail), Toast.LENGTH_LONG).show();	
				}
				break;		
			case 1:
				if (mOwner.progressDialog != null) {
					mOwner.progressDialog.cancel();
					
				}
				
				if((Boolean)msg.obj==true)
				{		
									
					// The selection is cleared before the scenes are reloaded from the DAO into a
					// new adapter, so the count text and the list both start with nothing checked.
					mOwner.selectedList.clear();
					mOwner.selectNumsText.setText(mOwner.getResources().getString(R.string.st_select0));						
					if(mOwner.sceneList!=null)
					{
						mOwner.sceneList.clear();
					}
					mOwner.sceneList = mOwner.sceneDao.getAllScenes();
					ActivitySetSceneModel.adapter = new MultiRoomAdapter(mOwner, mOwner.sceneList,
							mOwner.selectedList, ActivitySetSceneModel.itemSize);
					mOwner.selectListView.setAdapter(ActivitySetSceneModel.adapter);
				}
				
			}

		}
	}
