/*
 * Shows a network camera's live stream on a surface and lets the user save a screenshot of the
 * window. onCreate reads the Device from the intent, looks up its camera record through
 * IpCameraDao, builds the views and the Decoder, and opens the camera only when that record exists
 * and its UID has at least ten characters. Opening and closing both show a non-cancelable progress
 * dialog, which onDestroy dismisses. The back key stops the stream and finishes the page.
 */
package com.smarthome.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.decoder.util.Decoder;
import com.linxee.smarthome.R;
import com.torvelin.client.StreamClient;
import com.torvelin.dao.IpCameraDao;
import com.torvelin.model.Device;
import com.torvelin.model.DeviceDetail;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.util.Date;

/**
 *  网络摄像头监视
 */
public class ActivityMonitor extends Activity  {


	Button shotButton;
	
	private IpCameraDao cameraManager=null;
	DeviceDetail camera=null;
	private Device device;
	
	private boolean finished = false;
	
	private final int STATE_OPENING = 1;
	private final int STATE_OPENED = 2;
	private final int STATE_CLOSING = 3;
	private final int STATE_CLOSED = 4;
	int state;
	
	public Decoder player;
	private GestureDetector gestureDetector;
	ProgressDialog progressDialog=null;
	private SurfaceView surfaceView;
	int status=0;
		
	public Handler handler=new MonitorHandler(this);
	Thread cameraThread=new Thread(new MonitorControlTask(this));

	/**
	 * The user cannot cancel the dialog, so it stays up until dismissProgress runs. The timer task
	 * starts only if show left the dialog on screen.
	 */
	private void showProgress(String text,String text2){
		progressDialog = ProgressDialog.show(this,text,text2, true);
		progressDialog.setCancelable(false);
		if(progressDialog.isShowing()){
			new Thread(new MonitorTimerTask(this)).start();
		}
	}
	
	private void initViews(){		
		shotButton=(Button)findViewById(R.id.id_btn_shot);
		
		surfaceView = (SurfaceView) findViewById(R.id.surfaceView1);
		Decoder.surfaceView = surfaceView;
        player=new Decoder();
		
		shotButton.setOnClickListener(new MonitorRetryListener(this));
		
		// Touch events reach this detector only through onTouchEvent below.
		gestureDetector = new GestureDetector(this, new MonitorFlingDetector(this) );
	}
	
	private void openCamera(){
			// A missing record or a UID under ten characters only shows an error toast. The detail
			// page applies the same ten-character minimum when the UID is entered.
			if(camera!=null&&camera.getUid().length()>=10){
				showProgress(getResources().getString(R.string.str_open_camera), 
		    			  		getResources().getString(R.string.str_opening_camera));
				new MonitorFetchThread(this).start();
			}else{
				Toast.makeText(this, getResources().getString(R.string.str_uid_error), 
		    				Toast.LENGTH_SHORT).show();
			}
	}
	
	//截屏方案
	final void saveScreenshot(){
		Bitmap Bmp;
		Display mDisplay = getWindowManager().getDefaultDisplay();
		Bmp = Bitmap.createBitmap(mDisplay.getWidth(), 
				mDisplay.getHeight(), Bitmap.Config.ARGB_8888);
		// The decor view's drawing cache covers the whole window rather than just the video
		// surface, and it replaces the bitmap created above.
		View view = getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        Bmp = view.getDrawingCache();   
		try {   
			String sdPath=this.getSdCardPath()+"/smarthome/Images"; 
            File path = new File(sdPath); 
            StringBuffer buf=new StringBuffer();
            // The name comes from the current time at second resolution. Two shots in the same
            // second therefore get the same name: the existing file is kept and then overwritten
            // by the stream.
            buf.append("/").append(this.getTimeString()).append(".png");
            String pathString=buf.toString();
    		sdPath=sdPath+pathString;
    		System.out.println("----:"+sdPath);
            File file = new File(sdPath); 
            // The directory must exist before createNewFile, which fails when the parent is
            // missing.
            if (!path.exists()) {   
                path.mkdirs();   
            }   
            if (!file.exists()) {   
                file.createNewFile();   
            }
            FileOutputStream fos = null;   
            fos = new FileOutputStream(file);   
            if (null != fos) {
            	try {
            		// PNG is lossless, so the quality value of 90 has no effect. Because close
            		// sits in finally, the stream is released even if compress or flush throws.
            		Bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);   
            		fos.flush();   
            	} finally {
            		fos.close();   
            	}
                
                Toast.makeText(this, getResources().getString(R.string.str_saved_to)+"SDCard/smarthome/Images/"
                			+getResources().getString(R.string.str_directory) ,Toast.LENGTH_LONG).show();
                // Message -1 reaches the handler 3.5 seconds later, about when the long toast
                // ends.
                handler.sendEmptyMessageDelayed(-1, 3500);
            }   
        } catch (Exception e) {   
            // Any exception, including one from getSdCardPath, is only printed, and no toast is
            // shown.
            e.printStackTrace();   
        } 		
	}
	
	private String getSdCardPath(){
		File sdDir = null;
		boolean exist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if(exist){
			sdDir = Environment.getExternalStorageDirectory();
		}
		return sdDir.toString();
	}
	
	private String getTimeString(){
		Date mDate = new Date();
		DateFormat mTimeFormat = DateFormat.getDateTimeInstance();
		// Colons from the locale's time format become dashes, because FAT-formatted cards reject
		// colons in file names; for example, a time part of 12:05:30 becomes 12-05-30.
		return mTimeFormat.format(mDate).replace(":", "-");	
	}
	
	private void closeCamera(){
		Log.d("", "---------------- finishTish()");
		showProgress(getResources().getString(R.string.str_close_camera), 
        		getResources().getString(R.string.str_closeing_camera));
		// The stream stops before finish. The closing dialog shown above is dismissed later in
		// onDestroy.
		StreamClient.stopStream();
		this.finish();
	}
			
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.l_activity_monitor);
		
		this.device=(Device)this.getIntent().getSerializableExtra("com.lenovo.bean.ser4");
				
		cameraManager=new IpCameraDao(this);
		if(device!=null){
			this.camera=cameraManager.findByDeviceId(device.getId());
		}
		System.out.println("On CameraActivity Create");
		initViews();
		openCamera();
	}
	
	public void dismissProgress(){
		if(progressDialog!=null&&progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}
		
	@Override
	protected void onDestroy() {
		// Dismissing here keeps a still-showing dialog from outliving the activity's window.
		dismissProgress();		
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			closeCamera();
			// Returning true consumes the back key, so closeCamera alone decides how the page
			// ends.
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
    @Override  
    public boolean onTouchEvent(MotionEvent event) {  
        this.gestureDetector.onTouchEvent(event);  
        // The detector's result is ignored, so the return value is always the superclass's.
        return super.onTouchEvent(event);  
    }


}
