/*
 * Creates a new LED theme or edits an existing one, showing its name and whether it is solid or
 * multi-color. Inserts and updates go out through the shared connection's sync manager. Their
 * replies come back through the FlagCallback methods, which match the reply's requestId against
 * ids kept in fields and forward it to uiHandler as message 0 to 3, with a Boolean success flag.
 * refreshTheme reloads the theme from LedThemeDao by themeId, and the color controls stay disabled
 * until a theme exists. The activity registers itself with App on create and clears that on
 * destroy. It re-registers as status listener on resume.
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
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.client.ClientBllCore;
import com.torvelin.dao.LedThemeDao;
import com.torvelin.dao.ThemeSolidColorDao;
import com.torvelin.callback2.FlagCallback;
import com.torvelin.model.Area;
import com.torvelin.model.LedConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ActivitySetLedThemeNewAdd extends BaseActivity implements
		View.OnClickListener, FlagCallback {
	/**
	 * The id is kept in colorSaveId so that onInsertResult can route this insert's reply to handler
	 * message 3. New colors are stored with IsLike 0.
	 */
	final void saveSolidColor(String color) {
		// Each save takes a fresh sequence id and overwrites colorSaveId, so only the most recent
		// save's reply is routed to message 3.
		this.colorSaveId = this.dataSession.nextSequence();
		String[] columns = new String[] { "Color", "IsLike" };
		Object[] values = new Object[] { color, Integer.valueOf(0) };
		this.dataSession.syncManager.sendObjectRequest(this.colorSaveId, "ThemeSolidColor",
				columns, values);
	}

	/**
	 * Name sent with the add request; onInsertResult looks the new theme up by this name and
	 * clears it after a successful add.
	 */
	String newThemeName;
	/**
	 * Filled in onPrepareDialog for the rename dialog from the name currently shown.
	 */
	String oldThemeName;
	String editedThemeName;
	LedThemeDao themeStore = null;
	private RadioButton solidRadio;
	private RadioButton multiRadio;
	private RelativeLayout headLayout;
	/**
	 * Stays -1 until onInsertResult adopts the id of the theme just added; applyColor and the
	 * update callbacks key on it.
	 */
	int themeId = -1;
	private App app = null;
	private RelativeLayout nameLayout;
	private RelativeLayout solidLayout;
	private RelativeLayout multiLayout;
	private RelativeLayout solidSelectLayout;

	private NameDialog inputDialog;
	/**
	 * Request ids stay -1 until a request is sent; the callbacks compare incoming requestIds
	 * against them to decide which handler message to post.
	 */
	long addThemeId = -1L;
	long colorUpdateId = -1L;
	long renameId = -1L;
	long deleteColorId = -1L;
	long colorSaveId = -1L;
	RelativeLayout solidPreview;
	private LinearLayout multiContent;
	TextView titleText;
	TextView nameText;
	LedConfig currentTheme;
	ClientBllCore dataSession;
	ProgressDialog progressDialog;
	LedThemeNewAddHandler uiHandler;
	/**
	 * Reset to 0 every time startUpdate shows a new progress dialog.
	 */
	int progressStep;

	public ActivitySetLedThemeNewAdd() {
		this.currentTheme = null;
		this.dataSession = null;
		this.progressDialog = null;
		this.progressStep = 0;
		// Built in the constructor so it already exists when onCreate registers this activity as
		// listener and replies start arriving.
		this.uiHandler = new LedThemeNewAddHandler(this);
	}

	/**
	 * The head, name, solid, multi and solid-select rows send clicks to onClick; the preview and
	 * multi-color content are only shown, hidden or recolored.
	 */
	private void bindViews() {
		this.titleText = (TextView) this.findViewById(R.id.id_text_title);
		this.nameText = (TextView) this.findViewById(R.id.id_text_name);
		this.solidRadio = (RadioButton) this
				.findViewById(R.id.id_radioBtn_solidcolor);
		this.multiRadio = (RadioButton) this
				.findViewById(R.id.id_radioBtn_multicolor);
		this.headLayout = (RelativeLayout) this
				.findViewById(R.id.id_layout_head);
		this.headLayout.setOnClickListener(this);
		this.nameLayout = (RelativeLayout) this
				.findViewById(R.id.id_layout_name);
		this.nameLayout.setOnClickListener(this);
		this.solidLayout = (RelativeLayout) this
				.findViewById(R.id.id_layout_solidcolor);
		this.solidLayout.setOnClickListener(this);
		this.multiLayout = (RelativeLayout) this
				.findViewById(R.id.id_layout_multicolor);
		this.multiLayout.setOnClickListener(this);
		this.solidSelectLayout = (RelativeLayout) this
				.findViewById(R.id.id_layout_solidcolorselect);
		this.solidSelectLayout.setOnClickListener(this);
		this.solidPreview = (RelativeLayout) this
				.findViewById(R.id.id_lay_bg_solidcolor);
		this.multiContent = (LinearLayout) this
				.findViewById(R.id.id_layout_multicontent);
	}

	/**
	 * Creates a new LedThemeDao on each call and keeps it in themeStore, which the callbacks use
	 * to reload the theme, so this must run before any reply arrives, as onCreate ensures.
	 */
	final void refreshTheme() {
		this.themeStore = new LedThemeDao(this);
		this.currentTheme = this.themeStore.getThemeById(this.themeId);
		if (this.currentTheme != null) {
			this.titleText.setText(" < " + this.currentTheme.getName());
			this.nameText.setText(this.currentTheme.getName());
			if (this.currentTheme.isSolidColor()) {
				if (this.currentTheme.getColor() != null) {
					// The stored color is a string such as "#FF8000", the form applyColor sends.
					this.solidPreview.setBackgroundColor(Color
							.parseColor(this.currentTheme.getColor()));
				}

				this.solidRadio.setChecked(true);
				this.multiRadio.setChecked(false);
				this.solidSelectLayout.setVisibility(View.VISIBLE);
				this.multiContent.setVisibility(View.GONE);
			} else {
				this.solidRadio.setChecked(false);
				this.multiRadio.setChecked(true);
				this.solidSelectLayout.setVisibility(View.GONE);
				this.multiContent.setVisibility(View.VISIBLE);
			}
			this.solidSelectLayout.setEnabled(true);
			this.multiLayout.setEnabled(true);
			this.solidLayout.setEnabled(true);
			this.solidRadio.setEnabled(true);
			this.multiRadio.setEnabled(true);
		} else {
			// With no theme, title and name show the add-theme text; onClick compares nameText
			// with that same text to choose the add dialog over the rename dialog.
			this.titleText.setText(" < "
					+ this.getResources().getString(
							R.string.s_set_device_addtheme));
			this.nameText.setText(this.getResources().getString(
					R.string.s_set_device_addtheme));
			this.solidSelectLayout.setEnabled(false);
			this.multiLayout.setEnabled(false);
			this.solidLayout.setEnabled(false);
			this.solidRadio.setEnabled(false);
			this.multiRadio.setEnabled(false);
		}
	}

	/**
	 * Time is formatted as yyyy-MM-dd HH:mm:ss; Module, Room and Status are sent empty. The
	 * sequence id is not stored, so no callback routes this request's reply.
	 */
	final void writeLog(String content) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date now = new Date();
		String userName = this.app.getProfile().getName();
		String platform = this.app.getPlatform();
		String[] columns = new String[] { "Time", "Content", "Module", "UserName",
				"Client", "Room", "Status" };
		Object[] values = new Object[] { format.format(now), content, "", userName, platform,
				"", "" };
		this.dataSession.syncManager.sendObjectRequest(this.dataSession.nextSequence(),
				"Log", columns, values);
	}

	final void startUpdate() {
		// A new dialog and timeout thread start only when none is showing, so repeated calls do
		// not stack dialogs; the dialog cannot be cancelled by the user.
		if (this.progressDialog == null || !this.progressDialog.isShowing()) {
			this.progressStep = 0;
			this.progressDialog = ProgressDialog.show(this, "",
					this.getResources().getString(R.string.str_updating), true);
			this.progressDialog.setCancelable(false);
			if (this.progressDialog.isShowing()) {
				(new Thread(new LedThemeNewAddTimeoutRunnable(this))).start();
			}
		}
	}

	/**
	 * Deletes the first size-8 entries of the not-liked color list, e.g. 11 entries deletes
	 * indices 0, 1 and 2 and keeps the last 8. deleteColorId is overwritten on each pass, so only
	 * the last delete's id is kept.
	 */
	final void trimThemeColors() {
		List colors = new ThemeSolidColorDao(this).getSolidColorsByLike(false);
		if (colors != null && colors.size() > 8) {
			for (int index = 0; index < colors.size() - 8; ++index) {
				this.deleteColorId = this.dataSession.nextSequence();
				String[] columns = new String[] { "ID" };
				Object[] values = new Object[] { ((Area) colors.get(index)).getId() };
				this.dataSession.syncManager.sendAltRequest(this.deleteColorId, "ThemeSolidColor",
						columns, values);
			}
		}

	}

	/**
	 * Clears the status listener so no further replies reach this finishing activity; result code
	 * 0 is Activity.RESULT_CANCELED.
	 */
	private void finishWithCancel() {
		this.dataSession.syncManager.setStatusListener(null);
		this.setResult(0, this.getIntent());
		this.finish();
	}

	public void applyColor(int red, int green, int blue) {
		// Builds an upper-case hex string, e.g. (255, 128, 0) gives "#FF8000".
		String color = String.format("#%02X%02X%02X",
				new Object[] { red, green, blue });
		// Sends only when there is no theme, no stored color, or a stored color that differs
		// ignoring case; with "#ff8000" stored, "#FF8000" sends nothing.
		if ((this.currentTheme == null || color == null
				|| this.currentTheme.getColor() == null || !this.currentTheme
					.getColor().equalsIgnoreCase(color)) && color != null) {
			this.startUpdate();
			this.colorUpdateId = this.dataSession.nextSequence();
			String[] columns = new String[] { "SolidColor" };
			Object[] values = new Object[] { color };
			String[] keyColumns = new String[] { "ID" };
			Object[] keyValues = new Object[] { Integer.valueOf(this.themeId) };
			// Registers this activity again before sending so the update reply, matched by
			// colorUpdateId, reaches onUpdateResult.
			this.dataSession.syncManager.setStatusListener(this);
			this.dataSession.syncManager.sendDualRequest(this.colorUpdateId, "LEDTheme",
					columns, values, keyColumns, keyValues);
		}

	}

	/**
	 * On a successful add, reloads the theme by the name sent and adopts its id, then posts
	 * message 0. Replies to a color save post message 3, and other request ids are ignored.
	 */
	@Override
	public void onInsertResult(Object source, long requestId, boolean success, String reason) {
		if (requestId == this.addThemeId) {
			if (success) {
				this.currentTheme = this.themeStore
						.getThemeByName(this.newThemeName);
				if (this.currentTheme != null) {
					this.themeId = this.currentTheme.getId();
				}
				// Cleared only on success, so after a failed add the name is still held.
				this.newThemeName = null;
			}

			this.uiHandler.obtainMessage(0, Boolean.valueOf(success))
					.sendToTarget();
		} else if (requestId == this.colorSaveId) {
			this.uiHandler.obtainMessage(3, Boolean.valueOf(success))
					.sendToTarget();
		}

	}

	@Override
	public void onUpdateResult(Object source, long requestId, boolean success, String reason) {
		System.out.println(String.format("请求更新结果： id = %d, result = %s, reason = %s", Long.valueOf(requestId), Boolean.valueOf(success), reason));
		if (requestId == this.renameId) {
			if (success) {
				this.currentTheme = this.themeStore.getThemeById(this.themeId);
			}

			this.uiHandler.obtainMessage(1, Boolean.valueOf(success)).sendToTarget();
		} else if (requestId == this.colorUpdateId) {
			if (success) {
				this.currentTheme = this.themeStore.getThemeById(this.themeId);
			}

			this.uiHandler.obtainMessage(2, Boolean.valueOf(success))
					.sendToTarget();
		}

	}

	@Override
	public void onDeleteResult(Object source, long requestId, boolean success,
			String reason) {
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.id_layout_head:
			this.finishWithCancel();
			break;
		case R.id.id_layout_name:
			// If the name row still shows the add-theme text (ignoring case), dialog 1 adds a new
			// theme; otherwise dialog 2 renames the current one.
			if (this.nameText
					.getText()
					.toString()
					.equalsIgnoreCase(
							this.getResources().getString(
									R.string.s_set_device_addtheme))) {
				this.showDialog(1);
			} else {
				this.showDialog(2);
			}
			break;
		// 用一种单一颜色选项被点击
		case R.id.id_layout_solidcolor:
			// Switching between solid and multi-color only changes what is shown; no request is
			// sent.
			this.solidRadio.setChecked(true);
			this.multiRadio.setChecked(false);
			this.solidSelectLayout.setVisibility(View.VISIBLE);
			this.multiContent.setVisibility(View.GONE);
			break;
		case R.id.id_layout_multicolor:
			this.solidRadio.setChecked(false);
			this.multiRadio.setChecked(true);
			this.solidSelectLayout.setVisibility(View.GONE);
			this.multiContent.setVisibility(View.VISIBLE);
			break;
		case R.id.id_layout_solidcolorselect:
			// Sets the App's ready flag before opening the color picker.
			this.app.setReady(true);
			Intent intent = new Intent();
			intent.setClass(this, ActivityColor.class);
			this.startActivity(intent);
		}

	}

	/**
	 * Order matters: the connection is fetched before the listener is set, and views are bound
	 * before refreshTheme writes into them.
	 */
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.setContentView(R.layout.l_activity_set_led_theme_detail);
		this.app = (App) this.getApplication();
		this.app.setLedNewAddActivity(this);
		this.dataSession = this.app.getConnection();
		this.dataSession.syncManager.setStatusListener(this);
		this.bindViews();
		this.refreshTheme();
		Toast toast = Toast.makeText(this,
				this.getResources().getString(R.string.str_enter_name_first),
				Toast.LENGTH_LONG);
		toast.show();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		NameDialog dialog = null;
		switch (id) {
		case 1:
			this.inputDialog = new NameDialog(this);
			dialog = this.inputDialog;
			break;
		case 2:
			this.inputDialog = new NameDialog(this);
			dialog = this.inputDialog;
		}

		return dialog;
	}

	protected void onDestroy() {
		// Clears the App's reference so it no longer points at a destroyed activity.
		this.app.setLedNewAddActivity((ActivitySetLedThemeNewAdd) null);
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Object handled;
		// 4 is KeyEvent.KEYCODE_BACK; Back cancels and finishes, like the head row.
		if (keyCode == 4) {
			this.finishWithCancel();
			handled = Boolean.valueOf(true);
		} else {
			handled = Boolean.valueOf(super.onKeyDown(keyCode, event));
		}

		return ((Boolean) handled).booleanValue();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case 1:
			EditText addInput = (EditText) this.inputDialog
					.findViewById(R.id.id_input_name);
			((Button) this.inputDialog.findViewById(R.id.id_btn_ok))
					.setOnClickListener(new LedThemeNewAddSaveClickListener(
							this, addInput));

			((Button) this.inputDialog.findViewById(R.id.id_btn_no))
					.setOnClickListener(new LedThemeNewAddCancelClickListener(
							this));

			break;
		case 2:
			EditText editInput = (EditText) this.inputDialog
					.findViewById(R.id.id_input_name);
			editInput.setText(this.nameText.getText());
			this.oldThemeName = this.nameText.getText().toString();
			((Button) this.inputDialog.findViewById(R.id.id_btn_ok))
					.setOnClickListener(new LedThemeNewAddEditSaveClickListener(
							this, editInput));

			((Button) this.inputDialog.findViewById(R.id.id_btn_no))
					.setOnClickListener(new LedThemeNewAddEditCancelClickListener(
							this));
		}

		super.onPrepareDialog(id, dialog);
	}

	@Override
	protected void onResume() {
		// Registers this activity again when it returns to the foreground, so replies reach it;
		// finishWithCancel is what clears it.
		this.dataSession.syncManager.setStatusListener(this);
		super.onResume();
	}

}
