/*
 * Posts the task's text to the message-check endpoint and reports the result to
 * OnCheckSensitiveListener, either as onSuccess or as onFailure with a numeric code and a message.
 * CheckSensitiveTask shows the dialog, and this class dismisses it after the POST returns or
 * throws. The value -1 marks local failures: an unreadable reply, a missing code or a network
 * error.
 */
package com.myapp.sdkproxy;

import com.myapp.sdkproxy.app.ProgressDialog;

import org.json.JSONObject;

class CheckSensitiveRequest implements Runnable {
    final CheckSensitiveTask task;
    final ProgressDialog dialog;

    CheckSensitiveRequest(CheckSensitiveTask task, ProgressDialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        try {
            NetworkClient networkClient = new NetworkClient(this.task.activity);
            String url = "`h`t`t`p`s:`/`/api.sdkproxy.example/`a`pi`2`/msg_sec_check".replace("`","");
            // built with JSONObject so quotes and control characters in the text are escaped
            String jo = new JSONObject().put("text", this.task.text).toString();
            // A failure here skips to the outer catch, which reports -1 with check_network_error.
            byte[] bytes = networkClient.postJson(jo, url);
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }

            String content = new String(bytes);
            try {
                // Every body is parsed as JSON, so a plain-text reply fails here and is reported
                // as -1 with check_service_error.
                JSONObject joResult = new JSONObject(content);
                if (joResult.isNull("code")) {
                    this.task.listener.onFailure(-1,SdkManager.currentActivity.getString(ResourceHelper.getResourceIdFromPath("R.string.check_service_error")));
                    return;
                }
                // A non-numeric code such as "abc" makes parseInt throw, and the catch reports -1
                // instead.
                int retcode = Integer.parseInt(joResult.optString("code", "-1"));
                if (retcode == 0) {
                    this.task.listener.onSuccess();
                } else {
                    // The server's code passes through unchanged, for example code 5 becomes
                    // onFailure(5, msg); the text comes from "msg" and is empty when that key is
                    // missing.
                    String msg = joResult.optString("msg", "");
                    this.task.listener.onFailure(retcode, msg);
                }
            } catch (Exception ex) {
                this.task.listener.onFailure(-1, SdkManager.currentActivity.getString(ResourceHelper.getResourceIdFromPath("R.string.check_service_error")));
            }
        } catch (Exception ex) {
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }

            this.task.listener.onFailure(-1, this.task.activity.getString(ResourceHelper.getResourceIdFromPath("R.string.check_network_error")));
        }
    }
}
