package com.mobvista.msdk.appwall.report;

import android.content.Context;

import com.mobvista.msdk.base.common.CommonConst;
import com.mobvista.msdk.base.common.net.CommonRequestParams;
import com.mobvista.msdk.base.common.report.ReportUtil;
import com.mobvista.msdk.base.common.report.net.ReportRequest;
import com.mobvista.msdk.base.common.report.net.ReportResponseHandler;
import com.mobvista.msdk.base.utils.CommonLogUtil;

import java.lang.ref.WeakReference;

/**
 * Sends app wall analytics events. Every method silently does nothing once the context is gone.
 */
public class WallReportController {
	public static final String LOG_TAG = WallReportController.class.getSimpleName();

	/**
	 * The context is held weakly so this controller does not keep it alive. After collection,
	 * reports are dropped without notice.
	 */
	private WeakReference<Context> contextRef;
	/**
	 * Passed to every ReportRequest unless the two-argument constructor sets it.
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
	 * The parameter order (adsourceId, unitId) is the reverse of reportEntryPv; callers must match
	 * it. The ad source id is sent as "app_id".
	 */
	public void reportEntryClick(String adsourceId, String unitId) {
		if (contextRef != null && contextRef.get() != null) {
			ReportRequest reportRequest = new ReportRequest(contextRef.get(), reportType);
			CommonRequestParams params = ReportUtil.getReportParams("event", WallReportUtil.buildEntranceEvent("click", unitId, adsourceId), contextRef.get(), unitId);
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
	 * The parameter order here is (unitId, adsourceId).
	 */
	public void reportEntryPv(String unitId, String adsourceId) {
		if (contextRef != null && contextRef.get() != null) {
			ReportRequest reportRequest = new ReportRequest(contextRef.get(), reportType);
			CommonRequestParams params = ReportUtil.getReportParams("event", WallReportUtil.buildEntranceEvent("impression", unitId, adsourceId), contextRef.get(), unitId);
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
	 * value is sent as a plain string, not a nested object.
	 */
	public void reportEvent(String value, String action, String unitID) {
		if (contextRef != null && contextRef.get() != null) {
			ReportRequest reportRequest = new ReportRequest(contextRef.get(), reportType);
			CommonRequestParams params = ReportUtil.getReportParams("event", WallReportUtil.buildWallEvent(action, value), contextRef.get(), unitID);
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
	 * Sent with label "wall", not "entrance".
	 */
	public void reportWallClose(String unitId, String adsourceId) {
		if (contextRef != null && contextRef.get() != null) {
			ReportRequest reportRequest = new ReportRequest(contextRef.get(), reportType);
			CommonRequestParams params = ReportUtil.getReportParams("event", WallReportUtil.buildWallDetailEvent("close", unitId, adsourceId), contextRef.get(), unitId);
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
	 * Posts straight to the given URL rather than the analytics host, with no event params.
	 */
	public void reportWallImpression(String imageUrl) {
		if (contextRef != null && contextRef.get() != null) {
			ReportRequest reportRequest = new ReportRequest(contextRef.get(), reportType);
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
