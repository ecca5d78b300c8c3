/*
 * Lets the user create a new appliance under the device passed in the intent, then rename it,
 * change its type, or open its infrared learning screen. Until an appliance exists, the page shows
 * a placeholder name, disables the type and study rows, and routes a name click to the add dialog
 * (id 0) instead of the rename dialog (id 1). The dialog buttons are wired in onPrepareDialog to
 * listener objects that are given this activity. onInsertResult and onUpdateResult match reply ids
 * against the stored request ids, reload the appliance from the local store on success, and post
 * the outcome to the handler.
 */
package com.smarthome.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.callback2.FlagCallback;
import com.torvelin.client.ClientBllCore;
import com.torvelin.dao.ApplianceDao;
import com.torvelin.dao.IrCommandDao;
import com.torvelin.model.Device;
import com.torvelin.model.DeviceItem;
import com.torvelin.model.DeviceType;
import com.torvelin.model.LogLevel;
import com.torvelin.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 功能描述 本类的主要功能是为关联的其中一个主机添加一个新的家电
 */
public class ActivitySetAppliancesNewAdd extends BaseActivity implements View.OnClickListener, FlagCallback {

	/**
	 * Tag passed to LogUtil for the insert and update result log lines.
	 */
	private static String logTag = ActivitySetAppliancesNewAdd.class.getSimpleName();
	// 待添加家电的名称，添加成功后用于查找新家电
	String pendingInsertName;
	/**
	 * 顶部标题的TextView
	 */
	TextView titleText;
	/**
	 * 显示名称的TextView
	 */
	TextView nameText;
	/**
	 * 显示类型的TextView
	 */
	TextView typeText;

	private RelativeLayout headLayout;
	private RelativeLayout nameLayout;
	private RelativeLayout typeLayout;
	private RelativeLayout studyLayout;

	// 当前设备的字符串名称
	String originalName;
	// 设置后新的名称
	String pendingName;
	// 当前设备的类型
	String originalType;
	// 设置后新的类型
	String pendingType;

	/**
	 * Built by onCreateDialog(0) for naming a not-yet-created appliance; its input box is not
	 * prefilled.
	 */
	private NameDialog addNameDialog;
	/**
	 * Built by onCreateDialog(1) for renaming an existing appliance.
	 */
	private NameDialog editNameDialog;
	ChangeApplianceTypeDialog typeDialog;
	/**
	 * Local store used to find the new appliance by device id and name, and to reload it by id
	 * after updates.
	 */
	ApplianceDao applianceManager = null;
	private IrCommandDao irManager = null;

	/**
	 * Owner device read from the intent; its id is combined with pendingInsertName to find the
	 * appliance after a successful insert.
	 */
	Device deviceInfo = null;
	// 待添加或已添加的设备
	DeviceItem appliance = null;

	private App app = null;
	ClientBllCore session = null;

	/**
	 * Each stays -1 until a request id is stored; the result callbacks compare reply ids with
	 * these.
	 */
	long insertRequestId = -1;
	long updateNameRequestId = -1;
	long updateTypeRequestId = -1;

	ProgressDialog progressDialog = null;

	/**
	 * Reset to 0 each time showProgress opens a new dialog, before the timeout thread starts.
	 */
	int operationState = 0;

	/**
	 * Receives result messages: what 0 for a name update, 1 for a type update, 3 for an insert,
	 * with the Boolean result as obj.
	 */
	NewApplianceHandler handler = new NewApplianceHandler(this);

	/**
	 * 根据传过来的字符串，返回的对应的{@link DeviceType}
	 * @param typeName
	 * @return
	 */
	DeviceType typeFromString(String typeName) {
		// TV is the fallback: a string that matches neither resource text, compared ignoring case,
		// yields TV.
		DeviceType type = DeviceType.TV;

		if (typeName.equalsIgnoreCase(this.getResources().getString(R.string.s_set_applications_tv))) {
			type = DeviceType.TV;
		} else if (typeName.equalsIgnoreCase(this.getResources().getString(R.string.str_condition))) {
			type = DeviceType.AirConditioning;
		}

		return type;
	}

	/**
	 * 根据{@link DeviceType}决定在设备类型的TextView显示什么
	 * @param type
	 * @return
	 */
	String typeToString(DeviceType type) {
		// Starts from the TV text, so any unhandled type is shown as TV.
		String typeStr = this.getResources().getString(R.string.s_set_applications_tv);

		switch (type) {
		case TV:
			typeStr = this.getResources().getString(R.string.s_set_applications_tv);
			break;
		case AirConditioning:
			typeStr = this.getResources().getString(R.string.str_condition);
			break;
		default:
			break;
		}

		return typeStr;
	}

