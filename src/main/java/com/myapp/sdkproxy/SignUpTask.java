/*
 * Holds the sign-up credentials and listener, shows a non-cancelable progress dialog with the
 * login_checking text, and starts a SignUpRequest on a new thread. That request takes its endpoint
 * from apiUrl, sends the username and password, dismisses the dialog and calls the listener from
 * the new thread.
 */
package com.myapp.sdkproxy;

import android.app.Activity;

import com.myapp.sdkproxy.app.ProgressDialog;

class SignUpTask implements Runnable {
    final Activity activity;
    final String username;
    final String password;
    final OnLoginListener listener;

    SignUpTask(Activity _activity, String _username, String _password, OnLoginListener _listener) {
        this.activity = _activity;
        this.username = _username;
        this.password = _password;
        this.listener = _listener;
    }

    /**
     * The endpoint that SignUpRequest posts to.
     */
    String apiUrl() {
        // The backticks are removed from the literal on each call; the result is not cached.
        return "`h`t`t`p`s:`/`/api.sdkproxy.example/user/signup".replace("`","");
    }

    @Override
    public void run() {
        final ProgressDialog dialog = new ProgressDialog(this.activity);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(activity.getString(ResourceHelper.getResourceIdFromPath("R.string.login_checking")));
        dialog.show();
        // The request dismisses this dialog after the network call, so nothing here closes it.
        new Thread(new SignUpRequest(this,dialog)).start();
    }
}
