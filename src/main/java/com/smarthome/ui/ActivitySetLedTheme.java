/*
 * Manages the LED theme list for one device in two modes. In normal mode each theme from
 * LedThemeDao becomes a LedThemeItemView inside a scroll layout, and the radio of the current
 * theme ID starts checked. Edit mode hides that scroll and shows a ListView whose ThemeAdapter is
 * built from the same themeList and selectedList. The activity registers itself as the session's
 * status listener. Server responses whose reqNo matches changeThemeRequestId or deleteRequestId go
 * to LedThemeHandler2 as message 1 or 2. The progress dialogs start timeout tasks on separate
 * threads.
 */
package com.smarthome.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.linxee.smarthome.R;
import com.torvelin.adapter.ThemeAdapter;
import com.torvelin.callback2.FlagCallback;
import com.torvelin.client.ClientBllCore;
import com.torvelin.dao.DeviceDao;
import com.torvelin.dao.LedDetailDao;
import com.torvelin.dao.LedThemeDao;
import com.torvelin.model.Device;
import com.torvelin.model.LedConfig;
import com.torvelin.model.LogLevel;
import com.torvelin.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * LED主题设置页面
 */
public class ActivitySetLedTheme extends BaseActivity implements FlagCallback{

	private RelativeLayout headTitleLayout;// 头标题layout
	private RelativeLayout headLeftLayout;// 左-取消
	private RelativeLayout headRightLayout;// 完成

	private ScrollView normalScroll;
	private RelativeLayout editLayout;//编辑layout
	private RelativeLayout deleteLayout;// 删除layout
	private LinearLayout addThemeLayout;// 添加主题layout

	private ImageView editImage;

	/**
	 * Static, so the adapter outlives this instance. Every reload replaces it, and onDestroy nulls
	 * it only while it is still the adapter set on this activity's list view.
	 */
	public static ThemeAdapter themeAdapter;
	ListView selectListView;
	TextView numsText;

	private boolean editMode = false;// 是否编辑模式
	LinearLayout contentLayout;// 主题列表

	List<LedConfig> selectedList = null;// 已选Item
	List themeList = null;// 全部主题列表
	LedThemeDao themeDao = null;
	LedDetailDao ledDao = null;
	/**
	 * Read from the launching Intent, and compared with each theme's ID to decide which item view
	 * starts checked.
	 */
	int themeId = -1;// 当前选中主题ID
	int deviceId = -1;// 当前设备ID
	Device device = null;
	LedThemeItemView pendingView = null;// 正在变更的视图
	private App app = null;
	ClientBllCore session = null;

	private static String TAG = "ActivitySetLedTheme";
	/**
	 * The default of 50 is replaced in onCreate by a height scaled to screen width, which is then
	 * passed to each ThemeAdapter.
	 */
	static int itemHeight = 50;

	private final int modeNormal = 0;// 普通模式--即设置模式
	private final int modeEdit = 1;// 编辑模式

	/**
	 * A server response is acted on only when its reqNo equals one of these IDs from the session
	 * sequence.
	 */
	long changeThemeRequestId = -1;// 切换主题请求ID
	long deleteRequestId = -1;// 删除请求ID
	int deleteIndex = -1;// 正在删除的主题位置
	boolean deleteDone = false;// 删除是否成功
	Thread worker = null;
	ProgressDialog operatingDialog = null;
	ProgressDialog loadingDialog = null;

	// 动态添加Item
	private void addThemeItem(LedConfig themeLed) {
		LedThemeItemView view = new LedThemeItemView(ActivitySetLedTheme.this,
				null);
		view.setViewTextName(themeLed.getName());
		if (themeLed.getId() == themeId) {// 当前为选中
			view.setRadioButtonCheck(true);
		} else {
			view.setRadioButtonCheck(false);
		}
		// The view ID is the theme ID and the tag is the LedConfig, so a listener can tell which
		// theme was clicked from the view alone.
		view.setId(themeLed.getId());
		view.setTag(themeLed);
		view.setOnLongClickListener(new LedThemeLongClickListener(this));// 设置LongClickListener
		view.setOnClickListener(new LedThemeRadioClickListener(this));// 设置ClickListener--点击选中
		contentLayout.addView(view);
	}
	
	//保存日志
	final void writeLog(String content){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		String username = app.getProfile().getName();
		String platform = app.getPlatform();
		// Builds one Log record whose field names and values pair up by position, with Module,
		// Room and Status sent empty. Its sequence number is not stored, so no callback here
		// matches its response.
		String[] fields = new String[] { "Time", "Content", "Module","UserName", "Client", "Room", "Status" };
		Object[] values = new Object[] { sdf.format(date), content, "", username, platform, "", "" };
		session.syncManager.sendObjectRequest(session.nextSequence(), "Log", fields, values);
	}
	
