/*
 * Receives the outcome of one CommonImageLoader.load call: the decoded bitmap or a failure
 * message.
 */
package com.mobvista.msdk.base.common.image;

import android.graphics.Bitmap;

public interface CommonImageLoaderListener {
	void onSuccessLoad(Bitmap bitmap, String imageUrl);

	void onFailedLoad(String imageUrl, String message);
}
