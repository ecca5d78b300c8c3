/*
 * Runs the registration screen while the gateway time window is open: it listens for newly added
 * devices and for time-window replies, and asks the user to confirm each new device. onDeviceAdded
 * stores a copy of the device in foundDevices and posts its id to foundHandler; onCreateDialog and
 * onPrepareDialog look that id up in the list to build a confirmation MessageDialog and wire its
 * OK button. The cancel button stops the countdown task, shows a closing dialog and sends the
 * window request with 0, and the reply travels through onTimeWindowResult to timeWindowHandler.
 * Adds to and scans of foundDevices lock on the list, since callbacks and dialog code share it.
 */
package com.smarthome.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.linxee.smarthome.R;
import com.torvelin.client.ClientBllCore;
import com.torvelin.callback2.DeviceEventListener;
import com.torvelin.callback2.TimeCallback;
import com.torvelin.model.Device;
import com.torvelin.model.LogLevel;
import com.torvelin.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 注册设备--进行注册设备操作
 * 
 */
public class ActivityDeviceRegisterTimeWindow extends BaseActivity implements
		DeviceEventListener, TimeCallback {

	static String TAG = "ActivityDeviceRegisterTimeWindow";
	
	TextView countdownView;
	ArcProgressView connectionStatus;
	int foundCount;
	int deviceIndex;
	private String deviceMessage;
	/**
	 * Each entry is a Map holding the copied Device under "device" and, once built, its
	 * confirmation dialog under "dialog".
	 */
	List foundDevices;// 设备列表

	RelativeLayout contentLayout = null;// 设备布局界面root

	private App app = null;
	ClientBllCore session = null;//管理类

	/**
	 * 网关时间窗口请求编号
	 */
	long requestId = -1;
	long deviceId = -1;

	int pollCount = 0;// 轮询查询次数
	/**
	 * Set to true whenever a device confirmation dialog is created.
	 */
	Boolean stopped = false;// 倒计时是否应停止

	ProgressDialog progressDialog = null;// 进度框
	/**
	 * Reset to zero whenever showClosingDialog opens a new dialog.
	 */
	int progressCount = 0;// 关闭或打开的轮询次数

	public Handler openHandler = new DeviceRemoveHandler(
			this);

	public Handler foundHandler = new DeviceReportHandler(this);

	CloseWindowHandler timeWindowHandler = new CloseWindowHandler(this);

	Handler uiHandler = new Handler();
	/**
	 * CountdownTicker runs on uiHandler, and cancelbutton removes it from that same handler.
	 */
	Runnable timeoutTask = new CountdownTicker(this);
	
	Handler delayHandler = new Handler();
	Runnable delayTask = new CountdownInitializer(this);

	/**
	 * 记录日志
	 * 
	 * @param content
	 */
	final void writeLog(String content) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");// 设置日期格式
		Date date = new Date();

		// 收集当前的日志信息
		String username = app.getProfile().getName();
		String client = app.getPlatform();

		String[] fieldNames = { "Time", "Content", "Module", "UserName",
				"Client", "Room", "Status" };
		Object[] fieldValues = { dateFormat.format(date), content, "",
				username, client, "", "" };

		session.syncManager.sendObjectRequest(session.nextSequence(), "Log",
				fieldNames, fieldValues);
	}

	private void initContentLayout() {

		contentLayout = (RelativeLayout) findViewById(R.id.id_lay_content);
		// WindowLayoutListener is called back when the content layout is laid out.
		contentLayout
				.getViewTreeObserver()
				.addOnGlobalLayoutListener(new WindowLayoutListener(this));
	}

	final void showClosingDialog() {

		// An already showing dialog means a close is in progress, so no second dialog or timeout
		// thread is started.
		if (progressDialog != null && progressDialog.isShowing()) {
			return;
		}

		progressCount = 0;
		progressDialog = ProgressDialog.show(this, "",
				getResources().getString(R.string.str_closeing_window), true);
		progressDialog.setCancelable(false);
		if (progressDialog.isShowing()) {
			new Thread(new CloseTimeoutRunnable(this)).start();
		}
	}

	final void closeWindow() {
		// Clearing the call listener before finishing stops further time-window replies from
		// reaching this screen; the device listener is removed separately in onDestroy.
		session.syncManager.setCallListener(null);
		finish();
	}

	@Override
	public void onTimeWindowResult(long id, Boolean allLog, String errorMsg) {
		LogUtil.log(LogLevel.INFO, TAG, "RspOpenGatewayTimeWindHandle",
				"--" + String.format("网关时间窗口响应返回： id = %d, result = %s, reason = %s", id, allLog,
						errorMsg));

		if (id != requestId) { // 如果不是本次请求，则不予处理
			return;
		}

		// The message carries what -1 and the gateway's Boolean result, and it is handled on the
		// main thread where the handler was created.
		timeWindowHandler.obtainMessage(-1, allLog).sendToTarget();
	}

	@Override
	public void onDeviceAdded(Device device) {

		// Only id and name go into a fresh Device, so the list holds this screen's own object
		// rather than the callback's.
		Device device2 = new Device();
		device2.setId(device.getId());
		device2.setName(device.getName());
		System.out.println("---------新上新鲜的设备："+ device.getName()+","+device.getId());

		Map info = new HashMap();
		info.put("device", device2);

		synchronized (foundDevices) {
			foundDevices.add(info);
		}
		System.out.println("11111111111:" + foundDevices.size());

		Message message = new Message();
		// The device id becomes the message code, and onCreateDialog matches its dialog id against
		// these ids; a device with id 7 is found by dialog id 7.
		message.what = device2.getId();
		foundHandler.sendMessage(message);
	}

	@Override
	public void onDeviceStateChanged(Device device) {

	}

	@Override
	public void onDeviceSchedule(Device device) {

	}

	@Override
	public void onDeviceFault(Device device) {

	}

	@Override
	public void onDeviceBattery(Device device, int code, int value) {

	}

	/**
	 * 取消按钮
	 * 
	 * @param v
	 */
	public void cancelbutton(View v) {

		// The countdown is removed before the close request so it stops ticking while the window
		// is being closed.
		uiHandler.removeCallbacks(timeoutTask);// 停止倒计时
		showClosingDialog();

		requestId = session.nextSequence();
		// A new requestId with 0 means only the reply to this close request passes
		// onTimeWindowResult's id check.
		session.deviceController.openGatewayTimeWindow(requestId, 0);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.l_activity_device_register_timewindow);

		app = (App) getApplication();
		session = app.getConnection();
		session.syncManager.setCallListener(this);
		session.deviceController.addDeviceListener(this);

		foundDevices = new ArrayList();
		initContentLayout();
	}

	/**
	 * 为新发现的设备创建确认对话框
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Creating any confirmation dialog flags the countdown to stop.
		synchronized (stopped) {
			stopped = true;
			Log.e(TAG, "倒计时 希望 停止");
		}

		Dialog dialog = null;

		synchronized (foundDevices) {

			for (Object item : foundDevices) {
				Map itemMap = (Map) item;
				Device device = (Device) itemMap.get("device");

				// Entries with another device id are skipped; if none matches, null is returned
				// and no dialog is built.
				if (device.getId() != id) {

					continue;
				}

				deviceMessage = getResources().getString(
						R.string.str_find_new_device)
						+ device.getName()
						+ getResources().getString(R.string.str_if_continue);

				System.out.println("-------------设备信息："+deviceMessage);

				dialog = new MessageDialog(
						this,
						getResources().getString(
								R.string.s_dialog_nonet_title), deviceMessage);

				dialog.setCancelable(false);
				// Storing the dialog lets onPrepareDialog find this instance and attach the OK
				// listener.
				itemMap.put("dialog", dialog);
				break;
			}
		}
		
		System.out.println("22222222:" + foundDevices.size());
	
		return dialog;
	}

	@Override
	protected void onDestroy() {

		// Only the device listener is removed here; the call listener is cleared in closeWindow.
		session.deviceController.removeDeviceListener(this);

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back is swallowed, so the screen can only be left through its buttons.
		case KeyEvent.KEYCODE_BACK:
			return true;

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {

		synchronized (foundDevices) {
			for (Object item : foundDevices) {
				Map itemMap = (Map) item;

				Device device = (Device) itemMap.get("device");

				if (device.getId() != id) {
					continue;
				}

				MessageDialog deviceDialog = (MessageDialog) itemMap
						.get("dialog");

				// No stored dialog for this id means onCreateDialog built none, so the loop stops.
				if (deviceDialog == null) {
					break;
				}

				Button clickButton = (Button) deviceDialog
						.findViewById(R.id.id_btn_ok);

				// The listener receives the matched device, so the OK click acts on that device.
				clickButton.setOnClickListener(new DeviceClickListener(this, device));
			}
		}

		super.onPrepareDialog(id, dialog);
	}

}
