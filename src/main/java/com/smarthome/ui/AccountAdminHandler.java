/*
 * Receives result codes on the main thread for the account admin screen: 3 for a timeout, 4 and 5
 * for lock or unlock success and failure, and 6 and 7 for delete success and failure. Every
 * message first closes the progress dialog, which also ends any loop that polls
 * progressDialog.isShowing, such as the timer runnable. The success cases reload the users,
 * refresh the list and write a log line.
 */
package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.linxee.smarthome.R;

class AccountAdminHandler extends Handler {
		private final ActivitySetAccountAdmin activity;
	    
		AccountAdminHandler(ActivitySetAccountAdmin activity) {
	    	this.activity = activity;
	    }
	    @Override
	    public void handleMessage(Message msg) {
	    	if (activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
	        switch (msg.what) {
	        // A timeout only shows a toast; the user list is not reloaded.
	        case 3:
	        	Toast.makeText(activity, activity.getResources().getString(R.string.str_request_timeout), Toast.LENGTH_SHORT).show();
	        	break;
	        case 4: //锁定或解锁成功
	        	activity.loadUsers();
	        	activity.refreshList();
	        	
	        	String txt = "";
	        	// The unfreeze wording is used when pendingUser reports frozen, otherwise the
	        	// freeze wording; with no pendingUser, the log entry is still written with empty
	        	// text.
	        	if (activity.pendingUser != null) {
					String name = activity.pendingUser.getName();
					
					if (activity.pendingUser.isFrozen()) {
						txt = activity.getResources().getString(R.string.str_unforzen) + name;
						Toast.makeText(activity, activity.getResources().getString(R.string.str_unforzen_complete), Toast.LENGTH_SHORT).show();
					} else {
						txt = activity.getResources().getString(R.string.str_frozen_usr) + name;
						Toast.makeText(activity, activity.getResources().getString(R.string.str_frozen_complete), Toast.LENGTH_SHORT).show();
					}					
				}
				
				//记录日志
				activity.writeLog("账户管理： " + "“" + txt + "”");
	        	
	        	break;
	        case 5: //锁定或解锁失败
	        	Toast.makeText(activity, activity.getResources().getString(R.string.str_operationg_failed), Toast.LENGTH_SHORT).show();
	        	break;
	        case 6: //删除用户成功
	        	activity.loadUsers();
	        	activity.refreshList();
	        	
	        	String username = "";
	        	// If no user is selected, the log still records the deletion with an empty name.
	        	if (activity.selectedUser != null ) {
	        		username = activity.selectedUser.getName();
	        	}
	        	
	        	//记录日志
	        	activity.writeLog(activity.getResources().getString(R.string.str_usr_mangment_del) + " “" + username + "”" );
	        	
	        	break;
	        case 7: //删除用户失败
	        	Toast.makeText(activity, activity.getResources().getString(R.string.str_del_usr_failed), Toast.LENGTH_SHORT).show();
	        	break;
	        }
	        
	        super.handleMessage(msg);
	    }
	}
