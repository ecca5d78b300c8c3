/*
 * Long press on a scene cell stores the tagged DeviceEntry as activity.scene and shows dialog 0
 * only when AppConfig.loginUser is null. It returns true, so no ordinary click follows.
 */
package com.smarthome.ui;

import android.view.View;

import com.torvelin.model.DeviceEntry;
import com.torvelin.util.AppConfig;

class SceneTempCellLongClickListener implements View.OnLongClickListener {
		private final ActivitySceneTemp activity;
	   
		SceneTempCellLongClickListener(ActivitySceneTemp activity) {
	    	this.activity = activity;
	    }
		    public boolean onLongClick(View v) {
        		DeviceEntry item = (DeviceEntry) v.getTag();
        		activity.scene = item;
    			if (AppConfig.loginUser == null) {
    				activity.showDialog(0);
    			}
        		return true;
        	}
		}
