/*
 * Connects the app to the gateway link. Command methods build a packet with one of the core's
 * protocol builders and send it over the core's connection. The on* callbacks, which the
 * constructor registers on those protocols, look up the stored record through core.findDevice or
 * core.findScene, merge parts of the incoming report into it, and pass it to the listeners
 * registered for that role. Listeners always receive that stored record, never the parsed incoming
 * object. Five listener lists, one per role, are filled by the add and remove methods and read by
 * the matching callbacks. Nothing is sent while the core has no connection.
 */
package com.torvelin.client;

import android.content.Context;

import com.torvelin.callback2.DeviceEventListener;
import com.torvelin.callback2.ItemListener;
import com.torvelin.callback2.Refreshable;
import com.torvelin.callback2.RoomListener;
import com.torvelin.callback2.SceneListener;
import com.torvelin.callback2.SingleListener;
import com.torvelin.model.Device;
import com.torvelin.model.DeviceEntry;
import com.torvelin.model.DeviceItem;
import com.torvelin.model.DeviceKind;
import com.torvelin.model.DeviceState;
import com.torvelin.model.LedConfig;
import com.torvelin.model.LogLevel;
import com.torvelin.util.LogUtil;

import java.util.ArrayList;

public class DeviceController implements DeviceEventListener, Refreshable, RoomListener, SceneListener, ItemListener, SingleListener {

    /**
     * Log tag passed to every LogUtil call in this class.
     */
    private final String tag = "Control";
    /**
     * Supplies the connection, both protocol builders and the findDevice and findScene lookups
     * whose stored records the handlers below update and hand to listeners.
     */
    private ClientBllCore core;
    // 监听器队列-设备
    private ArrayList deviceListeners = new ArrayList(2);
    // 监听器队列-灯
    private ArrayList ledListeners = new ArrayList(2);
    // 监听器队列-场景
    private ArrayList sceneListeners = new ArrayList(2);
    // 监听器队列-安防
    private ArrayList securityListeners = new ArrayList(2);
    // 监听器队列-传感器
    private ArrayList sensorListeners = new ArrayList(2);



    /**
     * Registers this object once for each listener role on gatewayProtocol, and once on platformProtocol.
     * The context argument is not kept.
     */
    public DeviceController(Context context, ClientBllCore core) {
        // gatewayProtocol and platformProtocol are dereferenced here, so the core must have both
        // set before construction; connection may still be null because every command checks it at
        // send time.
        this.core = core;
        //开启回应监听
        this.core.gatewayProtocol.setDeviceListener(this);
        this.core.gatewayProtocol.setLedListener(this);
        this.core.gatewayProtocol.setSecurityListener(this);
        this.core.gatewayProtocol.setSceneListener(this);
        this.core.gatewayProtocol.setSensorListener(this);
        this.core.platformProtocol.setHeartbeatListener(this);
    }


