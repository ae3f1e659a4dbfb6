/*
 * Sends the app id, channel id and the task's uid as a JSON POST to the bind endpoint and reports
 * the outcome to the task's OnLoginListener. BindUserTask builds this with a progress dialog
 * already shown, and this class dismisses it once the POST returns or throws. A JSON reply with
 * code "0" stores the returned uid and openid in SdkConfig before onSuccess runs, and the profile
 * and user-data requests later send that openid.
 */
package com.myapp.sdkproxy;

import com.myapp.sdkproxy.app.ProgressDialog;

import org.json.JSONObject;

class BindUserRequest implements Runnable {
    final BindUserTask task;
    final ProgressDialog dialog;

    BindUserRequest(BindUserTask task, ProgressDialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        try {
            NetworkClient networkClient = new NetworkClient(this.task.activity);
            String url = "`h`t`t`p`s:`/`/api.sdkproxy.example/user/bind".replace("`","");
            JSONObject jo = new JSONObject();
            jo.put("appid", SdkManager.getAppId());
            jo.put("channel", SdkManager.getChannelId());
            jo.put("uid", this.task.uid);

            // Blocks this worker thread until the reply arrives; if it throws, control jumps to
            // the outer catch, which reports login_network_error.
            byte[] bytes = networkClient.postJson(jo.toString(), url);
            // Dismissed before the body is inspected so the dialog closes whichever branch
            // follows.
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }

            String content = new String(bytes);
            // Only bodies beginning with "{" are parsed as JSON; anything else falls through to
            // the plain-text checks below.
            if (content.startsWith("{")) {
                try{
                    JSONObject joResult = new JSONObject(content);
                    // isNull is true both when "code" is absent and when it is JSON null.
                    if (joResult.isNull("code"))
                    {
                        this.task.listener.onFailure(this.task.activity.getString(ResourceHelper.getResourceIdFromPath("R.string.login_service_error")));
                        return;
                    }
                    // optString turns a numeric code into text, so {"code":0} and {"code":"0"}
                    // both compare equal to "0".
                    String retcode = joResult.optString("code", "");
                    if (retcode.equals("0")) {
                        // getJSONObject throws when "data" is missing or not an object, and the
                        // catch below then reports login_service_error.
                        JSONObject user_info = joResult.getJSONObject("data");
                        // Saved before the callback so the listener already sees the new ids in
                        // SdkConfig; a missing key stores an empty string.
                        SdkConfig.setUnionId(user_info.optString("uid", ""));
                        SdkConfig.setOpenId(user_info.optString("openid", ""));
                        this.task.listener.onSuccess(user_info);
                    } else {
                        // The server's "message" is used when present, otherwise the localized
                        // login_failed text.
                        String msg = joResult.optString("message", this.task.activity.getString(ResourceHelper.getResourceIdFromPath("R.string.login_failed")));
                        this.task.listener.onFailure(msg);
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                    this.task.listener.onFailure(this.task.activity.getString(ResourceHelper.getResourceIdFromPath("R.string.login_service_error")));
                }
                return;
            }

            // A bare "ok" in any letter case counts as success with no user object.
            if (content.equalsIgnoreCase("ok"))
            {
                this.task.listener.onSuccess(null);
                return;
            }

            // Any other plain-text body is passed to onFailure as the message itself.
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
