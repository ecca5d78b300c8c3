/*
 * Shows the session's scene list as a grid of two tiles per row, keeps tile states current, and
 * lets the user delete or favorite a scene from a dialog. onCreate shares session.scenes, pads it
 * to an even count, draws it with refreshScenes and asks the device controller to refresh. State
 * changes arrive through onSceneStateChanged and go to sceneHandler. deleteScene sends Scene and
 * Favorite delete requests behind a progress dialog, and onDeleteResult signals the delete
 * handler. onPrepareDialog fills the dialog from the scene field, which must already hold the
 * chosen scene.
 */
package com.smarthome.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.linxee.smarthome.R;

import com.torvelin.callback2.FlagCallback;
import com.torvelin.callback2.SceneListener;
import com.torvelin.client.ClientBllCore;
import com.torvelin.dao.FavoriteDao;
import com.torvelin.model.DeviceEntry;
import com.torvelin.model.DeviceState;
import com.torvelin.model.LogLevel;
import com.torvelin.model.Task;
import com.torvelin.model.TaskTarget;
import com.torvelin.util.AppConfig;
import com.torvelin.util.LogUtil;
import com.torvelin.util.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ActivityScene extends BaseActivity implements FlagCallback,SceneListener {

	private static String logTag = "ActivityScene";

	/**
	 * 内容布局
	 */
	private LinearLayout contentLayout = null;
	/**
	 * 场景布局
	 */
	private LinearLayout rowLayout = null;
	/**
	 * 场景列表
	 */
	ArrayList scenes = null;
	private App app = null;
	private int screenWidth = 720;
	ClientBllCore session = null;
	int dialogState = 0;
	/**
	 * Sequence of the last delete request; deleteScene overwrites it with the Favorite request's
	 * number.
	 */
	long requestId = -1;
	/**
	 * Favorite task for the scene in the dialog, rebuilt each time onPrepareDialog runs; favorited
	 * and favoriteIndex hold whether it is stored and the current favorite count.
	 */
	Task favorite;
	boolean favorited = false;
	int favoriteIndex = 0;
	private FavoriteDeleteDialog dialog;
	ProgressDialog progressDialog = null;
	/**
	 * The scene the delete/favorite dialog acts on; onPrepareDialog and deleteScene read it
	 * without a null check, so it must be set first.
	 */
	DeviceEntry scene;

	/**
	 * Pads an odd, non-empty list with an entry of id -1 so every row gets two cells, e.g. 3
	 * scenes become 4; an empty or even list is unchanged. The entry goes into the shared
	 * session.scenes list itself.
	 */
	final void addPlaceholder() {
		if (this.scenes.size() > 0 && this.scenes.size() % 2 != 0) {
			final DeviceEntry entry = new DeviceEntry();
			entry.setId(-1);
			this.scenes.add(entry);
		}
	}

	private void addSceneItem(final DeviceEntry entry, boolean isFirst) {
		System.out.println("------showBigLine:" + entry.getName() + ","
				+ entry.getState().toString());

		LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The first tile of a pair starts a new rowLayout and the second is added to that same
		// field, so calls must alternate first and second.
		if (isFirst) {
			rowLayout = new LinearLayout(getApplicationContext()); // ----------实例化布局管理器
			rowLayout.setLayoutParams(contentLayoutParams);
			rowLayout.setGravity(17);
		}

		// 创建新的布局管理器，将图片和文字放在在该布局中
		LinearLayout lineLayout = new LinearLayout(getApplicationContext());
		contentLayoutParams = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT);// -------------边距设置
		// Weight 1 with zero width splits the row equally between its two cells.
		contentLayoutParams.weight = 1;
		contentLayoutParams.setMargins(7, 14, 7, 0);
		lineLayout.setLayoutParams(contentLayoutParams);
		lineLayout.setGravity(17);
		// 设备按钮布局大小，2列按钮，宽度为：屏宽/2减去边距
		int width = (screenWidth / 2) - AppConfig.cellMargin;
		int height = width * 29 / 34; // 按比例设置高度，便于美化
		
		// Id -1 is the padding cell, an empty view of tile size. Ids 1, 2 and 3 get their own
		// backgrounds and listener pairs, and any other id uses the normal background.
		switch (entry.getId()) {
		case -1:{
			final View itemLayout = new View(this.getApplicationContext());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					width, height);// 设置基于水平或者垂直方向的图片大小
			itemLayout.setLayoutParams(layoutParams);
			lineLayout.addView(itemLayout);
			break;
		}
		case 1: {
			final SceneView itemLayout = new SceneView(this, null,
					width);
			itemLayout.setName(entry.getName());
			itemLayout.setTag(entry);
			// View id is the scene id times 1000 plus 1, e.g. scene 5 becomes view id 5001.
			itemLayout.setId(entry.getId() * 1000 + 1);
			// Open state selects the open background; every other state selects the closed one.
			if (entry.getState() == DeviceState.Open)
				itemLayout
						.setAllBackgroundResource(R.drawable.i_bg_scene_at_open);
			else
				itemLayout
						.setAllBackgroundResource(R.drawable.i_bg_scene_at_close);
			itemLayout.setOnClickListener(new SceneOpenGuardListener(this));
			itemLayout.setOnLongClickListener(new SceneLongPressMenuListener(this));
			lineLayout.addView(itemLayout);
			break;

		}
		case 2: {//睡眠
			final SceneView itemLayout = new SceneView(this, null,
					width);
			itemLayout.setName(entry.getName());
			itemLayout.setTag(entry);
			itemLayout.setId(entry.getId() * 1000 + 1);
			if (entry.getState() == DeviceState.Open)
				itemLayout
						.setAllBackgroundResource(R.drawable.i_bg_scene_sleep_open);
			else
				itemLayout
						.setAllBackgroundResource(R.drawable.i_bg_scene_sleep_close);
			itemLayout.setOnClickListener(new SceneSwitchClickListener(this));
			itemLayout
					.setOnLongClickListener(new SceneItemLongPressListener(this));
			lineLayout.addView(itemLayout);
			break;

		}
		case 3: {//离家
			final SceneView itemLayout = new SceneView(this, null,
					width);
			itemLayout.setName(entry.getName());
			itemLayout.setTag(entry);
			itemLayout.setId(entry.getId() * 1000 + 1);
			if (entry.getState() == DeviceState.Open)
				itemLayout
						.setAllBackgroundResource(R.drawable.i_bg_scene_leave_open);
			else
				itemLayout
						.setAllBackgroundResource(R.drawable.i_bg_scene_leave_close);
			itemLayout.setOnClickListener(new SceneToggleClickListener(this));
			itemLayout
					.setOnLongClickListener(new SceneTagLongPressListener(this));
			lineLayout.addView(itemLayout);
			break;

		}
		default: {
			final SceneView itemLayout = new SceneView(this, null,
					width);
			itemLayout.setName(entry.getName());
			itemLayout.setTag(entry);
			itemLayout.setId(entry.getId() * 1000 + 1);

			if (entry.getState() == DeviceState.Open)
				itemLayout.setAllBackgroundResource(R.drawable.i_bg_scene_normal_open);
			else
				itemLayout.setAllBackgroundResource(R.drawable.i_bg_scene_normal_close);
			
			itemLayout.setOnClickListener(new SceneCloseGuardListener(this));
			itemLayout.setOnLongClickListener(new SceneTagLongClickListener(this));
			lineLayout.addView(itemLayout);
			break;
		}
		}
		// Only the second cell attaches the row to contentLayout, so a row appears once it holds
		// two cells.
		if (isFirst)
			rowLayout.addView(lineLayout);
		else {
			rowLayout.addView(lineLayout);
			contentLayout.addView(rowLayout);
		}
	}

	/**
	 * Sends one Log row with its own sequence: a timestamp to the second, the content, the profile
	 * name and the platform, with the other columns empty.
	 */
	void writeLog(String content) {
		// 日志
		final SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		final Date date = new Date();
		final String userName = this.app.getProfile().getName();
		final String client = this.app.getPlatform();
		final String[] cols = { "Time", "Content", "Module", "UserName",
				"Client", "Room", "Status" };

		final Object[] data = new Object[] { dateFormat.format(date), content,
				"", userName, client, "", "" };

		this.session.syncManager.sendObjectRequest(session.nextSequence(), "Log", cols, data);
	}

	/**
	 * Clears the grid and rebuilds it from scenes: even indexes start a row and odd ones finish
	 * it, so 4 scenes give 2 rows. The list is expected to be even, which addPlaceholder arranges.
	 */
	final void refreshScenes() {
		int i = 0;
		this.contentLayout.removeAllViews();// 取消所有的子页面
		while (i < scenes.size()) {
			if (i % 2 == 0) {// 偶数个时
				addSceneItem((DeviceEntry) this.scenes.get(i), true);// 用于显示第一行的内容
			} else {// 奇数个时
				addSceneItem((DeviceEntry) this.scenes.get(i), false);// 用于显示第二行的内容
			}
			i++;
		}// 每两个场景显示为一行
	}

	final void deleteScene() {
		// Scenes 1, 2 and 3 are fixed and cannot be deleted; a toast explains and nothing is sent.
		if (scene.getId() == 1 || scene.getId() == 2 || scene.getId() == 3) {
			Toast.makeText(this, getResources().getString(R.string.str_cannot_del_scence),
					Toast.LENGTH_SHORT).show();
			return;
		}

		if (NetworkUtils.isNetworkConnected(this)) {
			showDeleteProgress();
			if (progressDialog.isShowing()) {
				// Two requests go out: the Scene row by ID, then its Favorite entry matched on
				// ContentID and ContentType Scene. requestId ends up holding the second sequence.
				this.requestId = session.nextSequence();
				String[] cols = { "ID" };
				Object[] data = new Object[] { scene.getId() };
				session.syncManager.sendAltRequest(requestId, "Scene", cols, data);

				this.requestId = session.nextSequence();

				String[] cols2 = { "ContentID", "ContentType" };
				Object[] data2 = new Object[] { scene.getId(),
						TaskTarget.Scene.toString() };

				session.syncManager.sendAltRequest(requestId, "Favorite", cols2, data2);
			}
		} else {
			Toast.makeText(this, getResources().getString(R.string.str_net_unable),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void showDeleteProgress() {
		// dialogState restarts at 0 before the progress runnable, which receives this activity,
		// starts; the user cannot cancel the dialog.
		this.dialogState = 0;

		progressDialog = ProgressDialog.show(
				this,
				getResources().getString(R.string.str_req_delete),
				getResources().getString(R.string.str_deleteing), true);

		progressDialog.setCancelable(false);
		if (progressDialog.isShowing()) {
			new Thread(new SceneProgressRunnable(this)).start();
		}
	}

	/** 更新场景状态的handler */
	private Handler sceneHandler = new SceneStateHandler(this);

	@Override
	public void onSceneStateChanged(DeviceEntry obj) {
		LogUtil.log(LogLevel.INFO, logTag, "OnSceneStateChanged","--" + obj.getName() + "--state:"
				+ obj.getState().toString());
		// The changed entry goes to sceneHandler as what 1 with the entry in obj, instead of being
		// redrawn here.
		Message msg = new Message();
		msg.what = 1;
		msg.obj = obj;
		sceneHandler.sendMessage(msg);
	}

	@Override
	public void onSceneSchedule(DeviceEntry scene) {
	}

	@Override
	public void onInsertResult(Object entry, long id, boolean status, String reason) {
	}

	@Override
	public void onUpdateResult(Object entry, long id, boolean status, String reason) {
	}

	// 删除结果回调
	@Override
	public void onDeleteResult(Object entry, long id, boolean status, String reason) {
		LogUtil.log(LogLevel.INFO, logTag, "OnRspDelete","--"+ String.format("删除设备： id = %d, result = %s, reason = %s", id,status, reason));

		// Every delete result, whatever its id or status, posts what 1 to the delete handler; the
		// status only reaches the log.
		Message message = new Message();
		message.what = 1;
		this.handler.sendMessage(message);
	}

	public Handler handler = new SceneDeleteHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.l_activity_scene);
		this.contentLayout = ((LinearLayout) findViewById(R.id.id_lay_content));
		this.app = ((App) getApplication());
		this.session = this.app.getConnection();
		// Both listeners are registered before the list is drawn and refreshed, so state changes
		// caused by the refresh reach this screen.
		this.session.deviceController.addSceneListener(this);
		this.session.syncManager.setStatusListener(this);
		this.sceneStore = new FavoriteDao(this);

		this.screenWidth = app.getScreenWidth();
		// This is the same list object as session.scenes, not a copy.
		this.scenes = session.scenes;

		addPlaceholder();
		refreshScenes();

		session.deviceController.refresh();
	}

	private FavoriteDao sceneStore;

	@Override
	protected Dialog onCreateDialog(int id) {
		// A new FavoriteDeleteDialog replaces the field on every creation; onPrepareDialog finds
		// its views through that field rather than the parameter.
		dialog = new FavoriteDeleteDialog(this);// 删除接口
		return dialog;
	}

	@Override
	protected void onDestroy() {
		LogUtil.log(LogLevel.INFO, logTag, "onDestroy()", "销毁");

		// Removing the scene listener keeps the controller from calling back into a destroyed
		// activity.
		this.session.deviceController.removeSceneListener(this);
		super.onDestroy();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		TextView titleView = (TextView) this.dialog.findViewById(R.id.id_title_name);
		Button delButton = (Button) this.dialog.findViewById(R.id.id_btn_delete);
		Button favButton = (Button) this.dialog.findViewById(R.id.id_btn_favorite);
		Button backButton = (Button) this.dialog.findViewById(R.id.id_btn_back);

		titleView.setText(scene.getName());

		favorite = new Task();
		favorite.setContentType(TaskTarget.Scene);
		favorite.setContentId(scene.getId());

		favoriteIndex = sceneStore.getFavoriteCount();

		int maxValue = sceneStore.getMaxSequence();
		// The next sequence follows the stored maximum: -1 means none is stored, so the first gets
		// 1, while a maximum of 5 gives 6.
		favorite.setSequence((maxValue == -1) ? 1 : (maxValue + 1));

		favorited = sceneStore.isFavorite(favorite);

		// The favorite button shows yes or no from this check; its listener gets the button and
		// dialog id so it can act on the same dialog.
		if (favorited)
			favButton.setBackgroundResource(R.drawable.i_bg_favorite_yes);
		else
			favButton.setBackgroundResource(R.drawable.i_bg_favorite_no);

		favButton
				.setOnClickListener(new SceneFavoriteListener(this, favButton, id));
		delButton.setOnClickListener(new SceneConfirmListener(this, id));
		backButton.setOnClickListener(new SceneDismissListener(this, id));

		super.onPrepareDialog(id, dialog);
	}
}
