/*
 * Lazily created singleton holding the application context and app id that preferences, reports
 * and settings read. Until setmContext is called, the methods that need the context return null.
 */
package com.mobvista.msdk.base.controller;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The SDK's process-wide state: the host's context and app id.
 */
public class MVSDKContext {
	private static MVSDKContext instance;
	private Context mContext;
	private String appId;

	public static synchronized MVSDKContext getInstance() {
		if (instance == null) {
			instance = new MVSDKContext();
		}
		return instance;
	}

	public Context getContext() {
		return mContext;
	}

	public void setmContext(Context context) {
		// Only the application context is kept, so no activity is held; a null argument throws
		// NullPointerException.
		this.mContext = context.getApplicationContext();
	}

	public String getPackageName() {
		return mContext == null ? null : mContext.getPackageName();
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	/**
	 * The newest last known fix of any provider, or null without one or without the permission.
	 */
	public Location getLocation() {
		if (mContext == null) {
			return null;
		}
		try {
			LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
			Location best = null;
			// Only enabled providers are asked. Among their last known locations the one with the
			// latest time wins, so a reading at 2000 ms beats one at 1000 ms.
			for (String provider : manager.getProviders(true)) {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null && (best == null || location.getTime() > best.getTime())) {
					best = location;
				}
			}
			return best;
		} catch (SecurityException e) {
			return null;
		}
	}
}
