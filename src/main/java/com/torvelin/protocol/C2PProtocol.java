/*
 * Builds JSON-carrying packets for the platform and routes the platform's framed replies to
 * listeners. Outgoing packets carry an id plus the gateway and client values held here. The id
 * comes from core.nextSequence unless the caller supplies one, and CommandParser frames each
 * packet. Incoming frames enter through resolveCommand, which dispatches on the major code to a
 * control or a management handler; these notify the acknowledgement and heartbeat listeners.
 */
package com.torvelin.protocol;

import android.util.Log;

import com.torvelin.client.ClientBllCore;
import com.torvelin.model.LogLevel;
import com.torvelin.callback2.EmptyCallback;
import com.torvelin.callback2.Refreshable;
import com.torvelin.util.ByteUtil;
import com.torvelin.util.JsonUtil;
import com.torvelin.util.LogUtil;

public class C2PProtocol {

	private String gateway;
	private String client;
	private ClientBllCore core;

	private Refreshable heartbeatListener;
	private EmptyCallback ackListener;

	/**
	 * Gateway and client are read here, and again through setGateway when the core's gateway
	 * number changes.
	 */
	public C2PProtocol(ClientBllCore core) {
		this.gateway = core.gatewayNo;
		this.client = core.macAddress;
		this.core = core;
	}

	/**
	 * Both values are replaced together. Packets built after this call carry the new pair, while
	 * packets already built keep the old ones.
	 */
	public void setGateway(String gateway, String client) {
		this.gateway = gateway;
		this.client = client;
	}

	private void handleControlResponse(byte minor, byte reserved, byte[] content) {
		Log.i("C2PProtocol", "接收到平台对控制指令的响应");

		// Every control response signals the acknowledgement listener first, whatever its minor
		// code. Only after that is minor 0x01 also handled as a heartbeat.
		if (ackListener != null) {
			ackListener.onDone();
		}

		switch (minor) {
		case 0x01:
			handleHeartbeat(minor, reserved, content);
			break;

		default:
			break;
		}
	}

	private void handleHeartbeat(byte minor, byte reserved, byte[] content) {
		Log.i("C2PProtocol", "接收到平台的心跳");

		if (heartbeatListener != null) {
			heartbeatListener.refresh();
		}
	}

	private void handleManageResponse(byte minor, byte reserved, byte[] content) {
		Log.i("C2PProtocol", "接收到平台对管理指令的响应");

		if (ackListener != null) {
			ackListener.onDone();
		}
	}

	public void setHeartbeatListener(Refreshable listener) {
		heartbeatListener = listener;
	}

	public void resolveCommand(Object arg, byte major, byte minor, byte reserved, byte[] content) {
		try {
			switch (major) {
			case 0x60:
				handleControlResponse(minor, reserved, content);
				break;

			// -0x80 is the signed byte value of 0x80, because Java bytes range from -128 to 127.
			case -0x80:
				handleManageResponse(minor, reserved, content);
				break;

			default:
				String warn = String.format("未解析的平台协议：0x%s 0x%s", ByteUtil.bytesToHex(new byte[] { major, minor },
						false), ByteUtil.bytesToHex(new byte[] { reserved }, false));
				LogUtil.log(LogLevel.WARN, "C2PProtocol", "ResolveCommand", warn);
				break;
			}
		} catch (Exception e) {
			LogUtil.log(LogLevel.ERROR, "C2PProtocol", "", e);
		}
	}

	public byte[] buildRegisterPacket() {
		String content = JsonUtil.buildJson(new String[] { "id", "gateway", "client" }, new Object[] {
				core.nextSequence(), gateway, client });

		// This returns null if the configured charset cannot encode the content, because
		// buildPacketFromString returns null in that case.
		return CommandParser.buildPacketFromString((byte) 0x50, (byte) 0x01, (byte) 0x00, content);
	}

	/**
	 * Unlike the register and bind builders, this one takes the id from the caller instead of from
	 * core.nextSequence.
	 */
	public byte[] buildPacket(byte major, byte minor, byte reserved, int id) {
		String content = JsonUtil.buildJson(new String[] { "id", "gateway", "client" }, new Object[] { id, gateway,
				client });

		return CommandParser.buildPacketFromString(major, minor, reserved, content);
	}

	public byte[] buildBindPacket() {
		String content = JsonUtil.buildJson(new String[] { "id", "gateway", "client" }, new Object[] {
				core.nextSequence(), gateway, client });

		Log.i("C2PProtocol", "向平台上报绑定关系：" + content);

		return CommandParser.buildPacketFromString((byte) 0x50, (byte) 0x02, (byte) 0x01, content);
	}
}
