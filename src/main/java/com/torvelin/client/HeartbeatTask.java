/*
 * Timer job started by startHeartbeat. In state 1 it sends a gateway heartbeat on every second
 * run, and only while the link is up and AppConfig.enabled is set. In any other state it sends a
 * platform register packet on each run.
 */
package com.torvelin.client;

import com.torvelin.util.AppConfig;

import java.util.TimerTask;

class HeartbeatTask extends TimerTask {
	final ClientBllCore owner;

	HeartbeatTask(ClientBllCore owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		// Catching here keeps one failed send from ending the Timer thread and its later runs.
		try {
			if (owner.state == 1) {
				if (owner.connection != null && owner.connection.isConnected()) {
					++owner.heartbeatCount;
					if (owner.heartbeatCount > 1) {
						owner.heartbeatCount = 0;
						byte[] buffer = owner.gatewayProtocol.buildGatewayHeartbeat();
						if (AppConfig.enabled)
							owner.connection.send(buffer);
						System.out.println("----心跳");
					}
				}
			} else {
				if (owner.connection != null)
					owner.connection.send(owner.platformProtocol.buildRegisterPacket());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
