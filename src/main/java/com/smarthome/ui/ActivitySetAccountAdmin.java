/*
 * Manages all user accounts. It loads every user from UserDao, draws one UserItemView row per user
 * plus a closing create-user row, and routes row events back to itself through its StatusListener,
 * TaskListener and ResponseListener callbacks. onStatus freezes or unfreezes a user. onTaskResult
 * stores the user as the app's home profile and opens ActivitySetAccountAdminUser. onResponse
 * opens a dialog whose delete button gets AccountAdminConfirmDeleteClickListener. Freeze and
 * delete requests go through the connection's sync manager, behind a blocking progress dialog and
 * a timer thread; onUpdateResult and onDeleteResult post messages 4 to 7 to AccountAdminHandler.
 * The account named "admin" can be neither frozen nor deleted.
 */
package com.smarthome.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.client.ClientBllCore;
import com.torvelin.callback2.FlagCallback;
import com.torvelin.callback2.ResponseListener;
import com.torvelin.callback2.StatusListener;
import com.torvelin.callback2.TaskListener;
import com.torvelin.dao.UserDao;
import com.torvelin.model.DeviceInfo;
import com.torvelin.model.LogLevel;
import com.torvelin.util.LogUtil;
import com.torvelin.util.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ActivitySetAccountAdmin extends BaseActivity implements
		FlagCallback, StatusListener, TaskListener, ResponseListener {
	private static String LOG_TAG = "ActivitySetAccountAdmin";

	private LinearLayout listContainer;
	private App app;
	private FavoriteDialog userDialog;

	private UserDao userManager;

	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.l_activity_set_accout_admin);
		app = (App) getApplication();
		screenWidth = app.getScreenWidth();
		userManager = new UserDao(this);
		session = app.getConnection();
		// Registers for sync results. onResume registers again because later screens, such as
		// ActivitySetAccounAdmintUserEdit, take the listener and set it to null when destroyed.
		session.syncManager.setStatusListener(this);
		// loadUsers and findListContainer must both run before refreshList, which reads userList
		// and listContainer.
		loadUsers();
		findListContainer();
		refreshList();
	}

	/**
	 * Raw list from UserDao.getAllUsers; each element is cast to DeviceInfo when rows are built.
	 */
	List userList;
	/**
	 * User chosen in onResponse; onPrepareDialog reads it to fill the delete dialog.
	 */
	DeviceInfo selectedUser;

	/*
	 * 加载用户数据
	 */
	final void loadUsers() {
		userList = userManager.getAllUsers();
	}

	int requestFlag = 0;
	ProgressDialog progressDialog = null;

	/**
	 * nFlag 1 picks the freeze titles (nIsFreeze 1) or the unfreeze titles (nIsFreeze 0), and 2
	 * picks the delete titles; callers here pass only these flags. The dialog cannot be cancelled,
	 * and the timer thread starts only while it is showing.
	 */
	private void showProgress(int nFlag, int nIsFreeze) {
		requestFlag = 0;
		switch (nFlag) { // 根据操作类型，来决定对话框
		case 1:
			if (nIsFreeze == 1) {
				progressDialog = ProgressDialog.show(this, getResources()
						.getString(R.string.str_frozen_usr), getResources()
						.getString(R.string.str_frozening), true);
			} else {
				progressDialog = ProgressDialog.show(this, getResources()
						.getString(R.string.str_unforzen), getResources()
						.getString(R.string.str_unfrozening), true);
			}
			break;
		case 2:
			progressDialog = ProgressDialog.show(this, getResources()
					.getString(R.string.str_del_accoutn), getResources()
					.getString(R.string.str_delteing), true);
			break;
		}
		progressDialog.setCancelable(false);
		if (progressDialog.isShowing()) {
			new Thread(new AccountAdminTimerRunnable(this)).start();
		}
	}

	/*
	 * 写日志
	 */
	void writeLog(String log) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date();

		String username = app.getProfile().getName();
		String client = app.getPlatform();

		// 提交服务器
		String str_names[] = { "Time", "Content", "Module", "UserName",
				"Client", "Room", "Status" };
		Object[] str_values = { sdf.format(curDate), log, "", username, client,
				"", "" };
		this.session.syncManager.sendObjectRequest(session.nextSequence(), "Log",
				str_names, str_values);
	}

	/*
	 * 刷新列表
	 */
	final void refreshList() {
		// Clearing first lets refreshList run on every resume without duplicating rows. With an
		// empty list only the create row remains, and that row always ends the list.
		listContainer.removeAllViews();
		for (int i = 0; i < userList.size(); i++) {
			DeviceInfo user = (DeviceInfo) userList.get(i);
			addUserView(user);
		}
		addCreateButton();
	}

	/*
	 * 添加新增按钮
	 */
	private void addCreateButton() {
		// Height is 114/720 of the screen width, e.g. 114 pixels at 720 wide. The icon below uses
		// fixed pixel sizes (85 by 80, left margin 25) that do not scale.
		int height = (int) (screenWidth * 114.0 / 720.0);
		LinearLayout.LayoutParams lnr = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height);
		LinearLayout itemLayout = new LinearLayout(getApplicationContext());
		lnr.gravity = Gravity.CENTER_VERTICAL;
		itemLayout.setBackgroundResource(R.drawable.i_setmenu_selector);
		itemLayout.setLayoutParams(lnr);
		itemLayout.setGravity(Gravity.CENTER_VERTICAL);
		// The whole row is the click target for adding a user.
		itemLayout.setOnClickListener(new AccountAdminAddUserClickListener(
				this));

		// 图标
		TextView imageView = new TextView(getApplicationContext());
		imageView.setBackgroundResource(R.drawable.i_add_room);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(85,
				80);
		params2.leftMargin = 25;
		imageView.setLayoutParams(params2);
		itemLayout.addView(imageView);

		TextView textView = new TextView(getApplicationContext());
		// 文字
		textView.setText(getResources().getString(R.string.str_create_new_usr));
		textView.setTextSize(20f);
		textView.setTextColor(getResources().getColor(R.color.color_set_menu));
		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params3.leftMargin = 15;
		textView.setLayoutParams(params3);
		itemLayout.addView(textView);

		// 将图标和文字条目加入列表
		listContainer.addView(itemLayout);
	}

	private void findListContainer() {
		listContainer = (LinearLayout) findViewById(R.id.id_layout_content);
	}

	private int screenWidth = 720;

	/*
	 * 添加用户信息，并分配监听器
	 */
	private void addUserView(DeviceInfo user) {
		int height = (int) (screenWidth * 114.0 / 720.0);
		LinearLayout.LayoutParams lnr = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height);
		// All three row listeners are this activity, so the item's events arrive at onStatus,
		// onTaskResult or onResponse, depending on which interface the item calls.
		UserItemView userItemView = new UserItemView(this, null, user);
		userItemView.setUserImgClickListener(this);
		userItemView.setUserTextClickListener(this);
		userItemView.setUserTextLongClickListener(this);
		userItemView.setLayoutParams(lnr);
		userItemView.setUserName(user.getName());
		listContainer.addView(userItemView);
	}

	/*
	 * 冻结帐号
	 */
	private long requestId = 1;

	/**
	 * Toggles the freeze flag. A frozen user is sent IsFreeze 0 under the unfreeze dialog, and any
	 * other user IsFreeze 1 under the freeze dialog. Only that column of the User row with the
	 * matching ID is updated.
	 */
	private void freezeUser(DeviceInfo user) {
		if (NetworkUtils.isNetworkConnected(this)) {
			showProgress(1, user.isFrozen() ? 0 : 1);
			if (progressDialog.isShowing()) {
				requestId = session.nextSequence();

				String str_keys[] = { "ID" };
				Object[] str_objs = { user.getId() };

				String str_names[] = { "IsFreeze" };
				Object[] str_values = { user.isFrozen() ? 0 : 1 };
				this.session.syncManager.sendDualRequest(requestId, "User",
						str_names, str_values, str_keys, str_objs);
			}
		} else {
			Toast.makeText(this,
					getResources().getString(R.string.str_net_unable),
					Toast.LENGTH_SHORT).show();
		}

	}

	/*
	 * 删除
	 */
	final void deleteUser(DeviceInfo user) {

		// Exact, case-sensitive name match; onStatus uses the same check to guard freezing.
		if (user.getName().equals("admin")) { // 不能删除管理员
			Toast.makeText(this,
					getResources().getString(R.string.str_admin_cannot_del),
					Toast.LENGTH_SHORT).show();
		} else {
			if (NetworkUtils.isNetworkConnected(this)) {
				showProgress(2, 0);
				if (progressDialog.isShowing()) {
					requestId = session.nextSequence();

					String[] str_keys = { "ID" };
					Object[] str_objs = { user.getId() };

					// Deletion is keyed by ID alone; no field values are sent.
					this.session.syncManager.sendAltRequest(requestId, "User", str_keys, str_objs);
				}

			} else {
				Toast.makeText(this,
						getResources().getString(R.string.str_net_unable),
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	/*
	 * 事件处理
	 */
	private ClientBllCore session = null;
	DeviceInfo pendingUser;

	@Override
	public void onStatus(DeviceInfo user) {
		// Recorded before the admin check, so it holds the last user acted on even when that user
		// is refused.
		pendingUser = user;
		if (user.getName().equals("admin")) { // 不能冻结管理员
			Toast.makeText(
					this,
					getResources().getString(R.string.str_admin_cannot_frozen)
							+ user.getName(), Toast.LENGTH_SHORT).show();
		} else {
			freezeUser(user);
		}

	}

	@Override
	public void onTaskResult(DeviceInfo user) {
		// The home profile tells ActivitySetAccountAdminUser, and the edit screen after it, which
		// user to show and update.
		app.setHomeProfile(user);
		startActivity(new Intent(this, ActivitySetAccountAdminUser.class));
	}

	@Override
	public void onInsertResult(Object paramObject, long requestId, boolean blLast,
			String message) {

	}

	@Override
	public void onUpdateResult(Object paramObject, long requestId, boolean blLast,
			String message) {
		// Any update result reaching this listener posts 4 on success or 5 on failure; the request
		// id is only logged.
		LogUtil.log(LogLevel.INFO, LOG_TAG, "OnRspUpdate", "--"
				+ String.format("冻结解冻用户： id = %d, result = %s, reason = %s",
						requestId, blLast, message));
		Message localMessage = new Message();
		if (blLast) { // 冻结、解冻成功
			localMessage.what = 4;
		} else {
			localMessage.what = 5;
		}
		handler.sendMessage(localMessage);
	}

	Handler handler = new AccountAdminHandler(this);

	@Override
	public void onResponse(DeviceInfo user) {
		selectedUser = user;
		// Dialog id 0: onCreateDialog builds it, and onPrepareDialog refills it every time it is
		// shown.
		showDialog(0); // 请求显示对话框
	}

	@Override
	public void onDeleteResult(Object paramObject, long requestId,
			boolean blLast, String message) {
		LogUtil.log(LogLevel.INFO, LOG_TAG, "OnRspDelete", "--"
				+ String.format("删除用户： id = %d, result = %s, reason = %s",
						requestId, blLast, message));

		Message localMessage = new Message();
		if (blLast) { // 删除成功
			// Posts 6 on success and 7 on failure, again without checking the request id.
			localMessage.what = 6;
		} else {
			localMessage.what = 7;
		}
		handler.sendMessage(localMessage);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		userDialog = new FavoriteDialog(this);
		return userDialog;
	}

	@Override
	protected void onDestroy() {
		// Stops result delivery to this activity once it is gone.
		this.session.syncManager.setStatusListener(null);
		super.onDestroy();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		TextView textView = (TextView) userDialog.findViewById(R.id.id_title_name);
		Button deleteButton = (Button) userDialog.findViewById(R.id.id_btn_delete);
		Button backButton = (Button) userDialog.findViewById(R.id.id_btn_back);
		// With no selected user the dialog is removed instead of being shown empty.
		if (selectedUser == null) {
			removeDialog(id);
			return;
		}
		textView.setText(selectedUser.getName());
		deleteButton.setOnClickListener(new AccountAdminConfirmDeleteClickListener(
				this, id));
		backButton.setOnClickListener(new AccountAdminDismissClickListener(
				this, id));
		super.onPrepareDialog(id, dialog);
	}

	@Override
	protected void onResume() {
		// Re-fetches the connection, takes back the status listener, and reloads users so that
		// additions, deletions and freezes made elsewhere show up.
		session = app.getConnection();
		session.syncManager.setStatusListener(this);
		loadUsers();
		refreshList();
		super.onResume();
	}
}
