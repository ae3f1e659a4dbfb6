/*
 * Starts a SetProfileRequest on a new thread for the given profile string, with no progress
 * dialog; results reach the listener from that thread.
 */
package com.myapp.sdkproxy;

import android.app.Activity;

class SetProfileTask implements Runnable {
    final Activity activity;
    final String userProfile;
    final OnUserProfileListener listener;

    SetProfileTask(Activity _activity, String data, OnUserProfileListener _listener) {
        this.activity = _activity;
        this.userProfile = data;
        this.listener = _listener;
    }

    @Override
    public void run() {
        new Thread(new SetProfileRequest(this)).start();
    }
}
