/*
 * Shows and edits a door sensor's settings: name, room, ring and SMS alarm switches, a camera
 * switch and a schedule link. onCreate reads "devid", registers as the sync result callback, binds
 * the views and loads the device, its room name and its SecurityLinkage row. Ring and SMS changes
 * go through updateRingAlarm and updateSmsAlarm, which record a request id and then insert or
 * update that row. onInsertResult and onUpdateResult match returned ids against those fields,
 * re-read the row on success and post the outcome to uiHandler. The name and room dialogs get
 * their button listeners in onPrepareDialog.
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
import android.widget.ToggleButton;

import com.linxee.smarthome.R;
import com.torvelin.client.ClientBllCore;
import com.torvelin.dao.DeviceDao;
import com.torvelin.dao.RoomDao;
import com.torvelin.dao.SecurityLinkageDao;
import com.torvelin.callback2.FlagCallback;
import com.torvelin.model.Device;
import com.torvelin.model.ItemFlags;
import com.torvelin.model.Room;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 门磁设置：名称 房间 报警开关（短信，响铃，照片） 定时
 */
public class ActivitySetDeviceMenci extends BaseActivity implements View.OnClickListener, FlagCallback {
	TextView titleText;
	TextView nameText;
	TextView houseText;
	private TextView cameraText;
	private RelativeLayout headLayout;// 头部返回布局
	private RelativeLayout nameLayout;// 名称修改布局
	private RelativeLayout iconLayout;// 图标修改布局
	private RelativeLayout houseLayout;// 房间更改布局
	private RelativeLayout ringLayout;// 响铃布局
	private RelativeLayout smsLayout;// 短信布局
	private RelativeLayout cameraAlarmLayout;// 照片布局
	private RelativeLayout cameraLayout;// 摄像头布局
	private RelativeLayout scheduleLayout;// 定时布局
	ToggleButton ringToggle;
	ToggleButton smsToggle;
	private ToggleButton cameraToggle;
	/**
	 * Created in loadDevice and used by both alarm update methods, so those methods need a loaded
	 * device.
	 */
	private SecurityLinkageDao alarmStore;

	private DeviceDao deviceStore = null;
	RoomDao houseStore = null;
	Device device = null;
	/**
	 * SecurityLinkage row for the device, or null while none exists; null shows both alarm
	 * switches as on.
	 */
	ItemFlags alarmConfig = null;
	int deviceId = -1;
	String houseName = null;
	private NameDialog nameDialog;
	HouseDialog houseDialog;
	private App app = null;
	ClientBllCore session = null;
	long nameRequestId = -1;
	long houseRequestId = -1;
	/**
	 * Set just before each ring or SMS request is sent and matched in both the insert and the
	 * update callbacks.
	 */
	long ringRequestId = -1;
	long smsRequestId = -1;
	ProgressDialog progressDialog = null;
	/**
	 * Reset to 0 whenever a new progress dialog opens.
	 */
	int updateStep = 0;
	String placeholderText;
	String editedName;

	/**
	 * Created with the activity; result callbacks post messages to it rather than touching views
	 * themselves.
	 */
	DeviceMenciHandler uiHandler = new DeviceMenciHandler(this);// 异步消息处理

	/**
	 * 绑定控件
	 */
	private void bindViews() {
		// Runs after setContentView. The room and camera texts are placeholders, and loadDevice
		// replaces only the room text.
		titleText = (TextView) findViewById(R.id.id_text_title);
		nameText = (TextView) findViewById(R.id.id_text_name);

		houseText = (TextView) findViewById(R.id.id_text_house);
		houseText.setText(getResources().getString(R.string.str_door_gate));
		cameraText = (TextView) findViewById(R.id.id_text_camera);
		cameraText.setText(getResources().getString(R.string.str_door_gate_camera));

		headLayout = (RelativeLayout) findViewById(R.id.id_layout_head);
		headLayout.setOnClickListener(this);
		nameLayout = (RelativeLayout) findViewById(R.id.id_layout_name);
		nameLayout.setOnClickListener(this);
		iconLayout = (RelativeLayout) findViewById(R.id.id_layout_icon);
		iconLayout.setOnClickListener(this);
		houseLayout = (RelativeLayout) findViewById(R.id.id_layout_house);
		houseLayout.setOnClickListener(this);
		ringLayout = (RelativeLayout) findViewById(R.id.id_layout_alarmRing);
		ringLayout.setOnClickListener(this);
		smsLayout = (RelativeLayout) findViewById(R.id.id_layout_alarmSms);
		smsLayout.setOnClickListener(this);
		cameraAlarmLayout = (RelativeLayout) findViewById(R.id.id_layout_alarmCamera);
		cameraAlarmLayout.setOnClickListener(this);
		ringToggle = (ToggleButton) findViewById(R.id.id_togglebtn_alarmRing);
		ringToggle.setOnClickListener(this);
		smsToggle = (ToggleButton) findViewById(R.id.id_togglebtn_alarmSms);
		smsToggle.setOnClickListener(this);
		cameraToggle = (ToggleButton) findViewById(R.id.id_togglebtn_alarmCamera);
		cameraToggle.setOnClickListener(this);
		cameraLayout = (RelativeLayout) findViewById(R.id.id_layout_camera);
		cameraLayout.setOnClickListener(this);
		scheduleLayout = (RelativeLayout) findViewById(R.id.id_layout_schedule);
		scheduleLayout.setOnClickListener(this);
	}

