/*
 * Logs messages or exception stack traces to the Android log. Each entry is formatted as the
 * function name, a colon and the text.
 */
package com.torvelin.util;

import android.util.Log;

import com.torvelin.model.LogLevel;

import java.io.PrintWriter;
import java.io.StringWriter;

/** 日志工具 */

public class LogUtil {
	// 将异常信息转成字符串
	public static String getErrorInfo(Exception e) {
		String result = "bad getErrorInfoFromException";
		try {
			StringWriter writer = new StringWriter();
			PrintWriter pw = new PrintWriter(writer);
			e.printStackTrace(pw);
			// The trace is wrapped in CRLF pairs; if printing fails, the fixed fallback text is
			// returned instead.
			result = "\r\n" + writer.toString() + "\r\n";
		} catch (Exception e1) {
		}
		return result;
	}

	// 打印异常信息
	public static void log(LogLevel level, String logTag, String fun, Exception e) {
		String errInfo = getErrorInfo(e);
		log(level, logTag, fun, errInfo);
	}

	// 打印日志信息 ERROR：一般错误；WARN：警告；INFO：一般消息；DEBUG：调试信息。
	public static void log(LogLevel level, String logTag, String fun, String msg) {
		switch (level) {
		case DEBUG:
			Log.d(logTag, fun + ":" + msg);
			break;
		case INFO:
			// INFO goes to Log.v, the verbose level, not to Log.i.
			Log.v(logTag, fun + ":" + msg);
			break;
		case WARN:
			Log.w(logTag, fun + ":" + msg);
			break;
		case ERROR:
			Log.e(logTag, fun + ":" + msg);
			break;
		// Any other level is logged as a warning.
		default:
			Log.w(logTag, fun + ":" + msg);
			break;
		}
	}
}
