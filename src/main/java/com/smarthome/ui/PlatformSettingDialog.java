/*
 * Lets the user edit the heartbeat platform IP and port and pushes them to the gateway in two
 * steps. OK validates the input, shows a progress dialog through startUpdate and sends the IP;
 * onUpdateResult turns each reply into code 1 or 2 and routes it by request id to
 * PlatformStepHandler, which then sends the port, or to PlatformResultHandler, which finishes.
 * UpdateWaitRunnable posts code 3 on timeout. progressDialog, waitSeconds and the static updating
 * flag are shared with those helpers.
 */
package com.smarthome.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.callback2.FlagCallback;
import com.torvelin.client.ClientBllCore;
import com.torvelin.client.SyncManager;
import com.torvelin.dao.SettingDao;
import com.torvelin.util.StringUtils;

/**
 * Sends the heartbeat platform IP and then the port to the gateway as two chained requests;
 * replies arrive through onUpdateResult.
 */
public class PlatformSettingDialog extends Dialog implements android.view.View.OnClickListener,FlagCallback {

	/**
	 * Each send overwrites these with a new sequence number so onUpdateResult can tell which step a
	 * reply belongs to.
	 */
	private static int requestIdSetting = 1;
	/**
	 * Package-visible so PlatformStepHandler can store the port step's sequence number here.
	 */
	static int requestIdHeartbeat = 2;
	EditText portEdit;
	private EditText platformIpEdit;
	
	App app = null;
	ClientBllCore requestSession = null;
	ProgressDialog progressDialog = null;
	ActivitySetSoftware activity;
	int waitSeconds = 0;
	/**
	 * Static, so it is not tied to one dialog instance; set by startUpdate, cleared on cancel or
	 * final success, and polled by the wait thread.
	 */
	static boolean updating = false;
	
	/**
	 * The context must be an ActivitySetSoftware, otherwise the cast throws; the application
	 * object must be an App.
	 */
	public PlatformSettingDialog(Context context) {
		super(context,R.style.DialogAddRoom);
		activity = (ActivitySetSoftware)context;
		app = (App)activity.getApplication();
		requestSession = app.getConnection();
	}
	/**
	 * Both handlers use the no-argument Handler constructor, so they run on the Looper of the
	 * thread that builds the dialog.
	 */
	public Handler updateHandler = new PlatformStepHandler(this);
	public Handler resultHandler = new PlatformResultHandler(this);
	
	final void startUpdate(int step){

		// Does nothing while a progress dialog is already showing, so a repeated OK click cannot
		// start a second wait thread for the same step.
		if(progressDialog==null||!progressDialog.isShowing()){
			updating = true;
			waitSeconds = 0;
			progressDialog = ProgressDialog.show(activity, "", activity.getResources().getString(R.string.st_isupdatewait),true);
			progressDialog.setCancelable(false);
			if(progressDialog.isShowing()){

				new Thread (new UpdateWaitRunnable(this, step)).start();
			}
		}
	}
	@Override
	public void onInsertResult(Object sender, long requestId, boolean success, String content) {

	}
	
	@Override
	public void onUpdateResult(Object sender, long requestId, boolean flag,String content) {
		Message msg= new Message();
		// Replies whose id matches neither stored id are ignored.
		if(requestId == requestIdSetting){
			if (flag) {
				msg.what = 1;
			} else {
				msg.what = 2;
			}
			updateHandler.sendMessage(msg);
		}else if(requestId == requestIdHeartbeat){
			if (flag) {
				msg.what = 1;
			} else {
				msg.what = 2;
			}
			resultHandler.sendMessage(msg);
		}
		
	}

	@Override
	public void onDeleteResult(Object sender, long requestId, boolean success, String content) {
		
		
	}
	
	
	@Override
	public void onClick(View v) {

		if(v.getId()==R.id.btnOK){
			if(platformIpEdit.getText().toString().length()==0||portEdit.getText().toString().length()==0){
				Toast.makeText(getContext(), activity.getResources().getString(R.string.st_notnull), Toast.LENGTH_LONG).show();
				return;
			}
			// Only the IP format is checked; the port just has to be non-empty.
			if(!StringUtils.isValidIp(platformIpEdit.getText().toString())){
				Toast.makeText(getContext(), activity.getResources().getString(R.string.st_inputrightip), Toast.LENGTH_LONG).show();
				return;
			}
			// The IP is sent first; the port follows once the gateway confirms it.
			startUpdate(1);
			SyncManager gatewaySync = app.getConnection().syncManager; 
			// The id is stored before sending, so a reply that arrives quickly already matches
			// requestIdSetting.
			requestIdSetting = requestSession.nextSequence();
			gatewaySync.sendDualRequest(requestIdSetting, "Setting", new String[]{"PlatValue"}, new String[] {platformIpEdit.getText().toString()}, new String[]{"HostName"}, new String[]{"IPheartbeat"});
		}else if(v.getId()==R.id.btnCancel){
			app.getConnection().syncManager.setStatusListener(null);
			updating = false;
			dismiss();
		}
		
	}
	


	@Override 
	protected void onCreate(Bundle savedInstanceState) { 
		this.setContentView(R.layout.l_dialog_set_platform); 
		setCancelable(true);
		platformIpEdit = (EditText) this.findViewById(R.id.platformIP_heartbeat);
		portEdit = (EditText)this.findViewById(R.id.platformPort_heartbeat);
		SettingDao settingDao = new SettingDao(getContext());
		platformIpEdit.setText(settingDao.getPlatValue("IPheartbeat"));
		portEdit.setText(settingDao.getPlatValue("Portheartbeat"));
		((Button) this.findViewById(R.id.btnOK)).setOnClickListener(this);
		((Button) this.findViewById(R.id.btnCancel)).setOnClickListener(this);
		// Registering this as the status listener is what delivers onUpdateResult; cancel and
		// final success unregister it.
		app.getConnection().syncManager.setStatusListener(this);
		super.onCreate(savedInstanceState);
	}
}
