/*
 * Shows two-button alert dialogs built from either string resource ids or plain text. Both
 * variants share one builder helper that sets the message and an optional title.
 */
package com.torvelin.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** 弹出对话框 */

public class DialogUtil {
	// 传递对话框的标题和内容
	private static AlertDialog.Builder createDialogBuilder(Context ctx, CharSequence title, CharSequence msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setMessage(msg);
		// A null title leaves the title unset, while the message is always set.
		if (null != title) {
			builder.setTitle(title);
		}
		return builder;
	}

	// 显示具有标题、消息、按钮以及监听器的对话框
	public static void showDialog(Context ctx, int titleId, int msgId, int buttonId1, DialogInterface.OnClickListener listener1, int buttonId2,
			DialogInterface.OnClickListener listener2) {
		// Resource ids are resolved to text with getText before building, and an unknown id throws
		// from getText.
		final AlertDialog.Builder builder = createDialogBuilder(ctx, ctx.getText(titleId), ctx.getText(msgId));
		// The positive button gets the first label and listener, the negative button the second.
		builder.setPositiveButton(ctx.getText(buttonId1), listener1);
		builder.setNegativeButton(ctx.getText(buttonId2), listener2);
		builder.create().show();
	}

	// show dialog
	public static void showDialog(Context ctx, CharSequence title, CharSequence msg, CharSequence buttonId1, DialogInterface.OnClickListener listener1,
			CharSequence buttonId2, DialogInterface.OnClickListener listener2) {
		final AlertDialog.Builder builder = createDialogBuilder(ctx, title, msg);
		builder.setPositiveButton(buttonId1, listener1);
		builder.setNegativeButton(buttonId2, listener2);
		builder.create().show();
	}
}
