/*
 * Click handler for the account admin screen that opens the new-user activity with an explicit
 * intent, without finishing the admin screen.
 */
package com.smarthome.ui;

import android.content.Intent;
import android.view.View;

class AccountAdminAddUserClickListener implements View.OnClickListener {
		private final ActivitySetAccountAdmin activity;
	    
		AccountAdminAddUserClickListener(ActivitySetAccountAdmin activity) {
	    	this.activity = activity;
	    }
			public void onClick(View v) {
				// 进入增加用户页面
				Intent i = new Intent();
				i.setClass(activity, ActivityNewUser.class);
				activity.startActivity(i);
			}
	}
