/*
 * Shows and edits the settings of one device chosen by the "devid" extra: its name, its room and
 * three linkage flags (ring, SMS, automatic power-off). onCreate registers the activity as the
 * sync manager's status listener, builds the views and fills them from the local device, room and
 * security-linkage DAOs. Each toggle or row click sends an insert or update request for the
 * SecurityLinkage table, stores its sequence id in a per-setting field and shows a non-cancelable
 * progress dialog. The insert and update callbacks match each returned id against those fields,
 * reload the local row on success and post a numbered message to GasUpdateHandler. Name and room
 * edits go through managed dialogs 1 and 3, whose buttons get listener objects that hold this
 * activity.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.linxee.smarthome.R;
import com.torvelin.callback2.FlagCallback;
import com.torvelin.client.ClientBllCore;
import com.torvelin.dao.DeviceDao;
import com.torvelin.dao.RoomDao;
import com.torvelin.dao.SecurityLinkageDao;
import com.torvelin.model.Device;
import com.torvelin.model.ItemFlags;
import com.torvelin.model.Room;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ActivitySetDeviceGas extends BaseActivity implements View.OnClickListener, FlagCallback {

    /**
     * Created only in loadDevice, so it stays null when deviceId is below 1; onUpdateResult reads
     * from it after a successful name or room change.
     */
    private DeviceDao deviceManager = null;
    RoomDao houseManager = null;
    Device deviceInfo = null;
    private SecurityLinkageDao linkageManager;
    /**
     * Local copy of the device's linkage flags, or null when no row exists; it is re-read after
     * each successful insert or update.
     */
    ItemFlags linkageSettings = null;

    /**
     * Stays -1 until onCreate reads the "devid" extra; loadDevice only runs for values of 1 or
     * more.
     */
    int deviceId = -1;
    String houseName = null;

    private NameDialog nameDialog = null;
    HouseDialog houseDialog = null;

    private App app = null;
    ClientBllCore service = null;

    /**
     * Sequence id of the latest request of each kind, or -1 if none was sent. A new request of the
     * same kind overwrites its field, so only the newest result of that kind is matched.
     */
    long nameRequestId = -1;
    long houseRequestId = -1;
    long ringRequestId = -1;
    long smsRequestId = -1;
    long overProofRequestId = -1;

    ProgressDialog progressDialog = null;
    /**
     * Reset to 0 whenever showProgress opens a new dialog.
     */
    int progressCounter = 0;

    private RelativeLayout headLayout;
    private RelativeLayout nameLayout;
    private RelativeLayout iconLayout;
    private RelativeLayout houseLayout;
    private RelativeLayout alarmRingLayout;
    private RelativeLayout alarmSmsLayout;
    private LinearLayout alarmOverProofLayout;

    ToggleButton alarmRingToggle;
    ToggleButton alarmSmsToggle;
    ToggleButton alarmOverProofToggle;

    String tempName;					// 临时名称
    /**
     * Set to the name shown on screen each time the name dialog is prepared.
     */
    String editedName;

    TextView titleView;
    TextView nameView;
    TextView houseView;

    /**
     * Receives code 0 for name, 1 for room, 4 for ring, 5 for SMS and 6 for power-off, each with
     * the Boolean success as the message object.
     */
    GasUpdateHandler handler = new GasUpdateHandler(this);

    /**
     * Registers this activity as click listener on the header, each settings row and the three
     * toggles, so every tap goes through onClick.
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.id_text_title);

        nameView = (TextView) findViewById(R.id.id_text_name);

        houseView = (TextView) findViewById(R.id.id_text_house);
        // The room text starts as the kitchen string and is replaced in loadDevice when deviceId
        // is valid.
        houseView.setText(getResources().getString(R.string.str_kitchen));

        headLayout = (RelativeLayout) findViewById(R.id.id_layout_head);
        headLayout.setOnClickListener(this);

        nameLayout = (RelativeLayout) findViewById(R.id.id_layout_name);
        nameLayout.setOnClickListener(this);

        iconLayout = (RelativeLayout) findViewById(R.id.id_layout_icon);
        iconLayout.setOnClickListener(this);

        houseLayout = (RelativeLayout) findViewById(R.id.id_layout_house);
        houseLayout.setOnClickListener(this);

        alarmRingLayout = (RelativeLayout) findViewById(R.id.id_layout_alarmRing);
        alarmRingLayout.setOnClickListener(this);

        alarmSmsLayout = (RelativeLayout) findViewById(R.id.id_layout_alarmSms);
        alarmSmsLayout.setOnClickListener(this);
        alarmOverProofLayout = (LinearLayout) findViewById(R.id.id_layout_alarmOverProof);
        alarmOverProofLayout.setOnClickListener(this);

        alarmRingToggle = (ToggleButton) findViewById(R.id.id_togglebtn_alarmRing);
        alarmRingToggle.setOnClickListener(this);
        alarmSmsToggle = (ToggleButton) findViewById(R.id.id_togglebtn_alarmSms);
        alarmSmsToggle.setOnClickListener(this);
        alarmOverProofToggle = (ToggleButton) findViewById(R.id.id_togglebtn_alarmOverProof);
        alarmOverProofToggle.setOnClickListener(this);
    }

    /**
     * 设置设备报警
     */
    private void setRingAlarm(Boolean selected) {
        // With an existing linkage row, only IsRing is updated. Otherwise a full row is inserted
        // with SMS and over-proof taken from their toggles and every other flag, CameraID
        // included, set to 0.
        if(linkageManager.hasSecurityLinkage(deviceId)) {
            showProgress();
            // The id comes from the service sequence, so it differs from other pending ids. The
            // result callbacks pick their branch only by comparing ids with the fields above.
            ringRequestId = service.nextSequence();
            // Update form: with selected true it sends IsRing=1 for the row whose DeviceID equals
            // deviceId.
            String[] fields = new String[] { "IsRing" };
            Object[] values = new Object[] { selected?1:0 };
            String[] keys = new String[] { "DeviceID" };
            Object[] params = new Object[] { deviceId };
            service.syncManager.sendDualRequest(ringRequestId, "SecurityLinkage", fields, values, keys, params);
        }
        else {
            showProgress();
            ringRequestId = service.nextSequence();
            // The insert copies the other toggles so the new row matches the screen; e.g. selected
            // true, SMS unchecked and power-off checked give {deviceId, 1, 0, 0, 0, 0, 1}.
            String[] fields = new String[] { "DeviceID", "IsRing", "IsSMS", "IsRecord", "CameraID", "IsPet", "IsAutomaticPowerOff"};
            Object[] values = new Object[] { deviceId, selected?1:0, alarmSmsToggle.isChecked()?1:0, 0, 0, 0, alarmOverProofToggle.isChecked()?1:0 };
            service.syncManager.sendObjectRequest(ringRequestId, "SecurityLinkage", fields, values);
        }
    }

    void addLog(String content) {
        // Time uses the device's local clock in yyyy-MM-dd HH:mm:ss form; Module, Room and Status
        // are sent as empty strings.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        String userName = app.getProfile().getName();
        String client = app.getPlatform();

        String[] fields = new String[] {"Time", "Content", "Module", "UserName", "Client", "Room", "Status"};
        Object[] values = new Object[] {format.format(date), content, "", userName, client, "", ""};
        // The sequence id is not stored in any field, so neither result callback has a branch for
        // it.
        service.syncManager.sendObjectRequest(service.nextSequence(), "Log", fields, values);
    }

    private void loadDevice() {
        // For ids below 1 nothing is loaded, deviceInfo stays null and onCreateDialog then returns
        // no dialog.
        if (deviceId >= 1) {
            deviceManager = new DeviceDao(this);
            deviceInfo = deviceManager.getDevice(deviceId);
            houseManager = new RoomDao(this);
            // The room is looked up by getRoomId(). If no room matches, houseName stays null and the
            // room text is set to null.
            Room house = houseManager.getRoomById(deviceInfo.getRoomId());
            if (house != null)
                houseName = house.getName();

            linkageManager = new SecurityLinkageDao(this);
            linkageSettings = linkageManager.getSecurityLinkage(deviceId);

            String title = " < ";

            if (houseName != null)
                title += deviceInfo.getName();
            else
                title += deviceInfo.getName();

            // Either branch gives " < " plus the device name, e.g. " < Sensor".
            titleView.setText(title);

            nameView.setText(deviceInfo.getName());
            houseView.setText(houseName);

            // Ring is read from isRing(), SMS from isSms() and over-proof from isAutoPowerOff().
            // With no linkage row, all three toggles show as checked.
            if(linkageSettings != null) {
                alarmRingToggle.setChecked(linkageSettings.isRing());
            }
            else {
                alarmRingToggle.setChecked(true);
            }
            if(linkageSettings != null) {
                alarmSmsToggle.setChecked(linkageSettings.isSms());
            }
            else {
                alarmSmsToggle.setChecked(true);
            }
            if(linkageSettings != null) {
                alarmOverProofToggle.setChecked(linkageSettings.isAutoPowerOff());
            }
            else {
                alarmOverProofToggle.setChecked(true);
            }
        }
    }

    /**
     * 设置设备报警短信提醒
     */
    private void setSmsAlarm(Boolean selected) {
        // Same pattern as setRingAlarm for IsSMS: update when a local linkage row exists, else
        // insert a full row with ring and power-off taken from their toggles.
        if(linkageManager.hasSecurityLinkage(deviceId)) {
            showProgress();
            smsRequestId = service.nextSequence();
            String[] fields = new String[] { "IsSMS" };
            Object[] values = new Object[] { selected?1:0 };
            String[] keys = new String[] { "DeviceID" };
            Object[] params = new Object[] { deviceId };
            service.syncManager.sendDualRequest(smsRequestId, "SecurityLinkage", fields, values, keys, params);
        }
        else {
            showProgress();
            smsRequestId = service.nextSequence();
            String[] fields = new String[] { "DeviceID", "IsRing", "IsSMS", "IsRecord", "CameraID", "IsPet", "IsAutomaticPowerOff"};
            Object[] values = new Object[] { deviceId, alarmRingToggle.isChecked()?1:0, selected?1:0, 0, 0, 0, alarmOverProofToggle.isChecked()?1:0 };
            service.syncManager.sendObjectRequest(smsRequestId, "SecurityLinkage", fields, values);
        }
    }

    final void showProgress() {
        // A new dialog opens only when none is showing, so quick repeated clicks share one dialog
        // while each still sends its own request.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressCounter = 0;
            progressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.str_updating), true);
            progressDialog.setCancelable(false);

            // The countdown thread starts only once the dialog is actually showing, and it is
            // handed this activity.
            if (progressDialog.isShowing()) {
                Thread thread = new Thread(new GasCountdownTask(this));
                thread.start();
            }
        }
    }

    /**
     * 设置设备超标报警
     */
    private void setOverProofAlarm(Boolean selected) {
        // The power-off setting is stored in the IsAutomaticPowerOff column, following the same
        // update-or-insert choice as the other two flags.
        if(linkageManager.hasSecurityLinkage(deviceId)) {
            showProgress();
            overProofRequestId = service.nextSequence();
            String[] fields = new String[] { "IsAutomaticPowerOff" };
            Object[] values = new Object[] { selected?1:0 };
            String[] keys = new String[] { "DeviceID" };
            Object[] params = new Object[] { deviceId };
            service.syncManager.sendDualRequest(overProofRequestId, "SecurityLinkage", fields, values, keys, params);
        }
        else {
            showProgress();
            overProofRequestId = service.nextSequence();
            String[] fields = new String[] { "DeviceID", "IsRing", "IsSMS", "IsRecord", "CameraID", "IsPet", "IsAutomaticPowerOff"};
            Object[] values = new Object[] { deviceId, alarmRingToggle.isChecked()?1:0, alarmSmsToggle.isChecked()?1:0, 0, 0, 0, selected?1:0 };
            service.syncManager.sendObjectRequest(overProofRequestId, "SecurityLinkage", fields, values);
        }
    }

    @Override
    public void onInsertResult(Object cookie, long id, boolean success, String message) {
        // Only the three linkage ids are checked here; an insert result whose id matches none of
        // them posts no message.
        System.out.println(String.format("请求插入结果： id = %d, result = %s, reason = %s", id, success, message));

        if (id == ringRequestId) {
            if (success) {
                // On success the flags are re-read from the local DAO; on failure linkageSettings
                // keeps its old value and only false is posted.
                linkageSettings = linkageManager.getSecurityLinkage(deviceId);
            }

            handler.obtainMessage(4, success).sendToTarget();
        }
        else if(id == smsRequestId) {
            if (success) {
                linkageSettings = linkageManager.getSecurityLinkage(deviceId);
            }

            handler.obtainMessage(5, success).sendToTarget();
        }
        else if(id == overProofRequestId) {
            if (success) {
                linkageSettings = linkageManager.getSecurityLinkage(deviceId);
            }

            handler.obtainMessage(6, success).sendToTarget();
        }
    }

    @Override
    public void onUpdateResult(Object cookie, long id, boolean success, String message) {
        // Ids are tried in the order name, room, ring, SMS, power-off. Name and room success
        // reload deviceInfo and post codes 0 and 1; linkage success reloads linkageSettings and
        // posts codes 4 to 6.
        System.out.println(String.format("请求更新结果： id = %d, result = %s, reason = %s", id, success, message));

        if (id == nameRequestId) {
            if (success)
                deviceInfo = deviceManager.getDevice(deviceId);

            handler.obtainMessage(0, success).sendToTarget();
        } else if (id == houseRequestId) {
            if (success)
                deviceInfo = deviceManager.getDevice(deviceId);

            handler.obtainMessage(1, success).sendToTarget();
        } else if (id == ringRequestId) {
            if (success) {
                linkageSettings = linkageManager.getSecurityLinkage(deviceId);
            }

            handler.obtainMessage(4, success).sendToTarget();
        } else if (id == smsRequestId) {
            if (success) {
                linkageSettings = linkageManager.getSecurityLinkage(deviceId);
            }

            handler.obtainMessage(5, success).sendToTarget();
        } else if (id == overProofRequestId) {
            if (success) {
                linkageSettings = linkageManager.getSecurityLinkage(deviceId);
            }

            handler.obtainMessage(6, success).sendToTarget();
        }
    }

    /**
     * Delete results are not handled; the body is empty.
     */
    @Override
    public void onDeleteResult(Object cookie, long id, boolean result, String message) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_layout_head:
                // The header returns RESULT_OK with the starting intent and clears the status
                // listener before finishing.
                setResult(RESULT_OK, this.getIntent());
                service.syncManager.setStatusListener(null);
                finish();
                break;
            case R.id.id_layout_name:	// 修改名称
                // showDialog(1) creates the name dialog through onCreateDialog on first use, and
                // onPrepareDialog runs before every show.
                showDialog(1);
                break;
            case R.id.id_layout_icon:	// 修改icon
                Toast.makeText(getApplication(), getResources().getString(R.string.str_cannot_change_pic), Toast.LENGTH_SHORT).show();
                break;
            case R.id.id_layout_house:	// 所属房间
                showDialog(3);
                break;
            case R.id.id_layout_alarmRing:
                // A row click sends the opposite of the toggle's current state and leaves the
                // toggle as it is; e.g. a checked toggle sends false.
                if(alarmRingToggle.isChecked()) {
                    setRingAlarm(false);
                }
                else {
                    setRingAlarm(true);
                }
                break;
            case R.id.id_togglebtn_alarmRing:
                // On a toggle click the platform has already flipped its state, so isChecked is
                // the new value: the old state is put back and the new one is sent. E.g. unchecked
                // to checked is set back to unchecked and sends true.
                if (alarmRingToggle.isChecked()) {
                    alarmRingToggle.setChecked(false);
                    setRingAlarm(true);
                }
                else {
                    alarmRingToggle.setChecked(true);
                    setRingAlarm(false);
                }

                break;
            case R.id.id_layout_alarmSms:
                if(alarmSmsToggle.isChecked()) {
                    setSmsAlarm(false);
                }
                else {
                    setSmsAlarm(true);
                }
                break;
            case R.id.id_togglebtn_alarmSms:
                if (alarmSmsToggle.isChecked()) {
                    alarmSmsToggle.setChecked(false);
                    setSmsAlarm(true);
                }
                else {
                    alarmSmsToggle.setChecked(true);
                    setSmsAlarm(false);
                }
                break;
            case R.id.id_layout_alarmOverProof:
                if(alarmOverProofToggle.isChecked()) {
                    setOverProofAlarm(false);
                }
                else {
                    setOverProofAlarm(true);
                }
                break;
            case R.id.id_togglebtn_alarmOverProof:
                if (alarmOverProofToggle.isChecked()) {
                    alarmOverProofToggle.setChecked(false);
                    setOverProofAlarm(true);
                }
                else {
                    alarmOverProofToggle.setChecked(true);
                    setOverProofAlarm(false);
                }
                break;
            default:
                break;
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.l_activity_set_device_gas);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // getInt returns 0 when the key is absent, which makes loadDevice skip loading.
        deviceId = bundle.getInt("devid");

        app = (App) this.getApplication();
        service = app.getConnection();
        // This activity becomes the gateway scanner's callback while it is open. Leaving sets it
        // back to null so late results are not delivered to a finished activity.
        service.syncManager.setStatusListener(this);

        // initViews must run before loadDevice, which writes into the views it finds.
        initViews();
        loadDevice();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog ret = null;

        // Returns null when deviceInfo is null or the id is neither 1 nor 3.
        if (deviceInfo != null) {
            switch (id) {
                case 1:
                    nameDialog = new NameDialog(this);
                    ret = nameDialog;
                    break;
                case 3:
                    // The room dialog gets the current room id and cannot be cancelled, so it
                    // closes only through its own buttons.
                    houseDialog = new HouseDialog(this, deviceInfo.getRoomId());
                    houseDialog.setCancelable(false);
                    ret = houseDialog;
                    break;
            }
        }

        return ret;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns RESULT_CANCELED, unlike the header's RESULT_OK, and also clears the
        // listener before finishing; other keys take the default path.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_CANCELED, this.getIntent());
            service.syncManager.setStatusListener(null);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // Reads the nameDialog and houseDialog fields set in onCreateDialog, so a dialog must be
        // created before it is prepared.
        switch (id) {
            case 1:
                EditText editText = (EditText) nameDialog.findViewById(R.id.id_input_name);
                // The input is prefilled with the name now shown, so confirming without edits
                // sends back the same text.
                editText.setText(nameView.getText());

                editedName = nameView.getText().toString();

                Button yesBtn = (Button) nameDialog.findViewById(R.id.id_btn_ok);
                // A new confirm listener is attached on every show and given the EditText whose
                // text it reads.
                yesBtn.setOnClickListener(new GasNameConfirmListener(this, editText));

                Button noBtn = (Button) nameDialog.findViewById(R.id.id_btn_no);
                noBtn.setOnClickListener(new GasNameCancelListener(this));
                break;
            case 3:
                Button btn = (Button) houseDialog.findViewById(R.id.id_btn_ok);
                // The room dialog's OK and cancel buttons also get fresh listeners that hold this
                // activity on every show.
                btn.setOnClickListener(new GasRoomConfirmListener(this));

                btn = (Button) houseDialog.findViewById(R.id.id_btn_no);
                btn.setOnClickListener(new GasRoomCancelListener(this));
                break;
        }

        super.onPrepareDialog(id, dialog);
    }
}
