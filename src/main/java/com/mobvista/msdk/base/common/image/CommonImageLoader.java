/*
 * Loads a remote image into a Bitmap. load hands the URL to an asynchronous HTTP request, whose
 * handler decodes the body on the request task's thread. It then gives the listener either the
 * bitmap or a readable failure message.
 */
package com.mobvista.msdk.base.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.mobvista.msdk.base.common.net.CommonAsyncHttpRequest;
import com.mobvista.msdk.base.common.net.CommonBaseResponseHandler;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * Fetches an image over HTTP and decodes it; the listener hears on the calling thread.
 */
public class CommonImageLoader {
	private static CommonImageLoader instance;
	private final Context context;

	/**
	 * Keeps only the application context, so the singleton never holds an activity; contexts
	 * passed to later getInstance calls are ignored.
	 */
	private CommonImageLoader(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized CommonImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new CommonImageLoader(context);
		}
		return instance;
	}

	public void load(final String imageUrl, final CommonImageLoaderListener listener) {
		// A null or empty URL fails at once and synchronously, before any request is made.
		if (TextUtils.isEmpty(imageUrl)) {
			listener.onFailedLoad(imageUrl, "image url is empty");
			return;
		}
		new CommonAsyncHttpRequest(context).get(imageUrl, new CommonBaseResponseHandler<Bitmap>() {
			@Override
			public Bitmap processResponse(Header[] responseHeaders, HttpEntity responseEntity) {
				try {
					byte[] data = getEntityByteArray(responseEntity);
					// decodeByteArray gives null for bytes that are not an image; that null
					// reaches onSuccess and becomes a failure.
					return BitmapFactory.decodeByteArray(data, 0, data.length);
				} catch (IOException e) {
					return null;
				}
			}

			@Override
			public void onSuccess(Header[] headers, Bitmap bitmap) {
				if (bitmap == null) {
					listener.onFailedLoad(imageUrl, "image cannot be decoded");
				} else {
					listener.onSuccessLoad(bitmap, imageUrl);
				}
			}

			@Override
			public void onFailed(int errorCode) {
				listener.onFailedLoad(imageUrl, getErrorMessage(errorCode));
			}
		});
	}
}