	/**
	 * 初始化当前页面的控件
	 */
	private void initViews() {

		titleText = (TextView) this.findViewById(R.id.id_text_title);
		nameText = (TextView) this.findViewById(R.id.id_text_name);

		headLayout = (RelativeLayout) this.findViewById(R.id.id_layout_head);
		headLayout.setOnClickListener(this);

		nameLayout = (RelativeLayout) this.findViewById(R.id.id_layout_name);
		nameLayout.setOnClickListener(this);

		typeLayout = (RelativeLayout) this.findViewById(R.id.id_layout_type);
		typeLayout.setOnClickListener(this);
		typeText = (TextView) this.findViewById(R.id.id_text_type);

		studyLayout = (RelativeLayout) this.findViewById(R.id.id_layout_study);
		studyLayout.setOnClickListener(this);
	}

	final void logOperation(String content) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date();
		String logTime = sdf.format(curDate);
		String userName = app.getProfile().getName();
		String platform = app.getPlatform();
		String module = "";
		String room = "";
		String status = "";

		String key = "Log";
		// Parallel arrays: data[i] fills fields[i], so both must keep the same seven entries in
		// the same order.
		String[] fields = { "Time", "Content", "Module", "UserName", "Client", "Room", "Status" };
		Object[] data = { logTime, content, module, userName, platform, room, status };
		session.syncManager.sendObjectRequest(session.nextSequence(), key, fields, data);
	}

	/**
	 * 根据相应的数据，刷新当前页面上各个控件的值
	 */
	final void refreshView() {
		// With an appliance present, the type and study rows are enabled and its details are
		// shown.
		if (appliance != null) {
			titleText.setText("< " + appliance.getName());
			nameText.setText(appliance.getName());
			typeLayout.setEnabled(true);
			studyLayout.setEnabled(true);
			String typeStr = typeToString(appliance.getDeviceType());
			typeText.setText(typeStr);
		} else {
			// With no appliance yet, the placeholder text fills the title and name, and the type
			// and study rows are disabled, so openStudyActivity cannot run against a null
			// appliance.
			titleText.setText("< " + getResources().getString(R.string.s_set_application_addirremote));
			nameText.setText(getResources().getString(R.string.s_set_application_addirremote));
			typeLayout.setEnabled(false);
			studyLayout.setEnabled(false);
		}
	}

	/**
	 * 尚未添加家电或尚未学习红外指令时才允许修改类型
	 */
	private void onTypeClicked() {
		// Before an appliance exists, the type dialog opens without any check; afterwards it opens
		// only while no infrared commands are stored for it.
		if (appliance != null) {
			if (!irManager.hasCmdsFor(appliance.getId())) {
				this.showDialog(2);
			}
			else{
				Toast.makeText(ActivitySetAppliancesNewAdd.this, this.getResources().getString(R.string.str_ir_learned), Toast.LENGTH_SHORT).show();
			}
		} else {
			showDialog(2);
		}
	}

	/**
	 * 打开红外学习界面，进入学习状态
	 */
	private void openStudyActivity() {
		Intent intentStudy = new Intent();
		// Only TV and AirConditioning have a learning screen; other types return without starting
		// anything.
		switch (appliance.getDeviceType()) {
		case TV: {
			intentStudy.setClass(this, ActivityTv.class);
		}
			break;

		case AirConditioning: {
			intentStudy.setClass(this, ActivityCondition.class);
		}
			break;

		default:
			return;
		}

		Bundle com_ser = new Bundle();
		// The appliance travels under the key "com.ser.app", which the learning screens must read.
		com_ser.putSerializable("com.ser.app", appliance);
		intentStudy.putExtras(com_ser);

		startActivity(intentStudy);
	}

	/**
	 * 退出页面
	 */
	private void exitPage() {
		// Clearing the listener first stops later replies from reaching a finishing activity.
		session.syncManager.setStatusListener(null);
		this.finish();
	}

	final void showProgress() {
		// Opens a dialog only when none is showing, so at most one timeout thread runs per dialog.
		if (progressDialog == null || !progressDialog.isShowing()) {
			operationState = 0;
			progressDialog = ProgressDialog.show(this, "", this.getResources().getString(R.string.str_operating), true);
			progressDialog.setCancelable(false);

			if (progressDialog.isShowing()) {
				new Thread(new NewApplianceWaitTimeoutRunnable(this)).start();
			}
		}
	}

	@Override
	public void onInsertResult(Object sender, long requestId, boolean result, String reason) {

		LogUtil.log(LogLevel.INFO, logTag, "OnRspInsert", "--" + String.format(
				"\u6dfb\u52a0\u5bb6\u7535\uff1a id = %d, result = %s, reason = %s", requestId, result, reason));

		// Only the reply to the stored insert request is handled; others are just logged.
		if (requestId == insertRequestId) {
			// 添加家电返回

			if (result) {
				// The new record is looked up by owner device id and the name sent with the
				// insert; pendingInsertName is then cleared. On failure the name is kept and
				// appliance stays as it was.
				appliance = applianceManager.findByPartnerAndName(deviceInfo.getId(), pendingInsertName);
				pendingInsertName = null;
			}
			// The handler gets message 3 carrying the result.
			handler.obtainMessage(3, result).sendToTarget();
		}
	}

	@Override
	public void onUpdateResult(Object sender, long requestId, boolean result, String reason) {

		LogUtil.log(LogLevel.INFO, logTag, "OnRspUpdate", "--" + String.format(
				"\u4fee\u6539\u5bb6\u7535\uff1a id = %d, result = %s, reason = %s", requestId, result, reason));

		// Name and type replies are told apart by their stored request ids; unmatched ids are
		// ignored.
		if (requestId == updateNameRequestId) {
			// 更新名称返回
			if (result) {
				// Reload by id so the page reflects the stored record.
				appliance = applianceManager.findById(appliance.getId());
			}

			handler.obtainMessage(0, result).sendToTarget();
		} else if (requestId == updateTypeRequestId) {
			// 更新类型返回

			if (result) {
				appliance = applianceManager.findById(appliance.getId());
			}

			handler.obtainMessage(1, result).sendToTarget();
		}
	}

	@Override
	public void onDeleteResult(Object sender, long requestId, boolean result, String reason) {

	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.id_layout_head:
			exitPage();
			break;

		case R.id.id_layout_name:

			// While the name row still shows the placeholder text (compared ignoring case), the
			// click opens the add dialog; otherwise it opens the rename dialog.
			String curName = nameText.getText().toString();
			if (curName.equalsIgnoreCase(getResources().getString(R.string.s_set_application_addirremote))) {
				this.showDialog(0);
			} else {
				showDialog(1);
			}
			break;

		case R.id.id_layout_type:
			onTypeClicked();
			break;

		case R.id.id_layout_study:
			openStudyActivity();
			break;

		default:
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.l_activity_set_appliances_newadd);

		app = (App) this.getApplication();
		session = app.getConnection();
		// The connection can be null, so the listener is registered only when a session exists.
		if (session != null) {
			session.syncManager.setStatusListener(this);
		}

		Bundle bundle = this.getIntent().getExtras();

		// No appliance is read here; it stays null until an insert succeeds.
		deviceInfo = (Device) this.getIntent().getSerializableExtra("com.lenovo.bean.device");
		applianceManager = new ApplianceDao(this);
		irManager = new IrCommandDao(this);
		initViews();
		// refreshView runs after initViews and, with no appliance yet, shows the placeholder
		// state.
		refreshView();
		
		// Long toast prompting the user to enter a name first.
		Toast.makeText(ActivitySetAppliancesNewAdd.this, this.getResources().getString(R.string.str_enter_name_first), Toast.LENGTH_LONG).show();
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreateDialog(int)
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Managed dialogs are built once per id; ids other than 0, 1 and 2 return null.
		Dialog dialog = null;
		switch (id) {
		case 0: {
			addNameDialog = new NameDialog(this);
			dialog = (Dialog) addNameDialog;
			break;
		}

		case 1: {
			editNameDialog = new NameDialog(this);
			dialog = (Dialog) editNameDialog;
			break;
		}

		case 2: {
			// The type dialog is given the type text shown when it is first built.
			String currentType = typeText.getText().toString();
			typeDialog = new ChangeApplianceTypeDialog(this, currentType);
			dialog = (Dialog) typeDialog;
			break;
		}
		}
		return dialog;
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through exitPage so the listener is cleared; returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitPage();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onPrepareDialog(int, android.app.Dialog)
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {

		switch (id) {
		case 0: {
			// The add dialog's input is not prefilled, so the placeholder name never appears as an
			// editable value.
			EditText editText = (EditText) addNameDialog.findViewById(R.id.id_input_name);

			Button OK = (Button) addNameDialog.findViewById(R.id.id_btn_ok);
			OK.setOnClickListener(new NewApplianceNameConfirmClickListener(this, editText));

			Button Cancel = (Button) addNameDialog.findViewById(R.id.id_btn_no);
			Cancel.setOnClickListener(new DismissNewApplianceDialogClickListener(this));

			break;
		}

		case 1: {

			// Before every showing, the rename input is reset to the current name and originalName
			// is recorded.
			EditText editText = (EditText) editNameDialog.findViewById(R.id.id_input_name);
			editText.setText(nameText.getText());
			originalName = nameText.getText().toString();

			Button OK = (Button) editNameDialog.findViewById(R.id.id_btn_ok);
			OK.setOnClickListener(new NewApplianceRenameClickListener(this, editText));

			Button Cancel = (Button) editNameDialog.findViewById(R.id.id_btn_no);
			Cancel.setOnClickListener(new DismissNewApplianceRenameClickListener(this));

			break;
		}
		case 2: {

			// Records the type shown when the dialog opens.
			originalType = typeText.getText().toString();

			Button OK = (Button) typeDialog.findViewById(R.id.id_btn_ok);
			OK.setOnClickListener(new NewApplianceTypeConfirmClickListener(this));

			Button Cancel = (Button) typeDialog.findViewById(R.id.id_btn_no);
			Cancel.setOnClickListener(new DismissNewApplianceTypeClickListener(this));

			break;
		}
		}
		// The framework's own preparation runs after the buttons are wired.
		super.onPrepareDialog(id, dialog);
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		// Re-registers on every resume so replies come here again if the listener was changed
		// while the page was in the background.
		if (session != null) {
			session.syncManager.setStatusListener(this);
		}
		super.onResume();
	}
}
