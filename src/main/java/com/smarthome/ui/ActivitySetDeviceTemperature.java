/*
 * Edit screen for a temperature device. It follows the same flow as the switch screen but has no
 * schedule row. The "devid" extra picks the device, and loadDevice fills the name and room rows
 * from DeviceDao and RoomDao. The name and room dialogs get listener objects that hold this
 * activity. onUpdateResult matches syncManager replies to nameRequestId or houseRequestId and
 * forwards the outcome to uiHandler. The status listener is set in onCreate and onResume and
 * cleared only when the screen closes through back or the header row.
 */
package com.smarthome.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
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
 * 设备温度编辑界面
 */
public class ActivitySetDeviceTemperature extends BaseActivity implements View.OnClickListener, FlagCallback {

	TextView titleText;
	TextView nameText;
	TextView houseText; // *房屋

	private RelativeLayout headLayout; // 标题头
	private RelativeLayout nameLayout; // *名称
	private RelativeLayout iconLayout; // 图标
	private RelativeLayout houseLayout; // *房屋 

	/**
	 * Set in onPrepareDialog to the name on screen as the name dialog opens.
	 */
	String oldName;
	String pendingName;
	private NameDialog nameDialog;

	HouseDialog houseDialog;

	private DeviceDao deviceManager = null;
	RoomDao roomManager = null;
	Device device = null;
	/**
	 * Filled from the "devid" extra; loadDevice ignores values below 1.
	 */
	int deviceId = -1;
	String roomName = null;

	private App app = null;
	ClientBllCore services = null;
	/**
	 * Both stay -1 until a request is sent. onUpdateResult handles only results whose id equals one
	 * of them.
	 */
	long nameRequestId = -1, houseRequestId = -1; 

	ProgressDialog progressDialog = null;
	/**
	 * Reset to 0 whenever startUpdate opens a fresh progress dialog.
	 */
	int updateStep = 0;

	/**
	 * Gets what 0 with the name result and what 1 with the room result, each carrying the boolean
	 * result as obj.
	 */
	TemperatureHandler uiHandler = new TemperatureHandler(ActivitySetDeviceTemperature.this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.l_activity_set_device_temperature);

		// The intent must have extras; a missing "devid" reads as 0, and loadDevice then skips
		// loading.
		deviceId = getIntent().getExtras().getInt("devid"); // 获取传递下来的

		app = (App) getApplication();
		services = app.getConnection();
		services.syncManager.setStatusListener(this);

		initViews();
		loadDevice();
	}

	@Override
	protected void onResume() {
		// Takes the listener back on each resume in case another screen replaced it.
		services.syncManager.setStatusListener(this);
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//按下键盘上返回按钮
		if(keyCode == KeyEvent.KEYCODE_BACK){
			setResult(RESULT_CANCELED, getIntent());
			// The listener is cleared here and on the header click, the two exits this class
			// handles itself.
			services.syncManager.setStatusListener(null);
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
		// Overwritten by loadDevice with the stored room name, or with null.
		houseText.setText(getResources().getString(R.string.str_living_room));// 默认房间

		headLayout = (RelativeLayout) findViewById(R.id.id_layout_head);
		headLayout.setOnClickListener(this);
		nameLayout = (RelativeLayout) findViewById(R.id.id_layout_name);
		nameLayout.setOnClickListener(this);
		iconLayout = (RelativeLayout) findViewById(R.id.id_layout_icon);
		iconLayout.setOnClickListener(this);
		houseLayout = (RelativeLayout) findViewById(R.id.id_layout_house);
		houseLayout.setOnClickListener(this);
	}

	/**
	 * Builds a seven-column "Log" row whose values line up with columns by position. Its sequence
	 * number is not kept, so no reply to it is matched.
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
		// Ids of 0 or less leave the rows at their defaults.
		if (deviceId >= 1) {
			deviceManager = new DeviceDao(this);
			device = deviceManager.getDevice(deviceId); // 得到设备信息

			roomManager = new RoomDao(this);
			// getRoomId() serves as the room id. When no room matches, houseText becomes empty
			// instead of showing the default living room.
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
	 * Opens at most one progress dialog and timeout thread at a time. updateStep goes back to 0,
	 * and the thread starts only once the dialog is showing.
	 */
	final void startUpdate() {
		if (progressDialog == null || !progressDialog.isShowing()) {
			updateStep = 0;
			progressDialog = ProgressDialog.show(ActivitySetDeviceTemperature.this, "", getResources().getString(R.string.str_updating), true);
			progressDialog.setCancelable(false);
			if (progressDialog.isShowing())
				new Thread(new TemperatureTimeoutRunnable(ActivitySetDeviceTemperature.this)).start();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_layout_head: // 返回头
			// Header exit reports RESULT_OK, unlike back, which reports RESULT_CANCELED.
			setResult(RESULT_OK, getIntent());
			services.syncManager.setStatusListener(null);
			finish();
			break;
		case R.id.id_layout_name: // 名称
			showDialog(1);
			break;
		case R.id.id_layout_icon: // 图标
			Toast.makeText(getApplication(), getResources().getString(R.string.str_cannot_change_pic), Toast.LENGTH_SHORT).show();
			break;
		case R.id.id_layout_house: // 房屋
			showDialog(3);
			break;
		}

	}

	@Override
	protected Dialog onCreateDialog(int dialogId) {
		Dialog dlg = null;
		// Without a loaded device, null is returned for every dialog id.
		if (device == null)
			return dlg;
		// 根据ID 建立对话框
		switch (dialogId) {
		case 1:
			nameDialog = new NameDialog(ActivitySetDeviceTemperature.this);
			dlg = nameDialog;
			break;
		case 3:
			// The room dialog starts on the current room id and can be closed only by its buttons.
			houseDialog = new HouseDialog(ActivitySetDeviceTemperature.this, device.getRoomId());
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
		// Runs before each showing: the field is refilled with the current name, and both buttons
		// get fresh listeners.
		case 1:
			EditText name = (EditText) nameDialog.findViewById(R.id.id_input_name);
			name.setText(nameText.getText());
			oldName = nameText.getText().toString();
			Button confirm = (Button) nameDialog.findViewById(R.id.id_btn_ok);
			confirm.setOnClickListener(new TemperatureNameClickListener(this, name));
			Button cancel = (Button) nameDialog.findViewById(R.id.id_btn_no);
			cancel.setOnClickListener(new TemperatureNameCancelClickListener(this));
			break;
		case 3:
			Button confirm2 = (Button) houseDialog.findViewById(R.id.id_btn_ok);
			confirm2.setOnClickListener(new TemperatureRoomConfirmClickListener(this));
			Button cancel2 = (Button) houseDialog.findViewById(R.id.id_btn_no);
			cancel2.setOnClickListener(new TemperatureRoomCancelClickListener(this));
			break;
		}

		super.onPrepareDialog(dialogId, dialog);
	}

	@Override
	public void onInsertResult(Object sender, long id, boolean result, String text) {
	}

	@Override
	public void onUpdateResult(Object sender, long id, boolean result, String text) {
		System.out.println(String.format("请求更新结果： id = %d, result = %s, reason = %s", id, result, text));
		// For example, a reply whose id equals houseRequestId posts what 1, and ids that match
		// neither field are dropped.
		if (id == nameRequestId) {
			// On success the device is re-read from DeviceDao; on failure the old copy stays.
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
