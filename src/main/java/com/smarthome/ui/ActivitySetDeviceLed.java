/*
 * Shows and edits one LED light's settings: name, icon, room, light theme, schedule and on/off
 * delays, plus a fixed brightness label. onCreate reads the device id from the "devid" extra,
 * registers this screen as the sync result callback, binds the views and fills them from the local
 * DAOs. Row taps open numbered managed dialogs whose buttons get listener objects in
 * onPrepareDialog, or start the theme and schedule screens. onUpdateResult matches each returned
 * id against the request id fields, re-reads the changed row on success and posts the outcome to
 * uiHandler. onPause clears the callback and onResume sets it again.
 */
package com.smarthome.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.client.ClientBllCore;
import com.torvelin.dao.DeviceDao;
import com.torvelin.dao.LedDetailDao;
import com.torvelin.dao.LedThemeDao;
import com.torvelin.dao.RoomDao;
import com.torvelin.callback2.FlagCallback;
import com.torvelin.model.Device;
import com.torvelin.model.Room;
import com.torvelin.model.SensorThreshold;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Implements FlagCallback so the session's sync manager can report insert, update and delete
 * outcomes here while this screen is its status listener.
 */
public class ActivitySetDeviceLed extends BaseActivity implements View.OnClickListener, FlagCallback {
	TextView titleText;
	TextView nameText;
	TextView houseText;
	TextView openDelayText;
	TextView closeDelayText;
	private TextView themeText;
	private TextView brightnessText;
	private ImageView iconImage;// 设备图标
	private RelativeLayout headLayout;// 头部返回布局
	private RelativeLayout nameLayout;// 名称修改布局
	private RelativeLayout iconLayout;// 图标修改布局
	private RelativeLayout houseLayout;// 房间更改布局
	private RelativeLayout themeLayout;// 灯光模式布局
	private RelativeLayout scheduleLayout;// 定时布局
	private RelativeLayout brightnessLayout;// 亮度布局
	private RelativeLayout openDelayLayout;// 开灯延时
	private RelativeLayout closeDelayLayout;// 关灯延时

	/**
	 * The DAOs are created in loadDevice only when deviceId is at least 1; until then they stay
	 * null.
	 */
	private DeviceDao deviceStore = null;
	RoomDao houseStore = null;
	private LedThemeDao themeStore = null;
	private LedDetailDao ledStore = null;
	Device device = null;
	/**
	 * LED detail row for the device, or null when none exists. Null blocks the theme screen with a
	 * toast and makes the delay dialogs start at 0.
	 */
	SensorThreshold ledDetail = null;
	/**
	 * Filled from the "devid" extra in onCreate; any value below 1 skips loadDevice.
	 */
	int deviceId = -1;
	String houseName = null;
	private NameDialog nameDialog;
	HouseDialog houseDialog;
	ChangeIconDialog iconDialog;
	ValueSeekDialog openDelayDialog;
	ValueSeekDialog closeDelayDialog;
	private App app = null;
	ClientBllCore session = null;
	/**
	 * onUpdateResult compares each result id with these fields to decide which setting the result
	 * belongs to.
	 */
	long nameRequestId = -1;
	long houseRequestId = -1;
	long iconRequestId = -1;
	long brightnessRequestId = -1;
	long openDelayRequestId = -1;
	long closeDelayRequestId = -1;
	ProgressDialog progressDialog = null;
	int updateStep = 0;
	String placeholderText;
	/**
	 * Set from the shown name text each time the name or icon dialog is prepared.
	 */
	String editedName;

	/**
	 * Created with the activity; result callbacks post messages to it rather than touching views
	 * themselves.
	 */
	LedHandler uiHandler = new LedHandler(this);// 异步消息处理

