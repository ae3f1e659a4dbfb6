/*
 * Shows a non-cancelable progress dialog with the login_checking text, then starts a
 * GetProfileRequest on a new thread, which dismisses the dialog and calls onUserProfileLoaded with
 * the result.
 */
package com.myapp.sdkproxy;

import android.app.Activity;

import com.myapp.sdkproxy.app.ProgressDialog;

class GetProfileTask implements Runnable {
    final Activity activity;
    final OnUserProfileListener listener;

    GetProfileTask(Activity _activity, OnUserProfileListener _listener) {
        this.activity = _activity;
        this.listener = _listener;
    }

    @Override
    public void run() {
        final ProgressDialog dialog = new ProgressDialog(this.activity);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(activity.getString(ResourceHelper.getResourceIdFromPath("R.string.login_checking")));
        dialog.show();
        new Thread(new GetProfileRequest(this,dialog)).start();
    }
}
