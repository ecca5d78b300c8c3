/*
 * Runs the screen for creating or editing a scene: a name row, an icon row, an add-device row, and
 * one row per device entry of the scene, all read from local DAOs. While `scene` is null, the icon
 * and add-device rows are disabled and the name row opens the naming dialog. Once the sync service
 * confirms the insert, the new scene is looked up by `pendingSceneName` and message 3 is posted.
 * The activity registers itself as the sync manager's status listener in onCreate and onResume and
 * clears it on exit. Result callbacks act only when their request id matches a stored one, and
 * they report to the handler as messages 0, 3 or 5.
 */
package com.smarthome.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.callback2.FlagCallback;
import com.torvelin.client.ClientBllCore;
import com.torvelin.dao.DeviceDao;
import com.torvelin.dao.RoomDao;
import com.torvelin.dao.SceneDao;
import com.torvelin.dao.SceneDetailDao;
import com.torvelin.dao.ScheduleDao;
import com.torvelin.model.Device;
import com.torvelin.model.DeviceEntry;
import com.torvelin.model.LogLevel;
import com.torvelin.model.Rect;
import com.torvelin.model.Room;
import com.torvelin.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivitySetSceneModelNewAdd extends BaseActivity implements View.OnClickListener, FlagCallback
{
    /**
     * Built by onCreateDialog(0) and used while the scene still carries the default new-scene
     * label.
     */
    private NameDialog nameDialog;
    private static String TAG = "ActivitySetSceneModelNewAdd" ;
    SceneDao sceneRepo = null;
    private SceneDetailDao deviceItemRepo = null;
    private DeviceDao deviceRepo = null;
    private ScheduleDao scheduleRepo = null;
    private RoomDao roomRepo = null;
    /**
     * Null means the scene has not been saved yet. refreshView, onClick and onCreateDialog all
     * branch on this.
     */
    DeviceEntry scene = null;
    /**
     * Raw list of Rect details for the scene. It is also handed to AddDeviceDialog when that
     * dialog is created.
     */
    List sceneDevices = null;
    private RelativeLayout headLayout;
    private RelativeLayout nameLayout;
    private RelativeLayout iconLayout;
    private RelativeLayout addDeviceLayout;
    private LinearLayout contentLayout;
    private NameDialog renameDialog;
    private String oldSceneName;
    AddDeviceDialog deviceDialog;
    private App app = null;
    ClientBllCore service = null;
    String inputName;
    /**
     * Request ids returned for sync operations. A value of -1 matches no request, so callbacks
     * ignore responses until an id is stored here.
     */
    long insertRequestId=-1;
    long updateRequestId=-1;
    long pendingRequestId=-1;
    long deleteRequestId=-1;
    long lastDeleteRequestId =-1;
    /**
     * Index in pendingDeletes of the delete last sent. When it equals size()-1, the batch is
     * complete; with three pending deletes that is index 2.
     */
    int deleteIndex=-1;
    /**
     * Name sent with the insert request. onInsertResult uses it to look up the created scene, then
     * clears it.
     */
    String pendingSceneName;
    boolean deleteDone = false;
    Thread worker = null;
    List pendingDeletes = new ArrayList();

    ProgressDialog waitDialog=null;
    ProgressDialog secondWaitDialog=null;
    /**
     * Reset to 0 each time a wait dialog opens. The timeout tasks receive this activity and can
     * observe it.
     */
    int progressState=0;
    SceneModelNewAddHandler handler = new SceneModelNewAddHandler(this);
    TextView titleText;
    TextView nameText;

    /**
     * All four rows share this activity as click listener, and onClick dispatches by view id.
     * contentLayout receives the device rows.
     */
    private void initViews()
    {
        titleText = (TextView)findViewById(R.id.id_text_title);
        nameText =(TextView)findViewById(R.id.id_text_name);
        headLayout=(RelativeLayout)findViewById(R.id.id_layout_head);
        headLayout.setOnClickListener(this);
        nameLayout=(RelativeLayout)findViewById(R.id.id_layout_name);
        nameLayout.setOnClickListener(this);
        iconLayout=(RelativeLayout)findViewById(R.id.id_layout_icon);
        iconLayout.setOnClickListener(this);
        addDeviceLayout=(RelativeLayout)findViewById(R.id.id_lay_adddevice);
        addDeviceLayout.setOnClickListener(this);
        contentLayout=(LinearLayout)findViewById(R.id.id_lay_content);
    }
    /**
     * Reads a scene detail Rect. getDeviceId() is the device id, getId() becomes the view id, and
     * getAction() of 0 shows the off label (any other value shows on). The room name is joined to
     * the device name with no separator. If the device is not found, the row is still added,
     * without a name.
     */
    private void addDeviceItem(Rect rect)
    {
        SceneDetailItemView itemView = new SceneDetailItemView(this,null);

        Device device = deviceRepo.getDevice(rect.getDeviceId());
        if (device!=null)
        {
            String roomName=null;
            Room room = roomRepo.getRoomById(device.getRoomId());
            if (room!=null)
                roomName = room.getName();
            if (roomName!=null)
                itemView.setName(roomName + device.getName());
            else
                itemView.setName(device.getName());
        }
        itemView.setDetail((rect.getAction()==0?getResources().getString(R.string.st_off):getResources().getString(R.string.st_on)));
        itemView.setId(rect.getId());
        itemView.setTag(rect);
        itemView.setOnClickListener(new SceneModelDeviceClickListener(this));
        contentLayout.addView(itemView);
    }
    /**
     * Appends one row per scene detail without clearing contentLayout first. reloadDevices is the
     * variant that removes the old rows.
     */
    final void refreshView()
    {
        if (scene == null)
        {
            titleText.setText("< " + getResources().getString(R.string.st_newscenemode));
            nameText.setText(getResources().getString(R.string.st_newscenemode));
            iconLayout.setEnabled(false);
            addDeviceLayout.setEnabled(false);
        }
        else
        {
            titleText.setText("< " + scene.getName());
            nameText.setText(scene.getName());

            // Replaces sceneDevices with a fresh list, which reloadDevices and AddDeviceDialog
            // later rely on.
            sceneDevices = deviceItemRepo.getSceneDetails(scene.getId());
            if (sceneDevices != null)
            {
                for (Object obj : sceneDevices)
                {
                    Rect rect = (Rect) obj;
                    addDeviceItem(rect);
                }
            }
            iconLayout.setEnabled(true);
            addDeviceLayout.setEnabled(true);
        }
    }
    /**
     * Detaches the status listener before finishing, so later sync responses are not delivered to
     * a finished activity.
     */
    private void exitScene()
    {
        if (service!=null)
            service.syncManager.setStatusListener(null);
        finish();
    }

    /**
     * Runs SceneDeviceSyncTask on a new thread and keeps a reference in worker.
     */
    final void startWorker()
    {
        worker = new Thread(new SceneDeviceSyncTask(this));
        worker.start();
    }
    /**
     * Opens a non-cancelable wait dialog only if none is showing, so repeated calls do not stack
     * dialogs. The timeout task starts only when the dialog actually appeared.
     */
    final void showWaitDialog()
    {
        if (waitDialog==null || waitDialog.isShowing()==false)
        {
            progressState = 0;
            waitDialog = ProgressDialog.show(this, "", getResources().getString(R.string.st_isupdatewait), true);
            waitDialog.setCancelable(false);
            if (waitDialog.isShowing())
                new Thread(new SceneModelNewAddTimeoutTask1(this)).start();
        }
    }
    /**
     * Same pattern as showWaitDialog, but it tracks its own dialog and starts a different timeout
     * task.
     */
    final void showSecondWaitDialog()
    {
        if (secondWaitDialog==null || secondWaitDialog.isShowing()==false)
        {
            progressState = 0;
            secondWaitDialog = ProgressDialog.show(this, "", getResources().getString(R.string.st_isupdatewait), true);
            secondWaitDialog.setCancelable(false);
            if (secondWaitDialog.isShowing())
                new Thread(new SceneModelNewAddTimeoutTask(this)).start();
        }
    }
    /**
     * Does nothing until refreshView has loaded a non-null detail list, so an unsaved scene is
     * skipped on resume. If the new query returns null, the old rows stay on screen.
     */
    final void reloadDevices()
    {
        if (sceneDevices==null || deviceItemRepo==null)
            return;
        // Clears the old list in place, so any holder of that same list object, such as an
        // AddDeviceDialog built with it, also sees it empty.
        sceneDevices.clear();
        sceneDevices = deviceItemRepo.getSceneDetails(scene.getId());
        if (sceneDevices != null)
        {
            contentLayout.removeAllViews();
            for (Object obj : sceneDevices)
            {
                Rect rect = (Rect) obj;
                addDeviceItem(rect);
            }
        }
    }

    /**
     * Handles two responses. A matching insertRequestId means the scene was created and posts
     * message 3 with the result. A match on lastDeleteRequestId marks the delete done and posts
     * message 5 only when deleteIndex is the last position in pendingDeletes.
     */
    @Override
    public void onInsertResult(Object o, long l, boolean result, String msg)
    {
        LogUtil.log(LogLevel.INFO, TAG, "OnRspInsert", "--" + String.format("添加场景： id = %d, result = %s, reason = %s", l, result, msg));
        if (l == insertRequestId)
        {
            if (result)
            {
                // Looks the scene up by name, so pendingSceneName must be set before the insert
                // request is sent.
                scene = sceneRepo.getSceneByName(pendingSceneName);
                pendingSceneName = null;
            }
            handler.obtainMessage(3,result).sendToTarget();
        }
        else if (l == lastDeleteRequestId)
        {
            deleteDone = true;
            if (pendingDeletes.size()-1==deleteIndex)
            {
                handler.obtainMessage(5,true).sendToTarget();
            }
        }
    }

    /**
     * On success, rereads the scene by its id so the name shown reflects the update. This requires
     * scene to be non-null whenever updateRequestId matches.
     */
    @Override
    public void onUpdateResult(Object o, long l, boolean result, String msg)
    {
        LogUtil.log(LogLevel.INFO, TAG, "OnRspUpdate", "--" + String.format("修改场景： id = %d, result = %s, reason = %s", l, result, msg));
        if (l == updateRequestId)
        {
            if (result)
                scene = sceneRepo.getSceneById(scene.getId());
            handler.obtainMessage(0,result).sendToTarget();
        }
    }

    /**
     * Only sets deleteDone. Unlike onInsertResult, it posts no handler message.
     */
    @Override
    public void onDeleteResult(Object o, long l, boolean result, String msg)
    {
        LogUtil.log(LogLevel.INFO, TAG, "OnRspDelete", "--" + String.format("删除场景设备： id = %d, result = %s, reason = %s", l, result, msg));
        if (l == deleteRequestId)
        {
            deleteDone = true;
        }

    }

    /**
     * The name row opens dialog 0 while the shown name still equals the default new-scene label
     * (compared ignoring case), otherwise the rename dialog 1. The add-device row opens dialog 3
     * only for a saved scene.
     */
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.id_layout_head :
                exitScene();
                break;
            case R.id.id_layout_name :
                if (nameText.getText().toString().equalsIgnoreCase(getResources().getString(R.string.st_newscenemode)))
                    showDialog(0);
                else
                    showDialog(1);
                break;
            case R.id.id_layout_icon:
                Toast.makeText(getApplication(),getResources().getString(R.string.st_iconnotchange),Toast.LENGTH_SHORT).show();
                break;
            case R.id.id_lay_adddevice:
                if (scene!=null)
                    showDialog(3);
                break;
        }
    }
    /**
     * The DAOs and initViews must run before refreshView, which reads from the repositories and
     * writes into the title and name views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.l_activity_set_scenemodel_newadd);
        app = (App)getApplication();
        service = app.getConnection();
        if (service!=null)
            service.syncManager.setStatusListener(this);

        sceneRepo = new SceneDao(this);
        deviceItemRepo = new SceneDetailDao(this);
        deviceRepo = new DeviceDao(this);
        scheduleRepo = new ScheduleDao(this);
        roomRepo = new RoomDao(this);
        initViews();
        refreshView();
        Toast.makeText(this, getResources().getString(R.string.st_inputscenenamefirst), Toast.LENGTH_SHORT).show();
    }
    /**
     * The framework calls this once per id and keeps the dialog. Dialog 3 is therefore built with
     * the scene id and detail list current at that first call. It returns null when no scene
     * exists.
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog = null;
        switch (id)
        {
            case 0 :
                nameDialog = new NameDialog(this);
                dialog = nameDialog;
                break;
            case 1 :
                renameDialog = new NameDialog(this);
                dialog = renameDialog;
                break;
            case 3:
                if (scene!=null)
                {
                    deviceDialog = new AddDeviceDialog(this,scene.getId(),sceneDevices);
                    deviceDialog.setCancelable(false);
                    dialog = deviceDialog;
                }
                break;

        }
        return dialog;
    }
    @Override
    protected void onDestroy()
    {

        super.onDestroy();
    }
    /**
     * Back always goes through exitScene, so the status listener is cleared, and the key is
     * reported as consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            exitScene();
            ret = true;
        }
        else
        {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
    /**
     * Runs before every show, so buttons get fresh listeners each time.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog)
    {
        switch (id)
        {
            case 0 :
                EditText editText0 = (EditText)nameDialog.findViewById(R.id.id_input_name);
                Button yesBtn0 = (Button)nameDialog.findViewById(R.id.id_btn_ok);
                yesBtn0.setOnClickListener(new SceneNameSaveListener(this,editText0));
                Button noBtn0= (Button)nameDialog.findViewById(R.id.id_btn_no);
                noBtn0.setOnClickListener(new SceneModelDialogCancelListener(this));
                break;
            case 1 :
                EditText editText = (EditText)renameDialog.findViewById(R.id.id_input_name);
                editText.setText(nameText.getText());
                // Keeps the name shown before editing, for comparison once the rename is
                // confirmed.
                oldSceneName = nameText.getText().toString();
                Button yesBtn = (Button)renameDialog.findViewById(R.id.id_btn_ok);
                yesBtn.setOnClickListener(new SceneNameConfirmListener(this,editText));

                Button noBtn= (Button)renameDialog.findViewById(R.id.id_btn_no);
                noBtn.setOnClickListener(new SceneModelDialogCancelListener1(this));
                break;
            case 3:
                Button yesBtn3 = (Button)deviceDialog.findViewById(R.id.id_btn_ok);
                yesBtn3.setOnClickListener(new SceneDeviceSelectConfirmListener(this));

                Button noBtn3= (Button)deviceDialog.findViewById(R.id.id_btn_no);
                noBtn3.setOnClickListener(new SceneDeviceSelectCancelListener(this));
                break;
        }
        super.onPrepareDialog(id, dialog);
    }
    /**
     * Re-registers as listener because another screen, such as the schedule activity, installs its
     * own listener and clears it on exit. It then rebuilds the rows to pick up changes made while
     * away.
     */
    @Override
    protected void onResume()
    {
        if (service!=null)
            service.syncManager.setStatusListener(this);
        reloadDevices();
        super.onResume();
    }
}