    //指令调用
    //查询所有设备-设备
    public void queryAllDevices(){
        // With no connection the request is dropped before any packet is built, with no log,
        // exception or return value, so callers cannot tell it was not sent; every command method
        // in this class uses the same check.
        if(this.core.connection != null){
            byte[] data = this.core.gatewayProtocol.buildDeviceListRequest();
            this.core.connection.send(data);
        }
    }
    //查询场景
    public void queryScenes(){
        if(this.core.connection != null){
            // This is the only command built by platformProtocol rather than gatewayProtocol, yet
            // it is sent over the same core connection.
            byte[] data = this.core.platformProtocol.buildBindPacket();
            this.core.connection.send(data);
        }
    }
    //打开网关时间窗口
    public void openGatewayTimeWindow(long id, int timespan){
        if(this.core.connection != null){
            // The log line is written only inside the connection check, so a dropped request
            // leaves no trace in the log.
            LogUtil.log(LogLevel.INFO, tag, "OpenGatewayTimeWindowControl", "--" + String.format("打开网关时间窗口： id = %d, duration = %d", id, timespan));
            byte[] data = this.core.gatewayProtocol.buildTimeSyncRequest(id, timespan);
            this.core.connection.send(data);
        }
    }
    //发送家电红外命令
    public void sendIrCommand(DeviceItem deviceItem, int gatewayId){
        if(this.core.connection != null){
            // The gateway id is supplied separately from the item; the Alt variant below differs
            // only in calling buildApplianceCommandAlt.
            byte[] data = this.core.gatewayProtocol.buildApplianceCommand(deviceItem, gatewayId);
            this.core.connection.send(data);
        }
    }
    //发送家电红外命令-交替长按
    public void sendIrCommandAlt(DeviceItem deviceItem, int gatewayId){
        if(this.core.connection != null){
            byte[] data = this.core.gatewayProtocol.buildApplianceCommandAlt(deviceItem, gatewayId);
            this.core.connection.send(data);
        }
    }
    //请求该类设备的状态
    public void requestStates(DeviceKind deviceKind){
        if(this.core.connection != null){
            // Takes a DeviceKind, not a Device, so the request is built from the kind alone.
            byte[] data = this.core.gatewayProtocol.buildDeviceTypeRequest(deviceKind);
            this.core.connection.send(data);
        }
    }
    //发送场景
    public void sendScene(DeviceEntry deviceEntry){
        if(this.core.connection != null){
            byte[] data = this.core.gatewayProtocol.buildSceneExecuteRequest(deviceEntry);
            this.core.connection.send(data);
        }
    }
    //发送设备状态
    public void sendDeviceData(Device device, int controlFlag){
        if(this.core.connection != null){
            // controlFlag is passed through unchanged; the Alt variant below calls the
            // close-with-duration builder instead of the open-with-duration one.
            byte[] data = this.core.gatewayProtocol.buildDeviceOpenWithDuration(device, controlFlag);
            this.core.connection.send(data);
        }
    }
    //发送设备状态-交替长按
    public void sendDeviceDataAlt(Device device, int controlFlag){
        if(this.core.connection != null){
            byte[] data = this.core.gatewayProtocol.buildDeviceCloseWithDuration(device, controlFlag);
            this.core.connection.send(data);
        }
    }
    //发送灯色彩数据
    public void sendLedThemeData(Device device, LedConfig ledConfig){
        if(this.core.connection != null){
            byte[] data = this.core.gatewayProtocol.buildLedThemeRequest(device, ledConfig);
            this.core.connection.send(data);
        }
    }



