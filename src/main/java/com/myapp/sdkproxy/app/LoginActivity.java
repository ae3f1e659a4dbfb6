/*
 * Login screen with two panes in one layout: tapping the login_content view switches to sign-up,
 * and tapping signup_content switches back. Each confirm button reads trimmed fields and validates
 * them with check, and only then calls SdkManager. It passes a Result listener that finishes with
 * the user on success or shows a prefixed toast on failure. Both cancel buttons share one listener
 * that returns RESULT_CANCELED.
 */
package com.myapp.sdkproxy.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.myapp.sdkproxy.OnLoginListener;
import com.myapp.sdkproxy.ResourceHelper;
import com.myapp.sdkproxy.SdkManager;

import org.json.JSONObject;

/**
 * Account login, with a sign-up pane. A successful login or sign-up returns RESULT_OK with the
 * user as JSON under "_result_"; a failure is shown and the screen stays. Cancel returns
 * RESULT_CANCELED.
 */
public class LoginActivity extends Activity {
    public static final int REQUEST_CODE = 1101;

    /**
     * Both panes are looked up once in onCreate; showSignup toggles their visibility so that
     * exactly one of them is shown.
     */
    private View loginPane;
    private View signupPane;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getResourceIdFromPath(SdkManager.isLandscape(this)
                ? "R.layout._login_activity_land" : "R.layout._login_activity"));
        loginPane = view("_login_content");
        signupPane = view("_signup_content");
        View.OnClickListener cancel = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        };
        view("btn_login_cancel").setOnClickListener(cancel);
        view("btn_signup_cancel").setOnClickListener(cancel);
        view("login_content").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSignup(true);
            }
        });
        view("signup_content").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSignup(false);
            }
        });
        view("btn_login_confirm").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String username = text("login_username");
                String password = text("login_password");
                // Login passes the password twice, so the match rule in check always holds and
                // only length and consent are tested.
                if (check(username, password, password, "login_check")) {
                    SdkManager.loginWithAccount(LoginActivity.this, username, password, new Result("R.string.login_error"));
                }
            }
        });
        view("btn_signup_confirm").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String username = text("signup_username");
                String password = text("signup_password");
                if (check(username, password, text("signup_password2"), "signup_check")) {
                    SdkManager.signUp(LoginActivity.this, username, password, new Result("R.string.signup_failed"));
                }
            }
        });
    }

    private View view(String id) {
        // Prefixes R.id. so that callers pass bare names; the id lookup is repeated on every call.
        return findViewById(ResourceHelper.getResourceIdFromPath("R.id." + id));
    }

    private String text(String id) {
        // Casts to EditText, so the id must name an edit field; the trimmed text is used both for
        // validation and for the request.
        return ((EditText) view(id)).getText().toString().trim();
    }

    private void showSignup(boolean signup) {
        loginPane.setVisibility(signup ? View.GONE : View.VISIBLE);
        signupPane.setVisibility(signup ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the first rule that the input breaks, and returns whether it keeps them all.
     */
    private boolean check(String username, String password, String password2, String checkId) {
        // Rules are tested in order and only the first failure is shown: for username "abc" with
        // password "12", only the username-too-short toast appears.
        String error = null;
        // Lengths are counted after trimming, so "  ab  " counts as 2 characters.
        if (username.length() < 4) {
            error = "R.string.login_username_tooshort";
        } else if (password.length() < 6) {
            error = "R.string.login_password_tooshort";
        } else if (!password.equals(password2)) {
            error = "R.string.login_password_notmatch";
        } else if (!((CheckBox) view(checkId)).isChecked()) {
            error = "R.string.login_check_privacy";
        }
        if (error != null) {
            Toast.makeText(this, ResourceHelper.getResourceIdFromPath(error), Toast.LENGTH_SHORT).show();
        }
        return error == null;
    }

    /**
     * Ends the screen with the user on success; shows the failure after the given prefix.
     */
    private class Result implements OnLoginListener {
        /**
         * String resource path of the failure prefix, resolved only when a failure is shown.
         */
        private final String prefix;

        Result(String prefix) {
            this.prefix = prefix;
        }

        @Override
        public void onSuccess(final JSONObject user) {
            // Posted to the UI thread so this works whichever thread the SDK calls back on.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A null user still returns RESULT_OK, with the text of an empty JSON object.
                    setResult(RESULT_OK, new Intent().putExtra("_result_", user == null ? "{}" : user.toString()));
                    finish();
                }
            });
        }

        @Override
        public void onFailure(final String msg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The message is appended directly to the prefix text, so a null msg shows as
                    // the word null.
                    Toast.makeText(LoginActivity.this, getString(ResourceHelper.getResourceIdFromPath(prefix)) + msg, Toast.LENGTH_SHORT).show();
                }
            });
        }

        /**
         * The remaining OnLoginListener callbacks are not used by this screen.
         */
        @Override
        public void onUserDataLoaded(JSONObject data) {
        }

        @Override
        public void onUserDataUpdate(JSONObject data) {
        }

        @Override
        public void onLogout() {
        }
    }
}
