/*
 * Shows a non-cancelable progress dialog with the check_checking text and starts a
 * CheckSensitiveRequest on a new thread for the stored text; that request dismisses the dialog and
 * calls the listener from the new thread.
 */
package com.myapp.sdkproxy;

import android.app.Activity;

import com.myapp.sdkproxy.app.ProgressDialog;

class CheckSensitiveTask implements Runnable {
    final Activity activity;
    final String text;
    final OnCheckSensitiveListener listener;

    CheckSensitiveTask(Activity _activity, String _text, OnCheckSensitiveListener _listener) {
        this.activity = _activity;
        this.text = _text;
        this.listener = _listener;
    }

    @Override
    public void run() {
        final ProgressDialog dialog = new ProgressDialog(this.activity);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(activity.getString(ResourceHelper.getResourceIdFromPath("R.string.check_checking")));
        dialog.show();
        new Thread(new CheckSensitiveRequest(this,dialog)).start();
    }
}