	/**
	 * 绑定控件
	 */
	private void bindViews() {
		// Must run after setContentView, since every lookup reads the inflated layout. The texts
		// set here are placeholders, and loadDevice replaces some of them once the device loads.
		titleText = (TextView) findViewById(R.id.id_text_title);
		nameText = (TextView) findViewById(R.id.id_text_name);
		iconImage = (ImageView) findViewById(R.id.id_text_icon);
		houseText = (TextView) findViewById(R.id.id_text_house);
		houseText.setText(getResources().getString(R.string.str_living_room));
		themeText = (TextView) findViewById(R.id.id_text_theme);
		themeText.setText(getResources().getString(R.string.str_dinner));
		brightnessText = (TextView) findViewById(R.id.id_text_brightness);
		brightnessText.setText("20");
		openDelayText = (TextView) findViewById(R.id.id_text_opendelay);
		openDelayText.setText("0s");
		closeDelayText = (TextView) findViewById(R.id.id_text_closedelay);
		closeDelayText.setText("0S");

		headLayout = (RelativeLayout) findViewById(R.id.id_layout_head);
		headLayout.setOnClickListener(this);
		nameLayout = (RelativeLayout) findViewById(R.id.id_layout_name);
		nameLayout.setOnClickListener(this);
		iconLayout = (RelativeLayout) findViewById(R.id.id_layout_icon);
		iconLayout.setOnClickListener(this);
		houseLayout = (RelativeLayout) findViewById(R.id.id_layout_house);
		houseLayout.setOnClickListener(this);
		themeLayout = (RelativeLayout) findViewById(R.id.id_layout_theme);
		themeLayout.setOnClickListener(this);
		brightnessLayout = (RelativeLayout) findViewById(R.id.id_layout_brightness);
		brightnessLayout.setOnClickListener(this);
		openDelayLayout = (RelativeLayout) findViewById(R.id.id_layout_opendelay);
		openDelayLayout.setOnClickListener(this);
		closeDelayLayout = (RelativeLayout) findViewById(R.id.id_layout_closedelay);
		closeDelayLayout.setOnClickListener(this);
		scheduleLayout = (RelativeLayout) findViewById(R.id.id_layout_schedule);
		scheduleLayout.setOnClickListener(this);
	}

