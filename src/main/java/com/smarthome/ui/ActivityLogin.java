/*
 * Runs the login screen: onCreate stores the screen size, shows a network-check dialog that cannot
 * be cancelled, and copies the database asset if the file is absent. It then either builds a
 * client session or, when the app reports busy, shows a server-check dialog and starts a
 * LoginRetryRunnable thread. doLogin sends the user through the session's sync manager, and the
 * session reports back through onText, onStatusChanged and onMessage. Each of these posts a
 * Message to one of the handler fields and does not touch views itself. A successful reply saves
 * credentials, the auto-login marker and the gateway number into the app's private preferences.
 */
package com.smarthome.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.linxee.smarthome.R;

import com.torvelin.callback.ConnectionState;
import com.torvelin.callback.StatusListener;
import com.torvelin.callback2.MessageCallback;
import com.torvelin.callback2.PairCallback;
import com.torvelin.callback2.TextCallback;
import com.torvelin.client.ClientBllCore;
import com.torvelin.model.DeviceInfo;
import com.torvelin.model.LogLevel;
import com.torvelin.util.AppConfig;
import com.torvelin.util.AssetCopier;
import com.torvelin.util.InputValidator;
import com.torvelin.util.LogUtil;
import com.torvelin.util.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ActivityLogin extends BaseActivity implements
		StatusListener, TextCallback, PairCallback, MessageCallback {
	/**
	 * Built by initSession; onResume and onDestroy check it for null before use, but the callbacks
	 * and writeLog read it directly.
	 */
	ClientBllCore session = null;
	private App app=null;

	private LinearLayout forgetLayout;
	private CheckBox rememberCheckBox;
	private Button loginButton, exitButton,settingsButton, ssidButton;
	private Button helpButton;
	private MessageOnlyLongDialog helpDialog;
	private LogoutDialog noNetDialog,noNetNoteDialog;
	private NoNetDialog serverCheckDialog;
	private RelativeLayout topLayout;
	private AssetCopier dbCopier;
	
	
	EditText usernameInput;
	EditText passwordInput;

	ProgressDialog loginDialog = null;
	ProgressDialog syncDialog;

	/**
	 * User being logged in; set in doLogin and later read by saveCredentials and by onMessage,
	 * which makes it the app profile on success.
	 */
	private DeviceInfo pendingUser = null;
	DeviceInfo currentUser;
	/**
	 * Reset to zero each time showLoginDialog opens; package-visible so the classes that receive
	 * this activity can read or change it.
	 */
	int attemptCount = 0;
	boolean manualRefresh = false;
	/**
	 * Static, so it is not tied to one instance; onCreate shows it with cancelling turned off, and
	 * doLogin or onDestroy closes it and sets it back to null.
	 */
	public static ProgressDialog checkNetDialog; // 监测网络弹出的等待对话框;

	int statusCode = 0;
	/**
	 * Cleared when dialog 1 is prepared, so onStatusChanged asks for the mobile-data notice only
	 * until that notice has been shown once.
	 */
	private boolean showNoNetDialog = true;

	/**
	 * Each handler gets this activity so that posted Messages can act on it; loginResultHandler
	 * receives what 1, 2 or 3 from onText, serverCheckHandler receives 1 or 2 from waitForServer,
	 * and noNetHandler receives a ConnectionState in obj.
	 */
	public Handler loginResultHandler = new LoginResultHandler(this);
	public Handler noNetHandler = new LoginConnectionHandler(this);
	public Handler serverCheckHandler = new LoginDialogHandler(this);
	private TextView ssidText = null;
	/**
	 * Receives what 1 after a successful login reply and what 2, with the reply text in obj, after
	 * a failed one.
	 */
	Handler syncHandler = new LoginResultHandler2(this);

	/**
	 * Reads the hardware address from the Wi-Fi service's current connection info; onCreate calls
	 * it inside a try block that ignores any exception.
	 */
	private String readMacAddress() {
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		return wifiInfo.getMacAddress();
	}

	/**
	 * The user is sent only when the network is connected and the new dialog reports that it is
	 * showing; without a network a short toast is shown and pendingUser keeps its old value.
	 */
	void doLogin(DeviceInfo user) {
		// A login attempt replaces the start-up network check, so that dialog is closed and the
		// static field is cleared.
		if (checkNetDialog != null && checkNetDialog.isShowing()) {
			checkNetDialog.cancel();
			checkNetDialog = null;
		}
		currentUser = user;
		if (NetworkUtils.isNetworkConnected(this)) {
			showLoginDialog();
			// Set after the dialog opens and before sending, so onMessage, which acts only while
			// loginDialog is showing, can find the user to save.
			pendingUser = user;
			if (loginDialog.isShowing()) {
				session.syncManager.sendPacket(user);
				System.out.println("user：" + user.getName());
			}
		} else {
			Toast.makeText(this, "网络不可用", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Builds the session, registers this activity as its state, result and progress listener, and
	 * publishes the session and this activity to the application. refreshAll runs last, so any
	 * callback it triggers already finds the listeners in place.
	 */
	void initSession(Boolean reconnect) {
		session = new ClientBllCore(app);
		session.setStateListener(this);
		session.syncManager.setResultListener(this);
		session.syncManager.setProgressListener(this);
		
		app.setConnection(session);
		app.setCurrentActivity(this);
		
		session.refreshAll();
	}

	/**
	 * Saves the gateway under GatewayNO. When a network name is available, it also saves the
	 * gateway under that name, stores the name as SSID, and appends the name to the
	 * comma-separated GatewayNOList. On mobile data the name is the literal "2g/3g", which is
	 * stored like any Wi-Fi name.
	 */
	private void saveGateway(String g) {
		final SharedPreferences preferences = getSharedPreferences(
				AppConfig.appName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("GatewayNO", g);
		// Committed before the network lookup, so the plain gateway number is kept even when no
		// network name is found.
		editor.commit();
		
		String ssid = getCurrentSsid();
		//如果当前有网络连接，则按网络名保存网关号
		if(ssid.length()>0){
			editor.putString(ssid, g);
			editor.putString("SSID", ssid);
			editor.commit();
			
			String list = preferences.getString("GatewayNOList", "");
			if(list.length()>0){
				// Commas are wrapped around both sides so that only whole entries match: list
				// "home,office" with name "home2" compares ",home,office," against ",home2,",
				// finds no match, and becomes "home,office,home2".
				if(("," + list + ",").contains("," + ssid + ",")==false){
					list = list + "," + ssid;
					editor.putString("GatewayNOList", list);
					editor.commit();
				}
			}else{
				// The first entry is written without a leading comma, which keeps the
				// wrapped-comma test above valid.
				editor.putString("GatewayNOList", ssid);
				editor.commit();
			}
		}
	}

	/**
	 * Writes pendingUser's name and password to the keys that validateCredentials and initViews
	 * read; pendingUser must already be set, as doLogin does.
	 */
	private void saveCredentials(boolean flag) {
		final SharedPreferences preferences = getSharedPreferences(
				AppConfig.appName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(AppConfig.usernameKey, pendingUser.getName());
		editor.putString(AppConfig.passwordKey, pendingUser.getPassword());
		editor.commit();
	}

	// 返回 1：与已保存的账号一致；2：需要服务器验证；3：输入无效
	final int validateCredentials(String username, String password) {
		// Empty fields return 3 before preferences are read. A pair equal to the stored pair
		// returns 1 without running the format checks. Any other pair returns 2 only after both
		// the name check and the password check pass, and each failure shows its own toast.
		if (username.length() == 0 || password.length() == 0) {
			Toast.makeText(this, getResources().getString(R.string.str_cannot_null),
					Toast.LENGTH_SHORT).show();
			return 3;
		}

		SharedPreferences settings = getSharedPreferences(AppConfig.appName,
				Context.MODE_PRIVATE);
		String selectedUser = null;
		String selectedPassword = null;

		selectedUser = settings.getString(AppConfig.usernameKey,
				AppConfig.nullValue);
		selectedPassword = settings.getString(AppConfig.passwordKey,
				AppConfig.nullValue);

		if (selectedUser.equals(username) && selectedPassword.equals(password))
			return 1;

		if (!InputValidator.isValidUserName(username)) {
			Toast.makeText(this, getResources().getString(R.string.str_illegal_usr),
					Toast.LENGTH_SHORT).show();
			return 3;
		}

		if (!InputValidator.isValidPassword(password)) {
			Toast.makeText(this, getResources().getString(R.string.str_psw_elements),
					Toast.LENGTH_SHORT).show();
			return 3;
		}

		return 2;
	}

	/**
	 * Sets ssidText from two lookups: the active network's type name, which also switches
	 * AppConfig.setEnabled, and the Wi-Fi SSID when Wi-Fi is connected or connecting. Needs
	 * initViews to have run first, because ssidText is assigned there.
	 */
	private void updateSsidDisplay() {
		// 获取当前网络的状态（WIFI or 2G/3G）==========>开始
		ConnectivityManager connectivityManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		String type = "";
		if (info == null) {
			Log.i("ReceiverNet", "无网络连接");
			type = "无网络连接";
			AppConfig.setEnabled(false);
		} else {
			Log.i("ReceiverNet", "网络连接类型为" + info.getTypeName());
			type = info.getTypeName();
			AppConfig.setEnabled(true);
		}
		// 获取当前网络的状态（WIFI or 2G/3G）==========>结束

		// 获取当前连接的WIFI名称==========>开始
		ConnectivityManager cm = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		State wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
				.getState();
		String result = "";
		// Any other Wi-Fi state leaves result empty, the same as disconnected.
		if (wifi == State.CONNECTED || wifi == State.CONNECTING) {

			Log.i("ReceiverNet", "连接wifi");
			WifiManager wifiManager = (WifiManager) getSystemService(

			Context.WIFI_SERVICE);
			// 取得WifiInfo对象
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();

			// These details go only to the log; result takes just the SSID.
			StringBuffer sb = new StringBuffer();
			sb.append("\n获取BSSID属性（所连接的WIFI设备的MAC地址）："
					+ wifiInfo.getBSSID());
			sb.append("\n\n获取SSID 是否被隐藏：" + wifiInfo.getHiddenSSID());
			sb.append("\n\n获取IP 地址：" + android.text.format.Formatter.formatIpAddress(wifiInfo.getIpAddress()));
			sb.append("\n\n获取连接的速度：" + wifiInfo.getLinkSpeed());
			sb.append("\n\n获取Mac 地址（手机本身网卡的MAC地址）："
					+ (wifiInfo.getMacAddress() == null ? "No Wifi Device"
							: wifiInfo.getMacAddress()));
			sb.append("\n\n获取802.11n 网络的信号：" + wifiInfo.getRssi());
			sb.append("\n\n获取SSID（所连接的WIFI的网络名称）：" + wifiInfo.getSSID());
			sb.append("\n\n获取具体客户端状态的信息："
					+ wifiInfo.getSupplicantState());

			String str = "连接wifi的信息：\n" + sb.toString();
			Log.i("ReceiverNet", str);
			result = wifiInfo.getSSID();
		} else if (wifi == State.DISCONNECTED || wifi == State.DISCONNECTING) {
			Log.i("ReceiverNet", "断开wifi");
			result = "";
		}

		// 获取当前连接的WIFI名称==========>结束
				if(result.equals("")){
					if(type.equals("无网络连接")){
						ssidText.setText("无网络连接");
					}else{
						ssidText.setText("网络类型: "+type);
					}
				}else{
					ssidText.setText(type + ": " + result);
				}

	}
	
	/**
	 * Sends one Log record through the sync manager with a new sequence number. Field names and
	 * values are parallel arrays, so a field added to one must go at the same index in the other;
	 * Module, Room and Status are sent empty. Needs app's profile and session to be set, since
	 * both are read without checks.
	 */
	void writeLog(String logcontent){
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date currentdate = new Date();
		String time = dateformat.format(currentdate);
		String username = app.getProfile().getName();
		String clienttype = app.getPlatform();

		String[] fieldsname = new String[] { "Time", "Content", "Module", "UserName", "Client", "Room", "Status" };
		Object[] fieldsvalue = new Object[] { time, logcontent, "", username, clienttype, "", "" };
		session.syncManager.sendObjectRequest(session.nextSequence(), "Log", fieldsname, fieldsvalue);
	}

	/**
	 * Stores the yes or no marker under appTag; isAutoLogin counts anything other than the yes
	 * marker as off, including a missing key.
	 */
	private void saveAutoLogin(boolean flag) {
		final SharedPreferences preferences = getSharedPreferences(
				AppConfig.appName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		if (flag)
			editor.putString(AppConfig.appTag, AppConfig.yesValue);
		else
			editor.putString(AppConfig.appTag, AppConfig.noValue);
		editor.commit();
	}
	
	/**
	 * Returns an empty string with no active network. Returns "2g/3g" when the active type is 0,
	 * which is ConnectivityManager.TYPE_MOBILE. Otherwise it returns the Wi-Fi SSID if Wi-Fi is
	 * connected or connecting, and empty if not. onCreate, onStatusChanged and saveGateway compare
	 * against these literal values.
	 */
	private String getCurrentSsid() {
		// 获取当前网络的状态（WIFI or 2G/3G）==========>开始
		ConnectivityManager connectivityManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		String ssid = "";
		if (info == null) {
			Log.i("ReceiverNet", "无网络连接");
			ssid = "";
		} else {
			Log.i("ReceiverNet", "网络连接类型为" + info.getTypeName());
			// Any non-mobile active type goes to the Wi-Fi check and yields empty unless Wi-Fi
			// itself is up.
			if(info.getType()==0){
				ssid = "2g/3g";
			}else{
				// 获取当前连接的WIFI名称==========>开始
				State wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
						.getState();
				String result = "";
				if (wifi == State.CONNECTED || wifi == State.CONNECTING) {

					Log.i("ReceiverNet", "连接wifi");
					WifiManager wifiManager = (WifiManager) getSystemService(

					Context.WIFI_SERVICE);
					// 取得WifiInfo对象
					WifiInfo wifiInfo = wifiManager.getConnectionInfo();

					StringBuffer sb = new StringBuffer();
					sb.append("\n获取BSSID属性（所连接的WIFI设备的MAC地址）："
							+ wifiInfo.getBSSID());
					sb.append("\n\n获取SSID 是否被隐藏：" + wifiInfo.getHiddenSSID());
					sb.append("\n\n获取IP 地址：" + android.text.format.Formatter.formatIpAddress(wifiInfo.getIpAddress()));
					sb.append("\n\n获取连接的速度：" + wifiInfo.getLinkSpeed());
					sb.append("\n\n获取Mac 地址（手机本身网卡的MAC地址）："
							+ (wifiInfo.getMacAddress() == null ? "No Wifi Device"
									: wifiInfo.getMacAddress()));
					sb.append("\n\n获取802.11n 网络的信号：" + wifiInfo.getRssi());
					sb.append("\n\n获取SSID（所连接的WIFI的网络名称）：" + wifiInfo.getSSID());
					sb.append("\n\n获取具体客户端状态的信息："
							+ wifiInfo.getSupplicantState());

					String str = "连接wifi的信息：\n" + sb.toString();
					Log.i("ReceiverNet", str);
					result = wifiInfo.getSSID();
				} else if (wifi == State.DISCONNECTED || wifi == State.DISCONNECTING) {
					Log.i("ReceiverNet", "断开wifi");
					result = "";
				}
				// 获取当前连接的WIFI名称==========>结束
				ssid = result;
			}
		}
		return ssid;
	}

	/**
	 * Sleeps between checks, so it must run off the UI thread. It reads AppConfig.mode once a
	 * second for up to 30 tries, about 30 seconds, and posts what 1 to serverCheckHandler as soon
	 * as mode is 1 or more. If the tries run out or the sleep is interrupted, it posts what 2
	 * instead, so each call posts exactly one message.
	 */
	final void waitForServer() {
		int count = 0;
		while (count < 30) {
			try {
				Log.e("ActivityLogin",
						String.format("%d", AppConfig.mode));
				if (1 <= AppConfig.mode) {
					Message message = new Message();
					message.what = 1;

					serverCheckHandler.sendMessage(message);
					return;
				} else {
					Log.d("ActivityLogin", "检测服务器启动....");
					Thread.sleep(1000);
					count++;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
				// An interrupt ends polling early and is reported the same way as a timeout.
				break;
			}
		}

		Log.e("ActivityLogin", "检测服务器启动 失败");
		Message message = new Message();
		message.what = 2;
		serverCheckHandler.sendMessage(message);
	}

	/**
	 * Binds views and click listeners; the SSID button shows the last saved network name, or the
	 * not-connected text when none is saved. Must run after onCreate stores the screen width,
	 * which sizes the top bar.
	 */
	private void initViews() {
		
		ssidButton = (Button) findViewById(R.id.id_btn_ssid);
		final SharedPreferences preferences = getSharedPreferences(AppConfig.appName,Context.MODE_PRIVATE);
		String ssid = preferences.getString("SSID", "");
		if(ssid.equals("")){
			ssidButton.setText(this.getResources().getString(R.string.str_unconnect_gateway));
		}else{
			ssidButton.setText(ssid);
		}
		ssidButton.setOnClickListener(new LoginSsidSetClickListener(this));
		
		Log.d("ActivityLogin","---------------GatewayNOList:"+preferences.getString("GatewayNOList", ""));

		ssidText = (TextView)findViewById(R.id.id_text_ssid); 
		
		topLayout = (RelativeLayout)findViewById(R.id.layout_top);
		int screenwidth = app.getScreenWidth();
		// Bar height is 11/90 of the screen width, computed in integers with the multiply first: a
		// width of 1080 gives 1080*11/90 = 132 px.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,screenwidth*11/90);
		topLayout.setLayoutParams(params);
		
		usernameInput = (EditText)findViewById(R.id.id_edit_username);
		passwordInput = (EditText)findViewById(R.id.id_edit_password);
		forgetLayout = (LinearLayout) findViewById(R.id.id_layout_forget);

		rememberCheckBox = (CheckBox)findViewById(R.id.id_checkbox);
		// With auto-login on, the stored name and password are both filled in; otherwise only the
		// name is.
		if (isAutoLogin()) {
			rememberCheckBox.setChecked(true);
			String username = preferences.getString(AppConfig.usernameKey, "");
			String password = preferences.getString(AppConfig.passwordKey, "");
			usernameInput.setText(username);
			passwordInput.setText(password);
		} else {
			rememberCheckBox.setChecked(false);
			String username = preferences.getString(AppConfig.usernameKey, "");
			Log.d("","---------------:"+username);
			usernameInput.setText(username);
		}

		loginButton = (Button) findViewById(R.id.id_btn_login);
		loginButton.setOnClickListener(new LoginSubmitClickListener(this));

		helpButton = (Button) findViewById(R.id.id_btn_help);
		helpButton.setOnClickListener(new LoginShowDialogClickListener(this));
		
		exitButton = (Button) findViewById(R.id.id_btn_exit);
		exitButton.setOnClickListener(new LoginExitClickListener(this));
		
		forgetLayout.setOnClickListener(new OpenUsernameClickListener(this));
		
		
		settingsButton = (Button)findViewById(R.id.id_btn_set);
		settingsButton.setOnClickListener(new IgrsLaunchClickListener(this));

	}

	/**
	 * Defaults to the no marker, so a fresh install reads as off; the error line is logged on
	 * every off result.
	 */
	private boolean isAutoLogin() {
		boolean b = false;
		SharedPreferences settings = getSharedPreferences(AppConfig.appName,
				Context.MODE_PRIVATE);
		String tag = settings.getString(AppConfig.appTag, AppConfig.noValue);
		if (tag.equals(AppConfig.yesValue))
			b = true;
		else
			Log.e("ActivityLogin", "自动登陆的检测代码被释放！！！");
		return b;
	}

	/**
	 * Resets attemptCount, shows a cancellable progress dialog and, if it is showing, starts a
	 * LoginProgressRunnable thread on this activity. Once loginDialog is non-null, onStatusChanged
	 * stops forwarding states to noNetHandler in its null-checked branches.
	 */
	private void showLoginDialog() {
		attemptCount = 0;
		loginDialog = ProgressDialog.show(this, getResources().getString(R.string.str_req_login),
				getResources().getString(R.string.str_logining), true);
		loginDialog.setCancelable(true);
		if (loginDialog.isShowing())
			new Thread(new LoginProgressRunnable(this)).start();
	}

	/**
	 * Kept in syncDialog so onDestroy can dismiss it.
	 */
	final void showSyncDialog() {
		syncDialog = ProgressDialog.show(this, getResources().getString(R.string.str_sync_data),
				getResources().getString(R.string.str_syncing_data), true);
		syncDialog.setCancelable(true);
	}

	/**
	 * Maps progress for loginResultHandler: 0 to 99 gives what 3 with the progress in obj, 100
	 * gives what 1, and -1 gives what 2. Any other value, such as 150 or -5, still posts a
	 * message, with what 0 and no obj.
	 */
	@Override
	public void onText(int progress, String message) {
		Message msg = new Message();
		if (progress >= 0 && progress < 100) {
			msg.what = 3;
			msg.obj = progress;
		} else if (progress == 100) {
			msg.what = 1;
		} else if (progress == -1) {
			msg.what = 2;
		}
		loginResultHandler.sendMessage(msg);
	}

	/**
	 * Branches on the session's own state field, not on the state argument. In state 1 the
	 * argument is forwarded unless getCurrentSsid is empty, in which case NoNet is sent instead.
	 * In state 2 on mobile data it asks for dialog 1 while showNoNetDialog is set. In state 2 on
	 * any other network, and in all other states, it forwards the argument only while loginDialog
	 * is null.
	 */
	@Override
	public void onStatusChanged(Object sender, ConnectionState state) {

		if (session.state == 1) {
			Message message = new Message();
			String ssid = getCurrentSsid();
			if(ssid.equals("")){
				message.obj = ConnectionState.NoNet;
			}else{
				message.obj = state;
			}
			noNetHandler.sendMessage(message);
		} else if (session.state == 2) {
			String ssid = getCurrentSsid();
			if(ssid.equals("2g/3g")){
				if (showNoNetDialog) {
					// showDialog has to run on the UI thread, so it is posted there; the other
					// branches reach the UI through noNetHandler.
					runOnUiThread(new Runnable() {
						public void run() {
							showDialog(1);
						}
					});
				}
			}else{
				if (loginDialog == null) {
					Message message = new Message();
					message.obj = state;
					noNetHandler.sendMessage(message);
				}
			}
		} else {
			if (loginDialog == null) {
				Message message = new Message();
				message.obj = state;
				noNetHandler.sendMessage(message);
			}
		}
	}

	/**
	 * Only logs the pair.
	 */
	@Override
	public void onPairReceived(String key, String value) {
		Log.i("ReceiverNet", "-------------type:" + key);
		Log.i("ReceiverNet", "-------------name:" + value);
	}

	/**
	 * Acts only while loginDialog is showing; replies that arrive at any other time are dropped.
	 * On success the message is the gateway number. The credentials and auto-login marker follow
	 * the checkbox, and the gateway is saved. If AppConfig.loginUser is set, the session is
	 * switched to that gateway and its device controller refreshed. pendingUser then becomes the
	 * profile and syncHandler gets what 1; on failure it gets what 2.
	 */
	@Override
	public void onMessage(boolean flag, String message) {
		if (loginDialog != null && loginDialog.isShowing()) {

			if (flag) {
				if (rememberCheckBox.isChecked()) {
					saveCredentials(true);
					saveAutoLogin(true);
				} else {
					saveCredentials(false);
					saveAutoLogin(false);
				}
				saveGateway(message);
				if (null != AppConfig.loginUser) {
					session.setGatewayNo(message);
					
					session.deviceController.refresh();
				}
				
				app.setProfile(pendingUser);
				Message msg = new Message();
				msg.what = 1;
				syncHandler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 2;
				msg.obj = message;
				syncHandler.sendMessage(msg);
			}
		}
	}

	@Override
	public void onMessageDetail(boolean success, String info, String content) {
		
	}

	/**
	 * Screen size is stored before initViews uses it. When the app is busy, a server-check dialog
	 * and retry thread start and no session is built here; otherwise initSession runs after the
	 * views exist. The network text and dialog 0 or 1 come last, after ReceiverNet has this
	 * activity as its listener.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.l_activity_login);
		
		app=(App) getApplication();
		app.setCurrentActivity(this);
		DisplayMetrics dm = new DisplayMetrics(); 
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		System.out.println("---分辨率:"+dm.widthPixels+"*"+dm.heightPixels);
		app.setScreenWidth(dm.widthPixels);
		app.setScreenHeight(dm.heightPixels);
		/**
		 * 检测网络
		 */
		checkNetDialog = ProgressDialog.show(this, this.getResources().getString(R.string.str_title_check_net),
				this.getResources().getString(R.string.str_checking_net), true);
		// Neither back nor a touch outside closes it; doLogin or onDestroy does.
		checkNetDialog.setCancelable(false);
		checkNetDialog.setCanceledOnTouchOutside(false);

		try {
			AppConfig.emptyString = readMacAddress();
		} catch (Exception e) {
		}
		
		//拷贝数据库文件
		File dbfile = new File(AppConfig.dbDir, AppConfig.dbName);
		// Copied only when absent, so an existing database file is left as it is; a failed copy is
		// logged and start-up continues.
		if(dbfile.exists()==false){
			dbCopier = new AssetCopier(this);
			try {
				dbCopier.copyAssetToFile(AppConfig.dbDir,AppConfig.dbName,AppConfig.dbName);
				LogUtil.log(LogLevel.INFO, "ActivityLogin", "onCreate", "拷贝数据库完成");
			} catch (IOException e) {
				e.printStackTrace();
				LogUtil.log(LogLevel.ERROR, "ActivityLogin", "onCreate", "拷贝数据库失败");
			}
		}

		if (this.app.isBusy()) {
			loginDialog = ProgressDialog.show(this,
					this.getResources().getString(R.string.str_check_server), this.getResources()
							.getString(R.string.str_checking_server), true);
			loginDialog.setCancelable(true);

			new Thread(new LoginRetryRunnable(this)).start();
		}

		initViews();
		
		if(!this.app.isBusy()){
			initSession(false);
		}

		// 注册网络监测监听器
		ReceiverNet.setNetListener(this);

		updateSsidDisplay();
		
		String ssid = getCurrentSsid();
		if(ssid.equals("")){
			showDialog(0);
		}else if(ssid.equals("2g/3g")){
			showDialog(1);
		}
	}

	/**
	 * Dialog ids are -1 for help, 0 for no network, 1 for the mobile-data notice and 2 for the
	 * server-check result. Each dialog is kept in a field so onPrepareDialog can find its views,
	 * none can be cancelled, and an unknown id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case -1:
			helpDialog = new MessageOnlyLongDialog(ActivityLogin.this,
					this.getResources().getString(R.string.str_help_info), this.getResources().getString(
							R.string.s_help));
			helpDialog.setCancelable(false);
			dialog = helpDialog;
			break;
		case 0:
			noNetDialog = new LogoutDialog(ActivityLogin.this);
			noNetDialog.setCancelable(false);
			dialog = noNetDialog;
			break;
		case 1:
			noNetNoteDialog = new LogoutDialog(ActivityLogin.this);
			noNetNoteDialog.setCancelable(false);
			dialog = noNetNoteDialog;
			break;
		case 2:
			serverCheckDialog = new NoNetDialog(ActivityLogin.this);
			serverCheckDialog.setCancelable(false);
			dialog = serverCheckDialog;
			break;
		}
		return dialog;

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	

	/**
	 * Dismisses any progress dialogs still showing and removes this activity as the sync manager's
	 * result and progress listener, so a session that outlives the screen stops calling into it.
	 */
	@Override
	protected void onDestroy() {
		if (loginDialog != null && loginDialog.isShowing()){
			loginDialog.dismiss();
			loginDialog=null;
		}
		if (syncDialog != null && syncDialog.isShowing()){
			syncDialog.dismiss();
			syncDialog = null;
		}
		if(checkNetDialog!=null && checkNetDialog.isShowing()){
			checkNetDialog.dismiss();
			checkNetDialog = null;
		}
		if(session!=null){
			session.syncManager.setResultListener(null);
			session.syncManager.setProgressListener(null);
		}

		super.onDestroy();

	}

	/**
	 * Back ends the whole process rather than finishing the activity; every other key gets default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean re = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			android.os.Process.killProcess(android.os.Process.myPid());
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return re;
	}

	/**
	 * The menuShare item opens the system settings screen, and the menuHelp item ends the process.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.menuShare:
			startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
			break;

		case R.id.menuHelp:
			android.os.Process.killProcess(android.os.Process.myPid());
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Runs before each showing, so texts and click listeners are bound again every time. For id 0,
	 * the no button gets an ExitProcessClickListener and the yes button gets a
	 * SettingsExitClickListener. Case 1 clears showNoNetDialog, which stops onStatusChanged from
	 * asking for the notice again.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case -1:
			Button button1 = (Button) ((Dialog) helpDialog)
					.findViewById(R.id.id_btn_ok);
			button1.setOnClickListener(new DismissDialogClickListener2(this));
			break;
		case 0:
			TextView t = (TextView) noNetDialog.findViewById(R.id.id_text_title);
			t.setText(this.getResources().getString(R.string.s_dialog_nonet_title));
			TextView txt = (TextView) noNetDialog.findViewById(R.id.id_txt_alarmcontent);
			txt.setText(this.getResources().getString(R.string.str_nonet_ifset));

			Button noBtn, okBtn;
			okBtn = (Button) noNetDialog.findViewById(R.id.id_btn_ok);
			noBtn = (Button) noNetDialog.findViewById(R.id.id_btn_no);
			okBtn.setText(this.getResources().getString(R.string.str_yes));
			noBtn.setText(this.getResources().getString(R.string.str_no));
			noBtn.setOnClickListener(new ExitProcessClickListener(this));
			okBtn.setOnClickListener(new SettingsExitClickListener(this));
			break;
		case 1:
			TextView t1 = (TextView) noNetNoteDialog.findViewById(R.id.id_text_title);
			t1.setText(this.getResources().getString(R.string.s_dialog_nonet_title));
			TextView txt1 = (TextView) noNetNoteDialog
					.findViewById(R.id.id_txt_alarmcontent);
			showNoNetDialog = false;
			txt1.setText(this.getResources().getString(R.string.str_net_note));

			Button noBtn1, okBtn1;
			okBtn1 = (Button) noNetNoteDialog.findViewById(R.id.id_btn_ok);
			noBtn1 = (Button) noNetNoteDialog.findViewById(R.id.id_btn_no);
			okBtn1.setText(this.getResources().getString(R.string.str_exit));
			noBtn1.setText(this.getResources().getString(R.string.str_continue));
			noBtn1.setOnClickListener(new ConnectedClickListener(this));
			okBtn1.setOnClickListener(new SettingsExitClickListener2(this));
			break;
		case 2:
			Button button2 = (Button) ((Dialog) serverCheckDialog)
					.findViewById(R.id.id_btn_ok);
			button2.setOnClickListener(new ExitAppClickListener(this));
			break;
		}
		super.onPrepareDialog(id, dialog);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		return true;
	}

	/**
	 * Whenever the screen resumes, registers this activity again as the sync manager's result
	 * listener, if a session exists; manualRefresh is only logged and reset.
	 */
	@Override
	protected void onResume() {
		if (session != null) {
			session.syncManager.setResultListener(this);
		}
		
		if (manualRefresh) {
			System.out.println("----------手动刷新服务器列表！");
			manualRefresh = false;
		}
		
		super.onResume();
	}


}