	/**
	 * 发送响铃报警开关
	 * 
	 * @param value 报警开关值 true：开启 false：关闭
	 */
	private void updateRingAlarm(Boolean value) {
		// The first switch change for a device inserts a full SecurityLinkage row with the other
		// switch as shown and the other flags at 0. Later changes update only their own column.
		// Insert results arrive in onInsertResult and update results in onUpdateResult.
		if (alarmStore.hasSecurityLinkage(deviceId)) {// 存在
			showProgressDialog();
			// The id is stored before the request goes out, so the result callback can match it.
			ringRequestId = session.nextSequence();
			String[] fieldsName = { "IsRing" };
			Object[] fieldsValue = { value ? 1 : 0 };

			String[] whereName = { "DeviceID" };
			Object[] whereValue = { deviceId };
			session.syncManager.sendDualRequest(ringRequestId, "SecurityLinkage", fieldsName, fieldsValue, whereName, whereValue);
		} else {// 不存在
			showProgressDialog();
			ringRequestId = session.nextSequence();
			String[] fieldsName = { "DeviceID", "IsRing", "IsSMS", "IsRecord", "CameraID",
					"IsPet", "IsAutomaticPowerOff", };
			// Insert example: device 7, value false, SMS switch shown on gives DeviceID 7, IsRing
			// 0, IsSMS 1, then 0 for IsRecord, CameraID, IsPet and IsAutomaticPowerOff.
			Object[] fieldsValue = { deviceId, value ? 1 : 0, smsToggle.isChecked() ? 1 : 0, 0, 0, 0, 0, };
			session.syncManager.sendObjectRequest(ringRequestId, "SecurityLinkage", fieldsName, fieldsValue);
		}

	}

	/**
	 * 用户操作写日志
	 * 
	 * @param log 日志内容
	 */
	void writeLog(String log) {
		// Builds one Log row: a local timestamp, the profile name as user, the platform string as
		// client, and empty module, room and status.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		String time = sDateFormat.format(date);
		String usn = app.getProfile().getName();
		String mac = app.getPlatform();
		String content = log;
		String module = "";
		String client = mac;
		String uname = usn;
		String roomName = "";
		String status = "";
		String[] fieldsName = { "Time", "Content", "Module", "UserName", "Client", "Room", "Status" };
		Object[] fieldsValue = { time, content, module, uname, client, roomName, status };
		// This sequence number is not stored, so its result matches no branch in either result
		// callback.
		session.syncManager.sendObjectRequest(session.nextSequence(), "Log", fieldsName, fieldsValue);
	}

	/**
	 * 加载设备
	 */
	private void loadDevice() {
		// Without a valid id no DAO is created, so alarmStore also stays null.
		if (deviceId < 1) {
			return;
		}
		deviceStore = new DeviceDao(this);
		device = deviceStore.getDevice(deviceId);

		houseStore = new RoomDao(this);
		Room r = houseStore.getRoomById(device.getRoomId());
		if (r != null) {
			houseName = r.getName();
		}
		alarmStore = new SecurityLinkageDao(this);
		// Null while no SecurityLinkage row exists yet for this device.
		alarmConfig = alarmStore.getSecurityLinkage(deviceId);

		String t = " < ";
		if (houseName != null) {
			t += device.getName();
		} else {
			t += device.getName();
		}
		titleText.setText(t);
		nameText.setText(device.getName());
		houseText.setText(houseName);

		// 警铃开关状态值
		if (alarmConfig != null) {
			ringToggle.setChecked(alarmConfig.isRing());
		} else {
			ringToggle.setChecked(true);
		}

		if (alarmConfig != null) {
			smsToggle.setChecked(alarmConfig.isSms());
		} else {
			smsToggle.setChecked(true);
		}

	}

