/*
 * Lets the user edit one switch device, whose id comes in as the "devid" extra. loadDevice reads
 * the device and its room from the local DAOs and fills the title, name and room rows. Row clicks
 * open the name dialog (id 1) or the room dialog (id 3), show a toast for the icon row, or open
 * the schedule screen with the same id passed as "deviceID". onPrepareDialog hands each dialog
 * button a listener object that holds this activity. From onCreate to onDestroy the activity is
 * the syncManager status listener, so onUpdateResult can match replies against nameRequestId and
 * houseRequestId and post message 0 or 1 to uiHandler.
 */
package com.smarthome.ui;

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
import com.torvelin.client.ClientBllCore;
import com.torvelin.dao.DeviceDao;
import com.torvelin.dao.RoomDao;
import com.torvelin.callback2.FlagCallback;
import com.torvelin.model.Device;
import com.torvelin.model.Room;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Edit screen for a switch device. Name and room changes go out through syncManager, and each
 * result comes back through onUpdateResult, which matches it by request id.
 */
public class ActivitySetDeviceSwitch extends BaseActivity implements View.OnClickListener, FlagCallback {

	TextView titleText;
	TextView nameText;
	TextView houseText; // *房屋

	private RelativeLayout headLayout; // 标题头
	private RelativeLayout nameLayout; // *名称
	private RelativeLayout iconLayout; // 图标
	private RelativeLayout houseLayout; // *房屋
	private RelativeLayout scheduleLayout;

	/**
	 * Set in onPrepareDialog to the name on screen when the name dialog opens, so it records the
	 * name from before the edit.
	 */
	String oldName;
	String pendingName;
	private NameDialog nameDialog;

	HouseDialog houseDialog;

	private DeviceDao deviceManager = null;
	RoomDao roomManager = null;
	Device device = null;
	/**
	 * Stays -1 until onCreate reads the "devid" extra; loadDevice does nothing for any value below
	 * 1.
	 */
	int deviceId = -1;
	String roomName = null;

	private App app = null;
	ClientBllCore services = null;
	/**
	 * These stay -1 until a request is sent. onUpdateResult acts only on an id equal to one of these.
	 */
	long nameRequestId = -1, houseRequestId = -1;

	ProgressDialog progressDialog = null;
	/**
	 * Reset to 0 each time startUpdate opens a new progress dialog.
	 */
	int updateStep = 0;

