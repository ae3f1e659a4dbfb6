/*
 * Uploads a profile string for the openid in SdkConfig and reports the result through
 * onUserProfileUpdate. No progress dialog is involved, so the callback is the only signal of
 * completion. Code "0" passes the full response, errors are wrapped by SdkManager.buildErrorJson,
 * and a plain "ok" reply passes null.
 */
package com.myapp.sdkproxy;

import org.json.JSONObject;

class SetProfileRequest implements Runnable {
    final SetProfileTask task;

    SetProfileRequest(SetProfileTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            NetworkClient networkClient = new NetworkClient(this.task.activity);
            String url = "`h`t`t`p`s:`/`/api.sdkproxy.example/user/setprofile".replace("`","");
            JSONObject jo = new JSONObject();
            jo.put("openid", SdkConfig.getOpenId());
            // userProfile is a String, so org.json stores it as a JSON string value: a profile of
            // {"a":1} is sent as "{\"a\":1}", not as a nested object.
            jo.put("userprofile", this.task.userProfile);
            // Blocks this worker thread; an I/O failure jumps to the outer catch, which logs it
            // and reports login_network_error.
            byte[] bytes = networkClient.postJson(jo.toString(), url);

            String content = new String(bytes);
            // Bodies that do not start with "{" skip parsing and go to the plain-text checks.
            if (content.startsWith("{")) {
                try {
                    JSONObject joResult = new JSONObject(content);
                    if (joResult.isNull("code")) {
                        this.task.listener.onUserProfileUpdate(SdkManager.buildErrorJson(SdkManager.currentActivity.getString(ResourceHelper.getResourceIdFromPath("R.string.login_service_error"))));
                        return;
                    }
                    String retcode = joResult.optString("code", "");
                    if (retcode.equals("0")) {
                        this.task.listener.onUserProfileUpdate(joResult);
                    } else {
                        // The error text is the server's "message", or an empty string when that
                        // key is absent.
                        String msg = joResult.optString("message", "");
                        this.task.listener.onUserProfileUpdate(SdkManager.buildErrorJson(msg));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    this.task.listener.onUserProfileUpdate(SdkManager.buildErrorJson(SdkManager.currentActivity.getString(ResourceHelper.getResourceIdFromPath("R.string.login_service_error"))));
                }
                return;
            }

            if (content.equalsIgnoreCase("ok")) {
                this.task.listener.onUserProfileUpdate(null);
                return;
            }

            // Any other plain-text body becomes the error message.
            this.task.listener.onUserProfileUpdate(SdkManager.buildErrorJson(content));
        } catch (Exception ex) {
            AppLogger.logThrowable(ex);
            ex.printStackTrace();
            this.task.listener.onUserProfileUpdate(SdkManager.buildErrorJson(this.task.activity.getString(ResourceHelper.getResourceIdFromPath("R.string.login_network_error"))));
        }
    }
}
