/*
 * Runs the client session for a smart-home gateway. It picks a local gateway link over Wi-Fi or a
 * remote platform link over mobile data, and it owns the one current TcpConnection, listening to
 * it for raw bytes and status changes. Bytes go to a CommandParser, which calls onCommand back.
 * onCommand answers some commands and routes each one by its high nibble to GatewayProtocol or
 * C2PProtocol. The state field steers replies, reconnects and the heartbeat period, and
 * HeartbeatTask reads it on its timer thread. UI notices go through MessageHandler.
 */
package com.torvelin.client;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.linxee.smarthome.R;
import com.smarthome.ui.App;
import com.torvelin.callback.ConnectionState;
import com.torvelin.callback.DataListener;
import com.torvelin.callback.StatusListener;
import com.torvelin.callback.TcpConnection;
import com.torvelin.callback.TcpClient;
import com.torvelin.callback.WifiUtil;
import com.torvelin.callback2.LedDelayListener;
import com.torvelin.callback2.Refreshable;
import com.torvelin.dao.DeviceDao;
import com.torvelin.dao.DeviceSortField;
import com.torvelin.dao.SceneDao;
import com.torvelin.dao.SettingDao;
import com.torvelin.model.Device;
import com.torvelin.model.DeviceEntry;
import com.torvelin.protocol.C2PProtocol;
import com.torvelin.protocol.CommandListener;
import com.torvelin.protocol.CommandParser;
import com.torvelin.protocol.GatewayProtocol;
import com.torvelin.util.AppConfig;
import com.torvelin.util.ByteUtil;
import com.torvelin.util.JsonUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;

public class ClientBllCore implements DataListener, StatusListener, CommandListener {
  private final String logTag = "ClientBLLCore";
  /**
   * Read from preferences at start and replaced by setGatewayNo, which alone pushes it into both
   * protocols.
   */
  public String gatewayNo;
  public String macAddress;
  private App app = null;
  Context context;
  /**
   * The single current link. connect() and disconnect() replace it or set it to null, and status
   * events from any other link count as stale.
   */
  protected TcpConnection connection = null;
  /**
   * Untyped lists holding Device and DeviceEntry items. They stay null until loadDevices and
   * loadScenes run.
   */
  public ArrayList devices;
  public ArrayList scenes;
  /**
   * Local-link target. connect(1) overwrites the host with the Wi-Fi gateway address and sets the
   * port again.
   */
  private String serverIp = "192.168.7.1";
  private String serverPort = "10001";
  /**
   * Remote-link target. connect(2) replaces both only when SettingDao has an IPheartbeat entry;
   * otherwise the last values stay.
   */
  private String heartbeatIp = "203.0.113.10";
  private String heartbeatPort = "9000";
  private boolean connected;
  private CommandParser parser;
  protected GatewayProtocol gatewayProtocol;
  protected C2PProtocol platformProtocol;
  Activity activity;
  public SyncManager syncManager;
  public DeviceController deviceController;
  public LedDelayListener ledDelayListener;
  /**
   * Guards sequence so that callers on different threads never get the same number.
   */
  private Object lock = new Object();
  private int sequence = 0;
  /**
   * Starts at 0 before any link. It becomes 1 on the first Connected while still 0, and 2 whenever
   * connect(2) runs; nothing shown sets it back to 0.
   */
  public int state = 0;
  /**
   * A no-argument Handler binds to the Looper of the thread that builds this core, so notices
   * posted from network callbacks run on that thread.
   */
  private Handler handler = new MessageHandler(this);
  private Timer timer = null;
  /**
   * HeartbeatTask counts this up and resets it when it passes 1, so a gateway heartbeat goes out
   * only on every second tick.
   */
  int heartbeatCount = 0;
  private StatusListener stateListener;

  /**
   * Preferences load first, so gatewayNo and macAddress are set before the protocols and managers
   * are built. The parser's listener is this object, so decoded frames arrive at onCommand.
   */
  public ClientBllCore(App app) {
    this.app = app;
    this.context = app.getApplicationContext();
    this.loadPreferences();
    this.parser = new CommandParser();
    this.parser.setListener(this);
    this.gatewayProtocol = new GatewayProtocol(this);
    this.platformProtocol = new C2PProtocol(this);
    this.syncManager = new SyncManager(this.context, this);
    this.deviceController = new DeviceController(this.context, this);
  }

  private void loadPreferences() {
    SharedPreferences preferences = this.context.getSharedPreferences(AppConfig.appName, Context.MODE_PRIVATE);
    this.gatewayNo = preferences.getString("GatewayNO", "00-0C-43-30-50-77");
    WifiManager wifi = (WifiManager) this.context.getSystemService("wifi");
    WifiInfo info = wifi.getConnectionInfo();
    // Colons become hyphens and letters go upper case; setGatewayNo later passes this form to the
    // protocols.
    this.macAddress = info.getMacAddress().toUpperCase().replace(":", "-");
  }

