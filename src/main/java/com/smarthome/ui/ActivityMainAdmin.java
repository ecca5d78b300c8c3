/*
 * Hosts the administrator screen: it embeds ActivitySetAccountAdmin as the first page in
 * layoutMain and offers three tab headers whose click handling lives in separate listener classes.
 * Dialogs use the ids 2 (exit, raised by Back), 3, and -5 (shown when the logged-in user's
 * password-reset flag is set). onCreateDialog builds each dialog once, and onPrepareDialog
 * reattaches its button listeners on every show. onResume refreshes the user name and asks the
 * connection for all device states and devices.
 */
package com.smarthome.ui;

import android.content.Context;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.linxee.smarthome.R;
import com.torvelin.client.ClientBllCore;
import com.torvelin.dao.UserDao;
import com.torvelin.model.DeviceInfo;
import com.torvelin.model.DeviceKind;
import com.torvelin.util.AppConfig;

/**
 * Unlike ActivityMain, this class registers no connection listeners and holds no alarm state.
 */
public class ActivityMainAdmin extends ActivityGroup {

    private ImageView userImage;

    private RelativeLayout titleBar;
    private RelativeLayout layoutTop;

    private int userLevel = 0;

    RelativeLayout layoutMain;
    RelativeLayout headUserManage;//用户帐号管理
    RelativeLayout headSet;//设置
    RelativeLayout headLog;//事件日志

    /**
     * Labels for the tab headers; initViews shows the first as selected in white and the second in
     * grey, leaving the third as laid out.
     */
    TextView text1;
    TextView text2;
    TextView text3;

    private TextView usernameText;

    private ExitDialog exitDialog;

    /**
     * confirmDialog holds the NoNetDialog built for id 3, and noNetDialog holds the LogoutDialog
     * built for id -5.
     */
    private NoNetDialog confirmDialog;
    private LogoutDialog noNetDialog;

    private App app;

    ClientBllCore sessionCore = null;

    private UserDao userDao = null;

    View currentView = null;
    Intent intent = null;

    RelativeLayout.LayoutParams layoutParams = null;

    /**
     * Needs app set first, since the header heights come from its screen height.
     */
    private void initViews() {

        text1 = (TextView) findViewById(R.id.id_text_1);
        text2 = (TextView) findViewById(R.id.id_text_2);
        text3 = (TextView) findViewById(R.id.id_text_3);

        usernameText = (TextView)findViewById(R.id.id_text_username);
        usernameText.setOnClickListener(new AdminShowDialog3Listener(this));

        userImage = (ImageView) findViewById(R.id.id_img_user);
        userImage.setOnClickListener(new AdminShowDialogListener(this));


        layoutMain = (RelativeLayout) findViewById(R.id.id_layout_main);
        titleBar = (RelativeLayout) findViewById(R.id.id_layout_title_bar);

        // The title bar takes 11/70 of the screen height; for 1280 this is 14080 / 70 = 201 after
        // truncation.
        LinearLayout.LayoutParams titleLayoutParams =//标题栏
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (app.getScreenHeight() * 11) / 70);
        titleBar.setLayoutParams(titleLayoutParams);

