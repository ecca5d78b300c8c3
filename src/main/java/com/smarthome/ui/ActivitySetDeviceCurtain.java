/*
 * Edits one curtain device whose id arrives in the "devid" extra. It loads the device and its room
 * from the local DAOs, shows the name and room, and offers rename and room dialogs plus a link to
 * the schedule screen. Changes run through updateDevice, which shows a progress dialog and starts
 * UpdateDeviceTask on a worker thread. onUpdateResult matches each gateway reply id against
 * nameRequestId or houseRequestId, reloads the device on success and forwards the outcome to
 * CurtainHandler. The activity holds the sync manager's status listener between onCreate or
 * onResume and onPause.
 */
package com.smarthome.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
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
import com.torvelin.model.Device;
import com.torvelin.model.Room;
import com.torvelin.callback2.FlagCallback;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ActivitySetDeviceCurtain extends BaseActivity implements
		View.OnClickListener, FlagCallback {

	TextView titleView;
	TextView nameView;
	TextView houseView;

	private RelativeLayout headLayout;
	private RelativeLayout nameLayout;
	private RelativeLayout iconLayout;
	private RelativeLayout houseLayout;
	private RelativeLayout scheduleLayout;
	private NameDialog nameDialog;
	HouseDialog houseDialog;
	/**
	 * Holds the name that was shown when the rename dialog was last prepared.
	 */
	String originalName;
	String houseText;

	private DeviceDao deviceManager = null;
	RoomDao houseManager = null;

	Device device = null;
	/**
	 * Stays -1 until onCreate reads the extra. A missing "devid" reads as 0, and loadDevice skips
	 * any id below 1, which leaves device null.
	 */
	int deviceId = -1;
	String houseName = null;
	private App app = null;
	ClientBllCore session = null;

	/**
	 * Both start at -1; onUpdateResult compares reply ids against them to tell a rename result from a
	 * room result.
	 */
	long nameRequestId = -1;
	long houseRequestId = -1;

	ProgressDialog progressDialog = null;
	/**
	 * updateDevice resets this to 0 before each update run starts.
	 */
	int updateState = 0;

	private void bindViews() {

		titleView = (TextView) findViewById(R.id.id_text_title);
		nameView = (TextView) findViewById(R.id.id_text_name);
		houseView = (TextView) findViewById(R.id.id_text_house);
		houseView.setText(getResources().getString(R.string.str_living_room));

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
	 * Sends one "Log" object to the gateway, with paths and values paired by index: Time gets the
	 * formatted current moment and Content the given text, while Module, Room and Status are sent
	 * empty. The request id is the current time in milliseconds.
	 */
	final void writeLog(String content) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		String userName = this.app.getProfile().getName();
		String module = "";
		String client = this.app.getPlatform();
		String room = "";
		String status = "";

		String[] paths = { "Time", "Content", "Module", "UserName", "Client",
				"Room", "Status" };
		Object[] values = { df.format(date), content, module, userName, client,
				room, status };
		session.syncManager.sendObjectRequest(System.currentTimeMillis(), "Log",
				paths, values);
	}

	private void loadDevice() {
		if (this.deviceId >= 1) {
			deviceManager = new DeviceDao(this);
			device = deviceManager.getDevice(deviceId);
			houseManager = new RoomDao(this);
			// getDevice must have found the device, because its room id is read here. An unknown
			// room leaves houseName null, and setText(null) then shows an empty room in place of
			// the default text set in bindViews.
			Room room = houseManager.getRoomById(this.device.getRoomId());
			if (room != null) {
				houseName = room.getName();
			}
			
			String title = houseName != null ? " < " + device.getName() : " < " + device.getName();
			this.titleView.setText(title);
			this.nameView.setText(this.device.getName());
			this.houseView.setText(houseName);
		}
	}

	
	/**
	 * Starts nothing while a progress dialog is still showing, so a second tap cannot launch a
	 * second UpdateDeviceTask. The user cannot cancel the dialog.
	 */
	final void updateDevice() {
		if(progressDialog == null || !progressDialog.isShowing()) {
			updateState = 0;
			progressDialog = ProgressDialog.show(this, "",
					getResources().getString(R.string.str_updating),
					true);
			progressDialog.setCancelable(false);
			if(progressDialog.isShowing()) {
				new Thread(new UpdateDeviceTask(this)).start();
			}
		}
	}

	@Override
	public void onInsertResult(Object arg0, long arg1, boolean arg2, String arg3) {	}

	/**
	 * On success, both branches reload the device from the DAO so later dialogs see the stored
	 * name and room. They then post what 0 for a rename or what 1 for a room change, with the
	 * Boolean result in obj. Replies with any other id are only printed.
	 */
	@Override
	public void onUpdateResult(Object arg0, long arg1, boolean arg2, String arg3) {
		System.out.println(String.format("请求更新结果： id = %d, result = %s, reason = %s", arg1,
				arg2, arg3));
		Message msg;
		if (arg1 == nameRequestId) {
			if (arg2) {
				this.device = deviceManager.getDevice(this.deviceId);
			}
			msg = handler.obtainMessage(0, arg2);
			msg.sendToTarget();
		} else if (arg1 == houseRequestId) {
			if (arg2) {
				this.device = deviceManager.getDevice(this.deviceId);
			}
			msg = handler.obtainMessage(1, arg2);
			msg.sendToTarget();
		}
	}

	CurtainHandler handler = new CurtainHandler(this);

	@Override
	public void onDeleteResult(Object arg0, long arg1, boolean arg2, String arg3) {	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// The header acts as a back control that reports RESULT_OK; the back key reports
		// RESULT_CANCELED instead.
		case R.id.id_layout_head:
			setResult(RESULT_OK, getIntent());
			finish();
			break;
		case R.id.id_layout_name:
			showDialog(DialogIdName);
			break;
		case R.id.id_layout_icon:
			Toast.makeText(getApplication(),
					getResources()
							.getString(R.string.str_cannot_change_pic), Toast.LENGTH_SHORT)
					.show();
			break;
		case R.id.id_layout_house:
			showDialog(DialogIdHouse);
			break;
		// The schedule screen receives the id under "deviceID", which is a different key from the
		// "devid" this screen reads.
		case R.id.id_layout_schedule:
			Intent intent = new Intent();
			intent.setClass(this, ActivitySetDeviceSchedule.class);
			Bundle bundle = new Bundle();
			bundle.putInt("deviceID", this.deviceId);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.l_activity_set_device_curtain);

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		deviceId = extras.getInt("devid");
		this.app = (App) getApplication();
		this.session = this.app.getConnection();
		session.syncManager.setStatusListener(this);
		bindViews();
		loadDevice();
	}

	private static final int DialogIdName = 1;
	private static final int DialogIdHouse = 3;

	/**
	 * Android calls this once per dialog id and then reuses the result, so the room dialog keeps
	 * the room id the device had when it was first shown. With no device loaded, this returns null
	 * for both ids.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		if (device != null) {
			switch (id) {
			case DialogIdName:
				nameDialog = new NameDialog(this);
				dialog = nameDialog;
				break;
			case DialogIdHouse:
				houseDialog = new HouseDialog(this, device.getRoomId());
				houseDialog.setCancelable(false);
				dialog = houseDialog;
				break;
			}
		}
		return dialog;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED, getIntent());
			finish();
			consumed = true;
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}

		return consumed;
	}

	/**
	 * Runs before every showing, so the name field is refilled from nameView and new button
	 * listeners are attached each time a dialog opens.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		EditText edit;
		Button okButton;
		Button cancelButton;
		switch (id) {
		case DialogIdName:
			edit = (EditText) nameDialog.findViewById(R.id.id_input_name);
			edit.setText(nameView.getText());
			originalName = nameView.getText().toString();
			okButton = (Button) nameDialog.findViewById(R.id.id_btn_ok);
			okButton.setOnClickListener(new OkNameListener(this, edit));
			
			cancelButton = (Button) nameDialog.findViewById(R.id.id_btn_no);
			cancelButton.setOnClickListener(new CancelNameListener(this));
			
			break;

		case DialogIdHouse:
			okButton = (Button) houseDialog.findViewById(R.id.id_btn_ok);
			okButton.setOnClickListener(new OkHouseListener(this));
			cancelButton = (Button) houseDialog.findViewById(R.id.id_btn_no);
			cancelButton.setOnClickListener(new CancelHouseListener(this));
			break;
		default:
			break;
		}
		super.onPrepareDialog(id, dialog);
	}

	@Override
	protected void onResume() {
		session.syncManager.setStatusListener(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Cleared before the next screen takes the callback, so replies stop reaching this one;
		// onResume sets it again.
		session.syncManager.setStatusListener(null);
		super.onPause();
	}
}
