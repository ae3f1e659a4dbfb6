/*
 * Registers an account by posting the app id, channel id, username and password as JSON to the URL
 * from SignUpTask.apiUrl, and reports the outcome to OnLoginListener. SignUpTask shows the dialog,
 * and this class dismisses it after the POST returns or throws. A JSON reply with code "0" saves
 * the returned uid and openid in SdkConfig before onSuccess, and later profile and data requests
 * send that openid.
 */
package com.myapp.sdkproxy;

import com.myapp.sdkproxy.app.ProgressDialog;

import org.json.JSONObject;

class SignUpRequest implements Runnable {
    final SignUpTask task;
    final ProgressDialog dialog;

    SignUpRequest(SignUpTask task, ProgressDialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        try {
            NetworkClient networkClient = new NetworkClient(this.task.activity);
            String url = this.task.apiUrl();
            JSONObject jo = new JSONObject();
            jo.put("appid", SdkManager.getAppId());
            jo.put("channel", SdkManager.getChannelId());
            jo.put("username", this.task.username);
            jo.put("password", this.task.password);

            // Blocks until the reply arrives; an exception jumps to the outer catch, which reports
            // login_network_error.
            byte[] bytes = networkClient.postJson(jo.toString(), url);
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }

            String content = new String(bytes);
            // Only bodies beginning with "{" are parsed as JSON; other text goes to the checks
            // below.
            if (content.startsWith("{")) {
                try {
                    JSONObject joResult = new JSONObject(content);
                    // Absent or null code is treated as a service error.
                    if (joResult.isNull("code")) {
                        this.task.listener.onFailure(this.task.activity.getString(ResourceHelper.getResourceIdFromPath("R.string.login_service_error")));
                        return;
                    }
                    String retcode = joResult.optString("code", "");
                    if (retcode.equals("0")) {
                        // getJSONObject throws if "data" is missing, and the catch below turns
                        // that into login_service_error.
                        JSONObject user_info = joResult.getJSONObject("data");
                        // Stored before the callback so the listener sees the new ids; missing
                        // keys store empty strings.
                        SdkConfig.setUnionId(user_info.optString("uid", ""));
                        SdkConfig.setOpenId(user_info.optString("openid", ""));
                        this.task.listener.onSuccess(user_info);
                    } else {
                        // The server's "message" is used when present, otherwise the localized
                        // login_failed text.
                        String msg = joResult.optString("message", this.task.activity.getString(ResourceHelper.getResourceIdFromPath("R.string.login_failed")));
                        this.task.listener.onFailure(msg);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    this.task.listener.onFailure(this.task.activity.getString(ResourceHelper.getResourceIdFromPath("R.string.login_service_error")));
                }
                return;
            }

            // A bare "ok" in any letter case is success with a null user object; any other text
            // becomes the failure message.
            if (content.equalsIgnoreCase("ok")) {
                this.task.listener.onSuccess(null);
                return;
            }

            this.task.listener.onFailure(content);
        } catch (Exception ex) {
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            AppLogger.logThrowable(ex);
            ex.printStackTrace();
            this.task.listener.onFailure(this.task.activity.getString(ResourceHelper.getResourceIdFromPath("R.string.login_network_error")));
        }
    }
}
