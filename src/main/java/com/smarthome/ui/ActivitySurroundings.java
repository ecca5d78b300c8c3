/*
 * Builds the screen that lists security sensors, environment sensors and IP cameras, either
 * grouped by device kind or by room, and reacts to device and sync events. reloadDeviceLists
 * splits appManager.devices into seven per-kind lists and per-room groups, padding each odd-sized
 * list with an Empty device. showDeviceList then lays those lists out as title rows followed by
 * two-cell rows, sharing rowLayout and titleAdded with addTitleView and addDeviceView. Listener
 * callbacks turn events into Messages posted to the handler fields, and onActivityResult rebuilds
 * the lists after a settings screen returns. devices must be assigned and reloadDeviceLists called
 * before showDeviceList, because the per-kind lists stay null until then.
 */
package com.smarthome.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.linxee.smarthome.R;

import com.torvelin.callback2.DeviceEventListener;
import com.torvelin.callback2.FlagCallback;
import com.torvelin.callback2.ItemListener;
import com.torvelin.callback2.MarkerInterface;
import com.torvelin.callback2.SingleListener;
import com.torvelin.client.ClientBllCore;
import com.torvelin.dao.FavoriteDao;
import com.torvelin.dao.IpCameraDao;
import com.torvelin.dao.RoomDao;
import com.torvelin.model.Device;
import com.torvelin.model.DeviceKind;
import com.torvelin.model.DeviceState;
import com.torvelin.model.LogLevel;
import com.torvelin.model.Room;
import com.torvelin.model.Task;
import com.torvelin.model.TaskTarget;
import com.torvelin.util.AppConfig;
import com.torvelin.util.LogUtil;
import com.torvelin.util.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 安防设备
 */
public class ActivitySurroundings extends BaseActivity implements DeviceEventListener, FlagCallback, ItemListener, SingleListener, MarkerInterface {

	private static String logTag = "ActivitySurroundings";

	private LinearLayout contentLayout = null;
	/**
	 * Row being filled by addDeviceView and addTitleView. A two-cell row is attached to
	 * contentLayout only when its second cell is added.
	 */
	private LinearLayout rowLayout = null;
	/**
	 * Raw list taken from appManager.devices in onCreate and onActivityResult, and read by
	 * reloadDeviceLists as Device elements.
	 */
	ArrayList devices = null;

	App app = null;

	/**
	 * Default used until onCreate replaces it with app.getScreenWidth(). All cell, title and
	 * button sizes scale from it against a 720 base.
	 */
	private int screenWidth = 720;

	ClientBllCore appManager = null;
	/**
	 * Reset to 0 each time startOperation opens a progress dialog.
	 */
	int progressCount = 0;
	/**
	 * Holds the sequence of the second request sent by deleteDevice, because the first value is
	 * overwritten.
	 */
	long operationId = -1;
	/**
	 * Set by onPrepareDialog to true when the selected device is missing, in Fault state or an
	 * IPCamera.
	 */
	boolean deviceFault = false;
	boolean isCamera = false;
	
	/**
	 * Whether favoriteBean is already a favorite, as answered by favoriteManager when the item
	 * dialog is prepared.
	 */
	boolean favorite = false;
	int favoriteCount = 0;
	ProgressDialog progressDialog = null;

	long requestId = 1;
	private int pendingCount = 0;

	/**
	 * Written by controlDevice before it sends an arm or disarm command.
	 */
	private int selectedDeviceId = -1;
	/**
	 * Device the item dialog, deleteDevice and openDeviceSettings act on. It must be set before
	 * any of them runs, since each dereferences it.
	 */
	Device selectedDevice;

	ArrayList ipCameras=null;
	private ArrayList doorDevices = null;
	private ArrayList smokeDevices = null;
	private ArrayList gasDevices = null;
	private ArrayList infraredDevices = null;
	private ArrayList temperatureDevices = null;
	private ArrayList humidityDevices = null;

	/**
	 * Set by addTitleView when it draws the first title of a pass and cleared at the end of
	 * showDeviceList. Later titles in the same pass therefore get the plain background and no
	 * buttons.
	 */
	private boolean titleAdded = false;

	/**
	 * Each entry is a Map holding a Room under "room" and its list of Device cells under
	 * "beanlist". showDeviceList mode 2 reads those keys.
	 */
	private List roomGroups = new ArrayList();

	private ArrayList rooms = null;
	/**
	 * Favorite entry built for the selected device in onPrepareDialog and handed to the favorite
	 * button's listener through the activity.
	 */
	Task favoriteBean;
	private RoomDao roomManager = null;

	private FavoriteDao favoriteManager;

	/**
	 * Stops onDeviceAdded from posting another reload while one is pending. Only onActivityResult
	 * clears it.
	 */
	boolean reloading = false;

	private IpCameraDao ipCameraManager = null;

	/**
	 * Dialog instances are kept so that onPrepareDialog can look up their child views by id.
	 */
	private FavoriteDeleteDialog favoriteDeleteDialog;
	private PasswordDialog passwordDialog;

	/**
	 * Receives insert results as what 1 from onInsertResult, and the countdown of any
	 * startOperation call other than a delete.
	 */
	private Handler refreshHandler = new SurroundingsMessageHandler(this);

	/** 删除设备 */
	public Handler deleteHandler = new DeleteResultHandler2(this);

