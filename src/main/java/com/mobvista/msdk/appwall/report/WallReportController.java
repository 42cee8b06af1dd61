/*
 * Sends app wall analytics events. Each report method builds a ReportRequest from the weakly held
 * context and the report type, wraps a JSON event string from WallReportUtil with
 * ReportUtil.getReportParams, passing "event" as the first argument, and posts it to the common
 * analytics host; reportWallImpression instead posts straight to a given URL. Failures are ignored
 * and success is only logged, so callers get no result. When the context has been collected, every
 * method returns without sending.
 */
package com.mobvista.msdk.appwall.report;

import android.content.Context;

import com.mobvista.msdk.base.common.CommonConst;
import com.mobvista.msdk.base.common.net.CommonRequestParams;
import com.mobvista.msdk.base.common.report.ReportUtil;
import com.mobvista.msdk.base.common.report.net.ReportRequest;
import com.mobvista.msdk.base.common.report.net.ReportResponseHandler;
import com.mobvista.msdk.base.utils.CommonLogUtil;

import java.lang.ref.WeakReference;

public class WallReportController {
	public static final String LOG_TAG = WallReportController.class.getSimpleName();

	/**
	 * Held weakly so the controller does not keep the Context alive; every method checks it before
	 * use.
	 */
	private WeakReference<Context> contextRef;
	/**
	 * Passed to each ReportRequest; the one-argument constructor leaves it at 1.
	 */
	private int reportType = 1;

	public WallReportController(Context context) {
		contextRef = new WeakReference<>(context);
	}

	public WallReportController(Context context, int type) {
		contextRef = new WeakReference<>(context);
		reportType = type;
	}

	/**
	 * The parameter order (appId, unitId) is the reverse of reportEntryPv; callers must match
	 * it.
	 */
	public void reportEntryClick(String appId, String unitId) {
		if (contextRef != null && contextRef.get() != null) {
			ReportRequest reportRequest = new ReportRequest(contextRef.get(), reportType);
			// The event JSON carries unitId and appId in its value; unitId is also passed
			// separately to getReportParams.
			CommonRequestParams params = ReportUtil.getReportParams("event", WallReportUtil.buildEntranceEvent(WallReportUtil.ACTION_CLICK, unitId, appId), contextRef.get(), unitId);
			reportRequest.post(CommonConst.COMMON_ANALYTICS_HOST, params, new ReportResponseHandler() {
				@Override
				public void onFailed(String response) {
				}

				@Override
				public void onSuccess(String response) {
					CommonLogUtil.i(LOG_TAG, "report success");
				}
			});
		}
	}

	/**
	 * The parameter order here is (unitId, appId).
	 */
	public void reportEntryPv(String unitId, String appId) {
		if (contextRef != null && contextRef.get() != null) {
			ReportRequest reportRequest = new ReportRequest(contextRef.get(), reportType);
			// Same request as reportEntryClick except that the action is impression.
			CommonRequestParams params = ReportUtil.getReportParams("event", WallReportUtil.buildEntranceEvent(WallReportUtil.ACTION_IMPRESSION, unitId, appId), contextRef.get(), unitId);
			reportRequest.post(CommonConst.COMMON_ANALYTICS_HOST, params, new ReportResponseHandler() {
				@Override
				public void onFailed(String response) {
				}

				@Override
				public void onSuccess(String response) {
					CommonLogUtil.i(LOG_TAG, "report success");
				}
			});
		}
	}

	/**
	 * Note the arguments: value comes first here but buildWallEvent takes action first, and unitId
	 * goes only to getReportParams, not into the event JSON.
	 */
	public void reportEvent(String value, String action, String unitId) {
		if (contextRef != null && contextRef.get() != null) {
			ReportRequest reportRequest = new ReportRequest(contextRef.get(), reportType);
			// Example: reportEvent("x", "open", "u") sends an event with action "open", value "x"
			// and label "wall".
			CommonRequestParams params = ReportUtil.getReportParams("event", WallReportUtil.buildWallEvent(action, value), contextRef.get(), unitId);
			reportRequest.post(CommonConst.COMMON_ANALYTICS_HOST, params, new ReportResponseHandler() {
				@Override
				public void onFailed(String response) {
				}

				@Override
				public void onSuccess(String response) {
					CommonLogUtil.i(LOG_TAG, "report success");
				}
			});
		}
	}

	public void reportWallClose(String unitId, String appId) {
		if (contextRef != null && contextRef.get() != null) {
			ReportRequest reportRequest = new ReportRequest(contextRef.get(), reportType);
			// Uses the wall-detail event, so the label is "wall" rather than "entrance" while the
			// value has the same unit id and app id shape.
			CommonRequestParams params = ReportUtil.getReportParams("event", WallReportUtil.buildWallDetailEvent(WallReportUtil.ACTION_CLOSE, unitId, appId), contextRef.get(), unitId);
			reportRequest.post(CommonConst.COMMON_ANALYTICS_HOST, params, new ReportResponseHandler() {
				@Override
				public void onFailed(String response) {
				}

				@Override
				public void onSuccess(String response) {
					CommonLogUtil.i(LOG_TAG, "report success");
				}
			});
		}
	}

	public void reportWallImpression(String imageUrl) {
		if (contextRef != null && contextRef.get() != null) {
			ReportRequest reportRequest = new ReportRequest(contextRef.get(), reportType);
			// Posts to imageUrl itself, with no event parameters, through the two-argument post.
			reportRequest.post(imageUrl, new ReportResponseHandler() {
				@Override
				public void onFailed(String response) {
				}

				@Override
				public void onSuccess(String response) {
					CommonLogUtil.i(LOG_TAG, "report success");
				}
			});
		}
	}
}
