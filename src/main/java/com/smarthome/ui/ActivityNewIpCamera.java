/*
 * Collects a name for a new network camera and sends a "Device" insert over the shared client
 * session. onCreate registers the page as the session's status listener. onInsertResult then sets
 * the created flag on success or posts message 2 to CameraCreateHandler on failure. submitCamera
 * shows a non-cancelable progress dialog and starts a CameraCreateTimer thread before it sends
 * anything. A managed dialog with id 3 carries confirm and cancel buttons whose listeners are
 * rebound on each showing. exitPage clears the listener, switches the main activity to its
 * environment view and finishes.
 */
package com.smarthome.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.callback2.FlagCallback;
import com.torvelin.client.ClientBllCore;
import com.torvelin.model.LogLevel;
import com.torvelin.util.InputValidator;
import com.torvelin.util.LogUtil;
import com.torvelin.util.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 添加网络摄像头
 */
public class ActivityNewIpCamera extends BaseActivity implements FlagCallback{
	
	private static String logTag = ActivityNewIpCamera.class.getSimpleName();
	/**
	 * Holds the sequence number of the latest Device insert; it is 1 only until the first
	 * submission.
	 */
	private long cameraId = 1;
	
	private EditText nameInput;
	TextView siteView;
	
	private Button okButton;
	private TextView titleView;
	private RelativeLayout topLayout;
	
	/**
	 * Set in onCreateDialog and read in onPrepareDialog, which Android always calls after
	 * creation.
	 */
	HouseDialog loadingDialog;
	
	private ClientBllCore session = null;
	private App app = null;
	
	int attempts = 0;
	ProgressDialog progressDialog = null;
	
	private int screenHeight = 720;
	int roomId = 0;
	
	String name;
	boolean created = false;
	boolean cancelled = false;
		
	Handler handler=new CameraCreateHandler(this);
	
	private void initViews(){
		nameInput=(EditText)findViewById(R.id.id_edit_name);
		siteView=(TextView)findViewById(R.id.id_edit_site);
    	siteView.setOnClickListener(new CameraShowDialogListener(this));
    	
		titleView=(TextView) findViewById(R.id.id_text_title);
		titleView.setOnClickListener(new CameraRetryListener(this));
		
    	topLayout=(RelativeLayout) findViewById(R.id.layout_top);    	
    	// The header height is 11/90 of screenHeight in integer pixels, and multiplying first
    	// loses less to truncation. The default 720 gives 88; 1000 gives 11000/90 = 122, where
    	// dividing first would give 121.
    	LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 11*screenHeight/90);  
    	topLayout.setLayoutParams(mParams);
    	