	/** 设备状态改变处理 */
	private Handler deviceHandler = new SurroundingsMessageHandler2(this);
	private Handler favoriteHandler = new ReloadHandler2(this);
	/**
	 * Receives onDeviceAdded events as what 0 with the new device as obj.
	 */
	private Handler roomHandler = new FindNewDeviceHandler(this);

	
	/**
	 * 显示不同的设备
	 * @param mode 1 - 按类型；2 - 按房间
	 */
	void showDeviceList(int mode) {
		// Every call rebuilds the whole list from scratch, so the per-kind lists or roomGroups
		// must already be filled.
		contentLayout.removeAllViews();
		switch (mode) {
		case 1:
			// The stored mode is what onCreate and onActivityResult read to choose the layout on
			// the next rebuild.
			app.setMode(1);
			// Sections are drawn in a fixed order: door, infrared, smoke, gas, temperature,
			// humidity, then cameras. An empty list adds neither a title nor cells.
			for (int i = 0; i < doorDevices.size(); i++) {
				// A title is drawn only before the first item. Only the first section of the pass
				// is drawn with first true, which gives it the toolbar buttons.
				if (i == 0) {
					if (!titleAdded) {
						addTitleView(getResources().getString(R.string.st_menci), true);
					} else {
						addTitleView(getResources().getString(R.string.st_menci),
								false);
					}
				}
				// Even indexes start a new row and odd indexes close it. A padded list of 4 items
				// therefore yields two rows: items 0 and 1, then items 2 and 3.
				if (i % 2 == 0) {
					addDeviceView((Device) doorDevices.get(i), true);
				} else {
					addDeviceView((Device) doorDevices.get(i), false);
				}
			}
			for (int i = 0; i < infraredDevices.size(); i++) {
				if (i == 0) {
					if (!titleAdded) {
						addTitleView(getResources().getString(R.string.st_rentihong), true);
					} else {
						addTitleView(getResources().getString(R.string.st_rentihong), false);
					}
				}
				if (i % 2 == 0) {
					addDeviceView((Device) infraredDevices.get(i), true);
				} else {
					addDeviceView((Device) infraredDevices.get(i), false);
				}
			}
			for (int i = 0; i < smokeDevices.size(); i++) {
				if (i == 0) {
					if (!titleAdded) {
						addTitleView(getResources().getString(R.string.st_yangan), true);
					} else {
						addTitleView(getResources().getString(R.string.st_yangan), false);
					}
				}
				if (i % 2 == 0) {
					addDeviceView((Device) smokeDevices.get(i), true);
				} else {
					addDeviceView((Device) smokeDevices.get(i), false);
				}
			}
			for (int i = 0; i < gasDevices.size(); i++) {
				if (i == 0) {
					if (!titleAdded) {
						addTitleView(getResources().getString(R.string.st_ranqi), true);
					} else {
						addTitleView(getResources().getString(R.string.st_ranqi), false);
					}
				}
				if (i % 2 == 0) {
					addDeviceView((Device) gasDevices.get(i), true);
				} else {
					addDeviceView((Device) gasDevices.get(i), false);
				}
			}
			for (int i = 0; i < temperatureDevices.size(); i++) {
				if (i == 0) {
					if (!titleAdded) {
						addTitleView(getResources().getString(R.string.st_wenduji), true);
					} else {
						addTitleView(getResources().getString(R.string.st_wenduji), false);
					}
				}
				if (i % 2 == 0) {
					addDeviceView((Device) temperatureDevices.get(i), true);
				} else {
					addDeviceView((Device) temperatureDevices.get(i), false);
				}
			}
			for (int i = 0; i < humidityDevices.size(); i++) {
				if (i == 0) {
					if (!titleAdded) {
						addTitleView(getResources().getString(R.string.st_shiduji), true);
					} else {
						addTitleView(getResources().getString(R.string.st_shiduji), false);
					}
				}
				if (i % 2 == 0) {
					addDeviceView((Device) humidityDevices.get(i), true);
				} else {
					addDeviceView((Device) humidityDevices.get(i), false);
				}
			}
			for(int i=0;i<ipCameras.size();i++){
				if(i==0){
					if (!titleAdded) {
						addTitleView(getResources().getString(R.string.st_shexiangtou), true);
					} else {
						addTitleView(getResources().getString(R.string.st_shexiangtou), false);
					}
				}
				if(i%2==0){
					addDeviceView((Device)ipCameras.get(i), true);
				}else{
					addDeviceView((Device)ipCameras.get(i), false);
				}
			}
			break;
		case 2:
			app.setMode(2);
			// The room layout uses the same two-cell rule, one section per room that has at least
			// one matching device.
			for (int i = 0; i < roomGroups.size(); i++) {
				Map map = (Map) roomGroups.get(i);
				ArrayList objs = (ArrayList) map.get("beanlist");
				Room room = (Room) map.get("room");
				for (int j = 0; j < objs.size(); j++) {
					if (j == 0) {
						if (!titleAdded) {
							addTitleView(room.getName(), true);
						} else {
							addTitleView(room.getName(), false);
						}
					}
					if (j % 2 == 0) {
						addDeviceView((Device) objs.get(j), true);
					} else {
						addDeviceView((Device) objs.get(j), false);
					}
				}
			}

			break;

		default:
			break;
		}

		// titleAdded still being false means no section was drawn. The add button then gets a row
		// of its own so a device can still be added.
		if (!titleAdded) {
			addAddButton();
		}
		// Cleared so the next call again gives its first section the buttons.
		titleAdded = false;
	}

