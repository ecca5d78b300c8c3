/*
 * Opens the scene edit screen for the clicked scene; the DeviceEntry comes from the view's tag and
 * is passed as a serializable extra under the same key SceneEditItemClickListener uses.
 */
package com.smarthome.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torvelin.model.DeviceEntry;

class SceneModelEditClickListener2 implements View.OnClickListener{
	
	SceneModelEditClickListener2(ActivitySetSceneModel owner) {
		mOwner = owner;
	}
	
	private	final ActivitySetSceneModel mOwner;
	
		
			public void onClick(View v) {	
				DeviceEntry obj = new DeviceEntry();
				obj = (DeviceEntry) v.getTag();
				Intent intent = new Intent(mOwner,ActivitySetSceneModelEdit.class);
				 Bundle bundle = new Bundle();
				 bundle.putSerializable("com.lenovo.bean.ser", obj);
				 intent.putExtras(bundle);				  
				mOwner.startActivity(intent);
				
				
			
			}
		}
