/*
 * Adapter that reads the body as a string on the request's thread. It passes that string, or the
 * text for a failure code, to two simpler abstract callbacks.
 */
package com.mobvista.msdk.base.common.report.net;

import com.mobvista.msdk.base.common.net.CommonBaseResponseHandler;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * Hands on the response body as text, or the failure's message.
 */
public abstract class ReportResponseHandler extends CommonBaseResponseHandler<String> {

	public abstract void onSuccess(String response);

	public abstract void onFailed(String response);

	@Override
	public String processResponse(Header[] responseHeaders, HttpEntity responseEntity) {
		try {
			// A missing body and a read error both yield an empty string, so onSuccess never
			// receives null from here.
			return responseEntity == null ? "" : getEntityString(responseEntity);
		} catch (IOException e) {
			return "";
		}
	}

	@Override
	public void onSuccess(Header[] headers, String response) {
		onSuccess(response);
	}

	@Override
	public void onFailed(int errorCode) {
		onFailed(getErrorMessage(errorCode));
	}
}