	private void bindViews() {
		deleteLayout = (RelativeLayout) findViewById(R.id.id_lay_delete);
		editImage = (ImageView) findViewById(R.id.id_img_edit);
		normalScroll = (ScrollView) findViewById(R.id.id_lay_normal);// 普通布局
		headTitleLayout = (RelativeLayout) findViewById(R.id.id_lay_head_title);// 普通模式头布局
		headLeftLayout = (RelativeLayout) findViewById(R.id.id_lay_head_left);// 左-取消
		headRightLayout = (RelativeLayout) findViewById(R.id.id_lay_head_right);// 右-完成
		editLayout = (RelativeLayout) findViewById(R.id.id_lay_edit);//进入编辑模式
		contentLayout = (LinearLayout) findViewById(R.id.id_lay_content);// 主题列表
		numsText = (TextView) findViewById(R.id.id_text_nums);// 删除消息提示(已选主题N项)
		
		// Needs themeList and selectedList to exist already, which is why onCreate fills both
		// before calling this.
		themeAdapter = new ThemeAdapter(this, themeList, selectedList,
				themeId, itemHeight);// 设置adapter--编辑模式
		selectListView = (ListView) findViewById(R.id.id_listview_select);// 编辑模式布局
		selectListView.setAdapter(themeAdapter);
		selectListView.setDivider(null);
		selectListView
				.setOnItemClickListener(new LedThemeItemClickListener(this));// 设置ItemClickListener

		editLayout.setOnClickListener(new LedThemeEditClickListener(this));//OnClick进入编辑模式
		deleteLayout.setOnClickListener(new LedThemeDeleteClickListener(this));//删除
		headTitleLayout.setOnClickListener(new LedThemeSaveClickListener(this));

		addThemeLayout = (LinearLayout) findViewById(R.id.id_lay_addtheme);
		addThemeLayout.setOnClickListener(new LedThemeAddClickListener(this));
	}

	// 加载主题列表，添加主题View
	private void reloadThemes() {
		// Rebuilds both views from the DAO: a new ThemeAdapter for edit mode and a fresh set of
		// item views for normal mode, so each reflects the stored themes.
		numsText.setText(getResources().getString(R.string.set_site_s_nums));
		
		if (themeList != null)
			themeList.clear();
		themeList = themeDao.getAllThemes();
		themeAdapter = new ThemeAdapter(this, themeList, selectedList, themeId, itemHeight);// 设置adapter--编辑模式
		selectListView.setAdapter(themeAdapter);// 设置adapter--完成模式
		contentLayout.removeAllViews();
		if (themeList != null) {
			for (LedConfig theme : (List<LedConfig>) themeList) {
				addThemeItem(theme);
			}
		}
	}

	// 离开编辑模式
	private void leaveEditMode() {
		// The reload comes first so the normal-mode views show renames or deletions made while
		// editing. The selection is cleared last.
		reloadThemes();
		editMode = false;
		headTitleLayout.setVisibility(View.VISIBLE);
		headLeftLayout.setVisibility(View.GONE);
		headRightLayout.setVisibility(View.GONE);

		selectListView.setVisibility(View.GONE);
		normalScroll.setVisibility(View.VISIBLE);

		selectedList.clear();
	}

	// 进入编辑模式
	final void enterEditMode() {
		editMode = true;

		headTitleLayout.setVisibility(View.GONE);
		headLeftLayout.setVisibility(View.VISIBLE);
		headRightLayout.setVisibility(View.VISIBLE);

		normalScroll.setVisibility(View.GONE);
		selectListView.setVisibility(View.VISIBLE);
	}

	// 禁止编辑按钮
	final void disableEdit() {
		editLayout.setClickable(false);
		editImage.setBackgroundResource(R.drawable.i_set_site_img_edit_no);
	}

	// 允许编辑按钮
	final void enableEdit() {
		editLayout.setClickable(true);
		editImage.setBackgroundResource(R.drawable.i_set_site_img_edit_can);
	}

	int progress = 0;
	LedThemeHandler2 handler = new LedThemeHandler2(this);

