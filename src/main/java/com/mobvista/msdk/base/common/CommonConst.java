/*
 * Holds mutable static addresses and permission flags shared across the SDK.
 */
package com.mobvista.msdk.base.common;

/**
 * Shared constants and flags of the SDK.
 */
public class CommonConst {
	/**
	 * The ad server; a setting (system property "mobvista.server"), on this machine unless set.
	 */
	public static String SERVER_HOST = System.getProperty("mobvista.server", "http://127.0.0.1:9977");
	/**
	 * Derived once at class load from SERVER_HOST; changing SERVER_HOST later leaves these
	 * unchanged, so tests assign them directly.
	 */
	public static String COMMON_ANALYTICS_HOST = SERVER_HOST + "/analytics";
	public static String ENTRY_CONFIG_URL = SERVER_HOST + "/entry";

	/**
	 * Set by CommonDeviceUtil.collectDeviceInfo from the granted permissions.
	 */
	public static boolean HAVE_ACCESS_NETWORK_STATE = false;
	public static boolean HAVE_WRITE_EXTERNAL_STORAGE = false;
}
