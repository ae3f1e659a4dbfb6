/*
 * Starts a SetUserDataRequest on a new thread for the given data string, without a progress
 * dialog; the listener is called from that thread.
 */
package com.myapp.sdkproxy;

import android.app.Activity;

class SetUserDataTask implements Runnable {
    final Activity activity;
    final String userData;
    final OnLoginListener listener;

    SetUserDataTask(Activity _activity, String data, OnLoginListener _listener) {
        this.activity = _activity;
        this.userData = data;
        this.listener = _listener;
    }

    @Override
    public void run() {
        new Thread(new SetUserDataRequest(this)).start();
    }
}
