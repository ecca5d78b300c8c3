/*
 * Runs the admin settings screen, where two buttons act as a pair of exclusive choices for client
 * or server mode. The choice shown is restored from the "isserver" shared preference after
 * initViews has found the buttons, and click listeners built around this activity handle the taps.
 * Dialog id -4 is a password dialog: onCreateDialog builds it once and onPrepareDialog rewires its
 * buttons on every showing. showProgress opens a blocking progress dialog and starts a timer
 * thread, and dismissProgress closes it.
 */
package com.smarthome.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.linxee.smarthome.R;
import com.torvelin.util.AppConfig;

public class ActivityAdminSet extends BaseActivity {
	
	App app;
	Button checkBox1;
	Button checkBox2;
	/**
	 * Mirrors the stored preference through restoreCheckState; it starts true to match the
	 * yesValue default used when the key is missing.
	 */
	private boolean serverMode = true;
	ProgressDialog progressDialog = null;
	/**
	 * Reset to 0 each time showProgress opens a new dialog.
	 */
	int progressState = 0;
	public Handler handler = new AdminSetHandler(this);
	private PasswordDialog passwordDialog;
	
	/**
	 * The indeterminate dialog cannot be cancelled by the user, and the timer thread is started
	 * only if the dialog actually reports itself showing.
	 */
	final void showProgress(String title, String msg) {
		
		progressState = 0;
		progressDialog = ProgressDialog.show(this, title, msg, true);
		progressDialog.setCancelable(false);
		if (progressDialog.isShowing()) {
			new Thread(new AdminSetTimer(this)).start();
		}
	}
	
	/**
	 * Must run after setContentView, because findViewById searches the layout that call installs.
	 */
	private void initViews() {
		checkBox1 = (Button) findViewById(R.id.id_checkbox_1);
		checkBox2 = (Button) findViewById(R.id.id_checkbox_2);
		checkBox1
		.setOnClickListener(new ClientNotCompleteListener(this));
		checkBox2
		.setOnClickListener(new AdminSetServerClickListener(
				this));
		Button clearData = (Button) findViewById(R.id.id_btn_cleardata);
		clearData
				.setOnClickListener(new AdminSetDialogClickListener(this));
	}
	
	private void restoreCheckState() {

		// Private preference file named by AppConfig.appName; a missing "isserver" key reads as
		// yesValue, so a fresh install selects server mode.
		SharedPreferences mySharedPreference = getSharedPreferences(AppConfig.appName,Activity.MODE_PRIVATE);
		String isservergw = mySharedPreference.getString("isserver", AppConfig.yesValue);
		// Only an exact noValue selects client mode; any other stored string, including an
		// unexpected one, falls to the server branch.
		if (isservergw.equals(AppConfig.noValue)) {
			serverMode = false;
			// The selected button gets the checked drawable and the other gets the plain
			// background.
			checkBox1.setBackgroundResource(R.drawable.i_login_check);
			checkBox2.setBackgroundResource(R.drawable.i_login_check_bg);
		} else {
			serverMode = true;
			checkBox2.setBackgroundResource(R.drawable.i_login_check);
			checkBox1.setBackgroundResource(R.drawable.i_login_check_bg);
		}
	}

	public void dismissProgress() {
		
		// Returns quietly when showProgress has never run, and skips dismiss when the dialog is
		// already hidden.
		if (null == progressDialog) {
			return;
		}
		
		if (progressDialog.isShowing())
			progressDialog.dismiss();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.l_activity_admin_set);

		app = (App) this.getApplication();

		initViews();
		
		// Must follow initViews, since it sets backgrounds on the buttons that initViews looks up.
		restoreCheckState();
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// Only id -4 yields a dialog; every other id returns null.
		case -4:
			passwordDialog = new PasswordDialog(this);
			passwordDialog.setCancelable(false);
			dialog = passwordDialog;
			break;
		}
		return dialog;
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		Button btn = null;		
		TextView txtContent = null;
		EditText edt = null;

		switch (id) {
		case -4:
			// Runs before each showing, so the OK listener is rebuilt with the dialog's current
			// input field; it reads through the passwordDialog field, which is the same object
			// onCreateDialog returned for this id.
			txtContent = (TextView) passwordDialog.findViewById(R.id.id_text_title);
			txtContent.setText(getResources().getString(R.string.str_user_password));
			edt = (EditText) passwordDialog.findViewById(R.id.id_input_name);
			
			btn = (Button) passwordDialog.findViewById(R.id.id_btn_ok);
			btn.setOnClickListener(new ClearDataClickListener(this, edt));
			
			btn = (Button) passwordDialog.findViewById(R.id.id_btn_no);
			btn.setOnClickListener(new AdminSetCancelClickListener(this));

			break;
		default:
			break;
		}
		
		super.onPrepareDialog(id, dialog);
	}
}
