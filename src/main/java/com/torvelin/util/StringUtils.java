/*
 * Provides string helpers: an MD5 digest shown as dash-separated hex byte pairs, plus an IPv4
 * format check. md5 hashes the input, toHex turns each byte into two uppercase hex digits, and
 * groupWithDashes uses split to cut that text into two-character groups joined with "-".
 */
package com.torvelin.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringUtils {
	/**
	 * 用来对字节数组进行十六进制显示的辅助数组
	 */
	private static final char[] digit =  {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
	
	/**
	 * 将原始字符串进行MD5运算
	 * @return 返回格式为00-00-00-00-00的md5串
	 */
	public static String md5(String orgn) {
		MessageDigest mdi = null;
		try {
			mdi = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return "";
		}
		// getBytes uses the platform default charset, so a non-ASCII input can give different
		// digests under different defaults.
		mdi.update(orgn.getBytes());
		byte[] digestBytes = mdi.digest();
		// 16 digest bytes become 32 hex characters, then 16 pairs joined by 15 dashes.
		return StringUtils.groupWithDashes(StringUtils.toHex(digestBytes));
	}
	
	/**
	 * 将byte数组转换成16进制串进行显示
	 */
	public static String toHex(byte input[]) {
		StringBuilder output = new StringBuilder(input.length * 2);
		for (int i = 0; i < input.length; i++) {
			// Masking before the unsigned shift keeps negative bytes in range: byte -1 (0xFF)
			// gives index 15 twice, i.e. "FF".
			output.append(digit[ (input[i]&0xF0) >>> 4]);
			output.append(digit[ input[i]&0xF ]);
		}
		return output.toString();
	}
	
	/**
	 * 将原始字符串划分成固定长度段
	 * @return 分割成的固定长度段数组
	 */
	public static String[] split(String orgn, int length) {
		// Pieces are length - 1 characters long, not length, so length must be at least 2 whenever
		// orgn is longer than it, because length - 1 is used as a divisor.
		int len = orgn.length();
		String[] array = new String[] { orgn };
		
		// A string no longer than length comes back as a one-element array holding the original.
		if (len > length) {
			int slen = len/(length-1);
			// Adds one piece for any remainder: 5 characters with length 3 gives 5 / 2 = 2, then 5
			// > 4 adds 1, for pieces of 2, 2 and 1.
			slen += len>(length-1)*slen ? 1 : 0;
			int flen = length-1;
			int slicePos = 0;
			array = new String[slen];
			for (int i=0; i<slen; i++) {
				// The last piece takes whatever remains.
				if (i==slen-1) flen = len-slicePos;
				array[i] = orgn.substring(slicePos, slicePos+flen);
				slicePos += flen;
			}
		}

		return array;
	}
	
	/**
	 * 将原始串分组进行显示，并用-分隔
	 * @param orgn 字符串形式为00000000
	 * @return 00-00-00-00-00的字符串
	 */
	public static String groupWithDashes(String orgn) {
		// A split length of 3 yields two-character groups, so "ABCDEF" becomes "AB-CD-EF".
		String[] strs = StringUtils.split(orgn, 3);
		String ret = "";
		
		for (int i=0; i<strs.length; i++) {
			if (i!=strs.length-1) ret += strs[i] + "-";
			else
				ret += strs[i];
		}
		
		return ret;
	}
	
	public static boolean isValidIp(String ip) { 
		 while (ip.startsWith(" ")) { 
		 ip = ip.substring(1, ip.length()).trim(); 
		 } 
		while (ip.endsWith(" ")) { 
		 ip = ip.substring(0, ip.length() - 1).trim(); 
		 } 
		// Requires exactly four dot-separated groups of 1 to 3 digits.
		if (!ip.matches("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}")) { 
		 return false; 
		 } 
		String[] s = ip.split("\\."); 
		if ((Integer.parseInt(s[0]) <= 255) 
		 && (Integer.parseInt(s[1]) <= 255) 
		 && (Integer.parseInt(s[2]) <= 255) 
		 && (Integer.parseInt(s[3]) <= 255)) { 
		 return true;
		} 
			return false; 
		}
}
