/*
 * Collects a new user's name, password, confirmation, two optional phones and an email, validates
 * them and sends a User insert to the server. onCreate registers this activity as the session's
 * status listener and builds the views. addUser sends the fields that validateInput fills, so
 * validation has to run first. addUser shows a non-cancelable progress dialog, starts a progress
 * runnable and records the request's sequence in requestId. onInsertResult forwards only the
 * result with that id to the handler, as 1 for success or 2 for failure, and cancel detaches the
 * listener and finishes.
 */
package com.smarthome.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.linxee.smarthome.R;

import com.torvelin.callback2.FlagCallback;
import com.torvelin.client.ClientBllCore;
import com.torvelin.dao.UserDao;
import com.torvelin.model.LogLevel;
import com.torvelin.util.InputValidator;
import com.torvelin.util.LogUtil;
import com.torvelin.util.NetworkUtils;
import com.torvelin.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ActivityNewUser extends BaseActivity implements FlagCallback {
	private Button okButton;
	String name;
	private String password;
	private String confirmPassword;
	private String phone1;
	private String phone2;
	private String email;
	private EditText nameEdit;
	private EditText passwordEdit;
	private EditText confirmEdit;
	private EditText phone1Edit;
	private EditText phone2Edit;
	private EditText emailEdit;
	/**
	 * Sequence of the latest User insert; onInsertResult ignores results carrying any other id.
	 */
	private long requestId = 1;
	private ClientBllCore session = null;
	private App app = null;
	int state = 0;
	ProgressDialog progressDialog = null;
	private static String logTag = "ActivityNewUser";
	/**
	 * Holds the screen width despite its name; the header height is this value times 11/90, e.g.
	 * 1080 gives 132 pixels.
	 */
	private int screenHeight = 720;
	Handler handler = new NewUserHandler(this);
	private RelativeLayout topLayout;
	private TextView titleView;
	UserDao userStore;

	private void initViews() {
		// 用户名
		this.nameEdit = (EditText) findViewById(R.id.id_edit_user);
		// 密码
		this.passwordEdit = (EditText) findViewById(R.id.id_edit_password);
		// 确认密码
		this.confirmEdit = (EditText) findViewById(R.id.id_edit_pwd2);
		// 电话1
		this.phone1Edit = (EditText) findViewById(R.id.id_edit_phone1);
		// 电话2
		this.phone2Edit = (EditText) findViewById(R.id.id_edit_phone2);
		// Email
		this.emailEdit = (EditText) findViewById(R.id.id_edit_email);
		// 头部标题
		titleView = (TextView) findViewById(R.id.id_text_title);
		// 返回
		this.titleView.setOnClickListener(new NewUserCancelListener(this));

		// 头部背景
		topLayout = (RelativeLayout) this.findViewById(R.id.layout_top);
		LinearLayout.LayoutParams topLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, screenHeight * 11 / 90);
		topLayout.setLayoutParams(topLayoutParams);
		// Ok
		this.okButton = (Button) findViewById(R.id.id_btn_ok);
		this.okButton.setOnClickListener(new NewUserCreateListener(this));
	}

	/**
	 * Uses the same Log row format as the other screens: a timestamp to the second, the content,
	 * the profile name and the platform, with Module, Room and Status empty.
	 */
	final void writeLog(String content) {
		// 日志
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		String userName = this.app.getProfile().getName();
		String client = this.app.getPlatform();
		String[] cols = { "Time", "Content", "Module", "UserName", "Client",
				"Room", "Status" };

		Object[] data = new Object[] { dateFormat.format(date), content, "",
				userName, client, "", "" };

		this.session.syncManager.sendObjectRequest(session.nextSequence(), "Log", cols, data);
	}

	/**
	 * Trims every field into its member, then reports only the first failing rule by toast. The
	 * rules, in order: name, password, confirmation or email empty; invalid name; invalid
	 * password; password and confirmation differ; a non-empty phone that isn't valid; both phones
	 * filled and equal; invalid email. Phones may be left empty. E.g. password "abc123" with
	 * confirmation "abc124" stops at the mismatch toast once the password check passes.
	 */
	final boolean validateInput() {
		boolean result = false;

		this.name = this.nameEdit.getText().toString().trim();
		this.password = this.passwordEdit.getText().toString().trim();
		this.confirmPassword = this.confirmEdit.getText().toString().trim();
		this.phone1 = this.phone1Edit.getText().toString().trim();
		this.phone2 = this.phone2Edit.getText().toString().trim();
		this.email = this.emailEdit.getText().toString().trim();

		if (this.name.length() == 0 || this.password.length() == 0
				|| this.confirmPassword.length() == 0
				|| this.email.length() == 0) {
			Toast.makeText(this,
					getResources().getString(R.string.str_star_needed),
					Toast.LENGTH_SHORT).show();
		} else {
			if (!InputValidator.isValidUserName(this.name)) {
				Toast.makeText(this,
						getResources().getString(R.string.str_illegal_usr),
						Toast.LENGTH_SHORT).show();
			} else if (!InputValidator.isValidPassword(this.password)) {
				Toast.makeText(this,
						getResources().getString(R.string.str_psw_elements),
						Toast.LENGTH_SHORT).show();
			} else if (!this.password.equals(this.confirmPassword)) {
				Toast.makeText(this,
						getResources().getString(R.string.str_psw_unmatch),
						Toast.LENGTH_SHORT).show();
			} else if (this.phone1.length() != 0
					&& (!InputValidator.isValidPhone(this.phone1))) {
				Toast.makeText(this,
						getResources().getString(R.string.str_number1_illegal),
						Toast.LENGTH_SHORT).show();
			} else if (this.phone2.length() != 0
					&& (!InputValidator.isValidPhone(this.phone2))) {
				Toast.makeText(this,
						getResources().getString(R.string.str_number2_illegal),
						Toast.LENGTH_SHORT).show();
			} else if (this.phone1.length() != 0 && this.phone2.length() != 0
					&& this.phone1.equals(this.phone2)) {
				Toast.makeText(
						this,
						getResources()
								.getString(R.string.str_number_cannot_same),
						Toast.LENGTH_SHORT).show();
			} else if (!InputValidator.isValidEmail(this.email)) {
				Toast.makeText(this,
						getResources().getString(R.string.str_mail_illegal),
						Toast.LENGTH_SHORT).show();
			} else {
				result = true;
			}
		}

		return result;
	}

	private void createUser() {
		// state restarts at 0 for each creation before the progress runnable, which receives this
		// activity, is started.
		state = 0;
		progressDialog = ProgressDialog.show(
				this,
				getResources().getString(R.string.s_newuser_title),
				getResources().getString(R.string.str_creating_usr),
				true);

		progressDialog.setCancelable(false);
		if (progressDialog.isShowing()) {
			new Thread(new NewUserProgressRunnable(this)).start();
		}
	}

	final void addUser() {
		if (NetworkUtils.isNetworkConnected(this)) {
			createUser();
			// The insert goes out only while the dialog shows, so the progress UI is up before the
			// result arrives.
			if (progressDialog.isShowing()) {
				this.requestId = session.nextSequence();

				String[] cols = { "Name", "Password", "EMail", "Phone1",
						"Phone2", "IsAdmin", "IsPwdReset" };

				// The password is sent as StringUtils.md5 of the text, not as plain text, and new
				// users are created with IsAdmin 0 and IsPwdReset 1.
				Object[] data = new Object[] { this.name,
						StringUtils.md5(password), this.email, this.phone1,
						this.phone2, 0, 1 };

				this.session.syncManager.sendObjectRequest(requestId, "User", cols, data);
			}
		} else {
			// Offline, nothing is sent and no dialog opens.
			Toast.makeText(this, getResources().getString(R.string.str_net_unable),
					Toast.LENGTH_SHORT).show();
		}
	}

	final void cancel() {
		// Detaching the status listener before finishing keeps later results from reaching a
		// finished activity.
		this.session.syncManager.setStatusListener(null);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.l_activity_newuser);

		this.app = ((App) getApplication());
		this.session = this.app.getConnection();
		this.session.syncManager.setStatusListener(this);

		// The header height computed in initViews depends on this, so it must be set before
		// initViews runs.
		this.screenHeight = app.getScreenWidth();// 屏幕宽度
		this.userStore = new UserDao(this);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs cancel and returns false instead of passing the key to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.cancel();
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onInsertResult(Object entry, long id, boolean status, String reason) {
		// Only the result matching the last User request is handled; results for other sequence
		// numbers are dropped silently.
		if (id == this.requestId) {
			LogUtil.log(
					LogLevel.INFO,
					logTag,
					"OnRspInsert",
					"--"
							+ String.format(
									"新建用户： id = %d, result = %s, reason = %s", id,
									status, reason));

			// Views aren't touched here; the handler receives what 1 on success or 2 on failure.
			Message message = new Message();
			if (status) {
				message.what = 1;
			} else {
				message.what = 2;
			}

			handler.sendMessage(message);
		}
	}

	@Override
	public void onUpdateResult(Object entry, long id, boolean status, String reason) {
	}

	@Override
	public void onDeleteResult(Object entry, long id, boolean status,
			String reason) {
	}
}
