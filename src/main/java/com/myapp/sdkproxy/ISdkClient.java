/*
 * A base with default hooks for one channel integration, covering application and activity
 * lifecycle, login, exit, events, payments, subscriptions and four kinds of ads.
 */
package com.myapp.sdkproxy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

/**
 * Base for the channel client that SdkManager.setSdkClient registers. Every hook has a default, so
 * a subclass overrides only what its channel offers. Without an override, login opens the built-in
 * login screen and exit shows the built-in exit dialog.
 */
public abstract class ISdkClient {
    /**
     * SdkApplication.onCreate calls this after registering the client, while the attachBaseContext
     * hook runs earlier, from the application's own attachBaseContext.
     */
    public void onCreate(Application application) {
    }

    public void attachBaseContext(Application application, Context base) {
    }

    public void init(Activity activity) {
    }

    public void onCreate(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onStart() {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onDestroy() {
    }

    public void onActive(Activity activity) {
    }

    public void onMoreGame(Activity activity) {
    }

    /**
     * Defaults to true, so music stays enabled unless a subclass reports otherwise.
     */
    public boolean isMusicEnable(Activity activity) {
        return true;
    }

    public boolean isStartFromGameCenter() {
        return false;
    }

    public void startFromGameCenter(Activity activity) {
    }

    public void login(Activity activity, OnLoginListener listener) {
        SdkManager.startLoginActivity(activity, listener);
    }

    public void logout(Activity activity, OnLoginListener listener) {
        // The default reports a logout at once, without contacting any service.
        listener.onLogout();
    }

    public void onExit(Activity activity, OnExitListener listener) {
        SdkManager.showExitDialog(activity, listener);
    }

    public void logEvent(String event, String params) {
    }

    /**
     * Returns the same object unchanged, so without an override the point's own name and price are
     * used.
     */
    public PayPoint getLocalizedPayPoint(PayPoint point) {
        return point;
    }

    /**
     * The default never calls the listener, so a caller waiting for a payment result gets none
     * unless a subclass overrides this. check_pay and the subscription hooks behave the same way.
     */
    public void pay(Activity activity, String payId, PayOrder order, OnPayListener listener) {
    }

    public void check_pay(Activity activity, String payId, PayOrder order, OnPayListener listener) {
    }

    public void subscribe(Activity activity, String subscribeId, PayOrder order, OnPayListener listener) {
    }

    public void check_subscribe(Activity activity, String subscribeId, String name, OnPayListener listener) {
    }

    public void unsubscribe(Activity activity, String subscribeId, String name, OnPayListener listener) {
    }

    public void addRewardVideoAdListener(Activity activity, OnAdListener listener) {
    }

    public void loadRewardVideoAd(Activity activity, OnAdListener listener) {
    }

    /**
     * Defaults to false, and the load and show hooks do nothing, so without an override no reward
     * video ever becomes available. The banner, full-screen and interstitial checks behave the
     * same way.
     */
    public boolean isRewardVideoAdLoaded(Activity activity) {
        return false;
    }

    public void showRewardVideoAd(Activity activity) {
    }

    public void destroyRewardVideoAd(Activity activity) {
    }

    public void addBannerAdListener(Activity activity, OnAdListener listener) {
    }

    public void loadBannerAd(Activity activity, AdPosition position, OnAdListener listener) {
    }

    public boolean isBannerAdLoaded(Activity activity) {
        return false;
    }

    public void showBannerAd(Activity activity) {
    }

    /**
     * This overload is separate from the one without a position, so overriding one does not change
     * the other.
     */
    public void showBannerAd(Activity activity, AdPosition position) {
    }

    public void hideBannerAd(Activity activity) {
    }

    public void destroyBannerAd(Activity activity) {
    }

    public void loadFullScreenAd(Activity activity, OnAdListener listener) {
    }

    public boolean isFullScreenAdLoaded(Activity activity) {
        return false;
    }

    public void showFullScreenAd(Activity activity) {
    }

    public void destroyFullScreenAd(Activity activity) {
    }

    public void addInterstitialAdListener(Activity activity, OnAdListener listener) {
    }

    public void loadInterstitialAd(Activity activity, OnAdListener listener) {
    }

    public boolean isInterstitialAdLoaded(Activity activity) {
        return false;
    }

    public void showInterstitialAd(Activity activity) {
    }

    public void destroyInterstitialAd(Activity activity) {
    }

    /**
     * position is a plain int here, unlike the AdPosition used for banners.
     */
    public void showFloatAd(Activity activity, int position) {
    }

    public void hideFloatAd(Activity activity) {
    }
}
