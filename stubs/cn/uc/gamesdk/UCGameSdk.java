// Stand-in for the UC game SDK (a sign-in, billing and exit service that is not rebuilt here).
// Events go to the registered receiver's @Subscribe methods by id: init 1 (2 without game
// parameters), login 4 with a new session id, exit 15 or 16 as its dialog is answered, and a payment
// 8 (unpaid) unless a test's own call to answerNextPayPaid() makes the next one paid (7).
package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.UUID;

public class UCGameSdk {
    private static final UCGameSdk sdk = new UCGameSdk();
    private SDKEventReceiver receiver;
    private boolean initialized = false;
    private boolean nextPayPaid = false;

    public static UCGameSdk defaultSdk() {
        return sdk;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        this.receiver = receiver;
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        if (activity == null) throw new AliLackActivityException();
        if (params.get("gameParams") == null) {
            send(2, "no game parameters");
            return;
        }
        initialized = true;
        send(1, null);
    }

    public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        if (activity == null) throw new AliLackActivityException();
        if (!initialized) throw new AliNotInitException();
        // Sends the login event at once with a random session id, where the UC SDK's login first
        // shows its own sign-in screen and gets the session from its service.
        send(4, UUID.randomUUID().toString());
    }

    public void switchAccountCallback(Activity activity, SDKParams params) {
    }

    public void exit(Activity activity, SDKParams params) {
        new AlertDialog.Builder(activity)
                .setMessage("退出游戏？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        send(15, "exit");
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        send(16, "cancel");
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Ignores the activity and params and answers at once, where the UC SDK's pay opens its
     * payment screen for the order that these params describe.
     */
    public void pay(Activity activity, SDKParams params) {
        if (nextPayPaid) {
            nextPayPaid = false;
            send(7, new Bundle());
        } else {
            send(8, "unpaid");
        }
    }

    /** For tests only: the next payment answers paid. */
    public void answerNextPayPaid() {
        nextPayPaid = true;
    }

    private void send(int event, Object arg) {
        if (receiver == null) return;
        for (Method m : receiver.getClass().getDeclaredMethods()) {
            Subscribe subscribe = m.getAnnotation(Subscribe.class);
            if (subscribe == null) continue;
            for (int id : subscribe.event()) {
                if (id != event) continue;
                try {
                    m.setAccessible(true);
                    if (m.getParameterTypes().length == 0) m.invoke(receiver);
                    else m.invoke(receiver, arg);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
