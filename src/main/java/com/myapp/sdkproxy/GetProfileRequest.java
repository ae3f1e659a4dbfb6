/*
 * Fetches the profile for the openid held in SdkConfig, which BindUserRequest and SignUpRequest
 * set on success, and reports every outcome through onUserProfileLoaded. Code "0" passes the whole
 * response object, errors are wrapped by SdkManager.buildErrorJson, and a plain "ok" reply passes
 * null. GetProfileTask shows the dialog, and this class dismisses it after the POST returns or
 * throws.
 */
package com.myapp.sdkproxy;

import com.myapp.sdkproxy.app.ProgressDialog;

import org.json.JSONObject;

class GetProfileRequest implements Runnable {
    final GetProfileTask task;
    final ProgressDialog dialog;

    GetProfileRequest(GetProfileTask task, ProgressDialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        try {
            NetworkClient networkClient = new NetworkClient(this.task.activity);
            String url = "`h`t`t`p`s:`/`/api.sdkproxy.example/user/getprofile".replace("`","");
            JSONObject jo = new JSONObject();
            jo.put("openid", SdkConfig.getOpenId());
            // Blocks until the reply arrives; a failure goes to the outer catch, which reports
            // login_network_error.
            byte[] bytes = networkClient.postJson(jo.toString(), url);
            // Closed before the body is examined so every branch below runs with the dialog gone.
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }

            String content = new String(bytes);
            if (content.startsWith("{")) {
                try{
                    JSONObject joResult = new JSONObject(content);
                    // A missing or null code reports login_service_error, with the string looked
                    // up through SdkManager.currentActivity rather than the task's activity.
                    if (joResult.isNull("code"))
                    {
                        this.task.listener.onUserProfileLoaded(SdkManager.buildErrorJson(SdkManager.currentActivity.getString(ResourceHelper.getResourceIdFromPath("R.string.login_service_error"))));
                        return;
                    }
                    String retcode = joResult.optString("code", "");
                    // Matches both 0 and "0"; the full response is handed back, so the listener
                    // reads the profile fields from it rather than from a "data" sub-object.
                    if (retcode.equals("0")) {
                        this.task.listener.onUserProfileLoaded(joResult);
                    } else {
                        // The server's "message", or an empty string when it is absent, becomes
                        // the error text.
                        String msg = joResult.optString("message", "");
                        this.task.listener.onUserProfileLoaded(SdkManager.buildErrorJson(msg));
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                    this.task.listener.onUserProfileLoaded(SdkManager.buildErrorJson(SdkManager.currentActivity.getString(ResourceHelper.getResourceIdFromPath("R.string.login_service_error"))));
                }
                return;
            }

            if (content.equalsIgnoreCase("ok"))
            {
                this.task.listener.onUserProfileLoaded(null);
                return;
            }
            // Any other plain-text body becomes the error message itself.
            this.task.listener.onUserProfileLoaded(SdkManager.buildErrorJson(content));
        } catch (Exception ex) {
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            AppLogger.logThrowable(ex);
            ex.printStackTrace();
            this.task.listener.onUserProfileLoaded(SdkManager.buildErrorJson(this.task.activity.getString(ResourceHelper.getResourceIdFromPath("R.string.login_network_error"))));
        }
    }
}
