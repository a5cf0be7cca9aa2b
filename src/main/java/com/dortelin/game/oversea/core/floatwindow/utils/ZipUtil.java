/*
 * Static helpers that share no state: an RC4 stream cipher over byte arrays, substring cutting
 * with a signed start and length, a lowercase hex MD5 of a string, and a four-character random
 * string.
 */
package com.dortelin.game.oversea.core.floatwindow.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public final class ZipUtil {
	/**
	 * Builds the 256-byte state from the key bytes in the platform default charset, then XORs each
	 * input byte with the keystream, so a second call with the same key restores the input. Null
	 * input or key gives null, and an empty key makes a % 0 throw ArithmeticException.
	 */
	public static byte[] RC4(byte[] inByte, String key) {
		if (inByte == null || key == null)
			return null;
		byte mByte[] = new byte[inByte.length];
		int a = 0;
		int j = 0;
		byte s[] = new byte[256];
		byte kk;
		for (a = 0; a < 256; a++) {
			s[a] = (byte) a;
		}
		byte[] mBytePwd = key.getBytes();
		for (a = 0; a < 256; a++) {
			kk = s[a];
			j = (j + kk + mBytePwd[a % mBytePwd.length]) % 256;
			// Bytes are signed, so this sum can be negative and is moved back into 0..255.
			if (j < 0)
				j += 256;
			s[a] = s[j];
			s[j] = kk;
		}
		int i = 0;
		j = 0;
		for (int y = 0; y < inByte.length; y++) {
			i++;
			i %= 256;
			int tempa = (s[i] + 256) % 256;
			j = (j + tempa) % 256;
			byte temp = s[i];
			s[i] = s[j];
			s[j] = temp;
			int v = (s[i] + 256) % 256;
			int t = (tempa + v) % 256;
			int r = (s[t] + 256) % 256;
			mByte[y] = (byte) ((inByte[y] ^ r + 256) % 256);
		}
		return mByte;
	}

	/**
	 * A negative len takes that many characters ending at start, so ("abcdef", 4, -2) gives "cd".
	 * A negative start shortens len, so ("abcdef", -2, 5) gives "abc". Results are clipped at the
	 * end of the string.
	 */
	public static String CutString(String strSource, int start, int len) {
		if (start >= 0) {
			if (len < 0) {
				len *= -1;

				if (start - len < 0) {
					len = start;
					start = 0;
				} else
					start -= len;

			}

			if (start > strSource.length()) {
				return "";
			}
		} else if (len < 0) {
			return "";
		} else {
			len += start;
			if (len <= 0) {
				return "";
			}
			start = 0;
		}
		if (strSource.length() - start < len) {
			len = strSource.length() - start;
		}
		return strSource.substring(start, start + len);
	}

	public static String MD52(String plainText) {
		StringBuffer buf = new StringBuffer("");

		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(plainText.getBytes());
			byte b[] = md.digest();

			int i;

			for (int offset = 0; offset < b.length; offset++) {
				i = b[offset];
				// Maps the signed byte to 0..255 and pads a zero so each byte gives two digits, so
				// 10 becomes "0a". On NoSuchAlgorithmException the result is empty.
				if (i < 0)
					i += 256;
				if (i < 16)
					buf.append("0");
				buf.append(Integer.toHexString(i));
			}

		} catch (NoSuchAlgorithmException e) {
		}

		return buf.toString();
	}

	public static String randomString() {
		char[] a = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u',
				'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
		Random r = new Random();
		String salt = "";
		// Picks four of the 35 listed characters.
		for (int i = 0; i < 4; i++) {
			salt += a[Math.abs(r.nextInt(35))];
		}
		return salt;
	}
}
