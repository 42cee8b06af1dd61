/*
 * Builds Apache HttpGet and HttpPost requests, wraps each with the current timeout and retry
 * settings in a CommonRequestTask, and hands that task to the subclass through run. get and post
 * follow the same order: return a no-op task for an empty URL, require a response handler, default
 * the headers and params and extend them through the addExtra hooks, add a Range header, create
 * the task, call setAsync, then run. GET carries the params in the query string and POST carries
 * them in the request entity.
 */
package com.mobvista.msdk.base.common.net;

import android.content.Context;
import android.text.TextUtils;

import com.mobvista.msdk.base.common.task.CommonTask;
import com.mobvista.msdk.base.utils.CommonLogUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * 网络请求抽象父类
 * 
 */
public abstract class CommonBaseHttpRequest {
	private static final String TAG = "BaseHttpRequest";

	protected Context mContext;
	private int connectTimeout = 15 * 1000;
	private int retryCount = 0;
	private int retrySleepTime = 1000;
	private boolean allowHttpsRetry = true;
	private int rangeStart = 0;
	/**
	 * A value of -1, or any value up to 0, leaves the Range header open-ended; only a positive
	 * value becomes the end byte.
	 */
	private int rangeEnd = -1;

	public CommonBaseHttpRequest(Context context) {
		this(context, 0);
	}

	public CommonBaseHttpRequest(Context context, int maxRetryCount) {
		this.mContext = context;
		setRetryCount(maxRetryCount);
	}