	/**
	 * 发送短信报警开关
	 * 
	 * @param value 报警开关值 true：开启 false：关闭
	 */
	private void updateSmsAlarm(Boolean value) {
		// Mirrors updateRingAlarm: an existing row gets only IsSMS updated, and otherwise a full
		// row is inserted with IsRing taken from the ring switch as shown.
		if (alarmStore.hasSecurityLinkage(deviceId)) {// 存在
			showProgressDialog();
			smsRequestId = session.nextSequence();
			String[] fieldsName = { "IsSMS" };
			Object[] fieldsValue = { value ? 1 : 0 };
			String[] whereName = { "DeviceID" };
			Object[] whereValue = { deviceId };
			session.syncManager.sendDualRequest(smsRequestId, "SecurityLinkage", fieldsName, fieldsValue, whereName, whereValue);
		} else {// 不存在
			showProgressDialog();
			smsRequestId = session.nextSequence();
			String[] fieldsName = { "DeviceID", "IsRing", "IsSMS", "IsRecord", "CameraID",
					"IsPet", "IsAutomaticPowerOff", };
			Object[] fieldsValue = { deviceId, ringToggle.isChecked() ? 1 : 0, value ? 1 : 0, 0, 0, 0, 0, };
			session.syncManager.sendObjectRequest(smsRequestId, "SecurityLinkage", fieldsName, fieldsValue);
		}
	}

	/**
	 * 显示进度对话框
	 */
	final void showProgressDialog() {
		// A new dialog is created only when none is on screen, so overlapping ring and SMS
		// requests share one dialog.
		if (progressDialog == null || progressDialog.isShowing() == false) {
			updateStep = 0;
			progressDialog = ProgressDialog.show(ActivitySetDeviceMenci.this, "", getResources().getString(R.string.str_updating), true);
			progressDialog.setCancelable(false);
			if (progressDialog.isShowing() == true) {
				final MenciTimeoutCounter counter = new MenciTimeoutCounter(this);
				new Thread(counter).start();
			}
		}
	}

	@Override
	public void onInsertResult(Object sender, long id, boolean result, String data) {
		// Insert results come from the first alarm change for a device and post the same codes as
		// the update path, 4 for ring and 5 for SMS.
		System.out.println(String.format("请求插入结果： id = %d, result = %s, reason = %s", id, result, data));
		if (id == ringRequestId) {
			// 响铃开关修改通知
			if (result == true) {
				alarmConfig = alarmStore.getSecurityLinkage(deviceId);
			}
			uiHandler.obtainMessage(4, result).sendToTarget();
		} else if (id == smsRequestId) {
			// 短信开关修改通知
			if (result == true) {
				alarmConfig = alarmStore.getSecurityLinkage(deviceId);
			}
			uiHandler.obtainMessage(5, result).sendToTarget();
		}
	}

	@Override
	public void onUpdateResult(Object sender, long id, boolean result, String data) {
		System.out.println(String.format("请求更新结果： id = %d, result = %s, reason = %s", id, result, data));
		// Posted codes are 0 name, 1 room, 4 ring and 5 SMS; on success device or alarmConfig is
		// re-read first. Ids matching none of these fields are ignored.
		if (id == nameRequestId) {
			// 名称修改通知
			if (result == true) {
				device = deviceStore.getDevice(deviceId);
			}
			uiHandler.obtainMessage(0, result).sendToTarget();
		} else if (id == houseRequestId) {
			// 房间修改通知
			if (result == true) {
				device = deviceStore.getDevice(deviceId);
			}
			uiHandler.obtainMessage(1, result).sendToTarget();
		} else if (id == ringRequestId) {
			// 响铃开关修改通知
			if (result == true) {
				alarmConfig = alarmStore.getSecurityLinkage(deviceId);
			}
			uiHandler.obtainMessage(4, result).sendToTarget();
		} else if (id == smsRequestId) {
			// 短信开关修改通知
			if (result == true) {
				alarmConfig = alarmStore.getSecurityLinkage(deviceId);
			}
			uiHandler.obtainMessage(5, result).sendToTarget();
		}
	}

	@Override
	public void onDeleteResult(Object sender, long id, boolean result, String data) {

	}

