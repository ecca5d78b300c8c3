/*
 * Reads one value from a JSON object held as bytes, and builds JSON text from parallel key and
 * value arrays. Each getter decodes the bytes with AppConfig.charset and parses them as a
 * JSONObject. It then reads the key with getString, which returns the value as text, so {"n":12}
 * yields "12". A decoding failure returns -1 for the number getters, and "" or false for the
 * others. Bad JSON or a missing key is logged at INFO and gives 0, "" or false.
 */
package com.torvelin.util;

import android.util.Log;

import com.torvelin.model.LogLevel;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/** JSON工具类库 */

public class JsonUtil {
	public static int getIntValue(byte[] value, String key) {
		int ret = -1; // 表示读取发生异常！
		String jsonStr = "";
		try {
			jsonStr = new String(value, AppConfig.charset);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			return ret;
		}
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			jsonStr = jsonObj.getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
			jsonStr = "";
			LogUtil.log(LogLevel.INFO, "UtilJson", "getIntValue", "根据JSON字符串获得关键字异常！");
		}
		// Text that is not an integer, such as "1.5" or "abc", makes parseInt throw a
		// NumberFormatException, which escapes to the caller.
		ret = (jsonStr.isEmpty() ? 0 : Integer.parseInt(jsonStr));
		return ret;
	}

	public static double getDoubleValue(byte[] value, String key) {
		double ret = -1; // 表示读取发生异常！
		String jsonStr = "";
		try {
			jsonStr = new String(value, AppConfig.charset);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			return ret;
		}
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			jsonStr = jsonObj.getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
			jsonStr = "";
			LogUtil.log(LogLevel.INFO, "UtilJson", "getIntValue", "根据JSON字符串获得关键字异常！");
		}
		// parseDouble accepts "1.5" and "12"; any other text throws a NumberFormatException out of
		// the method.
		ret = (jsonStr.isEmpty() ? 0 : Double.parseDouble(jsonStr));
		return ret;
	}

	public static long getLongValue(byte[] value, String key) {
		long ret = -1; // 表示读取发生异常！
		String jsonStr = "";
		try {
			jsonStr = new String(value, AppConfig.charset);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			return ret;
		}
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			jsonStr = jsonObj.getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
			jsonStr = "";
			LogUtil.log(LogLevel.INFO, "UtilJson", "getIntValue", "根据JSON字符串获得关键字异常！");
		}
		// parseLong also throws on decimal text such as "1.5".
		ret = (jsonStr.isEmpty() ? 0 : Long.parseLong(jsonStr));
		return ret;
	}

	public static String getStrValue(byte[] value, String key) {
		String ret = "";
		String jsonStr = "";
		try {
			jsonStr = new String(value, AppConfig.charset);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			return ret;
		}
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			// ret stays "" if parsing or lookup fails, so a failure cannot be told apart from an
			// empty stored value.
			ret = jsonObj.getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.log(LogLevel.INFO, "UtilJson", "getStrValue", "根据JSON字符串获得关键字异常！");
		}
		return ret;
	}

	public static boolean getBooleanValue(byte[] value, String key) {
		boolean ret = false;
		String jsonStr = "";
		try {
			jsonStr = new String(value, AppConfig.charset);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			return ret;
		}
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			jsonStr = jsonObj.getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
			jsonStr = "";
			LogUtil.log(LogLevel.INFO, "UtilJson", "getBooleanValue", "根据JSON字符串获得关键字异常！");
		}
		// Only the exact text "true" gives true; "TRUE", "1" or a missing key all give false.
		ret = jsonStr.equals("true");
		return ret;
	}

	// 生成JSON字符串
	public static String buildJson(String[] key, Object[] value) {
		String jsonStr = "";
		JSONObject jsonObj = new JSONObject();
		// Mismatched lengths return "" before any put. A put that throws JSONException also
		// returns "" and drops the partial object.
		if (key.length != value.length) {
			Log.e("UtilJson", "生成JSON时，key 与 value 的长度不相同！！");
			return jsonStr;
		}
		for (int i = 0; i < key.length; i++) {
			try {
				jsonObj.put(key[i], value[i]);
			} catch (JSONException e) {
				e.printStackTrace();
				return "";
			}
		}
		jsonStr = jsonObj.toString();
		Log.i("UtilJson", "生成JSON: " + jsonStr);
		return jsonStr;
	}

	// 字节数组转换成字符串
	public static String bytesToString(byte[] value) {
		String ret = "";
		try {
			// Only a charset failure returns ""; otherwise the bytes are decoded as they are.
			ret = new String(value, AppConfig.charset);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			return ret;
		}
		return ret;
	}
}
