/*
 * A tap posts a message carrying ConnectionState.Connected to the login activity's noNetHandler,
 * then removes managed dialogs 1 and 0.
 */
package com.smarthome.ui;

import android.os.Message;
import android.view.View;

import com.torvelin.callback.ConnectionState;

class ConnectedClickListener implements android.view.View.OnClickListener{
	final ActivityLogin activity;
	ConnectedClickListener(ActivityLogin activity){
		this.activity = activity;
	}
	public void onClick(View v) {
		ConnectionState state = ConnectionState.Connected;

		Message msg = new Message();
		// Only obj is set, so what keeps its default of 0.
		msg.obj = state;

		activity.noNetHandler.sendMessage(msg);

		activity.removeDialog(1);

		activity.removeDialog(0);
	}
}
