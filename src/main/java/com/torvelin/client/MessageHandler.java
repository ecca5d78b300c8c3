/*
 * Shows ClientBllCore's connection notices on the handler's thread. Messages 1 and 2 show the text
 * in obj as a long toast, then send -1 after 3.5 s; -1 dismisses ActivityLogin.checkNetDialog if
 * it is showing. Message 2, sent when the remote link is chosen, also shows a short warning toast
 * when no GatewayNO is stored.
 */
package com.torvelin.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.smarthome.ui.ActivityLogin;
import com.torvelin.util.AppConfig;

class MessageHandler extends Handler {
	final ClientBllCore owner;

	MessageHandler(ClientBllCore owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -1:
			ActivityLogin activityLogin = (ActivityLogin) owner.activity;
			if (ActivityLogin.checkNetDialog != null && ActivityLogin.checkNetDialog.isShowing()) {
				ActivityLogin.checkNetDialog.dismiss();
			}
			break;
		case 1:
			Toast.makeText(owner.context, msg.obj.toString(), Toast.LENGTH_LONG).show();
			sendEmptyMessageDelayed(-1, 3500L);
			break;
		case 2:
			Toast.makeText(owner.context, msg.obj.toString(), Toast.LENGTH_LONG).show();
			sendEmptyMessageDelayed(-1, 3500L);
			SharedPreferences preferences = owner.context.getSharedPreferences(AppConfig.appName, Context.MODE_PRIVATE);
			String ss = preferences.getString("GatewayNO", "");
			if (ss.equals("")) {
				Toast.makeText(owner.context, owner.context.getResources().getString(R.string.st_didianliang), Toast.LENGTH_SHORT).show();
			}
			
			break;
		}
	}
}
