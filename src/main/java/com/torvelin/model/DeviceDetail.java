package com.torvelin.model;

/**
 * An IP camera's detail. Only userName, uid and password can be read back
 * here; id, host, deviceId, port and channel are write-only.
 */
public class DeviceDetail {
	private int id;
	private int deviceId;
	private String host, userName,uid, password;
	private int port;
	private int channel;
	public String getUserName() {
		return userName;
	}
	public void setHost(String host) {
		this.host = host;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getPassword() {
		return password;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}
	public String getUid() {
		return uid;
	}
	public void setPort(int port) {
		this.port = port;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public void setChannel(int channel) {
		this.channel = channel;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
}
