// Stand-in for Umeng's analytics agent (an analytics service that is not rebuilt here): sends
// nothing, and keeps each report that it is given in `reports`, one line each, so a test can see it.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    public static final List<String> reports = new ArrayList<>();
    public static PageMode pageMode;

    public enum PageMode {
        MANUAL
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static void onEvent(Context context, String event, Map<String, String> params) {
        reports.add("event " + event + " " + params);
    }

    public static void onEventObject(Context context, String event, Map<String, Object> params) {
        reports.add("event " + event + " " + params);
    }

    public static void onResume(Context context) {
        reports.add("resume");
    }

    public static void onPause(Context context) {
        reports.add("pause");
    }

    /**
     * Only records the call, where Umeng's agent saves its pending data here before the process
     * ends.
     */
    public static void onKillProcess(Context context) {
        reports.add("kill");
    }

    public static void onProfileSignIn(String provider, String puid) {
        reports.add("signIn " + provider + " " + puid);
    }

    public static void onProfileSignOff() {
        reports.add("signOff");
    }
}
