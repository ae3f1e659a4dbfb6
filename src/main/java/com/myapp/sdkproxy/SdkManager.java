/*
 * Acts as the single static entry point through which a game reaches login, payment,
 * subscriptions, ads, dialogs, lifecycle forwarding and event reporting. init records the
 * application context and a session id. onCreate then starts a background fetch of remote settings
 * into adConfig, and when that fetch ends it runs every queued init listener. Most calls forward
 * to an optional ISdkClient and to ExtensionManager, and do nothing when no client has been set.
 * Ad calls are gated by a demo flag, the per-type "ad_state" switches and time-based cooldowns,
 * all kept in shared static fields. Activity-based flows keep their listener in a static slot
 * until onActivityResult delivers the outcome.
 */
package com.myapp.sdkproxy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Xml;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.widget.Toast;

import com.myapp.sdkproxy.app.AboutActivity;
import com.myapp.sdkproxy.app.ExcodeActivity;
import com.myapp.sdkproxy.app.HelpActivity;
import com.myapp.sdkproxy.app.InputActivity;
import com.myapp.sdkproxy.app.LoginActivity;
import com.myapp.sdkproxy.app.PrivacyActivity;
import com.myapp.sdkproxy.app.ProgressDialog;
import com.myapp.sdkproxy.app.ProtocolActivity;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * SDK 主门面类 -- 统一 SDK 接口，封装初始化、登录、支付、广告等功能
 */
public class SdkManager {

