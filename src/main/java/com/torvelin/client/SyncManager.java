/*
 * Registers itself on the client's gatewayProtocol for several callbacks, forwards most of them to
 * listeners set by the UI, and sends requests built by gatewayProtocol over client.connection. A
 * database sync runs in two steps: onNamedValue records the expected size and resets the buffer,
 * then onBinaryData collects chunks until the received byte count equals that size and writes them
 * out as the database file under AppConfig.dbDir. The item created, changed and deleted callbacks
 * apply the change to the local database through GenericDao and, on success, reload devices or
 * scenes. Every send method does nothing while client.connection is null.
 */
package com.torvelin.client;

import android.content.Context;

import com.torvelin.callback2.BinaryCallback;
import com.torvelin.callback2.EventCallback;
import com.torvelin.callback2.FlagCallback;
import com.torvelin.callback2.ListCallback;
import com.torvelin.callback2.ListUpdateCallback;
import com.torvelin.callback2.MarkerInterface;
import com.torvelin.callback2.MessageCallback;
import com.torvelin.callback2.TextCallback;
import com.torvelin.callback2.TimeCallback;
import com.torvelin.dao.GenericDao;
import com.torvelin.model.DeviceInfo;
import com.torvelin.model.LogLevel;
import com.torvelin.util.AppConfig;
import com.torvelin.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Each listener field receives only the callbacks of its own interface; a null listener makes the
 * matching forward a no-op.
 */
