/*
 * Shows the email-verification screen: the address from the DeviceInfo intent extra, a resend link
 * and a close button. While it is open it is syncManager's result listener. onMessageDetail turns
 * each send result into message 1 on success or 2 on failure for sendHandler, and closeActivity
 * clears that listener before finishing.
 */
package com.smarthome.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.callback2.MessageCallback;
import com.torvelin.client.ClientBllCore;
import com.torvelin.model.DeviceInfo;
import com.torvelin.util.NetworkUtils;

/**
 * 邮件校验
 */
public class ActivitySendLater extends BaseActivity implements MessageCallback{
	
	private RelativeLayout topLayout;
	private TextView emailText, sendAgainText;
	private DeviceInfo userInfo;
	private Button closeButton;
	
	private ClientBllCore dataService = null;
	private App app = null;
	
	private void initViews() {
		topLayout = (RelativeLayout) findViewById(R.id.layout_top);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, app.getScreenWidth() * 11 / 90);
		topLayout.setLayoutParams(lp);
		
		emailText = (TextView) findViewById(R.id.id_txt_usermail);
		// Without user info, a generic "your email" text is shown instead of an address.
		if (userInfo != null) {
			emailText.setText(new StringBuilder(getResources().getString(
					R.string.str_to_email)).append(userInfo.getEmail()).toString());
		} else {
			emailText.setText(getResources().getString(
					R.string.str_to_your_email));
		}
		
		sendAgainText= (TextView) findViewById(R.id.id_txt_sendagain);
		sendAgainText.setOnClickListener(new SendLaterSendClickListener(this));
		
		closeButton = (Button) findViewById(R.id.id_btn_close);
		closeButton.setOnClickListener(new SendLaterCancelClickListener(this));
	}

	/**
	 * Resets retryCount and shows a non-cancelable sending dialog. SendLaterCountdownRunnable
	 * starts on its own thread only while that dialog is showing.
	 */
	private void sendMail() {
		retryCount = 0;
		sendingDialog = ProgressDialog.show(
				this, 
				getResources().getString(R.string.str_send_mail), 
				getResources().getString(R.string.str_sending_mail), true);
		sendingDialog.setCancelable(false);
		if (sendingDialog.isShowing()) {
			new Thread(new SendLaterCountdownRunnable(this)).start();
		}
	}

	@Override
	public void onMessageDetail(boolean result, String to, String message) {
		Message msg = new Message();
		msg.what = result ? 1 : 2;
		sendHandler.sendMessage(msg);
		
	}
	
	@Override
	public void onMessage(boolean result, String message) {}
	
	final void closeActivity()
	{
		dataService.syncManager.setResultListener(null);
		ActivitySendLater.this.finish();
	}
	
	/* 返回键重写 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeActivity();
			// closeActivity has already cleared the listener and finished the screen by the time
			// false is returned.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	
	ProgressDialog sendingDialog = null;
	int retryCount = 0;
	
	Handler sendHandler = new SendLaterHandler(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userInfo = (DeviceInfo) getIntent()
				.getSerializableExtra("com.lenovo.bean.ser1");
		setContentView(R.layout.l_activity_sendlater);
		
		app = (App) getApplication();
		dataService = app.getConnection();
		dataService.syncManager.setResultListener(this);
		
		initViews();
	}

	

	/**
	 * Without a network it only shows a toast. The packet goes out only while the dialog is up and
	 * userInfo is non-null, so a screen opened without user info shows the dialog but sends
	 * nothing.
	 */
	final void resendMail()
	{
		if(NetworkUtils.isNetworkConnected(ActivitySendLater.this)){
			sendMail();
			if(sendingDialog.isShowing()){
				if(userInfo!=null){
					dataService.syncManager.sendAltPacket(userInfo);
				}
			}
		}else{
			Toast.makeText(this, getResources().getString(R.string.str_net_unable), Toast.LENGTH_SHORT).show();
		}
	}
	
}