	/**
	 * 设置自定义请求头（Content-Type 和 Charset 除外）并创建请求任务
	 */
	private CommonRequestTask createTask(HttpRequestBase request,
			Map<String, String> headers, ResponseMessageSender responseHandler) {
		// Content-Type and Charset are skipped so caller headers cannot replace the values get and
		// post set themselves; any other header overwrites a same-named one already on the
		// request.
		if (null != headers && !headers.isEmpty()) {
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				if (!TextUtils.equals(entry.getKey(), "Content-Type")
						&& !TextUtils.equals(entry.getKey(), "Charset")) {
					request.setHeader(entry.getKey(), entry.getValue());
				}
			}
		}
		// The timeout, retry count, sleep time and HTTPS-retry flag are copied by value, so setter
		// calls made after this point leave the created task unchanged.
		return new CommonRequestTask(mContext, request, responseHandler,
				connectTimeout, retryCount, retrySleepTime, allowHttpsRetry);
	}

	/**
	 * 将参数拼接到url后面
	 */
	private String buildUrl(String url, CommonRequestParams params) {
		url = url.replace(" ", "%20");
		if (null != params) {
			String paramsStr = params.getParamString().trim();
			if (!TextUtils.isEmpty(paramsStr)) {
				if (!url.endsWith("?") && !url.endsWith("&"))
					url += url.contains("?") ? "&" : "?";
				url += paramsStr;
			}
		}
		return url;
	}

	/**
	 * Hook that receives the never-null header map before the request is built; entries added here
	 * are applied to the request later by createTask.
	 */
	protected void addExtraHeaders(Map<String, String> headers) {
	}

	protected void addExtraParams(CommonRequestParams params) {
	}

	public final CommonTask get(String url,
			CommonBaseResponseHandler<?> responseHandler) {
		return get(url, null, null, responseHandler);
	}

	public final CommonTask get(String url, CommonRequestParams params,
			CommonBaseResponseHandler<?> responseHandler) {
		return get(url, null, params, responseHandler);
	}

	public final CommonTask get(String url, Map<String, String> headers,
			CommonBaseResponseHandler<?> responseHandler) {
		return get(url, headers, null, responseHandler);
	}

	public CommonTask get(String url, Map<String, String> headers,
			CommonRequestParams params,
			CommonBaseResponseHandler<?> responseHandler) {

		// An empty or null URL is only logged; the returned task does nothing and the handler
		// receives no callbacks.
		if (TextUtils.isEmpty(url)) {
			CommonLogUtil.e(TAG, "http get request url cannot be empty");
			return new CommonTask() {

				@Override
				public void cancelTask() {

				}

				@Override
				public void runTask() {

				}

				@Override
				public void pauseTask(boolean isPause) {

				}
			};
		}

		// Unlike the empty-URL case, a missing handler throws, because every later step reports
		// its results through it.
		if (null == responseHandler)
			throw new UnsupportedOperationException(
					"IResponseHandle cannot be null");

		if (null == headers)
			headers = new HashMap<String, String>();

		addExtraHeaders(headers);

		if (null == params)
			params = new CommonRequestParams();

		addExtraParams(params);

		HttpGet httpGet = new HttpGet(buildUrl(url, params));

		try {
			httpGet.setHeader("Content-Type",
					"application/x-www-form-urlencoded");
			if (params != null) {
				httpGet.setHeader("Charset", params.getContentEncoding());
			}
		} catch (Throwable e) {
			CommonLogUtil.e(TAG, "setHeader failed");
		}

		// 设置断点续传
		String rangeStr = "bytes=" + rangeStart + "-";
		// Example: setRange(100, 199) gives "bytes=100-199", while the defaults give "bytes=0-",
		// so every GET carries a Range header.
		if (rangeEnd > 0)
			rangeStr += rangeEnd;
		httpGet.setHeader("Range", rangeStr);

		CommonLogUtil.d(TAG, "request url: " + url);

		if (null != headers && headers.size() > 0)
			CommonLogUtil.d(TAG, "request headers: " + headers.toString());

		if (null != params)
			CommonLogUtil.d(TAG, "request params: " + params.toString());

		CommonLogUtil.d(TAG, "request method: GET");

		CommonRequestTask task = createTask(httpGet, headers, responseHandler);
		// setAsync is called before run so the handler's delivery mode is set before the task can
		// send its first message.
		setAsync(responseHandler);
		run(task);

		return task;
	}

	public final CommonTask post(String url,
			CommonBaseResponseHandler<?> responseHandler) {
		return post(url, null, null, responseHandler);
	}

	public final CommonTask post(String url, CommonRequestParams params,
			CommonBaseResponseHandler<?> responseHandler) {
		return post(url, null, params, responseHandler);
	}

	public final CommonTask post(String url, Map<String, String> headers,
			CommonBaseResponseHandler<?> responseHandler) {
		return post(url, headers, null, responseHandler);
	}

	public CommonTask post(String url, Map<String, String> headers,
			CommonRequestParams params,
			CommonBaseResponseHandler<?> responseHandler) {

		if (TextUtils.isEmpty(url)) {
			CommonLogUtil.w(TAG, "http post request url cannot be empty");
			return new CommonTask() {

				@Override
				public void cancelTask() {

				}

				@Override
				public void runTask() {

				}

				@Override
				public void pauseTask(boolean isPause) {

				}
			};
		}

		if (null == responseHandler)
			throw new UnsupportedOperationException(
					"IResponseHandle cannot be null");

		if (null == headers)
			headers = new HashMap<String, String>();

		addExtraHeaders(headers);

		if (null == params)
			params = new CommonRequestParams();

		addExtraParams(params);

		try {
			HttpPost httpPost = new HttpPost(url);

			if (params != null) {
				// The params become the request body here instead of being added to the URL, and
				// the entity's own Content-Type header is copied onto the request. An IOException
				// while building the entity goes to the catch below.
				HttpEntity entity = params.createHttpEntity(responseHandler);
				httpPost.setHeader(entity.getContentType());
				httpPost.setHeader("Charset", params.getContentEncoding());
				httpPost.setEntity(entity);
			}

			// 设置断点续传
			String rangeStr = "bytes=" + rangeStart + "-";
			if (rangeEnd > 0)
				rangeStr += rangeEnd;
			httpPost.setHeader("Range", rangeStr);

			CommonLogUtil.d(TAG, "request url: " + url);

			if (null != headers && headers.size() > 0)
				CommonLogUtil.d(TAG, "request headers: " + headers.toString());

			if (null != params)
				CommonLogUtil.d(TAG, "request params: " + params.toString());

			CommonLogUtil.d(TAG, "request method: POST");

			CommonRequestTask task = createTask(httpPost, headers,
					responseHandler);

			setAsync(responseHandler);
			run(task);

			return task;
		} catch (IOException e) {
			// The failure is reported as code 2, which getErrorMessage maps to the I/O exception
			// text, followed by a finish message. setAsync runs first so both messages take the
			// handler's chosen delivery path.
			CommonLogUtil.e(TAG, "write params an error occurred", e);
			setAsync(responseHandler);
			responseHandler.sendFailedMessage(2);
			responseHandler.sendFinishMessage();
			return new CommonTask() {

				@Override
				public void cancelTask() {

				}

				@Override
				public void runTask() {

				}

				@Override
				public void pauseTask(boolean isPause) {

				}
			};
		}
	}

	protected abstract void run(CommonRequestTask task);

	public void setAllowHttpsRetry(boolean allowHttpsRetry) {
		this.allowHttpsRetry = allowHttpsRetry;
	}

	protected abstract void setAsync(CommonBaseResponseHandler<?> responseHandler);

	public final void setConnectTimeout(int timeout) {
		connectTimeout = timeout;
	}

	public final void setRange(int offset) {
		setRange(offset, -1);
	}

	/**
	 * 分段下载
	 * 
	 * @param start
	 * @param end
	 */
	public final void setRange(int start, int end) {
		// A negative start is clamped to 0 and the end is kept as given, so setRange(offset)
		// requests everything from offset to the end.
		rangeStart = Math.max(start, 0);
		rangeEnd = end;
	}

	/**
	 * 重试次数
	 * 
	 * @param count
	 */
	public final void setRetryCount(int count) {
		retryCount = count;
	}

	/**
	 * 重试间隔时间
	 * 
	 * @param sleepTime
	 */
	public final void setRetrySleepTime(int sleepTime) {
		retrySleepTime = sleepTime;
	}
}
