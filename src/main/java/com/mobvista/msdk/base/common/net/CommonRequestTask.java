/*
 * Performs one HTTP request with its own retry loop and reports every stage through a
 * ResponseMessageSender: start first, finish last, and between them success, cancel, or retries
 * followed by a failure code. Each attempt builds a fresh client that uses the proxy the network
 * manager currently reports. cancelTask and pauseTask come from other threads and act through
 * volatile flags that the loop checks between attempts.
 */
package com.mobvista.msdk.base.common.net;

import android.content.Context;

import com.mobvista.msdk.base.common.task.CommonTask;
import com.mobvista.msdk.base.utils.CommonLogUtil;

import java.io.IOException;
import java.io.InterruptedIOException;

import javax.net.ssl.SSLException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

/**
 * Runs one request: start, then success or (after its retries) failure, then finish, each told
 * to the sender. Failure codes are those of CommonBaseResponseHandler.getErrorMessage.
 */
public class CommonRequestTask extends CommonTask {
	private static final String TAG = "CommonRequestTask";

	private final Context context;
	private final HttpRequestBase request;
	private final ResponseMessageSender sender;
	private final int connectTimeout;
	private final int retryCount;
	private final int retrySleepTime;
	private final boolean allowHttpsRetry;
	private volatile boolean cancelled;
	private volatile boolean paused;

	public CommonRequestTask(Context context, HttpRequestBase request,
			ResponseMessageSender sender, int connectTimeout, int retryCount,
			int retrySleepTime, boolean allowHttpsRetry) {
		this.context = context;
		this.request = request;
		this.sender = sender;
		this.connectTimeout = connectTimeout;
		this.retryCount = retryCount;
		this.retrySleepTime = retrySleepTime;
		this.allowHttpsRetry = allowHttpsRetry;
	}

	@Override
	public void runTask() {
		sender.sendStartMessage();
		// attempt counts failed tries from 0, so with retryCount 2 a request that keeps failing
		// runs three times, sending retry 1, retry 2 and then failed.
		for (int attempt = 0; ; attempt++) {
			waitWhilePaused();
			if (cancelled) {
				sender.sendCancelMessage();
				break;
			}
			int errorCode;
			Exception error;
			// InterruptedIOException, which covers socket timeouts, and SSLException are both
			// subclasses of IOException, so they are caught first to get codes 3 and 6.
			try {
				execute();
				break;
			} catch (InterruptedIOException e) {
				errorCode = 3;
				error = e;
			} catch (SSLException e) {
				errorCode = 6;
				error = e;
			} catch (IOException e) {
				errorCode = 2;
				error = e;
			} catch (ServerException e) {
				errorCode = 8;
				error = e;
			}
			// An abort from cancelTask surfaces as an exception; this check reports it as a cancel
			// rather than a failure.
			if (cancelled) {
				sender.sendCancelMessage();
				break;
			}
			CommonLogUtil.e(TAG, "request failed: " + request.getURI(), error);
			// An SSL failure ends at once unless allowHttpsRetry is set, whatever retries remain.
			if (attempt >= retryCount || (errorCode == 6 && !allowHttpsRetry)) {
				sender.sendFailedMessage(errorCode);
				break;
			}
			sender.sendRetryMessage(attempt + 1, error);
			// If the sleep is interrupted, the flag is restored and the next attempt starts
			// without the full pause.
			try {
				Thread.sleep(retrySleepTime);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		sender.sendFinishMessage();
	}

	private void execute() throws IOException, ServerException {
		RequestConfig.Builder config = RequestConfig.custom()
				.setConnectTimeout(connectTimeout)
				.setSocketTimeout(connectTimeout);
		CommonNetConnectManager netManager = CommonNetConnectManager.getInstance(context);
		netManager.checkNetworkType();
		ProxyConfig proxy = netManager.getProxy();
		if (proxy != null && proxy.useProxy) {
			config.setProxy(new HttpHost(proxy.host, Integer.parseInt(proxy.port)));
		}
		request.setConfig(config.build());
		// Automatic retries are off so that only this loop retries; the client is closed after
		// every attempt.
		CloseableHttpClient client = HttpClients.custom().disableAutomaticRetries().build();
		try {
			HttpResponse response = client.execute(request);
			int status = response.getStatusLine().getStatusCode();
			// Any final status of 300 or higher, such as a 500 reply, is a server failure with
			// code 8 and goes through the retry loop.
			if (status >= 300) {
				throw new ServerException("HTTP " + status);
			}
			Object result = sender.processResponse(response.getAllHeaders(), response.getEntity());
			sender.sendSuccessMessage(response.getAllHeaders(), result);
		} finally {
			client.close();
		}
	}

	private void waitWhilePaused() {
		while (paused && !cancelled) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	@Override
	public void cancelTask() {
		cancelled = true;
		request.abort();
	}

	@Override
	public void pauseTask(boolean isPause) {
		paused = isPause;
	}

	private static class ServerException extends Exception {
		ServerException(String message) {
			super(message);
		}
	}
}