		okButton=(Button)findViewById(R.id.id_btn_ok);
		okButton.setOnClickListener(new CameraSaveListener(this));		
		
    }

    /**
     * Each log entry draws its own sequence number, separate from cameraId. Module, room and
     * status go out as empty strings, and the seven values pair with the seven names by position.
     */
    final void writeLog(String logContent){
    	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
		Date curDate = new Date(System.currentTimeMillis());
		String logTime = formatter.format(curDate);
		String userName = app.getProfile().getName();
		String client = app.getPlatform();
		String logRoom = "";
		String logModule = "";
		String logStatus = "";
		
	  	Object[] logField={logTime, logContent, logModule, userName, client, logRoom, logStatus};
	  	String[] fieldName={"Time", "Content", "Module", "UserName", "Client", "Room", "Status"};
		session.syncManager.sendObjectRequest(session.nextSequence(), "Log", fieldName, logField);
    }


	final boolean checkInput(){
    	boolean inputLegal=false;
    	name=nameInput.getText().toString().trim();
		// Because the text is trimmed first, a name of only spaces counts as empty. Checks stop at
		// the first failing rule, so the user sees one toast.
		if(name.length()==0){
			Toast.makeText(this, getResources().getString(R.string.str_star_needed), Toast.LENGTH_SHORT).show();
		}else if(!InputValidator.isValidName(name)){
			Toast.makeText(this, getResources().getString(R.string.str_illegal_name), Toast.LENGTH_SHORT).show();
		}else{
			inputLegal=true;
		}
		return inputLegal;
    }

	private void showCreatingProgress() {
		attempts=0;
		progressDialog = ProgressDialog.show(this, getResources().getString(R.string.str_create_camera), 
				getResources().getString(R.string.str_createing), true);
		progressDialog.setCancelable(false);
		if (progressDialog.isShowing()) {
			new Thread(new CameraCreateTimer(this)).start();
		}
	}
	
	final void submitCamera(){
		// Cleared before each attempt; only onInsertResult sets it back to true, and only for a
		// successful insert.
		created = false; 
		if(!NetworkUtils.isNetworkConnected(this)){
			Toast.makeText(this, getResources().getString(R.string.str_net_unable), Toast.LENGTH_SHORT).show();
			}else{
				showCreatingProgress();
				// The request goes out only while the dialog is showing, so it is never sent
				// without the progress UI and its timer thread.
				if (progressDialog.isShowing()) {
					// cameraId is the request id that comes back as requestId in onInsertResult. The
					// values below pair with fieldName by index.
					cameraId=session.nextSequence();
		  			// Only Name and RoomID come from the page; the other seven values are the same
		  			// for every camera.
		  			Object[] deviceField={name, roomId,"0","0",-1,
		  								37,"camera.png","Open",0};
		  		  	String[] fieldName={"Name", "RoomID", "Mac", "Vir", "Endpoint", "DeviceTypeID", 
		  							"IconPath", "Status", "Value1"};
		  			session.syncManager.sendObjectRequest(cameraId, "Device", fieldName, deviceField);
				}
		}
	}
	  
    final void exitPage(){
    	// Clearing the listener first stops later insert results from reaching a page that is
    	// finishing.
    	session.syncManager.setStatusListener(null);
    	app.getMainActivity().switchToEnvironment();
		this.finish();
	}
    
    @Override
    protected Dialog onCreateDialog(int id) {
    	HouseDialog dialog=null;
        switch(id) {
        case 3:
        	// Android builds a managed dialog once per id and caches it, so this HouseDialog is
        	// reused on later showings of dialog 3.
        	loadingDialog = new HouseDialog(this, 0);
        	loadingDialog.setCancelable(false);
        	dialog = loadingDialog;
        	break;
        }
        return dialog;
     }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch(id) {
        case 3:
	        // Set up the buttons
        	Button confirmButton = (Button)loadingDialog.findViewById(R.id.id_btn_ok);
	        // Listeners are attached here because onPrepareDialog runs on every showing, not only
	        // the first.
	        confirmButton.setOnClickListener(new CameraPickerConfirmListener(this));
	        
	        Button cancelButton = (Button)loadingDialog.findViewById(R.id.id_btn_no);
	        cancelButton.setOnClickListener(new CameraPickerCancelListener(this));
	        
            break;
        }
        super.onPrepareDialog(id, dialog);
    }
        

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.l_activity_newipcamera);
		
		this.app = (App) getApplication();
	  	this.session=this.app.getConnection();
	  	// From here until exitPage, insert results for this page arrive through onInsertResult.
	  	this.session.syncManager.setStatusListener(this);
	  	this.screenHeight=this.app.getScreenWidth();	 
	  	
	    initViews();
		
	}
    
  	@Override
    public void onInsertResult(Object sender, long requestId, boolean successful, String errorMsg) {
  		LogUtil.log(LogLevel.INFO, logTag, "OnRspInsert", "--" + String.format("新建网络摄像机： id = %d, result = %s, reason = %s", 
  				requestId, successful, errorMsg));
   		Message msg = new Message();
  		// A success posts no message and only marks created.
  		if(successful){
  			this.created = true;
  		} else {
  			msg.what = 2;
  			handler.sendMessage(msg);
  		}
    }
     
  	@Override
  	public void onUpdateResult(Object sender, long requestId, boolean successful, String errorMsg){}
	@Override
	public void onDeleteResult(Object sender, long requestId, boolean successful, String errorMsg){}
	
	protected void onDestroy() {
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			exitPage();
			// exitPage has already finished the page, so the key is reported as not handled.
			return false;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}


}
