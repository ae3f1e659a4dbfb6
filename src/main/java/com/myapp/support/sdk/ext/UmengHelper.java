/*
 * Wraps the Umeng analytics SDK. The app key is read through SdkProxy; preInit registers it early,
 * and init configures the SDK with the channel and manual page collection. The initialized flag
 * guards every reporting method, so calls made before init succeeds are dropped silently. Events
 * and payments are sent with the context given to setContext, so setContext must run before them.
 */
package com.myapp.support.sdk.ext;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.myapp.sdkproxy.PayOrder;
import com.myapp.sdkproxy.SdkProxy;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UmengHelper {

    private Context context;

    /**
     * Set only by init, after both configuration calls return without an exception; preInit leaves
     * it false.
     */
    private boolean initialized = false;

    public void init(Activity activity) {
        if (!initialized) {
            String appKey = SdkProxy.getAppInfo(".", "umeng.appkey");
            // A missing or empty key skips setup and leaves the flag false, so init is tried again
            // on each later call.
            if (!TextUtils.isEmpty(appKey)) {
                try {
                    UMConfigure.init(activity, appKey, SdkProxy.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, null);
                    MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
                    initialized = true;
                } catch (Exception e) {
                }
            }
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void logEvent(String eventName, String params) {
        if (initialized) {
            try {
                Map<String, String> args = new HashMap<>();
                // The whole params string is sent as the value of a single data attribute.
                args.put("data", params);
                MobclickAgent.onEvent(context, eventName, args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void preInit(Activity activity) {
        if (!initialized) {
            String appKey = SdkProxy.getAppInfo(".", "umeng.appkey");
            if (!TextUtils.isEmpty(appKey)) {
                try {
                    // Runs even though init has not yet happened; any exception is swallowed and
                    // nothing is recorded.
                    UMConfigure.preInit(activity.getApplicationContext(), appKey, SdkProxy.getChannel());
                } catch (Exception e) {
                }
            }
        }
    }

    public void killProcess() {
        if (initialized) {
            MobclickAgent.onKillProcess(context);
        }
    }

    public void exit(Activity activity) {
        if (initialized) {
            MobclickAgent.onProfileSignOff();
        }
    }

    public void pause(Activity activity) {
        if (initialized) {
            MobclickAgent.onPause(activity);
        }
    }

    public void resume(Activity activity) {
        if (initialized) {
            MobclickAgent.onResume(activity);
        }
    }

    /**
     * Nothing is reported when a payment starts; only payResult sends data.
     */
    public void pay(Activity activity, String payId, PayOrder order) {
    }

    public void payResult(Activity activity, String payId, PayOrder order, int code, String msg) {
        // only a result code of 0 is reported as a payment
        if (initialized && code == 0) {
            try {
                // The amount is divided by 100, so 1999 becomes about 19.99, and the same value
                // fills both game_cash and game_coin.
                double amount = order.getAmount() / 100f;
                Log.e("UMGameAgent", "pay " + order.getCode() + " " + amount);
                Map<String, Object> map = new HashMap<>();
                map.put("game_cash", amount);
                // game_source, game_amount and the two level fields are fixed values, not taken
                // from the order.
                map.put("game_source", 9);
                map.put("game_coin", amount);
                map.put("game_item", order.getCode());
                map.put("game_amount", 1);
                map.put("game_level", 1);
                map.put("game_user_level", 1);
                MobclickAgent.onEventObject(context, "um_plus_game_pay", map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void login(Activity activity, String params) {
        if (initialized) {
            try {
                // Invalid JSON throws and is logged, so no sign-in is recorded; a missing provider
                // or userId field becomes an empty string.
                JSONObject jo = new JSONObject(params);
                String provider = jo.optString("provider", "");
                String userId = jo.optString("userId", "");
                MobclickAgent.onProfileSignIn(provider, userId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
