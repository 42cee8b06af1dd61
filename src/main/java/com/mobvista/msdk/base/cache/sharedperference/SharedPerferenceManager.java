/*
 * Keeps string values in a private preferences file looked up from the SDK's context on every
 * call; until MVSDKContext holds a context, get returns null and put does nothing.
 */
package com.mobvista.msdk.base.cache.sharedperference;

import android.content.Context;
import android.content.SharedPreferences;

import com.mobvista.msdk.base.controller.MVSDKContext;

/**
 * The SDK's string cache, kept in the host's preferences file "mobvista".
 */
public class SharedPerferenceManager {
	private static SharedPerferenceManager instance;

	public static synchronized SharedPerferenceManager getInstance() {
		if (instance == null) {
			instance = new SharedPerferenceManager();
		}
		return instance;
	}

	private SharedPreferences prefs() {
		Context context = MVSDKContext.getInstance().getContext();
		return context == null ? null : context.getSharedPreferences("mobvista", Context.MODE_PRIVATE);
	}

	/**
	 * Null when the key is absent or the SDK has no context yet.
	 */
	public String get(String key) {
		SharedPreferences prefs = prefs();
		return prefs == null ? null : prefs.getString(key, null);
	}

	public void put(String key, String value) {
		SharedPreferences prefs = prefs();
		if (prefs != null) {
			// apply updates the in-memory copy at once and writes to disk in the background, so an
			// immediate get already sees the value.
			prefs.edit().putString(key, value).apply();
		}
	}
}
