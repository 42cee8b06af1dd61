/*
 * Collects request parameters and turns them into name-value pairs, form-encoded in UTF-8 either
 * as a query string or as an HTTP entity. Each call builds the pairs afresh, so later puts show up
 * in the next encoding.
 */
package com.mobvista.msdk.base.common.net;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Request parameters, in the order they were put: the query of a GET, the form body of a POST.
 */
public class CommonRequestParams {
	/**
	 * Putting an existing key again replaces its value but keeps its first position in the order.
	 */
	private final Map<String, String> params = new LinkedHashMap<String, String>();
	private String contentEncoding = "UTF-8";

	/**
	 * A null value removes the key.
	 */
	public void put(String key, String value) {
		if (value == null) {
			params.remove(key);
		} else {
			params.put(key, value);
		}
	}

	public String getContentEncoding() {
		return contentEncoding;
	}

	private List<NameValuePair> pairs() {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		return pairs;
	}

	public String getParamString() {
		// Spaces become plus signs and reserved characters are percent-escaped, so a="1 2", b="x"
		// gives a=1+2&b=x.
		return URLEncodedUtils.format(pairs(), Charset.forName(contentEncoding));
	}

	public HttpEntity createHttpEntity(ResponseMessageSender progressSender) throws IOException {
		return new UrlEncodedFormEntity(pairs(), contentEncoding);
	}

	@Override
	public String toString() {
		return getParamString();
	}
}