        layoutTop = (RelativeLayout) findViewById(R.id.id_layout_top);
        // Same 11/90 top-bar height as the main screen, so 1280 gives 156.
        LinearLayout.LayoutParams topLayoutParams = //顶部布局
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (app.getScreenHeight() * 11) / 90);
        layoutTop.setLayoutParams(topLayoutParams);

        headUserManage = (RelativeLayout) findViewById(R.id.id_head_usermanage);
        headUserManage.setOnClickListener(new AdminAccountTabListener(this));

        headSet = (RelativeLayout) findViewById(R.id.id_head_set);
        headSet.setOnClickListener(new AdminSetTabListener(this));

        headLog = (RelativeLayout) findViewById(R.id.id_head_log);
        headLog.setOnClickListener(new AdminLogTabListener(this));

        text1.setTextColor(Color.WHITE);
        text2.setTextColor(Color.GRAY);

        // The account-admin page is registered under the id "TopHome", and its decor view fills
        // layoutMain.
        intent = new Intent(this, ActivitySetAccountAdmin.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        currentView = getLocalActivityManager()
                .startActivity("TopHome", intent).getDecorView();

        layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        layoutMain.addView(currentView, layoutParams);
    }

    /**
     * Shows the non-cancelable dialog -5 only when the profile's user record exists and has its
     * password-reset flag set.
     */
    private void checkNoNet() {
        DeviceInfo user = userDao.getUserByName(app.getProfile().getName());
        if (user != null && user.isPasswordReset()) {
            showDialog(-5);
        }
    }

    /**
     * Overwrites the appTag preference with AppConfig.noValue; commit writes it synchronously.
     */
    final void saveSettings() {
        SharedPreferences settings = getSharedPreferences(AppConfig.appName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(AppConfig.appTag, AppConfig.noValue);
        editor.commit();
    }

    /**
     * app and userDao must be set before initViews and checkNoNet use them; this screen neither
     * starts IOTC nor registers connection listeners.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.l_activity_main_admin);

        // 设定声音控制键的模式
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        app = (App) getApplication();
        userDao = new UserDao(this);

        sessionCore = app.getConnection();

        // 初始化引用控件
        this.initViews();

        // 获取用户信息，用户名
        usernameText.setText(app.getProfile().getName());

        checkNoNet();
    }

    /**
     * Android caches each result per id; any id other than 2, 3 and -5 returns null. Exit and id 3
     * can be cancelled with Back, but -5 cannot.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {


            case 2:
                exitDialog = new ExitDialog(this);
                exitDialog.setCancelable(true);
                dialog = exitDialog;
                break;
            case 3:
                confirmDialog = new NoNetDialog(this);
                confirmDialog.setCancelable(true);
                dialog = confirmDialog;
                break;
            case -5:
                noNetDialog = new LogoutDialog(this);
                noNetDialog.setCancelable(false);
                dialog = noNetDialog;
                break;
        }

        return dialog;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens exit dialog 2 without calling super, so the key does not finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 按下的如果是BACK
            showDialog(2);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs before each show and reads the field that onCreateDialog set for the same id,
     * reattaching the button listeners every time.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
            case 2:
                Button okButton = (Button) exitDialog.findViewById(R.id.id_btn_ok);
                Button cancelButton = (Button) exitDialog.findViewById(R.id.id_btn_no);
                okButton.setOnClickListener(new AdminExitListener(this));

                cancelButton.setOnClickListener(new AdminDismissDialogListener(this, id));
                break;
            case 3:
                okButton = (Button) confirmDialog.findViewById(R.id.id_btn_ok);
                cancelButton = (Button) confirmDialog.findViewById(R.id.id_btn_no);
                okButton.setOnClickListener(new AdminRemoveDialogListener(this));
                cancelButton.setOnClickListener(new AdminDismissDialogAltListener(this, id));
                break;
            case -5:
                ((TextView) noNetDialog.findViewById(R.id.id_text_title)).setText(R.string.s_dialog_nonet_title);
                ((TextView) noNetDialog.findViewById(R.id.id_txt_alarmcontent)).setText(R.string.str_reset_admin_psw);
                okButton = (Button) noNetDialog.findViewById(R.id.id_btn_ok);
                okButton.setOnClickListener(new AdminRestartListener(this));
                break;

        }
        super.onPrepareDialog(id, dialog);
    }

    /**
     * Re-reads the profile name, then requests all device states and the device list from the
     * connection.
     */
    @Override
    protected void onResume() {
        usernameText.setText(app.getProfile().getName());
        sessionCore.deviceController.requestStates(DeviceKind.All);
        sessionCore.deviceController.queryAllDevices();
        super.onResume();
    }
}
