/*
 * Joins uid with characters 10 to 29 of secret and Base64-encodes the bytes. For example, a
 * 2-character uid and a 40-character secret give 22 input bytes. A secret shorter than 30
 * characters makes substring throw.
 */
package com.zalverel.app.framework.utils;

import android.util.Base64;

public class Base64Util {

	public static String encodeToString(String uid, String secret) {
		secret = uid + secret.substring(10, 30);
		int mode1 = Base64.DEFAULT;
		return Base64.encodeToString(secret.getBytes(), mode1);
	}

}
