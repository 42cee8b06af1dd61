/*
 * Sends a GET request to the entry config URL, with the app id and unit id as parameters, and
 * hands the outcome to an EntryListener. The response body becomes JSON in processResponse, and
 * the success and failure callbacks each turn into one listener call.
 */
package com.mobvista.msdk.appwall.request;

import android.content.Context;

import com.mobvista.msdk.base.common.CommonConst;
import com.mobvista.msdk.base.common.net.CommonAsyncHttpRequest;
import com.mobvista.msdk.base.common.net.CommonBaseResponseHandler;
import com.mobvista.msdk.base.common.net.CommonRequestParams;
import com.mobvista.msdk.base.controller.MVSDKContext;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.json.JSONObject;

/**
 * Asks the ad server for a unit's wall entry config (image URL, rp, rpt).
 */
public class EntryRequester {
    private final Context context;

    public EntryRequester(Context context) {
        this.context = context;
    }

    public void request(String unitId, final EntryListener listener) {
        CommonRequestParams params = new CommonRequestParams();
        // The app id is read from the shared SDK context when the request is made, not when the
        // requester is built.
        params.put("app_id", MVSDKContext.getInstance().getAppId());
        params.put("unit_id", unitId);
        new CommonAsyncHttpRequest(context).get(CommonConst.ENTRY_CONFIG_URL, params,
                new CommonBaseResponseHandler<JSONObject>() {
                    @Override
                    public JSONObject processResponse(Header[] responseHeaders, HttpEntity responseEntity) {
                        // Whatever this returns is the response later passed to onSuccess.
                        return getEntityJSONObject(responseEntity);
                    }

                    @Override
                    public void onSuccess(Header[] headers, JSONObject response) {
                        if (response == null) {
                            // A null result from processResponse goes to onFailed with the message
                            // for code 8, so the listener's onSuccess never receives null.
                            listener.onFailed(getErrorMessage(8));
                        } else {
                            listener.onSuccess(response);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode) {
                        // HTTP and network failures reach the listener as a message string, not as
                        // the raw code.
                        listener.onFailed(getErrorMessage(errorCode));
                    }
                });
    }
}
