/*
 * Text-to-Base64 helper.
 */
package com.mobvista.msdk.base.utils;

import android.util.Base64;

public class CommonBase64Util {

	/**
	 * Standard Base64 of the UTF-8 text, on one line.
	 */
	public static String newBase64Encode(String text) {
		try {
			return Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (Exception e) {
			return "";
		}
	}
}
