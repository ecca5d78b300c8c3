/*
 * Converts byte arrays to an int by big-endian packing, and to uppercase hexadecimal text.
 */
package com.torvelin.util;

public class ByteUtil {
	private static String hexDigits = "0123456789ABCDEF";

	// 将字节数组转换成整数
	public static int bytesToInt(byte[] value) {
		byte[] bmp = new byte[4];
		// Copies the last four bytes right-aligned and zero-fills the front, so {0x01,0x02} gives
		// 258. Longer arrays lose their leading bytes, and an empty array gives 0.
		for (int i = bmp.length - 1, j = value.length - 1; i >= 0; --i, --j) {
			if (j >= 0) {
				bmp[i] = value[j];
			} else {
				bmp[i] = 0; // 补足四位
			}
		}
		int mask = 0xff;
		int temp = 0;
		int n = 0;
		for (int i = 0; i < bmp.length; i++) {
			n <<= 8;
			temp = bmp[i] & mask;
			n |= temp;
		}
		return n;
	}

	/* 将字节数组转换成十六进制字符串 */
	public static String bytesToHex(byte[] bytes, int pos, int size, boolean isSpace) {
		StringBuffer sb = new StringBuffer();
		String temp = "";
		int end = pos + size;
		for (int i = pos; i < end; i++) {
			temp = Integer.toHexString(bytes[i] & 0xff);
			if (temp.length() == 1) {
				temp = '0' + temp;
			}
			sb.append(temp.toUpperCase());
			// The space follows every byte, including the last: {0x0A,(byte)0xFF} gives "0A FF ".
			if (isSpace) {
				sb.append(" ");
			}
		}
		return sb.toString();
	}

	/* 将字节数组转换成十六进制字符串 */
	public static String bytesToHex(byte[] bytes, boolean isSpace) {
		return bytesToHex(bytes, 0, bytes.length, isSpace);
	}
}