	/**
	 * 加载图标
	 * 
	 * @param name
	 *            图标文件名称
	 */
	final void loadIcon(String name) {
		// Only non-empty names ending in .png, in any letter case, are loaded; anything else
		// leaves the current icon in place.
		if (name.isEmpty() || !name.toLowerCase().endsWith(".png")) {
			return;
		}
		InputStream iSource = null;
		try {
			// The asset path is lower-cased, e.g. "Lamp.PNG" opens ledicon/lamp.png. On
			// IOException iSource stays null and the icon is left as it was.
			iSource = getResources().getAssets().open("ledicon/" + name.toLowerCase());
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (iSource != null) {
			// The old bitmap is recycled only after a new stream has opened, so a failed lookup
			// never blanks the image.
			BitmapDrawable bd = (BitmapDrawable) iconImage.getDrawable();
			if (bd != null && !bd.getBitmap().isRecycled()) {
				bd.getBitmap().recycle();
			}
			iconImage.setImageBitmap(BitmapFactory.decodeStream(iSource));
			try {
				iSource.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 加载设备
	 */
	private void loadDevice() {
		// Without a valid id no DAO is created and every view keeps its bindViews placeholder.
		if (deviceId < 1) {
			return;
		}
		deviceStore = new DeviceDao(ActivitySetDeviceLed.this);
		device = deviceStore.getDevice(deviceId);

		houseStore = new RoomDao(ActivitySetDeviceLed.this);
		// device is used without a null check here, so getDevice must return a row for this id.
		Room r = houseStore.getRoomById(device.getRoomId());
		if (r != null) {
			houseName = r.getName();
		}
		ledStore = new LedDetailDao(this);
		themeStore = new LedThemeDao(this);
		ledDetail = ledStore.getLedByDevice(deviceId);
		// The theme text is replaced only when an LED detail row exists and the theme lookup
		// yields a name.
		if (ledDetail != null) {
			String theme = themeStore.getDeviceThemeOrDefault(deviceId).getName();
			if (theme != null) {
				themeText.setText(theme);
			}
		}
		if (ledDetail != null) {
			// Each delay is cast to int and suffixed with "s".
			openDelayText.setText(new StringBuilder(String.valueOf((int) ledDetail.getOpenDelay())).append("s").toString());
			closeDelayText.setText(new StringBuilder(String.valueOf((int) ledDetail.getCloseDelay())).append("s").toString());
		}
		String t = " < ";
		if (houseName != null) {
			t += device.getName();
		} else {
			t += device.getName();
		}
		titleText.setText(t);
		nameText.setText(device.getName());
		// houseName stays null when the room lookup finds nothing, which leaves the room text
		// empty.
		houseText.setText(houseName);
		loadIcon(device.getIconPath());
	}

	/**
	 * 用户操作写日志
	 * 
	 * @param log 日志内容
	 */
	final void writeLog(String log) {
		// Builds one row for the Log table: a local timestamp, the profile name as user, the
		// platform string as client, and empty module, room and status.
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
		// The sequence number is not kept in any request id field, so a result for this request
		// matches no branch in the result callbacks.
		session.syncManager.sendObjectRequest(session.nextSequence(), "Log", fieldsName, fieldsValue);
	}

	/**
	 * 显示进度对话框
	 */
	final void showProgressDialog() {
		// A new dialog is created only when none is on screen, so overlapping requests share one
		// dialog and updateStep is not reset in the middle of an update.
		if (progressDialog == null || progressDialog.isShowing() == false) {
			updateStep = 0;
			progressDialog = ProgressDialog.show(ActivitySetDeviceLed.this, "", getResources().getString(R.string.str_updating), true);
			progressDialog.setCancelable(false);
			// The timeout counter gets its own thread, and only when the dialog actually appeared.
			if (progressDialog.isShowing() == true) {
				final LedTimeoutCounter counter = new LedTimeoutCounter(this);
				new Thread(counter).start();
			}
		}
	}

	/**
	 * Insert results, including those for writeLog's Log rows, are ignored on this screen.
	 */
	@Override
	public void onInsertResult(Object sender, long id, boolean result, String data) {

	}

	@Override
	public void onUpdateResult(Object sender, long id, boolean result, String data) {
		System.out.println(String.format("请求更新结果： id = %d, result = %s, reason = %s", id, result, data));
		// Posted codes are 0 name, 1 icon, 2 room, 5 open delay and 6 close delay; the first three
		// differ from the dialog ids 1, 2 and 3. On success device or ledDetail is re-read before
		// posting. Ids matching none of these fields, brightnessRequestId included, are ignored.
		if (id == nameRequestId) {
			// 名称修改通知
			if (result == true) {
				device = deviceStore.getDevice(deviceId);
			}
			uiHandler.obtainMessage(0, result).sendToTarget();
		} else if (id == iconRequestId) {
			// 图标修改通知
			if (result == true) {
				device = deviceStore.getDevice(deviceId);
			}
			uiHandler.obtainMessage(1, result).sendToTarget();
		} else if (id == houseRequestId) {
			// 房间修改通知
			if (result == true) {
				device = deviceStore.getDevice(deviceId);
			}
			uiHandler.obtainMessage(2, result).sendToTarget();
		} else if (id == openDelayRequestId) {
			// 开灯延时修改通知
			if (result == true) {
				ledDetail = ledStore.getLedByDevice(deviceId);
			}
			uiHandler.obtainMessage(5, result).sendToTarget();
		} else if (id == closeDelayRequestId) {
			// 关灯延时修改通知
			if (result == true) {
				ledDetail = ledStore.getLedByDevice(deviceId);
			}
			uiHandler.obtainMessage(6, result).sendToTarget();
		}
	}

	@Override
	public void onDeleteResult(Object sender, long id, boolean result, String data) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 is the theme screen started from onClick. On return the LED detail and
		// theme name are re-read whatever the result code.
		switch (requestCode) {
		case 0:// 逐个对应requestCode
			ledDetail = ledStore.getLedByDevice(deviceId);
			if (ledDetail != null) {
				String theme = themeStore.getDeviceThemeOrDefault(deviceId).getName();
				if (theme != null) {
					themeText.setText(theme);
				}
			}
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		Bundle extra = null;
		Intent intent = null;
		switch (v.getId()) {
		case R.id.id_layout_head:
			// The head tap and the back key both finish with RESULT_CANCELED and the original
			// intent.
			setResult(RESULT_CANCELED, getIntent());
			finish();
			break;
		case R.id.id_layout_name:
			// The numbers passed to showDialog are the ids handled in onCreateDialog and
			// onPrepareDialog: 1 name, 2 icon, 3 room, 5 open delay, 6 close delay.
			showDialog(1);
			break;
		case R.id.id_layout_icon:
			showDialog(2);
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
		case R.id.id_layout_theme:
			intent = new Intent();
			intent.setClass(this, ActivitySetLedTheme.class);
			// The theme screen needs the current theme id, so without an LED detail row only a
			// toast is shown.
			if (ledDetail != null) {
				extra = new Bundle();
				extra.putInt("deviceID", deviceId);
				extra.putInt("themeID", ledDetail.getThemeId());
				Log.d("", "---------deviceID:" + deviceId);
				Log.d("", "---------themeID:" + ledDetail.getThemeId());
				intent.putExtras(extra);
				startActivityForResult(intent, 0);
			} else {
				Toast.makeText(ActivitySetDeviceLed.this, getResources().getString(R.string.str_led_detail_null), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.id_layout_opendelay:
			showDialog(5);
			break;
		case R.id.id_layout_closedelay:
			showDialog(6);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.l_activity_set_device_led);
		Intent it = getIntent();
		// getExtras() must be non-null here; a missing "devid" key gives 0, which loadDevice
		// treats as no device.
		deviceId = it.getExtras().getInt("devid");

		app = (App) this.getApplication();
		session = app.getConnection();
		// Registers for sync results before this screen can send any request.
		session.syncManager.setStatusListener(this);

		bindViews();
		loadDevice();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dlg = null;
		// With no loaded device every id yields null, and showDialog then shows nothing.
		if (device != null) {
			switch (id) {
			// Android caches a created dialog per id, so this runs only on the first showDialog
			// for each id; onPrepareDialog rewires the buttons on every showing.
			case 1:
				nameDialog = new NameDialog(this);
				dlg = nameDialog;
				break;
			case 2:
				iconDialog = new ChangeIconDialog(this, device.getIconPath(), "ledicon");
				dlg = iconDialog;
				break;
			case 3:
				houseDialog = new HouseDialog(this, device.getRoomId());
				houseDialog.setCancelable(false);
				dlg = houseDialog;
				break;
			case 5:
				// The dialog starts at the stored open delay, or at 0 without an LED detail row.
				// Because the dialog is cached, that value is read only when it is first created.
				int low = 0;
				if (ledDetail != null) {
					low = (int) ledDetail.getOpenDelay();
				}
				openDelayDialog = new ValueSeekDialog(this, 20, low, "s");
				dlg = openDelayDialog;
				break;
			case 6:
				int high = 0;
				if (ledDetail != null) {
					high = (int) ledDetail.getCloseDelay();
				}
				closeDelayDialog = new ValueSeekDialog(this, 20, high, "s");
				dlg = closeDelayDialog;
				break;
			default:
				break;
			}
		}
		return dlg;
	}

	@Override
	protected void onPause() {
		// Cleared before the next screen takes the callback, so results stop reaching this one;
		// onResume sets it again.
		session.syncManager.setStatusListener(null);
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED, getIntent());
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
			// editedName and binds fresh listeners that hold this activity and the input.
			final EditText nameInput = (EditText) nameDialog.findViewById(R.id.id_input_name);
			nameInput.setText(nameText.getText());
			editedName = nameText.getText().toString();
			Button okBtn = (Button) nameDialog.findViewById(R.id.id_btn_ok);
			okBtn.setOnClickListener(new LedRenameListener(this, nameInput));
			Button noBtn = (Button) nameDialog.findViewById(R.id.id_btn_no);
			noBtn.setOnClickListener(new LedCancelRenameDialogListener(this));
			break;
		case 2:
			editedName = nameText.getText().toString();
			Button iconBtn = (Button) iconDialog.findViewById(R.id.id_btn_ok);
			iconBtn.setOnClickListener(new LedIconChangeListener(this));
			Button noIconBtn = (Button) iconDialog.findViewById(R.id.id_btn_no);
			noIconBtn.setOnClickListener(new LedCancelIconDialogListener(this));
			break;
		case 3:
			Button okHouseBtn = (Button) houseDialog.findViewById(R.id.id_btn_ok);
			okHouseBtn.setOnClickListener(new LedRoomChangeListener(this));
			Button noHouseBtn = (Button) houseDialog.findViewById(R.id.id_btn_no);
			noHouseBtn.setOnClickListener(new LedCancelRoomDialogListener(this));
			break;
		case 5:
			TextView openDelayTitle = (TextView) openDelayDialog.findViewById(R.id.id_text_title);
			openDelayTitle.setText(getResources().getString(R.string.s_set_device_opendelay));
			Button okOpenDelayBtn = (Button) openDelayDialog.findViewById(R.id.id_btn_ok);
			okOpenDelayBtn.setOnClickListener(new OpenDelayListener(this));
			Button noOpenDelayBtn = (Button) openDelayDialog.findViewById(R.id.id_btn_no);
			noOpenDelayBtn.setOnClickListener(new OpenDelayCancelListener(this));
			break;
		case 6:
			TextView closeDelayTitle = (TextView) closeDelayDialog.findViewById(R.id.id_text_title);
			closeDelayTitle.setText(getResources().getString(R.string.s_set_device_closedelay));
			Button okCloseDelayBtn = (Button) closeDelayDialog.findViewById(R.id.id_btn_ok);
			okCloseDelayBtn.setOnClickListener(new CloseDelayListener(this));
			Button noCloseDelayBtn = (Button) closeDelayDialog.findViewById(R.id.id_btn_no);
			noCloseDelayBtn.setOnClickListener(new CloseDelayCancelListener(this));
			break;
		default:
			break;
		}
		super.onPrepareDialog(id, dialog);
	}

	@Override
	protected void onResume() {
		// Re-registers after onPause cleared the callback, so results reach this screen again.
		session.syncManager.setStatusListener(this);
		super.onResume();
	}

}
