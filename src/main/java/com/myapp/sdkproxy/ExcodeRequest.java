/*
 * Redeems the task's excode with an HTTP GET whose query string carries app, channel and device
 * identifiers, and reports the result to OnExcodeListener. ExcodeTask shows the dialog, and this
 * class dismisses it once the GET returns or throws. A JSON reply with code "200" hands its
 * "content" object to onSuccess. Other JSON replies, a plain "ok", and any other text become the
 * callbacks described below, and transport failures report excode_network_error.
 */
package com.myapp.sdkproxy;

import com.myapp.sdkproxy.app.ProgressDialog;

import java.net.URLEncoder;

import org.json.JSONObject;

class ExcodeRequest implements Runnable {
    final ExcodeTask task;
    final ProgressDialog dialog;

    ExcodeRequest(ExcodeTask task, ProgressDialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        try {
            NetworkClient networkClient = new NetworkClient(this.task.activity);
            // Channel ids beginning with "cy" select the alternate host, and the backticks are
            // removed from either literal when the URL is built. Only the excode is URL-encoded,
            // so "a&b" goes out as "a%26b" instead of starting a new parameter.
            String baseUrl = SdkManager.getChannelId().startsWith("cy") ? "`h`t`t`p`s:`/`/api-cy.sdkproxy.example/a`pi`/i`/ex`code.do" : "`h`t`t`p`s:`/`/api.sdkproxy.example/a`pi`/i`/ex`code.do";
            // Query parameters are appended in this order: v=2, appid, chid, imsi, imei,
            // android_id, excode (URL-encoded).
            String url = new StringBuilder()
                    .append(baseUrl.replace("`", ""))
                    .append("?v=2&appid=")
                    .append(SdkManager.getAppId())
                    .append("&chid=")
                    .append(SdkManager.getChannelId())
                    .append("&imsi=")
                    .append(SdkManager.getImsi())
                    .append("&imei=")
                    .append(SdkManager.getImei())
                    .append("&android_id=")
                    .append(SdkManager.getAndroidId())
                    .append("&excode=")
                    .append(URLEncoder.encode(this.task.excode, "UTF-8"))
                    .toString();

            // Blocks until the reply arrives; a failure jumps to the outer catch.
            byte[] bytes = networkClient.httpGet(url);
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }

            String content = new String(bytes);
            if (content.startsWith("{")) {
                try {
                    JSONObject joResult = new JSONObject(content);
                    if (joResult.isNull("code")) {
                        this.task.listener.onFailure(SdkManager.currentActivity.getString(ResourceHelper.getResourceIdFromPath("R.string.excode_service_error")));
                        return;
                    }
                    String retcode = joResult.optString("code", "");
                    // Success is "200" here rather than "0"; optString makes a numeric 200 match
                    // as well.
                    if (retcode.equals("200")) {
                        // getJSONObject throws when "content" is missing or not an object, which
                        // the catch below reports as excode_service_error.
                        this.task.listener.onSuccess(joResult.getJSONObject("content"));
                    } else {
                        // The failure text comes from "msg" and is empty when that key is absent.
                        String msg = joResult.optString("msg", "");
                        this.task.listener.onFailure(msg);
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                    this.task.listener.onFailure(SdkManager.currentActivity.getString(ResourceHelper.getResourceIdFromPath("R.string.excode_service_error")));
                }
                return;
            }

            // A plain "ok" in any letter case is success with a null payload; any other text is
            // passed on as the failure message.
            if (content.equalsIgnoreCase("ok"))
            {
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
            this.task.listener.onFailure(this.task.activity.getString(ResourceHelper.getResourceIdFromPath("R.string.excode_network_error")));
        }
    }
}
