/*
 * Exercises SdkProxy's calls under Robolectric against a local SdkServer started once for the
 * class. The areas covered are app info, init listeners, accounts and cloud saves, redeem codes,
 * text checks, and the consent, privacy, help, about and input screens. Dialogs, pay, ads and
 * events through a channel client are covered too. Answers arrive on other threads and reach the
 * tests through the results queue, which every listener feeds and next() drains with a timeout.
 * Screens started by SdkProxy are built from the started intent, and their results are forwarded
 * to SdkProxy.onActivityResult.
 */
package com.myapp.sdkproxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cylaza.fjdz.aligames.R;
import com.myapp.sdkproxy.app.AboutActivity;
import com.myapp.sdkproxy.app.ExcodeActivity;
import com.myapp.sdkproxy.app.HelpActivity;
import com.myapp.sdkproxy.app.InputActivity;
import com.myapp.sdkproxy.app.LoginActivity;
import com.myapp.sdkproxy.app.PrivacyActivity;
import com.myapp.sdkproxy.app.ProtocolActivity;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;

/**
 * The SDK-proxy layer's jobs, run against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SdkProxyTest {
    /**
     * Shared by the whole class, so accounts made in one test stay for the rest. signUp fails on a
     * taken name, so every test signs up a name of its own.
     */
    private static SdkServer server;
    private Activity activity;
    /**
     * Every listener writes into this queue; failures are stored as "failure:" plus the message,
     * so they can be told apart from JSON answers.
     */
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = SdkServer.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    @Before
    public void setUp() {
        // A plain Activity plays the game's activity. SdkProxy is initialised on its context and
        // the client is cleared, so each test installs only the client it needs.
        activity = Robolectric.setupActivity(Activity.class);
        SdkProxy.init(activity.getApplicationContext());
        SdkProxy.setSdkClient(null);
        SdkProxy.setCurrentActivity(activity);
    }

    private Object next() throws InterruptedException {
        // Waits up to ten seconds for a listener call; a null result means no listener answered in
        // time.
        Object result = results.poll(10, TimeUnit.SECONDS);
        assertNotNull("no answer in time", result);
        return result;
    }

    private OnLoginListener loginListener() {
        return new OnLoginListener() {
            @Override
            public void onSuccess(JSONObject user) {
                results.add(user);
            }

            @Override
            public void onFailure(String msg) {
                results.add("failure:" + msg);
            }

            @Override
            public void onUserDataLoaded(JSONObject data) {
                results.add(data);
            }

            @Override
            public void onUserDataUpdate(JSONObject data) {
                results.add(data);
            }

            @Override
            public void onLogout() {
            }
        };
    }

    /** Runs the main looper until done holds (the stand-in server answers on other threads). */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about ten seconds, each idling the main looper so callbacks
        // posted from other threads run.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("not done in time", done.getAsBoolean());
    }

    /** Starts the screen that the last call asked for, as the system would, with the caller's intent. */
    private <T extends Activity> T open(Class<T> screen, int requestCode) {
        // Checks which screen and request code the last call asked for, then builds the screen
        // from that very intent so its extras are the ones SdkProxy sent.
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        return Robolectric.buildActivity(screen, started.intent).setup().get();
    }

    /** Hands a finished screen's result to SdkProxy, as the game's activity forwards it. */
    private void forwardResult(Activity screen, int requestCode) {
        // The screen must already have finished with its result before it is forwarded.
        assertTrue(screen.isFinishing());
        SdkProxy.onActivityResult(requestCode, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void startUpReadsTheAppInfoAndTellsInitListeners() throws Exception {
        assertEquals("uc", SdkProxy.getChannel());
        assertEquals("100001", SdkProxy.getPid());
        assertEquals(activity.getString(R.string.app_name), SdkProxy.getAppName());
        assertEquals(R.drawable.ic_launcher, SdkProxy.getAppIcon());
        assertEquals("com.cylaza.flight.MainActivity", SdkProxy.getLauncher(activity));
        // getAppInfo reads a nested value by a dotted key, here a JSON object. setAppInfo changes
        // what later reads return, so lang is set back afterwards.
        assertTrue(new JSONObject(SdkProxy.getAppInfo(".", "config.ability.fee")).has("uc"));
        SdkProxy.setAppInfo("lang", "en");
        assertEquals("en", SdkProxy.getAppInfo(".", "lang"));
        SdkProxy.setAppInfo("lang", "zh_CN");

        // A listener added while the queued ones are being told is told too.
        SdkProxy.addInitListener(new OnInitListener() {
            @Override
            public void onInitSuccess() {
                results.add("queued");
                try {
                    // The half-second sleep keeps this listener busy, so the next addInitListener
                    // arrives while the queued listeners are still being told.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                }
            }

            @Override
            public void onInitFailure(int code, String msg) {
            }
        });
        // onCreate starts initialisation, and its success reaches the listener added before it.
        SdkProxy.onCreate(activity);
        assertEquals("queued", next());
        SdkProxy.addInitListener(new OnInitListener() {
            @Override
            public void onInitSuccess() {
                results.add("init");
            }

            @Override
            public void onInitFailure(int code, String msg) {
            }
        });
        assertEquals("init", next());
    }

    @Test
    public void loginScreenSignsUpAndHandsTheUserToTheListener() throws Exception {
        SdkProxy.login(activity, loginListener());
        LoginActivity screen = open(LoginActivity.class, LoginActivity.REQUEST_CODE);
        screen.findViewById(R.id.login_content).performClick();
        type(screen, R.id.signup_username, "dora");
        type(screen, R.id.signup_password, "secret1");
        type(screen, R.id.signup_password2, "secret1");
        screen.findViewById(R.id.signup_check).performClick();
        screen.findViewById(R.id.btn_signup_confirm).performClick();
        // Sign-up goes to the server, so the screen finishes only when another thread answers;
        // waitUntil idles the looper until then.
        waitUntil(screen::isFinishing);
        forwardResult(screen, LoginActivity.REQUEST_CODE);
        // The user handed to the listener carries the same openid that SdkConfig now holds.
        assertEquals(SdkConfig.getOpenId(), ((JSONObject) next()).getString("openid"));
    }

    @Test
    public void loginFailsOnAWrongPasswordOrAnEmptyField() throws Exception {
        SdkProxy.signUp(activity, "erin", "secret1", loginListener());
        // next() takes the sign-up answer, so the queue is empty before the wrong-password login.
        next();
        SdkProxy.loginWithAccount(activity, "erin", "wrong!!", loginListener());
        assertEquals("failure:wrong username or password", next());

        SdkProxy.login(activity, loginListener());
        LoginActivity screen = open(LoginActivity.class, LoginActivity.REQUEST_CODE);
        type(screen, R.id.login_password, "secret1");
        screen.findViewById(R.id.login_check).performClick();
        screen.findViewById(R.id.btn_login_confirm).performClick();
        // With no username typed, the screen shows the too-short toast and stays open.
        assertEquals(screen.getString(R.string.login_username_tooshort), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // A result whose _result_ extra is not valid JSON is reported as the login service error.
        SdkProxy.onActivityResult(LoginActivity.REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("_result_", "not json"));
        assertEquals("failure:" + activity.getString(R.string.login_service_error), next());
    }

    @Test
    public void loginWithUidBindsTheSameAccountAgain() throws Exception {
        SdkProxy.loginWithUid(activity, "device-7", loginListener());
        String openid = ((JSONObject) next()).getString("openid");
        // Logging in again with the same uid gives back the openid of the first login.
        SdkProxy.loginWithUid(activity, "device-7", loginListener());
        assertEquals(openid, ((JSONObject) next()).getString("openid"));
        SdkProxy.loginWithUid(activity, "", loginListener());
        assertEquals("failure:uid is null", next());
    }

    @Test
    public void cloudSaveIsHandedBackAtTheNextLogin() throws Exception {
        SdkProxy.signUp(activity, "bob", "secret1", loginListener());
        next();
        // The update answers with code 0. The stored text then comes back unchanged from
        // getUserData, and again inside the next login's answer.
        SdkProxy.updateUserData(activity, "{\"play\":3}", loginListener());
        assertEquals(0, ((JSONObject) next()).getInt("code"));
        SdkProxy.getUserData(activity, loginListener());
        assertEquals("{\"play\":3}", ((JSONObject) next()).getString("data"));
        SdkProxy.loginWithAccount(activity, "bob", "secret1", loginListener());
        assertEquals("{\"play\":3}", ((JSONObject) next()).getString("data"));
        // Signing up a name that is already taken fails whatever the password.
        SdkProxy.signUp(activity, "bob", "secret2", loginListener());
        assertEquals("failure:username taken", next());
    }

    @Test
    public void profileIsKeptPerOpenid() throws Exception {
        SdkProxy.signUp(activity, "carol", "secret1", loginListener());
        next();
        OnUserProfileListener listener = new OnUserProfileListener() {
            @Override
            public void onUserProfileLoaded(JSONObject profile) {
                results.add(profile);
            }

            @Override
            public void onUserProfileUpdate(JSONObject profile) {
                results.add(profile);
            }
        };
        SdkProxy.updateUserProfile(activity, "{\"nick\":\"ace\"}", listener);
        // The update answers with code 0, and a later read for the same signed-in user returns the
        // text as data.
        assertEquals(0, ((JSONObject) next()).getInt("code"));
        SdkProxy.getUserProfile(activity, listener);
        assertEquals("{\"nick\":\"ace\"}", ((JSONObject) next()).getString("data"));
    }

    private final OnExcodeListener excodeListener = new OnExcodeListener() {
        @Override
        public void onSuccess(JSONObject content) {
            results.add(content);
        }

        @Override
        public void onFailure(String msg) {
            results.add("failure:" + msg);
        }

        @Override
        public void onCanceled() {
            results.add("canceled");
        }
    };

    @Test
    public void redeemCodeScreenRedeemsAKnownCode() throws Exception {
        SdkProxy.showExcode(activity, excodeListener);
        ExcodeActivity screen = open(ExcodeActivity.class, ExcodeActivity.REQUEST_CODE);
        type(screen, R.id._excode_editText, "NEWBIE2024");
        // The right button submits the code. The screen finishes once the server answers, and the
        // listener receives the code's content, here 1000 gold.
        screen.findViewById(R.id._excode_button_right).performClick();
        waitUntil(screen::isFinishing);
        forwardResult(screen, ExcodeActivity.REQUEST_CODE);
        assertEquals(1000, ((JSONObject) next()).getInt("gold"));
    }

    @Test
    public void redeemCodeFailsForAnUnknownCodeAndReportsCancel() throws Exception {
        SdkProxy.redeemExcode(activity, "NOSUCHCODE", excodeListener);
        assertEquals("failure:invalid code", next());
        SdkProxy.showExcode(activity, excodeListener);
        ExcodeActivity screen = open(ExcodeActivity.class, ExcodeActivity.REQUEST_CODE);
        // The left button finishes the screen at once, and the forwarded result reaches the
        // listener as onCanceled.
        screen.findViewById(R.id._excode_button_left).performClick();
        forwardResult(screen, ExcodeActivity.REQUEST_CODE);
        assertEquals("canceled", next());
    }

    @Test
    public void sensitiveTextCheckPassesCleanTextOnly() throws Exception {
        OnCheckSensitiveListener listener = new OnCheckSensitiveListener() {
            @Override
            public void onSuccess() {
                results.add("ok");
            }

            @Override
            public void onFailure(int code, String msg) {
                results.add(code + ":" + msg);
            }
        };
        // Clean text calls onSuccess, and flagged text calls onFailure with the code and message
        // from the answer.
        SdkProxy.checkSensitive(activity, "hello pilot", listener);
        assertEquals("ok", next());
        SdkProxy.checkSensitive(activity, "buy a cheat here", listener);
        assertEquals("87014:sensitive text", next());
    }

    @Test
    public void protocolScreenKeepsTheConsent() {
        SdkProxy.setAppInfo("protocol", "true");
        // Consent is reset to false first, so the screen starts undecided.
        SdkProxy.setProtocolAccepted(activity, false);
        SdkProxy.openProtocol(activity, 10002);
        ProtocolActivity screen = open(ProtocolActivity.class, 10002);
        // Disagreeing answers RESULT_CANCELED and leaves consent false; agreeing below answers
        // RESULT_OK and stores consent.
        screen.findViewById(R.id.btn_protocol_disagree).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertFalse(SdkProxy.isProtocolAccepted(activity));

        SdkProxy.openProtocol(activity, 10002);
        screen = open(ProtocolActivity.class, 10002);
        screen.findViewById(R.id.btn_protocol_agree).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(SdkProxy.isProtocolAccepted(activity));

        SdkProxy.openProtocol(activity, 10002);
        screen = open(ProtocolActivity.class, 10002);
        // Once consent is stored, the screen finishes as soon as it is created, with RESULT_OK and
        // no button pressed.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void privacyHelpAndAboutScreensShowTheirContent() {
        SdkProxy.setAppInfo("protocol", "false");
        SdkProxy.openPrivacy(activity);
        SdkProxy.setAppInfo("protocol", "true");
        // PrivacyActivity is started without a request code, so it is read with
        // getNextStartedActivity rather than with open().
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());
        PrivacyActivity page = Robolectric.buildActivity(PrivacyActivity.class, privacy).setup().get();
        // The page loads the url from its intent into its WebView, and the back button finishes
        // the page.
        assertEquals(privacy.getStringExtra("url"), shadowOf((android.webkit.WebView) page.findViewById(R.id._privacy_wv)).getLastLoadedUrl());
        page.findViewById(R.id._privacy_back_btn).performClick();
        assertTrue(page.isFinishing());

        SdkProxy.openHelp(activity);
        Intent help = shadowOf(activity).getNextStartedActivity();
        HelpActivity helpScreen = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
        // The help list shows one row per line of the help_content string.
        assertEquals(activity.getString(R.string.help_content).split("\n").length,
                ((ListView) helpScreen.findViewById(R.id._help_listview)).getAdapter().getCount());

        SdkProxy.showAbout(activity);
        // The about screen is started for a result with request code 2 and takes the app name as
        // its title.
        AboutActivity about = open(AboutActivity.class, 2);
        assertEquals(SdkProxy.getAppName(), ((TextView) about.findViewById(R.id.about_title)).getText().toString());
    }

    @Test
    public void inputScreenHandsTheTextToTheListener() throws Exception {
        SdkProxy.showInput(activity, "your name", new OnInputListener() {
            @Override
            public void onInput(String text) {
                results.add(text);
            }
        });
        InputActivity screen = open(InputActivity.class, InputActivity.REQUEST_CODE);
        // The prompt becomes the edit box's hint, and confirm returns the typed text through the
        // screen's result.
        assertEquals("your name", ((EditText) screen.findViewById(R.id._input_editText)).getHint().toString());
        type(screen, R.id._input_editText, "Maverick");
        screen.findViewById(R.id.btn_input_confirm).performClick();
        forwardResult(screen, InputActivity.REQUEST_CODE);
        assertEquals("Maverick", next());
    }

    @Test
    public void exitDialogToastAndProgressDialogShow() throws Exception {
        SdkProxy.setSdkClient(new ISdkClient() {
        });
        SdkProxy.exitGame(activity, new OnExitListener() {
            @Override
            public void onExitConfirm() {
                results.add("exit");
            }

            @Override
            public void onExitCancel() {
                results.add("stay");
            }
        });
        // Idling runs anything posted to the main looper, both before the dialog is read and after
        // its button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button confirms the exit and calls onExitConfirm.
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("exit", next());

        SdkProxy.showToast(activity, "hello", 0);
        assertEquals("hello", ShadowToast.getTextOfLatestToast());

        SdkProxy.showProgressDialog(activity, "loading");
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals("loading", ((TextView) progress.findViewById(R.id._progress_dialog_message)).getText().toString());
        // No dialog is passed in, so SdkProxy closes the one it showed.
        SdkProxy.dismissProgressDialog();
        assertFalse(progress.isShowing());
    }

    /** A channel client whose pay answers unpaid, and whose ads load at once. */
    private class Client extends ISdkClient {
        @Override
        public void pay(Activity activity, String payId, PayOrder order, OnPayListener listener) {
            results.add("pay " + order.getCode());
            listener.onPayFailure(8, "unpaid");
        }

        @Override
        public void check_pay(Activity activity, String payId, PayOrder order, OnPayListener listener) {
            pay(activity, payId, order, listener);
        }

        @Override
        public void loadRewardVideoAd(Activity activity, OnAdListener listener) {
            results.add("load");
            listener.onAdLoaded();
        }

        @Override
        public boolean isRewardVideoAdLoaded(Activity activity) {
            return true;
        }

        @Override
        public void showRewardVideoAd(Activity activity) {
            results.add("shown");
        }

        @Override
        public void logEvent(String event, String params) {
            results.add(event + params);
        }
    }

    @Test
    public void payNeedsAProviderAndGoesThroughTheClient() throws Exception {
        SdkProxy.setSdkClient(new Client());
        OnPayListener listener = new OnPayListener() {
            @Override
            public void onPaySuccess() {
                results.add("paid");
            }

            @Override
            public void onPayFailure(int code, String msg) {
                results.add(code + ":" + msg);
            }

            @Override
            public void onPayCanceled() {
                results.add("canceled");
            }
        };
        SdkProxy.setAppInfo("provider", null);
        // With no provider set, the pay request is refused before the client is reached, since no
        // "pay" entry comes first.
        SdkProxy.payWithListener(activity, "3", listener);
        assertEquals("100099:非法计费请求！", next());

        SdkProxy.setAppInfo("provider", "uc");
        // With a provider, pay reaches the client with an order whose code is the pay id, and the
        // client's failure reaches the listener; provider is cleared again afterwards.
        SdkProxy.pay(activity, "3", listener);
        assertEquals("pay 3", next());
        assertEquals("8:unpaid", next());
        SdkProxy.setAppInfo("provider", null);
    }

    @Test
    public void adsGoThroughTheClientOutsideDemoMode() throws Exception {
        SdkProxy.setSdkClient(new Client());
        SdkProxy.setAppInfo("demo", "y");
        SdkProxy.loadRewardVideoAd(activity, null);
        // In demo mode, loading never reaches the client and no ad counts as loaded; the queue
        // stays empty.
        assertFalse(SdkProxy.isRewardVideoAdLoaded(activity));
        SdkProxy.setAppInfo("demo", "n");
        assertTrue(results.isEmpty());

        SdkProxy.loadRewardVideoAd(activity, null);
        assertEquals("load", next());
        assertTrue(SdkProxy.isRewardVideoAdLoaded(activity));
        SdkProxy.showRewardVideoAd(activity);
        assertEquals("shown", next());
        // Right after a show, the proxy reports no ad loaded even though the client still says one
        // is.
        assertFalse("3 s between two reward videos", SdkProxy.isRewardVideoAdLoaded(activity));
    }

    @Test
    public void eventsReachTheClientAndTheReportCarriesTheAppInfo() throws Exception {
        SdkProxy.setSdkClient(new Client());
        SdkProxy.logEvent("onLevel", "{\"level\":2}");
        // The client receives the event name and its parameter string joined unchanged.
        assertEquals("onLevel{\"level\":2}", next());

        // The report takes appid and chid from the app info, and its android_id is 32 characters
        // long.
        JSONObject report = SdkConfig.buildReportJson();
        assertEquals("1000000", report.getString("appid"));
        assertEquals("uc", report.getString("chid"));
        assertEquals(32, report.getJSONObject("android").getString("android_id").length());
    }
}
