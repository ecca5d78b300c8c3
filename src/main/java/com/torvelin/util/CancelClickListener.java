/*
 * Dialog button handler whose click does nothing, leaving the dialog to close.
 */
package com.torvelin.util;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	CancelClickListener() {
	}

	public void onClick(DialogInterface arg0, int arg1) {
		// 不执行任何事件
	}
}
