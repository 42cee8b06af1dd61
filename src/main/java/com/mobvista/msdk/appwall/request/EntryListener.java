/*
 * Callback for the entry request: parsed JSON on success, a message string on failure.
 */
package com.mobvista.msdk.appwall.request;

import org.json.JSONObject;

public interface EntryListener {
    void onSuccess(JSONObject json);

    void onFailed(String errmsg);
}
