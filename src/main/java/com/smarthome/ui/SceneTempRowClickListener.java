/*
 * Tap on a scene row: after startOperation, the DeviceEntry tag is sent as a scene through
 * dataService.deviceController. Its id is then saved as the selected type and the highlight is
 * updated.
 */
package com.smarthome.ui;

import android.view.View;

import com.torvelin.model.DeviceEntry;

class SceneTempRowClickListener implements View.OnClickListener {
		   private final ActivitySceneTemp activity;
		    
		   SceneTempRowClickListener(ActivitySceneTemp activity) {
		    	this.activity = activity;
		    }
		    public void onClick(View v) {
    			DeviceEntry item = (DeviceEntry) v.getTag();
    			activity.startOperation();
    			activity.dataService.deviceController.sendScene(item);
    			activity.saveSelectedSceneType(item.getId());
    			activity.updateSelectedHighlight();
			}
		}
