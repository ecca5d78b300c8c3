/*
 * Shows the user's favourites as a two-column grid of tiles and turns taps on those tiles into
 * device, scene and appliance commands. In onCreate the activity registers itself with the
 * connection's controllers, reads favourites and LED themes from local DAOs, pads the list to six
 * items, builds the rows and then asks for fresh device states. Controller callbacks do not update
 * views directly; they wrap the device, scene or theme in a Message and post it to one of several
 * Handler fields, each keyed by a `what` code. Requests that need an answer store their sequence
 * number in a field, such as favoriteId or solidColorThemeId, so the result callbacks can match
 * the reply. Listeners added in onCreate are removed in onDestroy, and the sync status listener is
 * set in onResume and cleared in onPause.
 */
package com.smarthome.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.callback2.DeviceEventListener;
import com.torvelin.callback2.FlagCallback;
import com.torvelin.callback2.ItemInsertListener;
import com.torvelin.callback2.ItemListener;
import com.torvelin.callback2.RoomListener;
import com.torvelin.callback2.SceneListener;
import com.torvelin.callback2.ScenePairListener;
import com.torvelin.callback2.SingleListener;
import com.torvelin.client.ClientBllCore;
import com.torvelin.dao.ApplianceDao;
import com.torvelin.dao.FavoriteDao;
import com.torvelin.dao.LedDetailDao;
import com.torvelin.dao.LedThemeDao;
import com.torvelin.dao.ThemeSolidColorDao;
import com.torvelin.model.Area;
import com.torvelin.model.Device;
import com.torvelin.model.DeviceEntry;
import com.torvelin.model.DeviceItem;
import com.torvelin.model.DeviceState;
import com.torvelin.model.DeviceType;
import com.torvelin.model.DeviceKind;
import com.torvelin.model.LedConfig;
import com.torvelin.model.LogLevel;
import com.torvelin.model.Task;
import com.torvelin.model.TaskTarget;
import com.torvelin.util.AppConfig;
import com.torvelin.util.LogUtil;
import com.torvelin.util.NetworkUtils;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements the controller and sync listener interfaces so the connection can call back into this
 * screen. Most state callbacks below only forward their argument to a Handler.
 */
