/*
 * Handles the result of a change to the signed-in user's own account on the main thread. Code 1
 * closes the progress dialog, reloads the user record into the app profile, logs the new value,
 * shows a success toast and finishes the screen. Code 2, which AccountUserTimerRunnable posts
 * after the short timeout, closes the dialog and shows a failure toast.
 */
package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.model.DeviceInfo;

class AccountUserHandler extends Handler {
		private final ActivitySetAccountUser activity;
        
		AccountUserHandler(ActivitySetAccountUser activity) {
	    	this.activity = activity;
	    }
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
        		case 1:
        			if (activity.progressDialog.isShowing()) {
        				activity.progressDialog.dismiss();
        			}
        			
        			// Mode 111 finds the record by the value just entered; every other mode uses
        			// the stored userName.
        			if (activity.mode == 111) {
        				DeviceInfo newUser = activity.userManager.getUserByName(activity.inputValue);
        				activity.app.setProfile(newUser);
        			} else {
        				DeviceInfo newUser = activity.userManager.getUserByName(activity.userName);
        				activity.app.setProfile(newUser);
        			}
        			
        			//记录日志
        			activity.writeLog(activity.getResources().getString(R.string.str_accountset_change) + " “" + activity.inputValue + "”" );
        			
        			Toast.makeText(activity, activity.getResources().getString(R.string.str_change_complete), Toast.LENGTH_SHORT).show();
        			
        			// Finishing only on success keeps the form open for another try after a
        			// failure.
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
