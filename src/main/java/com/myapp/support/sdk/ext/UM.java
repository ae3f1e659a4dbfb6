/*
 * Adapts the extension hooks to Umeng analytics by passing each overridden callback's arguments,
 * unchanged, to one UmengHelper created with the instance. Privacy agreement triggers the helper's
 * preInit, and onCreate(Activity) triggers its full init, after which the helper's reporting calls
 * take effect.
 */
package com.myapp.support.sdk.ext;

import android.app.Activity;
import android.content.Context;

import com.myapp.sdkproxy.PayOrder;
import com.myapp.sdkproxy.ext.IExtension;

public class UM extends IExtension {
    private UmengHelper agent;

    public UM() {
        agent = new UmengHelper();
    }

    @Override
    public String getName() {
        return "UM";
    }

    /**
     * Stores the context that the helper later passes with event, payment and kill-process
     * reports.
     */
    @Override
    public void init(Context c) {
        agent.setContext(c);
    }

    /**
     * Does not call super, so getActivity and getHandler stay null for this extension.
     */
    @Override
    public void onCreate(Activity activity) {
        agent.init(activity);
    }

    @Override
    public void onDestroy() {
        agent.killProcess();
    }

    @Override
    public void onExit(Activity activity) {
        agent.exit(activity);
    }

    @Override
    public void onPay(Activity activity, String payId, PayOrder order) {
        agent.pay(activity, payId, order);
    }

    @Override
    public void onPayResult(Activity activity, String payId, PayOrder order, int code, String msg) {
        agent.payResult(activity, payId, order, code, msg);
    }

    @Override
    public void onLogin(Activity activity, String params) {
        agent.login(activity, params);
    }

    @Override
    public void onResume(Activity activity) {
        agent.resume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        agent.pause(activity);
    }

    @Override
    public void onAgreePrivacy(Activity activity) {
        agent.preInit(activity);
    }

    @Override
    public void logEvent(String event, String params) {
        agent.logEvent(event, params);
    }
}
