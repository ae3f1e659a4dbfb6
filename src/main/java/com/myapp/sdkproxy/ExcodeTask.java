/*
 * Shows a non-cancelable progress dialog with the excode_checking text and starts an ExcodeRequest
 * on a new thread for the stored code; that request dismisses the dialog and reports to the
 * listener.
 */
package com.myapp.sdkproxy;

import android.app.Activity;

import com.myapp.sdkproxy.app.ProgressDialog;

class ExcodeTask implements Runnable {
    final Activity activity;
    final String excode;
    final OnExcodeListener listener;

    ExcodeTask(Activity _activity, String _excode, OnExcodeListener _listener) {
        this.activity = _activity;
        this.excode = _excode;
        this.listener = _listener;
    }

    @Override
    public void run() {
        final ProgressDialog dialog = new ProgressDialog(this.activity);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(activity.getString(ResourceHelper.getResourceIdFromPath("R.string.excode_checking")));
        dialog.show();
        new Thread(new ExcodeRequest(this,dialog)).start();
    }
}
