/*
 * Android test screen that drives a ClientBllCore from buttons and prints what comes back.
 * onCreate builds the core, registers this activity as its sync and device listener, starts a
 * TestClientRunnable thread and wires eight buttons to onClick. onClick hands each button to a
 * helper that sends sync requests through bll.syncManager or switches outlets through
 * bll.deviceController. Results come back through the callback methods, which print them to
 * standard output. Every helper reads the bll field, so onCreate must have run first.
 */
package com.smarthome.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.linxee.smarthome.R;
import com.torvelin.client.ClientBllCore;
import com.torvelin.model.Device;
import com.torvelin.model.DeviceInfo;
import com.torvelin.model.DeviceKind;
import com.torvelin.protocol.CommandParser;
import com.torvelin.callback2.DeviceEventListener;
import com.torvelin.callback2.FlagCallback;
import com.torvelin.callback2.MessageCallback;
import com.torvelin.callback2.TextCallback;
import com.torvelin.util.ByteUtil;
import com.torvelin.util.JsonUtil;

import java.util.ArrayList;

public class ActivityTestClientBLL extends BaseActivity implements View.OnClickListener, TextCallback, DeviceEventListener,
      FlagCallback, MessageCallback {

   @Override
   protected void onCreate(Bundle savedInstanceStatus) {
      super.onCreate(savedInstanceStatus);

      setContentView(R.layout.activity_test_client_bll);

      App app = (App) getApplication();

      // The core is built before any listener is registered and before the thread starts, because
      // both of those steps use bll.
      bll = new ClientBllCore(app);

      // Registering this activity on all three sync setters and on the device controller means the
      // callback methods below are the only place request results and device states are seen.
      bll.syncManager.setResultListener(this);
      bll.syncManager.setProgressListener(this);
      bll.syncManager.setStatusListener(this);
      bll.deviceController.addDeviceListener(this);

      // The runnable receives this activity and runs on its own thread, not the UI thread.
      new Thread(new TestClientRunnable(this)).start();

      ((Button) this.findViewById(R.id.button1)).setOnClickListener(this);
      ((Button) this.findViewById(R.id.Button01)).setOnClickListener(this);
      ((Button) this.findViewById(R.id.Button02)).setOnClickListener(this);
      ((Button) this.findViewById(R.id.Button03)).setOnClickListener(this);
      ((Button) this.findViewById(R.id.Button04)).setOnClickListener(this);
      ((Button) this.findViewById(R.id.Button05)).setOnClickListener(this);
      ((Button) this.findViewById(R.id.Button06)).setOnClickListener(this);
      ((Button) this.findViewById(R.id.id_btn_main)).setOnClickListener(this);

      // Runs once on every creation, after the buttons are wired, and only writes to the log.
      sendTestPackets();
   }

   private void removeOutletDevices(){
      // bll.devices is cast to ArrayList before iterating, and only Outlet devices are sent the
      // off command; other kinds are skipped, and an empty list sends nothing.
      for(Device d : (ArrayList<Device>) bll.devices){
         if(d.getKind() == DeviceKind.Outlet){
            bll.deviceController.sendOutletOff(d);
         }
      }
   }

   private void addOutletDevices(){
      // Same loop as removeOutletDevices, but it sends the on command to each Outlet device.
      for(Device d : (ArrayList<Device>) bll.devices){
         if(d.getKind() == DeviceKind.Outlet){
            bll.deviceController.sendOutletOn(d);
         }
      }
   }

   void insertTestRecords() {
      // Both calls pass a null sender and 0L; the comma lists pair by position, so ContentID is
      // matched with 2 and ContentType with Device.
      bll.syncManager.onItemCreated(null, 0L, "Device", "ID", "2");
      bll.syncManager.onItemCreated(null, 0L, "Favorite", "ContentID,ContentType", "2,Device");
   }

   private void updateTestRoom() {
      // A fresh number from nextSequence is used for each request and can be matched against the
      // sn printed by the result callbacks.
      long id = bll.nextSequence();
      // The arrays pair by index: Name with "Test2" and IsDefault with 0; the second pair of
      // arrays holds Name with "Test".
      String CommandField[] = { "Name", "IsDefault" };
      Object CommandValue[] = { "Test2", 0 };
      String Field[] = { "Name" };
      Object Value[] = { "Test" };
      bll.syncManager.sendDualRequest(id, "Room", CommandField, CommandValue, Field, Value);
   }

   private void addTestRoom() {
      long id = bll.nextSequence();
      String CommandField[] = { "Name", "IsDefault" };
      // The same fields as the update, but IsDefault is 1 here.
      Object CommandValue[] = { "Test", 1 };
      bll.syncManager.sendObjectRequest(id, "Room", CommandField, CommandValue);
   }

   private void refreshData() {
      bll.syncManager.requestDownload();
   }

   private void addTestDevice() {
      DeviceInfo deviceInfo = new DeviceInfo();
      deviceInfo.setName("111");
      deviceInfo.setPassword("111111");

      bll.syncManager.sendPacket(deviceInfo);
   }

   // Builds two sample packets and logs their JSON and hex form.
   public void sendTestPackets() {
         String s = JsonUtil.buildJson(new String[]{"id"}, new Object[]{1});
     // (short) 0xffff is -1; i >>> 8 widens it to int 0xFFFFFFFF and shifts it to 0x00FFFFFF, and
     // both that value and i & 0xFF narrow to byte 0xFF.
     short i = (short) 0xffff;
         byte[] d = CommandParser.buildPacketFromString((byte) 0x60, (byte) (i >>> 8), (byte) (i & 0xFF), s);
         Log.e("wsx", s);
         Log.e("wsx", ByteUtil.bytesToHex(d, true));

         // json1 has the same content as s, so the two logged hex dumps differ only where command
         // byte 0x60 became 0x90.
         String json1 = JsonUtil.buildJson(new String[] { "id" }, new Object[] { 1 });
         byte[] data = CommandParser.buildPacketFromString((byte) 0x90, (byte) (i >>> 8), (byte) (i & 0xFF), json1);

         Log.e("wsx111", json1);
         Log.e("wsx111", ByteUtil.bytesToHex(data, true));
   }

   @Override
   public void onText(int process, String strText) {
      System.out.println(String.format("process = %d, msg = %s", process, strText));
   }

   @Override
   public void onDeviceBattery(Device device, int process, int total) {

   }

   @Override
   public void onInsertResult(Object sender, long sn, boolean iSsuccess, String errorInfo) {
      System.out.println(String.format("请求插入结果： id = %d, result = %s, reason = %s", sn, iSsuccess, errorInfo));
   }

   @Override
   public void onMessage(boolean iSsuccess, String errorInfo) {
      System.out.println(String.format("isPass = %s, error = %s", iSsuccess, errorInfo));
   }

   @Override
   public void onMessageDetail(boolean iSsuccess, String errorInfo, String errorDetail) {

   }

   @Override
   public void onUpdateResult(Object sender, long sn, boolean iSsuccess, String errorInfo) {
      System.out.println(String.format("请求更新结果： id = %d, result = %s, reason = %s", sn, iSsuccess, errorInfo));
   }

   @Override
   public void onDeleteResult(Object sender, long sn, boolean iSsuccess, String errorInfo) {
      System.out.println(String.format("请求删除结果： id = %d, result = %s, reason = %s", sn, iSsuccess, errorInfo));
   }

   @Override
   public void onDeviceAdded(Device device) {

   }

   @Override
   public void onDeviceStateChanged(Device device) {
      System.out.println(String.format("接收到设备状态：%s(%s)", device.getName(), device.getState()));
   }

   @Override
   public void onDeviceSchedule(Device device) {

   }

   @Override
   public void onDeviceFault(Device device) {

   }

   @Override
   public void onClick(View v) {
      // Button05 turns outlets on and Button06 turns them off; id_btn_main starts ActivityLogin
      // while this activity stays open; any other id does nothing.
      switch (v.getId()) {
         case R.id.button1:
            addTestDevice();
            break;
         case R.id.Button01:
            refreshData();
            break;
         case R.id.Button02:
            addTestRoom();
            break;
         case R.id.Button03:
            updateTestRoom();
            break;
         case R.id.Button04:
            insertTestRecords();
            break;
         case R.id.id_btn_main:
            Intent intent = new Intent();
            intent.setClass(this, ActivityLogin.class);
            this.startActivity(intent);
            break;
         case R.id.Button05:
            addOutletDevices();
            break;
         case R.id.Button06:
            removeOutletDevices();
            break;
      }
   }

   /**
    * Stays null until onCreate assigns it.
    */
   ClientBllCore bll = null;
}
