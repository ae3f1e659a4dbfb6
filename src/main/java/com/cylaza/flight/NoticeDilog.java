/*
 * Implements the game's dialog interface by forwarding dialog, vibration and menu requests to
 * MainActivity, and login, user-data, ad and help requests to SdkProxy with MainActivity.me as
 * context. Dialogs are requested by the fixed integer ids declared below. Login success stores the
 * openid in GMain and feeds the parsed user record to GRecord before answering the caller, and
 * later uploads are skipped while that openid is empty. For reward videos, showRewardVideoAd parks
 * the caller's callback in a static field, and the listener registered in loadRewardVideoAd
 * answers it with failure, cancel or success, then clears it.
 */
package com.cylaza.flight;

import android.text.TextUtils;

import com.cylaza.flight.core.util.GRecord;
import com.cylaza.flight.gameLogic.scene.DialogIntereface;
import com.myapp.sdkproxy.AdPosition;
import com.myapp.sdkproxy.OnAdListener;
import com.myapp.sdkproxy.OnLoginListener;
import com.myapp.sdkproxy.SdkProxy;

import org.json.JSONObject;

/**
 * 通知
 *
 */
public class NoticeDilog implements DialogIntereface {

    /**
     * Shared by every instance, so the latest toast's time applies to all.
     */
    public static int time;
    /**
     * Written by getToast just before the toast dialog is requested, together with time.
     */
    public static String toastInfo;
    public static String sendInfo;
    /**
     * Guard for updateUserData: set when an upload starts and cleared only by onUserDataUpdate, so
     * calls made before that event are dropped.
     */
    boolean isUpdating = false;
    /**
     * Flipped by the banner listener from loadBannerAd: true on open, false on close.
     */
    private static boolean isBannerShowed = false;
    /**
     * Pending reward-video callback; each listener branch clears it after answering, so one stored
     * callback gets at most one of failure, cancel or success.
     */
    public static Callback rewardCallback;

    /**
     * Dialog ids handed to MainActivity.getDialog; each of the six requests below uses its own
     * value from 0 to 5.
     */
    static final int DIALOG_ABOUT = 0;
    static final int DIALOG_HELP = 1;
    static final int DIALOG_SEND = 2;
    static final int DIALOG_MUSIC = 3;
    static final int DIALOG_EXIT = 4;
    static final int DIALOG_TOAST = 5;

    @Override
    public void about() {
        MainActivity.getDialog(DIALOG_ABOUT);
    }

    @Override
    public void exit() {
        MainActivity.getDialog(DIALOG_EXIT);
    }

    @Override
    public void help() {
        MainActivity.getDialog(DIALOG_HELP);
    }

    @Override
    public void getToast(String info, int time) {
        // Both statics are set before the request, so any reader sees the values from the latest
        // call.
        toastInfo = info;
        // The parameter shadows the static field, so the class name is needed to write the field.
        NoticeDilog.time = time;
        MainActivity.getDialog(DIALOG_TOAST);
    }

    @Override
    public void vibrator(long[] pattern, int repeat) {
        // Uses Android's Vibrator pattern form: repeat -1 plays the pattern once, while an index
        // repeats from that pattern position.
        MainActivity.me.getVibrator().vibrate(pattern, repeat);
    }

    @Override
    public void moreGame() {
        MainActivity.moreGame();
    }

    @Override
    public void sendMessage(int msgID, int info) {
        MainActivity.sendMessage(msgID, info);
    }

    @Override
    public boolean isMusicEnable() {
        return MainActivity.isMusicEnable();
    }