	/**
	 * @param device
	 * @param first 是否开始新的一行
	 */
	private void addDeviceView(Device device, boolean first) {
		// The device's kind is read here without a null check. reloadDeviceLists only routes
		// non-null kinds into the lists, and the Empty cells it creates set their kind explicitly.
		System.out.println("----------show:"+device.getName()+":"+device.getKind().toString());
		LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// A true flag replaces rowLayout with a fresh row. The cell is added now, but the row is
		// attached only when the next, odd-index cell closes it.
		if (first) {
			rowLayout = new LinearLayout(this.getApplicationContext());
			rowLayout.setLayoutParams(lllp);
			rowLayout.setGravity(Gravity.CENTER);
		}

		LinearLayout linearLayout = new LinearLayout(this
				.getApplicationContext());
		// Zero width with weight 1 makes the two cells of a row share its width equally, each with
		// 7 px side and 21 px vertical margins.
		LinearLayout.LayoutParams _lllp = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
		_lllp.setMargins(7, 21, 7, 21);
		linearLayout.setLayoutParams(_lllp);
		linearLayout.setGravity(Gravity.CENTER);

		// Each cell is half the screen width minus AppConfig.cellMargin, so that two cells fit
		// side by side in one row.
		int width = screenWidth / 2 - AppConfig.cellMargin;

			// Each kind gets its own view class. The background is chosen from state and battery,
			// and kinds not listed here add an empty cell container.
			switch (device.getKind()) {
			case SensorWD:
				TemperatureView temperatureView = new TemperatureView(this,
						null, width);
				temperatureView.setName(device.getName());
				temperatureView.setTag(device);
				// View id is the device id times 1000 plus 1, so a device with id 7 gets view id
				// 7001.
				temperatureView.setId(device.getId() * 1000 + 1);
				System.out.println("-----"+device.getName()+":"+device.getState().toString());
				// Only Open and Fault change the background here. Open picks the low-battery image
				// when isLowBattery() is true, and other states keep the view's default.
				switch (device.getState()) {
				case Open:
					if(device.isLowBattery()){
						temperatureView
						.setAllBackgroundResource(R.drawable.i_bg_wendu_low);
					}else{
						temperatureView
						.setAllBackgroundResource(R.drawable.i_bg_wendu_normal);
					}
					
					break;
				case Fault:
					temperatureView
							.setAllBackgroundResource(R.drawable.i_bg_wendu_fault);
					break;
				default:
					break;
				}
				// The displayed reading is taken from getMinValue(). The humidity branch below
				// uses the same getter.
				temperatureView.setWendu(device.getMinValue());
				temperatureView
						.setOnClickListener(new NoControlClickListenerB(this));
				temperatureView
						.setOnLongClickListener(new SelectTagOnLongClickListenerC(this));
				linearLayout.addView(temperatureView);
				break;
			case SensorSD:
				ShiduView shiduView = new ShiduView(this, null, width);
				shiduView.setName(device.getName());
				shiduView.setTag(device);
				shiduView.setId(device.getId() * 1000 + 1);
				System.out.println("-----"+device.getName()+":"+device.getState().toString());
				switch (device.getState()) {
				case Open:
					if(device.isLowBattery()){
						shiduView
						.setAllBackgroundResource(R.drawable.i_bg_shidu_low);
					}else{
						shiduView
						.setAllBackgroundResource(R.drawable.i_bg_shidu_normal);
					}
					
					break;
				case Fault:
					shiduView
							.setAllBackgroundResource(R.drawable.i_bg_wendu_fault);
					break;
				default:
					break;
				}
				shiduView.setShidu(device.getMinValue());
				shiduView.setOnClickListener(new NoControlClickListener(this));
				shiduView.setOnLongClickListener(new SelectTagOnLongClickListenerD(this));
				linearLayout.addView(shiduView);
				break;

			case SecurityDoor:
				DoorSensorView doorSensorView = new DoorSensorView(this, null,
						width);
				doorSensorView.setName(device.getName());
				doorSensorView.setTag(device);
				doorSensorView.setId(device.getId() * 1000 + 1);
				System.out.println("-----"+device.getName()+":"+device.getState().toString());
				switch (device.getState()) {
				// Door sensors in UnKnow state share the Fault background. Close and Open each
				// have a normal and a low-battery image.
				case UnKnow:
					doorSensorView
							.setAllBackgroundResource(R.drawable.i_bg_menci_fault);
					break;
				case Close:
					if(device.isLowBattery()){
						doorSensorView
						.setAllBackgroundResource(R.drawable.i_bg_menci_close_low);
					}else{
						doorSensorView
						.setAllBackgroundResource(R.drawable.i_bg_menci_close);
					}
					
					break;
				case Open:
					if(device.isLowBattery()){
						doorSensorView
						.setAllBackgroundResource(R.drawable.i_bg_menci_open_low);
					}else{
						doorSensorView
						.setAllBackgroundResource(R.drawable.i_bg_menci_open);
					}
					
					break;
				case Fault:
					doorSensorView
							.setAllBackgroundResource(R.drawable.i_bg_menci_fault);
					break;
				default:
					break;
				}
				doorSensorView
						.setOnClickListener(new DeviceTagClickListener(this));
				doorSensorView
						.setOnLongClickListener(new SurroundingsLongClickListener2(this));
				linearLayout.addView(doorSensorView);
				break;
			case SecurityInfrared:
				SensorView sensorView = new SensorView(this, null,
						width);
				sensorView.setName(device.getName());
				sensorView.setTag(device);
				sensorView.setId(device.getId() * 1000 + 1);
				System.out.println("-----"+device.getName()+":"+device.getState().toString());
				switch (device.getState()) {
				case Close:
					if(device.isLowBattery()){
						sensorView
						.setAllBackgroundResource(R.drawable.i_bg_ganying_close_low);
					}else{
						sensorView
						.setAllBackgroundResource(R.drawable.i_bg_ganying_close);
					}
					
					break;
				case Open:
					if(device.isLowBattery()){
						sensorView
						.setAllBackgroundResource(R.drawable.i_bg_ganying_open_low);
					}else{
						sensorView
						.setAllBackgroundResource(R.drawable.i_bg_ganying_open);
					}
					
					break;
				case Fault:
					sensorView
							.setAllBackgroundResource(R.drawable.i_bg_ganying_fault);
					break;
				default:
					break;
				}
				sensorView
						.setOnClickListener(new TagClickListener(this));
				sensorView
						.setOnLongClickListener(new SelectTagOnLongClickListenerB(this));
				linearLayout.addView(sensorView);
				break;
			case SecuritySmoke:
				SmokeView smokeView = new SmokeView(this, null, width);
				smokeView.setName(device.getName());
				smokeView.setTag(device);
				smokeView.setId(device.getId()*1000+1);
				System.out.println("-----"+device.getName()+":"+device.getState().toString());
				switch (device.getState()) {
				case Open:
					if(device.isLowBattery()){
						smokeView.setAllBackgroundResource(R.drawable.i_bg_yangan_low);
					}else{
						smokeView.setAllBackgroundResource(R.drawable.i_bg_yangan_normal);
					}
					
					break;
				case Fault:
					smokeView.setAllBackgroundResource(R.drawable.i_bg_yangan_guzhang);
					break;
				default:
					break;
				}
				smokeView.setOnClickListener(new YangNoControlClickListener(this));
				smokeView.setOnLongClickListener(new SurroundingsTagLongClickListener(this));
				linearLayout.addView(smokeView);
				break;
			case SecurityGas:
				GasSensorView gasSensorView = new GasSensorView(this, null, width);
				gasSensorView.setName(device.getName());
				gasSensorView.setTag(device);
				gasSensorView.setId(device.getId()*1000+1);
				System.out.println("-----"+device.getName()+":"+device.getState().toString());
				switch (device.getState()) {
				case Open:
					if(device.isLowBattery()){
						gasSensorView.setAllBackgroundResource(R.drawable.i_bg_ranqi_low);
					}else{
						gasSensorView.setAllBackgroundResource(R.drawable.i_bg_ranqi_normal);
						
					}
					break;
				case Fault:
					gasSensorView.setAllBackgroundResource(R.drawable.i_bg_ranqi_guzhang);
					break;
				default:
					break;
				}
				gasSensorView.setOnClickListener(new RanqiNoControlClickListener(this));
				gasSensorView.setOnLongClickListener(new SelectTagOnLongClickListener(this));
				linearLayout.addView(gasSensorView);
				break;
			case IPCamera:
				IpCameraView ipCameraView=new IpCameraView(this, null, width);
				ipCameraView.setName(device.getName());
				ipCameraView.setTag(device);
				ipCameraView.setId(device.getId()*1000+1);
				System.out.println("-----"+device.getName());
				ipCameraView.setOnClickListener(new SurroundingsClickListener(this));
				ipCameraView.setOnLongClickListener(new SurroundingsLongClickListener(this));
				linearLayout.addView(ipCameraView);
				break;
			// Filler cell with no tag or listener, sized at 29/34 of the cell width. A width of
			// 340 gives a height of 290, so the row height matches its real neighbour.
			case Empty:
				View view = new View(this
						.getApplicationContext());
				view.setLayoutParams(new LinearLayout.LayoutParams(width,
						width * 29 / 34));
				linearLayout.addView(view);
				break;

			default:
				break;
			}
		

		// Both branches add the cell. Only the second cell of a pair also attaches the row, which
		// is why every list must be padded to an even size.
		if (first) {
			rowLayout.addView(linearLayout);
		} else {
			rowLayout.addView(linearLayout);
			contentLayout.addView(rowLayout);
		}
	}