  private void checkNetworkType() {
    ConnectivityManager manager = (ConnectivityManager) this.context.getSystemService("connectivity");
    NetworkInfo info = manager.getActiveNetworkInfo();
    if (info != null) {
      // Mobile data goes to the remote platform; Wi-Fi goes to the local gateway. Any other type,
      // or no network, starts nothing.
      switch(info.getType()) {
        case ConnectivityManager.TYPE_MOBILE:
          this.connect(2);
          break;
        case ConnectivityManager.TYPE_WIFI:
          this.connect(1);
          break;
      }
    }

  }

  /**
   * Returns the value before the increment, so the first call gives 0. Past Integer.MAX_VALUE the
   * counter wraps to a negative number.
   */
  public int nextSequence() {
    synchronized(this.lock) {
      return this.sequence++;
    }
  }

  /**
   * Linear scan that returns the first device with this id, or null. loadDevices must have run first.
   */
  public Device findDevice(int deviceId) {
    Iterator iterator = this.devices.iterator();

    Device device;
    do {
      if(!iterator.hasNext()) {
        return null;
      }

      device = (Device)iterator.next();
    } while(device.getId() != deviceId);

    return device;
  }

  public void setStateListener(StatusListener listener) {
    this.stateListener = listener;
  }

  @Override
  public void onCommand(Object from, byte major, byte minor, byte reserved, byte[] content) {
    // Holds the reply major; 0 means no reply is sent.
    int b = 0;
    int id;
    byte[] buffers;
    // Only on the remote link does each platform message get an acknowledgement before normal
    // dispatch. Only exact majors match: 32 gets reply 80 and 64 gets reply 112, while -128 and 96
    // get none.
    if(this.state == 2) {
      TcpClient client = (TcpClient)from;
      switch(major) {
        case -128:
        case 96:
          break;
        case 32:
          b = 80;
          break;
        case 64:
          b = 112;
          break;
        default:
          b = 0;
          Log.e("ClientBLLCore", "平台回复响应有问题！！！");
      }

      if(b != 0) {
        // The reply carries the same id read from the JSON content.
        id = JsonUtil.getIntValue(content, "id");
        buffers = this.platformProtocol.buildPacket((byte)b, (byte)-1, (byte)-1, id);
        Log.i("ClientBLLCore", "回复响应: " + ByteUtil.bytesToHex(buffers, true));
        client.send(buffers);
      }

      // Runs for every command in remote mode, whether or not a reply went out.
      client.noOp();
    }

    // Masks the sign-extended byte. Major 0x23 gives 0x20 and goes to the gateway protocol; major
    // -128 gives 0xFFFFFF80 & 0xF0 = 128 and goes to the platform protocol. Any other high nibble
    // is dropped.
    switch(major & 240) {
      case 32:
      case 64:
        this.gatewayProtocol.handleMessage(from, major, minor, reserved, content);
        break;
      case 96:
      case 128:
        this.platformProtocol.resolveCommand(from, major, minor, reserved, content);
    }

  }

  @Override
  public void onStatusChanged(Object from, ConnectionState state) {
    // A link that connect() has already replaced only gives back its parser buffer; its states are not the session's.
    if(from != this.connection) {
      this.parser.releaseBuffer(from);
      return;
    }

    switch(state) {
      // The heartbeat stops, and when AppConfig.enabled is set, the same kind of link is retried
      // after one second. State 1 retries the local link; states 0 and 2 both retry the remote
      // one.
      case Error:
        this.stopHeartbeat();
        if(AppConfig.enabled) {
          try {
            Thread.sleep(1000L);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }

          if(this.state == 1) {
            this.connect(1);
          } else {
            this.connect(2);
          }
        }
        break;
      case DisConnected:
        this.stopHeartbeat();
        this.connected = false;
        this.parser.releaseBuffer(from);
        break;
      case Connected:
        this.startHeartbeat();
        this.connected = true;
        // The per-link buffer allocated here is freed again on DisConnected or when a stale link
        // reports.
        this.parser.allocateBuffer(from);
        // Only the first local Connected moves state from 0 to 1, clears loginUser and posts
        // notice 1. A reconnect in state 1 or 2 changes none of these.
        if(this.state == 0) {
          this.state = 1;
          AppConfig.loginUser = null;
          Message message = new Message();
          message.what = 1;
          message.obj = this.context.getResources().getString(R.string.st_juyu);
          this.handler.sendMessage(message);
        }
    }

    // The outside listener sees every status of the current link, after the core has acted on it.
    if(this.stateListener != null) {
      if(this.state == 1) {
        this.stateListener.onStatusChanged(from, state);
      } else {
        this.stateListener.onStatusChanged(from, state);
      }
    }

  }

  @Override
  public void onData(Object from, byte[] data) {
    // Passes the sending link along with its bytes, matching the per-link buffers allocated on
    // Connected.
    this.parser.feed(from, data);
  }

