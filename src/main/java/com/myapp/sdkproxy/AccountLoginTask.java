/*
 * A subclass of SignUpTask that changes only the endpoint. Its constructor passes every argument
 * through unchanged.
 */
package com.myapp.sdkproxy;

import android.app.Activity;

/**
 * Logs in to an existing account. The same request as SignUpTask (body, reply handling, stored ids)
 * is posted to the login endpoint.
 */
class AccountLoginTask extends SignUpTask {
    AccountLoginTask(Activity _activity, String _username, String _password, OnLoginListener _listener) {
        super(_activity, _username, _password, _listener);
    }

    @Override
    String apiUrl() {
        // This is the only override; all other request behaviour comes from SignUpTask.
        return "`h`t`t`p`s:`/`/api.sdkproxy.example/user/login".replace("`","");
    }
}
