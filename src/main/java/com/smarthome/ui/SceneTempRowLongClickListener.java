/*
 * Long press on a scene row keeps its DeviceEntry in activity.scene and opens dialog 0 only if
 * AppConfig.loginUser is null. It returns true, so the tap listener does not also fire.
 */
package com.smarthome.ui;

import android.view.View;

import com.torvelin.model.DeviceEntry;
import com.torvelin.util.AppConfig;

class SceneTempRowLongClickListener implements View.OnLongClickListener {
		private final ActivitySceneTemp activity;
	    
		SceneTempRowLongClickListener(ActivitySceneTemp activity) {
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
