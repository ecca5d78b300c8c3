/*
 * Translates between a gateway's packets and the app's listener callbacks, in both directions.
 * Incoming packets enter handleMessage as a group byte, an api byte, a controller byte and a
 * payload that is usually JSON. Nested switches route them to resolve methods, which read fields
 * through JsonUtil, fill Device, DeviceEntry or record objects, and call whichever listener was
 * registered. When the needed listener is null, most of these only log at INFO. Outgoing requests
 * come from build methods: most put a client sequence number, gatewayId and clientId into JSON,
 * and all frame it with CommandParser.buildPacketFromString. Shared state is only the two ids and
 * the listener fields, so a listener must be set before its packets arrive or those events are
 * lost.
 */
package com.torvelin.protocol;

import android.util.Log;

import com.torvelin.callback2.BinaryCallback;
import com.torvelin.callback2.DeviceEventListener;
import com.torvelin.callback2.EmptyCallback;
import com.torvelin.callback2.EventCallback;
import com.torvelin.callback2.FlagCallback;
import com.torvelin.callback2.ItemListener;
import com.torvelin.callback2.ListCallback;
import com.torvelin.callback2.ListUpdateCallback;
import com.torvelin.callback2.MessageCallback;
import com.torvelin.callback2.Refreshable;
import com.torvelin.callback2.RoomListener;
import com.torvelin.callback2.SceneListener;
import com.torvelin.callback2.SingleListener;
import com.torvelin.callback2.TimeCallback;
import com.torvelin.client.ClientBllCore;
import com.torvelin.model.ChannelInfo;
import com.torvelin.model.Device;
import com.torvelin.model.DeviceEntry;
import com.torvelin.model.DeviceInfo;
import com.torvelin.model.DeviceItem;
import com.torvelin.model.DeviceKind;
import com.torvelin.model.DeviceState;
import com.torvelin.model.EventRecord;
import com.torvelin.model.LedConfig;
import com.torvelin.model.LogLevel;
import com.torvelin.util.ByteUtil;
import com.torvelin.util.JsonUtil;
import com.torvelin.util.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GatewayProtocol {
	/**
	 * Supplies gatewayNo and macAddress once, in the constructor, and nextSequence for the "id"
	 * field of most outgoing requests; every such build call uses up one sequence value.
	 */
	private ClientBllCore client;

	/**
	 * Copied into the "gateway" JSON field of most outgoing requests; buildLogQueryRequest is the
	 * one builder that sends neither this nor clientId.
	 */
	private String gatewayId;
	private String clientId;

	/**
	 * Receives a database name and size first, then numbered binary chunks, both from
	 * resolveDataSync.
	 */
	private BinaryCallback databaseSyncListener;

	/**
	 * Each listener below is a single slot that may stay null; every resolver checks its own slot
	 * before calling it, so an unset slot means the event is logged or ignored rather than
	 * failing.
	 */
	private DeviceEventListener deviceListener;
	private Refreshable ackListener;
	private RoomListener ledListener;
	private ListCallback logListener;
	private EventCallback databaseRequestListener;
	private FlagCallback databaseResponseListener;
	/**
	 * Gets the alarm record list that arrives as security state 5 and is parsed by resolveSafeLog.
	 */
	private ListUpdateCallback safeLogListener = null;
	private SceneListener sceneListener;
	private ItemListener securityListener;
	private SingleListener sensorListener;
	private EmptyCallback replyListener;
	/**
	 * Gets both login and email replies; the two use different callback methods on the same
	 * object.
	 */
	private MessageCallback accountListener = null;
	/**
	 * Gets the result of the time window configuration parsed by resolveTimeWindowConfig.
	 */
	private TimeCallback timeWindowListener = null;

	/**
	 * gatewayId and clientId are read from the client here, and again through setGateway when
	 * the client's gateway number changes.
	 */
	public GatewayProtocol(ClientBllCore client) {
		this.databaseSyncListener = null;

		this.gatewayId = client.gatewayNo;
		this.clientId = client.macAddress;
		this.client = client;
	}

	/**
	 * Affects only packets built after this call; byte arrays already returned by build methods
	 * keep the old ids.
	 */
	public void setGateway(String gatewayId, String clientId) {
		this.gatewayId = gatewayId;
		this.clientId = clientId;
	}

	/**
	 * Each setter replaces the previous listener rather than adding one; passing null turns that
	 * group of events back into log lines.
	 */
	public void setDatabaseSyncListener(BinaryCallback databaseSyncListener) {
		this.databaseSyncListener = databaseSyncListener;
	}

	public void setDeviceListener(DeviceEventListener deviceListener) {
		this.deviceListener = deviceListener;
	}

	public void setAckListener(Refreshable ackListener) {
		this.ackListener = ackListener;
	}

	public void setLedListener(RoomListener ledListener) {
		this.ledListener = ledListener;
	}

	public void setLogListener(ListCallback logListener) {
		this.logListener = logListener;
	}

	public void setDatabaseRequestListener(EventCallback databaseRequestListener) {
		this.databaseRequestListener = databaseRequestListener;
	}

	public void setDatabaseResponseListener(FlagCallback databaseResponseListener) {
		this.databaseResponseListener = databaseResponseListener;
	}

	public void setSafeLogListener(ListUpdateCallback safeLogListener){
		this.safeLogListener = safeLogListener;
	}

	public void setSceneListener(SceneListener sceneListener) {
		this.sceneListener = sceneListener;
	}

	public void setSecurityListener(ItemListener securityListener) {
		this.securityListener = securityListener;
	}

	public void setSensorListener(SingleListener sensorListener) {
		this.sensorListener = sensorListener;
	}

	public void setAccountListener(MessageCallback accountListener) {
		this.accountListener = accountListener;
	}

	public void setTimeWindowListener(TimeCallback timeWindowListener) {
		this.timeWindowListener = timeWindowListener;
	}

	/**
	 * Entry point for every incoming packet. Any exception thrown while parsing, such as a missing
	 * array element or a bad number, is caught here and logged at ERROR, so a malformed packet
	 * never reaches the caller. Example: group 32, apiId 8, controller 1 goes to
	 * dispatchControlResponse, then resolveOutletState, then resolveDeviceState, which marks the
	 * device Open.
	 */
	public void handleMessage(Object sender, byte group, byte apiId, byte controller, byte[] data) {
		try {
			// the first byte selects the response group
			switch (group) {
			case 64:
				this.dispatchManagementResponse(apiId, controller, data);
				break;
			case 32:
				this.dispatchControlResponse(apiId, controller, data);
				break;
			case 47:
				this.dispatchZigbeeResponse(apiId, controller, data);
				break;
			default:
				// Puts group and apiId together in one hex string and the controller in a second,
				// so the warning shows all three routing bytes of the unknown packet.
				String logMessage = String.format("未解析的网关协议：0x%s 0x%s",
						ByteUtil.bytesToHex(new byte[] { group, apiId }, false),
						ByteUtil.bytesToHex(new byte[] { controller }, false));
				LogUtil.log(LogLevel.WARN, "C2GProtocol", "ResolveCommand", logMessage);
			}
		}
		catch (Exception e) {
			LogUtil.log(LogLevel.ERROR, "C2GProtocol", "", e);
		}
	}

	/**
	 * Controller 1 reports a fault and controller 2 a battery reading; any other controller is
	 * ignored without a log.
	 */
	private void dispatchDeviceEvent(byte controller, byte[] data) {
		switch (controller) {
		case 1: {
			this.resolveDeviceFault(data);
			break;
		}
		case 2: {
			this.resolveDeviceBattery(data);
			break;
		}
		}
	}

	/**
	 * Notifies replyListener, if set, for every management response before routing on apiId,
	 * whatever that apiId is. ApiIds 1 to 6 map to account, database sync, insert, update, delete
	 * and log replies; any other apiId is ignored.
	 */
	private void dispatchManagementResponse(byte apiId, byte controller, byte[] data) {
		Log.i("C2GProtocol", "接收到管理响应");
		if (this.replyListener != null) {
			this.replyListener.onDone();
		}

		switch (apiId) {
		case 1: {
			this.dispatchAccountResponse(controller, data);
			break;
		}
		case 2: {
			this.resolveDataSync(controller, data);
			break;
		}
		case 3: {
			this.dispatchInsert(controller, data);
			break;
		}
		case 4: {
			this.dispatchUpdate(controller, data);
			break;
		}
		case 5: {
			this.dispatchDelete(controller, data);
			break;
		}
		case 6: {
			this.resolveLog(controller, data);
			break;
		}
		}
	}

	/**
	 * ApiId 0 is a bare acknowledgement that only refreshes ackListener. The other apiIds match
	 * the api bytes the build methods send: 3 for the buildDeviceCommand family, 4 for curtains, 5
	 * for scenes, 6 for security and 8 for outlets. Unlisted apiIds are ignored.
	 */
	private void dispatchControlResponse(byte apiId, byte controller, byte[] data) {
		Log.i("C2GProtocol", "接收到控制响应");
		if (this.replyListener != null) {
			this.replyListener.onDone();
		}

		switch (apiId) {
		case 0: {
			if (this.ackListener != null) {
				this.ackListener.refresh();
			}
			break;
		}
		case 1: {
			resolveDeviceCreated(controller, data);
			break;
		}
		case 2: {
			this.dispatchDeviceEvent(controller, data);
			break;
		}
		case 3: {
			this.resolveLightState(controller, data);
			break;
		}
		case 4: {
			this.resolveCurtainState(controller, data);
			break;
		}
		case 5: {
			this.resolveSceneState(controller, data);
			break;
		}
		case 6: {
			this.resolveSecurityState(controller, data);
			break;
		}
		case 8: {
			this.resolveOutletState(controller, data);
			break;
		}
		case 9: {
			this.resolveSensorValue(controller, data);
			break;
		}
		case 12: {
			this.resolveDeviceSchedule(controller, data);
			break;
		}
		case 13: {
			this.resolveSceneSchedule(controller, data);
			break;
		}
		}
	}

	/**
	 * Controller 0 carries the login reply and controller 1 the email reply.
	 */
	private void dispatchAccountResponse(byte controller, byte[] data) {
		System.out.println("-----11");
		switch (controller) {
		case 0: {
			this.resolveGatewayLogin(data);
			break;
		}
		case 1: {
			this.resolveEmailResponse(data);
			break;
		}
		}
	}

	/**
	 * Only zigbeeId 0 with controller 1, the time window reply, is handled; every other
	 * combination is dropped without a log.
	 */
	private void dispatchZigbeeResponse(byte zigbeeId, byte controller, byte[] data) {
		Log.i("C2GProtocol", "接收到ZIGBEE配置响应");
		if (this.replyListener != null) {
			this.replyListener.onDone();
		}

		switch(zigbeeId){
			case 0:{
				dispatchZigbeeConfig(controller,data);
				break;
			}
		}
	}
	private void dispatchZigbeeConfig(byte controller, byte[] data){
		switch(controller){
			case 1:{
				resolveTimeWindowConfig(controller,data);
				break;
			}
			default:{
				break;
			}
		}
	}
	/**
	 * Reads id, result and reason from the JSON and passes all three to the listener unchanged.
	 */
	private void resolveTimeWindowConfig(byte controller, byte[] data) {
		if (this.timeWindowListener == null) {
			LogUtil.log(LogLevel.INFO, "C2GProtocol", "ResolveRspGatewayTimeWindowConfiguration", "ResolveRspGatewayTimeWindowConfiguration事件未注册！");
		}
		else {
			long id = Long.valueOf(JsonUtil.getLongValue(data, "id")).longValue();
			Boolean result = Boolean.valueOf(JsonUtil.getBooleanValue(data, "result"));
			String reason = JsonUtil.getStrValue(data,"reason");
			LogUtil.log(LogLevel.INFO, "C2GProtocol", "ResolveRspGatewayTimeWindowConfiguration", "客户端接收到服务器打开网关时间窗口的响应：id：" + id +" result:"+result+" reason:"+reason);
			this.timeWindowListener.onTimeWindowResult(id,result,reason);
		}
	}
	/**
	 * One string slot carries either outcome: the "gateway" field on success or the "reason" field
	 * on failure. Unlike most resolvers, it writes no log when the listener is missing.
	 */
	private void resolveGatewayLogin(byte[] data) {
		if (this.accountListener != null) {
			boolean result = JsonUtil.getBooleanValue(data, "result");
			String mes = "";
			if (result) {
				mes = JsonUtil.getStrValue(data, "gateway");
			} else {
				mes = JsonUtil.getStrValue(data, "reason");
			}
			System.out.println("---C2GPro:" + result);
			this.accountListener.onMessage(result, mes);
		}
	}

	/**
	 * Calls onMessageDetail(result, reason, email) with exactly one of the two text slots filled.
	 * The email field is read only on success and the reason only on failure.
	 */
	private void resolveEmailResponse(byte[] data) {
		System.out.println("-----22");
		if (this.accountListener != null) {
			boolean result = JsonUtil.getBooleanValue(data, "result");
			System.out.println("---C2GPro:" + result);
			if (result) {
				String email = JsonUtil.getStrValue(data, "email");
				this.accountListener.onMessageDetail(result, null, email);
				System.out.println("----33");
			} else {
				String mes = JsonUtil.getStrValue(data, "reason");
				this.accountListener.onMessageDetail(result, mes, null);
				System.out.println("----44");
			}
		}
	}

	/**
	 * Controller 1 is the header, holding the database name and its byte length. Controller 2 is a
	 * chunk, whose first byte is its index. Example: data {3, x, y} gives index 3 and payload {x,
	 * y}. An empty array throws on data[0], and handleMessage logs it.
	 */
	private void resolveDataSync(byte controller, byte[] data) {
		switch (controller) {
		case 1: {
			if (this.databaseSyncListener != null) {
				int length = JsonUtil.getIntValue(data, "length");
				String name = JsonUtil.getStrValue(data, "name");

				LogUtil.log(LogLevel.INFO, "C2GProtocol", "ResolveDataSync",
						"接收到数据库名：" + name + ",大小：" + length);

				this.databaseSyncListener.onNamedValue(name, length);
			}

			break;
		}
		case 2: {
			if (this.databaseSyncListener != null) {
				// the first byte precedes the payload
				byte index = data[0];
				byte[] payload = new byte[data.length - 1];
				System.arraycopy(data, 1, payload, 0, payload.length);
				this.databaseSyncListener.onBinaryData(index, payload);
			}

			break;
		}
		}
	}

	/**
	 * Controller 1 means the gateway is asking this client to run an insert, which goes to
	 * databaseRequestListener. Any other controller is treated as the reply to this client's own
	 * insert. Update and delete are split the same way.
	 */
	private void dispatchInsert(byte controller, byte[] data) {
		if (controller == 1) {
			this.resolveInsertRequest(controller, data);
		}
		else {
			this.resolveInsertResponse(controller, data);
		}
	}

	/**
	 * Undoes the encoding used by buildInsertRequest: '$' separators become commas and the quotes
	 * around string values are removed. Example: columns "name$room" and values "\"lamp\"$2" reach
	 * the listener as "name,room" and "lamp,2".
	 */
	private void resolveInsertRequest(byte controller, byte[] data) {
		if (this.databaseRequestListener == null) {
			LogUtil.log(LogLevel.INFO, "C2GProtocol", "ResolveReqInsert",
					"ResolveReqInsert事件未注册！");
		}
		else {
			long id = JsonUtil.getLongValue(data, "id");
			String table = JsonUtil.getStrValue(data, "table");
			String columns = JsonUtil.getStrValue(data, "columns");
			if (columns != null) {
				columns = columns.replace('$', ',');
			}

			String values = JsonUtil.getStrValue(data, "values");
			if (values != null) {
				values = values.replace('$', ',').replace("\"", "");
			}

			LogUtil.log(LogLevel.INFO, "C2GProtocol", "ResolveReqInsert",
					"客户端接收到插入请求：表名：" + table + " 列：" + columns + " 值：" + values);
			this.databaseRequestListener.onItemCreated(null, id, table, columns,
					values);
		}
	}

	/**
	 * Passes the request id, a success flag and the reason text; the first argument is always null
	 * here.
	 */
	private void resolveInsertResponse(byte controller, byte[] data) {
		if (this.databaseResponseListener == null) {
			LogUtil.log(LogLevel.INFO, "C2GProtocol", "ResolveRspInsert", "ResolveRspInsert事件未注册！");
		}
		else {
			long id = JsonUtil.getLongValue(data, "id");
			boolean result = JsonUtil.getBooleanValue(data, "result");
			String reason = JsonUtil.getStrValue(data, "reason");
			this.databaseResponseListener.onInsertResult(null, id, result, reason);
		}
	}

	private void dispatchUpdate(byte controller, byte[] data) {
		if (controller == 1) {
			this.resolveUpdateRequest(controller, data);
		}
		else {
			this.resolveUpdateResponse(controller, data);
		}
	}

	/**
	 * Decodes four '$'-separated fields (columns, values, where-columns and where-values) in the
	 * same way as resolveInsertRequest. Only the two value lists have their quotes removed.
	 */
	private void resolveUpdateRequest(byte controller, byte[] data) {
		if (this.databaseRequestListener == null) {
			LogUtil.log(LogLevel.INFO, "C2GProtocol", "ResolveReqUpdate",
					"ResolveReqUpdate事件未注册！");
		}
		else {
			long id = JsonUtil.getLongValue(data, "id");
			String table = JsonUtil.getStrValue(data, "table");
			String columns = JsonUtil.getStrValue(data, "columns");
			if (columns != null) {
				columns = columns.replace('$', ',');
			}

			String whereColumns = JsonUtil.getStrValue(data, "wherecolumns");
			if (whereColumns != null) {
				whereColumns = whereColumns.replace('$', ',');
			}

			String values = JsonUtil.getStrValue(data, "values");
			if (values != null) {
				values = values.replace('$', ',').replace("\"", "");
			}

			String whereValues = JsonUtil.getStrValue(data, "wherevalues");
			if (whereValues != null) {
				// replaceAll takes a regular expression, but a lone double quote has no special
				// meaning in one, so this gives the same result as the replace calls above.
				whereValues = whereValues.replace('$', ',').replaceAll("\"", "");
			}

			LogUtil.log(LogLevel.INFO, "C2GProtocol", "ResolveReqUpdate",
					"客户端接收到更新请求：表名：" + table + " 列:" + columns + " 值：" + values +
					" where列:" + whereColumns + " wherev值:" + whereValues);
			this.databaseRequestListener.onItemChanged(null, id, table, columns,
					values, whereColumns, whereValues);
		}
	}

	private void resolveUpdateResponse(byte controller, byte[] data) {
		if (this.databaseResponseListener == null) {
			LogUtil.log(LogLevel.INFO, "C2GProtocol", "ResolveRspUpdate", "ResolveRspUpdate事件未注册！");
		}
		else {
			long id = JsonUtil.getLongValue(data, "id");
			boolean result = JsonUtil.getBooleanValue(data, "result");
			String reason = JsonUtil.getStrValue(data, "reason");
			this.databaseResponseListener.onUpdateResult(null, id, result, reason);
		}
	}

	private void dispatchDelete(byte controller, byte[] data) {
		if (controller == 1) {
			this.resolveDeleteRequest(controller, data);
		}
		else {
			this.resolveDeleteResponse(controller, data);
		}
	}

	/**
	 * A delete has no columns or values of its own, only the where pair, decoded like the others.
	 */
	private void resolveDeleteRequest(byte controller, byte[] data) {
		if (this.databaseRequestListener == null) {
			LogUtil.log(LogLevel.INFO, "C2GProtocol", "ResolveReqDelete",
					"ResolveReqDelete事件未注册！");
		}
		else {
			long id = JsonUtil.getLongValue(data, "id");
			String table = JsonUtil.getStrValue(data, "table");
			String whereColumns = JsonUtil.getStrValue(data, "wherecolumns");
			String whereValues = JsonUtil.getStrValue(data, "wherevalues");
			if (whereColumns != null) {
				whereColumns = whereColumns.replace('$', ',');
			}

			if (whereValues != null) {
				whereValues = whereValues.replace('$', ',').replace("\"", "");
			}

			LogUtil.log(LogLevel.INFO, "C2GProtocol", "ResolveReqDelete",
					"客户端接收到删除请求：表名：" + table + " where列：" + whereColumns + " where值：" +
					whereValues);
			this.databaseRequestListener.onItemDeleted(null, id, table, whereColumns, whereValues);
		}
	}

	private void resolveDeleteResponse(byte controller, byte[] data) {
		if (this.databaseResponseListener == null) {
			LogUtil.log(LogLevel.INFO, "C2GProtocol", "ResolveRspDelete", "ResolveRspDelete事件未注册！");
		}
		else {
			long id = JsonUtil.getLongValue(data, "id");
			boolean result = JsonUtil.getBooleanValue(data, "result");
			String reason = JsonUtil.getStrValue(data, "reason");
			this.databaseResponseListener.onDeleteResult(null, id, result, reason);
		}
	}

	/**
	 * The controller byte is the light state. Case 1 has no break and falls into case 2, so both
	 * reach resolveDeviceState, which turns 1 into Open and 2 into Close. Controller 6 carries an
	 * RGB color and 7 a theme. Any other controller builds the Device and then does nothing with
	 * it.
	 */
	private void resolveLightState(byte state, byte[] data) {
		if (this.deviceListener == null) {
			LogUtil.log(LogLevel.INFO, "C2GProtocol", "ResolveLightState", "ResolveLightState事件未注册！");
		}
		else {
			Device device = new Device();
			int deviceId = JsonUtil.getIntValue(data, "deviceid");
			device.setId(deviceId);
			switch (state) {
			case 1: {
			}
			case 2: {
				this.resolveDeviceState(device, state);
				break;
			}
			case 6: {
				this.resolveLedColor(device, data);
				break;
			}
			case 7: {
				this.resolveLedTheme(device, data);
				break;
			}
			}
		}
	}

	/**
	 * Calls deviceListener without checking it, so every caller first confirms it is non-null. An
	 * unknown state is logged at ERROR, but the listener is still called with a Device whose state
	 * was never set. The byte -2 (0xFE) stands for Fault.
	 */
	private void resolveDeviceState(Device device, byte state) {
		switch (state) {
		case 1: {
			device.setState(DeviceState.Open);
			break;
		}
		case 2: {
			device.setState(DeviceState.Close);
			break;
		}
		case 3: {
			device.setState(DeviceState.Pause);
			break;
		}
		case -2: {
			device.setState(DeviceState.Fault);
			break;
		}
		default: {
			LogUtil.log(LogLevel.ERROR, "C2GProtocol", "ResolveDeviceState",
					"普通设备状态出现异常！--:" + state);
			break;
		}
		}

		this.deviceListener.onDeviceStateChanged(device);
		System.out.println("----outlet" +this.deviceListener.getClass().toString());
	}

	/**
	 * Only the "value1" field is read, and it travels to the listener in the Device's minValue
	 * slot.
	 */
	private void resolveSensorValue(byte controller, byte[] data) {
		if (this.sensorListener == null) {
			LogUtil.log(LogLevel.INFO, "C2GProtocol", "ResolveSensorValue",
					"onSensorValueChanged事件未注册！");
		}
		else {
			Device device = new Device();
			int deviceId = JsonUtil.getIntValue(data, "deviceid");
			device.setId(deviceId);
			double value = JsonUtil.getDoubleValue(data, "value1");
			device.setMinValue(value);
			this.sensorListener.onSensorValueChanged(device);
		}
	}

	/**
	 * Packs the color into three numeric slots: red into maxValue, green into targetValue and blue
	 * into currentValue. buildLedColorRequest reads the same slots in the same order, so the two
	 * methods must change together.
	 */
	private void resolveLedColor(Device device, byte[] data) {
		if (this.ledListener == null) {
			LogUtil.log(LogLevel.INFO, "C2GProtocol", "ResolveLedColor", "ResolveLedColor事件未注册！");
		}
		else {
			device.setMaxValue(JsonUtil.getDoubleValue(data, "red"));
			device.setTargetValue(JsonUtil.getDoubleValue(data, "green"));
			device.setCurrentValue(JsonUtil.getDoubleValue(data, "blue"));
			this.ledListener.onLedColorChanged(device);
		}
	}

	/**
	 * Only the theme id is filled in; the other LedConfig fields keep their defaults.
	 */
	private void resolveLedTheme(Device device, byte[] data) {
		if (this.ledListener == null) {
			LogUtil.log(LogLevel.INFO, "C2GProtocol", "ResolveLedTheme", "ResolveLedTheme事件未注册！");
		}
		else {
			LedConfig theme = new LedConfig();
			int themeId = JsonUtil.getIntValue(data, "themeid");
			theme.setId(themeId);
			this.ledListener.onLedThemeChanged(device, theme);
		}
	}

	/**
	 * The controller is the state itself: 1 open, 2 close, 3 pause, -2 fault. These match the
	 * controllers that buildCurtainCommand sends.
	 */
	private void resolveCurtainState(byte controller, byte[] data) {
		if (this.deviceListener == null) {
			LogUtil.log(LogLevel.INFO, "C2GProtocol", "ResolveCurtainState", "ResolveCurtainState事件未注册！");
		}
		else {
			Device device = new Device();
			int deviceId = JsonUtil.getIntValue(data, "deviceid");
			device.setId(deviceId);
			this.resolveDeviceState(device, controller);
		}
	}

	/**
	 * Only states 1 and 2 set a state, but the listener is called for every state, so other values
	 * arrive with the scene's default state.
	 */
	private void resolveSceneState(byte state, byte[] data) {
		if (this.sceneListener == null) {
			LogUtil.log(LogLevel.INFO, "C2GProtocol", "ResolveSceneState", "ResolveSceneState事件未注册！");
		}
		else {
			DeviceEntry scene = new DeviceEntry();
			int sceneId = JsonUtil.getIntValue(data, "sceneid");
			scene.setId(sceneId);
			switch (state) {
			case 1: {
				scene.setState(DeviceState.Open);
				break;
			}
			case 2: {
				scene.setState(DeviceState.Close);
				break;
			}
			}
			this.sceneListener.onSceneStateChanged(scene);
		}
	}

	/**
	 * State 5 carries an alarm record list with no device id, so "deviceid" is read only for the
	 * other states. States 1 and 2 report arm and disarm, 3 an alarm, 4 an alarm cleared and -2 a
	 * fault. Every branch checks its own listener instead of checking once at the top, because
	 * state 5 reports to safeLogListener.
	 */
	private void resolveSecurityState(byte state, byte[] data) {
		Device device = new Device();

		if (state != 0x05)
		{
			int deviceId = JsonUtil.getIntValue(data, "deviceid");
			device.setId(deviceId);
		}
		switch (state) {
			case 0x01:
			case 0x02: {
				if (this.securityListener != null) {

					// Runs only for states 1 or 2, so exactly one of these cases sets the state.
					switch (state) {
						case 0x01: {
							device.setState(DeviceState.Open);
							break;
						}
						case 0x02: {
							device.setState(DeviceState.Close);
							break;
						}
					}
					this.securityListener.onSecurityStateChanged(device);
				}
				break;
			}
			case 0x03: {
				if (this.securityListener != null) {
					this.securityListener.onSecurityAlarm(device);
				}
				break;
			}
			case 0x04: {
				System.out.println("----------------0x04消警");

				if(this.securityListener != null){
					System.out.println("----------------0x04  ！= null");
					this.securityListener.onSecurityAlarmCleared(device);
				}
				break;
			}
			case 0x05:{
				System.out.println("----------------0x05报警记录返回");
				if(safeLogListener != null){
					System.out.println("----------------0x05  ！= null");
					resolveSafeLog(state,data);
				}
				break;
			}
			case -2: {
				device.setState(DeviceState.Fault);
				if (this.securityListener != null) {
					this.securityListener.onSecurityStateChanged(device);
				}
				break;
			}
			default:
			{
				LogUtil.log(LogLevel.ERROR, "C2GProtocol", "ResolveSecurityState",
						"安防设备状态出现异常！--:" + (int) state);
				break;
			}
		}
	}

	/**
	 * Works like resolveCurtainState, except that outlets only send states 1 and 2 in
	 * buildOutletCommand.
	 */
	private void resolveOutletState(byte controller, byte[] data){
		if (this.deviceListener == null) {
			LogUtil.log(LogLevel.INFO, "C2GProtocol", "ResolveOutletState", "ResolveOutletState事件未注册！");
		}
		else {
			Device device = new Device();
			int deviceId = JsonUtil.getIntValue(data, "deviceid");
			device.setId(deviceId);
			this.resolveDeviceState(device, controller);
		}
	}

	/**
	 * State 1 marks the schedule running and 2 stopped; any other state still reaches the listener
	 * with the Device's default flag.
	 */
	private void resolveDeviceSchedule(byte state, byte[] data) {
		if (this.deviceListener == null) {
			LogUtil.log(LogLevel.INFO, "C2GProtocol", "ResolveDeviceSchedule", "ResolveDeviceSchedule事件未注册！");
		}
		else {
			Device device = new Device();
			int deviceId = JsonUtil.getIntValue(data, "deviceid");
			device.setId(deviceId);
			switch (state) {
			case 1: {
				device.setScheduleRunning(true);
				break;
			}
			case 2: {
				device.setScheduleRunning(false);
				break;
			}
			}
			this.deviceListener.onDeviceSchedule(device);
		}
	}

	/**
	 * Mirrors resolveDeviceSchedule for scenes: 1 turns the schedule flag on, 2 turns it off, and
	 * any other state still notifies the listener.
	 */
	private void resolveSceneSchedule(byte state, byte[] data) {
		if (this.sceneListener == null) {
			LogUtil.log(LogLevel.INFO, "C2GProtocol", "ResolveSceneSchedule", "ResolveSceneSchedule事件未注册！");
		}
		else {
			DeviceEntry scene = new DeviceEntry();
			int sceneId = JsonUtil.getIntValue(data, "sceneid");
			scene.setId(sceneId);

			switch (state) {
			case 1: {
				scene.setScheduleOpen(true);
				break;
			}
			case 2: {
				scene.setScheduleOpen(false);
				break;
			}
			}
			this.sceneListener.onSceneSchedule(scene);
		}
	}

	/**
	 * Only the new device's id is known at this point; the other Device fields stay at their
	 * defaults.
	 */
	private void resolveDeviceCreated(byte controller, byte[] data) {
		if (this.deviceListener == null) {
			LogUtil.log(LogLevel.INFO, "C2GProtocol", "ResolveDeviceCreated", "ResolveDeviceCreated事件未注册！");
		}
		else {
			Device device = new Device();
			int deviceId = JsonUtil.getIntValue(data, "deviceid");
			device.setId(deviceId);
			this.deviceListener.onDeviceAdded(device);
		}
	}

	/**
	 * Passes the "battery" and "level" fields as two separate integers, next to a Device carrying
	 * only the id.
	 */
	private void resolveDeviceBattery(byte[] data) {
		if (this.deviceListener == null) {
			LogUtil.log(LogLevel.INFO, "C2GProtocol", "ResolveDeviceBattery", "ResolveDeviceBattery事件未注册！");
		}
		else {
			Device device = new Device();

			int deviceId = JsonUtil.getIntValue(data, "deviceid");
			device.setId(deviceId);
			int battery = JsonUtil.getIntValue(data, "battery");
			int batteryLevel = JsonUtil.getIntValue(data, "level");

			this.deviceListener.onDeviceBattery(device, battery, batteryLevel);
		}
	}

	/**
	 * Marks the device Fault here, since the packet carries only the id.
	 */
	private void resolveDeviceFault(byte[] data) {
		if (this.deviceListener == null) {
			LogUtil.log(LogLevel.INFO, "C2GProtocol", "ResolveDeviceFault", "ResolveDeviceFault事件未注册！");
		}
		else {
			Device device = new Device();

			int deviceId = JsonUtil.getIntValue(data, "deviceid");
			device.setId(deviceId);
			device.setState(DeviceState.Fault);

			this.deviceListener.onDeviceFault(device);
		}
	}

	/**
	 * Rows arrive as "row0", "row1" and so on, up to count. Each row's '$' fields are turned into
	 * commas and split. A row needs at least four fields: id, time, title and author. A fifth,
	 * sixth and seventh add source, remark and extra. Rows with fewer fields are skipped, yet the
	 * original count is still passed. A non-numeric id throws, and handleMessage catches it, so no
	 * list reaches the listener.
	 */
	private void resolveLog(byte controller, byte[] data) {
		if (this.logListener != null) {
			long id = JsonUtil.getLongValue(data, "id");
			int count = JsonUtil.getIntValue(data, "count");
			List<EventRecord> list = new ArrayList<EventRecord>();

			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			int i;
			for (i = 0; i < count; ++i) {
				String row = JsonUtil.getStrValue(data, String.format("row%d", Integer.valueOf(i)));
				if (row.length() < 0) {
					break;
				}

				row = row.replace('$', ',');
				String[] cols = row.split(",");
				if (cols.length >= 4) {
					EventRecord record = new EventRecord();
					record.setId(Integer.valueOf(cols[0]).intValue());
					try {
						// Slashes become dashes so that a time written with '/' fits the dash
						// pattern. If parsing fails, the record is kept without a time.
						Date time = format.parse(cols[1].replace('/', '-'));
						record.setTime(time);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					record.setTitle(cols[2]);
					record.setAuthor(cols[3]);
					if (cols.length >= 5) {
						record.setSource(cols[4]);
					}
					if (cols.length >= 6) {
						record.setRemark(cols[5]);
					}
					if (cols.length >= 7) {
						record.setExtra(cols[6]);
					}
					list.add(record);
				}
			}

			this.logListener.onListLoaded(null, id, count, list);
		}
		else {
			LogUtil.log(LogLevel.INFO, "C2GProtocol", "ResolveLog", "ResolveLog事件未注册！");
		}
	}

	/**
	 * Each row's '$' separators are swapped for '|' before splitting on an escaped pipe, giving
	 * id, alias, channel and type. Example: "7$front$2$1" gives id 7, alias "front", channel 2 and
	 * type 1. A row with fewer than four fields, or with a non-numeric number field, throws, and
	 * handleMessage catches it, so the whole list is dropped.
	 */
	private void resolveSafeLog(byte controller, byte[] data){
		System.out.println("-----ResolveSafeLog" + data);
		if(this.safeLogListener != null){
			int id = JsonUtil.getIntValue(data,"id");
			int count = JsonUtil.getIntValue(data,"count");
			List<ChannelInfo> list = new ArrayList<>();
			for(int i=0; i<count;i++){
				String row = JsonUtil.getStrValue(data,"row"+i);
				String[] refRow = row.replace("$","|").split("\\|");
				ChannelInfo info = new ChannelInfo();
				info.setId(Integer.parseInt(refRow[0]));
				info.setAlias(refRow[1]);
				info.setChannel(Integer.parseInt(refRow[2]));
				info.setType(Integer.parseInt(refRow[3]));
				Log.d("","-------------报警记录解析："+info.getId()+","+info.getAlias()+","+info.getChannel()+","+info.getType());
				list.add(info);
			}
			this.safeLogListener.onListUpdated(null, id, count, list);
		}else{
			LogUtil.log(LogLevel.INFO, "C2GProtocol", "ResolveSafeLog", "ResolveSafeLog事件未注册！");
		}
	}

	/**
	 * Sent as group 48, api 2, controller 0, with only the sequence id and the two client ids.
	 */
	public byte[] buildGatewayInfoRequest() {
		String json = JsonUtil.buildJson(new String[] { "id", "gateway", "client" }, new Object[] { Integer.valueOf(this.client.nextSequence()), this.gatewayId, this.clientId });
		return CommandParser.buildPacketFromString((byte) 48, (byte) 2, (byte) 0, json);
	}

	/**
	 * Api 3 is shared by on and off (controllers 1 and 2), LED color (6), LED theme (7) and
	 * switching with a duration (8). Incoming apiId 3 replies are read by resolveLightState.
	 */
	private byte[] buildDeviceCommand(Device device, byte controller) {
		String json = JsonUtil.buildJson(new String[] { "deviceid", "id", "gateway", "client" }, new Object[] { device.getId(), this.client.nextSequence(), this.gatewayId, this.clientId });
		return CommandParser.buildPacketFromString((byte) 16, (byte) 3, controller, json);
	}

	private byte[] buildOutletCommand(Device device, byte controller) {
		// Api 8, the outlet: on uses controller 1 and off 2.
		String json = JsonUtil.buildJson(new String[] { "deviceid", "id", "gateway", "client" }, new Object[] { device.getId(), this.client.nextSequence(), this.gatewayId, this.clientId });
		return CommandParser.buildPacketFromString((byte) 16, (byte) 8, controller, json);
	}

	private byte[] buildCurtainCommand(Device device, byte controller) {
		// Api 4, the curtain: open uses controller 1, close 2 and pause 3.
		String json = JsonUtil.buildJson(new String[] { "deviceid", "id", "gateway", "client" }, new Object[] { device.getId(), this.client.nextSequence(), this.gatewayId, this.clientId });
		return CommandParser.buildPacketFromString((byte) 16, (byte) 4, controller, json);
	}

	private byte[] buildSecurityCommand(Device device, byte controller) {
		// Api 6, the security sensor: arm uses controller 1, disarm 2 and query 4.
		String json = JsonUtil.buildJson(new String[] { "deviceid", "id", "gateway", "client" }, new Object[] { device.getId(), this.client.nextSequence(), this.gatewayId, this.clientId });
		return CommandParser.buildPacketFromString((byte) 16, (byte) 6, controller, json);
	}

	/**
	 * Carries the same fields as buildApplianceCommandAlt but sends controller 2 on api 10 instead
	 * of controller 1. The explicit boxing in the other method does not change the JSON.
	 */
	public byte[] buildApplianceCommand(DeviceItem appliance, int irCommandId) {
		String json = JsonUtil.buildJson(new String[] { "appliancesid", "ircmdid", "id", "gateway", "client" }, new Object[] { appliance.getId(), irCommandId, this.client.nextSequence(), this.gatewayId, this.clientId });
		return CommandParser.buildPacketFromString((byte) 16, (byte) 10, (byte) 2, json);
	}

	public byte[] buildApplianceCommandAlt(DeviceItem appliance, int irCommandId) {
		String json = JsonUtil.buildJson(new String[] { "appliancesid", "ircmdid", "id", "gateway", "client" }, new Object[] { Integer.valueOf(appliance.getId()), Integer.valueOf(irCommandId), Integer.valueOf(this.client.nextSequence()), this.gatewayId, this.clientId });
		return CommandParser.buildPacketFromString((byte) 16, (byte) 10, (byte) 1, json);
	}

	/**
	 * The on/off choice goes into the "ison" field with a duration, instead of being chosen by the
	 * controller as in buildDeviceCommand.
	 */
	private byte[] buildDeviceSwitchMessage(Device device, Boolean isOn, int duration) {
		String json = JsonUtil.buildJson(new String[] { "deviceid", "ison", "duration", "id", "gateway", "client" }, new Object[] { Integer.valueOf(device.getId()), isOn, Integer.valueOf(duration), Integer.valueOf(this.client.nextSequence()), this.gatewayId, this.clientId });
		return CommandParser.buildPacketFromString((byte) 16, (byte) 3, (byte) 8, json);
	}

	/**
	 * Only controller 1 is used, through buildSceneExecuteRequest; scene state replies come back
	 * on incoming apiId 5.
	 */
	private byte[] buildSceneMessage(DeviceEntry scene, byte controller) {
		String json = JsonUtil.buildJson(new String[] { "sceneid", "id", "gateway", "client" }, new Object[] { Integer.valueOf(scene.getId()), Integer.valueOf(this.client.nextSequence()), this.gatewayId, this.clientId });
		return CommandParser.buildPacketFromString((byte) 16, (byte) 5, controller, json);
	}

	/**
	 * The id comes from the caller instead of nextSequence. Group 31, api 0 is also used by
	 * buildSafeLogRequest, but with controller 4.
	 */
	private byte[] buildTimeSyncMessage(long id, int time, byte controller) {
		String json = JsonUtil.buildJson(new String[] { "id", "time", "gateway", "client" }, new Object[] { id, time, this.gatewayId, this.clientId });
		return CommandParser.buildPacketFromString((byte) 31, (byte) 0, controller, json);
	}

	/**
	 * Name and password go into the JSON as they are. This uses api 1, controller 0, the same pair
	 * that resolveGatewayLogin handles in incoming account replies.
	 */
	public byte[] buildLoginRequest(DeviceInfo userInfo) {
		String json = JsonUtil.buildJson(new String[] { "name", "password", "id", "gateway", "client" }, new Object[] { userInfo.getName(), userInfo.getPassword(), Integer.valueOf(this.client.nextSequence()), this.gatewayId, this.clientId });
		return CommandParser.buildPacketFromString((byte) 48, (byte) 1, (byte) 0, json);
	}

	public byte[] buildCreateUserRequest(DeviceInfo userInfo) {
		String json = JsonUtil.buildJson(new String[] { "name", "id", "gateway", "client" }, new Object[] { userInfo.getName(), Integer.valueOf(this.client.nextSequence()), this.gatewayId, this.clientId });
		return CommandParser.buildPacketFromString((byte) 48, (byte) 1, (byte) 1, json);
	}

	/**
	 * The user's name is sent under the key "userid"; api 1, controller 2.
	 */
	public byte[] buildUnbindRequest(DeviceInfo userInfo) {
		String json = JsonUtil.buildJson(new String[] { "userid", "id", "gateway", "client" }, new Object[] { userInfo.getName(), Integer.valueOf(this.client.nextSequence()), this.gatewayId, this.clientId });
		return CommandParser.buildPacketFromString((byte) 48, (byte) 1, (byte) 2, json);
	}
	/**
	 * Heartbeat on group 16, api 15, controller 1; each call uses up a sequence number like the
	 * other requests.
	 */
	public byte[] buildGatewayHeartbeat() {
		String json = JsonUtil.buildJson(new String[] { "id", "gateway", "client" }, new Object[] { Integer.valueOf(this.client.nextSequence()), this.gatewayId, this.clientId });
		return CommandParser.buildPacketFromString((byte) 16, (byte) 15, (byte) 1, json);
	}

	public byte[] buildTimeSyncRequest(long id, int timestamp) {
		return this.buildTimeSyncMessage(id, timestamp, (byte) 1);
	}

	/**
	 * The id comes from the caller. tableId is sent under the key "autoid" and beginRowId under
	 * "count". Log rows for this group and api come back through incoming apiId 6 to resolveLog.
	 */
	public byte[] buildRowCountRequest(long id, int tableId, int beginRowId) {
		String json = JsonUtil.buildJson(new String[] { "id", "autoid", "count", "gateway", "client" }, new Object[] { Long.valueOf(id), Integer.valueOf(tableId), Integer.valueOf(beginRowId), this.gatewayId, this.clientId });
		return CommandParser.buildPacketFromString((byte) 48, (byte) 6, (byte) 1, json);
	}

	/**
	 * Unlike the other builders, this one sends no gateway or client field; length is sent as
	 * "count".
	 */
	public byte[] buildLogQueryRequest(long id, String time, int length) {
		String json = JsonUtil.buildJson(new String[] { "id", "time", "count" }, new Object[] { Long.valueOf(id), time, Integer.valueOf(length) });
		return CommandParser.buildPacketFromString((byte) 16, (byte) 6, (byte) 5, json);
	}

	public byte[] buildSafeLogRequest(){
		String json = JsonUtil.buildJson(new String[] { "id", "gateway", "client" }, new Object[] { Integer.valueOf(this.client.nextSequence()), this.gatewayId, this.clientId});
		return CommandParser.buildPacketFromString((byte) 31, (byte) 0x00, (byte) 0x04, json);
	}

	/**
	 * Maps All to 1, Light to 2, Outlet to 4 and Security to 5. Any other kind returns null before
	 * nextSequence is called, so no sequence number is used up and callers must handle null.
	 */
	public byte[] buildDeviceTypeRequest(DeviceKind type) {
		byte controller;

		switch (type) {
		case All: {
			controller = 1;
			break;
		}
		case Light: {
			controller = 2;
			break;
		}
		case Outlet: {
			controller = 4;
			break;
		}
		case Security: {
			controller = 5;
			break;
		}
		default:
			return null;
		}

		String json = JsonUtil.buildJson(new String[] { "id", "gateway", "client" }, new Object[] { Integer.valueOf(this.client.nextSequence()), this.gatewayId, this.clientId });
		return CommandParser.buildPacketFromString((byte) 16, (byte) 14, controller, json);
	}

	public byte[] buildDeviceListRequest() {
		String json = JsonUtil.buildJson(new String[] { "id", "gateway", "client" }, new Object[] { Integer.valueOf(this.client.nextSequence()), this.gatewayId, this.clientId });
		return CommandParser.buildPacketFromString((byte) 16, (byte) 0, (byte) 0, json);
	}

	/**
	 * Joins the keys with '$' and quotes String values, while other values are appended through
	 * their string form. The last '$' is then cut off. Example: keys {"name","room"} with values
	 * {"lamp", 2} give "name$room" and "\"lamp\"$2". An empty keys or values array makes
	 * substring(0, -1) throw, so both must be non-empty; the two arrays are matched only by
	 * position.
	 */
	public byte[] buildInsertRequest(long id, String table, String[] keys, Object[] values) {
		StringBuilder columns = new StringBuilder();
		for (String key : keys) {
			columns.append(key);
			columns.append("$");
		}
		String cols = columns.substring(0, columns.length() - 1);

		StringBuilder _values = new StringBuilder();
		for (Object value : values) {
			if (value instanceof String) {
				_values.append("\"");
				_values.append(value);
				_values.append("\"");
			}
			else {
				_values.append(value);
			}
			_values.append("$");
		}
		String vals = _values.substring(0, _values.length() - 1);
		String json = JsonUtil.buildJson(new String[] { "id", "table", "columns", "values", "gateway", "client" }, new Object[] { Long.valueOf(id), table, cols, vals, this.gatewayId, this.clientId });

		LogUtil.log(LogLevel.INFO, "C2GProtocol", "ReqInsert", "客户端请求插入操作：\r\n" + json);

		return CommandParser.buildPacketFromString((byte) 48, (byte) 3, (byte) 1, json);
	}

	/**
	 * Same encoding as buildInsertRequest, applied to four arrays, and each must be non-empty for
	 * its substring call to succeed.
	 */
	public byte[] buildUpdateRequest(long id, String table, String[] keys, Object[] values, String[] whereKeys, Object[] whereValues) {
		StringBuilder columns = new StringBuilder();
		for (String key : keys) {
			columns.append(key);
			columns.append("$");
		}
		String cols = columns.substring(0, columns.length() - 1);

		StringBuilder _values = new StringBuilder();
		for (Object value : values) {
			if (value instanceof String) {
				_values.append("\"");
				_values.append(value);
				_values.append("\"");
			}
			else {
				_values.append(value);
			}
			_values.append("$");
		}
		String vals = _values.substring(0, _values.length() - 1);

		StringBuilder whereColumns = new StringBuilder();
		for (String key : whereKeys) {
			whereColumns.append(key);
			whereColumns.append("$");
		}
		String whereCols = whereColumns.substring(0, whereColumns.length() - 1);

		StringBuilder whereVals = new StringBuilder();
		for (Object value : whereValues) {
			if (value instanceof String) {
				whereVals.append("\"");
				whereVals.append(value);
				whereVals.append("\"");
			}
			else {
				whereVals.append(value);
			}
			whereVals.append("$");
		}
		String whereVs = whereVals.substring(0, whereVals.length() - 1);

		String json = JsonUtil.buildJson(new String[] { "id", "table", "columns", "values", "wherecolumns", "wherevalues", "gateway", "client" }, new Object[] { Long.valueOf(id), table, cols, vals, whereCols, whereVs, this.gatewayId, this.clientId });

		LogUtil.log(LogLevel.INFO, "C2GProtocol", "ReqUpdate", "客户端请求更新操作：\r\n" + json);

		return CommandParser.buildPacketFromString((byte) 48, (byte) 4, (byte) 1, json);
	}

	/**
	 * Encodes only the where pair, and both arrays must be non-empty.
	 */
	public byte[] buildDeleteRequest(long id, String table, String[] whereKeys, Object[] whereValues) {
		StringBuilder whereColumns = new StringBuilder();
		for (String key : whereKeys) {
			whereColumns.append(key);
			whereColumns.append("$");
		}
		String whereCols = whereColumns.substring(0, whereColumns.length() - 1);

		StringBuilder whereVals = new StringBuilder();
		for (Object value : whereValues) {
			if (value instanceof String) {
				whereVals.append("\"");
				whereVals.append(value);
				whereVals.append("\"");
			}
			else {
				whereVals.append(value);
			}
			whereVals.append("$");
		}
		String whereVs = whereVals.substring(0, whereVals.length() - 1);

		String json = JsonUtil.buildJson(new String[] { "id", "table", "wherecolumns", "wherevalues", "gateway", "client" }, new Object[] { Long.valueOf(id), table, whereCols, whereVs, this.gatewayId, this.clientId });

		LogUtil.log(LogLevel.INFO, "C2GProtocol", "ReqDelete", "客户端请求删除操作：\r\n" + json);

		return CommandParser.buildPacketFromString((byte) 48, (byte) 5, (byte) 1, json);
	}

	public byte[] buildDeviceOpenRequest(Device device) {
		return this.buildDeviceCommand(device, (byte) 1);
	}

	/**
	 * Uses controller 8 with "ison" true and the duration, rather than the plain open controller
	 * 1.
	 */
	public byte[] buildDeviceOpenWithDuration(Device device, int duration) {
		return this.buildDeviceSwitchMessage(device, Boolean.valueOf(true), duration);
	}

	public byte[] buildDeviceCloseRequest(Device device) {
		return this.buildDeviceCommand(device, (byte) 2);
	}

	public byte[] buildDeviceCloseWithDuration(Device device, int duration) {
		return this.buildDeviceSwitchMessage(device, Boolean.valueOf(false), duration);
	}

	public byte[] buildOutletOnRequest(Device device) {
		return this.buildOutletCommand(device, (byte) 1);
	}

	public byte[] buildOutletOffRequest(Device device) {
		return this.buildOutletCommand(device, (byte) 2);
	}

	public byte[] buildCurtainOpenRequest(Device device) {
		return this.buildCurtainCommand(device, (byte) 1);
	}

	public byte[] buildCurtainCloseRequest(Device device) {
		return this.buildCurtainCommand(device, (byte) 2);
	}

	public byte[] buildCurtainPauseRequest(Device device) {
		return this.buildCurtainCommand(device, (byte) 3);
	}

	public byte[] buildArmRequest(Device device) {
		return this.buildSecurityCommand(device, (byte) 1);
	}

	/**
	 * Uses the security api with controller 4, so it is built like arm and disarm.
	 */
	public byte[] buildDeviceQueryRequest(Device device) {
		return this.buildSecurityCommand(device, (byte) 4);
	}

	public byte[] buildDisarmRequest(Device device) {
		return this.buildSecurityCommand(device, (byte) 2);
	}

	/**
	 * Reads the three color channels from maxValue, targetValue and currentValue, the same slots
	 * that resolveLedColor fills from incoming packets.
	 */
	public byte[] buildLedColorRequest(Device device) {
		String json = JsonUtil.buildJson(new String[] { "deviceid", "red", "green", "blue", "id", "gateway", "client" }, new Object[] { device.getId(), device.getMaxValue(), device.getTargetValue(), device.getCurrentValue(), Integer.valueOf(this.client.nextSequence()), this.gatewayId, this.clientId });
		System.out.println("-----json" + json);
		return CommandParser.buildPacketFromString((byte) 16, (byte) 3, (byte) 6, json);
	}

	public byte[] buildLedThemeRequest(Device device, LedConfig theme) {
		String json = JsonUtil.buildJson(new String[] { "deviceid", "themeid", "id", "gateway", "client" }, new Object[] { Integer.valueOf(device.getId()), Integer.valueOf(theme.getId()), Integer.valueOf(this.client.nextSequence()), this.gatewayId, this.clientId });
		return CommandParser.buildPacketFromString((byte) 16, (byte) 3, (byte) 7, json);
	}

	/**
	 * Controller 1 on api 5, built by buildSceneMessage with the scene id and a new sequence
	 * number.
	 */
	public byte[] buildSceneExecuteRequest(DeviceEntry scene) {
		return this.buildSceneMessage(scene, (byte) 1);
	}
}
