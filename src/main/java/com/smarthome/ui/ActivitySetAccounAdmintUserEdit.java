/*
 * Edits one field of the user held as the app's home profile: name, password, first or second
 * phone, or email. The field is chosen by the integer mode read from the launching intent (111 to
 * 115). onCreate reads the mode, registers this activity with the connection's sync manager, and
 * builds the views; initViews relabels the title, both input labels and the input types for that
 * mode. The OK button gets AccountUserEditSubmitClickListener. saveChanges opens a blocking
 * progress dialog, starts a timer thread and sends an update keyed by the user's ID. The reply
 * returns through onUpdateResult, which reacts only when its requestId matches the one saved by
 * saveChanges and passes the outcome to the handler as message 1 or 2.
 */
package com.smarthome.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.client.ClientBllCore;
import com.torvelin.callback2.FlagCallback;
import com.torvelin.dao.UserDao;
import com.torvelin.model.DeviceInfo;
import com.torvelin.util.AppConfig;
import com.torvelin.util.InputValidator;
import com.torvelin.util.NetworkUtils;
import com.torvelin.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ActivitySetAccounAdmintUserEdit extends BaseActivity implements
		FlagCallback {
	private RelativeLayout topLayout;
	App app;
	private TextView passwordLabel;
	private TextView passwordAgainLabel;
	private TextView titleView;
	private Button okButton;
	private Button cancelButton;
	private DeviceInfo user;
	UserDao userManager;
	/**
	 * Edit mode from the intent extra: 111 name, 112 password, 113 phone 1, 114 phone 2, 115
	 * email. It is 0 when the extra is absent; then no labels change and validateInput accepts any
	 * non-empty text.
	 */
	int mode = 0;
	/**
	 * Fallback width in pixels, replaced in onCreate by the app's screen width before initViews
	 * uses it.
	 */
	private int screenWidth = 720;
	EditText passwordEdit;
	EditText passwordAgainEdit;

	String userName;
	/**
	 * Value that saveChanges sends; it is read from this field, so it must be set before
	 * saveChanges runs.
	 */
	String inputValue;
	String confirmValue;

	ProgressDialog progressDialog = null;
	/**
	 * Reset to 0 each time the update progress dialog opens.
	 */
	int requestFlag = 0;

	/**
	 * 初始化界面
	 */
	private void initViews() {
		// -1 is MATCH_PARENT width; the header height is 11/90 of the screen width in integer
		// arithmetic, e.g. 720 * 11 / 90 = 88 pixels.
		LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(-1,
				screenWidth * 11 / 90);
		topLayout = (RelativeLayout) findViewById(R.id.layout_top);
		topLayout.setLayoutParams(topParams);
		passwordLabel = (TextView) findViewById(R.id.id_text_password);
		passwordAgainLabel = (TextView) findViewById(R.id.id_text_passwor);

		titleView = (TextView) findViewById(R.id.id_text_title);
		titleView.setOnClickListener(new AccountUserEditBackClickListener(this));
		passwordEdit = (EditText) findViewById(R.id.id_edit_password);
		passwordAgainEdit = (EditText) findViewById(R.id.id_edit_passwordagain);

		// Password mode masks both fields and the phone modes switch both to numeric input, while
		// name and email keep the layout's input types. Mode 0 or any other value leaves the
		// layout's text unchanged.
		switch (mode) {
		case 111:
			titleView.setText("< "
					+ getResources().getString(R.string.str_enter_your_usr));
			passwordLabel.setText(getResources().getString(
					R.string.str_enter_new_usr));
			passwordAgainLabel.setText(getResources().getString(
					R.string.str_confirm_new_usr));
			break;
		case 112:
			titleView.setText("< "
					+ getResources().getString(R.string.str_reenter_psw));
			passwordLabel.setText(getResources().getString(
					R.string.resetpwd_input));
			passwordAgainLabel.setText(getResources().getString(
					R.string.resetpwd_inputagain));
			passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			passwordAgainEdit.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			break;
		case 113:
			titleView.setText("< "
					+ getResources().getString(R.string.str_reenter_number1));
			passwordLabel.setText(getResources()
					.getString(R.string.str_enter_number1));
			passwordAgainLabel.setText(getResources().getString(
					R.string.str_confirm_number1));
			passwordEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
			passwordAgainEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
			break;
		case 114:
			titleView.setText("< "
					+ getResources().getString(R.string.str_reenter_number2));
			passwordLabel.setText(getResources()
					.getString(R.string.str_enter_number2));
			passwordAgainLabel.setText(getResources().getString(
					R.string.str_confirm_number2));
			passwordEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
			passwordAgainEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
			break;
		case 115:
			titleView.setText("< "
					+ getResources().getString(R.string.str_reenter_email));
			passwordLabel.setText(getResources().getString(
					R.string.str_enter_new_email));
			passwordAgainLabel.setText(getResources().getString(
					R.string.str_confirm_new_email));

			break;
		}
		okButton = (Button) findViewById(R.id.id_btn_ok);
		cancelButton = (Button) findViewById(R.id.id_btn_cancel);
		okButton.setOnClickListener(new AccountUserEditSubmitClickListener(this));
		cancelButton
				.setOnClickListener(new AccountUserEditCancelClickListener(this));

	}

	/**
	 * Returns true only when str is non-empty and passes the InputValidator check for the current
	 * mode; each failure shows a short toast and returns false. Empty input is reported before any
	 * mode check, and str must not be null because its length is read first. Modes 113 and 114
	 * share isValidPhone but show different messages, and an unknown mode accepts any non-empty
	 * text.
	 */
	final boolean validateInput(String str) {
		boolean ret = false;
		if (str.length() == 0) {
			Toast.makeText(this,
					getResources().getString(R.string.str_cannot_null),
					Toast.LENGTH_SHORT).show();
		} else {
			switch (mode) {
			case 111:
				if (InputValidator.isValidUserName(str)) {
					ret = true;
				} else {
					Toast.makeText(
							this,
							getResources().getString(
									R.string.str_illegal_usr),
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 112:
				if (InputValidator.isValidPassword(str)) {
					ret = true;
				} else {
					Toast.makeText(
							this,
							getResources().getString(
									R.string.str_psw_elements),
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 113:
				if (InputValidator.isValidPhone(str)) {
					ret = true;
				} else {
					Toast.makeText(
							this,
							getResources().getString(
									R.string.str_number1_illegal),
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 114:
				if (InputValidator.isValidPhone(str)) {
					ret = true;
				} else {
					Toast.makeText(
							this,
							getResources().getString(
									R.string.str_number2_illegal),
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 115:
				if (InputValidator.isValidEmail(str)) {
					ret = true;
				} else {
					Toast.makeText(this,
							getResources().getString(R.string.str_mail_illegal),
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				ret = true;
				break;
			}

		}
		return ret;

	}

	/**
	 * Opens a non-cancelable, indeterminate progress dialog and starts
	 * AccountUserEditTimerRunnable on a new thread only if the dialog is showing. requestFlag is
	 * cleared first so each request starts from 0.
	 */
	private void showUpdateProgress() {
		requestFlag = 0;
		progressDialog = ProgressDialog.show(this,
				getResources().getString(R.string.str_request_update),
				getResources().getString(R.string.str_updating), true);
		progressDialog.setCancelable(false);
		if (progressDialog.isShowing()) {
			new Thread(new AccountUserEditTimerRunnable(this)).start();
		}
	}

	/*
	 * 写日志
	 */
	final void writeLog(String log) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date();
		String username = app.getProfile().getName();
		String client = app.getPlatform();
		// names and values are parallel arrays paired by index, so reordering one needs the same
		// change in the other; Module, Room and Status are sent empty.
		String[] names = { "Time", "Content", "Module", "UserName", "Client",
				"Room", "Status" };
		Object[] values = { sdf.format(curDate), log, "", username, client, "",
				"" };
		// The log takes its own fresh sequence number, which leaves requestId untouched for
		// matching the pending update reply.
		this.session.syncManager
				.sendObjectRequest(session.nextSequence(), "Log", names, values);
	}

	/*
	 * 更新用户信息
	 */
	final void saveChanges() {
		// Without a network connection only a toast is shown and nothing is sent.
		if (NetworkUtils.isNetworkConnected(this)) {
			showUpdateProgress();
			// Checked after the dialog is shown: if it did not appear or there is no home-profile
			// user, no request is sent.
			if ((!progressDialog.isShowing()) || (user == null)) {
				return;
			}
			// Stored so onUpdateResult can tell this request's reply from others reaching the same
			// listener.
			requestId = session.nextSequence();
			// Every update targets the User record whose ID equals the home profile's ID, and
			// writes only the columns for the current mode.
			String[] key = { "ID" };
			Object[] value = { user.getId() };

			switch (mode) {
			case 111:
				String[] fields = { "Name" };
				Object[] objs = { inputValue };
				this.session.syncManager.sendDualRequest(requestId, "User", fields, objs, key, value);
				break;
			case 112:
				String[] fields2 = { "Password", "IsPwdReset" };
				// The password is sent as its MD5 digest from StringUtils.md5, and IsPwdReset is
				// written as 0 in the same request.
				Object[] objs2 = { StringUtils.md5(inputValue), 0 };
				this.session.syncManager
						.sendDualRequest(requestId, "User", fields2, objs2, key, value);
				break;
			case 113:
				String[] fields3 = { "Phone1" };
				Object[] objs3 = { inputValue };
				this.session.syncManager
						.sendDualRequest(requestId, "User", fields3, objs3, key, value);
				break;
			case 114:
				String[] fields4 = { "Phone2" };
				Object[] objs4 = { inputValue };
				this.session.syncManager
						.sendDualRequest(requestId, "User", fields4, objs4, key, value);
				break;
			case 115:
				String[] fields5 = { "EMail" };
				Object[] objs5 = { inputValue };
				this.session.syncManager
						.sendDualRequest(requestId, "User", fields5, objs5, key, value);
				break;
			}
		} else {
			Toast.makeText(this,
					getResources().getString(R.string.str_net_unable),
					Toast.LENGTH_SHORT).show();
		}

	}

	/*
	 * 事件处理
	 */
	private long requestId = -1;
	/**
	 * Connection from App.getConnection(), set in onCreate. Its syncManager sends the requests and
	 * delivers results here while this activity is the status listener.
	 */
	private ClientBllCore session = null;

	/**
	 * This screen ignores insert and delete results.
	 */
	@Override
	public void onInsertResult(Object paramObject, long requestId,
			boolean blLast, String message) {

	}

	@Override
	public void onDeleteResult(Object paramObject, long requestId, boolean blLast,
			String message) {

	}

	@Override
	public void onUpdateResult(Object paramObject, long requestId, boolean blLast,
			String message) {
		// Replies for other request ids are dropped. blLast true posts message 1 and false posts
		// message 2, so the outcome is handled on the handler's thread rather than the callback's.
		if (ActivitySetAccounAdmintUserEdit.this.requestId == requestId) {
			Message localMessage = new Message();
			if (blLast) { // 更新成功
				localMessage.what = 1;
			} else {
				localMessage.what = 2;
			}
			handler.sendMessage(localMessage);
		}
	}

	public Handler handler = new AccountUserEditHandler(this);

	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		// The mode must be read before initViews, whose label switch depends on it.
		mode = this.getIntent().getIntExtra(AppConfig.bundleTypeKey, 0);
		setContentView(R.layout.l_activity_acountuser);
		app = (App) getApplication();
		screenWidth = app.getScreenWidth();
		userManager = new UserDao(this);
		session = app.getConnection();
		// Takes over result delivery from the sync manager; onDestroy sets the listener back to
		// null.
		session.syncManager.setStatusListener(this);
		user = app.getHomeProfile();
		// getName is called on the home profile directly, so one must be set before this activity
		// starts.
		userName = user.getName();
		initViews();
	}

	@Override
	protected void onDestroy() {
		this.session.syncManager.setStatusListener(null);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Re-reads the home profile and rebuilds the views, including fresh listeners, each time
		// the screen returns to the foreground.
		user = app.getHomeProfile();
		initViews();
		super.onResume();
	}
}
