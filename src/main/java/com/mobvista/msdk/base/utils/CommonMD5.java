/*
 * MD5 hashing helper returning hex text.
 */
package com.mobvista.msdk.base.utils;

import java.security.MessageDigest;

public class CommonMD5 {

	/**
	 * Lower-case hex MD5 of the UTF-8 text, or null for null text.
	 */
	public static String getMD5(String text) {
		if (text == null) {
			return null;
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff makes each byte unsigned and %02x pads it, so -1 prints as ff
				// and 5 as 05, giving 32 characters in all.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
