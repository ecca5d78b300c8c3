/*
 * Hosts the main smart-home screen: it starts the IOTC and AV libraries, registers itself on the
 * app's ClientBllCore connection, and embeds child activities from the LocalActivityManager in
 * layoutMain, starting with ActivityHome. The alarm, alarm-cleared, new-device and
 * connection-state callbacks post Messages to the handler fields instead of touching views
 * directly. Alarms are also recorded in alarmDevices, so that showDialog with a device id can
 * build and fill a per-device alarm dialog. Fixed negative ids select the other dialogs, which
 * onCreateDialog creates once and onPrepareDialog wires up on every show. Destroying the activity
 * deinitialises both libraries and kills the process.
 */
package com.smarthome.ui;

import android.content.Context;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.linxee.smarthome.R;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.IOTCAPIs;
import com.torvelin.callback.StatusListener;
import com.torvelin.callback.ConnectionState;
import com.torvelin.callback2.DeviceEventListener;
import com.torvelin.callback2.FlagCallback;
import com.torvelin.callback2.PairCallback;
import com.torvelin.callback2.ItemListener;
import com.torvelin.client.AppUpdater;
import com.torvelin.client.ClientBllCore;
import com.torvelin.client.LevelCallback;
import com.torvelin.client.LevelChecker;
import com.torvelin.client.UpdateCallback;
import com.torvelin.dao.SecurityLinkageDao;
import com.torvelin.dao.UserDao;
import com.torvelin.model.Device;
import com.torvelin.model.DeviceInfo;
import com.torvelin.model.DeviceKind;
import com.torvelin.model.ItemFlags;
import com.torvelin.util.AppConfig;
import com.torvelin.util.BitmapUtil;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements the five listener interfaces itself; only the alarm, clear, device-added, pairing and
 * status callbacks do any work, and the rest return at once.
 */
public class ActivityMain extends ActivityGroup implements StatusListener, DeviceEventListener, FlagCallback, PairCallback, ItemListener {

    private ImageView userImage;

    private RelativeLayout titleBar;
    private RelativeLayout topLayout;

    ProgressDialog progressDialog;

    /**
     * Null whenever no alarm sound is active; stopAlarm releases and clears it, so playAlarm
     * always builds a fresh player.
     */
    MediaPlayer alarmPlayer = null;    //报警
    private Vibrator vibrator;

    RelativeLayout layoutMain;
    RelativeLayout headHome;    //首页
    RelativeLayout headDianqi;    //电器
    RelativeLayout headHuanjing;    //环境
    RelativeLayout headScene;    //场景
    RelativeLayout headSet;    //设置
    /**
     * Points at whichever tab header currently has the highlighted background; switching tabs
     * clears this one to transparent before reassigning it.
     */
    RelativeLayout headCurrent;    //标记当前处于哪个界面

    private TextView usernameText;

    Device currentDevice;

    private ExitDialog exitDialog;
    private PasswordDialog renameDialog;
    private NoNetDialog noNetDialog;
    private LogoutDialog confirmDialog;
    private AlarmDetailDialog helpDialog;
    private MessageOnlyLongDialog adminDialog;

    /**
     * Each entry is a Map holding the alarming Device under "device" and, once onCreateDialog has
     * built it, its DeviceAlarmDialog under "dialog". This class only appends to the list, so
     * repeated alarms from one device add further entries.
     */
    List alarmDevices;

    /**
     * Named dialogs use negative ids so that showDialog with a device id falls through to the
     * alarm branch of onCreateDialog; a device whose id equalled one of these values would open
     * the named dialog instead.
     */
    private final static int DIALOG_EXIT = -2;
    private final static int DIALOG_NONET = -3;
    private final static int DIALOG_RENAME = -4;
    private final static int DIALOG_LOGOUT = -5;
    private final static int DIALOG_INFO = -6;
    private final static int DIALOG_ADMIN = -7;

    App app;

    AppUpdater deviceConnector;
    private LevelChecker deviceSearcher;

    ClientBllCore sessionCore = null;

    private UserDao userDao = null;

    View currentView = null;
    Intent intent = null;

    /**
     * Shared fill-parent params, reused each time a child activity's decor view is placed in
     * layoutMain.
     */
    RelativeLayout.LayoutParams layoutParams = null;

