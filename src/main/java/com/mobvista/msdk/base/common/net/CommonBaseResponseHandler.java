/*
 * Base for response callbacks. Worker code calls the send methods, each of which packs its
 * arguments into an Object[] inside a Message. postMessage then either dispatches that message at
 * once on the calling thread or, after initAsync(true), sends it through a WeakHandler.
 * dispatchMessage maps each message code back to the matching on callback. Subclasses turn the
 * entity into T in processResponse, which then arrives in onSuccess, and the getEntity helpers
 * read the body as bytes, text or JSON.
 */
package com.mobvista.msdk.base.common.net;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mobvista.msdk.base.utils.CommonLogUtil;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求结果的回调处理handler基类
 * 
 */
public abstract class CommonBaseResponseHandler<T> implements
		ResponseMessageSender {

	/**
	 * 取消
	 */
    public void onCancel() {
	}

	/**
	 * 下载进度
	 */
    public void onDownloadProgress(int bytesWritten, int totalSize) {
	}

	/**
	 * 处理失败
	 * 
	 * @param errorCode
	 */
    public abstract void onFailed(int errorCode);

	/**
	 * 结束处理
	 */
    public void onFinish() {
	}

	/**
	 * 处理消息
	 * 
	 * @param message
	 */
    public void onMessageRecieve(Message message) {
	}

	/**
	 * 重试
	 * 
	 * @param count
	 * @param throwable
	 */
    public void onRetry(int count, Exception throwable) {
	}

	/**
	 * 开始处理
	 */
    public void onStart() {
	}

	/**
	 * 成功处理
	 * 
	 * @param headers
	 * @param response
	 */
    public abstract void onSuccess(Header[] headers, T response);

	/**
	 * 上传进度
	 */
    public void onUploadProgress(int bytesWritten, int totalSize) {
	}

	@Override
    public abstract T processResponse(Header[] responseHeaders,
			HttpEntity responseEntity);

	@Override
	public final void sendCancelMessage() {
		postMessage(buildMessage(MESSAGE_CANCEL, new Object[0]));
	}

	@Override
	public void sendFailedMessage(int errorCode) {
		postMessage(buildMessage(MESSAGE_FAILED, errorCode));
	}

	@Override
	public final void sendFinishMessage() {
		postMessage(buildMessage(MESSAGE_FINISH, new Object[0]));
	}

	protected final void sendMessage(Message msg) {
		postMessage(buildMessage(MESSAGE_RECEIVE_MESSAGE, msg));
	}

	@Override
	public final void sendRequestProgressMessage(int bytesWritten, int totalSize) {
		// Upload and download progress share lastProgressTime, so at most one progress message of
		// either kind goes out per second; for example, of two calls 400 ms apart only the first
		// is sent. A total of 0 or less, or a negative byte count, is dropped.
		if (totalSize > 0 && bytesWritten >= 0
				&& System.currentTimeMillis() - lastProgressTime >= 1000) {
			lastProgressTime = System.currentTimeMillis();
			postMessage(buildMessage(MESSAGE_SEND_PROGRESS, bytesWritten,
					totalSize));
		}
	}

	public final void sendResponseProgressMessage(int bytesWritten,
			int totalSize) {
		if (totalSize > 0 && bytesWritten >= 0
				&& System.currentTimeMillis() - lastProgressTime >= 1000) {
			lastProgressTime = System.currentTimeMillis();
			postMessage(buildMessage(MESSAGE_RECEIVE_PROGRESS, bytesWritten,
					totalSize));
		}
	}

	@Override
	public final void sendRetryMessage(int retryNo, Exception throwable) {
		postMessage(buildMessage(MESSAGE_RETRY, retryNo, throwable));
	}

	protected final void sendRunnable(Runnable runnable) {
		// When not async, the runnable runs inline on the calling thread. When async, it is posted
		// to mHandler, and it is silently dropped if the calling thread is interrupted.
		if (!async) {
			runnable.run();
		} else if (!Thread.currentThread().isInterrupted()
				&& Thread.currentThread().isAlive()) {
			mHandler.post(runnable);
		}
	}

	@Override
	public final void sendStartMessage() {
		postMessage(buildMessage(MESSAGE_START, new Object[0]));
	}

	@Override
	public void sendSuccessMessage(Header[] headers, Object response) {
		postMessage(buildMessage(MESSAGE_SUCCESS, headers, response));
	}

	/**
	 * Holds its owner weakly, so messages still queued after the response handler has been
	 * collected are ignored instead of delivered.
	 */
	private static class WeakHandler extends Handler {
		
		private WeakReference<CommonBaseResponseHandler<?>> mReference;

		WeakHandler(CommonBaseResponseHandler<?> baseResponseHandler) {
			mReference = new WeakReference<CommonBaseResponseHandler<?>>(
					baseResponseHandler);
		}

		@Override
		public void handleMessage(Message msg) {
			CommonBaseResponseHandler<?> handler = mReference.get();
			if (handler != null) {
				handler.dispatchMessage(msg);
			}
		}
	}

    private static final int MESSAGE_CANCEL = 105;
    private static final int MESSAGE_FAILED = 102;
    private static final int MESSAGE_FINISH = 103;
    private static final int MESSAGE_RECEIVE_MESSAGE = 108;
    private static final int MESSAGE_RECEIVE_PROGRESS = 107;
    private static final int MESSAGE_RETRY = 104;
    private static final int MESSAGE_SEND_PROGRESS = 106;
    private static final int MESSAGE_START = 100;
    private static final int MESSAGE_SUCCESS = 101;
	/**
	 * Stays false until initAsync(true) is called; while it is false, every message is dispatched
	 * on the thread that sent it.
	 */
	private boolean async;
	private String charset;
    private WeakHandler mHandler;
    /**
     * Starts at 0, so the first progress update passes the one-second check.
     */
    private long lastProgressTime;

	public CommonBaseResponseHandler() {
		this("UTF-8");
	}

	public CommonBaseResponseHandler(String charset) {
		// A null or empty charset falls back to UTF-8, which getEntityString uses to decode
		// response bodies.
		this.charset = TextUtils.isEmpty(charset) ? "UTF-8" : charset;
	}

	private Message buildMessage(int what, Object... objects) {
		Message msg = null;

		if (async) {
			// Obtaining the message with mHandler sets its target. The synchronous path needs no
			// target because its messages are never queued.
			msg = Message.obtain(mHandler);
		} else {
			msg = new Message();
		}

		msg.what = what;
		msg.obj = objects;

		return msg;
	}

	protected final byte[] getEntityByteArray(HttpEntity responseEntity)
			throws IOException {
		return EntityUtils.toByteArray(responseEntity);
	}

	protected final JSONArray getEntityJSONArray(HttpEntity responseEntity)
			throws JSONException, IOException {
		return new JSONArray(getEntityString(responseEntity));
	}

	/**
	 * Returns null instead of throwing when the body cannot be read or is not a JSON object, and
	 * logs the raw text it received.
	 */
	protected JSONObject getEntityJSONObject(HttpEntity responseEntity) {
		String str = "";
		try {
			str = getEntityString(responseEntity);
			return new JSONObject(str);
		} catch (Exception e) {
			CommonLogUtil.e("BaseResponseHandler", "wrong json " + " : " + str);
		} catch (Throwable e) {
			CommonLogUtil.e("BaseResponseHandler", "wrong json" + " : " + str);
		}
		return null;
	}

	protected final String getEntityString(HttpEntity entity)
			throws IOException {
		return EntityUtils.toString(entity, charset);
	}

	/**
	 * Maps the failure codes passed to onFailed to fixed texts; any code not listed, such as 0 or
	 * 1, gets the generic load-failed text.
	 */
	public static String getErrorMessage(int type) {
		String str = "Network error,Load failed";
		if (type == 2) {
			str = "Network error,I/O exception";
		} else if (type == 3) {
			str = "Network error,timeout exception";
		} else if (type == 5) {
			str = "Network unknown error";
		} else if (type == 4) {
			str = "Network error,please use 3gnet and retry";
		} else if (type == -2) {
			str = "Network is canceled";
		} else if (type == 6) {
			str = "Network error，https is not work,please check your phone time";
		} else if (type == 7) {
			str = "Network error,please check";
		} else if (type == 8) {
			str = "The server returns an exception";
		}
		return str;
	}

	private void dispatchMessage(Message msg) {
		// Every message from buildMessage carries an Object[] in obj, even an empty one, so the
		// casts below depend on each sender's argument order; for example, a retry message is
		// (count, exception).
		Object[] response = (Object[]) msg.obj;
		switch (msg.what) {
		case MESSAGE_CANCEL:
			onCancel();
			break;
		case MESSAGE_FAILED:
			onFailed((Integer) response[0]);
			break;
		case MESSAGE_FINISH:
			onFinish();
			break;
		case MESSAGE_RECEIVE_MESSAGE:
			onMessageRecieve((Message) response[0]);
			break;
		case MESSAGE_RECEIVE_PROGRESS:
			onDownloadProgress((Integer) response[0], (Integer) response[1]);
			break;
		case MESSAGE_RETRY:
			onRetry((Integer) response[0], (Exception) response[1]);
			break;
		case MESSAGE_SEND_PROGRESS:
			onUploadProgress((Integer) response[0], (Integer) response[1]);
			break;
		case MESSAGE_START:
			onStart();
			break;
		case MESSAGE_SUCCESS:
			onSuccess((Header[]) response[0], (T) response[1]);
			break;
		default:
			break;
		}
	}

	void initAsync(boolean isAsync) {
		// The handler is created here, so under Android's Handler() rules it is bound to the
		// Looper of the thread that calls initAsync, and async callbacks run on that thread.
		mHandler = new WeakHandler(this);
		async = isAsync;
	}

	private void postMessage(Message message) {
		// In async mode, messages sent from an interrupted thread are dropped, so their callbacks
		// never run.
		if (!async)
			dispatchMessage(message);
		else if (!Thread.currentThread().isInterrupted()
				&& Thread.currentThread().isAlive())
			mHandler.sendMessage(message);
	}
}