    @Override
    public void login(final Callback callback) {
        SdkProxy.login(MainActivity.me, new OnLoginListener() {
            @Override
            public void onSuccess(JSONObject data) {
                // A missing openid becomes "", which keeps updateUserData from uploading.
                GMain.openid = data.optString("openid", "");

                JSONObject user = new JSONObject();
                try {
                    // The record arrives as a JSON string under "data"; when it is absent the
                    // default "{}" parses to an empty object.
                    String usrData = data.optString("data", "{}");
                    if (!TextUtils.isEmpty(usrData))
                        user = new JSONObject(usrData);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                GRecord.loadRecord(user);
                // Called only after the record is loaded, so the caller can rely on GRecord's
                // state.
                callback.success();
            }

            @Override
            public void onFailure(String error) {
                // The SDK error text is passed on with a fixed code of -1.
                callback.failure(-1, error);
            }

            @Override
            public void onUserDataLoaded(JSONObject data) {
            }

            @Override
            public void onUserDataUpdate(JSONObject data) {
            }

            @Override
            public void onLogout() {
                // Clearing openid stops further uploads; the game is then restarted through
                // GMain.me.start().
                GMain.openid = "";
                GMain.me.start();
            }
        });
    }

    @Override
    public void updateUserData(String data) {
        // Skips when an upload is already in flight or no user is logged in.
        if (isUpdating || TextUtils.isEmpty(GMain.openid)) {
            return;
        }

        // Set before the SDK call so a second call made meanwhile returns early.
        isUpdating = true;

        SdkProxy.updateUserData(MainActivity.me, data, new OnLoginListener() {
            @Override
            public void onSuccess(JSONObject data) {

            }

            @Override
            public void onFailure(String error) {
            }

            @Override
            public void onUserDataUpdate(JSONObject data) {
                isUpdating = false;
            }

            @Override
            public void onUserDataLoaded(JSONObject data) {
            }

            @Override
            public void onLogout() {

            }
        });
    }

    @Override
    public void showBannerAd(int gravity) {
        SdkProxy.showBannerAd(MainActivity.me);
    }

    @Override
    public void hideBannerAd() {
        SdkProxy.hideBannerAd(MainActivity.me);
    }

    @Override
    public void loadBannerAd(int gravity) {
        // Gravity 0 maps to a top banner and every other value to a bottom one; showBannerAd
        // ignores its gravity argument.
        SdkProxy.loadBannerAd(MainActivity.me, gravity == 0 ? AdPosition.TOP : AdPosition.BOTTOM, new OnAdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailed(String error) {
            }

            @Override
            public void onAdOpened() {
                isBannerShowed = true;
            }

            @Override
            public void onAdClosed() {
                isBannerShowed = false;
            }

            @Override
            public void onAdStarted() {
            }

            @Override
            public void onAdCompleted() {
            }

            @Override
            public void onAdRewarded(String s, float v) {
            }

            @Override
            public void onAdOpening() {
            }

            @Override
            public void onAdLeavingApplication() {
            }
        });

    }

    @Override
    public void loadInterstitialAd() {
        SdkProxy.loadInterstitialAd(MainActivity.me, new OnAdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailed(String error) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdStarted() {
            }

            @Override
            public void onAdCompleted() {
            }

            @Override
            public void onAdRewarded(String s, float v) {
            }

            @Override
            public void onAdOpening() {
            }

            @Override
            public void onAdLeavingApplication() {
            }
        });
    }

    @Override
    public void loadRewardVideoAd() {
        SdkProxy.loadRewardVideoAd(MainActivity.me, new OnAdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailed(String error) {
                if (rewardCallback != null) {
                    rewardCallback.failure(-1, error);
                    rewardCallback = null;
                }
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
                if (rewardCallback != null) {
                    rewardCallback.cancel();
                    rewardCallback = null;
                }
            }

            @Override
            public void onAdStarted() {
            }

            @Override
            public void onAdCompleted() {
            }

            @Override
            public void onAdRewarded(String type, float money) {
                if (rewardCallback != null) {
                    rewardCallback.success();
                    rewardCallback = null;
                }
            }

            @Override
            public void onAdOpening() {
            }

            @Override
            public void onAdLeavingApplication() {
            }
        });
    }

    @Override
    public void showInterstitialAd() {
        // Shows only when the SDK reports a loaded ad; otherwise the call does nothing.
        if (SdkProxy.isInterstitialAdLoaded(MainActivity.me)) {
            SdkProxy.showInterstitialAd(MainActivity.me);
        }
    }

    @Override
    public void showRewardVideoAd(Callback callback) {
        // Stored before showing so the reward listener can find it; this replaces any earlier
        // pending callback without answering it.
        rewardCallback = callback;
        SdkProxy.showRewardVideoAd(MainActivity.me);
    }

    @Override
    public boolean isRewardVideoAdLoaded() {
        return SdkProxy.isRewardVideoAdLoaded(MainActivity.me);
    }

    @Override
    public void showChannelGift() {
        MainActivity.showChannelGift();
    }

    @Override
    public void openHelp() {
        SdkProxy.openHelp(MainActivity.me);
    }

    @Override
    public void openPrivacy() {
        // The "protocol" app info is set to "true" before the privacy page opens.
        SdkProxy.setAppInfo("protocol", "true");
        SdkProxy.openPrivacy(MainActivity.me);
    }

    @Override
    public void getEventCount(final String event) {
    }

    @Override
    public void exchange() {
        MainActivity.exchange();
    }

    @Override
    public void checkPay() {
        MainActivity.checkPay();
    }

    @Override
    public void showCADPA() {
        MainActivity.showCADPA();
    }

    @Override
    public void checkGift() {
    }

    private void getPlayFabGift() {
    }
}