	// 显示加载中状态
	void showLoading(String text) {
		// When a loading dialog is already up, only its text changes and no second timeout thread
		// starts.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.setMessage(text);
			return;
		}
		// progress is shared with showOperating, so each new dialog of either kind restarts the
		// same counter at 0.
		progress = 0;
		loadingDialog = ProgressDialog.show(this, "", text, true);
		loadingDialog.setCancelable(false);
		boolean visible = loadingDialog.isShowing();
		if (visible) {
			new Thread(new LedThemeDeleteTimeoutTask(this)).start();
		}
	}

	// 显示设置操作状态
	final void showOperating() {
		if (operatingDialog != null && operatingDialog.isShowing()) {
			return;
		}

		progress = 0;
		operatingDialog = ProgressDialog.show(this, "", getResources()
				.getString(R.string.str_operating), true);
		operatingDialog.setCancelable(false);
		boolean visible = operatingDialog.isShowing();
		if (visible) {
			new Thread(new LedThemeSelectTimeoutTask(this)).start();
		}
	}

	// 取消设置并退出
	final void cancelAndFinish() {
		// Unregisters first so no further server results reach this finishing activity.
		session.syncManager.setStatusListener(null);
		setResult(RESULT_CANCELED, getIntent());
		finish();
	}

	@Override
	public void onInsertResult(Object sender, long reqNo, boolean result,
			String reason) {
	}

	@Override
	public void onUpdateResult(Object sender, long reqNo, boolean result,
			String reason) {
		LogUtil.log(LogLevel.INFO, TAG, "OnRspDelete",
				"--" + String.format("更换主题： id = %d, result = %s, reason = %s", reqNo,
						result, reason));
		if (reqNo == changeThemeRequestId) {
			handler.obtainMessage(1,
					result).sendToTarget();
		}
	}

	@Override
	public void onDeleteResult(Object sender, long reqNo, boolean result,
			String reason) {
		LogUtil.log(LogLevel.INFO, TAG, "OnRspDelete",
				"--" + String.format("删除主题： id = %d, result = %s, reason = %s", reqNo,
						result, reason));
		// deleteDone is set for any matching response. Message 2 is posted only when deleteIndex
		// is the last selected position, for example 2 when three themes are selected. The posted
		// value is always true, whatever result was.
		if (reqNo == deleteRequestId) {
			deleteDone = true;
			if (selectedList.size() - 1 == deleteIndex)
				handler.obtainMessage(2,
						Boolean.valueOf(true)).sendToTarget();
		}
	}

	@Override
	// 完成添加主题返回主题列表
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 0 only patches a renamed entry while in edit mode. Request 1 rebuilds the whole
		// list from the DAO. Other codes change nothing.
		switch (requestCode) {
		case 0:
			if (editMode) {
				// Edit mode expects a non-null result Intent carrying "themeID". Only the matching
				// entry is patched in place, and the first selected item is taken to be the edited
				// theme. The names are compared exactly, so a case-only rename is also
				// applied here.
				int themeid = data.getExtras().getInt("themeID");
				LedConfig theme = themeDao.getThemeById(themeid);
				String name = theme.getName();
				for (int i = 0; i < themeList.size(); i++) {
					if (((LedConfig) themeList.get(i)).getId() == themeid) {
						if (!((LedConfig) themeList.get(i)).getName()
								.equals(name)) {
							// 更改名称
							selectedList.get(0).setName(name);
							((LedConfig) themeList.get(i)).setName(name);
							themeAdapter = new ThemeAdapter(this, themeList,
									selectedList, themeId, itemHeight);
							selectListView.setAdapter(themeAdapter);
							
						}
						break;
					}
				}
			}
			break;
		case 1:
			reloadThemes();
			break;
		}
		// Re-registered after every result because other screens replace the status listener.
		// ActivitySetLedThemeDetail sets it to itself and clears it to null on exit, which would
		// otherwise leave this page without responses.
		session.syncManager.setStatusListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.l_activity_set_led_theme);

		// Expects deviceID and themeID extras; Bundle.getInt gives 0 for a missing key.
		Bundle bundle = getIntent().getExtras();
		deviceId = bundle.getInt("deviceID");
		themeId = bundle.getInt("themeID");
		app = (App) getApplication();
		session = app.getConnection();
		session.syncManager.setStatusListener(this);
		
		// The height is 114 pixels per 720 of width, so a 1080-wide screen gives 1080 × 114 / 720
		// = 171.
		itemHeight = (int) (app.getScreenWidth() * 114.0 / 720.0);

		device = new DeviceDao(this).getDevice(deviceId);
		themeDao = new LedThemeDao(this);
		ledDao = new LedDetailDao(this);
		themeList = themeDao.getAllThemes();
		selectedList = new ArrayList();

		bindViews();// 绑定view
		contentLayout.removeAllViews();
		if (themeList != null) {
			for (LedConfig theme : (List<LedConfig>) themeList)
				addThemeItem(theme);
		}
	}

	@Override
	protected void onDestroy() {
		if (themeList != null)
			themeList.clear();
		if (selectedList != null)
			selectedList.clear();
		if (selectListView != null && selectListView.getAdapter() == themeAdapter)
			themeAdapter = null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back leaves edit mode when editing. Otherwise the screen is cancelled with
		// RESULT_CANCELED.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (editMode)
				leaveEditMode();
			else
				cancelAndFinish();
			result = false;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
