/*
 * Holds a single camera streaming session in static state, so setCredentials must run before
 * startStream uses the stored UID and login. startStream connects by UID through IOTCAPIs, starts
 * an AV client with AVAPIs, sends the start-up control commands and launches a VideoReceiver
 * thread. stopStream sends a stop control, clears the streaming flag and closes both sessions.
 * VideoReceiver reads the streaming flag to keep looping and the monitor to reach its player. The
 * direction senders each send a one-byte payload with the same control type.
 */
package com.torvelin.client;

import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.IOTCAPIs;
import com.smarthome.ui.ActivityMonitor;

/**
 * 流客户管理类
 * 用来管理连接以及数据的传输
 *
 */

public class StreamClient{
	private static String uid;
	private static String username;
	private static String password;
	
	/**
	 * Both ids start at -1; stopStream leaves them at their last values.
	 */
	private static int avSessionId = -1;
	private static int sessionId = -1;
	
	private static Thread receiverThread = null;

	static ActivityMonitor monitor = null;

//这个标志用来控制视频接受线程不断循环
	static boolean streaming = false;
	  

  /**
   * Returns 104 when the receiver thread was started, 105 when the UID connect returns -1, and 102
   * when the AV client or the start-up commands fail; streaming is set true on every path.
   */
  public static int startStream(ActivityMonitor activity)
  {
    streaming = true;
    monitor = activity;
    int returnStatus = 104;
    System.out.println("-----------StreamClient 开始...");
    sessionId = IOTCAPIs.IOTC_Connect_ByUID(uid);
    if (sessionId == -1)
    {
      System.out.printf("--------: call IOTC_连接_云端无响应\n");
      returnStatus = 105;
    } else {
      System.out.printf("--------: call IOTC_连接_ByUID(%s).......\n", new Object[] { uid });
      // One-element array passed to avClientStart as an out parameter.
      Object obj = new long[1];
      avSessionId = AVAPIs.avClientStart(sessionId, username, password, 10000L, (long[])obj, 0);
      System.out.println("------: call 开启监控:sid:" + sessionId + " user:" + username + " pwd:******" + "  返回：" + avSessionId);

      if (avSessionId < 0) {
        // On a failed start, both handles are released and no receiver thread is created.
        AVAPIs.avClientStop(avSessionId);
        IOTCAPIs.IOTC_Session_Close(sessionId);
        System.out.printf("avClientStart failed[%d]\n", new Object[] { Integer.valueOf(avSessionId) });
        returnStatus = 102;
      }
      else
      {
        if (start_ipcam_stream(avSessionId))
        {
          receiverThread = new Thread(new VideoReceiver(avSessionId), "Video Thread");
          receiverThread.start();
          // The monitor's progress is dismissed only on success; failure paths leave it to the
          // caller, who gets the status code.
          if (monitor != null) {
            monitor.dismissProgress();
          }
        }
        else
        {
          AVAPIs.avClientStop(avSessionId);
          IOTCAPIs.IOTC_Session_Close(sessionId);
          returnStatus = 102;
        }
      }

    }

    return returnStatus; }

  
  public static void stopStream()
  {
    // Sent first, while the AV session is still open, before the flag is cleared and the sessions
    // are closed.
    AVAPIs.avSendIOCtrl(avSessionId, 767, new byte[8], 8);

    
    streaming = false;
    if (receiverThread != null) {
      // The interrupt ends the receiver if it is sleeping between empty reads; otherwise it stops
      // at its next check of streaming.
      receiverThread.interrupt();
    }
    

    AVAPIs.avClientStop(avSessionId);
    System.out.printf("-----------1.avClientStop OK\n");
    IOTCAPIs.IOTC_Session_Close(sessionId);
    System.out.printf("---------2.IOTC_Session_Close OK\n");
  }
  
  public static void setCredentials(String mUid, String mUsername, String mPassword) {
	uid = mUid;
	username = mUsername;
	password = mPassword;
  }
  
  /**
   * Sends three control commands in order and stops at the first negative return, so it returns
   * true only when all three succeed; av_chn is also sent as the first byte of the second payload.
   */
  public static boolean start_ipcam_stream(int av_chn)
  {
    int ret = 0;
    byte[] password = new byte[2];

    ret = AVAPIs.avSendIOCtrl(av_chn, 255, password, password.length);
    if (ret < 0) {
      System.out.printf("-------start_ipcam_stream failed[%d]\n", new Object[] { Integer.valueOf(ret) });
    }
    else
    {
      ret = AVAPIs.avSendIOCtrl(av_chn, 800, new byte[] { (byte)av_chn, 5 }, 2);
      if (ret < 0) {
        System.out.printf("-----start_ipcam_stream failed[%d]\n", new Object[] { Integer.valueOf(ret) });
      }
      else
      {
        ret = AVAPIs.avSendIOCtrl(av_chn, 511, new byte[8], 8);
        if (ret < 0) {
          System.out.printf("-----start_ipcam_stream failed[%d]\n", new Object[] { Integer.valueOf(ret) });
        }
        else {
          return true;
        }
      }
    }

    return false;   }
  
  //发送向上命令
	  public static void sendUp(){
	  	  // Skipped while no AV session id was obtained; a result of 0 is logged as success and
	  	  // any other value as failure.
	  	  if(StreamClient.avSessionId >= 0){
			  byte[] bytesControlParams =new byte[] { 1};
			  int result = AVAPIs.avSendIOCtrl(StreamClient.avSessionId,
					  4097,
					  bytesControlParams, bytesControlParams.length);
			  if(result == 0){
				  System.out.println("-------向上成功:"+result);
			  }else {
				  System.out.println("-------向上失败:"+result);
			  }
	  	}
	  }
	  //发送向下命令
	  public static void sendDown(){
	  	if(StreamClient.avSessionId >= 0){
			  byte[] bytesControlParams = new byte[]{2};
	  		int result = AVAPIs.avSendIOCtrl(StreamClient.avSessionId,
	  				4097,
	  				bytesControlParams, bytesControlParams.length);
	  		if(result == 0){
					  System.out.println("-------向下成功:"+result);
				  }else {
					  System.out.println("-------向下失败:"+result);
				  }

	  	}
	  }
	  //发送向左命令
	  public static void sendLeft(){
	  	if(StreamClient.avSessionId >= 0){
			  byte[] bytesControlParams = new byte[]{3};
			  int result = AVAPIs.avSendIOCtrl(StreamClient.avSessionId,
					  4097,
					  bytesControlParams, bytesControlParams.length);
			  if(result == 0){
				  System.out.println("-------向左成功:"+result);
			  }else {
				  System.out.println("-------向左失败:"+result);
			  }
		  }
	  }
	  //发送向右命令
	  public static void sendRight(){
	  	if(StreamClient.avSessionId >= 0){
			  byte[] bytesControlParams = new byte[]{6};
			  int result = AVAPIs.avSendIOCtrl(StreamClient.avSessionId,
					  4097,
					  bytesControlParams, bytesControlParams.length);
			  if(result == 0){
				  System.out.println("-------向右成功:"+result);
			  }else {
				  System.out.println("-------向右失败:"+result);
			  }
		  }
	  }
}
