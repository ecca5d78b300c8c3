/*
 * Stand-in for the AV module of the TUTK IOTC P2P IP-camera SDK (native library and a camera), which is
 * not available. Plain stand-in: there is no camera, so starting a client and sending commands fail (-1),
 * and reading frames answers that the session is closed (-20015), which ends the receive loop.
 */
package com.tutk.IOTC;

public class AVAPIs {

	/** Frame read result: the session was closed by the remote side. */
	static final int AV_ER_SESSION_CLOSE_BY_REMOTE = -20015;

	public static int avInitialize(int maxChannels) {
		return 0;
	}

	public static int avDeInitialize() {
		return 0;
	}

	/** Returns the AV channel index, or a negative value when no camera answers (always, here). */
	public static int avClientStart(int sessionId, String user, String password, long timeoutMs, long[] serviceType,
			int channel) {
		return IOTCAPIs.NOT_REACHABLE;
	}

	public static void avClientStop(int avIndex) {
	}

	/** Returns 0 when the command was sent; -1 here, as no camera is connected. */
	public static int avSendIOCtrl(int avIndex, int type, byte[] data, int length) {
		return IOTCAPIs.NOT_REACHABLE;
	}

	/** Returns the length of one frame, or a negative code; here the session is always closed. */
	public static int avRecvFrameData(int avIndex, byte[] buffer, int bufferLength, byte[] frameInfo,
			int frameInfoLength, int[] frameNo) {
		return AV_ER_SESSION_CLOSE_BY_REMOTE;
	}
}
