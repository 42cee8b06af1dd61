/*
 * Analytics request that passes its int argument to the parent constructor as the retry count;
 * with 2, a failing report is tried three times.
 */
package com.mobvista.msdk.base.common.report.net;

import android.content.Context;

import com.mobvista.msdk.base.common.net.CommonAsyncHttpRequest;

/**
 * An analytics request; reportType is the number of retries it makes.
 */
public class ReportRequest extends CommonAsyncHttpRequest {

	public ReportRequest(Context context, int reportType) {
		super(context, reportType);
	}
}