    //添加监听器-设备
    public void addDeviceListener(DeviceEventListener deviceEventListener){ this.deviceListeners.add(deviceEventListener); }
    //添加监听器-灯
    public void addLedListener(RoomListener roomListener){
        // The lists are raw ArrayLists with no duplicate check, so a listener added twice is
        // notified twice, and each remove call drops only its first occurrence; handlers cast
        // elements back to the role interface that matches the parameter type of the add method.
        this.ledListeners.add(roomListener);
    }
    //添加监听器-场景
    public void addSceneListener(SceneListener sceneChangedListener){
        this.sceneListeners.add(sceneChangedListener);
    }
    //添加监听器-安防
    public void addSecurityListener(ItemListener securityChangedListener){
        this.securityListeners.add(securityChangedListener);
    }
    //添加监听器-传感器
    public void addSensorListener(SingleListener sensorValueChangedListener){
        this.sensorListeners.add(sensorValueChangedListener);
    }
    //删除监听器-设备
    public void removeDeviceListener(DeviceEventListener deviceEventListener){
        // Listeners must not add or remove listeners from inside a callback, since the handlers
        // loop over these lists with for-each and a change mid-loop makes the ArrayList iterator
        // throw ConcurrentModificationException.
        this.deviceListeners.remove(deviceEventListener);
    }
    //删除监听器-灯
    public void removeLedListener(RoomListener roomListener){
        this.ledListeners.remove(roomListener);
    }
    //删除监听器-场景
    public void removeSceneListener(SceneListener sceneChangedListener){
        this.sceneListeners.remove(sceneChangedListener);
    }
    //删除监听器-安防
    public void removeSecurityListener(ItemListener securityChangedListener){
        this.securityListeners.remove(securityChangedListener);
    }
    //删除监听器-传感器
    public void removeSensorListener(SingleListener sensorValueChangedListener){
        this.sensorListeners.remove(sensorValueChangedListener);
    }
    //插座-开
    public void sendOutletOn(Device device){
        // The outlet, curtain, on/off, arm and disarm commands below each take only the device and
        // map to one gatewayProtocol builder apiece.
        if(this.core.connection != null){
            byte[] data = this.core.gatewayProtocol.buildOutletOnRequest(device);
            this.core.connection.send(data);
        }
    }
    //窗帘-暂停
    public void sendCurtainPause(Device device){
        if(this.core.connection != null){
            byte[] data = this.core.gatewayProtocol.buildCurtainPauseRequest(device);
            this.core.connection.send(data);
        }
    }
    //插座-关
    public void sendOutletOff(Device device){
        if(this.core.connection != null){
            byte[] data = this.core.gatewayProtocol.buildOutletOffRequest(device);
            this.core.connection.send(data);
        }
    }
    //窗帘-开
    public void sendCurtainOpen(Device device){
        if(this.core.connection != null){
            byte[] data = this.core.gatewayProtocol.buildCurtainOpenRequest(device);
            this.core.connection.send(data);
        }
    }
    //窗帘-关
    public void sendCurtainClose(Device device){
        if(this.core.connection != null){
            byte[] data = this.core.gatewayProtocol.buildCurtainCloseRequest(device);
            this.core.connection.send(data);
        }
    }
    //设备-开
    public void sendDeviceOn(Device device){
        if(this.core.connection != null){
            byte[] data = this.core.gatewayProtocol.buildDeviceOpenRequest(device);
            this.core.connection.send(data);
        }
    }
    //设备-关
    public void sendDeviceOff(Device device){
        if(this.core.connection != null){
            byte[] data = this.core.gatewayProtocol.buildDeviceCloseRequest(device);
            this.core.connection.send(data);
        }
    }
    //安防-布防
    public void sendArm(Device device){
        if(this.core.connection != null){
            byte[] data = this.core.gatewayProtocol.buildArmRequest(device);
            this.core.connection.send(data);
        }
    }
    //设备-亮度
    public void sendDeviceBrightness(Device device){
        if(this.core.connection != null){
            // The packet comes from buildDeviceQueryRequest with the device as its only input; no
            // brightness value is passed separately.
            byte[] data = this.core.gatewayProtocol.buildDeviceQueryRequest(device);
            this.core.connection.send(data);
        }
    }
    //安防-撤防
    public void sendDisarm(Device device){
        if(this.core.connection != null){
            byte[] data = this.core.gatewayProtocol.buildDisarmRequest(device);
            this.core.connection.send(data);
        }
    }
    //设备-灯色彩
    public void setLedColor(Device device){
        if(this.core.connection != null){
            byte[] data = this.core.gatewayProtocol.buildLedColorRequest(device);
            this.core.connection.send(data);
            // The debug entry is written after send returns and names the device that was sent.
            LogUtil.log(LogLevel.DEBUG, tag, "setLEDColor", "发送:" + device.getName());
        }
    }

