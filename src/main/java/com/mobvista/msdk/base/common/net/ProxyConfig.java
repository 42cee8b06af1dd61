/*
 * Mutable holder that CommonNetConnectManager updates in place; the port stays as text until a
 * request parses it.
 */
package com.mobvista.msdk.base.common.net;

/**
 * The proxy that CommonNetConnectManager found for the active network.
 */
public class ProxyConfig {
	public boolean useProxy;
	public String netType;
	public String connectType;
	public String host;
	public String port;
}
