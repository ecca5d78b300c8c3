/*
 * Updates the password for the account held here and can mail it to the account's email. Both
 * paths check for a non-empty email and a network connection, then open a non-cancellable progress
 * dialog with a timeout thread, and the request is sent only if that dialog is showing.
 * sendPassword writes the hashed password and a reset flag to the User record through the sync
 * manager; onUpdateResult accepts only the reply whose id equals requestId and posts what 1 for
 * success or 2 for failure to handler. Dialog id -1 shows the sent-to-email notice, whose OK
 * button runs DismissAndFinishClickListener.
 */
package com.smarthome.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.client.ClientBllCore;
import com.torvelin.dao.UserDao;
import com.torvelin.callback2.FlagCallback;
import com.torvelin.callback2.MessageCallback;
import com.torvelin.model.DeviceInfo;
import com.torvelin.util.AppConfig;
import com.torvelin.util.NetworkUtils;
import com.torvelin.util.StringUtils;

/**
 * 填写用户名
 * 
 */
public class ActivityInputUsername extends BaseActivity implements FlagCallback,
		MessageCallback {

	static String TAG = "smarthome";

	private RelativeLayout topLayout = null;
	private ClientBllCore session = null;
	private App app = null;

	/**
	 * sendCount and mailCount are reset to zero whenever the matching progress dialog opens.
	 */
	int sendCount = 0;
	int mailCount = 0;
	ProgressDialog sendDialog = null;
	ProgressDialog mailDialog = null;

	UserDao userDao;
	EditText usernameEdit = null;
	/**
	 * Generated once per activity instance and never changed.
	 */
	final String deviceId = String.valueOf(AppConfig.generateRandomCode());

	boolean sent = false;
	private boolean mailSent = false;

	private LinearLayout titleLayout = null;
	private Button okButton = null;
	private Button cancelButton = null;
	private long requestId = -1;
	private DeviceInfo userInfo;

	public Handler handler = new SendUpdateHandler(
			this);

	public Handler mailHandler = new SendEmailHandler(this);

	private void initViews() {
		topLayout = (RelativeLayout) findViewById(R.id.layout_top);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, app.getScreenWidth() * 11 / 90);
		topLayout.setLayoutParams(params);

		usernameEdit = (EditText) findViewById(R.id.id_edit_username);

		titleLayout = (LinearLayout) findViewById(R.id.id_layout_title);
		titleLayout.setOnClickListener(new BackClickListener(this));

		okButton = (Button) findViewById(R.id.id_btn_ok);
		okButton.setOnClickListener(new UsernameSubmitClickListener(this));

		cancelButton = (Button) findViewById(R.id.id_btn_cancel);
		cancelButton.setOnClickListener(new UsernameCancelClickListener(this));
		
	}

	/**
	 * 发送密码到网关
	 * 
	 * @param user
	 */
	final void sendPassword(DeviceInfo user) {
		String address = user.getEmail();
		// A null or empty email stops here with a toast, before any dialog or request.
		if (address != null && address.length() > 0) {
			Log.d("", "---------mail:" + address);
		} else {
			Toast.makeText(this, getResources().getString(R.string.str_unchecked), Toast.LENGTH_SHORT).show();
			return;
		}

		// The network is checked before the dialog, so no timeout thread starts for a request that
		// cannot go out.
		if (!NetworkUtils.isNetworkConnected(ActivityInputUsername.this)) {
			Toast.makeText(this,
					getResources().getString(R.string.str_net_unable), Toast.LENGTH_SHORT)
					.show();
			return;
		}

		showSendDialog(getResources().getString(R.string.str_send_req),
				getResources().getString(R.string.str_requesting));
		// If the dialog did not appear, no timeout thread runs and the request is not sent either.
		if (!sendDialog.isShowing()) {
			return;
		}

		// requestId is stored before sending so that onUpdateResult can match the reply.
		requestId = session.nextSequence();
		// args and argvs select the row by ID; fieldnames and fieldvalues are parallel and set
		// Password to StringUtils.md5 of the plain password and IsPwdReset to 1.
		String[] args = { "ID" };
		Object[] argvs = { user.getId() };
		String[] fieldnames = { "Password", "IsPwdReset" };
		Object[] fieldvalues = { StringUtils.md5(user.getPassword()), 1 };
		session.syncManager.sendDualRequest(
				requestId, "User", fieldnames, fieldvalues, args, argvs);
	}

	private void showSendDialog(String str_send_req, String str_requesting) {
		sendCount = 0;
		sendDialog = ProgressDialog.show(this, str_send_req, str_requesting,
				true);
		sendDialog.setCancelable(false);
		if (sendDialog.isShowing()) {
			new Thread(new UpdateTimeoutRunnable(this)).start();
		}

	}

	/**
	 * 发送邮件
	 */
	final void sendMail() {
		// This reads userInfoInput rather than the user passed to sendPassword, so that field must
		// be set before this is called.
		String address = userInfoInput.getEmail();
		if (address != null && address.length() > 0) {
			Log.d("", "---------mail:" + address);
		} else {
			Toast.makeText(this, getResources().getString(R.string.str_unchecked), Toast.LENGTH_SHORT).show();
			return;
		}

		if (!NetworkUtils.isNetworkConnected(ActivityInputUsername.this)) {
			Toast.makeText(this,
					getResources().getString(R.string.str_net_unable), Toast.LENGTH_SHORT)
					.show();
			return;
		}

		showMailDialog(getResources().getString(R.string.str_send_mail),
				getResources().getString(R.string.str_sending_mail));
		if (!mailDialog.isShowing()) {
			return;
		}

		// The mail goes out on its own thread with the checked address; it takes no requestId and
		// does not pass through onUpdateResult.
		new Thread(new SendMailRunnable(this, address)).start();
	}

	private void showMailDialog(String str_send_mail, String str_sending_mail) {
		mailCount = 0;
		mailDialog = ProgressDialog.show(this, str_send_mail, str_sending_mail,
				true);
		mailDialog.setCancelable(false);
		if (mailDialog.isShowing()) {
			new Thread(new EmailTimeoutRunnable(this)).start();
		}
	}

	DeviceInfo userInfoInput;
	private AlarmDetailDialog messageDialog;

	final void closeActivity() {
		// Only the result listener is cleared; the status listener set in onCreate stays in place.
		session.syncManager.setResultListener(null);
		finish();
	}

	@Override
	public void onInsertResult(Object sender, long id, boolean result,
			String message) {

	}

	@Override
	public void onMessage(boolean result, String message) {

	}

	@Override
	public void onMessageDetail(boolean result, String message, String tag) {

	}

	@Override
	public void onUpdateResult(Object sender, long id, boolean result,
			String message) {
		// Replies with any other id are ignored, and the matching one becomes what 1 or 2 for
		// SendUpdateHandler.
		if (requestId != id) {
			return;
		}

		Message msg = new Message();
		if (result == true) {
			msg.what = 1; // 成功
		} else {
			msg.what = 2; // 失败
		}
		handler.sendMessage(msg);
	}

	@Override
	public void onDeleteResult(Object sender, long id, boolean result,
			String message) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.l_activity_inputusername);
		app = (App) getApplication();
		session = app.getConnection();
		// This screen is both result listener and status listener, but closeActivity clears only
		// the first.
		session.syncManager.setResultListener(this);
		session.syncManager.setStatusListener(this);

		userDao = new UserDao(this); 
		userInfo = new DeviceInfo();

		initViews();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// -1 is the id of the sent-to-email notice; any other id yields no dialog.
		case -1:
			messageDialog = new AlarmDetailDialog(this, getResources()
					.getString(R.string.s_dialog_nonet_title), getResources()
					.getString(R.string.str_psw_sendto_email));
			messageDialog.setCancelable(false);
			dialog = messageDialog;
			break;
		default:
			break;
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back clears the result listener and finishes, then returns false instead of passing
			// the key on.
			closeActivity();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case -1:
			Button clickButton1 = (Button) messageDialog
					.findViewById(R.id.id_btn_ok);
			// The OK button is wired here because onPrepareDialog runs on every show, while
			// onCreateDialog builds the dialog only once per id.
			clickButton1.setOnClickListener(new DismissAndFinishClickListener(this));

			break;
		default:
			break;

		}
		super.onPrepareDialog(id, dialog);
	}

}
