/*
 * Edits one LED theme identified by the themeID extra: it shows the theme's name and switches
 * between solid and multi-color panels. Changes go to the server through the session's sync
 * manager, each tagged with a sequence number. The FlagCallback methods match responses by those
 * numbers and post them to DetailHandler as message 0 for the name update, 1 for the color update
 * and 2 for saving a solid color. The activity registers itself with App as the LED detail
 * activity so a color picker can call updateThemeColor. It reclaims the status listener in
 * onCreate, onResume and before each color update.
 */
package com.smarthome.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.linxee.smarthome.R;
import com.torvelin.callback2.FlagCallback;
import com.torvelin.client.ClientBllCore;
import com.torvelin.dao.LedThemeDao;
import com.torvelin.dao.ThemeSolidColorDao;
import com.torvelin.model.Area;
import com.torvelin.model.LedConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * LED主题详情-->单个主题的编辑
 */
public class ActivitySetLedThemeDetail extends BaseActivity implements
		View.OnClickListener, FlagCallback {

	TextView titleText;// 头标题
	TextView nameText;// 主题名称

	private RadioButton solidRadio;// 单色
	private RadioButton multiRadio;// 多色

	private RelativeLayout headLayout;// 头part，点击标题，返回主题列表
	private RelativeLayout nameLayout;// 单个主题名，Layout
	private RelativeLayout solidLayout;// 单色

	private LinearLayout multiContent;// 多色布局
	private RelativeLayout multiLayout;// 多色

	private RelativeLayout solidSelectLayout;// 单色选取
	RelativeLayout solidColorBg;// 选中单色
	LedThemeDao themeDao = null;
	LedConfig theme = null;
	int themeId = -1;
	private NameDialog nameDialog;// 重命名标题
	String originalName;// 原始名称
	String pendingName;// 将要显示的名称

	private App app = null;
	ClientBllCore session = null;

	/**
	 * updateRequestId and colorRequestId are compared with each incoming reqNo in onUpdateResult
	 * to choose message 0 or 1.
	 */
	long updateRequestId = -1;// 主题ID
	long colorRequestId = -1;// 颜色ID
	long deleteRequestId = -1;// 删除ID
	
	long solidColorRequestId = -1;// 保存单色ID
	long pendingRequestId = -1;
	long otherRequestId = -1;

	ProgressDialog updatingDialog = null;
	int progress = 0;
	DetailHandler handler = new DetailHandler(this);

	private void bindViews() {
		titleText = (TextView) findViewById(R.id.id_text_title);
		nameText = (TextView) findViewById(R.id.id_text_name);

		solidRadio = (RadioButton) findViewById(R.id.id_radioBtn_solidcolor);
		multiRadio = (RadioButton) findViewById(R.id.id_radioBtn_multicolor);

		headLayout = (RelativeLayout) findViewById(R.id.id_layout_head);
		headLayout.setOnClickListener(this);
		nameLayout = (RelativeLayout) findViewById(R.id.id_layout_name);
		nameLayout.setOnClickListener(this);
		solidLayout = (RelativeLayout) findViewById(R.id.id_layout_solidcolor);
		solidLayout.setOnClickListener(this);
		multiLayout = (RelativeLayout) findViewById(R.id.id_layout_multicolor);
		multiLayout.setOnClickListener(this);

		solidSelectLayout = (RelativeLayout) findViewById(R.id.id_layout_solidcolorselect);
		solidSelectLayout.setOnClickListener(this);
		solidColorBg = (RelativeLayout) findViewById(R.id.id_lay_bg_solidcolor);

		multiContent = (LinearLayout) findViewById(R.id.id_layout_multicontent);// 多色布局
	}
	
	/**
	 * 保存单色
	 */
	final void saveSolidColor(String color){
		// A new sequence number replaces any earlier pending ID, so only the latest save's
		// response is reported.
		solidColorRequestId = session.nextSequence();
		String[] fields = new String[] { "Color","IsLike" };
		// IsLike 0 stores the color as a past, non-favorite color. The response is matched in
		// onInsertResult and sent as message 2.
		Object[] values = new Object[] { color,0 };
		this.session.syncManager.sendObjectRequest(this.solidColorRequestId,"ThemeSolidColor", fields, values);
	}

	// 加载主题
	private void loadTheme() {
		// IDs below 1 load nothing and leave theme null, and onCreateDialog then returns no rename
		// dialog.
		if (themeId >= 1) {
			themeDao = new LedThemeDao(this);
			theme = themeDao.getThemeById(themeId);
			if (theme != null) {
				titleText.setText(" < " + theme.getName());// 标题
				nameText.setText(theme.getName());// 主题名称
				if (theme.isSolidColor()) {// 单色
					// A solid theme without a stored color keeps the layout's default swatch.
					if(theme.getColor()!=null){
						solidColorBg.setBackgroundColor(Color.parseColor(theme.getColor()));
					}
					solidRadio.setChecked(true);
					multiRadio.setChecked(false);

					solidSelectLayout.setVisibility(View.VISIBLE);
					multiContent.setVisibility(View.GONE);
				} else {// 多色
					solidRadio.setChecked(false);
					multiRadio.setChecked(true);

					solidSelectLayout.setVisibility(View.GONE);
					multiContent.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	//保存日志
	final void writeLog(String content){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		String username = app.getProfile().getName();
		String platform = app.getPlatform();
		String[] fields = new String[] { "Time", "Content", "Module","UserName", "Client", "Room", "Status" };
		Object[] values = new Object[] { sdf.format(date), content, "", username, platform, "", "" };
		// Sends one Log record with field names and values paired by position. The sequence number
		// is not kept, so no callback here handles its response.
		session.syncManager.sendObjectRequest(session.nextSequence(), "Log", fields, values);
	}

	// 显示操作状态
	final void showUpdating() {
		// An already visible dialog is reused without starting another UpdatingTask thread.
		if (updatingDialog != null && updatingDialog.isShowing()) {
			return;
		}

		progress = 0;
		updatingDialog = ProgressDialog.show(this, "", getResources()
				.getString(R.string.str_updating), true);
		updatingDialog.setCancelable(false);
		boolean visible = updatingDialog.isShowing();
		if (visible) {
			new Thread(new UpdatingTask(this)).start();
		}
	}

	// 移除多余颜色
	final void removeExtraColors() {
		// 删除多余颜色
		List list = new ThemeSolidColorDao(this).getSolidColorsByLike(false);
		// Keeps the past colors at 8 by deleting the first extras in list order: with 11 stored,
		// indices 0 to 2 are deleted, which are the ones the color picker hides. Each delete gets
		// its own sequence number, but deleteRequestId holds only the last, and onDeleteResult
		// ignores all of them.
		if (list != null && list.size() > 8) {
			for (int i = 0; i < list.size() - 8; ++i) {
				this.deleteRequestId = this.session
						.nextSequence();
				String field[] = new String[] { "ID" };
				Object[] value = new Object[] { ((com.torvelin.model.Area) list
						.get(i)).getId() };
				this.session.syncManager.sendAltRequest(this.deleteRequestId,
						"ThemeSolidColor", field, value);
			}
		}
	}

	//取消并退出
	private void cancelAndFinish() {
		// Clears the listener before finishing, so the screen that regains control must register
		// again, as ActivitySetLedTheme does in onActivityResult.
		session.syncManager.setStatusListener(null);
		setResult(RESULT_CANCELED, getIntent());
		finish();
	}

	// 更新主题颜色
	public void updateThemeColor(int r, int g, int b) {
		// The components become an uppercase hex string without alpha, so 255, 136, 0 gives
		// #FF8800. The case-insensitive compare skips the request when the theme already has that
		// color.
		String color = String.format("#%02X%02X%02X", r, g, b);
		if (theme != null && color != null && theme.getColor() != null
				&& theme.getColor().equalsIgnoreCase(color)) {
			return;
		}
		if (color == null) {

			return;
		}
		
		showUpdating();
		// The ID is kept so onUpdateResult can match the response and report it as message 1.
		colorRequestId = session.nextSequence();
		String[] fields = new String[] { "SolidColor" };
		Object[] values = new Object[] { color };
		String[] keys = new String[] { "ID" };
		Object[] ids = new Object[] { themeId };
		// Reclaimed before sending because a picker screen may have changed the listener.
		session.syncManager.setStatusListener(this);
		// Sets SolidColor on the LEDTheme row whose ID is themeId.
		this.session.syncManager.sendDualRequest(colorRequestId, "LEDTheme",
				fields, values, keys, ids);
	}

	@Override
	public void onInsertResult(Object sender, long reqNo, boolean result,
			String reason) {
		if (reqNo == solidColorRequestId) {// 保存单色
			handler.obtainMessage(2,
					Boolean.valueOf(result)).sendToTarget();
		}
	}

	@Override
	public void onUpdateResult(Object sender, long reqNo, boolean result,
			String reason) {
		System.out.println(String.format("请求更新结果： id = %d, result = %s, reason = %s", reqNo,
				result, reason));
		if (reqNo == updateRequestId) {
			// On success the theme is reloaded from the DAO, so later compares such as the one in
			// updateThemeColor use the stored values.
			if (result) {
				theme = themeDao.getThemeById(themeId);
			}
			handler.obtainMessage(0,
					Boolean.valueOf(result)).sendToTarget();
		} else if (reqNo == colorRequestId) {
			if (result) {
				theme = themeDao.getThemeById(themeId);
			}
			handler.obtainMessage(1,
					Boolean.valueOf(result)).sendToTarget();
		}
	}

	@Override
	public void onDeleteResult(Object sender, long reqNo, boolean result,
			String reason) {
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.id_layout_head:// 返回主题列表
			cancelAndFinish();

			break;
		case R.id.id_layout_name:// 重命名
			// Dialog 1 is the rename dialog; onCreateDialog creates it and onPrepareDialog
			// refreshes it on each opening.
			showDialog(1);
			break;
		case R.id.id_layout_solidcolor:// 单色
			// Switching between solid and multi only changes what is shown; no request is sent.
			solidRadio.setChecked(true);
			multiRadio.setChecked(false);
			solidSelectLayout.setVisibility(View.VISIBLE);
			multiContent.setVisibility(View.GONE);
			break;
		case R.id.id_layout_multicolor:// 多色
			solidRadio.setChecked(false);
			multiRadio.setChecked(true);
			solidSelectLayout.setVisibility(View.GONE);
			multiContent.setVisibility(View.VISIBLE);
			break;
		case R.id.id_layout_solidcolorselect:// 单色取色
			// Sets the App ready flag so that a picker which checks it, as
			// ActivitySetLedThemeColorSelect does, sends the color to this screen.
			app.setReady(true);
			intent = new Intent();
			intent.setClass(this, ActivityColor.class);
			startActivity(intent);
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.l_activity_set_led_theme_detail);

		Bundle bundle = getIntent().getExtras();
		themeId = bundle.getInt("themeID");
		app = (App) getApplication();
		// Cleared in onDestroy, so the App drops this reference when the screen is destroyed.
		app.setLedDetailActivity(this);
		session = app.getConnection();// 会话
		session.syncManager.setStatusListener(this);

		bindViews();
		loadTheme();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		if (theme != null) {
			switch (id) {
			case 1: {
				nameDialog = new NameDialog(this);// 更改主题名称
				dialog = nameDialog;
				break;
			}
			default:
				break;
			}
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		app.setLedDetailActivity(null);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {// 重写手机后退
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back always cancels the screen and reports the key as handled.
			cancelAndFinish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/*******************************************************************************
	 * @param id
	 *            对话框id 1. 重命名对话框
	 * @param dialog
	 *            对话框--下面即对重命名对话框的重新初始化
	 * 子项目——>重命名
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case 1: {

			EditText inputView = (EditText) nameDialog
					.findViewById(R.id.id_input_name);
			// The input is refilled from the shown name on each opening, and originalName records
			// that name before the user edits it.
			inputView.setText(nameText.getText());
			originalName = nameText.getText().toString();

			Button okBtn = (Button) nameDialog.findViewById(R.id.id_btn_ok);
			// New listeners are attached on each preparation so they get the current input view.
			okBtn.setOnClickListener(new NameOkClickListener(this,
					inputView));// 保存重命名
			Button cancelBtn = (Button) nameDialog
					.findViewById(R.id.id_btn_no);
			cancelBtn.setOnClickListener(new NameCancelClickListener(
					this));// 关闭对话框
		}
		default:
			break;
		}
		super.onPrepareDialog(id, dialog);
	}

	@Override
	protected void onResume() {
		// Re-registers this activity for server results when returning from the color picker or
		// other screens.
		session.syncManager.setStatusListener(this);
		super.onResume();
	}
}
