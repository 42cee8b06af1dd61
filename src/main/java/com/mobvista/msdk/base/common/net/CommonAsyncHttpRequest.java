/*
 * Sends requests through a CommonTaskLoader that is shared by all requests with the same Context.
 * initTaskLoaderController looks up or creates the loader for mContext and stores it in
 * taskLoader. run then hands each CommonRequestTask to that loader, so the controller must be
 * initialised before run is called.
 */
package com.mobvista.msdk.base.common.net;

import android.content.Context;

import com.mobvista.msdk.base.common.task.CommonTaskLoader;

import java.util.WeakHashMap;

/**
 * 异步http request
 * 
 */
public class CommonAsyncHttpRequest extends CommonBaseAsyncHttpRequest {

	/**
	 * Weak keys let a loader be released once its Context is no longer strongly held elsewhere;
	 * clearTaskLoaderMap drops every cached loader at once.
	 */
	private static WeakHashMap<Context, CommonTaskLoader> taskLoaderMap = new WeakHashMap<Context, CommonTaskLoader>();
	private CommonTaskLoader taskLoader;

	public CommonAsyncHttpRequest(Context context) {
		super(context);
	}

	public CommonAsyncHttpRequest(Context context, int maxRetryCount) {
		super(context, maxRetryCount);
	}

	public static void clearTaskLoaderMap() {
		if (taskLoaderMap != null) {
			taskLoaderMap.clear();
		}
	}

	@Override
	protected void addExtraParams(CommonRequestParams params) {
		super.addExtraParams(params);
	}

	@Override
	public void initTaskLoaderController() {
		if (null != taskLoaderMap.get(mContext)) 
			taskLoader = taskLoaderMap.get(mContext);
		else { 
			taskLoader = new CommonTaskLoader(mContext, 5);
			taskLoaderMap.put(mContext, taskLoader);
		}

	}

	@Override
	protected void run(CommonRequestTask task) {
		taskLoader.run(task);
	}
}
