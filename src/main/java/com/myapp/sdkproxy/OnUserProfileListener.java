/*
 * Receives the user's profile as JSON when it is first loaded and on each update.
 */
package com.myapp.sdkproxy;

import org.json.JSONObject;

public interface OnUserProfileListener {
    void onUserProfileLoaded(JSONObject profile);

    void onUserProfileUpdate(JSONObject profile);
}
