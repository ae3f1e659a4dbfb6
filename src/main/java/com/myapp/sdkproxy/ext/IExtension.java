/*
 * Base class for plug-in extensions. Every hook has an empty body, so a subclass overrides only
 * the callbacks it handles and inherits no-ops for the rest. Only the two onCreate overloads keep
 * state: they store the Application, the Activity and a Handler bound to that activity's main
 * looper, which the getters then return. Until the matching onCreate has run, getActivity,
 * getApplication and getHandler return null, and they also stay null in a subclass that overrides
 * onCreate without calling super.
 */
package com.myapp.sdkproxy.ext;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.myapp.sdkproxy.PayOrder;

public abstract class IExtension {
    /**
     * The default name is the empty string; a subclass returns its own identifier here.
     */
    public String getName() {
        return "";
    }

    public void init(Context context) {
    }

    public void init(Activity activity, String params) {
    }

    public void onPay(Activity activity, String payId, PayOrder order) {
    }

    public void onPayResult(Activity activity, String payId, PayOrder order, int code, String msg) {
    }

    public void onLogin(Activity activity, String params) {
    }

    public void onAgreePrivacy(Activity activity) {
    }

    public void logEvent(String event, String params) {
    }

    /**
     * Set only by the onCreate overloads and never cleared, so onDestroy leaves the last activity
     * and handler still referenced.
     */
    private Activity activity;
    private Application application;
    private Handler handler;

    public Activity getActivity() {
        return activity;
    }

    public Application getApplication() {
        return application;
    }

    public Handler getHandler() {
        return handler;
    }

    public void onCreate(Application application) {
        this.application = application;
    }

    public void onCreate(Activity activity) {
        this.activity = activity;
        // Work posted through this handler runs on the activity's main (UI) thread.
        handler = new Handler(activity.getMainLooper());
    }

    public void attachBaseContext(Application application, Context base) {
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

    public void onDestroy() {
    }

    public void onRestart() {
    }

    public void onExit(Activity activity) {
    }

    public void onFullScreenAdOpened() {
    }

    public void onFullScreenAdClosed() {
    }

    public void onFullScreenAdClicked() {
    }

    public void onRewardVideoAdOpened() {
    }

    public void onRewardVideoAdClosed() {
    }

    public void onRewardVideoAdAdClicked() {
    }

    public void onInterstitialAdOpened() {
    }

    public void onInterstitialAdClosed() {
    }

    public void onInterstitialAdClicked() {
    }

    public void onBannerAdOpened() {
    }

    public void onBannerAdClosed() {
    }

    public void onBannerAdClicked() {
    }

    public void onActive(Activity activity) {
    }
}