	/**
	 * Receives what onUpdateResult posts: what 0 for a name result, what 1 for a room result, with
	 * the boolean result as obj.
	 */
	SwitchHandler uiHandler = new SwitchHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.l_activity_set_device_switch);

		// The launching intent must carry extras; if "devid" is absent getInt gives 0, and
		// loadDevice then leaves the default texts in place.
		deviceId = getIntent().getExtras().getInt("devid"); // 获取传递下来的

		app = (App) getApplication();
		services = app.getConnection();
		// The listener is registered before loadDevice, so a reply that arrives while the screen
		// is being built still reaches onUpdateResult.
		services.syncManager.setStatusListener(this);

		initViews();
		loadDevice();
	}

	@Override
	protected void onResume() {
		// Registers again on every resume, so replies come back to this screen even if another
		// screen set itself as the listener in the meantime.
		services.syncManager.setStatusListener(this);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Clears the listener so no further results are delivered to this destroyed activity.
		services.syncManager.setStatusListener(null);
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//按下键盘上返回按钮
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Back returns RESULT_CANCELED with the starting intent, which still holds "devid";
			// returning true stops the default back handling.
			setResult(RESULT_CANCELED, getIntent());
    		finish();
    		return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 初始化控件对象
	 */
	private void initViews() {
		titleText = (TextView) findViewById(R.id.id_text_title);

		nameText = (TextView) findViewById(R.id.id_text_name); // *名称
		houseText = (TextView) findViewById(R.id.id_text_house); // *房屋
		// Placeholder only: loadDevice overwrites it with the stored room name, or with null.
		houseText.setText(getResources().getString(R.string.str_living_room));// 默认房间

		headLayout = (RelativeLayout) findViewById(R.id.id_layout_head);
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
	 * Sends one "Log" row through syncManager; values match columns by position, so Module, Room
	 * and Status go out empty. The sequence number is not stored, so onUpdateResult never matches
	 * a reply to a log request.
	 */
	final void writeLog(String msg) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		String userName = app.getProfile().getName();
		String platform = app.getPlatform();
		String[] columns = { "Time", "Content", "Module", "UserName", "Client", "Room", "Status" };
		Object[] values = { format.format(date), msg, "", userName, platform, "", "" };
		services.syncManager.sendObjectRequest(services.nextSequence(), "Log", columns, values);
	}

	private void loadDevice() {
		// Ids of 0 or less skip loading, and the rows keep their defaults.
		if (deviceId >= 1) {
			deviceManager = new DeviceDao(this);
			device = deviceManager.getDevice(deviceId); // 得到设备信息

			roomManager = new RoomDao(this);
			// getRoomId() is the room id. If no room matches, houseText is set to null,
			// which replaces the default living-room text with empty text.
			Room room = roomManager.getRoomById(device.getRoomId());
			if (room != null) {
				roomName = room.getName();
			}

			String deviceTitle;
			if (roomName == null)
				deviceTitle = " < " + device.getName();
			else
				deviceTitle = " < " + device.getName();
			titleText.setText(deviceTitle);

			nameText.setText(device.getName());
			houseText.setText(roomName);
		}
	}

	/**
	 * The guard keeps a second dialog and a second timeout thread from starting while one dialog
	 * is still showing. Each new dialog resets updateStep to 0 and cannot be cancelled by the
	 * user, and the timeout thread starts only once the dialog reports that it is showing.
	 */
	final void startUpdate() {
		if (progressDialog == null || !progressDialog.isShowing()) {
			updateStep = 0;
			progressDialog = ProgressDialog.show(ActivitySetDeviceSwitch.this, "", getResources().getString(R.string.str_updating), true);
			progressDialog.setCancelable(false);
			if (progressDialog.isShowing())
				new Thread(new SwitchTimeoutRunnable(ActivitySetDeviceSwitch.this)).start();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.id_layout_head: // 返回头
			// The header row closes the screen with RESULT_OK, where the back key gives
			// RESULT_CANCELED.
			setResult(RESULT_OK, getIntent());
			finish();
			break;
		case R.id.id_layout_name: // 名称
			// Dialog ids 1 (name) and 3 (room) must match the cases in onCreateDialog and
			// onPrepareDialog.
			showDialog(1);
			break;
		case R.id.id_layout_icon: // 图标
			Toast.makeText(getApplication(), getResources().getString(R.string.str_cannot_change_pic), Toast.LENGTH_SHORT).show();
			break;
		case R.id.id_layout_house: // 房屋
			showDialog(3);
			break;
		case R.id.id_layout_schedule: // 计划
			intent = new Intent();
			intent.setClass(ActivitySetDeviceSwitch.this, ActivitySetDeviceSchedule.class);
			Bundle bundle = new Bundle();
			bundle.putInt("deviceID", deviceId);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}

	}

	@Override
	protected Dialog onCreateDialog(int dialogId) {
		Dialog dlg = null;
		// With no loaded device no dialog is built, and null is returned for every id.
		if (device == null)
			return dlg;
		// 根据ID 建立对话框
		switch (dialogId) {
		case 1:
			nameDialog = new NameDialog(ActivitySetDeviceSwitch.this);
			dlg = nameDialog;
			break;
		case 3:
			// The room dialog starts from the device's current room id. Because it cannot be
			// cancelled, it closes only through its own buttons.
			houseDialog = new HouseDialog(ActivitySetDeviceSwitch.this, device.getRoomId());
			houseDialog.setCancelable(false);
			dlg = houseDialog;
			break;
		}
		return dlg;
	}

	@Override
	protected void onPrepareDialog(int dialogId, Dialog dialog) {
		// 准备 对话框 dialog与onCreateDialog()中创建的是一样的
		switch (dialogId) {
		// Runs before every showing, so the input field is reset to the current name and both
		// buttons get new listeners each time.
		case 1:
			EditText name = (EditText) nameDialog.findViewById(R.id.id_input_name);
			name.setText(nameText.getText());
			oldName = nameText.getText().toString();
			Button confirm = (Button) nameDialog.findViewById(R.id.id_btn_ok);
			confirm.setOnClickListener(new SwitchNameClickListener(this, name));
			Button cancel = (Button) nameDialog.findViewById(R.id.id_btn_no);
			cancel.setOnClickListener(new SwitchNameCancelClickListener(this));
			break;
		case 3:
			Button confirm2 = (Button) houseDialog.findViewById(R.id.id_btn_ok);
			confirm2.setOnClickListener(new SwitchRoomConfirmClickListener(this));
			Button cancel2 = (Button) houseDialog.findViewById(R.id.id_btn_no);
			cancel2.setOnClickListener(new SwitchRoomCancelClickListener(this));
			break;
		}

		super.onPrepareDialog(dialogId, dialog);
	}

	/**
	 * Inserts and deletes need no handling on this screen.
	 */
	@Override
	public void onInsertResult(Object sender, long id, boolean result, String text) {
	}

	@Override
	public void onUpdateResult(Object sender, long id, boolean result, String text) {
		// Every update reply is printed, including replies to requests this screen did not send.
		System.out.println(String.format("请求更新结果： id = %d, result = %s, reason = %s", id, result, text));
		// A reply counts only if its id equals a stored request id; for example, with
		// nameRequestId 42 a reply with id 42 posts what 0, and any other id is ignored.
		if (id == nameRequestId) {
			// The device is reloaded from DeviceDao only on success, so after a failure the copy
			// already in memory is kept.
			if (result)
				this.device = deviceManager.getDevice(this.deviceId);
			uiHandler.obtainMessage(0, result).sendToTarget();
		} else if (id == houseRequestId) {
			if (result)
				this.device = deviceManager.getDevice(this.deviceId);
			uiHandler.obtainMessage(1, result).sendToTarget();
		}
	}

	@Override
	public void onDeleteResult(Object sender, long id, boolean result, String text) {
	}
}
