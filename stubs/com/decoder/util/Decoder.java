/*
 * Stand-in for an outside H.264 video decoder/renderer library, which is not available.
 * Plain stand-in: it keeps the surface it was given and draws nothing (the camera SDK stand-in
 * never delivers a frame).
 */
package com.decoder.util;

import java.io.IOException;

import android.view.SurfaceView;

public class Decoder {

	/** The view the decoder draws on; set by ActivityMonitor before a Decoder is made. */
	public static SurfaceView surfaceView;

	/** The decode target passed to decode(); never set by the app. */
	public static int target;

	public Decoder() {
	}

	/** Decodes one frame of the given codec onto surfaceView. Nothing is drawn here. */
	public void decode(char codec, int target, byte[] frame, int length) throws IOException {
	}
}
