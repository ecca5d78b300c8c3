/*
 * Holds app-wide settings as public static fields that any code can read or reassign, since none
 * is final. Most are strings used as default paths, names, keys and marker values, plus a few
 * integers. The class also generates random six-digit codes and offers a synchronized setter for
 * the enabled flag.
 */
package com.torvelin.util;

import java.util.Random;

public class AppConfig {
	public static boolean enabled = false;

	/** 用户定义，默认为 null */
	public static String  loginUser = null;
	public static int     cellMargin = 35;
	public static int     maxRetries = 6;
	/** 程序默认目录 */
	public static String  sdcardDir = "/mnt/sdcard/smarthome";
	/** 数据库目录 */
	public static String  dbDir = "/data/data/com.linxee.smarthome/databases";
	/** 数据库名称 */
	public static String  dbName = "SmartHome.db";
	/** UTF-8 编码 */
	public static String  charset = "UTF-8";
	public static String  appName = "SmartHome";
	public static String  appTag = "SmartHome";
	public static String  yesValue = "yes";
	public static String  noValue = "no";
	public static String  usernameKey = "username";
	public static String  passwordKey = "password";
	public static String  nullValue = "null";
	public static String  lastClickSceneKey = "lastclickscene";
	public static String  firstKey = "first";
	public static String  firstNoValue = "firstno";
	public static String  firstNullValue = "firstnull";
	public static int     updateState = 0;
	public static String  emptyString = "";
	public static String  autoKey = "auto";
	public static String  autoLoginKey = "autologin";
	public static String  needPwdKey = "needpwd";
	public static String  removeAllKey = "removeall";
	public static String  updateAutoKey = "updateauto";
	public static String  updateCheckKey = "updatecheck";
	public static String  setSoftValuesKey = "setsoftvalues";
	public static String  bundleUsernameKey = "bundleusername";
	public static String  bundleUserKey = "bundleuser";
	public static String  bundleTypeKey = "bundletype";
	public static int     timeoutSeconds = 10;
	public static int     shortTimeoutSeconds = 4;
	public static int     rowCount = 10;
	public static int     mode = 0;

	// 生成随机数
	public static final int generateRandomCode() {
		// nextInt gives 0 to 999999 inclusive. The chain below multiplies shorter values by a
		// power of ten so that each nonzero result has exactly six digits.
		int result = new Random().nextInt(1000000);
		// Values below 100000 are scaled up to six digits, e.g. 54321 becomes 543210; 0 stays 0.
		if (result < 10) {
			// A single digit is scaled by five places: 7 becomes 700000.
			result *= 100000;
		} else if (result < 100) {
			result *= 10000;
		} else if (result < 1000) {
			result *= 1000;
		} else if (result < 10000) {
			result *= 100;
		} else if (result < 100000) {
			// This branch handles five-digit values. Six-digit results skip every branch and are
			// returned unchanged, e.g. 123456.
			result *= 10;
		}
		return result;
	}

	/**
	 * Synchronized on the AppConfig class. The field itself stays public, so code can also assign
	 * it directly.
	 */
	public static synchronized void setEnabled(boolean value) {
		enabled = value;
	}
}
