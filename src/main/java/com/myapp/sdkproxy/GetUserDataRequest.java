/*
 * Fetches stored user data for the openid in SdkConfig and reports every outcome through the
 * listener's onUserDataLoaded. GetUserDataTask shows the dialog, and this class dismisses it once
 * the POST returns or throws. Code "0" passes the full response object, failures arrive as
 * SdkManager.buildErrorJson results, and a plain "ok" passes null.
 */
package com.myapp.sdkproxy;

import com.myapp.sdkproxy.app.ProgressDialog;

import org.json.JSONObject;

class GetUserDataRequest implements Runnable {
    final GetUserDataTask task;
    final ProgressDialog dialog;

    GetUserDataRequest(GetUserDataTask task, ProgressDialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        try {
            NetworkClient networkClient = new NetworkClient(this.task.activity);
            String url = "`h`t`t`p`s:`/`/api.sdkproxy.example/user/getdata".replace("`","");
            JSONObject jo = new JSONObject();
            // The openid is the value saved by a successful BindUserRequest or SignUpRequest;
            // otherwise whatever SdkConfig currently holds is sent.
            jo.put("openid", SdkConfig.getOpenId());
            byte[] bytes = networkClient.postJson(jo.toString(), url);
            // Dismissed here so the dialog closes on every path that follows a completed POST.
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }

            String content = new String(bytes);
            // Only bodies starting with "{" are parsed; a parse failure or any exception inside
            // the block reports login_service_error.
            if (content.startsWith("{")) {
                try{
                    JSONObject joResult = new JSONObject(content);
                    if (joResult.isNull("code"))
                    {
                        this.task.listener.onUserDataLoaded(SdkManager.buildErrorJson(SdkManager.currentActivity.getString(ResourceHelper.getResourceIdFromPath("R.string.login_service_error"))));
                        return;
                    }
                    String retcode = joResult.optString("code", "");
                    // optString converts a numeric code, so 0 and "0" both match.
                    if (retcode.equals("0")) {
                        this.task.listener.onUserDataLoaded(joResult);
                    } else {
                        String msg = joResult.optString("message", "");
                        this.task.listener.onUserDataLoaded(SdkManager.buildErrorJson(msg));
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                    this.task.listener.onUserDataLoaded(SdkManager.buildErrorJson(SdkManager.currentActivity.getString(ResourceHelper.getResourceIdFromPath("R.string.login_service_error"))));
                }
                return;
            }

            // A plain "ok" in any letter case yields null rather than an error object; other text
            // is wrapped as the error message.
            if (content.equalsIgnoreCase("ok"))
            {
                this.task.listener.onUserDataLoaded(null);
                return;
            }

            this.task.listener.onUserDataLoaded(SdkManager.buildErrorJson(content));
        } catch (Exception ex) {
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            AppLogger.logThrowable(ex);
            ex.printStackTrace();
            this.task.listener.onUserDataLoaded(SdkManager.buildErrorJson(this.task.activity.getString(ResourceHelper.getResourceIdFromPath("R.string.login_network_error"))));
        }
    }
}