    private boolean pendingReset = false;

    int defaultAlarmSound = 1;

    int alarmCount = 0;

    private SecurityLinkageDao alarmManager;

    /**
     * Receives each newly reported device from onDeviceAdded in Message.obj.
     */
    public Handler deviceAddedHandler = new NewDeviceToastHandler(this);

    /**
     * Receives connection-state changes from onStatusChanged, as what 0 with the ConnectionState
     * in obj.
     */
    public Handler deviceRemovedHandler = new ConnectionStateHandler(this);

    /**
     * Receives alarms from onSecurityAlarm: what is the device id, arg1 the sound resource and obj
     * a Boolean saying whether to ring.
     */
    public Handler alarmHandler = new AlarmMessageHandler(this);

    /**
     * Receives alarm-cleared events from onSecurityAlarmCleared, as what 1 with the Device in obj.
     */
    public Handler alarmMessageHandler = new DeviceEventHandler(this);

    /**
     * Handed to AppUpdater when loadDevices runs the update check.
     */
    UpdateCallback deviceListener = new MainUpdateCallback(this);

    /**
     * Handed to the LevelChecker that loadDevices starts.
     */
    LevelCallback sessionListener = new MainExitListener(this);


    /**
     * Requires app to be set already, since both header heights are computed from its screen
     * height; also installs ActivityHome as the first embedded page and marks the home tab as
     * current.
     */
    private void initViews() {
        usernameText = (TextView) findViewById(R.id.id_text_username);
        usernameText.setOnClickListener(new MainOpenDialogListener(this));

        userImage = (ImageView) findViewById(R.id.id_img_user);
        userImage.setOnClickListener(new MainOpenDialogAltListener(this));


        layoutMain = (RelativeLayout) findViewById(R.id.id_layout_main);

        headHome = (RelativeLayout) findViewById(R.id.id_head_home);
        headCurrent = headHome;

        headDianqi = (RelativeLayout) findViewById(R.id.id_head_dianqi);
        headHuanjing = (RelativeLayout) findViewById(R.id.id_head_huanjing);
        headScene = (RelativeLayout) findViewById(R.id.id_head_scene);
        headSet = (RelativeLayout) findViewById(R.id.id_head_set);

        titleBar = (RelativeLayout) findViewById(R.id.id_layout_title_bar);
        // Title bar height is one fifth of the screen height plus 5; for a height of 1280 this
        // gives 256 + 5 = 261.
        LinearLayout.LayoutParams titleLayoutParams =//标题栏
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, app.getScreenHeight() / 5 + 5);
        titleBar.setLayoutParams(titleLayoutParams);