	/**
	 * @param content
	 */
	void writeLog(String content) {
		// Timestamp is in the device's local time zone with seconds precision.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		String userName = app.getProfile().getName();
		String client = app.getPlatform();
		String[] columns = { "Time", "Content", "Module", "UserName", "Client",
				"Room", "Status" };
		Object[] values = { simpleDateFormat.format(date), content, "",
				userName, client, "", "" };
		// Sent as one row of the Log table with seven columns. Module, Room and Status are sent as
		// empty strings, and each call takes a new sequence from appManager.
		appManager.syncManager.sendObjectRequest(appManager.nextSequence(), "Log", columns,
				values);
	}

	/**
	 * @param title
	 * @param first
	 */
	private void addTitleView(String title, boolean first) {
		// Title height scales 90 px at a 720 px width, so a 1080 px screen gives 135 px.
		double h = 90;
		int height = (int) (screenWidth * h / 720);
		LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, height);
		rowLayout = new LinearLayout(this.getApplicationContext());
		rowLayout.setLayoutParams(lllp);
		// The first title of a pass gets the first-row background and the two toolbar buttons.
		// Every later title gets the plain background.
		if (first) {
			rowLayout.setBackgroundResource(R.drawable.i_bg_dianqi_title_first);
		} else {
			rowLayout.setBackgroundResource(R.drawable.i_bg_dianqi_title);
		}
		rowLayout.setGravity(Gravity.CENTER_VERTICAL);

		TextView textView = new TextView(this.getApplicationContext());
		textView.setText(title);
		textView.setTextSize(18);
		textView.setTextColor(Color.rgb(88, 93, 111));
		LinearLayout.LayoutParams _lllp = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
		_lllp.setMargins(30, 0, 0, 0);
		textView.setLayoutParams(_lllp);
		textView.setGravity(Gravity.CENTER_VERTICAL);

		rowLayout.addView(textView);

		// At 1080 px width these give 90 and 78 px. The add button is square at btnHeight, and the
		// mode button is btnWidth by btnHeight.
		double bw = 60, bh = 52;
		int btnWidth = (int) (screenWidth * bw / 720);
		int btnHeight = (int) (screenWidth * bh / 720);

