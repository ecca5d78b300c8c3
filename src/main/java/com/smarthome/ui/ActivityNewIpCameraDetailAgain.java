/*
 * Collects a camera UID, user name and password for an existing device and sends them to the
 * server as an IPCameraDetail insert. The UID can also be filled from a QR scan. onCreate loads
 * the device by the devid extra, registers this activity as the session's status listener and
 * builds the views. addCamera sends the uidText, usernameText and passwordText fields, which only
 * validateInput fills from the edit boxes, so validation must run first. addCamera shows a
 * progress dialog and starts a progress runnable; onInsertResult later posts 1 on success or 2 on
 * failure to the handler, and cancel detaches the listener and closes the screen.
 */
package com.smarthome.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import com.torvelin.dao.DeviceDao;
import com.torvelin.model.Device;
import com.torvelin.model.LogLevel;
import com.torvelin.util.InputValidator;
import com.torvelin.util.LogUtil;
import com.torvelin.util.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ActivityNewIpCameraDetailAgain extends BaseActivity implements FlagCallback {

	private static String logTag = "ActivityNewIpCameraDetail";

	private Button qrButton;// 扫描二维码
	private Button okButton;// 确定
	private String uidText;// UID
	private String usernameText;// 用户名
	private String passwordText;// 密码
	private EditText uidEdit;
	private EditText usernameEdit;
	private EditText passwordEdit;
	/**
	 * Sequence of the last IPCameraDetail request, taken from session.nextSequence() in addCamera.
	 */
	private long requestId = 1;
	private ClientBllCore session = null;
	private App app = null;
	int state = 0;// 状态

	ProgressDialog progressDialog = null;
	/**
	 * Despite its name, onCreate sets this to app.getScreenWidth(); the header height is this
	 * value times 11/90, e.g. 720 gives 88 pixels.
	 */
	private int screenHeight = 720;// 屏幕宽度，用于计算头部高度
	private int deviceId = 0;// 设备的Id
	private DeviceDao deviceStore;// DeviceDb中获取设备的名称
	/**
	 * Stays null when DeviceDao has no row for the devid extra; addCamera then shows an error
	 * toast and calls cancel.
	 */
	Device device = null;// 添加摄像头的时候，自定义名称
	Handler handler = new CameraDetailAgainHandler(this);

	private RelativeLayout topLayout;
	private TextView titleView;

	private void initViews() {
		// 摄像机UID
		uidEdit = (EditText) findViewById(R.id.id_edit_uid);
		// 用户名
		usernameEdit = (EditText) findViewById(R.id.id_edit_username);
		// 密码
		passwordEdit = (EditText) findViewById(R.id.id_edit_password);
		// 扫描二维码
		qrButton = (Button) findViewById(R.id.id_btn_erweima);
		qrButton.setOnClickListener(new CameraDetailAgainBackListener(this));

		// 头部标题
		titleView = (TextView) findViewById(R.id.id_text_title);
		// The title is the device name followed by the settings suffix; with no device only the
		// suffix shows.
		titleView.setText((device != null ? device.getName() : "")
				+ getResources().getString(R.string.str_set_detial));
		// 返回
		titleView.setOnClickListener(new CameraDetailFinishListener(this));

		// 头部背景
		topLayout = (RelativeLayout) findViewById(R.id.layout_top);
		LinearLayout.LayoutParams topLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, screenHeight * 11 / 90);
		topLayout.setLayoutParams(topLayoutParams);

		// 设置为OK时候
		okButton = (Button) findViewById(R.id.id_btn_ok);
		okButton.setOnClickListener(new CameraDetailSaveListener2(this));
	}

	/**
	 * Sends one Log row to the server with its own sequence number: the local time formatted to
	 * the second, the content, the profile name and the platform, with Module, Room and Status
	 * sent empty.
	 */
	final void writeLog(String content) {
		// 日志
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		String userName = this.app.getProfile().getName();
		String client = app.getPlatform();
		String[] cols = { "Time", "Content", "Module", "UserName", "Client",
				"Room", "Status" };

		Object[] data = new Object[] { dateFormat.format(date), content, "",
				userName, client, "", "" };

		session.syncManager.sendObjectRequest(session.nextSequence(), "Log", cols, data);// 记录数据
	}

	final void startScan() {
		// Asks the package manager whether any installed app handles this scan action. If none
		// does, a non-cancelable dialog offers to install one; otherwise the scanner starts with
		// request code 1, which onActivityResult matches.
		Intent intent = new Intent("com.hisense.zxing.client.android.SCAN");
		PackageManager pm = getPackageManager();
		// 如果没有安装二维码，跳转到二维码安装页面
		if (pm.resolveActivity(intent, 0) == null) {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			alertDialog.setCancelable(false);
			alertDialog.setTitle(getResources().getString(
					R.string.s_dialog_nonet_title));

			alertDialog.setMessage(getResources().getString(
					R.string.str_uninstall_ucode));

			alertDialog.setPositiveButton(
					getResources().getString(R.string.str_install),
					new ZXingInstallListener2(this));

			alertDialog
					.setNegativeButton(
							getResources().getString(
									R.string.s_set_device_register_cancel),
							new DialogCancelListener(this));

			alertDialog.create().show();
		} else { // 如果已安装，扫描二维码
			startActivityForResult(intent, 1);
		}
	}

	/**
	 * Trims all three fields into their members, then stops at the first failure with a toast: any
	 * empty field, a UID under 10 characters, an invalid user name, then an invalid password. It
	 * returns true only when every check passes; e.g. UID "ABC123" fails the length check even if
	 * the other two fields are valid.
	 */
	final boolean validateInput() {
		boolean result = false;

		uidText = uidEdit.getText().toString().trim();
		usernameText = usernameEdit.getText().toString().trim();
		passwordText = passwordEdit.getText().toString().trim();
		if (uidText.length() == 0 || usernameText.length() == 0
				|| passwordText.length() == 0) {
			Toast.makeText(
					this,
					getResources().getString(R.string.str_star_needed),
					Toast.LENGTH_SHORT).show();
		} else {
			if (uidText.length() < 10) {
				Toast.makeText(
						this,
						getResources().getString(R.string.str_uid_illegal),
						Toast.LENGTH_SHORT).show();
			}
			else if (!InputValidator.isValidUserName(usernameText)) {
				Toast.makeText(this,
						getResources().getString(R.string.str_illegal_usr),
						Toast.LENGTH_SHORT).show();
			} else if (!InputValidator.isValidPassword(passwordText)) {
				Toast.makeText(this,
						getResources().getString(R.string.str_psw_elements),
						Toast.LENGTH_SHORT).show();
			} else {
				result = true;
			}
		}

		return result;
	}

	// 创建摄像机
	private void createCamera() {
		// state is reset to 0 for each new request before the progress runnable, which receives
		// this activity, is started.
		state = 0;
		progressDialog = ProgressDialog.show(
				this,
				getResources().getString(R.string.str_create_camera),
				getResources().getString(R.string.str_createing), true);

		// The dialog is non-cancelable, and the runnable thread starts only if the dialog is
		// actually showing.
		progressDialog.setCancelable(false);
		if (progressDialog.isShowing()) {
			new Thread(new CameraDetailProgressRunnable(this)).start();
		}
	}

	final void addCamera() {
		if (device == null) {
			Toast.makeText(this, getResources().getString(R.string.str_add_error),
					Toast.LENGTH_SHORT).show();
			cancel();
		}

		// Without a connection nothing is sent and no progress dialog appears.
		if (NetworkUtils.isNetworkConnected(this)) {// 判断网络连接
			createCamera();
			// The request goes out only while the progress dialog is showing, so the dialog is up
			// before any result can arrive.
			if (progressDialog.isShowing()) {
				requestId = session.nextSequence();

				String[] cols = { "DeviceID", "UID", "UserName", "Password",
						"Chanel", "Host", "Port" };

				// Values pair one-to-one with cols: the device id, the three validated strings,
				// then Chanel 1, Host 0 and Port 0.
				Object[] data = new Object[] { device.getId(),
						uidText,// 摄像头的UID
						usernameText,// 摄像头的用户名
						passwordText, // 摄像头的密码
						1, 0, 0 };// 添加一个摄像头

				session.syncManager.sendObjectRequest(requestId, "IPCameraDetail", cols,
						data);
			}
		} else {// 网络不可连接
			Toast.makeText(this, getResources().getString(R.string.str_net_unable),
					Toast.LENGTH_SHORT).show();
		}
	}

	final void cancel() {
		// 不用接受服务器指令
		session.syncManager.setStatusListener(null);
		app.getMainActivity().switchToEnvironment();

		// Result code 0 equals RESULT_CANCELED, and the launching intent is handed back as the
		// result data.
		setResult(0, getIntent());
		finish();
	}

	// Callback
	@Override
	public void onInsertResult(Object entry, long id, boolean status, String reason) {
		LogUtil.log(
				LogLevel.INFO,
				logTag,
				"OnRspInsert",
				"--"
						+ String.format(
								"新建网络摄像机详细： id = %d, result = %s, reason = %s", id,
								status, reason));

		// The outcome goes to the handler instead of touching views here: what 1 for success, 2
		// for failure. Every insert result delivered to this listener is forwarded, whatever its
		// id.
		Message message = new Message();
		if (status) {
			message.what = 1;
		} else {
			message.what = 2;
		}
		handler.sendMessage(message);
	}

	@Override
	public void onUpdateResult(Object entry, long id, boolean status, String reason) {
	}

	@Override
	public void onDeleteResult(Object entry, long id, boolean status,
			String reason) {
	}

	/**
	 * 处理二维码扫描结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
		case 1:

			// 处理扫描结果（在界面上显示）
			if (null != intent && intent.getExtras().getString("result") != null) {
				String result = intent.getExtras().getString("result");
				uidEdit.setText(result);
				Toast.makeText(this,
						getResources().getString(R.string.str_photo_success),
						Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.l_activity_newipcamera_detail);

		// Reads the devid extra straight from getExtras(), so the launching intent must carry
		// extras.
		deviceId = getIntent().getExtras().getInt("devid");// 设置当前设备的Id
		this.deviceStore = new DeviceDao(this); // 通过DeviceDao获取具体的设备
		Device tempDevice = this.deviceStore.getDevice(deviceId);
		if (tempDevice != null) {
			device = tempDevice;
		}

		app = (App) getApplication();
		session = app.getConnection();
		// From here on the session's insert, update and delete results reach this activity until
		// cancel clears the listener.
		session.syncManager.setStatusListener(this);

		screenHeight = app.getScreenWidth();// 屏幕宽度

		initViews();// 初始化
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs cancel, which finishes the activity, and returns false instead of passing the
		// key to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 如果是返回键，结束当前Activity
			this.cancel();
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}
}