	@Override
	public void onClick(View v) {
		Bundle extra = null;
		Intent intent = null;
		switch (v.getId()) {
		case R.id.id_layout_head:
			// The head tap finishes with RESULT_OK and the back key with RESULT_CANCELED; both
			// clear the callback first so results stop reaching this screen.
			setResult(RESULT_OK, getIntent());
			session.syncManager.setStatusListener(null);
			finish();
			break;
		case R.id.id_layout_name:
			showDialog(1);
			break;

		case R.id.id_layout_house:
			showDialog(3);
			break;

		case R.id.id_layout_schedule:
			intent = new Intent();
			intent.setClass(this, ActivitySetDeviceSchedule.class);
			extra = new Bundle();
			extra.putInt("deviceID", deviceId);
			intent.putExtras(extra);
			startActivity(intent);
			break;
		case R.id.id_layout_icon:
		    // The icon cannot be changed for this device type; the tap only shows a toast.
		    Toast.makeText(getApplication(), getResources().getString(R.string.str_cannot_change_pic), Toast.LENGTH_SHORT).show();
		    break;
		case R.id.id_layout_alarmRing:
			// A tap on the row sends the opposite of the shown ring state without changing the
			// switch, e.g. shown on sends false.
			if (ringToggle.isChecked()) {
				updateRingAlarm(false);

			} else {
				updateRingAlarm(true);
			}
			break;
		case R.id.id_togglebtn_alarmRing:
			// A ToggleButton flips its checked state before onClick runs, so isChecked already
			// holds the new state. The switch is set back and that new state is sent, e.g. off to
			// on gives isChecked true, reset to off, send true.
			if (ringToggle.isChecked()) {
				ringToggle.setChecked(false);
				updateRingAlarm(true);
			} else {
				ringToggle.setChecked(true);
				updateRingAlarm(false);
			}
			break;
		case R.id.id_layout_alarmSms:
			if (smsToggle.isChecked()) {
				updateSmsAlarm(false);

			} else {
				updateSmsAlarm(true);

			}
			break;
		case R.id.id_togglebtn_alarmSms:
			if (smsToggle.isChecked()) {
				smsToggle.setChecked(false);
				updateSmsAlarm(true);
			} else {
				smsToggle.setChecked(true);
				updateSmsAlarm(false);
			}
			break;
		case R.id.id_layout_alarmCamera:
			// The camera switch changes only on screen; no request is sent for it.
			if (cameraToggle.isChecked()) {
				cameraToggle.setChecked(false);

			} else {
				cameraToggle.setChecked(true);

			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.l_activity_set_device_menci);
		Intent it = getIntent();
		// getExtras() must be non-null here; a missing "devid" key gives 0, which loadDevice
		// treats as no device.
		deviceId = it.getExtras().getInt("devid");

		app = (App) this.getApplication();
		session = app.getConnection();
		// Results go to whichever screen set the callback last. It is set again in onResume and
		// cleared when the screen is left.
		session.syncManager.setStatusListener(this);

		bindViews();
		loadDevice();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dlg = null;
		// Only ids 1 (name) and 3 (room) have dialogs; any other id, or no loaded device, yields
		// null.
		if (device != null) {
			switch (id) {
			case 1:
				nameDialog = new NameDialog(this);
				dlg = nameDialog;
				break;

			case 3:
				houseDialog = new HouseDialog(this, device.getRoomId());
				houseDialog.setCancelable(false);
				dlg = houseDialog;
				break;
			default:
				break;
			}
		}
		return dlg;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED, getIntent());
			session.syncManager.setStatusListener(null);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case 1:
			// Each showing pre-fills the input with the shown name, records that name in
			// editedName and binds fresh listeners.
			final EditText nameInput = (EditText) nameDialog.findViewById(R.id.id_input_name);
			nameInput.setText(nameText.getText());
			editedName = nameText.getText().toString();

			Button okBtn = (Button) nameDialog.findViewById(R.id.id_btn_ok);
			okBtn.setOnClickListener(new MenciRenameListener(this, nameInput));
			Button noBtn = (Button) nameDialog.findViewById(R.id.id_btn_no);
			noBtn.setOnClickListener(new MenciCancelRenameDialogListener(this));
			break;

		case 3:
			Button okHouseBtn = (Button) houseDialog.findViewById(R.id.id_btn_ok);
			okHouseBtn.setOnClickListener(new MenciRoomChangeListener(this));
			Button noHouseBtn = (Button) houseDialog.findViewById(R.id.id_btn_no);
			noHouseBtn.setOnClickListener(new MenciCancelRoomDialogListener(this));
			break;
		default:
			break;
		}
		super.onPrepareDialog(id, dialog);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after super.onResume, so each return to this screen, e.g. from the schedule screen,
		// makes it the callback again.
		session.syncManager.setStatusListener(this);
	}

}
