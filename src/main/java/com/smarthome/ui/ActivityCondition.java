/*
 * Shows an air-conditioner remote. A click sends a learned infrared command by name, and a long
 * click opens a dialog to learn or relearn that command. onCreate reads the appliance from the
 * intent and restores the saved mode, fan speed and temperature. It then builds the views from
 * those values and loads the appliance's commands and the free action ids. The field commandName
 * links the steps: a click or long click sets it, and sendCommand, showLearnDialog and
 * onInsertResult all match on it. Mode, fan speed and temperature are saved per appliance id on
 * each change, and an insert result whose id equals pendingRequestId is passed on to handler.
 */
package com.smarthome.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.client.ClientBllCore;
import com.torvelin.dao.DeviceDao;
import com.torvelin.dao.IrCommandDao;
import com.torvelin.dao.RoomDao;
import com.torvelin.model.Device;
import com.torvelin.model.DeviceItem;
import com.torvelin.model.LogLevel;
import com.torvelin.model.Option;
import com.torvelin.model.Room;
import com.torvelin.callback2.FlagCallback;
import com.torvelin.util.AppConfig;
import com.torvelin.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as click, long-click and FlagCallback listener at once; onCreate also passes this activity
 * to the sync manager as its status listener.
 */
public class ActivityCondition extends BaseActivity implements OnClickListener,
		OnLongClickListener ,FlagCallback {
	private TextView titleText;
	private Button fanButton;
	private Button dehumidifyButton;
	private Button autoModeButton;
	private Button highSpeedButton;
	private Button midSpeedButton;
	private Button lowSpeedButton;
	private Button autoSwingButton;
	private Button swingOpenButton;
	private Button swingCloseButton;
	private Button sleepButton;
	private Button setButton;

	private Button upButton;
	private Button downButton;
	private Button powerButton;
	private Button coolButton;
	private Button heatButton;

	private LinearLayout titleLayout;
	private LinearLayout bigLayout;
	/**
	 * Pixel width that the layout ratios in initViews are written for; onCreate replaces it with
	 * the real screen width before initViews runs.
	 */
	private int screenWidth = 720;

	private ImageView singleDigitIcon;
	private ImageView tensDigitIcon;

	/**
	 * Client connection taken from the application; when it is null, commands are matched but not
	 * sent and no status listener is set.
	 */
	ClientBllCore service = null;
	private Device device = null;
	DeviceItem appliance = null;
	Option learnedCommand = null;
	private DeviceDao deviceDao = null;
	private RoomDao roomDao = null;
	IrCommandDao commandDao = null;
	/**
	 * Commands learned for this appliance, searched by name when sending or learning.
	 */
	List<Option> commandList = null;
	/**
	 * Commands of the partner device, used only to find which action ids are already taken.
	 */
	List deviceCommandList = null;

	/**
	 * Action ids from 0 to 511 not yet used on the device; built by loadCommands and left null
	 * when there is no appliance.
	 */
	ArrayList usableIds = null;

	/**
	 * Name of the room the device belongs to, used as the title prefix; null when no device or
	 * room is found.
	 */
	String typeName = null;
	/**
	 * Name of the command the last click or long click refers to; onInsertResult looks it up again
	 * after learning, so a different value by then finds a different command.
	 */
	String commandName = null;

    /**
     * Id of the insert request this screen waits for; -1 until set, and onInsertResult ignores
     * every other id.
     */
    long           pendingRequestId = -1;
    ProgressDialog progressDialog = null;
    /**
     * Reset to 0 each time startLearning begins.
     */
    int            learnCounter = 0;
    private IrLearnDialog studyDialog;
    
	/**
	 * Receives each matching insert result as message 0 carrying the success flag.
	 */
	ConditionLearnHandler handler = new ConditionLearnHandler(this);

	/**
	 * Current mode string, also the prefix of temperature command names: "制冷" with 24 gives
	 * "制冷24".
	 */
	private String mode;
	private LinearLayout fanLayout1;
	private LinearLayout fanLayout2;
	private LinearLayout fanLayout3;
	private LinearLayout fanLayout4;
	private LinearLayout fanLayout5;
	private LinearLayout fanSubLayout2;
	private LinearLayout fanSubLayout3;
	private LinearLayout fanSubLayout4;
	private LinearLayout fanSubLayout5;
	private String fanSpeed;
	/**
	 * Kept within 16 to 30 by the up and down buttons; a value outside that range is reset to 26
	 * by updateTemperatureIcons.
	 */
	private int temperature;

	private App app;
	/**
	 * Restores mode, fan speed and temperature from the preferences named AppConfig.appName, with
	 * keys prefixed by the appliance id so each appliance keeps its own state. The defaults are
	 * "制冷", "中速" and 26. This must run before initViews, which calls equals on mode and fanSpeed.
	 */
	private void loadPreferences() {
		SharedPreferences sharedPreferences = this.getSharedPreferences(
				AppConfig.appName, MODE_PRIVATE);
		if (this.appliance != null) {
			mode = sharedPreferences.getString(this.appliance.getId()
					+ "conditionmoshi", "制冷");
			fanSpeed = sharedPreferences.getString(this.appliance.getId()
					+ "conditionwindspeed", "中速");
			temperature = sharedPreferences.getInt(this.appliance.getId()
					+ "conditionwendu", 26);
		} else {
			mode = sharedPreferences.getString("conditionmoshi", "制冷");
			fanSpeed = sharedPreferences.getString("conditionwindspeed", "中速");
			temperature = sharedPreferences.getInt("conditionwendu", 26);
		}

	}

	/**
	 * Draws the temperature as a tens image and a units image, so 23 gives digit 2 and digit 3.
	 * Only 16 to 30 are drawn as given. Any other value, such as 31 or 15, shows 26 and also sets
	 * the temperature field to 26 without saving it.
	 */
	private void updateTemperatureIcons(int t) {
		switch (t) {
		case 30:
			tensDigitIcon
					.setImageResource(R.drawable.i_icon_condition_3);
			singleDigitIcon
					.setImageResource(R.drawable.i_icon_condition_0);
			break;
		case 29:
			tensDigitIcon
					.setImageResource(R.drawable.i_icon_condition_2);
			singleDigitIcon
					.setImageResource(R.drawable.i_icon_condition_9);
			break;
		case 28:
			tensDigitIcon
					.setImageResource(R.drawable.i_icon_condition_2);
			singleDigitIcon
					.setImageResource(R.drawable.i_icon_condition_8);
			break;
		case 27:
			tensDigitIcon
					.setImageResource(R.drawable.i_icon_condition_2);
			singleDigitIcon
					.setImageResource(R.drawable.i_icon_condition_7);
			break;
		case 26:
			tensDigitIcon
					.setImageResource(R.drawable.i_icon_condition_2);
			singleDigitIcon
					.setImageResource(R.drawable.i_icon_condition_6);
			break;
		case 25:
			tensDigitIcon
					.setImageResource(R.drawable.i_icon_condition_2);
			singleDigitIcon
					.setImageResource(R.drawable.i_icon_condition_5);
			break;
		case 24:
			tensDigitIcon
					.setImageResource(R.drawable.i_icon_condition_2);
			singleDigitIcon
					.setImageResource(R.drawable.i_icon_condition_4);
			break;
		case 23:
			tensDigitIcon
					.setImageResource(R.drawable.i_icon_condition_2);
			singleDigitIcon
					.setImageResource(R.drawable.i_icon_condition_3);
			break;
		case 22:
			tensDigitIcon
					.setImageResource(R.drawable.i_icon_condition_2);
			singleDigitIcon
					.setImageResource(R.drawable.i_icon_condition_2);
			break;
		case 21:
			tensDigitIcon
					.setImageResource(R.drawable.i_icon_condition_2);
			singleDigitIcon
					.setImageResource(R.drawable.i_icon_condition_1);
			break;
		case 20:
			tensDigitIcon
					.setImageResource(R.drawable.i_icon_condition_2);
			singleDigitIcon
					.setImageResource(R.drawable.i_icon_condition_0);
			break;
		case 19:
			tensDigitIcon
					.setImageResource(R.drawable.i_icon_condition_1);
			singleDigitIcon
					.setImageResource(R.drawable.i_icon_condition_9);
			break;
		case 18:
			tensDigitIcon
					.setImageResource(R.drawable.i_icon_condition_1);
			singleDigitIcon
					.setImageResource(R.drawable.i_icon_condition_8);
			break;
		case 17:
			tensDigitIcon
					.setImageResource(R.drawable.i_icon_condition_1);
			singleDigitIcon
					.setImageResource(R.drawable.i_icon_condition_7);
			break;
		case 16:
			tensDigitIcon
					.setImageResource(R.drawable.i_icon_condition_1);
			singleDigitIcon
					.setImageResource(R.drawable.i_icon_condition_6);
			break;

		default:
			this.temperature = 26;
			tensDigitIcon
					.setImageResource(R.drawable.i_icon_condition_2);
			singleDigitIcon
					.setImageResource(R.drawable.i_icon_condition_6);
			break;
		}
	}

	/**
	 * Stores an int under the key, prefixed by the appliance id when there is one, which matches
	 * the keys loadPreferences reads. commit writes synchronously before returning.
	 */
	private void savePreference(String key, int val) {
		SharedPreferences sharedPreferences = this.getSharedPreferences(
				AppConfig.appName, MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		if (appliance != null) {
			editor.putInt(this.appliance.getId() + key, val);
		} else {
			editor.putInt(key, val);
		}
		editor.commit();
	}

	/**
	 * String form of the same key rule, used for mode and fan speed.
	 */
	private void savePreference(String key, String val) {
		SharedPreferences sharedPreferences = this.getSharedPreferences(
				AppConfig.appName, MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		if (appliance != null) {
			editor.putString(this.appliance.getId() + key, val);
		} else {
			editor.putString(key, val);
		}
		editor.commit();
	}

	/**
	 * Fills in the title, both command lists and the free id list. With no appliance it returns at
	 * once and leaves commandList and usableIds null; sendCommand and showLearnDialog also return
	 * early on a null appliance before touching them.
	 */
	private void loadCommands() {

		if (appliance == null) {
			return;
		}
		// The device is found through the appliance's partner id; the room, the title prefix and
		// the device command list all depend on it.
		device = deviceDao.getDevice(appliance.getPartnerId());

		if (device != null) {
			Room t = roomDao.getRoomById(device.getRoomId());

			if (t != null)
				typeName = t.getName();

		}
		// Room and appliance names are joined with no space between them: room "Hall" and
		// appliance "AC" give " < HallAC".
		if (typeName != null) {
			titleText.setText(" < " + typeName + appliance.getName());
		} else {
			titleText.setText(" < " + appliance.getName());
		}

		commandList = commandDao.getCmdsByAppliance(appliance.getId());

		for (Object obj : commandList) {
			Option cmd = (Option) obj;
			System.out.println(cmd.getName());
		}

		// Without a device no id counts as taken, so all 512 stay free.
		deviceCommandList = device != null ? commandDao.getCmdsByDevice(device.getId()) : new ArrayList();
		for (Object obj : deviceCommandList) {
			Option cmd = (Option) obj;
			System.out.println(cmd.getName());
		}

		usableIds = new ArrayList();

		// Free command ids start as 0..511. Each id already used by this device's commands, read
		// from getActionId(), is removed once. An empty list here means a new command cannot be
		// learned.
		for (int i = 0; i < 512; i++) {
			usableIds.add(i);
		}
		System.out.println(usableIds.size());
		usableIds.trimToSize();

		System.out.println(usableIds.size());

		// drop the ids already taken by this device's commands
		for (Object obj : deviceCommandList) {
			Option cmd = (Option) obj;
			for (int i = 0; i < usableIds.size(); i++) {
				if (((Integer) usableIds.get(i)).intValue() == cmd.getActionId()) {
					usableIds.remove(i);
					break;
				}
			}
		}
		System.out.println(usableIds.size());

	}

	/**
	 * Finds and sizes the views and attaches this activity as click and long-click listener on all
	 * sixteen buttons. It then draws the restored mode, fan speed and temperature.
	 */
	private void initViews() {
		titleText = (TextView) findViewById(R.id.id_text_title);
		// Sizes scale from a 720-pixel design. At a screen width of 1080 the title is 1080*114/720
		// = 171 pixels high, and the int cast drops any fraction.
		int titleHeight = (int) (screenWidth * 114.0 / 720.0);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, titleHeight);
		titleLayout = (LinearLayout) findViewById(R.id.id_layout_title);
		titleLayout.setLayoutParams(params);
		titleLayout.setOnClickListener(new ConditionClickListener(this));

		// At a width of 1080 the big panel becomes 982 by 889, since 982.5 and 889.5 are
		// truncated.
		int bigWidth = (int) (screenWidth * 655.0 / 720.0);
		int bigHeight = (int) (screenWidth * 593.0 / 720.0);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				bigWidth, bigHeight);
		bigLayout = (LinearLayout) findViewById(R.id.id_layout_big);
		bigLayout.setLayoutParams(params2);

		upButton = (Button) findViewById(R.id.id_btn_up);
		powerButton = (Button) findViewById(R.id.id_btn_open);
		coolButton = (Button) findViewById(R.id.id_btn_zhileng);
		coolButton.setBackgroundResource(R.drawable.i_btn_tv_2);
		heatButton = (Button) findViewById(R.id.id_btn_zhire);
		fanButton = (Button) findViewById(R.id.id_btn_songfeng);
		dehumidifyButton = (Button) findViewById(R.id.id_btn_choushi);
		autoModeButton = (Button) findViewById(R.id.id_btn_zidong_moshi);
		highSpeedButton = (Button) findViewById(R.id.id_btn_gaosu);
		midSpeedButton = (Button) findViewById(R.id.id_btn_zhongsu);
		lowSpeedButton = (Button) findViewById(R.id.id_btn_disu);
		autoSwingButton = (Button) findViewById(R.id.id_btn_zidong_tiaofeng);
		swingOpenButton = (Button) findViewById(R.id.id_btn_yaobai_open);
		downButton = (Button) findViewById(R.id.id_btn_down);
		swingCloseButton = (Button) findViewById(R.id.id_btn_yaobai_close);
		sleepButton = (Button) findViewById(R.id.id_btn_sleep);
		setButton = (Button) findViewById(R.id.id_btn_set);

		upButton.setOnClickListener(this);
		powerButton.setOnClickListener(this);
		coolButton.setOnClickListener(this);
		heatButton.setOnClickListener(this);
		fanButton.setOnClickListener(this);
		dehumidifyButton.setOnClickListener(this);
		autoModeButton.setOnClickListener(this);
		highSpeedButton.setOnClickListener(this);
		midSpeedButton.setOnClickListener(this);
		lowSpeedButton.setOnClickListener(this);
		autoSwingButton.setOnClickListener(this);
		swingOpenButton.setOnClickListener(this);
		downButton.setOnClickListener(this);
		swingCloseButton.setOnClickListener(this);
		sleepButton.setOnClickListener(this);
		setButton.setOnClickListener(this);

		upButton.setOnLongClickListener(this);
		powerButton.setOnLongClickListener(this);
		coolButton.setOnLongClickListener(this);
		heatButton.setOnLongClickListener(this);
		fanButton.setOnLongClickListener(this);
		dehumidifyButton.setOnLongClickListener(this);
		autoModeButton.setOnLongClickListener(this);
		highSpeedButton.setOnLongClickListener(this);
		midSpeedButton.setOnLongClickListener(this);
		lowSpeedButton.setOnLongClickListener(this);
		autoSwingButton.setOnLongClickListener(this);
		swingOpenButton.setOnLongClickListener(this);
		downButton.setOnLongClickListener(this);
		swingCloseButton.setOnLongClickListener(this);
		sleepButton.setOnLongClickListener(this);
		setButton.setOnLongClickListener(this);

		singleDigitIcon = (ImageView) findViewById(R.id.id_icon_single);
		tensDigitIcon = (ImageView) findViewById(R.id.id_icon_tens);

		fanLayout1 = (LinearLayout) findViewById(R.id.id_fengsu_1);
		fanLayout2 = (LinearLayout) findViewById(R.id.id_fengsu_2);
		fanLayout3 = (LinearLayout) findViewById(R.id.id_fengsu_3);
		fanLayout4 = (LinearLayout) findViewById(R.id.id_fengsu_4);
		fanLayout5 = (LinearLayout) findViewById(R.id.id_fengsu_5);

		fanSubLayout2 = (LinearLayout) findViewById(R.id.id_fengsu_2_1);
		fanSubLayout3 = (LinearLayout) findViewById(R.id.id_fengsu_3_1);
		fanSubLayout4 = (LinearLayout) findViewById(R.id.id_fengsu_4_1);
		fanSubLayout5 = (LinearLayout) findViewById(R.id.id_fengsu_5_1);

		// Only "制冷" highlights the cool button; any other stored mode highlights heat.
		if (mode.equals("制冷")) {
			coolButton.setBackgroundResource(R.drawable.i_btn_tv_2);
			heatButton.setBackgroundResource(R.drawable.i_btn_tv_1);
		} else {
			coolButton.setBackgroundResource(R.drawable.i_btn_tv_1);
			heatButton.setBackgroundResource(R.drawable.i_btn_tv_2);
		}
		// "中速" shows bars 2 and 3, "高速" shows bars 2 to 5, and any other value, such as "低速",
		// shows none of them. Each hidden bar's sub layout is shown in its place, and bar 1 is
		// never changed. The speed buttons in onClick repeat the same pattern.
		if (fanSpeed.equals("中速")) {
			fanLayout2.setVisibility(View.VISIBLE);
			fanLayout3.setVisibility(View.VISIBLE);
			fanSubLayout2.setVisibility(View.GONE);
			fanSubLayout3.setVisibility(View.GONE);

			fanLayout4.setVisibility(View.GONE);
			fanLayout5.setVisibility(View.GONE);
			fanSubLayout4.setVisibility(View.VISIBLE);
			fanSubLayout5.setVisibility(View.VISIBLE);
		} else if (fanSpeed.equals("高速")) {
			fanLayout2.setVisibility(View.VISIBLE);
			fanLayout3.setVisibility(View.VISIBLE);
			fanLayout4.setVisibility(View.VISIBLE);
			fanLayout5.setVisibility(View.VISIBLE);
			fanSubLayout2.setVisibility(View.GONE);
			fanSubLayout3.setVisibility(View.GONE);
			fanSubLayout4.setVisibility(View.GONE);
			fanSubLayout5.setVisibility(View.GONE);
		} else {
			fanLayout2.setVisibility(View.GONE);
			fanLayout3.setVisibility(View.GONE);
			fanLayout4.setVisibility(View.GONE);
			fanLayout5.setVisibility(View.GONE);
			fanSubLayout2.setVisibility(View.VISIBLE);
			fanSubLayout3.setVisibility(View.VISIBLE);
			fanSubLayout4.setVisibility(View.VISIBLE);
			fanSubLayout5.setVisibility(View.VISIBLE);
		}
		// Also resets a stored temperature outside 16 to 30 back to 26.
		updateTemperatureIcons(this.temperature);

	}
	
	/**
	 * Removes this activity as the sync manager's status listener before finishing, so later
	 * status results are not passed to it.
	 */
	final void close() {
		if (service != null) {
			service.syncManager.setStatusListener(null);
		}
		finish();
	}

	/**
	 * 发送调控命令
	 * 
	 */
	private void sendCommand() {

		if (appliance == null) {
			return;
		}

		// Sends the id of the first learned command whose name equals commandName through the
		// client. A match still counts when there is no connection, so no message appears then.
		// When no name matches, a toast asks the user to learn the command first.
		Boolean bExist = false;

		for (Object obj : commandList) {
			Option cmd = (Option) obj;

			if (cmd.getName().equals(commandName)) {
				bExist = true;
				if (service != null) {
					service.deviceController.sendIrCommand(this.appliance, cmd.getId());
				}
				System.out.println("-----空调控制：" + commandName);
				break;
			}
		}
		if (!bExist) {
			Toast.makeText(
					ActivityCondition.this,
					getResources().getString(R.string.str_command) + " “"
							+ commandName + "”"
							+ getResources().getString(R.string.str_learn_first),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 显示学习对话框
	 * 
	 */
	private void showLearnDialog() {

		if (appliance == null) {
			return;
		}

		// bExist marks a relearn of an existing name. A relearn is allowed even with no free ids
		// left, but a new name needs at least one.
		Boolean bExist = false;

		for (Object obj : commandList) {
			Option cmd = (Option) obj;
			if (cmd.getName().equals(commandName)) {
				bExist = true;
				break;
			}
		}
		
		if (!bExist && usableIds.size() <= 0) {
			Toast.makeText(ActivityCondition.this,
					getResources().getString(R.string.str_full),
					Toast.LENGTH_SHORT).show();
			return;
		}

		// The learning dialog receives these keys; irDevName is empty when no device was found.
		Bundle bundle = new Bundle();
		bundle.putBoolean("isReStudy", bExist);
		bundle.putString("irCmdName", commandName);
		bundle.putString("irDevName", device != null ? device.getName() : "");
		bundle.putString("appliancesName", appliance.getName());

		// Dialog id 1 is the learning dialog. It is created in onCreateDialog and wired in
		// onPrepareDialog; one that Back left behind is removed first, so it shows this bundle.
		removeDialog(1);
		showDialog(1, bundle);
	}

	/**
	 * 开始学习命令
	 * 
	 */
	final void startLearning() {

		// A second start while the progress dialog is still showing is ignored, so a repeated
		// confirm does not launch another check task.
		if (progressDialog != null && progressDialog.isShowing()) {
			return;
		}

		learnCounter = 0;

		// Indeterminate and not cancelable, so Back cannot dismiss it while learning runs.
		progressDialog = ProgressDialog.show(this, "",
				getResources().getString(R.string.str_learning), true);
		progressDialog.setCancelable(false);

		// The check task runs on its own thread, off the UI thread.
		if (progressDialog.isShowing()) {
			
			new Thread(new ConditionCheckTask(this)).start();
		
		}
	}

	/**
	 * Only the request stored in pendingRequestId counts. On success the new command is read back
	 * by appliance id and commandName into learnedCommand. Either way the success flag goes to
	 * handler as message 0, so the result is acted on from the handler rather than here.
	 */
	@Override
	public void onInsertResult(Object sender, long requestId, boolean isSuccess, String reason) { 
		LogUtil.log(LogLevel.INFO, "ActivityCondition", "OnRspInsert", "--"+String.format(getResources().getString(R.string.str_add_command)+"： id = %d, result = %s, reason = %s",requestId, isSuccess, reason));
	
		if (requestId == pendingRequestId) {
			if (isSuccess) {
				learnedCommand = commandDao.findCmd(appliance.getId(),
						commandName);
			}
			handler.obtainMessage(0, Boolean.valueOf(isSuccess)).sendToTarget();
		}
	}
	
	/**
	 * Update and delete results are not used by this screen.
	 */
	@Override
	public void onUpdateResult(Object paramT, long paramLong, boolean paramBoolean,
			String paramString) {
		
	}

	@Override
	public void onDeleteResult(Object paramT, long paramLong, boolean paramBoolean,
			String paramString) {
		
	}

	/**
	 * Takes commandName from the pressed button's text, then each listed case replaces it with a
	 * resource string, or with mode plus temperature for up and down. A button id not listed sends
	 * nothing.
	 */
	@Override
	public void onClick(View v) {

		commandName = ((Button) v).getText().toString();

		switch (v.getId()) {
		// At 30 or above the temperature stays and the command for 30 is sent again. Otherwise,
		// with mode "制冷" and 25, the temperature becomes 26 and "制冷26" is sent, so each mode and
		// temperature pair is a separate learned command.
		case R.id.id_btn_up:
			if (this.temperature >= 30) {
				Toast.makeText(this,  getResources().getString(R.string.str_higest),
						Toast.LENGTH_SHORT).show();
				commandName = mode + "30";
				this.updateTemperatureIcons(30);
				savePreference("conditionwendu", 30);
			} else {
				this.temperature = this.temperature + 1;
				commandName = mode + this.temperature;
				this.updateTemperatureIcons(this.temperature);
				savePreference("conditionwendu", this.temperature);
			}
			sendCommand();
			break;
		case R.id.id_btn_down:

			// Same as up, with 16 as the floor.
			if (this.temperature <= 16) {
				Toast.makeText(this,  getResources().getString(R.string.str_lowst),
						Toast.LENGTH_SHORT).show();
				commandName = mode + "16";
				this.updateTemperatureIcons(16);
				savePreference("conditionwendu", 16);
			} else {
				this.temperature = this.temperature - 1;
				commandName = mode + this.temperature;
				this.updateTemperatureIcons(this.temperature);
				savePreference("conditionwendu", this.temperature);
			}
			sendCommand();
			break;
		case R.id.id_btn_open:
			commandName = getResources().getString(R.string.str_power);
			// 开关
			sendCommand();
			break;
		// The mode is switched, highlighted and saved even when no command is found. The command
		// sent is str_cold, not the mode string; mode only changes the prefix of later temperature
		// commands.
		case R.id.id_btn_zhileng: // 制冷

			commandName = getResources().getString(R.string.str_cold);
			mode = "制冷";
			sendCommand();
			// 换成选中图标
			heatButton.setBackgroundResource(R.drawable.i_btn_tv_1);
			coolButton.setBackgroundResource(R.drawable.i_btn_tv_2);
			savePreference("conditionmoshi", "制冷");

			break;
		case R.id.id_btn_zhire: // 制热

			commandName = getResources().getString(R.string.str_hot);
			mode = "制热";

			sendCommand();
			coolButton.setBackgroundResource(R.drawable.i_btn_tv_1);
			heatButton.setBackgroundResource(R.drawable.i_btn_tv_2);
			savePreference("conditionmoshi", "制热");

			break;
		// This case and the next two send their command without changing mode, highlight or saved
		// state.
		case R.id.id_btn_songfeng: // 送风

			commandName = getResources().getString(R.string.str_wind);

			sendCommand();

			break;
		case R.id.id_btn_choushi:

			commandName = getResources().getString(R.string.str_wet);
			sendCommand();
			break;
		case R.id.id_btn_zidong_moshi: // 自动模式

			commandName = getResources().getString(R.string.str_auto);

			sendCommand();
			break;
		// Each speed button redraws the fan bars the way initViews does for the same stored value,
		// and saves it whether or not the command was found.
		case R.id.id_btn_gaosu: // 高速

			commandName = getResources().getString(R.string.str_high_speed);
			sendCommand();

			fanLayout2.setVisibility(View.VISIBLE);
			fanLayout3.setVisibility(View.VISIBLE);
			fanLayout4.setVisibility(View.VISIBLE);
			fanLayout5.setVisibility(View.VISIBLE);
			fanSubLayout2.setVisibility(View.GONE);
			fanSubLayout3.setVisibility(View.GONE);
			fanSubLayout4.setVisibility(View.GONE);
			fanSubLayout5.setVisibility(View.GONE);
			savePreference("conditionwindspeed", "高速");
			break;
		case R.id.id_btn_zhongsu:
			commandName = getResources().getString(R.string.str_mid_speed);
			sendCommand();

			fanLayout2.setVisibility(View.VISIBLE);
			fanLayout3.setVisibility(View.VISIBLE);
			fanLayout4.setVisibility(View.GONE);
			fanLayout5.setVisibility(View.GONE);
			fanSubLayout2.setVisibility(View.GONE);
			fanSubLayout3.setVisibility(View.GONE);
			fanSubLayout4.setVisibility(View.VISIBLE);
			fanSubLayout5.setVisibility(View.VISIBLE);
			savePreference("conditionwindspeed", "中速");
			break;
		case R.id.id_btn_disu: // 低档

			commandName = getResources().getString(R.string.str_low_speed);
			sendCommand();
			fanLayout2.setVisibility(View.GONE);
			fanLayout3.setVisibility(View.GONE);
			fanLayout4.setVisibility(View.GONE);
			fanLayout5.setVisibility(View.GONE);
			fanSubLayout2.setVisibility(View.VISIBLE);
			fanSubLayout3.setVisibility(View.VISIBLE);
			fanSubLayout4.setVisibility(View.VISIBLE);
			fanSubLayout5.setVisibility(View.VISIBLE);
			savePreference("conditionwindspeed", "低速");
			break;
		case R.id.id_btn_zidong_tiaofeng: // 自动调风
			commandName = getResources().getString(R.string.str_auto_wind);
			sendCommand();
			break;
		case R.id.id_btn_yaobai_open: // 摇摆开
			commandName = getResources().getString(R.string.str_swing_open);
			sendCommand();
			break;
		case R.id.id_btn_yaobai_close: // 摇摆关

			commandName = getResources().getString(R.string.str_swing_close);
			sendCommand();
			break;
		case R.id.id_btn_sleep:
			commandName = getResources().getString(R.string.str_sleep);
			sendCommand();
			break;
		case R.id.id_btn_set:
			commandName = getResources().getString(R.string.str_set);
			sendCommand();
			break;
		default:
			break;
		}
	}

	/**
	 * The order matters: loadPreferences sets mode and fanSpeed, which initViews reads, and
	 * loadCommands writes into titleText, which initViews finds.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.l_activity_condition); 

		// The appliance arrives as a serialized extra; without it sending, learning and command
		// loading all return early.
		appliance = (DeviceItem) getIntent().getSerializableExtra("com.ser.app");
		app = (App) getApplication();
		screenWidth = app.getScreenWidth();
		service = app.getConnection();
		// Registers this activity with the sync manager; close removes the registration again.
		if (service != null) {
			service.syncManager.setStatusListener(this);
		}

		roomDao = new RoomDao(this);
		commandDao = new IrCommandDao(this);
		deviceDao = new DeviceDao(this);

		loadPreferences();
		initViews();
		loadCommands();
	}

	/**
	 * Builds dialog 1 as the learning dialog from the bundle passed to showDialog and keeps it in
	 * studyDialog for onPrepareDialog; any other id gives null.
	 */
	@Override
	protected Dialog onCreateDialog(int id, Bundle bundle) {

		Dialog dialog = null;

		switch (id) {
		case 1:
			String title;

			if (typeName != null)
				title = typeName + (device != null ? device.getName() : "");
			else
				title = device != null ? device.getName() : "";

			studyDialog = new IrLearnDialog(this, bundle);
			dialog = studyDialog;
			break;
		default:
			break;
		}

		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	/**
	 * Back runs close, which clears the listener and finishes, and returns false instead of
	 * calling the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			close();

			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Chooses the same command name a click would, but opens the learning dialog instead of
	 * sending. Up and down do not change the temperature; both learn the command for the value
	 * shown, such as "制冷26". Returning true consumes the long press, so no click follows.
	 */
	@Override
	public boolean onLongClick(View v) {
		commandName = ((Button) v).getText().toString();
		switch (v.getId()) {
		case R.id.id_btn_up:
			commandName = mode + this.temperature;

			showLearnDialog();

			break;
		case R.id.id_btn_open:
			commandName = getResources().getString(R.string.str_power);

			showLearnDialog();
			break;
		case R.id.id_btn_zhileng:
			commandName = getResources().getString(R.string.str_cold);

			showLearnDialog();
			break;
		case R.id.id_btn_zhire:
			commandName = getResources().getString(R.string.str_hot);

			showLearnDialog();
			break;
		case R.id.id_btn_songfeng:
			commandName = getResources().getString(R.string.str_wind);

			showLearnDialog();
			break;
		case R.id.id_btn_choushi:
			commandName = getResources().getString(R.string.str_wet);

			showLearnDialog();
			break;
		case R.id.id_btn_zidong_moshi:
			commandName = getResources().getString(R.string.str_auto);

			showLearnDialog();
			break;
		case R.id.id_btn_gaosu:
			commandName = getResources().getString(R.string.str_high_speed);

			showLearnDialog();
			break;
		case R.id.id_btn_zhongsu:
			commandName = getResources().getString(R.string.str_mid_speed);
			showLearnDialog();
			break;
		case R.id.id_btn_disu:
			commandName = getResources().getString(R.string.str_low_speed);
			showLearnDialog();
			break;
		case R.id.id_btn_zidong_tiaofeng:
			commandName = getResources().getString(R.string.str_auto_wind);

			showLearnDialog();
			break;
		case R.id.id_btn_yaobai_open:
			commandName = getResources().getString(R.string.str_swing_open);

			showLearnDialog();
			break;
		case R.id.id_btn_down:
			commandName = mode + this.temperature;

			showLearnDialog();
			break;
		case R.id.id_btn_yaobai_close:
			commandName = getResources().getString(R.string.str_swing_close);
			showLearnDialog();
			break;
		case R.id.id_btn_sleep:
			commandName = getResources().getString(R.string.str_sleep);

			showLearnDialog();
			break;
		case R.id.id_btn_set:
			commandName = getResources().getString(R.string.str_set);
			showLearnDialog();
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Runs each time dialog 1 is shown and attaches new listeners to its OK and cancel buttons. It
	 * finds them through studyDialog, which onCreateDialog set.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case 1:
			Button button_ok = (Button) studyDialog
					.findViewById(R.id.id_btn_ok);
			button_ok.setOnClickListener(new ConditionConfirmListener(this));

			Button button_no = (Button) studyDialog
					.findViewById(R.id.id_btn_no);
			button_no.setOnClickListener(new ConditionDismissListener(this));

			break;
		default:
			break;
		}

		super.onPrepareDialog(id, dialog);
	}

	/**
	 * Nothing is refreshed on resume; preferences and commands are loaded only in onCreate.
	 */
	@Override
	protected void onResume() {
		super.onResume();

	}
}
