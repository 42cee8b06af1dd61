/*
 * Callback contract between a request task and its handler: start comes first, then any retries,
 * then success, failure or cancel, then finish.
 */
package com.mobvista.msdk.base.common.net;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * What a request task tells its response handler, from the task's thread.
 */
public interface ResponseMessageSender {
	/**
	 * Called before sendSuccessMessage, which carries its result.
	 */
	Object processResponse(Header[] responseHeaders, HttpEntity responseEntity);

	void sendStartMessage();

	void sendSuccessMessage(Header[] headers, Object response);

	void sendFailedMessage(int errorCode);

	void sendRetryMessage(int retryNo, Exception throwable);

	void sendCancelMessage();

	void sendFinishMessage();

	void sendRequestProgressMessage(int bytesWritten, int totalSize);
}
