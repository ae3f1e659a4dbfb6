/*
 * Shows a non-cancelable progress dialog with the login_checking text, then starts a
 * BindUserRequest for this task on a new thread, which performs the network call, dismisses the
 * dialog and calls the listener.
 */
package com.myapp.sdkproxy;

import android.app.Activity;

import com.myapp.sdkproxy.app.ProgressDialog;

class BindUserTask implements Runnable {
    final Activity activity;
    final String uid;
    final OnLoginListener listener;

    BindUserTask(Activity _activity, String _uid, OnLoginListener _listener) {
        this.activity = _activity;
        this.uid = _uid;
        this.listener = _listener;
    }

    @Override
    public void run() {
        final ProgressDialog dialog = new ProgressDialog(this.activity);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(activity.getString(ResourceHelper.getResourceIdFromPath("R.string.login_checking")));
        dialog.show();
        new Thread(new BindUserRequest(this,dialog)).start();
    }
}