  /**
   * Bound to the main looper, so messages posted from any thread are handled on the UI thread.
   */
  private static Handler mainHandler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
      // 8001 is the only code postToast sends; other messages just fall through to the default
      // handling. The toast uses currentActivity, so that field must be set before postToast is
      // called.
      if (msg.what == 8001) {
        Toast.makeText(currentActivity, (String) msg.obj, Toast.LENGTH_SHORT).show();
      }
      super.handleMessage(msg);
    }
  };
  /**
   * Optional backend client set through setSdkClient. While it is null, the lifecycle, login, pay
   * and ad calls that check it skip the client step, and any default value comes from this class.
   */
  private static ISdkClient sdkClient;
  /**
   * At most one progress dialog is tracked; showProgressDialog dismisses the previous one before
   * replacing it.
   */
  private static ProgressDialog progressDialog;

  /**
   * Queue of callbacks waiting for the end of loadConfigAsync. The list object is also the lock
   * that guards it and the initialized check in addInitListener.
   */
  private static List<OnInitListener> initListeners = new ArrayList<OnInitListener>();
  /**
   * Each of these three slots holds one listener, so the latest caller wins. onActivityResult
   * reads the slot that matches the returned request code.
   */
  private static OnInputListener inputListener;
  private static OnExcodeListener excodeListener;
  private static OnLoginListener loginListener;

  /**
   * Keeps the callback last passed to initSdk, which may be null. The same callback is also queued
   * in initListeners.
   */
  protected static OnInitListener initListener;
  /**
   * Thirty-two hex characters: a random UUID with its dashes removed, created once per process in
   * init and sent with every reported event.
   */
  protected static String sessionId;
  protected static Context appContext;
  protected static Activity currentActivity;
  /**
   * Remote settings: an empty object from init until a successful fetch replaces the whole object.
   * It is read for ad switches, intervals, delays, the debug level and the "banner" flag.
   */
  private static JSONObject adConfig;
  /**
   * Time of the last accepted initSdk call, used for its 60-second throttle. Zero means no call
   * has been accepted yet.
   */
  private static long lastInitTime = 0;
  /**
   * Read from adConfig "debug" when init succeeds. showDebugToast only shows a toast when the
   * level is above 1.
   */
  private static int debugLevel = 0;
  /**
   * Set to true by the listener that onCreate queues, and the pay and subscribe entry points check
   * it. Once it is true, addInitListener runs new listeners at once instead of queueing them.
   */
  protected static boolean initialized = false;

  /**
   * Runs once per process, guarded by sessionStarted. Later calls return immediately even if they
   * pass a different context. It must run before reportEvent, because reportEvent reads
   * appContext.
   */
  public static void init(Context context) {
    if (sessionStarted) return;
    sessionStarted = true;

    appContext = context;
    sessionId = UUID.randomUUID().toString().replace("-", "");

    // adConfig starts empty so that lookups such as has/optInt work before the remote fetch
    // finishes or if it fails.
    adConfig = new JSONObject();
    ResourceHelper.setAppContext(context);
    SdkConfig.init(context);
    ExtensionManager.initExtensions(context);
  }

  public static boolean isProtocolAccepted(Context context) {
    return PrivacyChecker.getInstance(context).isAccepted();
  }

  public static void setProtocolAccepted(Context context, boolean agreed) {
    PrivacyChecker.getInstance(context).setAccepted(agreed);
  }

  public static void setCurrentActivity(Activity activity) {
    currentActivity = activity;
  }

  public static void initWithDefaults(Activity activity) {
    initWithIds(activity, null, null);
  }

  public static void initWithIds(Activity activity, String appId, String channelId) {
    initSdk(activity, appId, channelId, null);
  }

  /**
   * The usual path is onCreate, then initWithDefaults, then this method. It performs one-time
   * process setup, applies the given ids to the env map and queues the callback that forwards
   * adConfig to extensions once the remote fetch ends.
   */
  public static void initSdk(Activity activity, String appId, String channelId,
                             OnInitListener initCallback) {
    // Runs before the throttle check, so process setup happens even when a repeated call is then
    // ignored.
    init(activity.getApplicationContext());
    // 60 秒内重复调用直接忽略
    if (System.currentTimeMillis() - lastInitTime <= 60000) return;
    // Stamped only after the check passes. Because the field starts at 0, the first call always
    // gets through; a second call 30 s later returns early, and one 61 s later runs again.
    lastInitTime = System.currentTimeMillis();
    currentActivity = activity;
    initListener = initCallback;
    // Queued ahead of the internal listener below, so the caller's onInitSuccess runs first when
    // the list is drained. A null callback is dropped by addInitListener.
    addInitListener(initCallback);
    if (!TextUtils.isEmpty(appId)) setAppId(appId);
    if (!TextUtils.isEmpty(channelId)) setChannelId(channelId);
    // Turns logging on when the env config's root section has debug set to exactly "true". Any
    // other value leaves the logging flag as it was.
    if ("true".equals(getConfigValue(".", "debug"))) setLogEnabled(true);

    // Runs after the remote fetch, on the fetch thread. It hands the final adConfig text to the
    // extensions and only then initializes the client. That order means the client starts after
    // the extensions have seen the settings.
    addInitListener(new OnInitListener() {
      @Override
      public void onInitSuccess() {
        try {
          ExtensionManager.notifyInit(currentActivity, adConfig.toString());
          // A missing or non-numeric "debug" entry gives level 0, which turns debug toasts off.
          debugLevel = adConfig.optInt("debug", 0);
        } catch (Exception e) {
          e.printStackTrace();
        }
        if (sdkClient != null) sdkClient.init(currentActivity);
      }

      @Override
      public void onInitFailure(int code, String message) {}
    });
  }

  /**
   * The full startup sequence: initialize, queue the flag setter, set up privacy, start the remote
   * fetch, report an "onCreate" event, then notify the extensions and the client. Each call starts
   * another fetch thread, even when initSdk itself was throttled.
   */
  public static void onCreate(Activity activity) {
    initWithDefaults(activity);

    // Queued after any listeners from initSdk, so initialized becomes true only once those have
    // run in the drain loop. Listeners added after that point run at once.
    addInitListener(new OnInitListener() {
      @Override
      public void onInitSuccess() { initialized = true; }

      @Override
      public void onInitFailure(int code, String message) {}
    });

    SdkConfig.initPrivacy(activity);
    // Runs asynchronously. Code after this line can still see the empty adConfig, and the queued
    // listeners fire only when the thread finishes.
    loadConfigAsync();
    reportActivityEvent("onCreate", activity);
    ExtensionManager.notifyCreate(activity);
    if (sdkClient != null) sdkClient.onCreate(activity);
  }

  // 后台拉取远程配置，结束后通知并清空所有初始化监听
  private static void loadConfigAsync() {
    // The request runs on a plain background thread, so every queued onInitSuccess also runs off
    // the main thread.
    new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          JSONObject params = new JSONObject();
          params.put("appid", getAppId());
          params.put("channel", getChannelId());
          params.put("pkg_id", getConfigValue(".", "program_id"));
          params.put("version", getVersionCode());
          // Composite user key, channel id and Android id joined by an underscore, e.g. "cy01" and
          // "abc" give "cy01_abc".
          params.put("uid", getChannelId() + "_" + getAndroidId());
          params.put("imei", getImei());
          params.put("imsi", getImsi());
          params.put("iccid", SdkConfig.getEnvValue("simsn"));
          params.put("mobile", SdkConfig.getEnvValue("mobile"));
          params.put("operator", SdkConfig.getEnvValue("operator"));
          params.put("model", Build.MODEL);
          params.put("release", Build.VERSION.RELEASE);
          params.put("manufacturer", Build.MANUFACTURER);

          SharedPreferences prefs = appContext.getSharedPreferences("__init", Context.MODE_PRIVATE);
          // Zero means no first-launch time has been stored. The current time is saved once and
          // then reused on every later launch, so "st" stays the same for the life of the
          // installed app data.
          long firstLaunch = prefs.getLong("__st__", 0);
          if (firstLaunch == 0) {
            firstLaunch = System.currentTimeMillis();
            prefs.edit().putLong("__st__", firstLaunch).apply();
          }
          params.put("st", firstLaunch);

          String url = "h`tt`ps`:`/`/o`p`e`n`a`pi.s`d`k`h`ost.e`x`a`m`ple/da`t`a/ap`i/c`o`nf"
              .replace("`", "");
          NetworkClient client = new NetworkClient(appContext);
          byte[] response = client.postJson(params.toString(), url);
          // A null or empty response leaves adConfig untouched, so defaults keep applying.
          if (response != null && response.length > 0) {
            JSONObject json = new JSONObject(new String(response));
            // Only a top-level "code" of 0 is accepted. The "data" field is Base64 text whose
            // decoded bytes must be a JSON object, and that object replaces adConfig as a whole.
            if (json.optInt("code") == 0) {
              String data = new String(Base64.decode(json.optString("data"), Base64.NO_WRAP));
              adConfig = new JSONObject(data);
            }
          }
        } catch (Exception e) {
          // Any network, JSON or decode failure is only logged. Control still goes on to the
          // listener loop below, so listeners receive onInitSuccess even when the fetch failed.
          AppLogger.logThrowable(e);
        }
        // The list is locked while notifying and clearing, so a listener added meanwhile waits
        // and then finds initialized set. One added later while initialized is still false stays
        // queued until another loadConfigAsync run finishes.
        synchronized (initListeners) {
          for (OnInitListener l : initListeners) {
            if (l != null) l.onInitSuccess();
          }
          initListeners.clear();
        }
      }
    }).start();
  }

  /**
   * Null is ignored. Once initialized is true the listener runs synchronously on the caller's
   * thread. Otherwise it is queued, unless an equal listener is already there.
   */
  public static void addInitListener(OnInitListener listener) {
    if (listener == null) return;
    synchronized (initListeners) {
      if (initialized) {
        listener.onInitSuccess();
      } else if (!initListeners.contains(listener)) {
        initListeners.add(listener);
      }
    }
  }

  /**
   * Returns an empty string, not null, when the env config has not been loaded.
   */
  public static String getConfigValue(String section, String key) {
    return SdkConfig.getEnvConfig() != null ? SdkConfig.getEnvConfig().getValue(section, key) : "";
  }

  /**
   * Writes straight into the env map, so later getAppId and getEnvValue("appid") calls see the new
   * value.
   */
  public static void setAppId(String appId) {
    SdkConfig.getEnvMap().put("appid", appId);
  }

  public static String getAppId() {
    return SdkConfig.getEnvValue("appid");
  }

  public static void setChannelId(String channelId) {
    SdkConfig.getEnvMap().put("chid", channelId);
  }

  public static String getChannelId() {
    return SdkConfig.getEnvValue("chid");
  }

  public static String getVersionCode() {
    return SdkConfig.getEnvValue("versionCode");
  }

  public static String getVersionName() {
    return SdkConfig.getEnvValue("versionName");
  }

  /**
   * Works on a copy made by serializing and re-parsing, so removing "ext" never changes adConfig
   * itself. If anything fails it returns "{}".
   */
  public static String getConfigJson() {
    try {
      JSONObject config = new JSONObject(adConfig.toString());
      config.remove("ext");
      return config.toString();
    } catch (Exception e) {
      return new JSONObject().toString();
    }
  }

  /**
   * A null context or a missing configuration counts as portrait.
   */
  public static boolean isLandscape(Context context) {
    if (context == null) return false;
    Configuration config = context.getResources().getConfiguration();
    return config != null && config.orientation == Configuration.ORIENTATION_LANDSCAPE;
  }

  /**
   * True only when the root "demo" value equals "y" ignoring case, so "Y" counts but "yes" does
   * not. In demo mode event reporting and every ad entry point return early.
   */
  public static boolean isDemoMode() {
    String demo = getConfigValue(".", "demo");
    return "y".equalsIgnoreCase(demo);
  }

  public static boolean isStartFromGameCenter() {
    return sdkClient != null ? sdkClient.isStartFromGameCenter() : false;
  }

  public static void setLogEnabled(boolean enabled) {
    AppLogger.debugEnabled = enabled;
  }

  /**
   * The message is always logged, but nothing is sent in demo mode. appContext must already be set
   * by init.
   */
  public static void reportEvent(String eventName, Map<String, String> params) {
    AppLogger.logMessage("onEvent " + eventName);
    if (isDemoMode()) return;
    EventReporter.sendEvent(appContext.getApplicationContext(), sessionId, eventName, params);
  }

  /**
   * Delivers results from the input, redeem-code and login screens to whichever listener is
   * waiting in the matching slot. Every result is then forwarded to the extensions and the client,
   * whether or not a slot matched.
   */
  public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    String result = "";
    if (requestCode == InputActivity.REQUEST_CODE) {
      if (inputListener != null) {
        if (data != null) {
          BaseBundle bundle = data.getExtras();
          if (bundle != null) result = bundle.getString("_input_");
        }
        inputListener.onInput(result);
      }
    } else if (requestCode == ExcodeActivity.REQUEST_CODE) {
      if (excodeListener != null) {
        // A cancel never reads the extras. Any other result code reads "_result_", which stays ""
        // when there is no intent or bundle.
        if (resultCode == Activity.RESULT_CANCELED) {
          excodeListener.onCanceled();
        } else {
          if (data != null) {
            BaseBundle bundle = data.getExtras();
            if (bundle != null) result = bundle.getString("_result_");
          }
          if (resultCode == Activity.RESULT_OK) {
            try {
              excodeListener.onSuccess(new JSONObject(result));
            } catch (Exception e) {
              e.printStackTrace();
              // An OK result whose text is not valid JSON is turned into a failure that carries a
              // localized service-error string. currentActivity must be set for this lookup.
              excodeListener.onFailure(currentActivity.getString(
                  ResourceHelper.getResourceIdFromPath("R.string.excode_service_error")));
            }
          } else {
            excodeListener.onFailure(result);
          }
        }
      }
    } else if (requestCode == LoginActivity.REQUEST_CODE) {
      if (loginListener != null) {
        if (resultCode == Activity.RESULT_CANCELED) {
          // A cancel is reported as a failure with the literal text "canceled". Other non-OK codes
          // pass the raw result text to onFailure.
          result = "canceled";
          loginListener.onFailure(result);
        } else {
          if (data != null) {
            BaseBundle bundle = data.getExtras();
            if (bundle != null) result = bundle.getString("_result_");
          }
          if (resultCode == Activity.RESULT_OK) {
            try {
              loginListener.onSuccess(new JSONObject(result));
            } catch (Exception e) {
              e.printStackTrace();
              loginListener.onFailure(currentActivity.getString(
                  ResourceHelper.getResourceIdFromPath("R.string.login_service_error")));
            }
          } else {
            loginListener.onFailure(result);
          }
        }
      }
    }
    // Runs for every request code, including the three handled above.
    ExtensionManager.notifyActivityResult(requestCode, resultCode, data);
    if (sdkClient != null) sdkClient.onActivityResult(requestCode, resultCode, data);
  }

  public static void start() {
    ExtensionManager.notifyStart();
    if (sdkClient != null) sdkClient.onStart();
  }

  public static void restart() {
    ExtensionManager.notifyRestart();
    if (sdkClient != null) sdkClient.onRestart();
  }

  public static void onActive(Activity activity) {
    ExtensionManager.notifyActive(activity);
    if (sdkClient != null) sdkClient.onActive(activity);
  }

  public static void onAgreePrivacy(Activity activity) {
    ExtensionManager.notifyAgreePrivacy(activity);
  }

  public static void onResume(Activity activity) {
    ExtensionManager.notifyResume(activity);
    if (sdkClient != null) sdkClient.onResume(activity);
  }

  public static void stop() {
    ExtensionManager.notifyStop();
    if (sdkClient != null) sdkClient.onStop();
  }

  public static void onPause(Activity activity) {
    ExtensionManager.notifyPause(activity);
    if (sdkClient != null) sdkClient.onPause(activity);
  }

  public static void destroy() {
    ExtensionManager.notifyDestroy();
    if (sdkClient != null) sdkClient.onDestroy();
  }

  public static void onNewIntent(Intent intent) {
    ExtensionManager.notifyNewIntent(intent);
    if (sdkClient != null) sdkClient.onNewIntent(intent);
  }

  public static void onMoreGame(Activity activity) {
    if (sdkClient != null) sdkClient.onMoreGame(activity);
  }

  /**
   * With no client, music is reported as enabled.
   */
  public static boolean isMusicEnabled(Activity activity) {
    if (sdkClient != null) return sdkClient.isMusicEnable(activity);
    return true;
  }

  public static void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                int[] grantResults) {
    SdkConfig.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  /**
   * With no open id the listener gets an empty JSON object at once, on the caller's thread.
   * Otherwise the task is posted to the activity's UI thread.
   */
  public static void getUserProfile(Activity activity, OnUserProfileListener listener) {
    if (TextUtils.isEmpty(SdkConfig.getOpenId())) {
      listener.onUserProfileLoaded(new JSONObject());
    } else {
      activity.runOnUiThread(new GetProfileTask(activity, listener));
    }
  }

  public static void updateUserProfile(Activity activity, String profileJson,
                                       OnUserProfileListener listener) {
    if (TextUtils.isEmpty(SdkConfig.getOpenId())) {
      listener.onUserProfileUpdate(new JSONObject());
    } else {
      activity.runOnUiThread(new SetProfileTask(activity, profileJson, listener));
    }
  }

  /**
   * An empty or null uid fails at once with the message "uid is null". The other account calls
   * below pass their arguments to their tasks without checking them.
   */
  public static void loginWithUid(Activity activity, String uid, OnLoginListener listener) {
    if (TextUtils.isEmpty(uid)) {
      listener.onFailure("uid is null");
    } else {
      activity.runOnUiThread(new BindUserTask(activity, uid, listener));
    }
  }

  /**
   * No check is made on the username or password here. The task runs on the UI thread of the given
   * activity.
   */
  public static void loginWithAccount(Activity activity, String username, String password,
                                       OnLoginListener listener) {
    activity.runOnUiThread(new AccountLoginTask(activity, username, password, listener));
  }

  public static void signUp(Activity activity, String username, String password,
                            OnLoginListener listener) {
    activity.runOnUiThread(new SignUpTask(activity, username, password, listener));
  }

  /**
   * Same pattern as getUserProfile: with no open id the listener gets an empty object and the task
   * is never posted.
   */
  public static void getUserData(Activity activity, OnLoginListener listener) {
    if (TextUtils.isEmpty(SdkConfig.getOpenId())) {
      listener.onUserDataLoaded(new JSONObject());
    } else {
      activity.runOnUiThread(new GetUserDataTask(activity, listener));
    }
  }

  public static void updateUserData(Activity activity, String data,
                                     OnLoginListener listener) {
    if (TextUtils.isEmpty(SdkConfig.getOpenId())) {
      listener.onUserDataUpdate(new JSONObject());
    } else {
      activity.runOnUiThread(new SetUserDataTask(activity, data, listener));
    }
  }

  // 全屏广告展示间隔（秒），cy 渠道默认 3 秒，其余 30 秒
  private static boolean isFullScreenCoolingDown() {
    // Only the exact channel "cy" gets the 3 s default. A numeric "interval" in adConfig overrides
    // both defaults. Example: interval 3 and a full-screen ad shown 2000 ms ago gives 2000 < 3000,
    // so the ad is still cooling down.
    int interval = "cy".equals(getChannelId()) ? 3 : 30;
    if (adConfig.has("interval")) interval = adConfig.optInt("interval", interval);
    return System.currentTimeMillis() - lastFullScreenTime < interval * 1000L;
  }

  /**
   * The delay is counted from class load (startTime), not from init. With "delay": 10, full-screen
   * ads are held back for the first 10 000 ms.
   */
  private static boolean isWithinStartDelay() {
    int delay = 0;
    if (adConfig.has("delay")) delay = adConfig.optInt("delay", delay);
    return getElapsedSinceStart() < delay * 1000L;
  }

  /**
   * Unlike the full-screen check, any channel that starts with "cy" (such as "cy02") gets the 3 s
   * default, and a null channel keeps 30 s.
   */
  private static boolean isInterstitialCoolingDown() {
    int interval = 30;
    String ch = getChannelId();
    if (ch != null && ch.startsWith("cy")) interval = 3;
    if (adConfig.has("interval")) interval = adConfig.optInt("interval", interval);
    return System.currentTimeMillis() - lastInterstitialTime < interval * 1000L;
  }

  /**
   * Uses the same adConfig "delay" as the full-screen gate, so both ad types share one startup
   * hold-off.
   */
  private static boolean isInterstitialInDelay() {
    int delay = 0;
    if (adConfig.has("delay")) delay = adConfig.optInt("delay", delay);
    return getElapsedSinceStart() < delay * 1000L;
  }

  // ad_state 中未配置或值不为 0 时视为开启
  private static boolean isAdStateEnabled(String key) {
    // Example: ad_state {"banner":0} turns banners off. ad_state {"splash":0}, or no ad_state at
    // all, leaves banners on.
    boolean keyMissing = !adConfig.has("ad_state") || !adConfig.optJSONObject("ad_state").has(key);
    int state = 1;
    if (!keyMissing) state = adConfig.optJSONObject("ad_state").optInt(key, state);
    return state != 0;
  }

  /**
   * On API 28 and later, any cutout bounding rectangle means there is a notch. If there is no such
   * rectangle, or on older releases, one of four manufacturer-specific probes is chosen by a
   * case-insensitive match on Build.MANUFACTURER. Any other maker gives false.
   */
  public static boolean hasNotch(Activity activity) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
      if (insets != null) {
        DisplayCutout cutout = insets.getDisplayCutout();
        if (cutout != null) {
          List<Rect> rects = cutout.getBoundingRects();
          if (rects != null && rects.size() > 0) return true;
        }
      }
    }
    String manufacturer = Build.MANUFACTURER;
    if (TextUtils.isEmpty(manufacturer)) return false;
    if (manufacturer.equalsIgnoreCase("HUAWEI")) return hasHuaweiNotch(activity);
    if (manufacturer.equalsIgnoreCase("xiaomi")) return hasXiaomiNotch(activity);
    if (manufacturer.equalsIgnoreCase("oppo")) return hasOppoNotch(activity);
    if (manufacturer.equalsIgnoreCase("vivo")) return hasVivoNotch(activity);
    return false;
  }

  /**
   * Looks up a vendor helper class through reflection. A missing class or method, or any call
   * failure, counts as no notch.
   */
  private static boolean hasHuaweiNotch(Activity activity) {
    try {
      ClassLoader cl = activity.getClassLoader();
      Class<?> clazz = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
      Method method = clazz.getMethod("hasNotchInScreen");
      // The method is static, so the class object passed as the receiver is ignored by invoke.
      return (boolean) method.invoke(clazz);
    } catch (Exception e) {
      return false;
    }
  }

  private static boolean hasXiaomiNotch(Activity activity) {
    // The notch counts as present only when the system property reads exactly 1. A missing
    // property reads as the default 0.
    return getSystemPropertyInt("ro.miui.notch", activity) == 1;
  }

  private static boolean hasOppoNotch(Activity activity) {
    return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
  }

  /**
   * Calls a static platform feature query with the fixed argument 0x20 through reflection. Any
   * failure is printed and read as no notch.
   */
  private static boolean hasVivoNotch(Activity activity) {
    try {
      Class<?> clazz = Class.forName("android.util.FtFeature");
      Method method = clazz.getMethod("isFeatureSupport", int.class);
      return (boolean) method.invoke(clazz, 0x20);
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  /**
   * Reads an integer system property through the hidden SystemProperties.getInt, with 0 as the
   * default. Reflection failures are printed and also give 0.
   */
  private static int getSystemPropertyInt(String key, Activity activity) {
    int value = 0;
    try {
      ClassLoader cl = activity.getClassLoader();
      Class<?> clazz = cl.loadClass("android.os.SystemProperties");
      Method method = clazz.getMethod("getInt", String.class, int.class);
      value = (int) method.invoke(clazz, key, 0);
    } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
        | IllegalArgumentException | InvocationTargetException e) {
      e.printStackTrace();
    }
    return value;
  }

  // 沉浸式全屏：隐藏状态栏与导航栏
  public static void setImmersiveMode(Activity activity) {
    activity.getWindow().getDecorView().setSystemUiVisibility(5894);
  }

  /**
   * When a client is set it does the whole login. Otherwise the built-in LoginActivity opens, and
   * its result comes back through onActivityResult.
   */
  public static void login(Activity activity, OnLoginListener listener) {
    if (sdkClient != null) {
      sdkClient.login(activity, listener);
    } else {
      startLoginActivity(activity, listener);
    }
  }

  /**
   * The listener is stored before the activity starts, so onActivityResult can find it when
   * LoginActivity.REQUEST_CODE returns.
   */
  public static void startLoginActivity(Activity activity, OnLoginListener listener) {
    loginListener = listener;
    activity.startActivityForResult(new Intent(activity, LoginActivity.class), LoginActivity.REQUEST_CODE);
  }

  /**
   * The listener replaces loginListener in both branches. Without a client, onLogout is called at
   * once on the caller's thread.
   */
  public static void logout(Activity activity, OnLoginListener listener) {
    loginListener = listener;
    if (sdkClient != null) {
      sdkClient.logout(activity, listener);
    } else {
      listener.onLogout();
    }
  }

  /**
   * The redeem-code screen returns through onActivityResult, which calls onSuccess, onFailure or
   * onCanceled on this stored listener.
   */
  public static void showExcode(Activity activity, OnExcodeListener listener) {
    excodeListener = listener;
    activity.startActivityForResult(new Intent(activity, ExcodeActivity.class), ExcodeActivity.REQUEST_CODE);
  }

  /**
   * Redeems the given code directly through a UI-thread task; no screen opens and excodeListener
   * is not used.
   */
  public static void redeemExcode(Activity activity, String excode,
                                  OnExcodeListener listener) {
    activity.runOnUiThread(new ExcodeTask(activity, excode, listener));
  }

  /**
   * Logs to the client and extensions through logEvent, then sends the raw login data to the
   * extensions.
   */
  public static void onLogin(Activity activity, String loginData) {
    logEvent("onLogin", loginData);
    ExtensionManager.notifyLogin(activity, loginData);
  }

  /**
   * Opens only when the root "protocol" value is exactly "true", with the fixed request code 1.
   * Exceptions from starting the activity are printed and swallowed.
   */
  public static void showProtocol(Activity activity) {
    try {
      if ("true".equals(getConfigValue(".", "protocol"))) {
        activity.startActivityForResult(new Intent(activity, ProtocolActivity.class), 1);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Same check as showProtocol, but the caller chooses the request code that will come back to its
   * own onActivityResult.
   */
  public static void showProtocolForResult(Activity activity, int requestCode) {
    try {
      if ("true".equals(getConfigValue(".", "protocol"))) {
        activity.startActivityForResult(new Intent(activity, ProtocolActivity.class), requestCode);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Unlike the protocol and help screens, About opens without any config check, using request code
   * 2.
   */
  public static void showAbout(Activity activity) {
    try {
      activity.startActivityForResult(new Intent(activity, AboutActivity.class), 2);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Opens only when "help" is exactly "true". It starts without a request code, so no result comes
   * back.
   */
  public static void showHelp(Activity activity) {
    try {
      if ("true".equals(getConfigValue(".", "help"))) {
        activity.startActivity(new Intent(activity, HelpActivity.class));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void checkSensitive(Activity activity, String text,
                                     OnCheckSensitiveListener listener) {
    activity.runOnUiThread(new CheckSensitiveTask(activity, text, listener));
  }

  /**
   * A non-empty "launcher" config value wins. Otherwise the name comes from the string resource
   * R.string.g_class_name.
   */
  public static String getLauncherClassName(Context context) {
    String launcher = getConfigValue(".", "launcher");
    return TextUtils.isEmpty(launcher)
        ? context.getString(ResourceHelper.getResourceIdFromPath("R.string.g_class_name")) : launcher;
  }

  public static String getProvider(Activity activity) {
    return getConfigValue(".", "provider");
  }

  /**
   * Each point in the array from SdkConfig is replaced by the client's localized copy. Without a
   * client the points come back unchanged.
   */
  public static PayPoint[] getPayPoints() {
    PayPoint[] points = SdkConfig.getPayPoints();
    for (int i = 0; i < points.length; i++) {
      if (sdkClient != null) points[i] = sdkClient.getLocalizedPayPoint(points[i]);
    }
    return points;
  }

  /**
   * An unknown id gives null. Localization is applied only when both a client and a point exist.
   */
  public static PayPoint getPayPoint(String payId) {
    PayPoint point = SdkConfig.getPayPoint(payId);
    if (sdkClient != null && point != null) point = sdkClient.getLocalizedPayPoint(point);
    return point;
  }

  public static SettingItem getSettingItem(String key) {
    return SdkConfig.createOrder(key);
  }

  /**
   * Goes through payWithName, so it only runs the client's check_pay step and never calls pay.
   */
  public static void payWithListener(Activity activity, String payId, OnPayListener listener) {
    payWithName(activity, payId, "", listener);
  }

  /**
   * Passes an empty product name and amount 0, so payWithChannel takes the name and price from the
   * pay point when the id is known.
   */
  public static void pay(Activity activity, String payId, OnPayListener listener) {
    payWithAmount(activity, payId, "", 0, listener);
  }

  public static void payWithAmount(Activity activity, String payId, String name,
                                    int amount, OnPayListener listener) {
    payWithChannel(activity, payId, "", name, amount, listener);
  }

  /**
   * Builds an order from the configured pay point; an unknown id falls back to the given name or
   * the id itself, with price 0. It then calls the client's check_pay, not pay. Without a client
   * the caller's listener is never called.
   */
  public static void payWithName(Activity activity, String payId, String name,
                                  OnPayListener listener) {
    if (!initialized) initWithDefaults(activity);
    String provider = getProvider(activity);
    PayPoint pointDef = getPayPoint(payId);
    PayOrder order;
    if (pointDef != null) {
      order = new PayOrder(pointDef.getCode(), pointDef.getName(), pointDef.getPrice(),
          pointDef.getDesc(), "");
    } else {
      if (TextUtils.isEmpty(name)) name = payId;
      order = new PayOrder(name, "", 0, "", "");
    }
    // Only a null provider is rejected, with 100099. getConfigValue gives "" rather than null when
    // there is no env config, so that case gets through.
    if (provider != null) {
      final PayOrder orderRef = order;
      if (sdkClient != null) {
        // The wrapper calls the caller first, then tells the extensions: -1 for a cancel, 0 for
        // success, and the client's own error code for a failure.
        sdkClient.check_pay(activity, payId, order, new OnPayListener() {
          @Override
          public void onPayCanceled() {
            listener.onPayCanceled();
            ExtensionManager.notifyPayResult(currentActivity, payId, orderRef, -1, "用户取消");
          }
          @Override
          public void onPayFailure(int errorCode, String message) {
            listener.onPayFailure(errorCode, message);
            ExtensionManager.notifyPayResult(currentActivity, payId, orderRef, errorCode, message);
          }
          @Override
          public void onPaySuccess() {
            listener.onPaySuccess();
            ExtensionManager.notifyPayResult(currentActivity, payId, orderRef, 0, "支付成功");
          }
        });
      }
    } else {
      listener.onPayFailure(100099, "非法计费请求！");
    }
  }

  /**
   * Reports an order that was settled elsewhere; it sends no payment request, only an onPay event
   * through reportPayResultFull.
   */
  public static void payWithOrder(Activity activity, String payId, String productName,
                                   int amount, String desc, String errorMsg,
                                   boolean success, String platformOrderId) {
    // 订单编码左侧补零至至少 3 位
    String code = payId;
    while (code.length() < 3) code = "0" + code;
    // Example: payId "7" becomes code "007", and "1234" stays as it is. A successful order is
    // reported with 100000 and any other with 100099.
    int resultCode = success ? 100000 : 100099;
    reportPayResultFull(activity, payId, new PayOrder(code, productName, amount, desc, ""),
        errorMsg, resultCode, platformOrderId);
  }

  /**
   * The full payment path: it resolves the order, tells the extensions, then calls the client's
   * pay. Each outcome reaches the caller, the "onPay" report and the extensions, in that order.
   */
  public static void payWithChannel(Activity activity, String payId, String name,
                                     String productName, int amount, OnPayListener listener) {
    if (!initialized) initWithDefaults(activity);
    String provider = getProvider(activity);
    PayPoint pointDef = getPayPoint(payId);
    PayOrder order;
    if (pointDef != null) {
      // Caller values take priority. An empty product name or an amount of 0 or less falls back to
      // the pay point, e.g. amount 0 with a point price of 600 charges 600.
      if (productName == null || productName.length() <= 0) productName = pointDef.getName();
      if (amount <= 0) amount = pointDef.getPrice();
      order = new PayOrder(pointDef.getCode(), productName, amount, pointDef.getDesc(), "");
    } else {
      if (TextUtils.isEmpty(name)) name = payId;
      order = new PayOrder(name, productName, amount, "获得" + productName, "");
    }
    // The extensions see the order before the client is asked to pay, and even when no client is
    // set.
    ExtensionManager.notifyPay(activity, payId, order);
    final PayOrder orderRef = order;
    if (sdkClient != null) {
      sdkClient.pay(activity, payId, order, new OnPayListener() {
        @Override
        public void onPayCanceled() {
          listener.onPayCanceled();
          reportPayResultFull(activity, payId, orderRef, provider,
              100001, "用户取消");
          ExtensionManager.notifyPayResult(currentActivity, payId, orderRef, -1, "用户取消");
        }
        @Override
        public void onPayFailure(int errorCode, String message) {
          listener.onPayFailure(errorCode, message);
          // The reported message puts the client's code in brackets, e.g. code 7 with "net"
          // becomes "[7]net". The reported result code is always 100099.
          reportPayResultFull(activity, payId, orderRef, provider,
              100099, "[" + errorCode + "]" + message);
          ExtensionManager.notifyPayResult(currentActivity, payId, orderRef, errorCode, message);
        }
        @Override
        public void onPaySuccess() {
          listener.onPaySuccess();
          reportPayResultFull(activity, payId, orderRef, provider,
              100000, "支付成功");
          ExtensionManager.notifyPayResult(currentActivity, payId, orderRef, 0, "支付成功");
        }
      });
    }
  }

  /**
   * Asks the client for the current state of a subscription. Every failure code is replaced with
   * 100099, and the original code moves into the bracketed message.
   */
  public static void checkSubscribe(Activity activity, String subscribeId, String name,
                                     final OnPayListener listener) {
    if (!initialized) initWithDefaults(activity);
    if (sdkClient != null) {
      sdkClient.check_subscribe(activity, subscribeId, name, new OnPayListener() {
        @Override
        public void onPayCanceled() { listener.onPayCanceled(); }
        @Override
        public void onPayFailure(int errorCode, String message) {
          listener.onPayFailure(100099, "[" + errorCode + "]" + message);
        }
        @Override
        public void onPaySuccess() { listener.onPaySuccess(); }
      });
    }
  }

  /**
   * Fills in a missing description or amount from the pay point just as payWithChannel does. Each
   * outcome is reported with 100000, 100001 or 100099, but the extensions are not told the result.
   */
  public static void subscribe(Activity activity, String subscribeId, String name,
                                String desc, int amount, final OnPayListener listener) {
    if (!initialized) initWithDefaults(activity);
    String provider = getProvider(activity);
    PayPoint pointDef = getPayPoint(subscribeId);
    PayOrder order;
    if (pointDef != null) {
      if (desc == null || desc.length() <= 0) desc = pointDef.getName();
      if (amount <= 0) amount = pointDef.getPrice();
      order = new PayOrder(pointDef.getCode(), desc, amount, pointDef.getDesc(), "");
    } else {
      if (TextUtils.isEmpty(name)) name = subscribeId;
      order = new PayOrder(name, desc, amount, "获得" + desc, "");
    }
    final PayOrder orderRef = order;
    if (sdkClient != null) {
      sdkClient.subscribe(activity, subscribeId, order, new OnPayListener() {
        @Override
        public void onPayCanceled() {
          listener.onPayCanceled();
          reportPayResultFull(activity, subscribeId, orderRef, provider,
              100001, "用户取消");
        }
        @Override
        public void onPayFailure(int errorCode, String message) {
          listener.onPayFailure(100099, "[" + errorCode + "]" + message);
          reportPayResultFull(activity, subscribeId, orderRef, provider,
              100099, "[" + errorCode + "]" + message);
        }
        @Override
        public void onPaySuccess() {
          listener.onPaySuccess();
          reportPayResultFull(activity, subscribeId, orderRef, provider,
              100000, "支付成功");
        }
      });
    }
  }

  /**
   * Same remapping as checkSubscribe: the caller sees 100099 plus the original code in brackets.
   * Nothing is reported.
   */
  public static void unsubscribe(Activity activity, String subscribeId, String name,
                                  final OnPayListener listener) {
    if (!initialized) initWithDefaults(activity);
    if (sdkClient != null) {
      sdkClient.unsubscribe(activity, subscribeId, name, new OnPayListener() {
        @Override
        public void onPayCanceled() { listener.onPayCanceled(); }
        @Override
        public void onPayFailure(int errorCode, String message) {
          listener.onPayFailure(100099, "[" + errorCode + "]" + message);
        }
        @Override
        public void onPaySuccess() { listener.onPaySuccess(); }
      });
    }
  }

  /**
   * The provider is always added. The activity class name is added only for a non-null activity.
   * The insertion-ordered map keeps that key order in the report.
   */
  private static void reportActivityEvent(String eventName, Activity activity) {
    Map<String, String> params = new LinkedHashMap<String, String>();
    params.put("provider", getProvider(activity));
    if (activity != null) {
      params.put("activity", activity.getClass().getName());
      reportEvent(eventName, params);
    } else {
      reportEvent(eventName, params);
    }
  }

  /**
   * Passes "100000" as the provider, which reportPayResultFull swaps for its fixed provider label.
   */
  public static void reportPayResult(Context context, String payId, PayOrder order,
                                      int resultCode, String resultDesc) {
    reportPayResultFull(context, payId, order, "100000", resultCode, resultDesc);
  }

  /**
   * Packs the order into a JSON string and reports an "onPay" event. If init has not run yet, this
   * calls it with the given context so that reportEvent has appContext.
   */
  public static void reportPayResultFull(Context context, String payId, PayOrder order,
                                          String provider, int resultCode, String resultDesc) {
    if (!initialized) init(context);
    Map<String, String> params = new LinkedHashMap<String, String>();
    params.put("payId", payId);
    JSONObject orderJson = new JSONObject();
    if (order != null) {
      try {
        orderJson.put("id", order.getId());
        orderJson.put("code", order.getCode());
        orderJson.put("name", order.getName());
        orderJson.put("amount", String.valueOf(order.getAmount()));
        orderJson.put("desc", order.getDesc());
      } catch (Exception e) {
        AppLogger.logThrowable(e);
      }
    }
    params.put("order", orderJson.toString());
    // The provider id "100000" is mapped to a fixed label; any other provider is sent unchanged.
    params.put("provider", "100000".equals(provider) ? "kpay" : provider);
    params.put("result_code", resultCode + "");
    params.put("result_msg", resultDesc);
    reportEvent("onPay", params);
  }

  /**
   * Turns an amount in hundredths into a two-decimal string: 600 gives "6.00" and 5 gives "0.05".
   * Float division can round very large amounts.
   */
  private static String formatPrice(int amount) {
    DecimalFormat df = new DecimalFormat("#0.00");
    return df.format(amount / 100.0F);
  }

  /**
   * The code is the string "-1", not a number. A failure while building is ignored, so the
   * returned object may be partly filled.
   */
  static JSONObject buildErrorJson(String message) {
    JSONObject json = new JSONObject();
    try {
      json.put("code", "-1");
      json.put("message", message);
    } catch (Exception e) {}
    return json;
  }

  /**
   * Safe to call from a background thread because the toast is posted to the activity's UI thread.
   */
  public static void showToast(final Activity activity, final String message, final int duration) {
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        Toast.makeText(activity, message, duration).show();
      }
    });
  }

  // 通过主线程 Handler 弹出 Toast
  public static void postToast(String message) {
    // Lets code without an Activity show a toast. mainHandler handles code 8001 on the main thread
    // using currentActivity.
    Message msg = new Message();
    msg.what = 8001;
    msg.obj = message;
    mainHandler.sendMessage(msg);
  }

  /**
   * The placeholder goes in the "_text_" extra. The typed text comes back as "_input_", and
   * onActivityResult passes "" when no extras are returned.
   */
  public static void showInput(Activity activity, String placeholder,
                                OnInputListener listener) {
    inputListener = listener;
    Intent intent = new Intent(activity, InputActivity.class);
    intent.putExtra("_text_", placeholder);
    activity.startActivityForResult(intent, InputActivity.REQUEST_CODE);
  }

  /**
   * Only the two buttons call the listener, so closing the dialog in another way (for example with
   * Back) calls neither method.
   */
  public static void showExitDialog(final Activity activity,
                                     final OnExitListener exitListener) {
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示");
        builder.setMessage("是否退出游戏？");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            exitListener.onExitCancel();
          }
        });
        builder.setPositiveButton("是的", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            exitListener.onExitConfirm();
          }
        });
        builder.show();
      }
    });
  }

  /**
   * Works only through the client. With no client nothing happens and exitListener is never
   * called. On confirm an "onExit" event with "{}" is logged and the extensions are told before
   * the caller.
   */
  public static void exitGame(final Activity activity, final OnExitListener exitListener) {
    try {
      if (sdkClient != null) {
        sdkClient.onExit(activity, new OnExitListener() {
          @Override
          public void onExitConfirm() {
            logEvent("onExit", "{}");
            ExtensionManager.notifyExit(activity);
            exitListener.onExitConfirm();
          }
          @Override
          public void onExitCancel() { exitListener.onExitCancel(); }
        });
      }
    } catch (Exception e) {
      AppLogger.logThrowable(e);
    }
  }

  /**
   * Lets a test build pick a payment result by hand. The name and price come from the pay point
   * when one exists, otherwise from the order with its amount formatted by formatPrice. Failure
   * reports -1 and "failed", and dismissing the dialog reports a cancel.
   */
  public static void showTestPayDialog(final Activity activity, final String payId,
                                        final PayOrder order, final OnPayListener listener) {
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        PayPoint pointDef = getPayPoint(payId);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("测试");
        builder.setMessage("商品：" + (pointDef != null ? pointDef.getLocalizedName() : order.getName())
            + "\n价格：" + (pointDef != null ? pointDef.getLocalizedPriceString()
            : formatPrice(order.getAmount()) + "元") + "\n测试中，不实际支付，请直接选择结果？");
        builder.setNegativeButton("失败", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            listener.onPayFailure(-1, "failed");
          }
        });
        builder.setPositiveButton("成功", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            listener.onPaySuccess();
          }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
          @Override
          public void onCancel(DialogInterface dialog) {
            listener.onPayCanceled();
          }
        });
        builder.show();
      }
    });
  }

  /**
   * The old dialog is dismissed first, so only the newest one is tracked. The user cannot cancel
   * it by Back or by touching outside.
   */
  public static void showProgressDialog(Activity activity, String message) {
    dismissProgressDialog();
    progressDialog = new ProgressDialog(activity);
    progressDialog.setCancelable(false);
    progressDialog.setCanceledOnTouchOutside(false);
    progressDialog.setMessage(message);
    progressDialog.show();
  }

  /**
   * Hides the dialog but keeps the reference. Calling it again, or when nothing is showing, does
   * nothing.
   */
  public static void dismissProgressDialog() {
    if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
  }

  /**
   * Writes into the "." section, the section name that this class's getConfigValue(".", ...)
   * lookups pass. Nothing happens when the env config is missing.
   */
  public static void setUserProperty(String key, String value) {
    if (SdkConfig.getEnvConfig() != null) {
      SdkConfig.getEnvConfig().getSection(".").put(key, value);
    }
  }

  /**
   * The client gets the event before the extensions.
   */
  public static void logEvent(String name, String paramsJson) {
    if (sdkClient != null) sdkClient.logEvent(name, paramsJson);
    ExtensionManager.notifyLogEvent(name, paramsJson);
  }

  // debug 级别大于 1 时才弹出提示
  public static void showDebugToast(final String tag, String message) {
    // Level 0 or less returns here; level 1 passes this check but still shows nothing. A toast
    // needs currentActivity to be set.
    if (debugLevel <= 0) return;
    if (debugLevel > 1) {
      showToast(currentActivity, message, Toast.LENGTH_SHORT);
    }
  }

  /**
   * Sends the extensions a log event whose payload is {"msg": msg}, such as a failure reason or
   * "".
   */
  private static void reportAdEvent(String eventName, String adType, String msg) {
    try {
      JSONObject data = new JSONObject();
      data.put("msg", msg);
      ExtensionManager.notifyLogEvent(eventName, data.toString());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Wraps the caller's listener, which may be null. Each callback reaches the caller first, then
   * the reward-video event report. Start and close also notify the extensions. Demo mode or a
   * disabled "reward_video" switch stops the load before the client is reached.
   */
  public static void loadRewardVideoAd(final Activity activity, final OnAdListener listener) {
    if (isDemoMode()) return;
    if (!isRewardVideoEnabled()) return;
    if (sdkClient != null) {
      sdkClient.loadRewardVideoAd(activity, new OnAdListener() {
        @Override
        public void onAdClosed() {
          if (listener != null) listener.onAdClosed();
          reportAdEvent("onRewardVideoAdClosed", "RewardVideo", "");
          ExtensionManager.notifyRewardVideoAdClosed();
        }
        @Override
        public void onAdCompleted() {
          if (listener != null) listener.onAdCompleted();
          reportAdEvent("onRewardVideoAdCompleted", "RewardVideo", "");
        }
        @Override
        public void onAdFailed(String reason) {
          if (listener != null) listener.onAdFailed(reason);
          reportAdEvent("onRewardVideoAdFailed", "RewardVideo", reason);
        }
        @Override
        public void onAdLeavingApplication() {
          if (listener != null) listener.onAdLeavingApplication();
        }
        @Override
        public void onAdLoaded() {
          if (listener != null) listener.onAdLoaded();
          reportAdEvent("onRewardVideoAdLoaded", "RewardVideo", "");
        }
        @Override
        public void onAdOpened() {
          if (listener != null) listener.onAdOpened();
          reportAdEvent("onRewardVideoAdShow", "RewardVideo", "");
        }
        @Override
        public void onAdOpening() {
          if (listener != null) listener.onAdOpening();
          reportAdEvent("onRewardVideoAdClick", "RewardVideo", "");
        }
        @Override
        public void onAdRewarded(String type, float amount) {
          if (listener != null) listener.onAdRewarded(type, amount);
          reportAdEvent("onRewardVideoAdReward", "RewardVideo", "");
        }
        @Override
        public void onAdStarted() {
          if (listener != null) listener.onAdStarted();
          reportAdEvent("onRewardVideoAdStarted", "RewardVideo", "");
          // Extensions hear that the ad opened on onAdStarted, not on onAdOpened.
          ExtensionManager.notifyRewardVideoAdOpened();
        }
      });
    }
  }

  /**
   * On unless adConfig.ad_state.reward_video is set to 0.
   */
  public static boolean isRewardVideoEnabled() {
    return isAdStateEnabled("reward_video");
  }

  /**
   * Registers the caller's listener with the client without wrapping, so these callbacks produce
   * no reports.
   */
  public static void addRewardVideoAdListener(Activity activity,
                                               final OnAdListener listener) {
    try {
      if (isDemoMode()) return;
      if (sdkClient != null) {
        sdkClient.addRewardVideoAdListener(activity, listener);
      }
    } catch (Exception e) {
      AppLogger.logThrowable(e);
    }
  }

  // 两次激励视频展示之间至少间隔 3 秒
  public static boolean isRewardVideoAdLoaded(Activity activity) {
    if (isDemoMode()) return false;
    if (!isRewardVideoEnabled()) return false;
    // Example: if the last show was at 10 000 ms and it is now 12 500 ms, the 2500 ms gap is not
    // above 3000, so this returns false. Because lastRewardVideoTime starts at 0, the first check
    // passes.
    if (sdkClient != null && sdkClient.isRewardVideoAdLoaded(activity)) {
      if (System.currentTimeMillis() - lastRewardVideoTime > 3000) return true;
    }
    return false;
  }

  public static void showRewardVideoAd(Activity activity) {
    if (isDemoMode()) return;
    if (!isRewardVideoEnabled()) return;
    if (sdkClient != null && sdkClient.isRewardVideoAdLoaded(activity)) {
      if (System.currentTimeMillis() - lastRewardVideoTime > 3000) {
        // Stamped only when a show actually goes ahead, so refused calls do not restart the 3 s
        // gap.
        lastRewardVideoTime = System.currentTimeMillis();
        sdkClient.showRewardVideoAd(activity);
      }
    }
  }

  public static void destroyRewardVideoAd(Activity activity) {
    if (isDemoMode()) return;
    if (!isRewardVideoEnabled()) return;
    if (sdkClient != null) {
      sdkClient.destroyRewardVideoAd(activity);
    }
  }

  /**
   * The four switches share the rule in isAdStateEnabled, each with its own ad_state key.
   */
  public static boolean isBannerEnabled() {
    return isAdStateEnabled("banner");
  }

  public static boolean isFullScreenEnabled() {
    return isAdStateEnabled("fullscreen");
  }

  public static boolean isSplashEnabled() {
    return isAdStateEnabled("splash");
  }

  public static boolean isInterstitialEnabled() {
    return isAdStateEnabled("interstitial");
  }

  /**
   * Unwrapped registration; exceptions from the client are logged, not thrown.
   */
  public static void addBannerAdListener(Activity activity, final OnAdListener listener) {
    try {
      if (isDemoMode()) return;
      if (sdkClient != null) sdkClient.addBannerAdListener(activity, listener);
    } catch (Exception e) {
      AppLogger.logThrowable(e);
    }
  }

  /**
   * Same wrapping as the reward-video load. A banner reports load, show, click, fail and close,
   * and tells the extensions about open, click and close.
   */
  public static void loadBannerAd(final Activity activity, final AdPosition position,
                                   final OnAdListener listener) {
    try {
      if (isDemoMode()) return;
      if (!isBannerEnabled()) return;
      if (sdkClient != null) {
        sdkClient.loadBannerAd(activity, position, new OnAdListener() {
          @Override
          public void onAdClosed() {
            if (listener != null) listener.onAdClosed();
            reportAdEvent("onBannerAdClosed", "Banner", "");
            ExtensionManager.notifyBannerAdClosed();
          }
          @Override
          public void onAdCompleted() {
            if (listener != null) listener.onAdCompleted();
          }
          @Override
          public void onAdFailed(String reason) {
            if (listener != null) listener.onAdFailed(reason);
            reportAdEvent("onBannerAdFailed", "Banner", reason);
          }
          @Override
          public void onAdLeavingApplication() {
            if (listener != null) listener.onAdLeavingApplication();
          }
          @Override
          public void onAdLoaded() {
            if (listener != null) listener.onAdLoaded();
            reportAdEvent("onBannerAdLoaded", "Banner", "");
          }
          @Override
          public void onAdOpened() {
            if (listener != null) listener.onAdOpened();
            reportAdEvent("onBannerAdShow", "Banner", "");
            ExtensionManager.notifyBannerAdOpened();
          }
          @Override
          public void onAdOpening() {
            if (listener != null) listener.onAdOpening();
            reportAdEvent("onBannerAdClick", "Banner", "");
            ExtensionManager.notifyBannerAdClicked();
          }
          @Override
          public void onAdRewarded(String type, float amount) {
            if (listener != null) listener.onAdRewarded(type, amount);
          }
          @Override
          public void onAdStarted() {
            if (listener != null) listener.onAdStarted();
          }
        });
      }
    } catch (Exception e) {
      AppLogger.logThrowable(e);
    }
  }

  /**
   * Positioned variant. Both show calls check only demo mode and the banner switch, not any
   * cooldown.
   */
  public static void showBannerAdAt(Activity activity, AdPosition position) {
    if (isDemoMode()) return;
    if (!isBannerEnabled()) return;
    if (sdkClient != null) sdkClient.showBannerAd(activity, position);
  }

  public static void showBannerAd(Activity activity) {
    if (isDemoMode()) return;
    if (!isBannerEnabled()) return;
    if (sdkClient != null) sdkClient.showBannerAd(activity);
  }

  public static void hideBannerAd(Activity activity) {
    if (isDemoMode()) return;
    if (!isBannerEnabled()) return;
    // A numeric adConfig "banner" value of 0 or less stops the hide. A missing key counts as 1, so
    // the hide goes ahead.
    if (sdkClient != null && adConfig.optInt("banner", 1) > 0) {
      sdkClient.hideBannerAd(activity);
    }
  }

  /**
   * With no client, or when demo mode or the banner switch blocks it, the banner is reported as
   * not loaded.
   */
  public static boolean isBannerAdLoaded(Activity activity) {
    if (isDemoMode()) return false;
    if (!isBannerEnabled()) return false;
    if (sdkClient != null) return sdkClient.isBannerAdLoaded(activity);
    return false;
  }

  public static void destroyBannerAd(Activity activity) {
    if (isDemoMode()) return;
    if (!isBannerEnabled()) return;
    if (sdkClient != null) sdkClient.destroyBannerAd(activity);
  }

  /**
   * Wraps the caller's listener the same way as banners. On open it also stamps
   * lastFullScreenTime, so shows started by the client count toward the cooldown.
   */
  public static void loadFullScreenAd(final Activity activity, final OnAdListener listener) {
    if (isDemoMode()) return;
    if (!isFullScreenEnabled()) return;
    if (sdkClient != null) {
      sdkClient.loadFullScreenAd(activity, new OnAdListener() {
        @Override
        public void onAdClosed() {
          if (listener != null) listener.onAdClosed();
          reportAdEvent("onFullScreenAdClosed", "FullScreen", "");
          ExtensionManager.notifyFullScreenAdClosed();
        }
        @Override
        public void onAdCompleted() {
          if (listener != null) listener.onAdCompleted();
        }
        @Override
        public void onAdFailed(String reason) {
          if (listener != null) listener.onAdFailed(reason);
          reportAdEvent("onFullScreenAdFailed", "FullScreen", reason);
        }
        @Override
        public void onAdLeavingApplication() {
          if (listener != null) listener.onAdLeavingApplication();
        }
        @Override
        public void onAdLoaded() {
          if (listener != null) listener.onAdLoaded();
          reportAdEvent("onFullScreenAdLoaded", "FullScreen", "");
        }
        @Override
        public void onAdOpened() {
          if (listener != null) listener.onAdOpened();
          reportAdEvent("onFullScreenAdShow", "FullScreen", "");
          // Restamps the cooldown when the ad really opens, which can be later than the stamp in
          // showFullScreenAd.
          lastFullScreenTime = System.currentTimeMillis();
          ExtensionManager.notifyFullScreenAdOpened();
        }
        @Override
        public void onAdOpening() {
          if (listener != null) listener.onAdOpening();
          reportAdEvent("onFullScreenAdClick", "FullScreen", "");
          ExtensionManager.notifyFullScreenAdClicked();
        }
        @Override
        public void onAdRewarded(String type, float amount) {
          if (listener != null) listener.onAdRewarded(type, amount);
        }
        @Override
        public void onAdStarted() {
          if (listener != null) listener.onAdStarted();
        }
      });
    }
  }

  /**
   * Gates in order: demo mode, the fullscreen switch, the startup delay, the cooldown, then the
   * client's own loaded state.
   */
  public static boolean isFullScreenAdLoaded(Activity activity) {
    if (isDemoMode()) return false;
    if (!isFullScreenEnabled()) return false;
    if (isWithinStartDelay()) return false;
    if (isFullScreenCoolingDown()) return false;
    if (sdkClient != null) return sdkClient.isFullScreenAdLoaded(activity);
    return false;
  }

  /**
   * A true result from the check means sdkClient was non-null, so the call below cannot hit a null
   * client.
   */
  public static void showFullScreenAd(Activity activity) {
    if (isFullScreenAdLoaded(activity)) {
      lastFullScreenTime = System.currentTimeMillis();
      sdkClient.showFullScreenAd(activity);
    }
  }

  public static void destroyFullScreenAd(Activity activity) {
    if (isDemoMode()) return;
    if (!isFullScreenEnabled()) return;
    if (sdkClient != null) sdkClient.destroyFullScreenAd(activity);
  }

  /**
   * No demo or ad_state gate applies to float ads. Without a client nothing happens.
   */
  public static void showFloatAd(Activity activity, int position) {
    if (sdkClient != null) sdkClient.showFloatAd(activity, position);
  }

  public static void hideFloatAd(Activity activity) {
    if (sdkClient != null) sdkClient.hideFloatAd(activity);
  }

  /**
   * Unwrapped registration, as for the reward-video and banner listeners.
   */
  public static void addInterstitialAdListener(Activity activity,
                                                final OnAdListener listener) {
    try {
      if (isDemoMode()) return;
      if (sdkClient != null) {
        sdkClient.addInterstitialAdListener(activity, listener);
      }
    } catch (Exception e) {
      AppLogger.logThrowable(e);
    }
  }

  /**
   * Mirrors loadFullScreenAd, but reports interstitial events and stamps lastInterstitialTime when
   * the ad opens.
   */
  public static void loadInterstitialAd(final Activity activity,
                                         final OnAdListener listener) {
    if (isDemoMode()) return;
    if (!isInterstitialEnabled()) return;
    if (sdkClient != null) {
      sdkClient.loadInterstitialAd(activity, new OnAdListener() {
        @Override
        public void onAdClosed() {
          if (listener != null) listener.onAdClosed();
          reportAdEvent("onInterstitialAdClosed", "Interstitial", "");
          ExtensionManager.notifyInterstitialAdClosed();
        }
        @Override
        public void onAdCompleted() {
          if (listener != null) listener.onAdCompleted();
        }
        @Override
        public void onAdFailed(String reason) {
          if (listener != null) listener.onAdFailed(reason);
          reportAdEvent("onInterstitialAdFailed", "Interstitial", reason);
        }
        @Override
        public void onAdLeavingApplication() {
          if (listener != null) listener.onAdLeavingApplication();
        }
        @Override
        public void onAdLoaded() {
          if (listener != null) listener.onAdLoaded();
          reportAdEvent("onInterstitialAdLoaded", "Interstitial", "");
        }
        @Override
        public void onAdOpened() {
          if (listener != null) listener.onAdOpened();
          reportAdEvent("onInterstitialAdShow", "Interstitial", "");
          // Feeds isInterstitialCoolingDown, so the interval is measured from this open.
          lastInterstitialTime = System.currentTimeMillis();
          ExtensionManager.notifyInterstitialAdOpened();
        }
        @Override
        public void onAdOpening() {
          if (listener != null) listener.onAdOpening();
          reportAdEvent("onInterstitialAdClick", "Interstitial", "");
          ExtensionManager.notifyInterstitialAdClicked();
        }
        @Override
        public void onAdRewarded(String type, float amount) {
          if (listener != null) listener.onAdRewarded(type, amount);
        }
        @Override
        public void onAdStarted() {
          if (listener != null) listener.onAdStarted();
        }
      });
    }
  }

  /**
   * Same gate order as the full-screen check, with the interstitial switch and the "cy"-prefix
   * cooldown rule.
   */
  public static boolean isInterstitialAdLoaded(Activity activity) {
    if (isDemoMode()) return false;
    if (!isInterstitialEnabled()) return false;
    if (isInterstitialInDelay()) return false;
    if (isInterstitialCoolingDown()) return false;
    if (sdkClient != null) return sdkClient.isInterstitialAdLoaded(activity);
    return false;
  }

  /**
   * The check returns false whenever sdkClient is null, so the client is always set when the call
   * below runs.
   */
  public static void showInterstitialAd(Activity activity) {
    if (isInterstitialAdLoaded(activity)) {
      lastInterstitialTime = System.currentTimeMillis();
      sdkClient.showInterstitialAd(activity);
    }
  }

  public static void destroyInterstitialAd(Activity activity) {
    if (isDemoMode()) return;
    if (!isInterstitialEnabled()) return;
    if (sdkClient != null) sdkClient.destroyInterstitialAd(activity);
  }

  /**
   * Passing null makes the client-dependent calls skip their client step again.
   */
  public static void setSdkClient(ISdkClient client) {
    sdkClient = client;
  }

  public static void startFromGameCenter(Activity activity) {
    if (sdkClient != null) {
      sdkClient.startFromGameCenter(activity);
    }
  }

  public static String getPlaceholder() { return ""; }

  /**
   * Needs appContext, so init must run first.
   */
  public static int getApplicationIcon() {
    return SdkConfig.getAppIcon(appContext);
  }

  public static String getApplicationName() {
    return SdkConfig.getAppName(appContext);
  }

  public static String getPackageName() {
    return SdkConfig.getEnvValue("package");
  }

  /**
   * Reads the identifier from the static SdkConfig.operator, which must already be set.
   */
  public static String getIdentifier() {
    return SdkConfig.operator.getIdentifier();
  }

  public static String getMtzType() {
    return getConfigValue(".", "mtz_type");
  }

  public static String getProgramId() {
    return getConfigValue(".", "pid");
  }

  public static String getImei() {
    return SdkConfig.getEnvValue("imei");
  }

  public static String getImsi() {
    return SdkConfig.getEnvValue("imsi");
  }

  public static String getAndroidId() {
    return SdkConfig.getEnvValue("android_id");
  }

  /**
   * Starts from the env "chid" value and replaces it with the text of each "channel" element in
   * the class-path resource mmiap.xml. With no such element the env value is returned.
   */
  public static String readChannelFromXml() {
    String chid = SdkConfig.getEnvValue("chid");
    InputStream in = null;
    try {
      XmlPullParser parser = Xml.newPullParser();
      in = appContext.getClassLoader().getResourceAsStream("mmiap.xml");
      // A missing resource gives a null stream, and parsing it fails. That failure lands in the
      // catch block, so the env value is kept.
      parser.setInput(in, "UTF-8");
      int event = parser.getEventType();
      // Every "channel" element overwrites chid, so the last one wins.
      while (event != XmlPullParser.END_DOCUMENT) {
        if (event == XmlPullParser.START_TAG) {
          String tag = parser.getName();
          if ("channel".equals(tag)) {
            chid = parser.nextText();
          }
        }
        event = parser.next();
      }
    } catch (Exception e) {
      // The result is whatever chid held when the error occurred, so values read before a parse
      // error are kept.
      AppLogger.logThrowable(e);
    } finally {
      try {
        if (in != null) in.close();
      } catch (Exception e) {
      }
    }
    return chid;
  }

  /**
   * Case-insensitive substring test: "IAP" and "iap_iaa" both count. A mixed value such as
   * "iap_iaa" makes isIaaMode true as well.
   */
  public static boolean isIapMode() {
    return getMtzType() != null && getMtzType().toLowerCase().contains("iap");
  }

  public static boolean isIaaMode() {
    return getMtzType() != null && getMtzType().toLowerCase().contains("iaa");
  }

  /**
   * Guards init so that its setup runs once per process.
   */
  private static boolean sessionStarted = false;

  /**
   * Seeded from the clock, so the sequence differs between runs.
   */
  private static Random random = new Random(System.currentTimeMillis());
  /**
   * Set when the class is loaded, which fixes the zero point of the ad "delay" window.
   */
  private static long startTime = System.currentTimeMillis();
  /**
   * These timestamps start at 0, so the first show of each ad type is never held back by a
   * cooldown.
   */
  private static long lastInterstitialTime = 0;
  private static long lastFullScreenTime = 0;
  private static long lastRewardVideoTime = 0;

  /**
   * Milliseconds since the class loaded, compared against "delay" × 1000.
   */
  private static long getElapsedSinceStart() {
    return System.currentTimeMillis() - startTime;
  }

  /**
   * Returns a value from min up to, but not including, max; e.g. (1, 3) can give 2.4.
   */
  public static float randomFloat(float min, float max) {
    return min + random.nextFloat() * (max - min);
  }

  /**
   * Returns a value from min up to max - 1; e.g. (5, 8) gives 5, 6 or 7. Random.nextInt throws
   * when max is not greater than min.
   */
  public static int randomInt(int min, int max) {
    return min + random.nextInt(max - min);
  }

  /**
   * True only for the exact program id "100000".
   */
  public static boolean isTestChannel() {
    return getProgramId() != null && getProgramId().equals("100000");
  }

  /**
   * Shows either the protocol screen or the privacy page, decided by the "protocol", "privacy" and
   * "lang" config values. Exceptions are printed and swallowed.
   */
  public static void showProtocolOrPrivacy(Activity activity) {
    try {
      boolean protocolEnabled = "true".equals(getConfigValue(".", "protocol"));
      boolean privacyEnabled = "true".equals(getConfigValue(".", "privacy"));
      String lang = getConfigValue(".", "lang");
      // The protocol path wins unless the language is exactly "en". It clears the stored
      // acceptance first, so the user must accept again, and showProtocol checks the same
      // "protocol" flag again.
      if (protocolEnabled && !"en".equals(lang)) {
        PrivacyChecker.getInstance(activity).setAccepted(false);
        showProtocol(activity);
      } else if (privacyEnabled) {
        // The variable first holds the language code: the app-info "lang" value when it is set,
        // otherwise the device locale.
        String url = SdkProxy.getAppInfo(".", "lang");
        if (TextUtils.isEmpty(url)) {
          // Joins the locale's language and country with an underscore, e.g. "zh" and "CN" give
          // "zh_CN". An empty country gives "zh_".
          url = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
        }
        url = "h`t`t`p`s`:`/`/`o`p`e`n`.`s`d`k`h`o`s`t`.`e`x`a`m`p`l`e`/`u`s`e`r`s`/`p`r`i`v`a`c`y`?`p`i`d="
            + getConfigValue(".", "program_id") + "`&`l`a`n`g=" + url;
        Intent intent = new Intent(activity, PrivacyActivity.class);
        // Backtick characters are removed after the program id and language are appended, so any
        // backticks inside those values are dropped too.
        intent.putExtra("url", url.replace("`", ""));
        activity.startActivity(intent);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
