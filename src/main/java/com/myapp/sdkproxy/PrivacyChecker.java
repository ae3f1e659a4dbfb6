/*
 * A lazily created singleton around a preference store that holds the consent flag as a string.
 */
package com.myapp.sdkproxy;

import android.content.Context;

/**
 * Keeps the user's consent to the protocol and privacy terms in the "MYAPP_PREFS" preferences.
 */
public class PrivacyChecker {
    private static PrivacyChecker instance;
    private final PreferenceStore store;

    private PrivacyChecker(Context context) {
        store = PreferenceStore.getInstance(context, "MYAPP_PREFS");
    }

    public static synchronized PrivacyChecker getInstance(Context context) {
        // Only the application context is kept, so no activity is held. Contexts passed after the
        // first call are ignored.
        if (instance == null) instance = new PrivacyChecker(context.getApplicationContext());
        return instance;
    }

    public boolean isAccepted() {
        // Only the exact string "true" counts; a missing entry reads as "" and gives false.
        return "true".equals(store.getString("privacy_accepted", ""));
    }

    public void setAccepted(boolean accepted) {
        store.putString("privacy_accepted", String.valueOf(accepted));
    }

    public boolean isPrivacyAgreed() {
        // Gives the same result as isAccepted.
        return isAccepted();
    }
}
