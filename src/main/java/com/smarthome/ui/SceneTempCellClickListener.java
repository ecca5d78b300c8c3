/*
 * Tap on a scene cell, whose tag must be a DeviceEntry: the activity starts its operation, sends
 * that scene through the device controller, saves the scene's id as selected and redraws the
 * highlight.
 */
package com.smarthome.ui;

import android.view.View;

import com.torvelin.model.DeviceEntry;

class SceneTempCellClickListener implements View.OnClickListener {
		private final ActivitySceneTemp activity;
	    
		SceneTempCellClickListener(ActivitySceneTemp activity) {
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