public class SyncManager implements BinaryCallback, ListCallback, EventCallback,
		FlagCallback, ListUpdateCallback, MessageCallback, TimeCallback {
	private final String tag = "Manage";
	private Context context = null;
	private ClientBllCore client = null;

	private TextCallback progressListener = null;
	private MessageCallback resultListener = null;
	private TimeCallback callListener = null;

	private ListCallback listListener = null;
	private ListUpdateCallback secondaryListListener = null;

	private EventCallback statusListener = null;
	private FlagCallback eventListener = null;

	private MarkerInterface configListener = null;

	/**
	 * Created by onNamedValue and set to null once the file is written, so onNamedValue must run
	 * before each batch of onBinaryData calls.
	 */
	private ArrayList chunks;
	/**
	 * Expected byte count announced by onNamedValue; receivedSize counts up toward it.
	 */
	private int totalSize;
	private int receivedSize;
	private String dbFilePath;

	public SyncManager(Context context, ClientBllCore client) {
		this.client = client;
		this.context = context;

		// Wiring happens in the constructor, so protocol events reach the methods below as soon as
		// the object is built.
		this.client.gatewayProtocol.setAccountListener(this);

		this.client.gatewayProtocol.setDatabaseSyncListener(this);
		this.client.gatewayProtocol.setDatabaseRequestListener(this);
		this.client.gatewayProtocol.setDatabaseResponseListener(this);
		this.client.gatewayProtocol.setTimeWindowListener(this);
		this.client.gatewayProtocol.setLogListener(this);
		this.client.gatewayProtocol.setSafeLogListener(this);
	}

	public void requestDownload() {
		System.out.println("------------------------发送了数据下载请求");
		if (this.client.connection != null) {
			// Sends the gateway-info request built by gatewayProtocol.
			byte[] bs = client.gatewayProtocol.buildGatewayInfoRequest();
			client.connection.send(bs);
		}
	}

	@Override
	public void onBinaryData(int position, byte[] data) {
		// ArrayList.add at an index inserts there and shifts later items, so position must be at
		// most the current chunk count or add throws.
		chunks.add(position, data);
		receivedSize += data.length;

		// Requires exact equality; for example, three 512-byte chunks complete a totalSize of
		// 1536.
		if (receivedSize == totalSize) {
			try {
				File dir = new File(AppConfig.dbDir);
				if (!dir.exists()) {
					// 目录不存在则创建
					dir.mkdirs();
				}
				File file = new File(this.dbFilePath);
				// Any earlier database file is removed so the new one holds only the synced bytes.
				if (file.exists()) {
					file.delete();
				}
				file.createNewFile();
				FileOutputStream fos = new FileOutputStream(file);
				try {
					for (byte[] bytes : (ArrayList<byte[]>) chunks) {
						fos.write(bytes, 0, bytes.length);
					}
					fos.flush();
				} finally {
					fos.close();
				}

				// The buffer is dropped after writing, so the next sync needs a fresh
				// onNamedValue.
				chunks.clear();
				chunks = null;

				// log

				String feedback = String.format("数据同步完成，创建数据库文件：%s， 大小为：%d",
						this.dbFilePath, this.totalSize);
				LogUtil.log(LogLevel.WARN, tag, "RspDataSyncDataHandle",
						feedback);

			} catch (Exception e) {
				// log
				LogUtil.log(LogLevel.ERROR, tag, "RspDataSyncDataHandle",
						e.getMessage());

				// On failure, -1 is reported with a retry message, and the progress report below
				// is skipped.
				if (this.progressListener != null) {
					this.progressListener.onText(-1, "同步失败，请重试！");
				}
				return;
			}
		}

		if (this.progressListener != null) {
			// Percent of bytes received; for example, 768 of 1536 gives 50, and the call that
			// writes the file reports 100.
			int progress = (int) ((double) receivedSize / totalSize * 100d);
			String feedback = String.format("数据同步,当前进度：%d%%", progress);
			// log
			LogUtil.log(LogLevel.INFO, tag, "RspDataSyncDataHandle", feedback);

			this.progressListener.onText(progress, "");
		}
	}

	@Override
	public void onTimeWindowResult(long requestId, Boolean result, String reason) {
		if (this.callListener != null) {
			this.callListener.onTimeWindowResult(requestId, result, reason);
		}
	}

	@Override
	public void onListLoaded(Object source, long requestId, int operation,
			List list) {

		if (this.listListener != null) {
			this.listListener.onListLoaded(source, requestId, operation, list);
		}
	}

	@Override
	public void onListUpdated(Object source, long requestId, int operation,
			List list) {
		if (this.secondaryListListener != null) {
			this.secondaryListListener.onListUpdated(source, requestId,
					operation, list);
		}
	}

	@Override
	public void onItemCreated(Object source, long requestId, String key,
			String parentName, String parentCaption) {

		GenericDao dao = new GenericDao(this.context);

		// Only a successful insert triggers a reload, and only the Device and Scene keys, matched
		// without regard to case, have one.
		boolean add2Db = dao.insert(key, parentName, parentCaption,
				new StringBuffer());
		if (add2Db) {
			if (key.equalsIgnoreCase("Device")) {
				this.client.loadDevices();
			} else if (key.equalsIgnoreCase("Scene")) {
				this.client.loadScenes();
			}
		}
	}

	@Override
	public void onItemChanged(Object source, long requestId, String table,
			String keyName, String keyValue, String captionName,
			String newCaption) {

		GenericDao dao = new GenericDao(this.context);

		// Same reload rule as onItemCreated, keyed on the table name.
		boolean update2Db = dao.update(table, keyName, keyValue, captionName,
				newCaption, new StringBuffer());
		if (update2Db) {
			if (table.equalsIgnoreCase("Device")) {
				this.client.loadDevices();
			} else if (table.equalsIgnoreCase("Scene")) {
				this.client.loadScenes();
			}
		}
	}

	@Override
	public void onItemDeleted(Object source, long requestId, String table,
			String keyName, String keyValue) {
		GenericDao dao = new GenericDao(this.context);

		// Same reload rule as onItemCreated, keyed on the table name.
		boolean delete2Db = dao.delete(table, keyName, keyValue,
				new StringBuffer());
		if (delete2Db) {
			if (table.equalsIgnoreCase("Device")) {
				this.client.loadDevices();
			} else if (table.equalsIgnoreCase("Scene")) {
				this.client.loadScenes();
			}
		}
	}

	@Override
	public void onInsertResult(Object source, long requestId, boolean isSuc, String key) {
		if (eventListener != null) {
			eventListener.onInsertResult(source, requestId, isSuc, key);
		}
	}

	@Override
	public void onUpdateResult(Object source, long requestId, boolean isSuc,
			String key) {

		if (eventListener != null) {
			eventListener.onUpdateResult(source, requestId, isSuc, key);
		}
	}

	@Override
	public void onDeleteResult(Object source, long requestId, boolean isSuc,
			String key) {

		if (eventListener != null) {
			eventListener.onDeleteResult(source, requestId, isSuc, key);
		}
	}

	@Override
	public void onNamedValue(String name, int value) {
		// Starts a new sync by resetting the counter, fixing the target path and storing the
		// announced size.
		this.receivedSize = 0;

		this.dbFilePath = AppConfig.dbDir + File.separator + AppConfig.dbName;
		this.totalSize = value;

		// The size is only the list's initial capacity, not a chunk count, so the list starts
		// empty.
		this.chunks = new ArrayList(this.totalSize);

		String feedback = String.format("数据同步，数据库文件：%s， 大小为：%d",
				this.dbFilePath, this.totalSize);
		LogUtil.log(LogLevel.INFO, this.tag, "RspDataSyncFileHandle", feedback);
	}

	@Override
	public void onMessage(boolean isSuccessful, String value) {
		if (this.resultListener != null) {
			System.out.println("---Manage:" + isSuccessful);
			this.resultListener.onMessage(isSuccessful, value);
		}

	}

	public void sendStringIntRequest(long requestId, String command, int value) {
		if (this.client.connection != null) {
			// Builds a log-query request from the command and value.
			byte[] bytes = client.gatewayProtocol.buildLogQueryRequest(requestId,
					command, value);

			this.client.connection.send(bytes);
		}
	}

	public void sendIntRequest(long requestId, int commandCode, int value) {
		if (this.client.connection != null) {
			// Builds a row-count request from the numeric command code.
			byte[] bytes = client.gatewayProtocol.buildRowCountRequest(requestId,
					commandCode, value);

			this.client.connection.send(bytes);
		}
	}

	public void sendObjectRequest(long requestId, String command,
			String[] propertyNames, Object[] propertyValues) {
		// A command of Log, in any case, is never sent through this method.
		if (this.client.connection != null
				&& !command.equalsIgnoreCase("Log")) {
			// Builds an insert request from parallel name and value arrays.
			byte[] bytes = client.gatewayProtocol.buildInsertRequest(requestId,
					command, propertyNames, propertyValues);

			this.client.connection.send(bytes);
		}
	}

	public void sendPacket(DeviceInfo model) {
		if (this.client.connection != null) {
			// Builds a login request from the device model.
			byte[] bytes = client.gatewayProtocol.buildLoginRequest(model);

			this.client.connection.send(bytes);
		}
	}

	public void sendAltPacket(DeviceInfo model) {
		if (this.client.connection != null) {
			// Builds a create-user request from the device model.
			byte[] bytes = client.gatewayProtocol.buildCreateUserRequest(model);

			this.client.connection.send(bytes);
		}
	}

	public void sendDualRequest(long requestId, String command,
			String[] devicePropertyNames, Object[] devicePropertyValues,
			String[] commandPropertyNames, Object[] commandPropertyValues) {
		if (this.client.connection != null) {
			// Builds an update request from two pairs of parallel name and value arrays.
			byte[] bytes = client.gatewayProtocol.buildUpdateRequest(requestId,
					command, devicePropertyNames, devicePropertyValues,
					commandPropertyNames, commandPropertyValues);

			this.client.connection.send(bytes);
		}
	}

	public void sendThirdPacket(DeviceInfo model) {
		if (this.client.connection != null) {
			// Builds an unbind request from the device model.
			byte[] bytes = client.gatewayProtocol.buildUnbindRequest(model);

			this.client.connection.send(bytes);
		}
	}

	public void sendAltRequest(long requestId, String command, String[] names,
			Object[] values) {
		if (this.client.connection != null) {
			// Builds a delete request from parallel name and value arrays.
			byte[] bytes = client.gatewayProtocol.buildDeleteRequest(requestId,
					command, names, values);

			this.client.connection.send(bytes);
		}
	}

	public void setProgressListener(TextCallback listener) {
		this.progressListener = listener;
	}

	public void setListListener(ListCallback listener) {
		this.listListener = listener;
	}

	/**
	 * Stored as eventListener, the target of the insert, update and delete results.
	 */
	public void setStatusListener(FlagCallback listener) {
		this.eventListener = listener;
	}

	public void setSecondaryListListener(ListUpdateCallback listener) {
		this.secondaryListListener = listener;
	}

	public void setConfigListener(MarkerInterface listener) {
		this.configListener = listener;
	}

	public void setResultListener(MessageCallback listener) {
		this.resultListener = listener;
	}

	public void setCallListener(TimeCallback listener) {
		this.callListener = listener;
	}

	@Override
	public void onMessageDetail(boolean isSuccessful, String value,
			String detail) {
		if (this.resultListener != null) {
			System.out.println("---Manage:" + isSuccessful);
			this.resultListener.onMessageDetail(isSuccessful, value, detail);
		}
	}
}
