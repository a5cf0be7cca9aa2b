/*
 * Splits an int into four big-endian bytes, so 258 gives {0, 0, 1, 2} and negative values give
 * their two's-complement bytes.
 */
package com.talriria.sdk.oversea.core.floatwindow.utils;

public final class CommonUtil {
	public static byte[] getBytes(int data) {
		byte[] bytes = new byte[4];
		bytes[3] = (byte) (data % 256);
		data >>= 8;
		bytes[2] = (byte) (data % 256);
		data >>= 8;
		bytes[1] = (byte) (data % 256);
		data >>= 8;
		bytes[0] = (byte) (data % 256);
		return bytes;
	}
}
