// Stand-in for the NG ad SDK's entry point (an ad service that is not rebuilt here): init and start
// always succeed, and the ad manager makes NGAdBase loaders that answer with placeholder ads.
package cn.alletia.nga;

import android.content.Context;

import cn.alletia.nga.ad.NGAdBase;
import cn.alletia.nga.config.NGAdConfig;

public class NGAdSdk {
    private static final NGAdSdk manager = new NGAdSdk();
    private static boolean ready = false;

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, NGAdConfig config, Callback callback) {
        callback.success();
    }

    public static void start(Callback callback) {
        ready = true;
        callback.success();
    }

    public static boolean isSdkReady() {
        return ready;
    }

    public static NGAdSdk getAdManager() {
        return manager;
    }

    public NGAdBase createAdNative(Context context) {
        return new NGAdBase(context);
    }
}
