/*
 * Shows a non-cancelable progress dialog with the login_checking text, then starts a
 * GetUserDataRequest on a new thread, which dismisses the dialog and calls onUserDataLoaded with
 * the result.
 */
package com.myapp.sdkproxy;

import android.app.Activity;

import com.myapp.sdkproxy.app.ProgressDialog;

class GetUserDataTask implements Runnable {
    final Activity activity;
    final OnLoginListener listener;

    GetUserDataTask(Activity _activity, OnLoginListener _listener) {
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
        new Thread(new GetUserDataRequest(this,dialog)).start();
    }
}
