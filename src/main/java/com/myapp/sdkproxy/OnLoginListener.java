/*
 * Login callbacks: the user JSON on success, a message on failure, user data loads and updates,
 * and logout.
 */
package com.myapp.sdkproxy;

import org.json.JSONObject;

public interface OnLoginListener {
    void onSuccess(JSONObject user);

    void onFailure(String msg);

    void onUserDataLoaded(JSONObject data);

    void onUserDataUpdate(JSONObject data);

    void onLogout();
}
