/*
 * Builds the parameter set sent with an analytics report. It combines the caller's single key and
 * value with ids from MVSDKContext and device facts from CommonDeviceUtil.
 */
package com.mobvista.msdk.base.common.report;

import android.content.Context;

import com.mobvista.msdk.base.common.net.CommonRequestParams;
import com.mobvista.msdk.base.controller.MVSDKContext;
import com.mobvista.msdk.base.utils.CommonDeviceUtil;

public class ReportUtil {

	/**
	 * The report's own key and value, the unit and app ids, and the common device fields.
	 */
	public static CommonRequestParams getReportParams(String key, String value, Context context, String unitId) {
		// CommonRequestParams.put drops null values, so any field that comes back null is left out
		// of the request rather than sent empty.
		CommonRequestParams params = new CommonRequestParams();
		// The report's own pair comes first in the encoded order; if key matches a later name such
		// as unit_id, that later put overwrites its value.
		params.put(key, value);
		params.put("unit_id", unitId);
		params.put("app_id", MVSDKContext.getInstance().getAppId());
		params.put("platform", "1");
		params.put("os_version", CommonDeviceUtil.getSdkVersionString());
		params.put("package_name", CommonDeviceUtil.getPackageName(context));
		params.put("app_version_name", CommonDeviceUtil.getVersionName(context));
		params.put("app_version_code", CommonDeviceUtil.getVersionCode(context) + "");
		params.put("orientation", CommonDeviceUtil.orientation(context) + "");
		params.put("model", CommonDeviceUtil.getModel());
		params.put("brand", CommonDeviceUtil.getPhoneBrand());
		params.put("gaid", CommonDeviceUtil.getGoogleAdId());
		params.put("mnc", CommonDeviceUtil.getMNC(context));
		params.put("mcc", CommonDeviceUtil.getMCC(context));
		params.put("network_type", CommonDeviceUtil.getNetworkType(context) + "");
		params.put("language", CommonDeviceUtil.getLanguage(context));
		params.put("timezone", CommonDeviceUtil.getTimeZone());
		params.put("useragent", CommonDeviceUtil.getDefaultUserAgent_UI());
		// Width and height are joined as text, so for example 1080 and 1920 give 1080x1920.
		params.put("screen_size", CommonDeviceUtil.getDisplayW(context) + "x" + CommonDeviceUtil.getDisplayH(context));
		params.put("dvi", CommonDeviceUtil.getDvi());
		return params;
	}
}
