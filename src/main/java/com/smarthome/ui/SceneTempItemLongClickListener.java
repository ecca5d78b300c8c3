/*
 * Long press on a scene item records its DeviceEntry as activity.scene whatever the login state.
 * Dialog 0 opens only when AppConfig.loginUser is null, and returning true consumes the press.
 */
package com.smarthome.ui;

import android.view.View;

import com.torvelin.model.DeviceEntry;
import com.torvelin.util.AppConfig;

class SceneTempItemLongClickListener implements View.OnLongClickListener{
	    	private final ActivitySceneTemp activity;
		    
		    SceneTempItemLongClickListener(ActivitySceneTemp activity) {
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