		if (first) {
			// Set here, not by the caller, so showDeviceList's loops switch to first false for
			// every later section.
			titleAdded = true;
			Button button3 = new Button(this.getApplicationContext());
			button3.setBackgroundResource(R.drawable.i_icon_adddevice_selector);
			LinearLayout.LayoutParams _lllp3 = new LinearLayout.LayoutParams(
					btnHeight, btnHeight);
			_lllp3.setMargins(0, 0, 40, 0);
			button3.setLayoutParams(_lllp3);
			// The add-device button on the first title opens the same listener as the stand-alone
			// row made by addAddButton.
			button3.setOnClickListener(new AddGatewayClickListener(this));
			rowLayout.addView(button3);


			Button button1 = new Button(this.getApplicationContext());
			button1.setBackgroundResource(R.drawable.i_icon_dianqi_fenlei_selector);
			LinearLayout.LayoutParams _lllp2 = new LinearLayout.LayoutParams(
					btnWidth, btnHeight);
			_lllp2.setMargins(0, 0, 40, 0);
			button1.setLayoutParams(_lllp2);
			button1.setOnClickListener(new ToggleModeClickListener(this));
			rowLayout.addView(button1);
		}
		// Title rows are attached right away, unlike device rows, which wait for their second
		// cell.
		contentLayout.addView(rowLayout);

	}

	/**
	 * 启动进度条
	 * 
	 * @param message
	 *            1 - 删除设备； 其他 - 创建摄像头
	 */
	void startOperation(int message) {
		String title;
		String desc;
		int timeout;
		Handler actionHandler;
		// Message 1 (delete) uses AppConfig.shortTimeoutSeconds as its timeout and reports to
		// deleteHandler. Anything else uses AppConfig.timeoutSeconds and reports to
		// refreshHandler.
		if (message == 1) {
			title = getResources().getString(R.string.st_reqdelete);
			desc = getResources().getString(R.string.st_isdeleteing);
			timeout = AppConfig.shortTimeoutSeconds;
			actionHandler = deleteHandler;
		} else {
			title = getResources().getString(R.string.str_create_camera);
			desc = getResources().getString(R.string.str_createing);
			timeout = AppConfig.timeoutSeconds;
			actionHandler = refreshHandler;
		}
		// The counter is reset before the dialog is shown, so a new countdown starts from zero.
		progressCount = 0;
		progressDialog = ProgressDialog.show(this, title, desc, true);
		// The dialog cannot be dismissed by the back key, so it stays up until code closes it.
		progressDialog.setCancelable(false);
		// The countdown thread starts only after the dialog is confirmed visible, and gets the
		// chosen timeout and handler.
		if (progressDialog.isShowing()) {
			new Thread(new TimeoutCountdown(this, timeout, actionHandler)).start();
		}
	}

	/**
	 * Rebuilds the per-kind lists and roomGroups from devices. Each call makes new list objects
	 * and clears roomGroups, so nothing from a previous build survives.
	 */
	final void reloadDeviceLists() {
		roomGroups.clear();
		ipCameras=null;
		ipCameras=new ArrayList();
		doorDevices = null;
		doorDevices = new ArrayList();
		infraredDevices = null;
		infraredDevices = new ArrayList();
		smokeDevices = null;
		smokeDevices = new ArrayList();
		gasDevices = null;
		gasDevices = new ArrayList();
		temperatureDevices = null;
		temperatureDevices = new ArrayList();
		humidityDevices = null;
		humidityDevices = new ArrayList();

		// The loop needs devices to be non-null, so it has to be assigned first.
		for (Device device : (ArrayList<Device>) devices) {
			Device homeDevice = new Device();
			// Devices with a null kind, or a kind outside the seven listed, are left out of every
			// type section.
			if (device.getKind() != null) {
				switch (device.getKind()) {
				case SecurityDoor:// 门磁
					doorDevices.add(device);
					break;
				case SecurityInfrared:// 红外
					infraredDevices.add(device);
					break;
				case SecuritySmoke:// 烟感
					smokeDevices.add(device);
					break;
				case SecurityGas://燃气
					gasDevices.add(device);
					break;
				case SensorWD: // 温度
					temperatureDevices.add(device);
					break;
				case SensorSD:
					humidityDevices.add(device);
					break;
				case IPCamera:
					ipCameras.add(device);
					break;
				default:
					break;
				}
			}
		}
		// Any list with an odd count gets one Empty device appended. Three door sensors become
		// four entries, so the last row shows one sensor and one blank cell.
		if (ipCameras.size() > 0) {
			// 需要添加空设备
			if (ipCameras.size() % 2 != 0) {
				Device x1=new Device();
				x1.setKind(DeviceKind.Empty);
				ipCameras.add(x1);
			}
		}
		if (doorDevices.size() > 0) {
			// 需要添加空设备
			if (doorDevices.size() % 2 != 0) {
				Device device = new Device();
				device.setKind(DeviceKind.Empty);
				doorDevices.add(device);
			}
		}
		if (infraredDevices.size() > 0) {
			// 需要添加空设备
			if (infraredDevices.size() % 2 != 0) {
				Device device = new Device();
				device.setKind(DeviceKind.Empty);
				infraredDevices.add(device);
			}
		}
		if (smokeDevices.size() > 0) {
			// 需要添加空设备
			if (smokeDevices.size() % 2 != 0) {
				Device device = new Device();
				device.setKind(DeviceKind.Empty);
				smokeDevices.add(device);
			}
		}
		if (gasDevices.size() > 0) {
			// 需要添加空设备
			if (gasDevices.size() % 2 != 0) {
				Device device = new Device();
				device.setKind(DeviceKind.Empty);
				gasDevices.add(device);
			}
		}
		if (temperatureDevices.size() > 0) {
			// 需要添加空设备
			if (temperatureDevices.size() % 2 != 0) {
				Device device = new Device();
				device.setKind(DeviceKind.Empty);
				temperatureDevices.add(device);
			}
		}
		if (humidityDevices.size() > 0) {
			// 需要添加空设备
			if (humidityDevices.size() % 2 != 0) {
				Device device = new Device();
				device.setKind(DeviceKind.Empty);
				humidityDevices.add(device);
			}
		}

		// Rooms come from roomManager.getRoomsWithSensors(). Devices whose room id matches none of
		// them appear only in the type view.
		rooms = roomManager.getRoomsWithSensors();
		for (Room room : (ArrayList<Room>) rooms) {
			ArrayList beans = new ArrayList();
			Map map = new HashMap();
			for (Device bean : (ArrayList<Device>) devices) {
				// A device is grouped under a room when its getRoomId() equals the room id. Only the
				// seven sensor and camera kinds are taken, and rooms with no match are left out of
				// roomGroups.
				if (bean.getRoomId() == room.getId()) {
					if (bean.getKind() == DeviceKind.SecurityDoor
							|| bean.getKind() == DeviceKind.SecuritySmoke
							|| bean.getKind() == DeviceKind.SecurityInfrared ||bean.getKind()==DeviceKind.SecurityGas||bean.getKind()==DeviceKind.SensorWD||bean.getKind()==DeviceKind.SensorSD 
							||bean.getKind()==DeviceKind.IPCamera) {
						// The list stores the same Device instance as devices, so a device shown
						// in both views is a single shared object.
						Device b = new Device();
						b = bean;
						beans.add(b);
					}
				}
			}
			// The map is added only when the room has matching devices, so showDeviceList never
			// sees an empty group.
			if (beans.size() > 0) {
				map.put("beanlist", beans);
				map.put("room", room);
				roomGroups.add(map);
			}
		}

		// Room groups are padded the same way: a room with 5 devices gets a sixth, Empty, cell.
		for (int i = 0; i < roomGroups.size(); i++) {
			Map map = (Map) roomGroups.get(i);
			ArrayList objs = (ArrayList) map.get("beanlist");
			if (objs.size() > 0) {
				// 需要添加空设备
				if (objs.size() % 2 != 0) {
					Device object = new Device();
					object.setKind(DeviceKind.Empty);
					objs.add(object);
				}
			}
		}

	}

	/**
	 * Builds a right-aligned row holding only the add button, used when no section was drawn. The
	 * button is 52 px square at a 720 px width, scaled like the title buttons.
	 */
	private void addAddButton() {
		double h = 90;
		int height = (int) (screenWidth * h / 720);
		LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, height);
		rowLayout = new LinearLayout(this.getApplicationContext());
		rowLayout.setLayoutParams(lllp);
		rowLayout
				.setBackgroundResource(R.drawable.i_bg_dianqi_title_first);
		rowLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

		double bw = 52;
		int btnWidth = (int) (screenWidth * bw / 720);
		Button button3 = new Button(this.getApplicationContext());
		button3.setBackgroundResource(R.drawable.i_icon_adddevice_selector);
		LinearLayout.LayoutParams _lllp3 = new LinearLayout.LayoutParams(
				btnWidth, btnWidth);
		_lllp3.setMargins(0, 0, 40, 0);
		button3.setLayoutParams(_lllp3);
		button3.setOnClickListener(new AddGatewayClickListener(this));
		rowLayout.addView(button3);

		contentLayout.addView(rowLayout);

	}

	/**
	 * Chooses arm or disarm from the device's current state and sends it through deviceController.
	 */
	final void controlDevice(Device bean) {
		selectedDeviceId = bean.getId();
		// UnKnow and Close send arm, while Open and Alarm send disarm. Fault only shows a toast,
		// and any other state does nothing.
		switch (bean.getState()) {
		case UnKnow:
			appManager.deviceController.sendArm(bean);
			break;
		case Close:
			appManager.deviceController.sendArm(bean);
			break;
		case Open:
			appManager.deviceController.sendDisarm(bean);
			break;
		case Alarm:
			appManager.deviceController.sendDisarm(bean);
			break;
		case Fault:
			Toast.makeText(this,
					getResources().getString(R.string.st_failnocontrol),
					Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}

	/**
	 * Offers two choices with index 0 preselected. AddDeviceDialogListener2 handles the pick, and
	 * the cancel button's null listener just closes the dialog.
	 */
	final void showDeviceTypeDialog() {
		new AlertDialog.Builder(this).setTitle(
				getResources().getString(R.string.st_devselect)).setSingleChoiceItems(
				new String[] { getResources().getString(R.string.st_nordev), getResources().getString(R.string.st_ipcamera) }, 0,
				new AddDeviceDialogListener2(this)).setNegativeButton(
				getResources().getString(R.string.st_cancel), null).show();

	}

	/**
	 * Requires selectedDevice and a network connection. Without a network only a short toast is
	 * shown and nothing is sent.
	 */
	final void deleteDevice() {
		boolean success = NetworkUtils.isNetworkConnected(this);
		if (success) {
			startOperation(1);
			// Requests go out only if startOperation managed to show the progress dialog.
			if (progressDialog.isShowing()) {
				// The device row is deleted by its ID.
				operationId = appManager.nextSequence();
				appManager.syncManager.sendAltRequest(operationId, "Device",
						new String[] { "ID" },
						new Object[] { selectedDevice.getId() });
				// A second request with its own sequence deletes the favorites that point at this
				// device, matched by ContentID and the Device content type.
				operationId = appManager.nextSequence();
				appManager.syncManager.sendAltRequest(
						operationId,
						"Favorite",
						new String[] { "ContentID", "ContentType" },
						new Object[] { selectedDevice.getId(),
								TaskTarget.Device.toString() });
			}
		} else {
			Toast.makeText(this, getResources().getString(R.string.st_nonet),
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Picks the settings screen class from selectedDevice's kind and starts it for a result.
	 */
	final void openDeviceSettings() {
		Intent intent = new Intent();
		switch (selectedDevice.getKind()) {
		case LightGeneral:// 灯光
			intent.setClass(this, ActivitySetDeviceSwitch.class);
			break;
		
		case Curtain:// 窗帘
			intent.setClass(this, ActivitySetDeviceCurtain.class);
			break;
		
		case IRPartner:
			intent.setClass(this, ActivitySetDeviceIrRemote.class);
			break;
		case SecuritySmoke:
			intent.setClass(this, ActivitySetDeviceSmoke.class);
			break;
		case SecurityGas:
			intent.setClass(this, ActivitySetDeviceGas.class);
			break;
		case SecurityDoor:
			intent.setClass(this, ActivitySetDeviceMenci.class);
			break;
		case SecurityInfrared:
			intent.setClass(this, ActivitySetDeviceHongwai.class);
			break;
		case SensorWD:
			intent.setClass(this, ActivitySetDeviceTemperature.class);
			break;
		case SensorSD:
			intent.setClass(this, ActivitySetDeviceHumidity.class);
			break;
		case Outlet:
			intent.setClass(this, ActivitySetDeviceOutlet.class);
			break;
		case LED:
			intent.setClass(this, ActivitySetDeviceLed.class);
			break;
		// An IPCamera with a stored camera record opens its settings screen. Without a record it
		// opens ActivityNewIpCameraDetailAgain instead.
		case IPCamera:
			if (ipCameraManager.findByDeviceId(selectedDevice.getId()) != null) {
				intent.setClass(this, ActivitySetDeviceIpCamera.class);
			}else{
				intent.setClass(this, ActivityNewIpCameraDetailAgain.class);
			}
			break;
		default:
			break;
		}
		// The device id is passed under the key "devid" for every kind.
		Bundle bundle = new Bundle();
		bundle.putInt("devid", selectedDevice.getId());
		intent.putExtras(bundle);
		// Request code 0. onActivityResult reloads the list whatever result comes back.
		startActivityForResult(intent, 0);
	}


	/**
	 * Posts the changed device to deviceHandler as what 5, so the view update runs on that
	 * handler's thread.
	 */
	@Override
	public void onSensorValueChanged(Device device) {
		System.out.println("-----传感:"+device.getName()+":"+device.getMinValue());
		Message message=new Message();
		message.what=5;
		message.obj=device;
		deviceHandler.sendMessage(message);
	}

	/**
	 * Only the device reaches deviceHandler, as what 3. batteryLevel and batteryState are not
	 * forwarded.
	 */
	@Override
	public void onDeviceBattery(Device device, int batteryLevel, int batteryState) {
		LogUtil.log(LogLevel.INFO, logTag, "DeviceBatteryHandle", "-!!!-"+device.getName());
		Message message = new Message();
		message.what = 3;
		message.obj = device;
		deviceHandler.sendMessage(message);
	}

	/**
	 * Only the Boolean result is posted, to refreshHandler as what 1. Source, id and reason are
	 * not passed on.
	 */
	@Override
	public void onInsertResult(Object source, long id, boolean result, String reason) {
		Message message=new Message();
		message.obj=result;
		message.what=1;
		refreshHandler.sendMessage(message);
	}
	
	/**
	 * Posts the device to deviceHandler as what 1 after logging its name and state.
	 */
	@Override
	public void onSecurityStateChanged(Device device) {
		LogUtil.log(
				LogLevel.INFO,
				logTag,
				"SecurityStateChangedHandle",
				"--" + device.getName()
						+ "--state:" + device.getState().toString());
		Message message = new Message();
		message.what = 1;
		message.obj = device;
		deviceHandler.sendMessage(message);
		
	}

	@Override
	public void onUpdateResult(Object source, long id, boolean result, String reason) {

	}

	@Override
	public void onSecurityAlarm(Device device) {

	}

	/**
	 * The log line shows the request id, result and reason of every delete reply, success or not.
	 */
	@Override
	public void onDeleteResult(Object source, long id, boolean result, String reason) {
		LogUtil.log(
				LogLevel.INFO,
				logTag,
				"OnRspDelete",
				"--"
						+
						
						String.format("删除设备： id = %d, result = %s, reason = %s",
								id, result, reason));
			// A successful delete reply reaches deleteHandler as what 1 after a one-second delay;
			// a refused one times out.
			if (result)
			deleteHandler.sendEmptyMessageDelayed(1, 1000);
		
	}

	/**
	 * Posts one reload request to roomHandler as what 0 while this screen is registered in App and
	 * no reload is pending.
	 */
	@Override
	public void onDeviceAdded(Device device) {
		Log.e(logTag, "----------环境重新加载数据");
		if (app.getSurroundingsActivity() != null && !reloading) {
			Message message = new Message();
			message.what = 0;
			message.obj = device;
			roomHandler.sendMessage(message);
			// Further additions are ignored until onActivityResult clears the flag.
			reloading = true;
		}
	}

	@Override
	public void onDeviceStateChanged(Device device) {

	}

	@Override
	public void onDeviceSchedule(Device device) {
		
	}

	/**
	 * Fault reports go to deviceHandler as what 4.
	 */
	@Override
	public void onDeviceFault(Device bean) {
		Message message=new Message();
		message.what=4;
		message.obj=bean;
		deviceHandler.sendMessage(message);
	}
	
	/**
	 * Clears the pending-reload flag, takes the current device list and redraws in the last chosen
	 * mode. Mode 2 gives rooms and any other value gives kinds.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		reloading = false;
		devices = appManager.devices;
		reloadDeviceLists();
		if (app.getMode() == 2) {
			showDeviceList(2);
		} else {
			showDeviceList(1);
		}
	}

	/**
	 * Sets up the layout, registers listeners, builds the lists in the stored mode and then asks
	 * for fresh states.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.l_activity_dianqi);
		// contentLayout must exist before showDeviceList runs at the end of this method.
		contentLayout = (LinearLayout) this.findViewById(R.id.id_lay_content);

		// Registering this activity in App is what lets onDeviceAdded act. onDestroy clears the
		// reference again.
		app = (App) getApplication();
		// 保存Activity引用
		app.setSurroundingsActivity(this);
		appManager = app.getConnection();
		// Three deviceController listeners are added here and removed in onDestroy. syncManager's
		// status and config listeners are set to this activity.
		appManager.deviceController.addSecurityListener(this);
		appManager.deviceController.addDeviceListener(this);
		appManager.deviceController.addSensorListener(this);
		appManager.syncManager.setStatusListener(this);
		appManager.syncManager.setConfigListener(this);
		
		// Screen width has to be read before any view is built, because every size scales from it.
		screenWidth = app.getScreenWidth();
		roomManager = new RoomDao(this);
		favoriteManager = new FavoriteDao(this);
		// roomManager and devices must be ready before reloadDeviceLists, which reads both.
		devices = appManager.devices;
		ipCameraManager = new IpCameraDao(this);
		reloadDeviceLists();
		if (app.getMode() == 2) {
			showDeviceList(2);
		} else {
			showDeviceList(1);
		}
		// State requests for all kinds are sent after the first draw, so replies arrive as
		// callbacks that update the views already on screen.
		appManager.deviceController.requestStates(DeviceKind.All);
	}

	/**
	 * Id 1 builds the device item dialog and id -4 a non-cancelable password dialog. Any other id
	 * returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1:
			favoriteDeleteDialog = new FavoriteDeleteDialog(this);
			dialog = favoriteDeleteDialog;
			break;
		case -4:
			passwordDialog = new PasswordDialog(this);
			passwordDialog.setCancelable(false);
			dialog = passwordDialog;
			break;
		default:
			break;
		}
		return dialog;
	}

	// SyncManager keeps one FlagCallback, which the screens opened from here take over or clear.
	@Override
	protected void onResume() {
		super.onResume();
		appManager.syncManager.setStatusListener(this);
	}

	/**
	 * Removes the listeners added in onCreate, so the controller stops calling back into this
	 * activity after it is gone.
	 */
	@Override
	protected void onDestroy() {
		LogUtil.log(LogLevel.INFO, logTag, "onDestroy()", "销毁");
		appManager.deviceController.removeSecurityListener(this);
		appManager.deviceController.removeDeviceListener(this);
		appManager.deviceController.removeSensorListener(this);
		// With the reference cleared, onDeviceAdded stops posting reloads for this instance.
		app.setSurroundingsActivity((ActivitySurroundings) null);
		super.onDestroy();
	}

	/**
	 * Fills a dialog each time it is shown, using the current selectedDevice.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case 1:
			TextView text = (TextView) favoriteDeleteDialog.findViewById(R.id.id_title_name);
			Button button = (Button) favoriteDeleteDialog.findViewById(R.id.id_btn_delete);
			final Button button2 = (Button) favoriteDeleteDialog.findViewById(R.id.id_btn_favorite);
			Button button3=(Button) favoriteDeleteDialog.findViewById(R.id.id_btn_back);// 返回按钮
			Button button4=(Button) favoriteDeleteDialog.findViewById(R.id.id_btn_edit);// 编辑按钮
			
			text.setText(selectedDevice.getName());
			// The state check uses the device held by appManager, not selectedDevice. A missing
			// device counts as faulty.
			Device bean = appManager.findDevice(selectedDevice.getId());
			if (bean != null) {
				if (bean.getState() == DeviceState.Fault) {
					deviceFault = true;
				} else {
					deviceFault = false;
				}
				// Cameras are always marked as faulty and as a camera, whatever their state.
				if (bean.getKind() == DeviceKind.IPCamera) {
					deviceFault = true;
					isCamera = true;
				}
			} else {
				deviceFault = true;
			}		
			favoriteBean = new Task();
			favoriteBean.setContentType(TaskTarget.Device);
			favoriteBean.setContentId(selectedDevice.getId());
			// The new favorite's sequence is one past the highest stored, so a maximum of 4 gives
			// 5. A return of -1 means no favorites yet, and the sequence starts at 1.
			int sequence = favoriteManager.getMaxSequence();
			favoriteCount = favoriteManager.getFavoriteCount();
			if (sequence != -1) {
				favoriteBean.setSequence(sequence + 1);
			} else {
				favoriteBean.setSequence(1);
			}
			// The favorite button's image reflects whether this device is already a favorite.
			favorite = favoriteManager.isFavorite(favoriteBean);
			if (favorite) {
				button2.setBackgroundResource(R.drawable.i_bg_favorite_yes);
			} else {
				button2.setBackgroundResource(R.drawable.i_bg_favorite_no);
			}
			// Each button listener gets the dialog id, so it can act on the same dialog it was
			// attached to.
			button2.setOnClickListener(new FavoriteClickListener(this,button2,id));
			button4.setOnClickListener(new ConfirmClickListener(this, id));//编辑
			button.setOnClickListener(new DeleteClickListener(this, id));//删除
			button3.setOnClickListener(new  DismissDialogClickListener4(this,id));//返回
			break;
		// The password dialog's title is set here, and the OK listener gets the input field so it
		// can read the typed text.
		case -4:
			EditText editText = (EditText) passwordDialog.findViewById(R.id.id_input_name);
			Button btn_ok = (Button) passwordDialog.findViewById(R.id.id_btn_ok); 
			TextView textView = (TextView) passwordDialog.findViewById(R.id.id_text_title);
			textView.setText(getResources().getString(R.string.st_inputpwd));
			 btn_ok.setOnClickListener(new PasswordCheckClickListener2(this, editText));
			((Button)passwordDialog.findViewById(R.id.id_btn_no)).setOnClickListener(new DismissDialogClickListener5(this));//取消
			break;
		default:
			break;
		}
		// The base implementation runs after the custom setup for both dialog ids.
		super.onPrepareDialog(id, dialog);
	}

	@Override
	public void onSecurityAlarmCleared(Device device) {

	}


}
