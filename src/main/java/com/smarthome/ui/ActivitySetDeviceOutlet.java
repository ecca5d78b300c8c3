/*
 * Shows and edits the settings of one outlet device: its name, its room, its icon and its
 * schedule. onCreate reads the "devid" extra, loads the device from DeviceDao and its room name
 * from RoomDao, then fills the header, name and room rows. The name and room rows open managed
 * dialogs: onCreateDialog builds them once, and onPrepareDialog attaches the button listeners each
 * time they are shown. The activity is the status listener of session.syncManager while it is in
 * the foreground. onUpdateResult matches each response id against the pending rename or room
 * request, reloads the device on success and forwards the outcome to OutletHandler. startUpdate
 * puts a non-cancelable progress dialog in front of an update and starts a timeout thread
 * alongside it.
 */
package com.smarthome.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.callback2.FlagCallback;
import com.torvelin.client.ClientBllCore;
import com.torvelin.dao.DeviceDao;
import com.torvelin.dao.RoomDao;
import com.torvelin.model.Device;
import com.torvelin.model.Room;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ActivitySetDeviceOutlet extends BaseActivity implements
		View.OnClickListener, FlagCallback {

	// ///////////////////////////////////////////////////////////////
	// 属性、事件定义部分
	// ///////////////////////////////////////////////////////////////

	private DeviceDao deviceRepo = null;
	/**
	 * Created only in loadDeviceInfo, together with deviceRepo, so both stay null when deviceId is
	 * below 1.
	 */
	RoomDao roomRepo = null;
	Device device = null;
	/**
	 * Stays -1 until onCreate reads the "devid" extra; loadDeviceInfo loads data only for ids of 1
	 * or more.
	 */
	int deviceId = -1;
	/**
	 * Left null when RoomDao finds no room for the device's room id.
	 */
	String roomName = null;

	/**
	 * Ids passed to showDialog; onCreateDialog and onPrepareDialog switch on the same values.
	 */
	final static private int NAME_DIALOG = 1;
	final static private int HOUSE_DIALOG = 3;

	private App app = null;
	/**
	 * Shared connection from App; supplies syncManager for requests and listener registration, and
	 * nextSequence for request ids.
	 */
	ClientBllCore session = null;

	/**
	 * Ids of the pending rename and room requests. -1 means nothing has been sent. onUpdateResult
	 * compares each response id against these.
	 */
	long nameRequestId = -1;
	long houseRequestId = -1;

	/**
	 * startUpdate opens a new dialog only when this one is null or no longer showing, so a second
	 * update cannot stack a second dialog.
	 */
	ProgressDialog progressDialog = null;
	/**
	 * Reset to 0 whenever startUpdate opens a fresh progress dialog.
	 */
	int retryCount = 0;

	// ///////////////////////////////////////////////////////////////
	// 视图
	// ///////////////////////////////////////////////////////////////

	/**
	 * 头部
	 */
	TextView titleText;
	private RelativeLayout headLayout;

	/**
	 * 设备名称
	 */
	private RelativeLayout nameLayout;
	/**
	 * Its text pre-fills the rename input and becomes originalName each time the name dialog is
	 * prepared.
	 */
	TextView nameText;
	/**
	 * Built once by onCreateDialog; onPrepareDialog looks up its input and buttons on every
	 * showing.
	 */
	private NameDialog nameDialog;
	/**
	 * 图标
	 */
	private RelativeLayout iconLayout;
	/**
	 * 设备所属房间
	 */
	private RelativeLayout houseLayout;
	/**
	 * Shows the living-room string from initViews until loadDeviceInfo writes the device's room
	 * name.
	 */
	TextView houseText;
	/**
	 * 设备日程
	 */
	private RelativeLayout scheduleLayout;

	
	// 对话框
	 HouseDialog houseDialog;

	// /////////////////////////////////////////////////////////////////////
	// 以下为Logic段
	// /////////////////////////////////////////////////////////////////////

	// ///////////////////////////////////////////////////
	// 初始化和加载
	// ///////////////////////////////////////////////////

	private void initViews() {

		// findViewById searches the layout set in onCreate, so initViews must run after
		// setContentView.
		titleText = (TextView) findViewById(R.id.id_text_title);
		nameText = (TextView) findViewById(R.id.id_text_name);
		houseText = (TextView) findViewById(R.id.id_text_house);
		houseText.setText(getResources().getString(R.string.str_living_room));

		headLayout = (RelativeLayout) findViewById(R.id.id_layout_head);
		// The header row acts as a back button that returns RESULT_OK (see onClick).
		headLayout.setOnClickListener(this);

		nameLayout = (RelativeLayout) findViewById(R.id.id_layout_name);
		nameLayout.setOnClickListener(this);
		iconLayout = (RelativeLayout) findViewById(R.id.id_layout_icon);
		iconLayout.setOnClickListener(this);
		houseLayout = (RelativeLayout) findViewById(R.id.id_layout_house);
		houseLayout.setOnClickListener(this);

		scheduleLayout = (RelativeLayout) findViewById(R.id.id_layout_schedule);
		scheduleLayout.setOnClickListener(this);

	}

	/**
	 * Sends an audit record as a "Log" object request with a fresh sequence number. keys and
	 * values pair by position, 7 of each. Module, Room and Status are sent empty. The request id
	 * is not kept, so no response is matched to it.
	 */
	final void logOperation(String content) {
		// The format uses the device's default time zone, for example "2024-01-05 14:03:09" style
		// text for Time.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date now = new Date();
		String userName = app.getProfile().getName();
		String platform = app.getPlatform();
		String[] keys = new String[] { "Time", "Content", "Module", "UserName",
				"Client", "Room", "Status" };
		Object[] values = new Object[] { df.format(now), content, "", userName,
				platform, "", "" };
		session.syncManager.sendObjectRequest(session.nextSequence(), "Log", keys, values);
	}

	private void loadDeviceInfo() {
		if (deviceId >= 1) {
			deviceRepo = new DeviceDao(this);
			this.device = deviceRepo.getDevice(deviceId);
			this.roomRepo = new RoomDao(this);
			// Looks up the room by the device's stored room id; when no room matches, roomName
			// keeps its previous value.
			Room room = roomRepo.getRoomById(device.getRoomId());
			if (room != null) {
				this.roomName = room.getName();
			}

			// The title is " < " followed by the device name, so a device named Lamp shows " <
			// Lamp".
			String deviceName;

			if (roomName != null) {
				deviceName = " < " + device.getName();
			} else {
				deviceName = " < " + device.getName();
			}

			this.titleText.setText(deviceName);
			this.nameText.setText(device.getName());
			this.houseText.setText(roomName);
		}
	}

	/**
	 * Call before sending an update; the check on isShowing makes repeated taps while an update is
	 * in progress do nothing.
	 */
	final void startUpdate() {
		if (this.progressDialog == null || !this.progressDialog.isShowing()) {
			this.retryCount = 0;
			this.progressDialog = ProgressDialog.show(this, "", getResources()
					.getString(R.string.str_updating), true);
			this.progressDialog.setCancelable(false);
			// The timeout thread starts only if the dialog actually came up.
			if (this.progressDialog.isShowing()) {
				OutletTimeoutRunnable runnable = new OutletTimeoutRunnable(this);
				(new Thread(runnable)).start();
			}
		} else {
			// 如果在操作中，不再重复响应
		}
	}

	// ///////////////////////////////////////////////////
	// 服务器命令响应
	// ///////////////////////////////////////////////////

	@Override
	public void onInsertResult(Object sender, long request, boolean result,
			String text) {
	}

	/**
	 * Called for update responses on the registered listener; view work is handed to handler as a
	 * message instead of being done here.
	 */
	@Override
	public void onUpdateResult(Object sender, long request, boolean result,
			String text) {
		System.out.println(String.format(
				"请求更新结果： id = %d, result = %s, reason = %s", request, result,
				text));
		// A response whose id matches neither pending request is ignored.
		if (request == nameRequestId) {
			if (result) {
				// On success the device is reread from DeviceDao so this.device holds the stored
				// values.
				device = deviceRepo.getDevice(deviceId);
			}

			// Message what 0 marks the rename result; obj carries the boolean outcome.
			handler.obtainMessage(0, result).sendToTarget();

		} else if (request == this.houseRequestId) {
			if (result) {
				device = deviceRepo.getDevice(deviceId);
			}
			// Message what 1 marks the room result.
			handler.obtainMessage(1, result).sendToTarget();
		}
	}

	@Override
	public void onDeleteResult(Object sender, long request, boolean result,
			String text) {
	}

	// ///////////////////////////////////////////////////
	// 界面事件响应
	// ///////////////////////////////////////////////////

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.id_layout_head:
			// Returns RESULT_OK with the launching intent, whereas the back key returns
			// RESULT_CANCELED.
			setResult(RESULT_OK, this.getIntent());
			finish();
			break;
		case R.id.id_layout_name:
			showDialog(NAME_DIALOG);
			break;
		case R.id.id_layout_icon:
			// The icon cannot be changed here; tapping the row only shows a short toast.
			Toast.makeText(getApplication(),
					getResources().getString(R.string.str_cannot_change_pic),
					Toast.LENGTH_SHORT).show();
			break;
		case R.id.id_layout_house:
			showDialog(HOUSE_DIALOG);
			break;
		case R.id.id_layout_schedule:
			Intent intent = new Intent();
			intent.setClass(ActivitySetDeviceOutlet.this,
					ActivitySetDeviceSchedule.class);
			Bundle bundle = new Bundle();
			// The key "deviceID" is the one ActivitySetDeviceSchedule.onCreate reads.
			bundle.putInt("deviceID", this.deviceId);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.l_activity_set_device_outlet);

		// The extra key here is "devid", which differs from the "deviceID" key used for the
		// schedule screen.
		this.deviceId = this.getIntent().getExtras().getInt("devid");
		this.app = (App) this.getApplication();
		this.session = this.app.getConnection();
		// Registration makes onUpdateResult receive gateway responses for this screen.
		this.session.syncManager.setStatusListener(this);
		// initViews must run first because loadDeviceInfo writes into titleText, nameText and
		// houseText.
		initViews();
		loadDeviceInfo();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// When no device was loaded, both dialog ids yield null.
		if (this.device != null) {
			switch (id) {
			case NAME_DIALOG:
				this.nameDialog = new NameDialog(this);
				dialog = this.nameDialog;
				break;
			case HOUSE_DIALOG:
				// The room dialog starts from the device's current room id, getRoomId().
				this.houseDialog = new HouseDialog(this, device.getRoomId());
				// Non-cancelable, so only its OK or cancel buttons close the room dialog.
				this.houseDialog.setCancelable(false);
				dialog = this.houseDialog;
				break;
			default:
				break;
			}
		}

		return dialog;
	}

	@Override
	protected void onPause() {
		// Unregister before the next screen registers, so gateway responses stop reaching this one;
		// onResume registers again.
		this.session.syncManager.setStatusListener(null);
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back finishes with RESULT_CANCELED and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.setResult(Activity.RESULT_CANCELED, this.getIntent());
			this.finish();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	/**
	 * Android calls onCreateDialog once per managed dialog id but calls this before every showing,
	 * so the fields and listeners set here are refreshed each time.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case NAME_DIALOG:
			EditText nameInput = (EditText) nameDialog
					.findViewById(R.id.id_input_name);
			// The input is reset to the currently displayed name on every showing, which discards
			// any unsaved edit from an earlier showing.
			nameInput.setText(this.nameText.getText());

			// Snapshot of the name before editing, held for the rename listener to compare
			// against.
			this.originalName = this.nameText.getText().toString();

			Button nameSave = (Button) nameDialog.findViewById(R.id.id_btn_ok);
			// A new listener is attached on every showing, bound to this dialog's input field.
			nameSave.setOnClickListener(new RenameDeviceClickListener(this,
					nameInput));

			Button nameCancel = (Button) nameDialog
					.findViewById(R.id.id_btn_no);
			nameCancel.setOnClickListener(new OutletDialogCancelListener(this));
			break;
		case HOUSE_DIALOG:
			Button houseSave = (Button) houseDialog
					.findViewById(R.id.id_btn_ok);
			houseSave.setOnClickListener(new OutletRoomConfirmListener(this));

			Button houseCancel = (Button) houseDialog
					.findViewById(R.id.id_btn_no);
			houseCancel.setOnClickListener(new OutletRoomCancelListener(this));
			break;
		}

		super.onPrepareDialog(id, dialog);
	}

	@Override
	protected void onResume() {
		// Re-registers after onPause cleared the listener.
		this.session.syncManager.setStatusListener(this);
		super.onResume();
	}

	// ///////////////////////////////////////////////////////////////////
	// 以下为UI Handler部分
	// ///////////////////////////////////////////////////////////////////

	OutletHandler handler = new OutletHandler(this);

	String tempString;
	/**
	 * Set in onPrepareDialog whenever the name dialog is shown.
	 */
	String originalName;

}
