/*
 * Shows a five-page swipeable guide of device types and, when the start button is pressed, asks
 * the gateway to open its device time window. startbutton opens a non-cancellable progress dialog
 * with a RegisterTimeoutRunnable thread, then takes a fresh sequence number as requestId and sends
 * the open request. onTimeWindowResult drops replies whose id differs and hands the matching
 * result to registerHandler. The activity registers itself as the sync manager's call listener in
 * onCreate and again in onResume, and clears that listener in onDestroy.
 */
package com.smarthome.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.linxee.smarthome.R;
import com.torvelin.client.ClientBllCore;
import com.torvelin.callback2.TimeCallback;
import com.torvelin.model.LogLevel;
import com.torvelin.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 设备注册向导
 */
public class ActivityDeviceRegister extends BaseActivity implements TimeCallback {

	private ViewPager viewPager;// 用来放置界面切换
	private static String TAG = "ActivityDeviceRegister";
	Button page1Button;// 头部的点
	Button page2Button;
	Button page3Button;
	Button page4Button;
	Button page5Button;
	String[] imageNames = null;
	private App app = null;
	private ClientBllCore session = null;
	/**
	 * Sequence number of the latest open request; it stays -1 until startbutton assigns one.
	 */
	long requestId = -1;// 请求编号
	ProgressDialog progressDialog = null;// 进度框

	/**
	 * Reset to zero each time showOpeningDialog creates a new dialog.
	 */
	int pollCount = 0;// 轮询次数
	@SuppressWarnings("deprecation")
	RegisterHandler registerHandler = new RegisterHandler(this);

	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);// 轮播控件
		viewPager
				.setOnPageChangeListener(new RegisterPageChangeListener(this));// 事件监听
		page1Button = (Button) findViewById(R.id.page1);
		page2Button = (Button) findViewById(R.id.page2);
		page3Button = (Button) findViewById(R.id.page3);
		page4Button = (Button) findViewById(R.id.page4);
		page5Button = (Button) findViewById(R.id.page5);
		
		LayoutInflater inflater = LayoutInflater.from(this);
		//引入要循环的五个页面
		View view1 = inflater.inflate(R.layout.l_activity_device_register_outlet,
				null);
		View view2 = inflater.inflate(R.layout.l_activity_device_register_smoke,
				null);
		View view3 = inflater.inflate(
				R.layout.l_activity_device_register_hongwai, null);
		View view4 = inflater.inflate(
				R.layout.l_activity_device_register_menci, null);
		View view5 = inflater.inflate(
			R.layout.l_activity_device_register_led, null);

		// 每个页面的view数据
		ArrayList<View> views = new ArrayList<View>();
		views.add(view1);
		views.add(view2);
		views.add(view3);
		views.add(view4);
		views.add(view5);

		// 每个页面的Title数据
		ArrayList<String> titles = new ArrayList<String>();
		titles.add("①");
		titles.add("②");
		titles.add("③");
		titles.add("④");
		titles.add("⑤");

		// Names are in the same order as the five views added above, so index i belongs to the
		// i-th page.
		imageNames = new String[] { "outlet.png", "smoke_net.png",
				"human_induction_net.png", "Menci_net.png", "led.png" };
		//设置viewpager 对象
		DevicePagerAdapter adapter = new DevicePagerAdapter(this, views, titles);
		viewPager.setAdapter(adapter);
	}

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

		// fieldNames and fieldValues are parallel arrays of seven entries, and each value fills
		// the field at the same index; Module, Room and Status are sent empty.
		String[] fieldNames = { "Time", "Content", "Module", "UserName",
				"Client", "Room", "Status" };
		Object[] fieldValues = { dateFormat.format(date), content, "",
				username, client, "", "" };

		// The log row takes its own sequence number from the session, separate from requestId.
		session.syncManager.sendObjectRequest(session.nextSequence(), "Log",
				fieldNames, fieldValues);

	}

	/**
	 * 显示正在打开时间窗口的对话框
	 */
	private void showOpeningDialog() {

		// Returning here keeps a second tap from opening another dialog and another timeout
		// thread, and pollCount is not reset in that case.
		if (progressDialog != null && progressDialog.isShowing()) {
			return;
		}

		pollCount = 0;
		progressDialog = ProgressDialog.show(this, "", this.getResources()
				.getString(R.string.str_opening_window), true);
		progressDialog.setCancelable(false);
		// The timeout thread is started only when the dialog is actually on screen.
		if (progressDialog.isShowing()) {
			new Thread(new RegisterTimeoutRunnable(this)).start();
		}
	}

	/**
	 * 网关时间窗口的响应结果
	 */
	@Override
	public void onTimeWindowResult(long id, Boolean allLog, String errorMsg) {

		LogUtil.log(LogLevel.INFO, TAG, "RspOpenGatewayTimeWindHandle",
				"--" + String.format("网关时间窗口响应返回： id = %d, result = %s, reason = %s", id, allLog,
						errorMsg));

		if (id != requestId) { // 如果不是本次请求，则不予处理
			return;
		}
		
		//发送更新视图的消息
		registerHandler.obtainMessage(0, allLog).sendToTarget();
	}

	/**
	 * 取消按钮，返回前一个界面
	 * 
	 * @param v
	 */
	public void cancelbutton(View v) {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.l_activity_device_register);

		app = (App) getApplication();
		session = app.getConnection();
		// Registering here routes onTimeWindowResult replies to this screen.
		session.syncManager.setCallListener(this);

		initViews();
	}

	@Override
	protected void onDestroy() {

		// The listener is cleared first so later gateway replies do not reach a destroyed
		// activity, and a showing dialog is dismissed so it does not outlive the window.
		session.syncManager.setCallListener(null);

		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		super.onDestroy();
	}

	@Override
	protected void onResume() {

		// Other screens, such as ActivityDeviceRegisterTimeWindow, set or clear the same call
		// listener, so registering again on resume restores callbacks to this screen.
		session.syncManager.setCallListener(this);

		super.onResume();
	}

	/**
	 * 开始按钮，打开网关时间窗口
	 * 
	 * @param v
	 */
	public void startbutton(View v) {

		// If a dialog is already showing, showOpeningDialog returns early but a new requestId is
		// still taken below, so a reply to the earlier request then fails the id check.
		showOpeningDialog();

		requestId = session.nextSequence();
		// 60 is passed as the window argument; the time window screen's cancel path sends the same
		// call with 0 while showing its closing dialog.
		session.deviceController.openGatewayTimeWindow(requestId, 60);

	}

}
