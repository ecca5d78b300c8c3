/*
 * Handles the result of a user edit on the main thread. Code 1 closes the progress dialog, reloads
 * the edited user record into the app's home profile, logs the change, shows a success toast and
 * finishes the screen. Code 2, the code AccountUserEditTimerRunnable posts on timeout, closes the
 * dialog and shows a failure toast. Other codes are ignored.
 */
package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.model.DeviceInfo;

class AccountUserEditHandler extends Handler {
		private final ActivitySetAccounAdmintUserEdit activity;
        
		AccountUserEditHandler(ActivitySetAccounAdmintUserEdit activity) {
	    	this.activity = activity;
	    }
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
        		case 1:
        			if (activity.progressDialog.isShowing()) {
        				activity.progressDialog.dismiss();
        			}
        			
        			// Mode 111 looks the record up by the newly entered value; every other mode
        			// looks it up by the stored userName.
        			if (activity.mode == 111) {
        				DeviceInfo newUser = activity.userManager.getUserByName(activity.inputValue);
        				activity.app.setHomeProfile(newUser);
        			} else {
        				DeviceInfo newUser = activity.userManager.getUserByName(activity.userName);
        				activity.app.setHomeProfile(newUser);
        			}
        			
        			String userName = "";
        			if (activity.app.getHomeProfile() != null) {
        				userName = activity.app.getHomeProfile().getName();
        			}
        			
        			// The log line joins two string resources around the profile name and the new
        			// value; the name is left empty when no home profile is set.
        			String logTXT = activity.getResources().getString(R.string.str_usr_managment) + userName + 
        					activity.getResources().getString(R.string.str_change_to) + activity.inputValue + "”";
                    activity.writeLog(logTXT);
        			
        			Toast.makeText(activity, activity.getResources().getString(R.string.str_change_complete), Toast.LENGTH_SHORT).show();
        			
        			activity.finish();
        			break;
        		case 2:
        			if (activity.progressDialog.isShowing()) {
        				activity.progressDialog.dismiss();
        			}
        			Toast.makeText(activity, activity.getResources().getString(R.string.str_change_failed), Toast.LENGTH_SHORT).show();
        			break;          			
            }
            
            super.handleMessage(msg);
        }
		}
