/*
 * Stand-in for the TUTK IOTC P2P IP-camera SDK (native library and its cloud), which is not available.
 * Plain stand-in: no camera is ever reachable, so IOTC_Connect_ByUID answers -1 and the caller reports
 * that the cloud did not answer.
 */
package com.tutk.IOTC;

public class IOTCAPIs {

	/** The SDK's "no answer from the cloud" result, as StreamClient reads it. */
	static final int NOT_REACHABLE = -1;

	public static int IOTC_Initialize(int udpPort, String master1, String master2, String master3, String master4) {
		return 0;
	}

	public static int IOTC_DeInitialize() {
		return 0;
	}

	/** Returns a session id, or -1 when no camera with this UID can be reached (always, here). */
	public static int IOTC_Connect_ByUID(String uid) {
		return NOT_REACHABLE;
	}

	public static void IOTC_Session_Close(int sessionId) {
	}
}
