/*
 * Turns strings into 32-character hex MD5 digests.
 */
package com.zalverel.app.framework.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

	/**
	 * Lower-case hex MD5 of the UTF-8 bytes of str.
	 */
	public static String getMD5(String str) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(str.getBytes(Charset.forName("UTF-8")));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// The 0xff mask makes a negative byte 0-255 and %02x pads it: -1 gives "ff" and 5
				// gives "05".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Java platforms must support MD5.
			throw new IllegalStateException(e);
		}
	}

}
