/*
 * Lets the signed-in user change one field of their own account (name, password, first or second
 * phone number, or email), chosen by an integer mode passed in the launching intent. onCreate
 * reads the mode and registers the activity as the sync manager's status listener. It then loads
 * the local user record by profile name and lays out labels and input types for that mode.
 * validateInput checks an entry against the current mode, and submitChange shows a progress dialog
 * and sends an update for the User row matching the local user's ID. The server's answer reaches
 * onUpdateResult, which forwards success or failure to the handler as a message; onDestroy removes
 * the listener.
 */
package com.smarthome.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.callback2.FlagCallback;
import com.torvelin.client.ClientBllCore;
import com.torvelin.dao.UserDao;
import com.torvelin.model.DeviceInfo;
import com.torvelin.util.AppConfig;
import com.torvelin.util.InputValidator;
import com.torvelin.util.NetworkUtils;
import com.torvelin.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 个人中心 修改账户用户信息
 */
public class ActivitySetAccountUser extends BaseActivity implements FlagCallback{

	/**
	 * Replaced in onCreate by the application's getScreenWidth value before initViews uses it.
	 */
	private int screenHeight = 720;
	
	/**
	 * Stays 0 when the intent has no such extra; then no case matches in initViews or
	 * submitChange, and validateInput accepts any non-empty text.
	 */
	int mode = 0;
	/**
	 * 顶部View
	 */
	private RelativeLayout topLayout;
	
	private TextView passwordLabel;
	
	private TextView passwordAgainLabel;
	
	private TextView titleView;
	
	private Button okButton;
	
	private Button cancelButton;
	
	/**
	 * Local record of the signed-in user, looked up by profile name; its ID is the update's row
	 * condition, and when it is null submitChange sends nothing.
	 */
	private DeviceInfo user;
	
	UserDao userManager;
	
	EditText passwordEdit;
	
	EditText passwordAgainEdit;
	
	/**
	 * New value that submitChange writes; for mode 112 it is hashed before sending.
	 */
	String inputValue;
	
	String extraText;
	
	App app;
	
	private void initViews() 
	{
		//设置顶部高度为screenHeight*11/90
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (screenHeight*11.0/90.0));
		topLayout = (RelativeLayout) findViewById(R.id.layout_top);
		topLayout.setLayoutParams(params);
		passwordLabel = (TextView) findViewById(R.id.id_text_password);
		passwordAgainLabel = (TextView) findViewById(R.id.id_text_passwor);
		titleView = (TextView) findViewById(R.id.id_text_title);
		titleView.setOnClickListener(new AccountUserBackClickListener(ActivitySetAccountUser.this));
		passwordEdit = (EditText) findViewById(R.id.id_edit_password);
		passwordAgainEdit = (EditText) findViewById(R.id.id_edit_passwordagain);
		// 111:用户名 112:密码 113:号码1 114:号码2 115:邮箱
		switch(mode)
		{
		case 111:
			titleView.setText("< " + getResources().getString(R.string.str_enter_your_usr));
			passwordLabel.setText(getResources().getString(R.string.str_enter_new_usr));
			passwordAgainLabel.setText(getResources().getString(R.string.str_confirm_new_usr));
			break;
		case 112:
			titleView.setText("< " + getResources().getString(R.string.str_reenter_psw));
			passwordLabel.setText(getResources().getString(R.string.resetpwd_input));
			passwordAgainLabel.setText(getResources().getString(R.string.resetpwd_inputagain));
			// Password mode masks both fields, and the two phone modes switch to a phone keypad;
			// name and email keep the layout's own input type.
			passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			passwordAgainEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			break;
		case 113:
			titleView.setText("< " + getResources().getString(R.string.str_reenter_number1));
			passwordLabel.setText(getResources().getString(R.string.str_enter_number1));
			passwordAgainLabel.setText(getResources().getString(R.string.str_confirm_number1));
			passwordEdit.setInputType(InputType.TYPE_CLASS_PHONE);
			passwordAgainEdit.setInputType(InputType.TYPE_CLASS_PHONE);
			break;
		case 114:
			titleView.setText("< " + getResources().getString(R.string.str_reenter_number2));
			passwordLabel.setText(getResources().getString(R.string.str_enter_number2));
			passwordAgainLabel.setText(getResources().getString(R.string.str_confirm_number2));
			passwordEdit.setInputType(InputType.TYPE_CLASS_PHONE);
			passwordAgainEdit.setInputType(InputType.TYPE_CLASS_PHONE);
			break;
			
		case 115:
			titleView.setText("< " + getResources().getString(R.string.str_reenter_email));
			passwordLabel.setText(getResources().getString(R.string.str_enter_new_email));
			passwordAgainLabel.setText(getResources().getString(R.string.str_confirm_new_email));
			break;
		}
		