        topLayout = (RelativeLayout) findViewById(R.id.id_layout_top);
        // Multiplying before dividing keeps integer precision: 1280 * 11 / 90 = 14080 / 90 = 156
        // after truncation.
        LinearLayout.LayoutParams topLayoutParams = //顶部布局
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (app.getScreenHeight() * 11) / 90);
        topLayout.setLayoutParams(topLayoutParams);


        headHome.setOnClickListener(new MainHomeTabListener(this));
        headDianqi.setOnClickListener(new ElectricalTabClickListener(this));
        headHuanjing.setOnClickListener(new SurroundingsTabClickListener(this));
        headScene.setOnClickListener(new SceneTabClickListener(this));
        headSet.setOnClickListener(new SetTabClickListener(this));

        // The embedded page is registered under the id "TopHome", and only its decor view is added
        // to layoutMain.
        intent = new Intent(this, ActivityHome.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        currentView = getLocalActivityManager()
                .startActivity("TopHome", intent).getDecorView();

        layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        layoutMain.addView(currentView, layoutParams);
    }


    /**
     * Detaches this activity as the sync manager's status listener, moves the tab highlight, then
     * embeds ActivitySurroundings under the id "TopHuanjing" in place of whatever page layoutMain
     * held.
     */
    public void switchToEnvironment() {
        sessionCore.syncManager.setStatusListener(null);

        // 0x00000000 is fully transparent, clearing the old tab's highlight before headCurrent
        // moves on.
        headCurrent.setBackgroundColor(0x00000000);
        headHuanjing.setBackgroundResource(R.drawable.i_bg_head_huanjing);
        headCurrent = headHuanjing;

        intent = new Intent(this, ActivitySurroundings.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        currentView = getLocalActivityManager()
                .startActivity("TopHuanjing", intent).getDecorView();

        // Removing all views first keeps only one page in layoutMain at a time.
        layoutMain.removeAllViews();
        layoutMain.addView(currentView, layoutParams);
    }


    /**
     * Overwrites the appTag preference with AppConfig.noValue; commit writes synchronously, so the
     * value is stored when this returns.
     */
    final void saveSettings() {
        SharedPreferences settings = getSharedPreferences(AppConfig.appName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(AppConfig.appTag, AppConfig.noValue);
        editor.commit();
    }

    /**
     * Looks up the logged-in user's record by profile name and shows the non-cancelable logout
     * dialog only when that record exists and its password-reset flag is set; a missing record
     * shows nothing.
     */
    private void checkNoNet() {
        DeviceInfo user = userDao.getUserByName(app.getProfile().getName());
        if (user != null && user.isPasswordReset()) {
            showDialog(DIALOG_LOGOUT);
        }
    }

    /**
     * Can be called when nothing is playing: both members are null-checked, and each is cleared
     * after being cancelled or released, so a second call does nothing.
     */
    public void stopAlarm() {
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
        if (alarmPlayer != null) {
            // stop is called only on a playing player, but release is done either way to free the
            // player's resources.
            if (alarmPlayer.isPlaying())
                alarmPlayer.stop();
            alarmPlayer.release();
            alarmPlayer = null;
        }
    }

    /**
     * Stops any earlier alarm first so that only one sound and one vibration run, then starts both
     * together.
     */
    public void playAlarm(int soundId) {

        if (alarmPlayer != null) {//第一次alarmPlayer为空。
            stopAlarm();//如果是第2、3、4..次收到报警，就停止之前的报警，重新报警
        }

        //同时播放声音和震动.
        vibrator = (Vibrator) getApplication().getSystemService(Service.VIBRATOR_SERVICE);
        // Pattern values are millisecond durations starting with a delay: wait 100, vibrate 100,
        // pause 100, vibrate 1000. Repeat index 0 loops the whole pattern until stopAlarm cancels
        // it.
        vibrator.vibrate(new long[]{100, 100, 100, 1000}, 0);

        alarmPlayer = MediaPlayer.create(this, soundId);
        // Only alarm8 loops; any other sound plays once and then reaches the completion listener.
        if (soundId == R.raw.alarm8) {
            alarmPlayer.setLooping(true);//循环播放
        }

        alarmPlayer.setOnCompletionListener(new AlarmSoundCompletionListener(this));
        alarmPlayer.start();
    }

    /**
     * Order matters here: the IOTC and AV libraries are started first, app must be assigned before
     * initViews and loadDevices use it, and listeners are registered on the connection before the
     * first device load. Without a connection the process is killed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.l_activity_main);

        app = (App) getApplication();

        //IOTC启动
        IOTCAPIs.IOTC_Initialize(0, "m1.iotcplatform.com", "m2.iotcplatform.com", "m4.iotcplatform.com", "m5.iotcplatform.com");
        // IOTC is initialised before AV, and onDestroy undoes them in the reverse order.
        AVAPIs.avInitialize(1);

        //设置背景
        RelativeLayout layoutMain = (RelativeLayout)findViewById(R.id.id_layout_main);

        Drawable drawable = BitmapUtil.decodeSampledDrawable(this.getResources(),
                R.drawable.i_bg_main, app.getScreenHeight(),
                app.getScreenWidth());

        layoutMain.setBackgroundDrawable(drawable);

        // 设定声音控制键的模式
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Registers this instance with the application; onDestroy clears it again.
        app.setMainActivity(this);

        userDao = new UserDao(this);

        // 与设备交互的接口
        sessionCore = app.getConnection();
        ReceiverNet.setNetListener(this);
        if (sessionCore != null) {
            sessionCore.setStateListener(this);
            sessionCore.deviceController.addSecurityListener(this);
            sessionCore.syncManager.setStatusListener(this);
            sessionCore.deviceController.addDeviceListener(this);
        } else {
            // Without a connection none of the listeners can be attached, so the whole process is
            // killed instead of continuing.
            Process.killProcess(Process.myPid());
        }

        alarmManager = new SecurityLinkageDao(this);

        // 报警设备信息列表
        alarmDevices = new ArrayList();

        // 初始化引用控件
        this.initViews();

        // 获取用户信息，用户名
        usernameText.setText(app.getProfile().getName());

        loadDevices();

        checkNoNet();
    }

    @Override
    public void onSecurityStateChanged(Device paramDevice) {
        return;
    }

    /**
     * Records the alarming device and posts it to alarmHandler. Ringing is off only when a linkage
     * record exists with ring disabled: a record with isRing false gives obj false, while no
     * record (null) gives obj true.
     */
    @Override
    public void onSecurityAlarm(Device device) {
        new Device();
        Map map_info = new HashMap();
        map_info.put("device", device);
        alarmDevices.add(map_info);

        Message message = new Message();
        message.arg1 = R.raw.alarm8;
        // The device id is carried in what; alarm dialogs are looked up by that same id in
        // onCreateDialog and onPrepareDialog.
        message.what = device.getId();
        //判断是否启用了手机铃响
        ItemFlags linkage = alarmManager.getSecurityLinkage(device.getId());
        if (linkage != null && !linkage.isRing()) {
            // 没启用
            message.obj = false;
            System.out.println("----Main收到报警，不响铃");
        } else {
            message.obj = true;
            System.out.println("----Main收到报警，响铃");
        }
        alarmHandler.sendMessage(message);
    }

    /**
     * Posts only the incoming device to deviceAddedHandler in obj; no state in this activity
     * changes.
     */
    @Override
    public void onDeviceAdded(Device device) {
        Device localdevice = new Device();
        localdevice.setId(device.getId());
        localdevice.setName(device.getName());
        System.out.println("---------ActivityMain新上设备：" + device.getName() + "," + device.getId());
        Message localMessage = new Message();
        localMessage.obj = device;
        deviceAddedHandler.sendMessage(localMessage);
        return;
    }

    @Override
    public void onDeviceStateChanged(Device paramDevice2) {
        return;
    }

    @Override
    public void onDeviceFault(Device paramDevice2) {
        return;
    }

    @Override
    public void onDeviceBattery(Device paramDevice1, int paramInt1, int paramInt2) {
        return;
    }

    @Override
    public void onDeviceSchedule(Device paramDevice) {
        return;
    }

    /**
     * Does not touch alarmDevices or stop the alarm itself; it only forwards the device as what 1
     * to alarmMessageHandler.
     */
    @Override
    public void onSecurityAlarmCleared(Device device) {
        Message msg = new Message();
        msg.what = 1;
        msg.obj = device;
        alarmMessageHandler.sendMessage(msg);
        System.out.println("-------收到消警");
    }

    /**
     * Both strings are ignored; any pairing notice just shows the admin note dialog, which has
     * only an OK button.
     */
    @Override
    public void onPairReceived(String paramString1, String paramString2) {
        showDialog(DIALOG_ADMIN);
        return;
    }

    @Override
    public void onStatusChanged(Object obj, ConnectionState state) {
        // obtainMessage takes a pooled Message; the state goes in obj with what 0.
        deviceRemovedHandler.obtainMessage(0, state).sendToTarget();
    }

    @Override
    public void onUpdateResult(Object obj, long paramLong, boolean paramBoolean, String paramString) {
        return;
    }

    @Override
    public void onInsertResult(Object paramObject, long paramLong, boolean paramBoolean, String paramString) {
        return;
    }

    @Override
    public void onDeleteResult(Object obj, long paramLong, boolean paramBoolean, String paramString) {
        return;
    }

    /**
     * The update check runs only when the updateAutoKey preference is unset or equals
     * AppConfig.nullValue, since that value is also the default for a missing key. A new
     * LevelChecker is started on every call, replacing deviceSearcher each time.
     */
    public void loadDevices() {
        SharedPreferences settings = getSharedPreferences(AppConfig.appName, Context.MODE_PRIVATE);
        String updateFlag = settings.getString(AppConfig.updateAutoKey, AppConfig.nullValue);
        if (updateFlag.equals(AppConfig.nullValue)) {
            deviceConnector = new AppUpdater(this, deviceListener);
            deviceConnector.checkUpdate();
        }
        deviceSearcher = new LevelChecker(this, sessionListener);
        deviceSearcher.start2();
    }

    /**
     * Android calls this once per id and caches the result, so each dialog object is built here
     * only once and then reused; the per-show wiring happens in onPrepareDialog.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        // The exit and no-net dialogs can be dismissed with Back; the rename, logout, info, admin
        // and alarm dialogs cannot.
        switch (id) {

            case DIALOG_EXIT:
                exitDialog = new ExitDialog(this);
                exitDialog.setCancelable(true);
                dialog = exitDialog;
                break;
            case DIALOG_RENAME:
                renameDialog = new PasswordDialog(this);
                renameDialog.setCancelable(false);
                dialog = renameDialog;
                break;
            case DIALOG_NONET:
                noNetDialog = new NoNetDialog(this);
                noNetDialog.setCancelable(true);
                dialog = noNetDialog;
                break;
            case DIALOG_LOGOUT:
                confirmDialog = new LogoutDialog(this);
                confirmDialog.setCancelable(false);
                dialog = confirmDialog;
                break;
            case DIALOG_INFO:
                helpDialog = new AlarmDetailDialog(this,
                        this.getResources().getString(R.string.str_help_info),
                        this.getResources().getString(R.string.s_help));
                helpDialog.setCancelable(false);
                dialog = helpDialog;
                break;
            case DIALOG_ADMIN:
                adminDialog = new MessageOnlyLongDialog(this, "", this.getResources().getString(R.string.str_net_note));//只有ok按钮
                adminDialog.setCancelable(false);
                dialog = adminDialog;
                break;
            // Any other id is treated as a device id, and the first alarm entry with that id gets
            // a new DeviceAlarmDialog. For example, device 5 with an entry yields its dialog; with
            // no entry, null is returned and nothing is shown.
            default:

                Iterator alarmIter = alarmDevices.iterator();
                while (alarmIter.hasNext()) {//遍历报警设备集合，比较ID，一致则创建报警dialog
                    Map cur_alarmInfo = (Map) alarmIter.next();
                    Device cur_device = (Device) cur_alarmInfo.get("device");
                    if (cur_device.getId() == id) {
                        dialog = new DeviceAlarmDialog(this);
                        dialog.setCancelable(false);
                        // Storing the dialog in the entry is what lets onPrepareDialog find it
                        // later.
                        cur_alarmInfo.put("dialog", dialog);
                        break;
                    }
                }
                break;
        }
        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Tears down in the reverse of onCreate: it unregisters from the application, deinitialises AV
     * before IOTC, then kills the process.
     */
    @Override
    protected void onDestroy() {
        app.setMainActivity((ActivityMain) null);

        AVAPIs.avDeInitialize();
        System.out.printf("---------3.avDeInitialize OK\n");

        IOTCAPIs.IOTC_DeInitialize();
        System.out.printf("----------4.IOTC_DeInitialize OK\n");

        Process.killProcess(Process.myPid());
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the exit confirmation, and super is not called, so the key does not finish
        // the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 按下的如果是BACK
            showDialog(DIALOG_EXIT);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // menuShare opens the system settings screen, while menuHelp shows the exit dialog.
        if (id == R.id.menuShare) {
            Intent settings = new Intent(Settings.ACTION_SETTINGS);
            startActivity(settings);
        } else if (id == R.id.menuHelp) {
            showDialog(DIALOG_EXIT);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs before every show, after onCreateDialog, so click listeners are reattached each time;
     * each case reads the dialog field that onCreateDialog set for that id.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
            case DIALOG_ADMIN:
                Button okButton = (Button) adminDialog.findViewById(R.id.id_btn_ok);
                okButton.setOnClickListener(new MainDialogDismissClickListener(this, id));
                break;
            case DIALOG_INFO:
                okButton = (Button) helpDialog.findViewById(R.id.id_btn_ok);
                okButton.setOnClickListener(new DialogSixDismissClickListener(this));
                break;
            case DIALOG_LOGOUT:
                ((TextView) confirmDialog.findViewById(R.id.id_text_title)).setText(R.string.s_dialog_nonet_title);
                ((TextView) confirmDialog.findViewById(R.id.id_txt_alarmcontent)).setText(R.string.str_reset_inital_psw);
                okButton = (Button) confirmDialog.findViewById(R.id.id_btn_ok);
                okButton.setOnClickListener(new DialogFiveDismissClickListener(this));
                break;
            case DIALOG_RENAME:
                // The input field is handed to the OK listener, so its text can be read when the
                // button is clicked.
                final EditText inputView = (EditText) renameDialog.findViewById(R.id.id_input_name);

                okButton = (Button) renameDialog.findViewById(R.id.id_btn_ok);
                okButton.setOnClickListener(new PasswordCheckClickListener(this, inputView));

                Button cancelButton = (Button) renameDialog.findViewById(R.id.id_btn_no);
                cancelButton.setOnClickListener(new PasswordCancelClickListener(this));
                break;
            case DIALOG_NONET:
                okButton = (Button) noNetDialog.findViewById(R.id.id_btn_ok);
                cancelButton = (Button) noNetDialog.findViewById(R.id.id_btn_no);
                okButton.setOnClickListener(new RestartAppClickListener(this));
                cancelButton.setOnClickListener(new MainDialogIdDismissListener(this, id));
                break;
            case DIALOG_EXIT:
                okButton = (Button) exitDialog.findViewById(R.id.id_btn_ok);
                cancelButton = (Button) exitDialog.findViewById(R.id.id_btn_no);
                okButton.setOnClickListener(new LogoutRestartClickListener(this));
                cancelButton.setOnClickListener(new MainDialogIdDismissListener(this, id));
                break;
            // Finds the alarm entry for this device id, fills in the device name with the alarm
            // text and the current time, and wires the two buttons to that device.
            default:
                Iterator iter = alarmDevices.iterator();

                while (iter.hasNext()) {
                    Map alarmInfo = (Map) iter.next();
                    Device device = (Device) alarmInfo.get("device");
                    if (device.getId() == id) {

                        DeviceAlarmDialog dialog_alarm = (DeviceAlarmDialog) alarmInfo.get("dialog");

                        if (dialog_alarm != null) {

                            TextView alarmcontent = (TextView) dialog_alarm.findViewById(R.id.id_txt_alarmcontent);
                            TextView timeView = (TextView) dialog_alarm.findViewById(R.id.id_txt_time);
                            Button clearButton = (Button) dialog_alarm.findViewById(R.id.id_btn_clear);
                            Button clearCloseButton = (Button) dialog_alarm.findViewById(R.id.id_btn_clearclose);

                            if (alarmcontent != null) {
                                alarmcontent.setText(device.getName() + this.getResources().getString(R.string.str_alarm));

                            } else {
                                System.out.println("--------content is null");
                            }

                            // The time shown is when the dialog is prepared, formatted in the
                            // default locale's date-time style, not when the alarm arrived.
                            Date datenow = new Date();//获取当前日期
                            DateFormat dateformat = DateFormat.getDateTimeInstance();
                            String time = dateformat.format(datenow);
                            timeView.setText(time);

                            clearButton.setOnClickListener(new DeviceArmClickListener(this, device));
                            clearCloseButton.setOnClickListener(new DeviceDisarmClickListener(this, device));
                            // After wiring, the scan goes on to later entries with the same id; an
                            // entry with that id but no dialog ends the scan.
                            continue;
                        }
                        break;
                    }
                }

                break;
        }
        super.onPrepareDialog(id, dialog);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        return true;
    }

    /**
     * Each return to the foreground re-reads the profile name and, when there is a connection,
     * asks for all device states and the full device list.
     */
    @Override
    protected void onResume() {
        usernameText.setText(app.getProfile().getName());
        if (sessionCore != null) {
            sessionCore.deviceController.requestStates(DeviceKind.All);
            sessionCore.deviceController.queryAllDevices();
        }
        if (pendingReset) {
            pendingReset = false;
        }
        System.out.println("------------Main.onResume");
        super.onResume();
    }

}
