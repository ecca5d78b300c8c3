/*
 * Lists the alarm schedules of one device, identified by the "deviceID" extra and read from
 * ScheduleDao. In normal mode contentLayout holds one ScheduleItemView per schedule, inside the
 * scrolling view. In select mode a ListView shows the same data through the static
 * ScheduleAdapter, which is built on the shared schedules and selectedItems lists. enterSelectMode
 * and exitSelectMode switch which of the two is visible; leaving select mode reloads the list from
 * the database and clears the selection. Gateway responses arrive through FlagCallback and are
 * forwarded to ScheduleHandler as messages. Results from child screens come back through
 * onActivityResult: request code 0 refreshes one row, and request code 1 reloads everything.
 */
package com.smarthome.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.linxee.smarthome.R;
import com.torvelin.adapter.ScheduleAdapter;
import com.torvelin.callback2.FlagCallback;
import com.torvelin.client.ClientBllCore;
import com.torvelin.dao.ScheduleDao;
import com.torvelin.model.AlarmSchedule;
import com.torvelin.model.LogLevel;
import com.torvelin.util.LogUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Registers itself as the syncManager status listener so delete and update responses for schedules
 * reach it.
 */
public class ActivitySetDeviceSchedule extends BaseActivity implements
		FlagCallback {

	// ///////////////////////////////////////////////////////////////
	// 属性、事件定义部分
	// ///////////////////////////////////////////////////////////////
	private static String TAG = "ActivitySetDeviceSchedule";

	/**
	 * Static, so one adapter is shared across all instances; reloadSchedules replaces it, and
	 * onDestroy nulls it only if it still belongs to this list view.
	 */
	public static ScheduleAdapter scheduleAdapter;
	// 模式标志
	private boolean selectMode = false;
	// 选中的条目列表
	List selectedItems = null;
	// 当前的全部日程
	List schedules = null;
	// 当前设备ID
	int deviceId = -1;
	// 数据仓库
	ScheduleDao scheduleRepo = null;
	// 当前操作的条目
	ScheduleItemView currentItem = null;

	private App app = null;
	/**
	 * May be null; every use except the back-key path checks it first.
	 */
	ClientBllCore session = null;

	private final int MODE_NORMAL = 0;
	private final int MODE_SELECT = 1;

	private final int ACTION_NONE = 0;

	// /////////////////////////////////////////////////////////////////////
	// 视图部分
	// /////////////////////////////////////////////////////////////////////

	private RelativeLayout titleLayout;
	/**
	 * The left and right header areas are visible only in select mode, and the title area only in
	 * normal mode.
	 */
	private RelativeLayout leftLayout;
	private RelativeLayout rightLayout;
	private RelativeLayout deleteLayout;
	private LinearLayout addThemeLayout;
	/**
	 * Visible in normal mode; listView takes its place in select mode.
	 */
	private ScrollView normalScroll;

	/**
	 * Each child is a ScheduleItemView whose id is the schedule id and whose tag is the
	 * AlarmSchedule object; onActivityResult finds rows through that tag.
	 */
	LinearLayout contentLayout;
	/**
	 * Filled with a fixed resource string by reloadSchedules.
	 */
	TextView numsText;
	ListView listView;
	// 在Logic部分动态加载全部日程元素View

	// /////////////////////////////////////////////////////////////////////
	// 以下为Logic段
	// /////////////////////////////////////////////////////////////////////

	// ///////////////////////////////////////////////////
	// 日程请求，要记录请求ID
	// ///////////////////////////////////////////////////
	long deleteRequestId = -1;

	/**
	 * Index into selectedItems of the removal currently sent, together with its request id.
	 * onDeleteResult reports completion only when the response for the last index arrives.
	 */
	long removeRequestId = -1;
	int removingIndex = -1;
	/**
	 * Set to true by onDeleteResult whenever a response matching removeRequestId arrives.
	 */
	boolean removed = false;
	Thread workerThread = null;

	// ///////////////////////////////////////////////////
	// 初始化和加载
	// ///////////////////////////////////////////////////

	private void initViews() {

		deleteLayout = (RelativeLayout) findViewById(R.id.id_lay_delete);
		normalScroll = (ScrollView) findViewById(R.id.id_lay_normal);
		titleLayout = (RelativeLayout) findViewById(R.id.id_lay_head_title);
		leftLayout = (RelativeLayout) findViewById(R.id.id_lay_head_left);
		rightLayout = (RelativeLayout) findViewById(R.id.id_lay_head_right);
		contentLayout = (LinearLayout) findViewById(R.id.id_lay_content);

		numsText = (TextView) findViewById(R.id.id_text_nums);

		// The adapter is built on schedules and selectedItems, so onCreate must create both lists
		// before calling initViews.
		scheduleAdapter = new ScheduleAdapter(this, schedules, selectedItems);

		listView = (ListView) findViewById(R.id.id_listview_select);
		listView.setAdapter(scheduleAdapter);
		listView.setDivider(null);
		// Item taps in the select-mode list go to ScheduleItemClickListener.
		listView.setOnItemClickListener(new ScheduleItemClickListener(this));

		// 底部删除按钮
		deleteLayout.setOnClickListener(new ScheduleDeleteClickListener(this));
		// 头部取消按钮
		titleLayout.setOnClickListener(new ScheduleCancelClickListener(this));
		// 底部添加按钮
		addThemeLayout = (LinearLayout) findViewById(R.id.id_lay_addtheme);
		// The add button is wired in initViews; its result comes back through onActivityResult.
		addThemeLayout.setOnClickListener(new AddClickListener(this));

	}

	/**
	 * Builds one row, fills it from the schedule and appends it, so rows appear in the order the
	 * list iterates.
	 */
	private void addScheduleView(AlarmSchedule schedule) {
		ScheduleItemView view = new ScheduleItemView(this, null);
		bindScheduleView(schedule, view);

		// The row's toggle mirrors whether the schedule is open.
		if (schedule.isScheduleOpen()) {
			view.setToggleButtonCheck(true);
		} else {
			view.setToggleButtonCheck(false);
		}
		view.getToggleButton().setOnClickListener(
				new ScheduleToggleClickListener(this));

		// The id and tag let listeners and onActivityResult map a row back to its schedule.
		view.setId(schedule.getId());
		view.setTag(schedule);
		view.setOnLongClickListener(new ScheduleLongClickListener(this));
		view.setOnClickListener(new ScheduleItemOpenListener(this));
		this.contentLayout.addView(view);
	}

	/**
	 * Writes only the three text fields, so it can refresh an existing row without touching its
	 * toggle or listeners.
	 */
	private void bindScheduleView(AlarmSchedule schedule, ScheduleItemView view) {

		Date openTime = schedule.getStartDate();
		StringBuilder sBuilder = new StringBuilder(getResources().getString(
				R.string.str_open));
		// Hours are not zero-padded, minutes are: 8:05 shows as "8:05" after the open label.
		sBuilder.append(openTime.getHours());
		sBuilder.append(openTime.getMinutes() < 10 ? ":0" : ":");
		sBuilder.append(openTime.getMinutes());
		view.setTextViewOnTime(sBuilder.toString());

		Date closeTime = schedule.getEndDate();
		StringBuilder sBuilder1 = new StringBuilder(getResources().getString(
				R.string.str_close));
		// The close time uses the same format as the open time, for example 18:30 gives "18:30"
		// after the close label.
		sBuilder1.append(closeTime.getHours());
		sBuilder1.append(closeTime.getMinutes() < 10 ? ":0" : ":");
		sBuilder1.append(closeTime.getMinutes());
		view.setTextViewOffTime(sBuilder1.toString());

		// Day labels are joined Monday through Sunday with no separator; Monday plus Friday gives
		// the repeat label, then the Monday text, then the Friday text.
		Boolean isSet = false;
		String result = "";
		if (schedule.isMonday()) {
			result = result
					+ getResources()
							.getString(R.string.s_set_schedule_monday) + "";
			isSet = true;
		}
		if (schedule.isTuesday()) {
			result = result
					+ getResources().getString(R.string.s_set_schedule_tuesday)
					+ "";
			isSet = true;
		}
		if (schedule.isWednesday()) {
			result = result
					+ getResources().getString(
							R.string.s_set_schedule_wednesday)
					+ "";
			isSet = true;
		}
		if (schedule.isThursday()) {
			result = result
					+ getResources().getString(R.string.s_set_schedule_thursday)
					+ ""; 
			isSet = true;
		}
		if (schedule.isFriday()) {
			result = result
					+ getResources().getString(R.string.s_set_schedule_friday)
					+ ""; 
			isSet = true;
		}
		if (schedule.isSaturday()) {
			result = result
					+ getResources()
							.getString(R.string.s_set_schedule_saturday) + "";
			isSet = true;
		}
		if (schedule.isSunday()) {
			result = result
					+ getResources().getString(R.string.s_set_schedule_sunday)
					+ "";
			isSet = true;
		}
		 
		// With no day set, the text is the not-repeat label alone, because result is still empty.
		if (isSet) {
			result = getResources().getString(R.string.str_repeat) + result;
		} else {
			result = getResources().getString(R.string.str_not_repeat) + result;
		}
		view.setTextViewScheduleWeek(result);

	}

	// ///////////////////////////////////////////////////
	// 处理请求结果
	// ///////////////////////////////////////////////////

	ProgressDialog progressDialog = null;

	/**
	 * Separate from progressDialog: showProgress drives this one with its own timeout runnable,
	 * while showOperatingDialog drives progressDialog.
	 */
	ProgressDialog messageDialog = null;

	final static int OP_SHOW = 0;

	/**
	 * Reset to OP_SHOW each time either dialog opens.
	 */
	int dialogState = OP_SHOW;
	ScheduleHandler handler = new ScheduleHandler(this);

	// ///////////////////////////////////////////////////
	// 事件响应
	// ///////////////////////////////////////////////////

	void showProgress(String descritpion) {
		// Opens the dialog with a timeout thread when none is showing; otherwise only its message
		// changes, and no new timer starts.
		if (this.messageDialog == null || !this.messageDialog.isShowing()) {
			this.dialogState = OP_SHOW;
			this.messageDialog = ProgressDialog.show(this, "", descritpion,
					true);
			this.messageDialog.setCancelable(false);
			if (this.messageDialog.isShowing()) {
				ScheduleDeleteTimeoutRunnable runnable = new ScheduleDeleteTimeoutRunnable(
						this);
				(new Thread(runnable)).start();
			}
		} else {
			// 已在显示时只更新提示文字
			this.messageDialog.setMessage(descritpion);
		}
	}

	/**
	 * Rereads all schedules for deviceId and rebuilds both views: a new adapter for the list and
	 * fresh rows for contentLayout.
	 */
	private void reloadSchedules() {
		String nums = this.getResources()
				.getString(R.string.set_site_s_nums);
		// Sets a fixed resource string; no count is formatted into it.
		numsText.setText(nums);
		if (this.schedules != null) {
			// Empties the old list, which the previous adapter also holds, before the reference is
			// replaced.
			this.schedules.clear();
		}
		this.schedules = scheduleRepo.getSchedulesByDeviceId(deviceId);

		// A new adapter is created because the old one is still bound to the old list object.
		scheduleAdapter = new ScheduleAdapter(this, schedules, selectedItems);
		listView.setAdapter(scheduleAdapter);

		// Old rows are removed first so that no schedule appears twice.
		contentLayout.removeAllViews();
		if (this.schedules != null) {
			Iterator iterator = this.schedules.iterator();
			while (iterator.hasNext()) {
				AlarmSchedule info = (AlarmSchedule) iterator.next();
				this.addScheduleView(info);
			}
		}

	}

	/**
	 * Reloads before switching views, and clears the selection last, so the rebuilt adapter
	 * receives the same selectedItems list object, now emptied.
	 */
	private void exitSelectMode() {
		reloadSchedules();

		// 恢复为普通模式
		selectMode = false;
		titleLayout.setVisibility(View.VISIBLE);
		leftLayout.setVisibility(View.GONE);
		rightLayout.setVisibility(View.GONE);

		normalScroll.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);

		// 清空list
		selectedItems.clear();
	}

	/**
	 * Changes only visibility and the mode flag; the list contents are left as they are.
	 */
	final void enterSelectMode() {
		selectMode = true;
		titleLayout.setVisibility(View.GONE);
		leftLayout.setVisibility(View.VISIBLE);
		rightLayout.setVisibility(View.VISIBLE);

		normalScroll.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
	}

	/**
	 * Ignored while the operating dialog is already showing, so a repeated tap does not start a
	 * second timeout thread.
	 */
	final void showOperatingDialog() {
		if (this.progressDialog == null || !this.progressDialog.isShowing()) {
			this.dialogState = OP_SHOW;
			this.progressDialog = ProgressDialog.show(this, "", getResources()
					.getString(R.string.str_operating), true);
			this.progressDialog.setCancelable(false);
			if (this.progressDialog.isShowing()) {
				ScheduleTimeoutRunnable runnable = new ScheduleTimeoutRunnable(
						this);
				(new Thread(runnable)).start();
			}
		} else {
			// 如果在操作中，不再重复响应
		}
	}

	// ///////////////////////////////////////////////////
	// 服务器命令响应
	// ///////////////////////////////////////////////////

	@Override
	public void onInsertResult(Object sender, long request, boolean result,
			String text) {
	}

	/**
	 * Only a response whose id matches deleteRequestId is forwarded, as message what 1 carrying
	 * the boolean result.
	 */
	@Override
	public void onUpdateResult(Object sender, long request, boolean result,
			String text) {
		LogUtil.log(LogLevel.INFO, TAG, "OnRspDelete",
				"--"
						+ String.format("更新日程： id = %d, result = %s, reason = %s",
								request, result, text));
		if (request == deleteRequestId) {
			handler.obtainMessage(1, result).sendToTarget();
		}
	}

	/**
	 * Removals are sent one selected item at a time; each matching response marks removed.
	 */
	@Override
	public void onDeleteResult(Object sender, long request, boolean result,
			String text) {
		LogUtil.log(LogLevel.INFO, TAG, "OnRspDelete",
				"--"
						+ String.format("删除日程： id = %d, result = %s, reason = %s",
								request, result, text));
		if (request == this.removeRequestId) {
			this.removed = true;
			// Completion is reported only for the last index: with 3 selected items, the what 2
			// message is sent when removingIndex is 2.
			if (this.selectedItems.size() - 1 == this.removingIndex) {
				handler.obtainMessage(2, true).sendToTarget();
			}
		}
	}

	/**
	 * Request code 0 updates one schedule in place, and only when the child returned
	 * RESULT_CANCELED; request code 1 always reloads the full list.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			if (resultCode == Activity.RESULT_CANCELED) {
				// The child's result intent must carry a "scheduleID" extra.
				int id = data.getExtras().getInt("scheduleID");
				AlarmSchedule updatedSchedule = scheduleRepo.getScheduleById(id);

				// Replaces the schedule with the matching id in the shared list, stopping at the
				// first match.
				for (int index = 0; index < this.schedules.size(); index++) {
					AlarmSchedule item = (AlarmSchedule) this.schedules
							.get(index);
					if (item.getId() == id) {
						this.schedules.set(index, updatedSchedule);
						break;
					}
				}

				// The selection is cleared before the row is refreshed.
				this.selectedItems.clear();
				// Finds the row by its tagged schedule id, rebinds its text and swaps the tag, so
				// later lookups see the updated object.
				for (int index = 0; index < this.contentLayout.getChildCount(); index++) {
					ScheduleItemView item = (ScheduleItemView) this.contentLayout
							.getChildAt(index);
					if (((AlarmSchedule) item.getTag()).getId() == id) {
						this.bindScheduleView(updatedSchedule, item);
						item.setTag(updatedSchedule);
						break;
					}
				}
			}
			break;
		case 1:
			this.reloadSchedules();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.l_activity_set_device_schedule);

		// Key set by ActivitySetDeviceOutlet when it opens this screen.
		this.deviceId = this.getIntent().getExtras().getInt("deviceID");
		this.app = (App) this.getApplication();
		this.session = this.app.getConnection();
		if (this.session != null) {
			this.session.syncManager.setStatusListener(this);
		}

		scheduleRepo = new ScheduleDao(this);
		this.schedules = this.scheduleRepo.getSchedulesByDeviceId(deviceId);

		// Must be created before initViews, which hands this list to the adapter.
		this.selectedItems = new ArrayList();

		initViews();

		// 动态加载scheduleItem
		this.contentLayout.removeAllViews();
		// The DAO result may be null; then no rows are added.
		if (this.schedules != null) {
			Iterator iterator = this.schedules.iterator();
			while (iterator.hasNext()) {
				AlarmSchedule info = (AlarmSchedule) iterator.next();
				this.addScheduleView(info);
			}
		}

	}

	@Override
	protected void onDestroy() {
		// Empties the lists that the static adapter holds before dropping it.
		if (this.schedules != null) {
			this.schedules.clear();
		}
		if (this.selectedItems != null) {
			this.selectedItems.clear();
		}
		// A newer instance may have replaced the static adapter, so it is nulled only if it still
		// belongs to this list view.
		if (this.listView != null && scheduleAdapter == this.listView.getAdapter()) {
			scheduleAdapter = null;
		}

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first leaves select mode; only back in normal mode finishes the screen. ret
			// stays false in both back branches.
			if (this.selectMode) {
				this.exitSelectMode();
			} else {
				// The listener is cleared before finishing, so no response reaches the finished
				// activity.
				this.session.syncManager.setStatusListener(null);
				this.setResult(Activity.RESULT_CANCELED, this.getIntent());
				this.finish();
			}
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	@Override
	protected void onResume() {
		// Re-registers when returning from a child screen, which may have taken over the listener.
		if (this.session != null) {
			this.session.syncManager.setStatusListener(this);
		}
		super.onResume();
	}

}
