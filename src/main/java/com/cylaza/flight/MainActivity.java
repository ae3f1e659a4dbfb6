/*
 * Android entry activity for the libGDX game. onCreate sets up the window, starts GMain and
 * installs NoticeDilog as the game's dialog bridge. Every lifecycle, intent, result and permission
 * callback is forwarded to SdkProxy after the framework's own handling. The static methods are the
 * platform services the game calls; they all go through the static me, so they work only once
 * onCreate has run. UI work is posted with runOnUiThread, and payment and redeem results come back
 * into game state through GMessage and GPlayData.
 */
package com.cylaza.flight;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.WindowManager;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.cylaza.fjdz.aligames.R;
import com.cylaza.flight.core.util.GMessage;
import com.cylaza.flight.gameLogic.game.GPlayData;
import com.myapp.sdkproxy.OnExcodeListener;
import com.myapp.sdkproxy.OnExitListener;
import com.myapp.sdkproxy.OnPayListener;
import com.myapp.sdkproxy.SdkProxy;

import org.json.JSONObject;

/**
 * Hosts the game and supplies the platform services that NoticeDilog calls. Those calls come from
 * the GL thread, so anything that touches the UI hops to the UI thread.
 */
public class MainActivity extends AndroidApplication {
    /**
     * The single activity instance, set in onCreate and never cleared; every static helper reads
     * it.
     */
    public static MainActivity me;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        me = this;
        // Display cutout modes exist from Android P on; the window attributes are edited and
        // written back before initialize creates the game view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            DisplayCutoutHelper.setLayoutInDisplayCutoutMode(attributes,
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
            getWindow().setAttributes(attributes);
        }
        // Accelerometer and compass are switched off, and immersive mode hides the system bars.
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useAccelerometer = false;
        config.useCompass = false;
        config.useImmersiveMode = true;
        initialize(new GMain(), config);
        // The dialog bridge and the help and privacy flags are set before SdkProxy.onCreate and
        // the final start call, so they are in place when the game starts.
        GMain.dialog = new NoticeDilog();
        // A flag is true only when the app info value is exactly "true"; a missing value gives
        // false.
        GMain.isHelp = "true".equals(SdkProxy.getAppInfo(".", "help"));
        GMain.isPrivacy = "true".equals(SdkProxy.getAppInfo(".", "privacy"));
        SdkProxy.onCreate(this);
        GMain.me.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        SdkProxy.start();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SdkProxy.restart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SdkProxy.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SdkProxy.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SdkProxy.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SdkProxy.destroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SdkProxy.onNewIntent(intent);
    }

    /** Login and redeem-code results arrive here and reach their listeners through SdkProxy. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SdkProxy.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SdkProxy.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Gives the system vibrator through the standard getSystemService lookup and cast.
     */
    public Vibrator getVibrator() {
        return (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * A null title leaves the dialog untitled; the OK button only closes it.
     */
    private static void showText(String title, String text) {
        new AlertDialog.Builder(me).setTitle(title).setMessage(text)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * Ids as NoticeDilog's DIALOG_* constants: 0 about, 1 help, 2 the message in sendInfo, 4 exit,
     * 5 toast. 3 (music) shows nothing.
     */
    public static void getDialog(final int id) {
        // Callers are on the GL thread, so the switch is posted to the UI thread and runs later,
        // not before getDialog returns.
        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (id) {
                    case NoticeDilog.DIALOG_ABOUT:
                        SdkProxy.showAbout(me);
                        break;
                    case NoticeDilog.DIALOG_HELP:
                        SdkProxy.openHelp(me);
                        break;
                    case NoticeDilog.DIALOG_SEND:
                        // sendInfo is read when the posted task runs, not when getDialog was
                        // called.
                        showText(null, NoticeDilog.sendInfo);
                        break;
                    case NoticeDilog.DIALOG_EXIT:
                        exitDialog();
                        break;
                    case NoticeDilog.DIALOG_TOAST:
                        // toastInfo and time are likewise read at run time on the UI thread.
                        SdkProxy.showToast(me, NoticeDilog.toastInfo, NoticeDilog.time);
                        break;
                }
            }
        });
    }

    /** The channel's exit dialog; on confirm the game closes. */
    public static void exitDialog() {
        // Cancel leaves the game running; confirm goes through libGDX's own exit.
        SdkProxy.exitGame(me, new OnExitListener() {
            @Override
            public void onExitConfirm() {
                me.exit();
            }

            @Override
            public void onExitCancel() {
            }
        });
    }

    public static void moreGame() {
        SdkProxy.onMoreGame(me);
    }

    /**
     * msgID is the GMessage PP_* item, info the pay point id. The result reaches the game through
     * GMessage on its next update tick.
     */
    public static void sendMessage(int msgID, final int info) {
        // The pay index is stored before the pay screen opens, so the later success or failure is
        // credited to this item.
        GMessage.setPayIndex(msgID);
        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The pay point id goes to the SDK as a decimal string, so 3 becomes "3".
                SdkProxy.pay(me, String.valueOf(info), new OnPayListener() {
                    @Override
                    public void onPaySuccess() {
                        GMessage.success();
                    }

                    @Override
                    public void onPayFailure(int code, String msg) {
                        // Failure and cancel end the same way: the game only learns that the item
                        // was not paid.
                        GMessage.fail();
                    }

                    @Override
                    public void onPayCanceled() {
                        GMessage.fail();
                    }
                });
            }
        });
    }

    public static boolean isMusicEnable() {
        return SdkProxy.isMusicEnabled(me);
    }

    /** The channel client offers no gift of its own. */
    public static void showChannelGift() {
    }

    /** Unfinished orders have no server to be checked against: Pay.check_pay only reads them. */
    public static void checkPay() {
    }

    /** The redeem-code screen; a redeemed pack's gold is added to the player's crystals. */
    public static void exchange() {
        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkProxy.showExcode(me, new OnExcodeListener() {
                    @Override
                    public void onSuccess(JSONObject content) {
                        // The redeemed pack's gold is the game's money, its crystals.
                        GPlayData.addCrystal(content.optInt("gold"));
                        // optInt and optString fall back to defaults, so a pack without gold adds
                        // nothing and the toast still shows.
                        SdkProxy.showToast(me, me.getString(R.string.exchange_success, content.optString("name")), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onFailure(String msg) {
                        // The SDK's own failure message is shown as it comes.
                        SdkProxy.showToast(me, msg, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onCanceled() {
                    }
                });
            }
        });
    }

    public static void showCADPA() {
        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Title and text both come from string resources.
                showText(me.getString(R.string.cadpa_title), me.getString(R.string.cadpa_content));
            }
        });
    }
}
