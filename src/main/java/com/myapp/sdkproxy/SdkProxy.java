/*
 * A subclass of SdkManager whose static methods are aliases, each calling the SdkManager static it
 * renames. Inherited statics can also be reached through this class name.
 */
package com.myapp.sdkproxy;

import android.app.Activity;
import android.content.Context;

/**
 * The facade that callers use. SdkManager holds the implementation; this adds the names under which
 * callers know some of its members.
 */
public class SdkProxy extends SdkManager {
    public static String getAppInfo(String section, String key) {
        // Takes the same arguments as getConfigValue and returns its result, with the section
        // first and then the key.
        return getConfigValue(section, key);
    }

    public static void setAppInfo(String key, String value) {
        // Despite the name, this writes through setUserProperty and takes no section.
        setUserProperty(key, value);
    }

    public static String getChannel() {
        return getChannelId();
    }

    public static void openHelp(Activity activity) {
        showHelp(activity);
    }

    public static void openPrivacy(Activity activity) {
        showProtocolOrPrivacy(activity);
    }

    public static int getAppIcon() {
        return getApplicationIcon();
    }

    public static String getAppName() {
        return getApplicationName();
    }

    public static void openProtocol(Activity activity, int requestCode) {
        // requestCode is passed through so that the caller can match the result to its request.
        showProtocolForResult(activity, requestCode);
    }

    public static String getLauncher(Context context) {
        return getLauncherClassName(context);
    }

    public static String getPid() {
        return getProgramId();
    }
}
