/*
 * Callbacks for ad events, from loading through opening, completion, reward and closing.
 */
package com.myapp.sdkproxy;

public interface OnAdListener {
    void onAdLoaded();

    void onAdFailed(String reason);

    void onAdOpened();

    void onAdClosed();

    void onAdStarted();

    void onAdCompleted();

    void onAdRewarded(String type, float amount);

    void onAdOpening();

    void onAdLeavingApplication();
}
