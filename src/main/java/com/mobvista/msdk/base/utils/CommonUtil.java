/*
 * String and permission checks.
 */
package com.mobvista.msdk.base.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class CommonUtil {

	public static boolean isNotNullOrEmpty(String text) {
		// Whitespace counts as content, so " " passes.
		return text != null && text.length() > 0;
	}

	public static boolean isGranted(String permission, Context context) {
		// Also counts a permission held by the process making an incoming IPC call.
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}
}
