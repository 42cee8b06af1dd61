/*
 * Base for asynchronous requests. Each constructor passes its arguments up and then calls the
 * subclass's initTaskLoaderController, and setAsync marks every response handler for asynchronous
 * delivery.
 */
package com.mobvista.msdk.base.common.net;

import android.content.Context;

/**
 * A request whose callbacks arrive on the thread that made the request (it needs a Looper).
 */
public abstract class CommonBaseAsyncHttpRequest extends CommonBaseHttpRequest {

	public CommonBaseAsyncHttpRequest(Context context) {
		super(context);
		initTaskLoaderController();
	}

	public CommonBaseAsyncHttpRequest(Context context, int maxRetryCount) {
		super(context, maxRetryCount);
		initTaskLoaderController();
	}

	public abstract void initTaskLoaderController();

	@Override
	protected void setAsync(CommonBaseResponseHandler<?> responseHandler) {
		responseHandler.initAsync(true);
	}
}
