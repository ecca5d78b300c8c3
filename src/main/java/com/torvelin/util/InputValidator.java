package com.torvelin.util;

import java.util.regex.Pattern;

/**
 * Checks what the user types before it is stored or sent. Values travel in the gateway's
 * comma- and $-separated column lists with quoted strings, so a name holds no "," "$" or '"'.
 * A user name is letters, digits and underscores; a password is letters and digits.
 */
public class InputValidator {

	private static final Pattern NAME = Pattern.compile("[^,$\"]+");
	private static final Pattern USER_NAME = Pattern.compile("[A-Za-z0-9_]+");
	private static final Pattern PASSWORD = Pattern.compile("[A-Za-z0-9]+");
	private static final Pattern PHONE = Pattern.compile("\\+?[0-9]+");
	private static final Pattern EMAIL = Pattern.compile("[^@\\s,$\"]+@[^@\\s,$\"]+\\.[^@\\s,$\".]+");

	/**
	 * 名称（房间、设备、场景、主题等）
	 */
	public static boolean isValidName(String value) {
		return value != null && NAME.matcher(value).matches();
	}

	/**
	 * 用户名
	 */
	public static boolean isValidUserName(String value) {
		return value != null && USER_NAME.matcher(value).matches();
	}

	/**
	 * 密码
	 */
	public static boolean isValidPassword(String value) {
		return value != null && PASSWORD.matcher(value).matches();
	}

	/**
	 * 电话号码
	 */
	public static boolean isValidPhone(String value) {
		return value != null && PHONE.matcher(value).matches();
	}

	/**
	 * 邮箱
	 */
	public static boolean isValidEmail(String value) {
		return value != null && EMAIL.matcher(value).matches();
	}
}