public class ActivityHome extends BaseActivity implements 
		DeviceEventListener, RoomListener,
		FlagCallback, SceneListener, ItemListener, SingleListener, ItemInsertListener, ScenePairListener {
	/**
	 * Tag passed to LogUtil for every entry written from this class.
	 */
	private static String LOG_TAG = "ActivityHome";
	/**
	 * Set by onItemInserted and read by onColorSelected. It holds the LED that is waiting for a
	 * colour choice.
	 */
	private Device pendingDevice;

	// 变量
	private long favoriteId = -1;
	/**
	 * These three fields and favoriteId hold the sequence number of the latest request of each
	 * kind, or -1 before one is sent. favoriteId is checked in onDeleteResult and
	 * solidColorThemeId in onInsertResult; themeId and logId are only recorded.
	 */
	long themeId = -1;
	long solidColorThemeId = -1;
	long logId = -1;
	
	/**
	 * contentLayout receives one horizontal row for every two items. currentRow is the row that
	 * buildRow is filling at the moment.
	 */
	private LinearLayout contentLayout = null;
	private LinearLayout currentRow = null;
	/**
	 * Holds Task objects from listTopFavorites plus Empty padding. Each item's index parity
	 * decides whether it starts a row or finishes one.
	 */
	private ArrayList items = null;
	private App app = null;
	/**
	 * Defaults to 720 until onCreate reads the real width from App. Tile size is derived from it
	 * in buildRow.
	 */
	private int screenWidth = 720;
	ApplianceDao remoteStore = null;
	private LedThemeDao ledStore = null;
	LedDetailDao themeStore = null;
	/**
	 * Static, so it keeps its value across activity instances in the same process. It holds the
	 * scene whose tile currently shows the highlighted background, so refreshSceneHighlight can
	 * restore that tile.
	 */
	private static int selectedSceneId = -1;			// 当前场景id
	private FavoriteDao sceneStore;
	ClientBllCore manager = null;
	/**
	 * selectedItem must be set before showDialog(-11), because onPrepareDialog and onDeleteClicked
	 * both read it. selectedDevice is set when a curtain tile is tapped.
	 */
	Task selectedItem = null;
	Device selectedDevice = null;
	/**
	 * Loaded once by loadData and handed to every LedView that buildRow creates.
	 */
	private ArrayList themeList = null;
	/**
	 * Filled with the x and y screen position of the tapped curtain tile, then read when the
	 * curtain dialog is created.
	 */
	private int[] dialogLocation = new int[2];
	
	// 删除收藏
	private FavoriteDialog deleteDialog;
	/**
	 * deleteCount is reset to 0 by startDeleting. progressDialog is the dialog shown while a
	 * favourite is being removed.
	 */
	int deleteCount = 0;
	ProgressDialog progressDialog = null;
	
	// 设置窗帘
	private CurtainSelectDialog colorDialog;
	/**
	 * Recorded on every tile click that resolves to a known device.
	 */
	private int selectedDeviceId = -1;
	
	/**
	 * operationCounter is reset to 0 by showProgress. operationDialog is the scene progress
	 * dialog, and onDestroy dismisses it.
	 */
	int operationCounter = 0;
	ProgressDialog operationDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters. The layout must be inflated before findViewById, and setHomeActivity
		// must run before onDeviceAdded checks it. The DAOs must exist before loadData reads
		// ledStore and sceneStore, and refreshLayout needs the items loaded by loadData. State
		// queries go out after the tiles exist, and refreshSceneHighlight runs last because it
		// finds scene tiles by view id.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.l_activity_home);
		contentLayout = (LinearLayout) findViewById(R.id.id_lay_content);
		app = (App) getApplication();
		app.setHomeActivity(this);
		screenWidth = app.getScreenWidth();
		manager = app.getConnection();
		// The five controller listener registrations here pair one-to-one with the five removals
		// in onDestroy. If one is added without its removal, the controller keeps calling a
		// destroyed activity.
		manager.syncManager.setStatusListener(this);
		manager.deviceController.addDeviceListener(this);
		manager.deviceController.addLedListener(this);
		manager.deviceController.addSecurityListener(this);
		manager.deviceController.addSceneListener(this);
		manager.deviceController.addSensorListener(this);
		sceneStore = new FavoriteDao(this);
		ledStore = new LedThemeDao(this);
		themeStore = new LedDetailDao(this);
		remoteStore = new ApplianceDao(this);
		loadData();
		refreshLayout();
		// Asks for the state of every device kind and then for the full device list. The answers
		// arrive later through the listener callbacks.
		manager.deviceController.requestStates(DeviceKind.All);
		manager.deviceController.queryAllDevices();
		refreshSceneHighlight();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The status listener is re-attached on every resume because onPause clears it.
		manager.syncManager.setStatusListener(this);
	}

	@Override
	protected void onPause() {
		// Cleared so that sync results do not reach this activity while it is paused.
		manager.syncManager.setStatusListener(null);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		LogUtil.log(LogLevel.INFO, LOG_TAG, "onDestroy()", getResources().getString(R.string.str_destory));
		// Undoes the registrations from onCreate, then dismisses any open progress dialog so it
		// does not outlive the window.
		manager.deviceController.removeDeviceListener(this);
		manager.deviceController.removeLedListener(this);
		manager.deviceController.removeSecurityListener(this);
		manager.deviceController.removeSceneListener(this);
		manager.deviceController.removeSensorListener(this);
		if (operationDialog != null && operationDialog.isShowing()) {
			operationDialog.dismiss();
		}
		operationDialog = null;
		super.onDestroy();
	}

		/**
		 * Managed dialog ids: -10 is the curtain popup and -11 is the favourite delete
		 * confirmation. The framework calls onCreateDialog the first time showDialog is used for
		 * an id, and calls onPrepareDialog on every show.
		 */
		@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case -10:		// 设置窗帘
			colorDialog = new CurtainSelectDialog(this);
			colorDialog.setCancelable(false);
			colorDialog.setCanceledOnTouchOutside(false);
			// TOP|LEFT gravity makes lp.x and lp.y absolute offsets. The popup is placed 10 px
			// right of and 100 px above the tapped tile's corner; for example, a tile at (50, 400)
			// gives a 200 by 100 popup at (60, 300). These attributes are applied when the dialog
			// is created.
			Window window = colorDialog.getWindow();
			window.setGravity(Gravity.TOP | Gravity.LEFT);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.x = dialogLocation[0] + 10;
			lp.y = dialogLocation[1] - 100;
			lp.width = 200;
			lp.height = 100;
			lp.alpha = 1.0f;
			window.setAttributes(lp);
			dialog = colorDialog;
			break;
		case -11:		// 删除收藏
			deleteDialog = new FavoriteDialog(this);
			dialog = deleteDialog;
			break;
		}
		return dialog;
	}
	/**
	 * The listeners are bound again on each show so that they act on the current selection.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		// Each of the three option rows and the cancel button gets its own listener object that
		// holds this activity.
		case -10:			// 设置窗帘
			((LinearLayout) colorDialog.findViewById(R.id.id_lay_open)).setOnClickListener(new HomeClearClickListener(this));
			((LinearLayout) colorDialog.findViewById(R.id.id_lay_pause)).setOnClickListener(new HomeUnlinkClickListener(this));
			((LinearLayout) colorDialog.findViewById(R.id.id_lay_close)).setOnClickListener(new HomeSetClickListener(this));
			
			((Button) colorDialog.findViewById(R.id.id_btn_cancel)).setOnClickListener(new HomeCancelClickListener (
					this));
			break;
		case -11:			// 删除收藏
			TextView title = (TextView) deleteDialog.findViewById(R.id.id_title_name);
			Button confirm = (Button) deleteDialog.findViewById(R.id.id_btn_delete);
			Button cancel = (Button) deleteDialog.findViewById(R.id.id_btn_back);
			// The title and the confirm action depend on the selected item's content type. Devices
			// and scenes are looked up in the manager's lists, and appliances in the local
			// ApplianceDao. If the lookup returns null, the title and confirm listener from the
			// previous showing are left as they were.
			switch (selectedItem.getContentType()) {
			case Device:
				Device device = manager.findDevice(selectedItem.getContentId());
				if (device != null) {
					title.setText(device.getName());
					confirm.setOnClickListener(new HomeDialogCloseListener(this, id));
				}
				break;
			case Scene:
				DeviceEntry temp = manager.findScene(selectedItem.getContentId());
				if (temp != null) {
					title.setText( temp.getName());
					confirm.setOnClickListener(new HomeDialogHideListener(this, id));
				}
				break;
			case Appliances:
				DeviceItem remote =  remoteStore.findById(selectedItem.getContentId());
				if (remote != null) {
					title.setText(remote.getName());
					confirm.setOnClickListener(new HomeDialogCancelListener(this, id));
				}
				break;
			}
			// The cancel button is bound whatever the content type is.
			cancel.setOnClickListener(new RemoveDialogClickListener(this, id));
			break;
		}
		super.onPrepareDialog(id, dialog);
	}
	
	/**
	 * Stores the last tapped scene id in private preferences under the AppConfig key. commit
	 * writes synchronously, so refreshSceneHighlight, which runs right after, reads the new value.
	 */
	private void saveSceneId(int id) {
		SharedPreferences preferences = getSharedPreferences(AppConfig.appName, MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(AppConfig.lastClickSceneKey, id);
		editor.commit();
	}

	// 设置按钮颜色
	void setButtonColor(Button colorButton, Device device) {
		// A closed device is painted black. Otherwise the max, target and current values are used
		// as red, green and blue, which are the same fields onColorSelected fills; for example,
		// 255, 128, 0 paints orange. The doubles are truncated by the int casts.
		if (device.getState() == DeviceState.Close) {
			colorButton.setBackgroundColor(Color.BLACK);
		} else {
			colorButton.setBackgroundColor(Color.rgb((int)device.getMaxValue(), (int)device.getTargetValue(),
					(int)device.getCurrentValue()));
		}
	}
	
	// 改变场景状态
	void changeSceneState(Task task) {
		// The progress dialog opens before the command is sent. All four listed states send the
		// same scene command, and a state not listed sends nothing. In every case the scene id is
		// still saved and the highlight moved whenever the scene is found.
		DeviceEntry temp = manager.findScene(task.getContentId());
		if (temp != null) {
			showProgress();
			switch (temp.getState()) {
			case UnKnow:
				manager.deviceController.sendScene(temp);
				break;
			case Close:
				manager.deviceController.sendScene(temp);
				break;
			case Open:
				manager.deviceController.sendScene(temp);
				break;
			case Fault:
				manager.deviceController.sendScene(temp);
				break;
			}
			 // Saving must come before refreshSceneHighlight, because that method reads the id
			 // back from preferences.
			 this.saveSceneId(temp.getId());
			 refreshSceneHighlight();
		}
	}
	
	// 处理列表项点击事件
	void handleDeviceClick(View view) {
		// buildRow set the tag to the Task, and the device is looked up again so its current state
		// picks the command. A tap on a tile whose device is no longer known to the manager does
		// nothing.
		Task task = (Task) view.getTag();
		Device temp = manager.findDevice(task.getContentId());
		if (temp != null) {
			selectedDeviceId = temp.getId();
			switch (temp.getKind()) {
			case LightGeneral:
				switch (temp.getState()) {
				case UnKnow:
					manager.deviceController.sendDeviceOn(temp);
					// 继续执行 Fault 分支
				case Fault:
					Toast.makeText(ActivityHome.this, getResources().getString(R.string.str_error_device), Toast.LENGTH_LONG)
					.show();
					break;
				case Close:
					manager.deviceController.sendDeviceOn(temp);
					break;
				case Open:
					manager.deviceController.sendDeviceOff(temp);
					break;
				}
				break;
			case LED:
				// For LEDs, outlets and door sensors, an open device is switched off or disarmed,
				// and a closed or unknown one is switched on or armed. Fault shows the error
				// toast, and Alarm disarms.
				switch (temp.getState()) {
				case UnKnow:
					manager.deviceController.sendDeviceOn(temp);
					break;
				case Close:
					manager.deviceController.sendDeviceOn(temp);
					break;
				case Open:
					manager.deviceController.sendDeviceOff(temp);
					break;
				case Fault:
					Toast.makeText(ActivityHome.this, getResources().getString(R.string.str_error_device), Toast.LENGTH_LONG)
					.show();
					break;
				}
				break;
			case Outlet:
				switch (temp.getState()) {
				case UnKnow:
					manager.deviceController.sendOutletOn(temp);
					break;
				case Close:
					manager.deviceController.sendOutletOn(temp);
					break;
				case Open:
					manager.deviceController.sendOutletOff(temp);
					break;
				case Fault:
					Toast.makeText(ActivityHome.this, getResources().getString(R.string.str_error_device), Toast.LENGTH_LONG)
					.show();
					break;
				}
				break;
			case SecurityInfrared:
				// Unlike the door sensor, an infrared sensor in the unknown state is not armed; it
				// shows the device-error toast instead.
				switch (temp.getState()) {
				case UnKnow:
					Toast.makeText(ActivityHome.this, getResources().getString(R.string.str_error_device), Toast.LENGTH_LONG)
					.show();
					break;
				case Close:
					manager.deviceController.sendArm(temp);
					break;
				case Open:
					manager.deviceController.sendDisarm(temp);
					break;
				case Alarm:
					manager.deviceController.sendDisarm(temp);
					break;
				case Fault:
					Toast.makeText(ActivityHome.this, getResources().getString(R.string.str_error_device), Toast.LENGTH_LONG)
					.show();
					break;
				}
				break;
			case SecurityDoor:
				switch (temp.getState()) {
				case UnKnow:
					manager.deviceController.sendArm(temp);
					break;
				case Close:
					manager.deviceController.sendArm(temp);
					break;
				case Open:
					manager.deviceController.sendDisarm(temp);
					break;
				case Fault:
					Toast.makeText(ActivityHome.this, getResources().getString(R.string.str_error_device), Toast.LENGTH_LONG)
					.show();
					break;
				case Alarm:
					manager.deviceController.sendDisarm(temp);
					break;
				}
				break;
			case SecuritySmoke:
				// Smoke and gas sensors only show a notice that they cannot be controlled; no
				// command is sent.
				Toast.makeText(this, getResources().getString(R.string.str_smoke_uncontrolable), Toast.LENGTH_LONG).show();
				break;
			case SecurityGas:
				Toast.makeText(this, getResources().getString(R.string.str_gas_uncontrolable), Toast.LENGTH_LONG).show();
				break;
				
			case Curtain:
				// The device and the tile's screen position are stored before showDialog(-10), so
				// the popup can be placed next to the tile.
				selectedDevice = temp;
				view.getLocationOnScreen(dialogLocation);
				showDialog(-10);
				break;
			case IPCamera:
				// The 2G/3G check only shows a warning. The monitor activity opens anyway, with
				// the device passed as a Serializable extra.
				if (NetworkUtils.getActiveNetworkName(this).equals("2g/3g")) {
					Toast.makeText(this, getResources().getString(R.string.str_2g3gnotice), Toast.LENGTH_LONG).show();
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable("com.lenovo.bean.ser4", temp);
				Intent intent=new Intent();
				intent.putExtras(bundle);
				intent.setClass(ActivityHome.this, ActivityMonitor.class);
				startActivity(intent);
				break;
			}
		}
	}
	
	/**
	 * When isNew is true, a new row is started and the cell is added to it. When isNew is false,
	 * the cell is appended to the current row and that row is attached to contentLayout, so a row
	 * appears only after its second cell. Each cell has weight 1 and 7 px margins, so the two
	 * cells split the width evenly.
	 */
	private void buildRow(Task task, boolean isNew) {
		System.out.println("------showBig" + task.getContentType().toString());
		LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(
						 LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		if (isNew) {
			currentRow = new LinearLayout(getApplicationContext());
			currentRow.setLayoutParams(layParams);
			currentRow.setGravity(Gravity.CENTER);
		}

		LinearLayout cell = new LinearLayout(getApplicationContext());
		layParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
		layParams.weight = 1;
		layParams.setMargins(7, 7, 7, 7);
		cell.setLayoutParams(layParams);
		cell.setGravity(Gravity.CENTER);

		// 布局参数，两个可显示
		int size = screenWidth / 2 - AppConfig.cellMargin;
		// size is half the screen width minus AppConfig.cellMargin, and placeholders are size wide
		// and size*29/34 tall. For example, a width of 720 with a margin of 20 gives a size of 340
		// and 340 by 290 placeholders.
		switch (task.getContentType()) {
		case Device:
			// If the device is not found, the cell stays empty but still takes its half of the
			// row. Device tiles get the view id device id + 1000 so that other code can find them
			// with findViewById, and their tag is the Task read by handleDeviceClick.
			Device temp = manager.findDevice(task.getContentId());
			if (temp != null) {
				switch (temp.getKind()) {
				case Outlet:
					OutletView btn1 = new OutletView(this, null, size);
					btn1.setName( temp.getName());
					btn1.setTag( task);
					btn1.setId( temp.getId() + 1000);
					System.out.println("-----" + temp.getName() + ":"
							+ temp.getState().toString());
					// A state without a case here keeps the view's default background. The same
					// holds for the other device switches below.
					switch (temp.getState()) {
					case UnKnow:
						btn1.setAllBackgroundResource(R.drawable.i_bg_outlet_close);
						break;
					case Close:
						btn1.setAllBackgroundResource(R.drawable.i_bg_outlet_close);
						break;
					case Open:
						btn1.setAllBackgroundResource(R.drawable.i_bg_outlet_open);
						break;
					case Fault:
						btn1.setAllBackgroundResource(R.drawable.i_bg_outlet_fault);
						break;
					}
					// 单击、长按事件
					btn1.setOnClickListener(new HomeMenuClickListener(this));
					btn1.setOnLongClickListener(new HomeItemLongClickListener(this));
					cell.addView(btn1);
					break;
				case LightGeneral:
					SwitchView light = new SwitchView(this, null, size);
					light.setName( temp.getName());
					light.setTag(task);
					light.setId( temp.getId() + 1000);
					System.out.println("-----" + temp.getName() + ":"
							+ temp.getState().toString());
					switch (temp.getState()) {
					case Open:
						light.setAllBackgroundResource(R.drawable.i_bg_switch_on);
						break;
					case Close:
						light.setAllBackgroundResource(R.drawable.i_bg_switch_off);
						break;
					case Fault:
						light.setAllBackgroundResource(R.drawable.i_bg_switch_fault);
					}
					// 单击、长按事件
					light.setOnClickListener(new HomeDeviceClickListener(this));
					light.setOnLongClickListener(new HomeSlotLongPressListener(this));
					// 灯
					cell.addView(light);
					break;
				case LED:
					LedView ledBtn = new LedView(this, null, size, themeList, 
								temp);
					ledBtn.setName( temp.getName());
					ledBtn.setThemeListener(this);
					ledBtn.setColorListener(this);
					ledBtn.setTag( task);
					ledBtn.setId( temp.getId() + 1000); // id:1000+lightId
					System.out.println("-----" + temp.getName() + ":"
							+ temp.getState().toString());
					switch (temp.getState()) {
					case UnKnow:
						ledBtn.setAllBackgroundResource(R.drawable.i_bg_light_fault);
						break;
					case Close:
						ledBtn.setAllBackgroundResource(R.drawable.i_bg_light_close);
						break;
					case Open:
						ledBtn.setAllBackgroundResource(R.drawable.i_bg_light_open);
						break;
					case Fault:
						ledBtn.setAllBackgroundResource(R.drawable.i_bg_light_fault);
						break;
					}
					// The LED's stored theme is applied when it exists and has a non-zero id;
					// otherwise the view selects its last theme. updateLedIcon may then replace
					// the background and the icon according to the state.
					LedConfig theme = 
									 ledStore.getDeviceTheme(
													 temp.getId());
					if (theme != null && theme.getId() != 0) {
						ledBtn.setItem(theme);
					} else {
						ledBtn.selectLast();
					}
					updateLedIcon(ledBtn,  temp);
					// 单击、长按事件
					ledBtn.setOnClickListener(new HomeSceneClickListener(this));
					ledBtn.setOnLongClickListener(new HomeTileLongPressListener(
							this));
					cell.addView(ledBtn);
					break;
				case Curtain:
					CurtainView curtainView = new CurtainView(this, null, size);
					curtainView.setName( temp.getName());
					curtainView.setTag( task);
					curtainView.setId( temp.getId() + 1000);
					System.out.println("-----" + temp.getName() + ":"
							+ temp.getState().toString());
					switch (temp.getState()) {
					case UnKnow:
						curtainView.setAllBackgroundResource(R.drawable.i_bg_curtain_close);
						break;
					case Close:
						curtainView.setAllBackgroundResource(R.drawable.i_bg_curtain_close);
						break;
					case Open:
						curtainView.setAllBackgroundResource(R.drawable.i_bg_curtain_open);
						break;
					case Fault:
						curtainView.setAllBackgroundResource(R.drawable.i_bg_curtain_fault);
						break;
					case Pause:
						curtainView.setAllBackgroundResource(R.drawable.i_bg_curtain_pause);
						break;
					}
					// 单击、长按事件
					curtainView.setOnClickListener(new HomeOptionClickListener(this));
					curtainView.setOnLongClickListener(new HomeCardLongPressListener(this));
					// 窗帘
					cell.addView(curtainView);
					break;
				case SecuritySmoke:
					SmokeView smokeView = new SmokeView(this, null, size);
					smokeView.setName( temp.getName());
					smokeView.setTag( task);
					smokeView.setId( temp.getId() + 1000);
					System.out.println("-----" + temp.getName() + ":"
							+ temp.getState().toString());
					switch (temp.getState()) {
					case UnKnow:
						break;
					case Close:
						break;
					case Open:
						if (temp.isLowBattery()) {
							smokeView.setAllBackgroundResource(R.drawable.i_bg_yangan_low);
						} else {
							smokeView.setAllBackgroundResource(R.drawable.i_bg_yangan_normal);
						}
						break;
					case Fault:
						smokeView.setAllBackgroundResource(R.drawable.i_bg_yangan_guzhang);
						break;
					}
					// 单击、长按事件
					smokeView.setOnClickListener(new HomeButtonClickListener(this));
					smokeView.setOnLongClickListener(new HomeGridLongPressListener(this));
					// 烟感
					cell.addView(smokeView);
					break;
				case SecurityGas:
					GasSensorView gasView = new GasSensorView(this, null, size);
					gasView.setName( temp.getName());
					gasView.setTag( task);
					gasView.setId( temp.getId() + 1000);
					System.out.println("-----" + temp.getName() + ":"
							+ temp.getState().toString());
					switch (temp.getState()) {
					case Open:
						if (temp.isLowBattery()) {
							gasView.setAllBackgroundResource(R.drawable.i_bg_ranqi_low);
						} else {
							gasView.setAllBackgroundResource(R.drawable.i_bg_ranqi_normal);
						}
						break;
					case Alarm:
						gasView.setAllBackgroundResource(R.drawable.i_bg_ranqi_gaojing);
						break;
					case Fault:
						gasView.setAllBackgroundResource(R.drawable.i_bg_ranqi_guzhang);
						break;
					}
					// 单击、长按事件
					gasView.setOnClickListener(new HomeTextClickListener(this));
					gasView.setOnLongClickListener(new HomeNoticeLongPressListener(this));
					// 燃气
					cell.addView(gasView);
					break;
				case SecurityDoor:
					DoorSensorView doorView = new DoorSensorView(this, null, size);
					doorView.setName( temp.getName());
					doorView.setTag( task);
					doorView.setId( temp.getId() + 1000);
					System.out.println("-----" + temp.getName() + ":"
							+ temp.getState().toString());
					switch (temp.getState()) {
					case UnKnow:
						doorView.setAllBackgroundResource(R.drawable.i_bg_menci_close);
						break;
					case Close:
						if (temp.isLowBattery()) {
							doorView.setAllBackgroundResource(R.drawable.i_bg_menci_close_low);
						} else {
							doorView.setAllBackgroundResource(R.drawable.i_bg_menci_close);
						}
						break;
					case Open:
						if (temp.isLowBattery()) {
							doorView.setAllBackgroundResource(R.drawable.i_bg_menci_open_low);
						} else {
							doorView.setAllBackgroundResource(R.drawable.i_bg_menci_open);
						}
						break;
					case Fault:
						doorView.setAllBackgroundResource(R.drawable.i_bg_menci_fault);
						break;
					}
					// 单击、长按事件
					doorView.setOnClickListener(new HomeOutletClickListener(this));
					doorView.setOnLongClickListener(new HomePanelLongPressListener(this));
					// 门磁
					cell.addView(doorView);
					break;
				case SecurityInfrared:
					SensorView isensorView = new  SensorView(this, null, size);
					isensorView.setName( temp.getName());
					isensorView.setTag( task);
					isensorView.setId( temp.getId() + 1000);
					System.out.println("-----" + temp.getName() + ":"
							+ temp.getState().toString());
					// 红外 open-打开,close-关闭,fault-故障
					switch (temp.getState()) {
					case UnKnow:
						isensorView.setAllBackgroundResource(R.drawable.i_bg_ganying_fault);
						break;
					case Close:
						if (temp.isLowBattery()) {
							isensorView.setAllBackgroundResource(R.drawable.i_bg_ganying_close_low);
						} else {
							isensorView.setAllBackgroundResource(R.drawable.i_bg_ganying_close);
						}
						break;
					case Open:
						if (temp.isLowBattery()) {
							isensorView.setAllBackgroundResource(R.drawable.i_bg_ganying_open_low);
						} else {
							isensorView.setAllBackgroundResource(R.drawable.i_bg_ganying_open);
						}
						break;
					case Fault:
						isensorView.setAllBackgroundResource(R.drawable.i_bg_ganying_fault);
						break;
					}
					// 单击、长按事件
					isensorView.setOnClickListener(new HomeLinkClickListener(this));
					isensorView.setOnLongClickListener(new HomeBlockLongPressListener(
							this));
					// 红外
					cell.addView(isensorView);
					break;
				case SensorWD:
					TemperatureView temView = new TemperatureView(this, null, size);
					temView.setName( temp.getName());
					temView.setTag( task);
					temView.setId( temp.getId() + 1000);
					System.out.println("-----" + temp.getName() + ":"
							+ temp.getState().toString());
					switch (temp.getState()) {
					case UnKnow:
						break;
					case Close:
						break;
					case Open:
						if (temp.isLowBattery()) {
							temView.setAllBackgroundResource(R.drawable.i_bg_wendu_low);
						} else {
							temView.setAllBackgroundResource(R.drawable.i_bg_wendu_normal);
						}
						break;
					case Fault:
						temView.setAllBackgroundResource(R.drawable.i_bg_wendu_fault);
						break;
					}
					// The temperature reading is taken from the device's min value field. The
					// humidity tile below reads the same field.
					temView.setWendu( temp.getMinValue());
					temView.setOnClickListener(new HomeTemUncontrollableClickListener(this));
					temView.setOnLongClickListener(new HomeMarkLongPressListener(
							this));
					// 温度
					cell.addView(temView);
					break;
				case SensorSD:
					ShiduView shiduView = new ShiduView(this, null, size);
					shiduView.setName( temp.getName());
					shiduView.setTag( task);
					shiduView.setId( temp.getId() + 1000);
					System.out.println("-----" + temp.getName() + ":"
							+ temp.getState().toString());
					switch (temp.getState()) {
					case UnKnow:
						break;
					case Close:
						break;
					case Open:
						if (temp.isLowBattery()) {
							shiduView.setAllBackgroundResource(R.drawable.i_bg_shidu_low);
						} else {
							shiduView.setAllBackgroundResource(R.drawable.i_bg_shidu_normal);
						}
						break;
					case Fault:
						shiduView.setAllBackgroundResource(R.drawable.i_bg_wendu_fault);
						break;
					}
					shiduView.setShidu( temp.getMinValue());
					shiduView.setOnClickListener(new HomeWetUncontrollableClickListener(this));
					shiduView.setOnLongClickListener(new HomeStripLongPressListener(this));
					// 湿度
					cell.addView(shiduView);
					break;
				case IPCamera:
					IpCameraView cameraView = new IpCameraView(this, null, size);
					cameraView.setName( temp.getName());
					cameraView.setTag( task);
					cameraView.setId( temp.getId() + 1000); // id:1000+cameraId
					System.out.println("-----" + temp.getName());
					// 单击、长按事件
					cameraView.setOnClickListener(new HomeRefreshClickListener(this));
					cameraView.setOnLongClickListener(new HomeRowLongPressListener(
							this));
					cell.addView(cameraView);
					break;
				default:
					// Kinds without their own tile get an outlet-style placeholder labelled as
					// another device. It has no tag and no id, so handleDeviceClick and the id
					// lookups never reach it.
					OutletView btn5 = new OutletView(this, null, size);
					btn5.setName(getResources().getString(R.string.str_other_device));
					// 单击事件
					btn5.setOnClickListener(new HomeUncompletedClickListener(this));
					// 无效功能表示
					cell.addView(btn5);
					break;
				}
			}
			break;
		case Scene:
			// Scene tiles get the view id scene id + 10000, which refreshSceneHighlight uses to
			// find them. Ids 1, 2 and 3 have dedicated backgrounds, and -1 becomes a blank
			// placeholder the same size as an Empty item.
			DeviceEntry s = manager.findScene(task.getContentId());
			if (s != null) {
				System.out.println("-----------加载情景id:" + s.getId());
				SceneView item = new SceneView(this, null, size);
				item.setName( s.getName());
				item.setTag( s);
				switch (s.getId()) {
				case -1:
					View view = new View(getApplicationContext());
					view.setLayoutParams(new LinearLayout.LayoutParams(size,
							size * 29 / 34));
					cell.addView(view);
					break;
				case 1:
					SceneView atHomeScene = new SceneView(this, null, size);
					atHomeScene.setName( s.getName());
					atHomeScene.setTag( task);
					atHomeScene.setAllBackgroundResource(R.drawable.i_bg_scene_at_selector);
					atHomeScene.setId(10001);
					atHomeScene.setOnClickListener(new HomeTagActionClickListener(this));
					atHomeScene.setOnLongClickListener(new HomeChipLongPressListener(
							this));
					cell.addView(atHomeScene);
					break;
				case 2:
					SceneView sleep = new SceneView(this, null, size);
					sleep.setName( s.getName());
					sleep.setTag( task);
					sleep.setId(10002);
					sleep.setAllBackgroundResource(R.drawable.i_bg_scene_sleep_selector);
					sleep.setOnClickListener(new HomeTagOpenClickListener(this));
					sleep.setOnLongClickListener(new HomeBadgeLongPressListener(
							this));
					cell.addView(sleep);
					break;
				case 3:
					SceneView leave = new SceneView(this, null, size);
					leave.setName( s.getName());
					leave.setTag( task);
					leave.setAllBackgroundResource(R.drawable.i_bg_scene_leave_selector);
					leave.setId(10003);
					leave.setOnClickListener(new HomeTagEditClickListener(this));
					leave.setOnLongClickListener(new HomeLabelLongPressListener(
							this));
					cell.addView(leave);
					break;
				default:
					SceneView sceneView = new SceneView(this, null, size);
					sceneView.setName( s.getName());
					sceneView.setTag( task);
					sceneView.setAllBackgroundResource(R.drawable.i_bg_scene_normal_selector);
					sceneView.setId( s.getId() + 10000);
					sceneView.setOnClickListener(new HomeTagRemoveClickListener(
							this));
					sceneView.setOnLongClickListener(new HomeIconLongPressListener(
							this));
					cell.addView(sceneView);
					break;
				}
			}
			break;
		case Add:
			// The add tile has the same size as a placeholder and only carries a click listener.
			View addView = new View(getApplicationContext());
			addView.setLayoutParams(new LinearLayout.LayoutParams(size,
					size * 29 / 34));
			addView.setBackgroundResource(R.drawable.i_bg_big_add);
			addView.setOnClickListener(new HomeAddClickListener(this));
			cell.addView(addView);
			break;
		case Empty:
			View empty = new View(getApplicationContext());
			empty.setLayoutParams(new LinearLayout.LayoutParams(size,
					size * 29 / 34));
			cell.addView(empty);
			break;
		case Appliances:
			// An appliance that is not found produces a toast and leaves an empty cell. Appliance
			// types other than TV and air conditioning also leave the cell empty.
			DeviceItem appliance = remoteStore.findById(task.getContentId());
			if (appliance == null) {
				Toast.makeText(this, getResources().getString(R.string.str_undelete_home), Toast.LENGTH_SHORT).show();
			} else {
				switch (appliance.getDeviceType()) {
				case TV:
					TvView tvTile = new TvView(this, null, size);
					tvTile.setName( appliance.getName());
					tvTile.setTag( task);
					tvTile.setAllBackgroundResource(R.drawable.i_bg_tv_open);
					tvTile.setOnClickListener(new HomeTvOpenClickListener(this));
					tvTile.setOnLongClickListener(new HomeBannerLongPressListener(
							this));
					cell.addView(tvTile);
					break;
				case AirConditioning:
					ConditionView conTile = new ConditionView(this, null, size);
					conTile.setName( appliance.getName());
					conTile.setTag( task);
					conTile.setAllBackgroundResource(R.drawable.i_bg_condition_open);
					conTile.setOnClickListener(new HomeConditionOpenClickListener(
							this));
					conTile.setOnLongClickListener(new HomeRibbonLongPressListener(
							this));
					cell.addView(conTile);
					break;
				}
			}
			break;
		default:
			// Task types with no case here get a placeholder tile labelled unknown.
			OutletView btn6 = new OutletView(this, null, size);
			btn6.setName(getResources().getString(R.string.str_unknow));
			// 布局点击，单击事件
			btn6.setOnClickListener(new HomeOutletCloseClickListener(this));
			cell.addView(btn6);
			break;
		}
		// Both branches add the cell; only the second one attaches the finished row to
		// contentLayout.
		if (isNew) {
			currentRow.addView(cell);
		} else {
			currentRow.addView(cell);
			contentLayout.addView(currentRow);
		}
	}
	
	/**
	 * The icon comes from assets/iconstate. The device's icon path is used as a base name, with ".png"
	 * stripped and a state suffix added. For example, "bulb.png" with state Close loads
	 * "iconstate/bulb_close.png". An icon path that is empty or does not end in ".png" leaves the
	 * current image unchanged.
	 */
	void updateLedIcon(LedView ledView, Device light) {
		String imgName = light.getIconPath();
		if (imgName.isEmpty() || !imgName.endsWith(".png"))
			return;
		else {
			imgName = imgName.replace(".png", "");
		}
		InputStream is = null;
		switch (light.getState()) {
		// The UnKnow and Unregistered states both select the "_unregistered" icon and keep the
		// current background.
		case UnKnow:
			imgName += "_unregistered";
			break;
		case Close:
			ledView.setAllBackgroundResource(R.drawable.i_bg_light_close);
			imgName += "_close";
			// A closed light has its three colour values zeroed before the colour button is
			// repainted, so it no longer carries the previous colour.
			light.setMaxValue(0);
			light.setTargetValue(0);
			light.setCurrentValue(0);
			setButtonColor(ledView.getColorButton(), light);
			break;
		case Open:
			ledView.setAllBackgroundResource(R.drawable.i_bg_light_open);
			imgName += "_open";
			break;
		case Unregistered:
			imgName += "_unregistered";
			break;
		case Fault:
			ledView.setAllBackgroundResource(R.drawable.i_bg_light_fault);
			imgName += "_fault";
			break;
		}
		imgName += ".png";
		// A missing asset throws IOException, which is logged; the stream then stays null and the
		// image is left unchanged.
		try {
			is = getResources().getAssets().open("iconstate/" + imgName);
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println("----led加载icon出错");
		}
		if (is != null) {
			// The previous bitmap is recycled before the new one is set, unless it is already
			// recycled. The asset stream is closed after decoding.
			BitmapDrawable oldImage = (BitmapDrawable) ledView.getImage()
					.getDrawable();
			if (null != oldImage && !oldImage.getBitmap().isRecycled()) {
				oldImage.getBitmap().recycle();
			}
			ledView.getImage().setImageBitmap(BitmapFactory.decodeStream(is));
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * The request sequence is kept in solidColorThemeId so onInsertResult can recognise the response
	 * to this insert.
	 */
	private void saveThemeColor(String color) {
		solidColorThemeId = manager.nextSequence();
		// IsLike 0 marks the colour as not a favourite, and trimLogs later reads colours with like
		// set to false.
		String[] colors = {"Color", "IsLike"};
		Object[] values = {color, 0};
		manager.syncManager.setStatusListener(this);
		manager.syncManager.sendObjectRequest(solidColorThemeId, "ThemeSolidColor", colors, values);
	}
	
	/**
	 * Sends one Log row with the current local time, the user, the platform and the given text;
	 * Module, Room and Status are sent empty. Its sequence number is not stored, so no result is
	 * ever matched to it.
	 */
	void writeLog(String logs) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		String userName = app.getProfile().getName();
		String platform = app.getPlatform();
		String[] colsName = { "Time", "Content", "Module", "UserName",
				"Client", "Room", "Status" };
		Object[] values = { dateFormat.format(date), logs, "", userName,
				platform, "", "" };
		manager.syncManager.sendObjectRequest(manager.nextSequence(), "Log", colsName, values);
	}

	/**
	 * pendingDevice must have been set by onItemInserted before this runs, because the tile
	 * lookup below dereferences it. The device is switched on first, then the RGB values are
	 * written into its value fields and sent.
	 */
	public void onColorSelected(int red, int green, int blue) {
		if (pendingDevice != null && manager.deviceController != null) {
			manager.deviceController.sendDeviceOn(pendingDevice);
		}
		if (pendingDevice != null) {
			Device device = pendingDevice;
			device.setMaxValue((double) red);
			device.setTargetValue((double) green);
			device.setCurrentValue((double) blue);
			manager.deviceController.setLedColor(device);
		}
		// LED tiles were given the id device id + 1000 in buildRow, so the tile for the recoloured
		// device is found here and its theme selection is moved to the last entry.
		LedView ledView = (LedView) findViewById(pendingDevice.getId() + 1000);
		if (ledView != null) {
			ledView.selectLast();
		}
		// A custom colour is stored only on the LAN (no platform login). For example, 255, 128, 0
		// is saved as "#FF8000".
		if (AppConfig.loginUser == null) {
			saveThemeColor(String.format("#%02X%02X%02X", red, green, blue));
		}
	}
	
	// ********************************************************************
	// 响应flag
	// ********************************************************************
	@Override
	public void onSensorValueChanged(Device device) {
		// Forwards to stateHandler with code 8 and the device as the payload. The other device
		// callbacks use codes 1, 3, 4, 5 and 7 in the same way.
		System.out.println("-----传感:"
				+ device.getName() + ":" + device.getMinValue());
		Message msg = new Message();
		msg.what = 8;
		msg.obj = device;
		stateHandler.sendMessage(msg);
	}
	@Override
	public void onDeviceBattery(Device device, int power, int protocol) {
		LogUtil.log(LogLevel.INFO, LOG_TAG, "DeviceBatteryHandle", "-!!!-" + device.getName());
		Message msg = new Message();
		msg.what = 5;
		msg.obj = device;
		stateHandler.sendMessage(msg);
	}
	@Override
	public void onLedThemeChanged(Device device, LedConfig theme) {
		// ledHandler gets the device id as the `what` value, not a fixed code, and the theme as
		// the payload.
		Message msg = new Message();
		msg.what = device.getId();
		msg.obj = theme;
		ledHandler.sendMessage(msg);
	}
	@Override
	public void onSceneStateChanged(DeviceEntry scene) {
		LogUtil.log(LogLevel.INFO, LOG_TAG, "OnSceneStateChanged", "--" + scene.getName() + "--state:"
				+ scene.getState().toString());
		// A scene change is posted twice: code 1 with the scene to progressHandler, and an empty
		// code 1 to sceneHandler.
		Message msg = new Message();
		msg.what = 1;
		msg.obj = scene;
		progressHandler.sendMessage(msg);
		sceneHandler.sendEmptyMessage(1);
	}
	@Override
	public void onInsertResult(Object sender, long id, boolean result, String reason) {
		System.out.println("--------------------home:id" + id + ":" + result);
	    // Only a successful answer to the insert sent by saveThemeColor starts trimLogs. Other
	    // insert results are printed and ignored.
	    if (result && id == solidColorThemeId) {
			trimLogs();
	    }
	}
	@Override
	public void onSecurityStateChanged(Device device) {
		LogUtil.log(LogLevel.INFO, LOG_TAG, "SecurityStateChangedHandle", "--" + device.getName() + "--state:"
				+ device.getState().toString());
		Message msg = new Message();
		msg.what = 3;
		msg.obj = device;
		stateHandler.sendMessage(msg);
	}
	@Override
	public void onPairUpdated(Device device, LedConfig ledTheme) {
		// Switches the device on, sends the theme data, and then records the link between the
		// theme and the device with a dual request on LEDDetail, whose sequence number is kept in
		// themeId.
		if (manager.deviceController != null) {
			manager.deviceController.sendDeviceOn(device);
		}
		if(manager. deviceController != null){
			manager. deviceController.sendLedThemeData(device, ledTheme);
		}
		themeId = manager.nextSequence();
		String [] colum1 = { "ThemeID"};
		Object [] values1 = { ledTheme.getId()};
		String [] colum2 = { "DeviceID"};
		Object [] values2 = { device.getId()};
		manager.syncManager.sendDualRequest(themeId, "LEDDetail", colum1, values1, colum2, values2);
		}
	/**
	 * These empty overrides exist only to satisfy the listener interfaces.
	 */
	@Override
	public void onSceneSchedule(DeviceEntry scene) {
	}
	@Override
	public void onUpdateResult(Object sender, long id, boolean result, String reason) {
	}
	@Override
	public void onSecurityAlarm(Device device) {
	}
	@Override
	public void onDeleteResult(Object sender, long id, boolean result, String reason) {
		LogUtil.log(LogLevel.INFO, LOG_TAG, "OnRspDelete", "--"+
				String.format("删除设备： id = %d, result = %s, reason = %s",
						id, result, reason));
		// Results for any other request are ignored. The favourite deletion outcome is posted to
		// deleteHandler as 1 for success or 2 for failure.
		if (id != favoriteId) {
			return;
		}
		Message msg = new Message();
		if (result) {
			msg.what = 1;
		} else {
			msg.what = 2;
		}
		deleteHandler.sendMessage(msg);
	}
	@Override
	public void onLedColorChanged(Device device) {
		Message msg = new Message();
		msg.what = 4;
		msg.obj = device;
		stateHandler.sendMessage(msg);
	}
	@Override
	public void onDeviceAdded(Device device) {
		// A message is posted only while App still has a home activity registered, which onCreate
		// sets. It goes to removeHandler with code 0.
		if (app.getHomeActivity() != null) {
			Message msg = new Message();
			msg.what = 0;
			msg.obj = device;
			removeHandler.sendMessage(msg);
		}
	}
	@Override
	public void onDeviceStateChanged(Device device) {
		LogUtil.log(LogLevel.INFO, LOG_TAG, "DeviceStateChangedHandle", "--" + device.getName() + "--state:"
				+ device.getState().toString());
		Message msg = new Message();
		msg.what = 1;
		msg.obj = device;
		stateHandler.sendMessage(msg);
	}
	@Override
	public void onDeviceSchedule(Device device) {
	}
	
	/**
	 * Keeps at most eight non-favourite solid colours. It sends one removal request for each entry
	 * from index 0 to size-9; for example, 11 entries remove indexes 0, 1 and 2. Each request
	 * takes a new sequence number, so logId ends up holding only the last one.
	 */
	private void trimLogs() {
		ThemeSolidColorDao themeStore = new ThemeSolidColorDao(this);
		 List solidColors = themeStore.getSolidColorsByLike(false); 
		if (solidColors != null && solidColors.size() > 8) {
		for (int i = 0; i < solidColors.size() - 8; i++)
			 {
				 logId=manager.nextSequence();
				String [] ColName={"ID"};
				// Each list element is cast to Area only to read its id.
				Object [] values={((Area)   solidColors. get(i)). getId()};
				 manager.syncManager.sendAltRequest(logId, "ThemeSolidColor", ColName, values);
				}
		}
		}
	@Override
	public void onDeviceFault(Device device) {
		Message msg = new Message();
		msg.what = 7;
		msg.obj = device;
		stateHandler.sendMessage(msg);
	}
	@Override
	public void onItemInserted(Device device) {
		// The device is stored before the colour screen opens, and App is marked not ready.
		pendingDevice = device;
		app.setReady(false);
		Intent intent = new Intent();
		intent.setClass(this, ActivityColor.class);
		startActivity(intent);
	}
	@Override
	public void onSecurityAlarmCleared(Device device) {
	}
	/**
	 * These handlers are created while the activity is constructed, with a reference to it. They
	 * receive the message codes posted by the callbacks above.
	 */
	private Handler removeHandler = new NoNetworkHandler(this);
	private Handler stateHandler = new DeviceViewHandler(this);

	public Handler deleteHandler = new DeleteResultHandler(this);
	
	/**
	 * Returns -1 when nothing has been saved, and refreshSceneHighlight then highlights nothing.
	 */
	private int getSavedSceneId() {
		SharedPreferences preferences = getSharedPreferences(AppConfig.appName, MODE_PRIVATE);
		return preferences.getInt(AppConfig.lastClickSceneKey, -1);
	}
	
	/**
	 * Two steps. First the previously highlighted tile gets its normal background back. Then the
	 * saved scene's tile gets its "_2" background and becomes selectedSceneId. For example, with 2
	 * as the previous scene and 5 as the saved one, tile 10002 gets the sleep selector and tile
	 * 10005 gets normal_2. selectedSceneId is updated even if the saved tile is not on screen.
	 */
	private void refreshSceneHighlight() {
		if (selectedSceneId > 0) {
			View temp = findViewById(selectedSceneId + 10000);
			if (temp != null) {
				SceneView temp2 = (SceneView) temp;
				switch (selectedSceneId) {
				case 1:
					temp2.setAllBackgroundResource(R.drawable.i_bg_scene_at_selector);
					break;
				case 2:
					temp2.setAllBackgroundResource(R.drawable.i_bg_scene_sleep_selector);
					break;
				case 3:
					temp2.setAllBackgroundResource(R.drawable.i_bg_scene_leave_selector);
					break;
				default:
					temp2.setAllBackgroundResource(R.drawable.i_bg_scene_normal_selector);
					break;
				}
			}
		}
		int id = getSavedSceneId();
		if (id >= 0) {
			View temp = findViewById(id + 10000);
			if (temp != null) {
				SceneView temp2 = (SceneView) temp;
				switch (id) {
				case 1:
					temp2.setAllBackgroundResource(R.drawable.i_bg_scene_at_2_selector);
					break;
				case 2:
					temp2.setAllBackgroundResource(R.drawable.i_bg_scene_sleep_2_selector);
					break;
				case 3:
					temp2.setAllBackgroundResource(R.drawable.i_bg_scene_leave_2_selector);
					break;
				default:
					temp2.setAllBackgroundResource(R.drawable.i_bg_scene_normal_2_selector);
					break;
				}
			}
			selectedSceneId = id;
		}
	}

	/**
	 * sceneHandler and progressHandler receive the scene-change messages, and ledHandler receives
	 * the LED theme messages.
	 */
	public Handler sceneHandler = new HomeDialogDismissHandler(this);

	public Handler progressHandler = new HomeSceneStatusHandler(this);
	
	private Handler ledHandler = new HomeDeviceStatusHandler(this);
	
	/**
	 * Resets the counter and shows a non-cancelable progress dialog. The timeout thread starts
	 * only if the dialog is actually showing.
	 */
	private void showProgress() {
		operationCounter = 0;
		operationDialog = ProgressDialog.show(ActivityHome.this, "",
				getResources().getString(R.string.st_isoperating), true);
		operationDialog.setCancelable(false);
		operationDialog.setCanceledOnTouchOutside(false);
		if (operationDialog != null && operationDialog.isShowing()) {
			new Thread(new DialogTimeoutRunnable(this)).start();
		}
	}
	
	
	// 初始化
	final void loadData() {
		// Favourites are padded with Empty tasks to at least six, so the grid always has at least
		// three rows. For example, 4 favourites get 2 Empty items; lists of six or more are left
		// unchanged.
		themeList = ledStore.getAllThemes();
		items = sceneStore.listTopFavorites();

		if (items. size() < 6) {
			int differ = 6 - items. size();
			for (int i = 0; i < differ; i++) {
				Task task = new Task();
				task.setContentType(TaskTarget.Empty);
				items.add(task);
			}
		}
	}
	/**
	 * Clears the grid and rebuilds it: even indexes start a row and odd indexes complete it. For
	 * example, 6 items give 3 rows.
	 */
	final void refreshLayout() {
		contentLayout.removeAllViews();
		for (int i = 0; i < items. size(); i++) {
			if (i % 2 == 0) {
				buildRow((Task) items. get(i), true);
			} else {
				buildRow((Task) items. get(i), false);
			}
		}
	}
	
	/**
	 * Deletes the Favorite rows matching the selected item's type and target name. The request is
	 * sent only when the network is up and the progress dialog actually showed. The outcome comes
	 * back through onDeleteResult.
	 */
	final  void onDeleteClicked() {
		if (NetworkUtils.isNetworkConnected(this)) {
			startDeleting();
			if (progressDialog. isShowing()) {
				// favoriteId is stored before the request is sent so that onDeleteResult can
				// recognise the reply. The content type is sent as the enum's string form.
				favoriteId =manager.nextSequence();
				String[] columName = {"ContentID", "ContentType"};
				Object[] columValue = {selectedItem.getContentId(), selectedItem.getContentType().toString()};
				manager.syncManager.sendAltRequest(favoriteId, "Favorite", columName, columValue);
			}
		} else {
			Toast.makeText(this, getResources(). getString(R.string.str_net_unable), Toast.LENGTH_SHORT). show();
		}
	}
	
		/**
		 * Resets deleteCount and shows a non-cancelable deletion dialog. The timeout thread starts
		 * only if the dialog is showing, and onDeleteClicked checks the same condition before
		 * sending.
		 */
		private void startDeleting() {
		deleteCount = 0;
		progressDialog = 
							ProgressDialog.show(this, 
					getResources(). getString(R.string.str_req_delete), 
					getResources().getString(R.string. str_deleteing), true);
		progressDialog.setCancelable(false);
		if (progressDialog. isShowing()) {
			new Thread(new ConnectTimeoutRunnable(this)).start();
		}
	}
	
}
