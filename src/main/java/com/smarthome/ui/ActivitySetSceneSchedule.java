/*
 * Shows the schedules of one device, given by the deviceID extra, with each row's toggle set from
 * the scene-schedule entries of the sceneID extra. The normal view is a scroll of ScheduleItemView
 * rows in contentLayout. The edit view is a ListView whose ScheduleAdapter shares scheduleList and
 * pendingDeletes for choosing rows to delete. The activity is the sync manager's status listener.
 * Insert or update responses matching updateRequestId post message 1, and the response for the
 * last pending delete posts message 2. Back leaves edit mode first; otherwise it clears the
 * listener and returns result 0.
 */
package com.smarthome.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.linxee.smarthome.R;
import com.torvelin.adapter.ScheduleAdapter;
import com.torvelin.callback2.FlagCallback;
import com.torvelin.client.ClientBllCore;
import com.torvelin.dao.SceneScheduleDao;
import com.torvelin.dao.ScheduleDao;
import com.torvelin.model.AlarmSchedule;
import com.torvelin.model.DeviceStatus;
import com.torvelin.model.LogLevel;
import com.torvelin.util.LogUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActivitySetSceneSchedule extends BaseActivity implements FlagCallback
{
    private static String TAG = "ActivitySetSceneSchedule" ;

    /**
     * Static, so other classes can reach the current adapter. It is replaced on each reload and
     * released in onDestroy.
     */
    public static ScheduleAdapter scheduleAdapter;

    private RelativeLayout headTitleLayout;
    private RelativeLayout headLeftLayout;
    private RelativeLayout headRightLayout;
    private RelativeLayout deleteLayout;
    private ScrollView normalScroll;
    LinearLayout contentLayout;

    TextView numsText;
    ListView listView;

    private boolean inEditMode = false;
    /**
     * Selection shared with the adapter. Entries are cleared in place rather than replaced, so the
     * adapter keeps seeing the same list.
     */
    List pendingDeletes = null;
    List scheduleList = null;

    /**
     * DeviceStatus entries of the scene, read once in onCreate. addScheduleItem iterates it
     * without a null check.
     */
    private List themeList = null;
    int deviceId = -1;
    int sceneId = -1;
    ScheduleDao scheduleRepo = null;
    SceneScheduleDao sceneScheduleDao = null;
    ScheduleItemView selectedItem = null;
    private App app = null;
    ClientBllCore service = null;
    /**
     * MODE_NORMAL and MODE_IDLE are both 0.
     */
    private final int MODE_NORMAL = 0;
    private final int MODE_EDIT  = 1;
    private final int MODE_IDLE = 0;
    private LinearLayout addThemeLayout;

    /**
     * Shared by insert and update responses. Both callbacks compare against this single id.
     */
    long updateRequestId=-1;
    long deleteRequestId=-1;
    /**
     * Index in pendingDeletes of the delete last sent. When it equals size()-1, the batch is
     * complete; with two selected schedules that is index 1.
     */
    int deleteIndex=-1;
    boolean deleteDone = false;
    Thread worker = null;
    ProgressDialog waitDialog=null;
    ProgressDialog messageDialog=null;
    int progressState=0;
    SceneScheduleHandler handler = new SceneScheduleHandler(this);

    /**
     * The adapter is built from scheduleList and pendingDeletes as they are now, so onCreate loads
     * both before calling this. The add-theme row starts hidden.
     */
    private void initViews()
    {
        deleteLayout = (RelativeLayout)findViewById(R.id.id_lay_delete);
        normalScroll= (ScrollView)findViewById(R.id.id_lay_normal);

        headTitleLayout= (RelativeLayout)findViewById(R.id.id_lay_head_title);
        headLeftLayout= (RelativeLayout)findViewById(R.id.id_lay_head_left);
        headRightLayout= (RelativeLayout)findViewById(R.id.id_lay_head_right);
        contentLayout= (LinearLayout)findViewById(R.id.id_lay_content);
        numsText = (TextView)findViewById(R.id.id_text_nums);


        scheduleAdapter = new ScheduleAdapter(this,scheduleList, pendingDeletes);
        listView= (ListView)findViewById(R.id.id_listview_select);
        listView.setAdapter(scheduleAdapter);
        listView.setDivider(null);
        listView.setOnItemClickListener(new SceneScheduleItemClickListener(this));
        deleteLayout.setOnClickListener(new SceneScheduleDeleteClickListener(this));
        headTitleLayout.setOnClickListener(new SceneScheduleCancelClickListener(this));
        addThemeLayout = (LinearLayout)findViewById(R.id.id_lay_addtheme);
        addThemeLayout.setVisibility(View.GONE);
        addThemeLayout.setOnClickListener(new SceneScheduleAddThemeClickListener(this));
    }

    /**
     * The toggle defaults to off and takes the open state of the first DeviceStatus whose schedule
     * id matches. Schedules with no scene entry stay off.
     */
    private void addScheduleItem(AlarmSchedule schedule)
    {
        ScheduleItemView itemView = new ScheduleItemView(this,null);
        bindScheduleItem(schedule,itemView);
        itemView.setToggleButtonCheck(false);

        for (Object obj : themeList)
        {
            DeviceStatus status = (DeviceStatus) obj;
            if (status.getScheduleId() == schedule.getId())
            {
                itemView.setToggleButtonCheck(status.isScheduleOpen());
                break;
            }
        }

        itemView.getToggleButton().setOnClickListener(new SceneScheduleToggleClickListener(this));
        itemView.setId(schedule.getId());
        itemView.setTag(schedule);
        itemView.setOnLongClickListener(new SceneScheduleLongClickListener(this));
        itemView.setOnClickListener(new SceneScheduleItemDetailClickListener(this));
        contentLayout.addView(itemView);
    }
    /**
     * Day labels are appended Monday through Sunday with no separator. If any day is set, the
     * repeat label prefixes them, so Monday and Friday give repeat + Mon + Fri. With no days, the
     * text is just the no-repeat label.
     */
    private void bindScheduleItem(AlarmSchedule schedule, ScheduleItemView itemView)
    {
        Date date = schedule.getStartDate();
        // Hours are not zero-padded, minutes are: 9:05 shows as "9:05".
        String onTime =getResources().getString(R.string.st_kaiqi)+date.getHours() + ":" + (date.getMinutes() < 10 ? "0" : "") + date.getMinutes();
        itemView.setTextViewOnTime(onTime);
        date = schedule.getEndDate();
        String offTime =getResources().getString(R.string.st_guanbi)+date.getHours() + ":" + (date.getMinutes() < 10 ? "0" : "") + date.getMinutes();
        itemView.setTextViewOffTime(offTime);
        String id = "";
        Boolean repeat = false;
        if (schedule.isMonday())
        {
            id += getResources().getString(R.string.st_zhouyi);
            repeat = true;
        }
        if (schedule.isTuesday())
        {
            id += getResources().getString(R.string.st_zhouer);
            repeat = true;
        }
        if (schedule.isWednesday())
        {
            id += getResources().getString(R.string.st_zhousan);
            repeat = true;
        }
        if (schedule.isThursday())
        {
            id += getResources().getString(R.string.st_zhousi);
            repeat = true;
        }
        if (schedule.isFriday())
        {
            id += getResources().getString(R.string.st_zhouwu);
            repeat = true;
        }
        if (schedule.isSaturday())
        {
            id += getResources().getString(R.string.st_zhouliu);
            repeat = true;
        }
        if (schedule.isSunday())
        {
            id += getResources().getString(R.string.st_zhoutian);
            repeat = true;
        }
        String desc="";
        if (repeat)
            desc = getResources().getString(R.string.st_chongfu) + id;
        else
            desc = getResources().getString(R.string.st_buchongfu) + id;
        itemView.setTextViewScheduleWeek(desc);
    }
    /**
     * If the progress dialog is already showing, only its message changes. Otherwise a new
     * non-cancelable dialog opens, and its timeout task starts once it is showing.
     */
    void showProgress(String msg)
    {
        if (messageDialog!=null && messageDialog.isShowing())
            messageDialog.setMessage(msg);
        else
        {
            progressState=0;
            messageDialog = ProgressDialog.show(this, "", msg, true);
            messageDialog.setCancelable(false);
            if (messageDialog.isShowing())
            {
                new Thread(new SceneScheduleTimeoutTask(this)).start();
            }
        }
    }
    /**
     * Clears the old list, which the previous adapter still holds. It then refetches, binds a new
     * adapter to the new list and the same pendingDeletes, and rebuilds the rows.
     */
    private void reloadSchedules()
    {
        numsText.setText(getResources().getString(R.string.st_select0));
        if (scheduleList!=null)
            scheduleList.clear();
        scheduleList = scheduleRepo.getSchedulesByDeviceId(deviceId);
        scheduleAdapter = new ScheduleAdapter(this,scheduleList, pendingDeletes);
        listView.setAdapter(scheduleAdapter);
        contentLayout.removeAllViews();
        if (scheduleList != null)
        {
            for (Object obj : scheduleList)
            {
                AlarmSchedule schedule = (AlarmSchedule) obj;
                addScheduleItem(schedule);
            }
        }
    }
    /**
     * Runs reloadSchedules first, then restores the normal views. pendingDeletes is cleared last;
     * because the new adapter shares it, the adapter also shows no selection.
     */
    private void exitEditMode()
    {
        reloadSchedules();
        inEditMode = false;
        headTitleLayout.setVisibility(View.VISIBLE);
        headLeftLayout.setVisibility(View.GONE);
        headRightLayout.setVisibility(View.GONE);
        normalScroll.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        pendingDeletes.clear();
    }
    /**
     * Opens the operating dialog only if none is showing, and starts its timeout task only when
     * the dialog appeared.
     */
    final void showOperatingDialog()
    {
        if (waitDialog==null || waitDialog.isShowing()==false)
        {
            progressState = 0;
            waitDialog = ProgressDialog.show(this, "", getResources().getString(R.string.st_isoperating), true);
            waitDialog.setCancelable(false);
            if (waitDialog.isShowing())
                new Thread(new SceneScheduleDialogTimeoutTask(this)).start();
        }
    }
    /**
     * Reports the same way as onUpdateResult, posting message 1 only when the response id matches
     * updateRequestId.
     */
    @Override
    public void onInsertResult(Object o, long l, boolean result, String msg)
    {
        LogUtil.log(LogLevel.INFO, TAG, "OnRspDelete", "--" + String.format("更新日程： id = %d, result = %s, reason = %s", l, result, msg));
        if (l == updateRequestId)
        {
            handler.obtainMessage(1,result).sendToTarget();
        }
    }

    @Override
    public void onUpdateResult(Object o, long l, boolean result, String msg)
    {
        LogUtil.log(LogLevel.INFO, TAG, "OnRspDelete", "--" + String.format("更新日程： id = %d, result = %s, reason = %s", l, result, msg));
        if (l == updateRequestId)
        {
            handler.obtainMessage(1,result).sendToTarget();
        }
    }

    /**
     * Marks the current delete done. Message 2 is posted only for the response at the last index
     * of pendingDeletes.
     */
    @Override
    public void onDeleteResult(Object o, long l, boolean result, String msg)
    {
        LogUtil.log(LogLevel.INFO, TAG, "OnRspDelete", "--" + String.format("删除日程： id = %d, result = %s, reason = %s", l, result, msg));
        if (l == deleteRequestId)
        {
            deleteDone = true;
            if (pendingDeletes.size()-1 == deleteIndex)
            {
                handler.obtainMessage(2,true).sendToTarget();
            }
        }
    }
    /**
     * Request 0 with result 0 updates only the edited schedule: it replaces the list entry and
     * rebinds its row in place instead of reloading everything. Request 1 always reloads.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            case 0:
                if (resultCode==0)
                {
                    int scheduleID = data.getExtras().getInt("scheduleID");
                    AlarmSchedule newSchedule = scheduleRepo.getScheduleById(scheduleID);
                    for (int i=0; i<scheduleList.size(); i++)
                    {
                        AlarmSchedule schedule = (AlarmSchedule)scheduleList.get(i);
                        if (schedule.getId()==scheduleID)
                        {
                            scheduleList.set(i,newSchedule);
                            break;
                        }
                    }
                    pendingDeletes.clear();
                    for (int i=0; i<contentLayout.getChildCount(); i++)
                    {
                        // Every child was added by addScheduleItem, so each one is a
                        // ScheduleItemView tagged with its AlarmSchedule.
                        ScheduleItemView scheduleItemView = (ScheduleItemView)contentLayout.getChildAt(i);
                        AlarmSchedule schedule = (AlarmSchedule)scheduleItemView.getTag();
                        if (schedule.getId() == scheduleID)
                        {
                            bindScheduleItem(newSchedule,scheduleItemView);
                            scheduleItemView.setTag(newSchedule);
                            break;
                        }
                    }
                }
                break;
            case 1:
                reloadSchedules();
        }
    }
    /**
     * The intent extras must carry deviceID and sceneID. Both lists are loaded before initViews
     * because the adapter and the rows read them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.l_activity_set_device_schedule);
        Bundle bundle = getIntent().getExtras();
        deviceId = bundle.getInt("deviceID");
        sceneId = bundle.getInt("sceneID");
        app = (App)getApplication();
        service = app.getConnection();
        if (service!=null)
            service.syncManager.setStatusListener(this);
        scheduleRepo = new ScheduleDao(this);
        scheduleList = scheduleRepo.getSchedulesByDeviceId(deviceId);
        pendingDeletes = new ArrayList();

        sceneScheduleDao = new SceneScheduleDao(this);
        themeList = sceneScheduleDao.getSceneSchedules(sceneId);

        initViews();
        contentLayout.removeAllViews();
        if (scheduleList != null)
        {
            for (Object obj : scheduleList)
            {
                AlarmSchedule schedule = (AlarmSchedule) obj;
                addScheduleItem(schedule);
            }
        }
    }
    /**
     * Releases the static adapter only if this list view still uses it, so an adapter installed by
     * another instance is left alone.
     */
    @Override
    protected void onDestroy()
    {
        if (scheduleList!=null)
            scheduleList.clear();
        if (pendingDeletes!=null)
            pendingDeletes.clear();
        if (listView!=null && listView.getAdapter()==scheduleAdapter)
            scheduleAdapter = null;
        super.onDestroy();
    }
    /**
     * In edit mode, back only returns to the normal view. Otherwise it detaches the listener and
     * finishes with result 0 and the original intent.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (inEditMode)
            {
                exitEditMode();
            }
            else
            {
                service.syncManager.setStatusListener(null);
                setResult(0,getIntent());
                finish();
            }
        }
        else
        {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
    /**
     * Re-registers as listener, since other screens on the same sync manager replace or clear it.
     */
    @Override
    protected void onResume()
    {
        if (service!=null)
            service.syncManager.setStatusListener(this);
        super.onResume();
    }
}
