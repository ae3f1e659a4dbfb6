/*
 * Uploads a user-data string for the openid in SdkConfig and reports the result through the
 * listener's onUserDataUpdate. No progress dialog is shown, so the callback alone signals
 * completion. Code "0" passes the full response, failures are wrapped by
 * SdkManager.buildErrorJson, and a plain "ok" passes null.
 */
package com.myapp.sdkproxy;

import org.json.JSONObject;

class SetUserDataRequest implements Runnable {
    final SetUserDataTask task;

    SetUserDataRequest(SetUserDataTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            NetworkClient networkClient = new NetworkClient(this.task.activity);
            String url = "`h`t`t`p`s:`/`/api.sdkproxy.example/user/setdata".replace("`","");
            JSONObject jo = new JSONObject();
            jo.put("openid", SdkConfig.getOpenId());
            // Stored as a JSON string value rather than a nested object, because userData is a
            // String; quotes inside it are escaped in the body.
            jo.put("userdata", this.task.userData);
            // A transport failure here jumps to the outer catch and reports login_network_error.
            byte[] bytes = networkClient.postJson(jo.toString(), url);

            String content = new String(bytes);
            if (content.startsWith("{")) {
                try {
                    JSONObject joResult = new JSONObject(content);
                    // Covers both a missing "code" key and an explicit null.
                    if (joResult.isNull("code")) {
                        this.task.listener.onUserDataUpdate(SdkManager.buildErrorJson(SdkManager.currentActivity.getString(ResourceHelper.getResourceIdFromPath("R.string.login_service_error"))));
                        return;
                    }
                    String retcode = joResult.optString("code", "");
                    // optString turns a numeric 0 into "0", so either form counts as success.
                    if (retcode.equals("0")) {
                        this.task.listener.onUserDataUpdate(joResult);
                    } else {
                        // The error text is the server's "message", or an empty string when that
                        // key is absent.
                        String msg = joResult.optString("message", "");
                        this.task.listener.onUserDataUpdate(SdkManager.buildErrorJson(msg));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    this.task.listener.onUserDataUpdate(SdkManager.buildErrorJson(SdkManager.currentActivity.getString(ResourceHelper.getResourceIdFromPath("R.string.login_service_error"))));
                }
                return;
            }

            // A plain "ok" in any letter case is success with no payload; other text is wrapped as
            // the error.
            if (content.equalsIgnoreCase("ok")) {
                this.task.listener.onUserDataUpdate(null);
                return;
            }

            this.task.listener.onUserDataUpdate(SdkManager.buildErrorJson(content));
        } catch (Exception ex) {
            AppLogger.logThrowable(ex);
            ex.printStackTrace();
            this.task.listener.onUserDataUpdate(SdkManager.buildErrorJson(this.task.activity.getString(ResourceHelper.getResourceIdFromPath("R.string.login_network_error"))));
        }
    }
}
