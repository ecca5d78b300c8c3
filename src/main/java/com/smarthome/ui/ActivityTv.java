/*
 * A remote-control screen for one appliance received through the intent extra "com.ser.app",
 * letting the user send infrared commands and learn new ones. onCreate gets the screen width and
 * connection from App, registers this activity as the sync manager's status listener, then
 * initViews and initData run. initData loads the appliance's commands, the commands already used
 * on its partner device, and the learnable codes that are left. A short press puts a command name
 * into commandName and sendCommand sends the matching command, while a long press goes to
 * learnCommand, which opens dialog 1. Insert results come back through onInsertResult, which
 * passes matching ones to resultHandler.
 */
package com.smarthome.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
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
import com.torvelin.util.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The activity is its own click and long-click listener for every remote button, and it is the
 * FlagCallback that receives insert, update and delete results.
 */
public class ActivityTv extends BaseActivity implements View.OnClickListener,
		View.OnLongClickListener, FlagCallback {

	private LinearLayout titleLayout;

	/**
	 * Stays at 720 until onCreate replaces it with App's value, and initViews scales the title
	 * height against a 720-wide baseline.
	 */
	private int screenWidth = 720;

	private App app;

	private Button btn0, btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9,
			btnXie, btnBack, btnOpenTv, btnOpenAv, btnChannelDown, btnChannelUp,
			btnChannelList, btnVoiceUp, btnVoiceDown, btnVoice, btnVoiceChannel,
			btnMenu, btnModel, btnTvAv, btnOk, btnFanhui, btnUp, btnDown, btnLeft,
			btnRight, btnUp1, btnDown1, btnLeft1, btnRight1;

	private TextView titleText;

	/**
	 * Null when App holds no connection, and each use in this class checks for that first.
	 */
	ClientBllCore client = null;

	/**
	 * The partner device found by appliance.getPartnerId(). When it is null, names fall back to an
	 * empty string and usedCommandList is empty.
	 */
	private Device device = null;

	/**
	 * When this is null, initData, sendCommand and learnCommand all do nothing.
	 */
	DeviceItem appliance = null;

	/**
	 * After a successful insert, onInsertResult reloads this by appliance id and the current
	 * commandName.
	 */
	Option option = null;

	private DeviceDao deviceDao = null;

	private RoomDao roomDao = null;

	IrCommandDao irCommandDao = null;

	// 电器指令集
	List commandList = null;

	// 红外设备已用指令集
	List usedCommandList = null;

	// 红外码集
	ArrayList freeCodes = null;

	// 房间名字
	String roomName = null;

	// 设备指令名字
	String commandName = null;

	/**
	 * Created in onCreateDialog. onPrepareDialog then uses it to find the dialog's OK and No
	 * buttons.
	 */
	private IrLearnDialog learnDialog;

	ProgressDialog progressDialog = null;

	/**
	 * Set back to 0 each time startLearning opens a new progress dialog.
	 */
	int learnCount = 0;

	// 返回码
	long requestId = -1;

	/**
	 * Builds the title and the command lists. It then finds the free codes by starting with 0 to
	 * 511 and removing each used command's action id. For example, used action ids 3 and 7 leave
	 * 510 codes. If two used commands share id 3, the second one finds nothing to remove, so 510
	 * codes still remain.
	 */
	private void initData() {
		if (appliance != null) {
			device = deviceDao.getDevice(appliance.getPartnerId());
			if (device != null) {
				Room room = roomDao.getRoomById(device.getRoomId());
				if (room != null) {
					roomName = room.getName();
				}
			}

			// The room and appliance names are joined with no separator, so room "Hall" and
			// appliance "TV" give " < HallTV".
			if (roomName != null) {
				titleText.setText(" < " + roomName + appliance.getName());

			} else {
				titleText.setText(" < " + appliance.getName());
			}

			// 查询电器指令
			commandList = irCommandDao.getCmdsByAppliance(appliance.getId());
			// The result is iterated at once, and later also by sendCommand and learnCommand, so
			// it is expected to be non-null.
			for (Iterator it = commandList.iterator(); it.hasNext();) {
				Option m = (Option) it.next();
				System.out.println(m.getName());

			}
			// 查询红外设备已用指令
			usedCommandList = device != null ? irCommandDao.getCmdsByDevice(device.getId()) : new ArrayList();
			for (Iterator it = usedCommandList.iterator(); it.hasNext();) {
				Option m = (Option) it.next();
				System.out.println(m.getName());

			}

			// 找出可学红外码
			freeCodes = new ArrayList();
			for (int i = 0; i < 512; i++) {
				freeCodes.add(Integer.valueOf(i));
			}

			System.out.println(freeCodes.size());
			freeCodes.trimToSize();
			System.out.println(freeCodes.size());

			for (Iterator it = usedCommandList.iterator(); it.hasNext();) {
				Option m = (Option) it.next();
				// The break stops after the first match, so each used command removes at most one
				// entry. An action id outside 0 to 511 removes nothing.
				for (int i = 0; i < freeCodes.size(); i++) {

					if (((Integer) freeCodes.get(i)).intValue() == m.getActionId()) {
						freeCodes.remove(i);
						break;
					}
				}
			}
			System.out.println(freeCodes.size());
		}
	}

	/**
	 * Looks up and wires the title and all remote buttons. The title height is screenWidth * 114 /
	 * 720, so a width of 1080 gives 171 and 720 gives 114.
	 */
	private void initViews() {
		titleLayout = (LinearLayout) findViewById(R.id.id_layout_title);
		titleText = (TextView) findViewById(R.id.id_text_title);

		int panelHeight = (int) (screenWidth * 114.0 / 720.0);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, panelHeight);
		titleLayout.setLayoutParams(params);

		// Tapping the title bar closes the screen in the same way as the Back key.
		titleLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityTv.this.close();
			}

		});
		btn0 = (Button) findViewById(R.id.id_btn_0);
		btn1 = (Button) findViewById(R.id.id_btn_1);
		btn2 = (Button) findViewById(R.id.id_btn_2);
		btn3 = (Button) findViewById(R.id.id_btn_3);
		btn4 = (Button) findViewById(R.id.id_btn_4);
		btn5 = (Button) findViewById(R.id.id_btn_5);
		btn6 = (Button) findViewById(R.id.id_btn_6);
		btn7 = (Button) findViewById(R.id.id_btn_7);
		btn8 = (Button) findViewById(R.id.id_btn_8);
		btn9 = (Button) findViewById(R.id.id_btn_9);
		btnXie = (Button) findViewById(R.id.id_btn_xie);
		btnBack = (Button) findViewById(R.id.id_btn_back);
		btnOpenTv = (Button) findViewById(R.id.id_btn_open_tv);
		btnOpenAv = (Button) findViewById(R.id.id_btn_open_av);
		btnChannelDown = (Button) findViewById(R.id.id_btn_channel_down);
		btnChannelUp = (Button) findViewById(R.id.id_btn_channel_up);
		btnChannelList = (Button) findViewById(R.id.id_btn_channel_list);
		btnVoiceUp = (Button) findViewById(R.id.id_btn_voice_up);
		btnVoiceDown = (Button) findViewById(R.id.id_btn_voice_down);
		btnVoice = (Button) findViewById(R.id.id_btn_voice);
		btnVoiceChannel = (Button) findViewById(R.id.id_btn_voice_channel);
		btnMenu = (Button) findViewById(R.id.id_btn_menu);
		btnModel = (Button) findViewById(R.id.id_btn_model);
		btnTvAv = (Button) findViewById(R.id.id_btn_tvav);
		btnUp = (Button) findViewById(R.id.id_btn_up);
		btnDown = (Button) findViewById(R.id.id_btn_down);
		btnLeft = (Button) findViewById(R.id.id_btn_left);
		btnRight = (Button) findViewById(R.id.id_btn_right);
		btnUp1 = (Button) findViewById(R.id.id_btn_up_1);
		btnDown1 = (Button) findViewById(R.id.id_btn_down_1);
		btnLeft1 = (Button) findViewById(R.id.id_btn_left_1);
		btnRight1 = (Button) findViewById(R.id.id_btn_right_1);
		btnOk = (Button) findViewById(R.id.id_btn_ok);
		btnFanhui = (Button) findViewById(R.id.id_btn_fanhui);

		btn0.setOnClickListener(this);
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btn3.setOnClickListener(this);
		btn4.setOnClickListener(this);
		btn5.setOnClickListener(this);
		btn6.setOnClickListener(this);
		btn7.setOnClickListener(this);
		btn8.setOnClickListener(this);
		btn9.setOnClickListener(this);
		btnXie.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btnOpenTv.setOnClickListener(this);
		btnOpenAv.setOnClickListener(this);
		btnChannelDown.setOnClickListener(this);
		btnChannelUp.setOnClickListener(this);
		btnChannelList.setOnClickListener(this);
		btnVoiceUp.setOnClickListener(this);
		btnVoiceDown.setOnClickListener(this);
		btnVoice.setOnClickListener(this);
		btnVoiceChannel.setOnClickListener(this);
		btnMenu.setOnClickListener(this);
		btnModel.setOnClickListener(this);
		btnTvAv.setOnClickListener(this);
		btnUp.setOnClickListener(this);
		btnDown.setOnClickListener(this);
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
		btnOk.setOnClickListener(this);
		btnFanhui.setOnClickListener(this);
		// The second arrow set gets only click listeners, so those keys can send commands but
		// cannot start learning.
		btnUp1.setOnClickListener(this);
		btnDown1.setOnClickListener(this);
		btnLeft1.setOnClickListener(this);
		btnRight1.setOnClickListener(this);

		// 长按
		btn0.setOnLongClickListener(this);
		btn1.setOnLongClickListener(this);
		btn2.setOnLongClickListener(this);
		btn3.setOnLongClickListener(this);
		btn4.setOnLongClickListener(this);
		btn5.setOnLongClickListener(this);
		btn6.setOnLongClickListener(this);
		btn7.setOnLongClickListener(this);
		btn8.setOnLongClickListener(this);
		btn9.setOnLongClickListener(this);
		btnXie.setOnLongClickListener(this);
		btnBack.setOnLongClickListener(this);
		btnOpenTv.setOnLongClickListener(this);
		btnOpenAv.setOnLongClickListener(this);
		btnChannelDown.setOnLongClickListener(this);
		btnChannelUp.setOnLongClickListener(this);
		btnChannelList.setOnLongClickListener(this);
		btnVoiceUp.setOnLongClickListener(this);
		btnVoiceDown.setOnLongClickListener(this);
		btnVoice.setOnLongClickListener(this);
		btnVoiceChannel.setOnLongClickListener(this);
		btnMenu.setOnLongClickListener(this);
		btnModel.setOnLongClickListener(this);
		btnTvAv.setOnLongClickListener(this);
		btnUp.setOnLongClickListener(this);
		btnDown.setOnLongClickListener(this);
		btnLeft.setOnLongClickListener(this);
		btnRight.setOnLongClickListener(this);
		btnOk.setOnLongClickListener(this);
		btnFanhui.setOnLongClickListener(this);

	}

	/**
	 * Clears the sync manager's status listener before finishing, so that FlagCallback results are
	 * no longer sent to this activity.
	 */
	final void close() {
		if (client != null) {
			client.syncManager.setStatusListener(null);
		}
		ActivityTv.this.finish();
	}

	/**
	 * Finds the first command in commandList whose name equals commandName and sends its id with
	 * sendIrCommand. If no name matches, a toast shows the name between st_zhilinga and
	 * st_zhilingb. If a match is found but client is null, nothing is sent and no toast appears.
	 */
	private void sendCommand() {

		if (appliance != null) {
			Boolean found = false;
			for (Iterator it = commandList.iterator(); it.hasNext();) {
				Option m = (Option) it.next();
				// Every command name must be non-null, because equals is called on it.
				if (m.getName().equals(commandName)) {
					found = true;
					if (client != null) {
						client.deviceController.sendIrCommand(appliance, m.getId());
					}
					System.out.println("-----控制：" + commandName);
					break;
				}
			}
			if (!found) {
				Toast.makeText(
						this,
						getResources().getString(R.string.st_zhilinga) + commandName
								+ getResources().getString(R.string.st_zhilingb),
						Toast.LENGTH_SHORT).show();
			}

		}

	}

	/**
	 * Opens the learn dialog for commandName. An existing name means relearning, which is allowed
	 * even when no codes are free. A new name needs at least one free code; for example, if all
	 * 512 codes are used, a new name only gets the st_zhilingfull toast.
	 */
	private void learnCommand() {

		if (appliance != null) {
			Boolean found = false;
			for (Iterator it = commandList.iterator(); it.hasNext();) {
				Option m = (Option) it.next();
				if (m.getName().equals(commandName)) {
					found = true;
					break;
				}
			}
			if (found || freeCodes.size() > 0) {
				Bundle dialogBundle = new Bundle();
				// These four keys reach IrLearnDialog, because onCreateDialog passes this bundle
				// to its constructor.
				dialogBundle.putBoolean("isReStudy", found);
				dialogBundle.putString("irCmdName", commandName);
				dialogBundle.putString("irDevName", device != null ? device.getName() : "");
				dialogBundle.putString("appliancesName", appliance.getName());
				// Android builds dialog 1 in onCreateDialog only the first time it is shown. Later
				// calls reuse that dialog and only run onPrepareDialog again, so one that Back left
				// behind is removed first and the dialog shows this bundle.
				removeDialog(1);
				showDialog(1, dialogBundle);
			} else {
				Toast.makeText(this,
						getResources().getString(R.string.st_zhilingfull),
						Toast.LENGTH_SHORT).show();
			}

		}

	}

	/**
	 * The guard stops a second progress dialog and countdown thread from starting while one is
	 * showing. The dialog cannot be cancelled, and the TvCountdownRunnable thread starts only when
	 * the dialog is actually showing.
	 */
	final void startLearning() {

		if (progressDialog == null || !progressDialog.isShowing()) {
			learnCount = 0;

			progressDialog = ProgressDialog.show(this, "", getResources().getString(
					R.string.st_islearn), true);
			progressDialog.setCancelable(false);
			if (progressDialog.isShowing()) {
				new Thread(new TvCountdownRunnable(this)).start();
			}

		}
	}

	/**
	 * Logs every insert result but acts only on the one whose id equals requestId, which starts at
	 * -1. On success it reloads option from the database before posting message 0, with the
	 * Boolean result as its object, to resultHandler.
	 */
	@Override
	public void onInsertResult(Object source, long cmt, boolean result, String reason) {
		LogUtil
				.log(
						LogLevel.INFO,
						"ActivityTv",
						"OnRspInsert",
						"--"
								+ String
										.format(
												"添加指令： id = %d, result = %s, reason = %s",
												cmt, result, reason));
		if (cmt == requestId) {
			if (result) {
				option = irCommandDao.findCmd(appliance.getId(), commandName);
			}

			resultHandler.obtainMessage(0, result).sendToTarget();
		}

	}

	/**
	 * Update results are ignored on this screen.
	 */
	@Override
	public void onUpdateResult(Object source, long cmtColl, boolean result, String reason) {

	}

	/**
	 * Delete results are ignored on this screen.
	 */
	@Override
	public void onDeleteResult(Object source, long cmtColl, boolean result, String reason) {

	}

	/**
	 * Built during field initialisation with this activity, before onCreate runs.
	 */
	TvHandler resultHandler = new TvHandler(this);

	/**
	 * commandName starts as the button's text. The power, set-top power, arrow and OK keys replace
	 * it with a fixed resource string, and both arrow sets map to the same names. Each known id
	 * then calls sendCommand.
	 */
	@Override
	public void onClick(View v) {

		// The cast holds because only Buttons are registered with this listener.
		Button btn = (Button) v;
		commandName = btn.getText().toString();
		switch (v.getId()) {
		case R.id.id_btn_0:
			sendCommand();
			break;
		case R.id.id_btn_1:
			sendCommand();
			break;
		case R.id.id_btn_2:
			sendCommand();
			break;
		case R.id.id_btn_3:
			sendCommand();
			break;
		case R.id.id_btn_4:
			sendCommand();
			break;
		case R.id.id_btn_5:
			sendCommand();
			break;
		case R.id.id_btn_6:
			sendCommand();
			break;
		case R.id.id_btn_7:
			sendCommand();
			break;
		case R.id.id_btn_8:
			sendCommand();
			break;
		case R.id.id_btn_9:
			sendCommand();
			break;
		case R.id.id_btn_xie:
			sendCommand();
			break;
		case R.id.id_btn_back:
			sendCommand();
			break;
		case R.id.id_btn_open_tv:
			commandName = getResources().getString(R.string.st_tvpower);
			sendCommand();
			break;
		case R.id.id_btn_open_av:
			commandName = getResources().getString(R.string.st_jidinghepower);
			sendCommand();
			break;
		case R.id.id_btn_channel_down:
			sendCommand();
			break;
		case R.id.id_btn_channel_up:
			sendCommand();
			break;
		case R.id.id_btn_channel_list:
			sendCommand();
			break;
		case R.id.id_btn_voice_down:
			sendCommand();
			break;
		case R.id.id_btn_voice_up:
			sendCommand();
			break;
		case R.id.id_btn_voice:
			sendCommand();
			break;
		case R.id.id_btn_voice_channel:
			sendCommand();
			break;
		case R.id.id_btn_menu:
			sendCommand();
			break;
		case R.id.id_btn_model:
			sendCommand();
			break;
		case R.id.id_btn_tvav:
			sendCommand();
			break;
		case R.id.id_btn_fanhui:
			sendCommand();
			break;
		case R.id.id_btn_left_1:
			commandName = getResources().getString(R.string.st_zou);
			sendCommand();
			break;
		case R.id.id_btn_up_1:
			commandName = getResources().getString(R.string.st_shang);
			sendCommand();
			break;
		case R.id.id_btn_left:
			commandName = getResources().getString(R.string.st_zou);
			sendCommand();
			break;
		case R.id.id_btn_right:
			commandName = getResources().getString(R.string.st_you);
			sendCommand();
			break;
		case R.id.id_btn_down_1:
			commandName = getResources().getString(R.string.st_xia);
			sendCommand();
			break;
		case R.id.id_btn_right_1:
			commandName = getResources().getString(R.string.st_you);
			sendCommand();
			break;
		case R.id.id_btn_ok:
			commandName = getResources().getString(R.string.st_queren);
			sendCommand();
			break;
		case R.id.id_btn_up:
			commandName = getResources().getString(R.string.st_shang);
			sendCommand();
			break;
		case R.id.id_btn_down:
			commandName = getResources().getString(R.string.st_xia);
			sendCommand();
			break;
		default:
			break;

		}
	}

	/**
	 * The order matters here: the layout must be set before initViews looks up its views,
	 * screenWidth must be read before initViews scales the title, and initViews must run first
	 * because initData writes titleText.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.l_activity_tv);
		appliance = (DeviceItem) getIntent().getSerializableExtra("com.ser.app");
		app = (App) this.getApplication();
		screenWidth = app.getScreenWidth();
		client = app.getConnection();
		if (client != null) {
			client.syncManager.setStatusListener(this);
		}
		roomDao = new RoomDao(this);
		irCommandDao = new IrCommandDao(this);
		deviceDao = new DeviceDao(this);
		initViews();
		initData();

	}

	/**
	 * Only id 1 builds a dialog, an IrLearnDialog made from the bundle that learnCommand passed
	 * in. Any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id, Bundle dialogBundle) {
		Dialog dialog = null;
		switch (id) {
		case 1:
			String roomApplianceName = null;
			if (roomName != null) {
				roomApplianceName = roomName + (device != null ? device.getName() : "");
			} else {
				roomApplianceName = device != null ? device.getName() : "";
			}
			learnDialog = new IrLearnDialog(this, dialogBundle);
			dialog = learnDialog;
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
	 * Back goes through close, so the status listener is cleared. Other keys get the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			close();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	/**
	 * Uses the same name mapping as onClick but calls learnCommand. It returns true for every
	 * view, so the long press is consumed and no click follows it.
	 */
	@Override
	public boolean onLongClick(View v) {

		Button btn = (Button) v;
		commandName = btn.getText().toString();
		switch (v.getId()) {
		case R.id.id_btn_0:
			learnCommand();
			break;
		case R.id.id_btn_1:
			learnCommand();
			break;
		case R.id.id_btn_2:
			learnCommand();
			break;
		case R.id.id_btn_3:
			learnCommand();
			break;
		case R.id.id_btn_4:
			learnCommand();
			break;
		case R.id.id_btn_5:
			learnCommand();
			break;
		case R.id.id_btn_6:
			learnCommand();
			break;
		case R.id.id_btn_7:
			learnCommand();
			break;
		case R.id.id_btn_8:
			learnCommand();
			break;
		case R.id.id_btn_9:
			learnCommand();
			break;
		case R.id.id_btn_xie:
			learnCommand();
			break;
		case R.id.id_btn_back:
			learnCommand();
			break;
		case R.id.id_btn_open_tv:
			commandName = getResources().getString(R.string.st_tvpower);
			learnCommand();
			break;
		case R.id.id_btn_open_av:
			commandName = getResources().getString(R.string.st_jidinghepower);
			learnCommand();
			break;
		case R.id.id_btn_channel_down:
			learnCommand();
			break;
		case R.id.id_btn_channel_up:
			learnCommand();
			break;
		case R.id.id_btn_channel_list:
			learnCommand();
			break;
		case R.id.id_btn_voice_down:
			learnCommand();
			break;
		case R.id.id_btn_voice_up:
			learnCommand();
			break;
		case R.id.id_btn_voice:
			learnCommand();
			break;
		case R.id.id_btn_voice_channel:
			learnCommand();
			break;
		case R.id.id_btn_menu:
			learnCommand();
			break;
		case R.id.id_btn_model:
			learnCommand();
			break;
		case R.id.id_btn_tvav:
			learnCommand();
			break;
		case R.id.id_btn_fanhui:
			learnCommand();
			break;
		case R.id.id_btn_left:
			commandName = getResources().getString(R.string.st_zou);
			learnCommand();
			break;
		case R.id.id_btn_right:
			commandName = getResources().getString(R.string.st_you);
			learnCommand();
			break;
		case R.id.id_btn_up:
			commandName = getResources().getString(R.string.st_shang);
			learnCommand();
			break;
		case R.id.id_btn_down:
			commandName = getResources().getString(R.string.st_xia);
			learnCommand();
			break;
		case R.id.id_btn_ok:
			commandName = getResources().getString(R.string.st_queren);
			learnCommand();
			break;
		default:
			break;

		}

		return true;
	}

	/**
	 * Runs on every show of dialog 1 and attaches new OK and No listeners to learnDialog. This
	 * depends on onCreateDialog having set learnDialog first.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle dialogBundle) {

		switch (id) {
		case 1:
			(learnDialog.findViewById(R.id.id_btn_ok))
					.setOnClickListener(new TvLearnClickListener(ActivityTv.this));
			(learnDialog.findViewById(R.id.id_btn_no)).setOnClickListener(new TvDismissClickListener(ActivityTv.this));
			break;
		default:
			break;
		}

		super.onPrepareDialog(id, dialog, dialogBundle);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

}
