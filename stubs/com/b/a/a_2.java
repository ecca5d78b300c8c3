/*
 * Stand-in for an outside analytics library's pause/resume hook (obfuscated name com.b.a.a_2),
 * called by BaseActivity.onPause/onResume. The library is not available; this plain stand-in does nothing.
 */
package com.b.a;

import android.content.Context;

public class a_2 {

	/** Called from BaseActivity.onPause. */
	public static void a(Context context) {
	}

	/** Called from BaseActivity.onResume. */
	public static void b(Context context) {
	}
}