  /**
   * Reads the Wi-Fi MAC again along with the new number, so both protocols get the pair together.
   */
  public void setGatewayNo(String gatewayNo) {
    this.context.getSharedPreferences(AppConfig.appName, Context.MODE_PRIVATE);
    this.gatewayNo = gatewayNo;
    WifiManager wifi = (WifiManager)this.context.getSystemService("wifi");
    WifiInfo info = wifi.getConnectionInfo();
    this.macAddress = info.getMacAddress().toUpperCase().replace(":", "-");
    this.gatewayProtocol.setGateway(this.gatewayNo, this.macAddress);
    this.platformProtocol.setGateway(this.gatewayNo, this.macAddress);
  }

  /**
   * Linear scan of the list loaded by loadScenes that returns the first entry with this id, or
   * null.
   */
  public DeviceEntry findScene(int sceneId) {
    Iterator iterator = this.scenes.iterator();

    DeviceEntry scenario;
    do {
      if(!iterator.hasNext()) {
        return null;
      }

      scenario = (DeviceEntry)iterator.next();
    } while(scenario.getId() != sceneId);

    return scenario;
  }

  public void loadDevices() {
    DeviceDao helper = new DeviceDao(this.context);
    // Devices come back ordered by room id.
    this.devices = helper.listDevicesSorted(DeviceSortField.RoomID);
  }

  public void loadScenes() {
    SceneDao helper = new SceneDao(this.context);
    this.scenes = helper.getAllScenes();
  }

  public void connect(int type) {
    // The old link is closed and dropped first. Its later status events then fail the from !=
    // connection check and only free their parser buffer.
    if(this.connection != null) {
      this.stopHeartbeat();
      this.connection.disconnect();
      this.connection = null;
    }

    Message message;
    // Any type other than 1 takes the remote branch.
    if(type == 1) {
      this.serverIp = WifiUtil.getGatewayIp(this.context);
      this.serverPort = "10001";
      this.connection = new TcpClient();
      this.connection.setServer(this.serverIp, this.serverPort, null);
      Log.e("ClientBLLCore", "服务器IP：" + this.serverIp);
      Log.e("ClientBLLCore", "服务器Port：" + this.serverPort);
    } else {
      // State is set to 2 before connecting, so the coming Connected leaves it at 2 and the
      // heartbeat uses the 60 s period.
      this.state = 2;
      AppConfig.loginUser = "1";
      this.connection = new TcpClient();
      SettingDao settings = new SettingDao(this.context);
      if(settings.existsByHostName("IPheartbeat")) {
        this.heartbeatIp = settings.getPlatValue("IPheartbeat");
        this.heartbeatPort = settings.getPlatValue("Portheartbeat");
      }

      this.connection.setServer(this.heartbeatIp, this.heartbeatPort, Boolean.valueOf(false));
      Log.e("ClientBLLCore", "服务器IP：" + this.heartbeatIp);
      Log.e("ClientBLLCore", "服务器Port：" + this.heartbeatPort);
      message = new Message();
      message.what = 2;
      message.obj = this.context.getResources().getString(R.string.st_guangyu);
      this.handler.sendMessage(message);
    }

    // Both listeners are set before connect(), so the new link's first status and data events
    // reach this core.
    this.connection.setDataListener(this);
    this.connection.setStatusListener(this);
    this.connection.connect();
  }

    /**
     * Both lists load before a link is chosen, so lookups have data once commands start arriving.
     */
    public void refreshAll() {
        this.loadDevices();
        this.loadScenes();
        this.checkNetworkType();
    }

  /**
   * State is left as it is, so a later connect keeps the same heartbeat period and reply mode.
   */
  public void disconnect() {
    this.stopHeartbeat();
    if(this.connection != null) {
      this.connection.disconnect();
      this.connection = null;
    }

    this.connected = false;
  }

  /**
   * Each call makes a new Timer whose first tick runs at once, then every 50 s on the local link
   * or 60 s otherwise. With HeartbeatTask's counter, local heartbeats go out at 50 s, 150 s, 250 s
   * and so on.
   */
  public void startHeartbeat() {
    this.timer = new Timer();
    if(this.state == 1) {
      this.timer.schedule(new HeartbeatTask(this), 0L, 50000L);
    } else {
      this.timer.schedule(new HeartbeatTask(this), 0L, 60000L);
    }

  }

  /**
   * Also clears the gateway ack listener. A cancelled Timer cannot be scheduled again, which is
   * why startHeartbeat always builds a new one.
   */
  public void stopHeartbeat() {
    this.gatewayProtocol.setAckListener(null);
    if(this.timer != null) {
      this.timer.cancel();
    }

  }

  /**
   * Goes over whatever link is current, so connection must not be null.
   */
  public void sendHeartbeat() {
    byte[] buffer = this.gatewayProtocol.buildSafeLogRequest();
    this.connection.send(buffer);
  }
}
