/*
 * Edits one scene received through the intent. It shows the scene's name, an icon chosen by scene
 * id, and one row per scene device loaded from SceneDetailDao. Renaming and adding devices go
 * through managed dialogs with ids 1 and 3, whose buttons get helper listeners in onPrepareDialog.
 * Replies from the connection are matched against updateRequestId, insertRequestId and
 * deleteRequestId. A matching update reply rereads the scene and posts message 0, the reply for
 * the last pending insert posts message 3, and matching insert or delete replies set changed.
 * onResume reloads the device rows from the database.
 */
package com.smarthome.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.callback2.FlagCallback;
import com.torvelin.client.ClientBllCore;
import com.torvelin.dao.DeviceDao;
import com.torvelin.dao.RoomDao;
import com.torvelin.dao.SceneDao;
import com.torvelin.dao.SceneDetailDao;
import com.torvelin.dao.ScheduleDao;
import com.torvelin.model.Device;
import com.torvelin.model.DeviceEntry;
import com.torvelin.model.LogLevel;
import com.torvelin.model.Rect;
import com.torvelin.model.Room;
import com.torvelin.util.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Edits a scene's name and device list. Replies map as follows: onInsertResult is insert, onUpdateResult
 * is update, onDeleteResult is delete.
 */
public class ActivitySetSceneModelEdit extends BaseActivity implements
		View.OnClickListener, FlagCallback {

	/**
	 * Log tag for the three reply callbacks.
	 */
	private static String TAG = "ActivitySetSceneModelEdit";

	// 对话框，修改名称
	private NameDialog nameDialog;
	// 对话框，增加设备
	AddDeviceDialog addDeviceDialog;
	// 头部标题text
	TextView titleText;
	// 主页面 名称 text
	TextView nameText;

	// 主页面图标ImageView
	private ImageView iconView;

	// 头部布局
	private RelativeLayout headLayout;
	// 名称布局
	private RelativeLayout nameLayout;
	// 图标布局
	private RelativeLayout iconLayout;
	// 增加设备布局
	private RelativeLayout addDeviceLayout;
	// 设备列表容器布局
	private LinearLayout deviceContainer;

	// 情景编辑原名称
	private String originalName;

	// 临时新情景名称
	String tempName;

	// 情景设置界面访问数据库
	// 绑定数据库操作对象
	SceneDao sceneDao = null;
	// 增加专用数据库对象，场景设备表
	private SceneDetailDao sceneDeviceDao = null;
	// 增加专用数据库对象，设备表
	private DeviceDao deviceDao = null;
	private ScheduleDao sceneDeviceQuery = null;

	private RoomDao roomDao = null;

	// 情景模型
	DeviceEntry scene = null;

	// 情景设备列表
	List sceneDevices = null;

	// 通信连接
	private App app = null;
	/**
	 * Connection from App; registration in onCreate and onResume is skipped when it is null.
	 */
	ClientBllCore session = null;

	// 更改名称等通信标识
	long updateRequestId = -1;
	long spareRequestId = -1;

	// 删除情景设备通信标识
	long deleteRequestId = -1;
	// 插入情景设备通信标识
	long insertRequestId = -1;
	/**
	 * Position in addedDevices of the insert awaiting a reply; when it equals the last index, the
	 * batch is complete.
	 */
	int pendingInsertPos = -1;

	// 情景设备是否已改变
	boolean changed = false;
	
	// 工作线程
	Thread workerThread = null;

	// 准备添加的设备列表
	List addedDevices = new ArrayList();

	// 情景更新框
	ProgressDialog updateDialog = null;

	// 情景删除框
	ProgressDialog deleteDialog = null;

	// 计时
	int progressCounter = 0;
	
	// Event handler
	SceneModelEditHandler handler = new SceneModelEditHandler(this);
	
	// 初始化视图
	private void initViews() {

		titleText = (TextView) findViewById(R.id.id_text_title);
		nameText = (TextView) findViewById(R.id.id_text_name);
		iconView = (ImageView) findViewById(R.id.id_text_icon);

		headLayout = (RelativeLayout) findViewById(R.id.id_layout_head);
		headLayout.setOnClickListener(this);
		nameLayout = (RelativeLayout) findViewById(R.id.id_layout_name);
		nameLayout.setOnClickListener(this);
		iconLayout = (RelativeLayout) findViewById(R.id.id_layout_icon);
		iconLayout.setOnClickListener(this);
		addDeviceLayout = (RelativeLayout) findViewById(R.id.id_lay_adddevice);
		addDeviceLayout.setOnClickListener(this);

		deviceContainer = (LinearLayout) findViewById(R.id.id_lay_content);

	}

	/**
	 * Builds one row per scene device, named after its room and device, with on or off as the
	 * detail, and appends it to the container.
	 */
	private void addDeviceView(Rect sceneDevice) {
		SceneDetailItemView item = new SceneDetailItemView(this, null);

		Device dev = deviceDao.getDevice(sceneDevice.getDeviceId());
		// A device missing from DeviceDao still gets a row with its on/off text, just without a
		// name.
		if ( dev != null ) {
			Room rm = roomDao.getRoomById(dev.getRoomId());
			String room_name = null;	
			if(rm!=null)
				room_name = rm.getName();
			if ( room_name != null ) {
				// The room and device names are joined without a separator: room Hall and device
				// Lamp show as HallLamp.
				item.setName(room_name + dev.getName());
			} else {
				item.setName(dev.getName());
			}
		}

		// Action 0 shows the off string; any other value shows on.
		item.setDetail(sceneDevice.getAction() == 0 ? getResources().getString(R.string.st_off) : getResources().getString(R.string.st_on));

		// The row id is the scene-device id and the tag is the Rect, both reachable by
		// SceneEditItemClickListener through the clicked view.
		item.setId(sceneDevice.getId());

		item.setTag(sceneDevice);

		// 单击事件
		item.setOnClickListener(new SceneEditItemClickListener(this));

		deviceContainer.addView(item);
	}

	// 显示情景模型
	private void showScene() {
		// Needs the views from initViews and the DAOs created in onCreate; a null scene leaves the
		// screen unfilled.
		if (scene != null) {

			titleText.setText("< " + scene.getName());
			nameText.setText(scene.getName());

			// 更新图标
			updateIcon();

			// The loaded list is kept in sceneDevices, which refreshDevices reloads and the
			// add-device dialog receives.
			sceneDevices = sceneDeviceDao.getSceneDetails(scene.getId());
			if (sceneDevices != null) {				

				Iterator iterator = sceneDevices.iterator();
				while (iterator.hasNext()) {
					Rect scD = (Rect) iterator.next();

					addDeviceView(scD);

				}
			}

		}
	}

	// 更新图标
	private void updateIcon() {
		if (scene != null) {
			// Only scene ids 1, 2 and 3 get an icon; any other id keeps the layout's default.
			switch (scene.getId()) {
			case 1:
				iconView.setBackgroundResource(R.drawable.i_set_scene_icon_athome);
				break;
			case 2:
				iconView.setBackgroundResource(R.drawable.i_set_scene_icon_sleep);
				break;
			case 3:
				iconView.setBackgroundResource(R.drawable.i_set_scene_icon_outhome);
				break;
			default:
				break;
			}
		}
	}

	// 返回上级菜单
	private void closeActivity() {
		// 取消通信回调
		session.syncManager.setStatusListener(null);
		// Done
		finish();
	}

	// 工作线程
	final void startWorkerThread() {
		// Create a thread to do the job
		Runnable runnable = new SceneEditSyncRunnable(this);
		// Each call starts a new thread running SceneEditSyncRunnable and overwrites workerThread.
		workerThread = new Thread(runnable);
		// Start the job
		workerThread.start();
	}

	/**
	 * Opens the non-cancelable update dialog and its timeout thread, unless that dialog is already
	 * visible.
	 */
	final void showUpdateProgress() {
		if (updateDialog != null && updateDialog.isShowing()) {
			// Nothing
		} else {
			progressCounter = 0;
			updateDialog = ProgressDialog.show(this, "", this.getResources()
					.getString(R.string.st_isupdatewait), true);
			updateDialog.setCancelable(false);
			if (updateDialog.isShowing()) {
				new Thread(new SceneEditTimeoutRunnable(this)).start();

			} // if ( updateDialog.isShowing() )
		} // if ( updateDialog != null && updateDialog.isShowing() )
	}

	/**
	 * Follows the same pattern with its own dialog and timeout runnable; the two dialogs share
	 * progressCounter, so opening either one restarts the count.
	 */
	final void showDeleteProgress() {
		if (deleteDialog != null && deleteDialog.isShowing()) {
			// Nothing
		} else {
			progressCounter = 0;
			deleteDialog = ProgressDialog.show(this, "", this.getResources()
					.getString(R.string.st_isupdatewait), true);
			deleteDialog.setCancelable(false);
			if (deleteDialog.isShowing()) {
				new Thread(new SceneEditSecondTimeoutRunnable(this)).start();
			} // if ( deleteDialog.isShowing() )
		} // if ( deleteDialog != null && deleteDialog.isShowing() )
	}

	/**
	 * Does nothing until showScene has loaded a list. The container is cleared right before the
	 * rows are rebuilt, so the onResume that follows onCreate replaces the rows instead of
	 * duplicating them.
	 */
	final void refreshDevices() {
		if (sceneDevices != null && sceneDeviceDao != null) {
			sceneDevices.clear();
			sceneDevices = sceneDeviceDao.getSceneDetails(scene.getId());
			// If the reload returns null, the old rows stay on screen.
			if (sceneDevices != null) {
				deviceContainer.removeAllViews();
				Iterator iterator = sceneDevices.iterator();
				while (iterator.hasNext()) {
					Rect scD = (Rect) iterator.next();

					addDeviceView(scD);
				}
			}
		}
	}

	@Override
	public void onInsertResult(Object sender, long reqNo, boolean success,
			String error) {
		// 记下硬件通信日志
		LogUtil.log(
				LogLevel.INFO,
				TAG,
				"OnRspInsert",
				"--"
						+ String.format(
								"添加场景设备： id = %d, result = %s, reason = %s",
								reqNo, success, error));

		// changed is set for a matching number whatever the success flag says.
		if (reqNo == insertRequestId) {
			changed = true;
			// Message 3 goes out only for the last queued device. For example, with three added
			// devices, pendingInsertPos 2 sends it.
			if ((addedDevices.size() - 1) == pendingInsertPos)
				handler.obtainMessage(3, Boolean.valueOf(true)).sendToTarget();
		}
	}

	@Override
	public void onUpdateResult(Object sender, long reqNo, boolean success,
			String error) {
		
		// 记下硬件通信日志
		LogUtil.log(
				LogLevel.INFO,
				TAG,
				"OnRspUpdate",
				"--"
						+ String.format("修改场景： id = %d, result = %s, reason = %s",
								reqNo, success, error));

		// On success the scene is reread from SceneDao before message 0 is posted, so the handler
		// sees the stored values; the success flag travels with the message either way.
		if (reqNo == updateRequestId) {
			if (success) {
				// Update local scene
				scene = sceneDao.getSceneById(scene.getId());
			} // if ( success )
			handler.obtainMessage(0, Boolean.valueOf(success)).sendToTarget();
		}
	}

	@Override
	public void onDeleteResult(Object sender, long reqNo, boolean success,
			String error) {
		
		// 记下硬件通信日志
		LogUtil.log(
				LogLevel.INFO,
				TAG,
				"OnRspDelete",
				"--"
						+ String.format(
								"删除场景设备： id = %d, result = %s, reason = %s",
								reqNo, success, error));

		// A matching delete reply only marks the device list as changed; no message is posted.
		if (reqNo == deleteRequestId) {
			changed = true;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.id_layout_head:
			closeActivity();
			break;

		// 修改名称
		case R.id.id_layout_name:
			// As a managed dialog, it is built by onCreateDialog on first use and passed through
			// onPrepareDialog before every showing.
			showDialog(1);
			break;

		case R.id.id_layout_icon:
			// The icon cannot be changed here; a short toast says so.
			Toast.makeText(getApplication(),
					getResources().getString(R.string.st_iconnotchange), Toast.LENGTH_SHORT).show();
			break;

		case R.id.id_lay_adddevice:
			// 添加设备
			showDialog(3);

			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The scene arrives as a Serializable extra and may be null, which showScene checks for.
		scene = (DeviceEntry) getIntent()
				.getSerializableExtra("com.lenovo.bean.ser");

		setContentView(R.layout.l_activity_set_scenemodel_edit);

		app = (App) getApplication();
		session = app.getConnection();
		
		if ( session != null ) {
			session.syncManager.setStatusListener(this);
		}

		// The DAOs must exist before showScene, which reads through them.
		sceneDao = new SceneDao(this);
		sceneDeviceDao = new SceneDetailDao(this);
		deviceDao = new DeviceDao(this);
		sceneDeviceQuery = new ScheduleDao(this);
		roomDao = new RoomDao(this);

		initViews();

		// Builds the first set of rows; onResume then rebuilds them from the database.
		showScene();
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1:
			nameDialog = new NameDialog(this);
			dialog = nameDialog;
			break;
		// With no scene, nothing is built and null is returned; the case then falls into default's
		// break.
		case 3:
			if (scene != null) {
				// The dialog receives the scene id and the device list as it is at creation time,
				// and as a managed dialog it is built only once.
				addDeviceDialog = new AddDeviceDialog(this, scene.getId(),
						sceneDevices);
				addDeviceDialog.setCancelable(false);
				dialog = addDeviceDialog;
			}
		default:
			break;
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeActivity();

			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	@SuppressWarnings("rawtypes")
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case 1:
			// Each showing refills the input with the displayed name and records it as
			// originalName before the listeners are attached again.
			EditText text = (EditText) nameDialog
					.findViewById(R.id.id_input_name);
			text.setText(nameText.getText());
			originalName = nameText.getText().toString();
			Button okButton = (Button) nameDialog.findViewById(R.id.id_btn_ok);
			Button noButton = (Button) nameDialog.findViewById(R.id.id_btn_no);

			// The save listener receives the input field so it can read the new name when pressed.
			okButton.setOnClickListener(new SceneEditNameSaveListener(this,
					text));
			noButton.setOnClickListener(new SceneEditDismissClickListener(this));
			break;

		case 3:
			// 添加设备
			Button loadButon = (Button) addDeviceDialog
					.findViewById(R.id.id_btn_ok);
			Button cancelButton = (Button) addDeviceDialog
					.findViewById(R.id.id_btn_no);

			// The add dialog's buttons get fresh listeners on every showing.
			loadButon.setOnClickListener(new SceneEditReloadClickListener(this));
			cancelButton.setOnClickListener(new SceneEditCancelClickListener(
					this));

			break;

		default:
			break;
		}

		// The base class still prepares the dialog after the buttons are wired.
		super.onPrepareDialog(id, dialog);
	}

	@Override
	protected void onResume() {
		if ( session != null ) {
			session.syncManager.setStatusListener(this);
		}
		// Reloads the rows on every resume so that device changes made on other screens appear.
		refreshDevices();
		super.onResume();
	}

}