    //回应-设备创建通知
    @Override
    public void onDeviceAdded(Device device) {
        // The listener check comes before the lookup, so with no device listeners the stored
        // record is not looked up or updated. onDeviceSchedule, onDeviceFault, onDeviceBattery,
        // onLedThemeChanged, onLedColorChanged and the scene handlers follow the same order.
        if(this.deviceListeners.size() == 0)return;

        // Nothing from the incoming device is copied here; listeners receive the stored record as
        // it already was.
        Device deviceGlobal = this.core.findDevice(device.getId());
        if(deviceGlobal == null){
            // An unknown id is logged as a warning and the report is dropped without notifying any
            // listener; every handler below treats an unmatched id the same way.
            LogUtil.log(LogLevel.WARN, tag, "DeviceCreatedNotifyHandle", "未识别的设备ID："+device.getId());
            return;
        }

        // Listeners run in registration order on the thread that invoked this callback, and an
        // exception thrown by one skips the rest.
        for(Object deviceListener:deviceListeners) {

            ((DeviceEventListener)deviceListener).onDeviceAdded(deviceGlobal);

        }


    }
    //回应-设备状态变化
    @Override
    public void onDeviceStateChanged(Device device) {
        // The lookup and state copy come before the listener check, so the stored record stays
        // current even with no listeners; onSecurityAlarm, onSecurityStateChanged and
        // onSensorValueChanged use the same order.
        Device deviceGlobal = this.core.findDevice(device.getId());
        if(deviceGlobal == null){
            LogUtil.log(LogLevel.WARN, tag, "DeviceStateChangedHandle", "未识别的设备ID："+device.getId());
            return;
        }

        //updata global data
        deviceGlobal.setState(device.getState());

        if(this.deviceListeners.size() == 0)return;
        // Because the state was copied first, each listener reads the new state from the record it
        // receives.
        for(Object deviceListener:deviceListeners) {

            ((DeviceEventListener)deviceListener).onDeviceStateChanged(deviceGlobal);

        }

    }
    //回应-设备定时
    @Override
    public void onDeviceSchedule(Device device) {
        if(this.deviceListeners.size() == 0)return;

        Device deviceGlobal = this.core.findDevice(device.getId());
        if(deviceGlobal == null){
            LogUtil.log(LogLevel.WARN, tag, "DeviceScheduleHandle", "未识别的设备ID："+device.getId());
            return;
        }

        // Only the schedule-running flag is copied; every other field of the incoming device is
        // ignored.
        deviceGlobal.setScheduleRunning(device.isScheduleRunning());

        for(Object deviceListener:deviceListeners) {

            ((DeviceEventListener)deviceListener).onDeviceSchedule(deviceGlobal);
        }

    }
    //回应-设备故障
    @Override
    public void onDeviceFault(Device device) {
        if(this.deviceListeners.size() == 0)return;
        Device deviceGlobal = this.core.findDevice(device.getId());
        if(deviceGlobal == null){
            LogUtil.log(LogLevel.WARN, tag, "DeviceFaultHandle", "未识别的设备ID："+device.getId());
            return;
        }

        //updata global data
        deviceGlobal.setState(device.getState());

        // The report's state has already overwritten the stored state, so listeners read it from
        // the record rather than from the report.
        for(Object deviceListener:deviceListeners) {

            ((DeviceEventListener)deviceListener).onDeviceFault(deviceGlobal);

        }

    }
    //回应-设备电量信息
    @Override
    public void onDeviceBattery(Device device, int battery, int batteryLevel) {
        if(this.deviceListeners.size() == 0)return;
        // A batteryLevel above 1 sets the record locked, and 0 or 1 clears it. For example, 2 gives
        // locked and 1 gives unlocked. battery is passed through without being stored.
        Device deviceGlobal = this.core.findDevice(device.getId());
        if(deviceGlobal == null){
            LogUtil.log(LogLevel.WARN, tag, "DeviceBatteryHandle", "未识别的设备ID："+device.getId());
            return;
        }
        //updata global data
        deviceGlobal.setLowBattery(batteryLevel > 1 ?  true:false);

        for(Object deviceListener:deviceListeners) {

            ((DeviceEventListener)deviceListener).onDeviceBattery(deviceGlobal, battery, batteryLevel);
        }

    }
    //回应-灯主题变化
    @Override
    public void onLedThemeChanged(Device device, LedConfig const_led_info) {
        if(this.ledListeners.size() == 0) return;
        Device deviceGlobal = this.core.findDevice(device.getId());
        if(deviceGlobal == null){
            LogUtil.log(LogLevel.WARN, tag, "LEDThemeChangedHandle", "未识别的设备ID："+device.getId());
            return;
        }




        // const_led_info is forwarded straight to listeners and is not written to the stored
        // record.
        for(Object ledListener:ledListeners) {

            ((RoomListener)ledListener).onLedThemeChanged(deviceGlobal, const_led_info);

        }

    }
    //回应-灯色彩变化
    @Override
    public void onLedColorChanged(Device device) {
        if(this.ledListeners.size() == 0) return;
        Device deviceGlobal = this.core.findDevice(device.getId());
        if(deviceGlobal == null){
            LogUtil.log(LogLevel.WARN, tag, "LEDColorChangedHandle", "未识别的设备ID："+device.getId());
            return;
        }

        // Max, target and current values are copied before the loop so listeners read the new
        // color from the record; min value and state stay as they were.
        deviceGlobal.setMaxValue(device.getMaxValue());
        deviceGlobal.setTargetValue(device.getTargetValue());
        deviceGlobal.setCurrentValue(device.getCurrentValue());

        for(Object ledListener:ledListeners) {

            ((RoomListener)ledListener).onLedColorChanged(deviceGlobal);
        }

    }
    //回应-场景状态变化
    @Override
    public void onSceneStateChanged(DeviceEntry deviceEntry) {
        if(this.sceneListeners.size() == 0)return;
        // Scene ids are resolved with findScene, not findDevice.
        DeviceEntry deviceGlobal = this.core.findScene(deviceEntry.getId());
        if(deviceGlobal == null){
            LogUtil.log(LogLevel.WARN, tag, "OnSceneStateChanged", "未识别的场景ID："+deviceEntry.getId());
            return;
        }

        // The stored scene entry takes the incoming state before listeners run, so they read the
        // new state from it.
        deviceGlobal.setState(deviceEntry.getState());
        for(Object sceneListener:sceneListeners) {

            ((SceneListener)sceneListener).onSceneStateChanged(deviceGlobal);


        }
    }
    //回应-场景定时
    @Override
    public void onSceneSchedule(DeviceEntry to) {
        if(this.sceneListeners.size() == 0)return;
        DeviceEntry deviceGlobal = this.core.findScene(to.getId());
        if(deviceGlobal == null){
            LogUtil.log(LogLevel.WARN, tag, "OnSceneSchedule", "未识别的场景ID："+to.getId());
            return;
        }

        // Only the open-schedule flag is copied from the incoming entry.
        deviceGlobal.setScheduleOpen(to.isScheduleOpen());

        for(Object sceneListener:sceneListeners) {

            ((SceneListener)sceneListener).onSceneSchedule(deviceGlobal);


        }
    }
    //回应-安防报警
    @Override
    public void onSecurityAlarm(Device device) {

        Device deviceGlobal = this.core.findDevice(device.getId());
        if(deviceGlobal == null){
            LogUtil.log(LogLevel.WARN, tag, "SecurityAlarmHandle", "未识别的设备ID："+device.getId());
            return;
        }
        // The stored state is set to Alarm whatever state the report carried, and this happens
        // even when no security listener is registered.
        deviceGlobal.setState(DeviceState.Alarm);

        if(this.securityListeners.size() == 0)return;

        for(Object securityListener:securityListeners) {
            ((ItemListener)securityListener).onSecurityAlarm(deviceGlobal);
        }

    }
    //回应-安防状态变化
    @Override
    public void onSecurityStateChanged(Device device) {
        Device deviceGlobal = this.core.findDevice(device.getId());
        if(deviceGlobal == null){
            LogUtil.log(LogLevel.WARN, tag, "SecurityStateChangedHandle", "未识别的设备ID："+device.getId());
            return;
        }
        deviceGlobal.setState(device.getState());

        if(this.securityListeners.size() == 0)return;
        for(Object securityListener:securityListeners) {
            ((ItemListener)securityListener).onSecurityStateChanged(deviceGlobal);
        }

    }
    //回应-安防（SecurityXiaojing）
    @Override
    public void onSecurityAlarmCleared(Device device) {
        // The record is looked up but not changed here, so its state stays whatever was last
        // stored, for example Alarm after onSecurityAlarm, until another report overwrites it.
        Device deviceGlobal = this.core.findDevice(device.getId());
        if(deviceGlobal == null){
            LogUtil.log(LogLevel.WARN, tag, "SecurityXiaojing", "未识别的设备ID："+device.getId());
            return;
        }

        if(this.securityListeners.size() == 0)return;
        for(Object securityListener:securityListeners) {
            ((ItemListener)securityListener).onSecurityAlarmCleared(deviceGlobal);
        }
    }
    //回应-传感器信息
    @Override
    public void onSensorValueChanged(Device device) {
        Device deviceGlobal = this.core.findDevice(device.getId());
        if(deviceGlobal == null){
            LogUtil.log(LogLevel.WARN, tag, "onSensorValueChanged", "未识别的设备ID："+device.getId());
            return;
        }

        // Only the min value is copied from the report, and it is stored even when no sensor
        // listener is registered.
        deviceGlobal.setMinValue(device.getMinValue());

        if(this.sensorListeners.size() == 0) return;

        for(Object sensorValueChangedListener:sensorListeners) {

            ((SingleListener)sensorValueChangedListener).onSensorValueChanged(deviceGlobal);
        }

    }
    /**
     * refresh has an empty body, so calling it neither sends a request nor notifies any listener.
     */
    @Override
    public void refresh() {


    }
}
