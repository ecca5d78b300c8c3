/*
 * Tap on a scene item, handled the same way as a cell tap: cast the tag to DeviceEntry, start the
 * operation, send the scene, save its id and refresh the highlight.
 */
package com.smarthome.ui;

import android.view.View;

import com.torvelin.model.DeviceEntry;

class SceneTempItemClickListener implements View.OnClickListener {
		private final ActivitySceneTemp activity;
	    
	    SceneTempItemClickListener(ActivitySceneTemp activity) {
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