		okButton = (Button) findViewById(R.id.id_btn_ok);
		cancelButton = (Button)findViewById(R.id.id_btn_cancel);
		okButton.setOnClickListener(new AccountUserSubmitClickListener(ActivitySetAccountUser.this));
		cancelButton.setOnClickListener(new AccountUserCancelClickListener(ActivitySetAccountUser.this));
	}
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		mode = intent.getIntExtra(AppConfig.bundleTypeKey, 0);
		
		setContentView(R.layout.l_activity_acountuser);
		app = (App)this.getApplication();
		screenHeight = app.getScreenWidth();
		userManager = new UserDao(this);
		session = app.getConnection();
		// Registers this activity to receive the sync manager's result callbacks; onDestroy
		// unregisters it.
		session.syncManager.setStatusListener(this);
		user = userManager.getUserByName(app.getProfile().getName());
		userName = app.getProfile().getName();
		initViews();
	}
	

	/**
	 * Returns true only when the text is non-empty and passes the InputValidator check for the
	 * current mode; each failure shows a mode-specific toast and returns false. A null argument
	 * throws on length().
	 */
	final boolean validateInput(String inputString)
	{
		boolean result = false;
		if(inputString.length() == 0)
		{
			Toast.makeText(ActivitySetAccountUser.this, getResources().getString(R.string.str_cannot_null), Toast.LENGTH_SHORT).show();
		}
		else
		{
			switch(mode)
			{
			case 111:
				if (!InputValidator.isValidUserName(inputString)) 
				{
					Toast.makeText(ActivitySetAccountUser.this, getResources().getString(R.string.str_illegal_usr), Toast.LENGTH_SHORT).show();
				}
				else
				{
					result = true;
				}
				break;
			case 112:
				if (!InputValidator.isValidPassword(inputString)) 
				{
					Toast.makeText(ActivitySetAccountUser.this, getResources().getString(R.string.str_psw_elements), Toast.LENGTH_SHORT).show();
				}
				else
				{
					result = true;
				}
				break;
				
			case 113:
				if(!InputValidator.isValidPhone(inputString))
				{
					Toast.makeText(ActivitySetAccountUser.this, getResources().getString(R.string.str_number1_illegal), Toast.LENGTH_SHORT).show();
				}
				else
				{
					result = true;
				}
				break;
				
			case 114:
				if(!InputValidator.isValidPhone(inputString))
				{
					Toast.makeText(ActivitySetAccountUser.this, getResources().getString(R.string.str_number2_illegal), Toast.LENGTH_SHORT).show();
				}
				else
				{
					result = true;
				}
				break;
				
			case 115:
				if(!InputValidator.isValidEmail(inputString))
				{
					Toast.makeText(ActivitySetAccountUser.this, getResources().getString(R.string.str_mail_illegal), Toast.LENGTH_SHORT).show();
				}
				else
				{
					result = true;
				}
				break;
			// Unknown modes accept any non-empty text.
			default:
				result = true;
				break;
			}
		}
		return result;
	}

	ProgressDialog progressDialog = null;
	
	/**
	 * Reset to 0 by startUpdate before each request.
	 */
	int requestState = 0;
	
	/**
	 * Shows a non-cancelable progress dialog and, once it is showing, starts a background
	 * AccountUserTimerRunnable for this activity; submitChange checks that the dialog is still
	 * showing before it sends.
	 */
	private void startUpdate()
	{
		requestState = 0;
		progressDialog = ProgressDialog.show(ActivitySetAccountUser.this, getResources().getString(R.string.str_request_update),
				getResources().getString(R.string.str_updating), true);
		progressDialog.setCancelable(false);
		if (progressDialog.isShowing()) 
		{
			new Thread(new AccountUserTimerRunnable(this)).start();
		}
	}
	
	
	@Override
	public void onInsertResult(Object pSrc, long pSessionId, boolean pSuccess,
			String pErrorMsg) 
	{
		
	}

	/**
	 * Posts any update result to the handler as message what=1 on success or what=2 on failure, so
	 * the reaction happens through the handler rather than inside the callback.
	 */
	@SuppressLint("ResourceAsColor")
	@Override
	public void onUpdateResult(Object pSrc, long pSessionId, boolean pSuccess,
			String pErrorMsg) 
	{
		Message msg = new Message();
		if(pSuccess)
		{
			msg.what = 1;
		}
		else
		{
			msg.what = 2;
		}
		handler.sendMessage(msg);
	}

	@Override
	public void onDeleteResult(Object pSrc, long pSessionId, boolean pSuccess,
			String pErrorMsg) 
	{
		
	}

	public Handler handler = new AccountUserHandler(ActivitySetAccountUser.this);
	
	
	/**
	 * Sequence number of the latest update, taken from the session just before sending; -1 until
	 * the first one.
	 */
	private long requestId = -1;
	
	private ClientBllCore session = null;
	
	String userName;
	
	/**
	 * Sends a Log record whose Time is local "yyyy-MM-dd HH:mm:ss", with the message, the profile
	 * name and the platform; Module, Room and Status go as empty strings. The fields and values
	 * arrays pair up by index.
	 */
	@SuppressLint("SimpleDateFormat")
	final void writeLog(String pLogContent)
	{
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
		String time = df.format(new Date());
		String user = app.getProfile().getName();
		String client = app.getPlatform();
		String[] fields = {"Time", "Content", "Module", "UserName", 
				"Client", "Room", "Status"};
		Object[] values = {time, pLogContent, "", user, client, "", ""};
		session.syncManager.sendObjectRequest(session.nextSequence(), 
				"Log", fields, values);
	}
	
	/**
	 * 打包后发起修改
	 */
	final void submitChange()
	{		
		// Without a network connection only a toast is shown; no dialog opens and nothing is sent.
		if (NetworkUtils.isNetworkConnected(this)) 
		{
			startUpdate();
			// The request goes out only while the dialog is up and a local user record exists;
			// otherwise nothing is sent here.
			if (progressDialog.isShowing() && user !=null) 
			{
				requestId = session.nextSequence();
				// Every mode updates the User row whose ID equals the local user's ID; only the
				// changed columns differ per case.
				String[] conditionFields = {"ID"};
				Object[] conditionValues = {user.getId()};
				switch(mode)
				{
				
				case 111:
					String[] updateFields3 = { "Name"};
					Object[] updateValues3 = { inputValue};
					session.syncManager.sendDualRequest(requestId, "User", updateFields3, updateValues3,
							conditionFields, conditionValues);
					break;
				case 112:
					String[] updateFields = { "Password", "IsPwdReset" };
					// Sends the MD5 hash of the new password rather than the plain text, and sets
					// IsPwdReset to 0 in the same request.
					Object[] updateValues = { StringUtils.md5(inputValue), 0 };
					session.syncManager.sendDualRequest(requestId, "User", updateFields, updateValues,
							conditionFields, conditionValues);
					break;
				case 113:
					String[] updateFields1 = { "Phone1" };
					Object[] updateValues1 = { inputValue };
					session.syncManager.sendDualRequest(requestId, "User", updateFields1, updateValues1,
							conditionFields, conditionValues);
					break;
				case 114:
					String[] updateFields2 = { "Phone2" };
					Object[] updateValues2 = { inputValue };
					session.syncManager.sendDualRequest(requestId, "User", updateFields2, updateValues2,
							conditionFields, conditionValues);
					break;	
				case 115:
					String[] updateFields4 = { "EMail"};
					Object[] updateValues4 = { inputValue};
					session.syncManager.sendDualRequest(requestId, "User", updateFields4, updateValues4,
							conditionFields, conditionValues);
					break;
				}			 
			}
		}
		else
		{
			Toast.makeText(ActivitySetAccountUser.this, getResources().getString(R.string.str_net_unable), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Reloads the user record and re-runs initViews on every resume, which re-applies labels,
	 * input types and click listeners.
	 */
	@Override
	protected void onResume() 
	{
		user = userManager.getUserByName(app.getProfile().getName());
		initViews();
		super.onResume();
	}
	
	
	/**
	 * Clears the listener so sync results no longer reach this destroyed activity.
	 */
	@Override
	protected void onDestroy() 
	{
		session.syncManager.setStatusListener(null);
		super.onDestroy();
	}
}
