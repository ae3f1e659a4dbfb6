/*
 * The excode result: JSON content on success, a message on failure, or a cancel.
 */
package com.myapp.sdkproxy;

import org.json.JSONObject;

public interface OnExcodeListener {
    void onSuccess(JSONObject content);

    void onFailure(String msg);

    void onCanceled();
}
