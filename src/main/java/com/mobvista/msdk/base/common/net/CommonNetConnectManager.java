/*
 * Keeps one process-wide instance that reads the active network from ConnectivityManager and
 * records the connection type and proxy settings in a shared ProxyConfig. checkNetworkType updates
 * that object in place, and getProxy returns the same object, so readers see the values from the
 * latest check.
 */
package com.mobvista.msdk.base.common.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import com.mobvista.msdk.base.utils.CommonLogUtil;

import java.util.Locale;

/**
 * 检查网络获取连接方式
 * 
 */
public class CommonNetConnectManager {

	private final String tag = "NetConnectManager";
	private static CommonNetConnectManager instance;
	private ConnectivityManager connectivityManager;
	private ProxyConfig proxyConfig;

	public CommonNetConnectManager() {

	}

	/**
	 * A lower-cased extra-info prefix selects fixed proxy values and returns early. When no prefix
	 * matches, or there is no extra info, the system default proxy decides instead. That fallback
	 * leaves netType unchanged, so checkNetworkType copies the previous value into connectType.
	 */
	private void configureProxy(NetworkInfo info) {

		if (info.getExtraInfo() != null) {
			String extraInfo = info.getExtraInfo().toLowerCase(Locale.US);

			if (extraInfo == null) {

			} else if (extraInfo.startsWith("cmwap")
					|| extraInfo.startsWith("uniwap")
					|| extraInfo.startsWith("3gwap")) {
				proxyConfig.useProxy = true;
				proxyConfig.netType = extraInfo;
				proxyConfig.host = "10.0.0.172";
				proxyConfig.port = "80";
				return;
			} else if (extraInfo.startsWith("ctwap")) {
				proxyConfig.useProxy = true;
				proxyConfig.netType = extraInfo;
				proxyConfig.host = "10.0.0.200";
				proxyConfig.port = "80";
				return;
			} else if (extraInfo.startsWith("cmnet")
					|| extraInfo.startsWith("uninet")
					|| extraInfo.startsWith("ctnet")
					|| extraInfo.startsWith("3gnet")) {
				proxyConfig.useProxy = false;
				proxyConfig.netType = extraInfo;
				return;
			}
		}

		String host = Proxy.getDefaultHost();
		int port = Proxy.getDefaultPort();

		if (host != null && host.length() > 0) {
			proxyConfig.host = host;

			// A default host equal to one of the two fixed addresses is marked as needing the
			// proxy on port 80; any other host keeps the system port but is marked as not used.
			if ("10.0.0.172".equals(proxyConfig.host.trim())
					|| "10.0.0.200".equals(proxyConfig.host.trim())) {
				proxyConfig.useProxy = true;
				proxyConfig.port = "80";
			} else {
				proxyConfig.useProxy = false;
				proxyConfig.port = Integer.toString(port);
			}
		} else {
			proxyConfig.useProxy = false;
		}
	}

	public static synchronized CommonNetConnectManager getInstance(
			Context context) {
		// The context is read only on the first call; later calls return the existing instance
		// whatever context they pass.
		if (instance == null) {
			instance = new CommonNetConnectManager();
			instance.connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			instance.proxyConfig = new ProxyConfig();
		}
		return instance;
	}
	public void checkNetworkType() {

		try {
			// Exceptions are only logged, and proxyConfig keeps whatever values had been set
			// before the failure.
			if (connectivityManager != null) {
				NetworkInfo info = connectivityManager.getActiveNetworkInfo();
				if (info != null) {
					if ("wifi".equals(info.getTypeName().toLowerCase(Locale.US))) {
						proxyConfig.connectType = "wifi";
						proxyConfig.useProxy = false;
					} else {
						this.configureProxy(info);
						proxyConfig.connectType = proxyConfig.netType;
					}

					CommonLogUtil.d(tag, "current net connect type is "
							+ proxyConfig.connectType);
				}
			}

		} catch (Exception e) {
			CommonLogUtil.e(tag, "NETWORK FAILED");
		}
	}
	public ProxyConfig getProxy() {
		return proxyConfig;
	}

	public boolean isNetworkConnected() {
		// A null connectivityManager or a failing lookup ends in the catch and yields false, as
		// does having no active network.
		try {
			NetworkInfo networkInfo = connectivityManager
					.getActiveNetworkInfo();
			if (networkInfo != null) {
				return networkInfo.isConnectedOrConnecting();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return false;
	}
}
