/*
 * Launches MainActivity under Robolectric against a local SdkServer and exercises the
 * DialogIntereface that it puts in GMain.dialog: the start-up state, platform dialogs and toasts,
 * exit, vibration, ads, purchases, login with the cloud save, redeem codes and help pages. Before
 * each test the channel singletons and ad timers are cleared by reflection, so every test starts
 * as a newly launched process. Time passes by idling the main looper; screens the activity starts
 * are built from their recorded intents and their results handed back, as the system would.
 * Callback outcomes are kept as strings in callbacks for comparison.
 */
package com.cylaza.flight;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.myapp.sdkproxy.SdkProxyTest.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import cn.uc.gamesdk.UCGameSdk;

import com.badlogic.gdx.Gdx;
import com.cylaza.fjdz.aligames.R;
import com.cylaza.flight.core.util.GMessage;
import com.cylaza.flight.core.util.GRecord;
import com.cylaza.flight.gameLogic.game.GPlayData;
import com.cylaza.flight.gameLogic.scene.DialogIntereface;
import com.cylaza.sdk.Ads;
import com.cylaza.sdk.App;
import com.cylaza.sdk.Pay;
import com.myapp.sdkproxy.SdkManager;
import com.myapp.sdkproxy.SdkProxy;
import com.myapp.sdkproxy.app.AboutActivity;
import com.myapp.sdkproxy.app.ExcodeActivity;
import com.myapp.sdkproxy.app.HelpActivity;
import com.myapp.sdkproxy.app.LoginActivity;
import com.myapp.sdkproxy.app.PrivacyActivity;
import com.myapp.sdkproxy.app.ProtocolActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

/** MainActivity hosting GMain, and the platform services that the game calls through NoticeDilog. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class MainActivityTest {
    /**
     * One server serves the whole class, started before the first test and stopped after the last.
     */
    private static SdkServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private DialogIntereface dialog;
    /**
     * JUnit makes a new instance for each test, so each test starts with an empty list.
     */
    private final List<String> callbacks = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = SdkServer.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    @Before
    public void launch() throws Exception {
        // Each launch is a new process on a device: the channel singletons start over.
        for (Class<?> type : new Class<?>[] {App.class, Pay.class, Ads.class}) {
            // Each private static _this is cleared, so no test reuses a singleton that an earlier
            // test set up.
            Field field = type.getDeclaredField("_this");
            field.setAccessible(true);
            field.set(null, null);
        }
        for (String name : new String[] {"lastInterstitialTime", "lastRewardVideoTime"}) {
            // Ad show times are set back to 0 so the spacing between ads is not measured from an
            // earlier test's show.
            Field field = SdkManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setLong(null, 0);
        }
        // setup takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // The activity puts its dialog in GMain.dialog while it launches; the tests call it
        // directly.
        dialog = GMain.dialog;
    }

    /**
     * Reads a private static field, for state that has no getter.
     */
    private static Object read(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static void idle(long millis) {
        // Runs main-looper tasks that fall due within the given span of simulated time, which is
        // how delayed SDK callbacks get to happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private final DialogIntereface.Callback callback = new DialogIntereface.Callback() {
        @Override
        public void success() {
            // Each outcome is added in the order it arrives; failure keeps only the message, not
            // the code.
            callbacks.add("success");
        }

        @Override
        public void failure(int code, String msg) {
            callbacks.add("failure " + msg);
        }

        @Override
        public void cancel() {
            callbacks.add("cancel");
        }
    };

    /** Opens the screen that MainActivity was asked to start, as the system would. */
    private <T extends Activity> T open(Class<T> screen) {
        // getNextStartedActivity takes the intent off the list, so each open matches exactly one
        // start, and it fails if a different screen was started.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // The screen is built from that same intent, so whatever it carries reaches the screen.
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** Hands a finished screen's result back to MainActivity. */
    private void returnResult(Activity screen) throws InterruptedException {
        // The result code and data are read only once the screen is finishing and has set them.
        waitUntil(screen::isFinishing);
        // The original intent goes back with the result, so the activity can match it to the
        // request it made.
        shadowOf(main).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void hostsTheGameWithItsDialogAndStartsIt() throws Exception {
        assertSame(main, MainActivity.me);
        assertSame(main, Gdx.app);
        assertSame(GMain.me, main.getApplicationListener());
        assertTrue(dialog instanceof NoticeDilog);
        // The private state field is read by reflection and compared by its string form.
        assertEquals("START", read(GMain.class, "state").toString());
        assertTrue(GMain.isHelp);
        assertTrue(GMain.isPrivacy);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                main.getWindow().getAttributes().layoutInDisplayCutoutMode);
        // The channel SDK is set up with the activity and signs the player in 3 s later.
        idle(3000);
        // Three seconds of looper time let the delayed sign-in run; its message in the App log is
        // the only sign of it.
        assertTrue(ShadowLog.getLogsForTag("App").stream().anyMatch(log -> "登录成功".equals(log.msg)));
    }

    @Test
    public void aboutHelpToastAndAgeRatingDialogsShowTheirTexts() {
        dialog.about();
        // Each call leaves one start request, checked in the order made.
        assertEquals(AboutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        dialog.help();
        assertEquals(HelpActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        dialog.showCADPA();
        assertEquals(main.getString(R.string.cadpa_content), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Dialog 2's message is taken from sendInfo, so it is set before the dialog is built.
        NoticeDilog.sendInfo = "发送成功";
        MainActivity.getDialog(2);
        assertEquals("发送成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        dialog.getToast("已保存", 0);
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitAsksTheChannelAndClosesOnlyWhenConfirmed() {
        dialog.exit();
        // The negative button keeps the game open; exitDialog then asks again, and the positive
        // button finishes the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertFalse(main.isFinishing());
        MainActivity.exitDialog();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertTrue(main.isFinishing());
    }

    @Test
    public void vibration() {
        // The pattern waits 0 ms and vibrates 200 ms; repeat -1 plays it once.
        dialog.vibrator(new long[] {0, 200}, -1);
        assertArrayEquals(new long[] {0, 200}, shadowOf(main.getVibrator()).getPattern());
    }

    @Test
    public void bannerInterstitialAndRewardAdsComeThroughTheAdSdk() {
        // What GMain's first frame asks for.
        dialog.loadBannerAd(1);
        // The interstitial and reward video loads begin here and get one second to finish.
        dialog.loadInterstitialAd();
        dialog.loadRewardVideoAd();
        idle(1000);

        // A hide before the first show does not keep the banner hidden.
        dialog.hideBannerAd();
        idle(100);
        // A hide before any show must not stick: the first show leaves one banner view in the
        // container, visible.
        dialog.showBannerAd(0);
        idle(100);
        ViewGroup banner = main.findViewById(R.id.banner_container);
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.isShown());
        dialog.hideBannerAd();
        idle(100);
        assertFalse(banner.isShown());
        // A destroyed banner is no longer loaded; a show waits for the next load.
        SdkProxy.destroyBannerAd(main);
        // After destroyBannerAd a show finds nothing loaded and adds no banner.
        idle(100);
        dialog.showBannerAd(0);
        idle(100);
        assertFalse(Ads.GET().isBannerAdLoaded(main));

        // Interstitials keep 30 s apart; one that has shown is used up until the next load.
        idle(30000);
        // Thirty more seconds pass the spacing between interstitials; a show uses the ad up, and
        // the next load is back three seconds later.
        assertTrue(SdkProxy.isInterstitialAdLoaded(main));
        dialog.showInterstitialAd();
        assertFalse(Ads.GET().isInterstitialAdLoaded(main));
        idle(3000);
        assertTrue(Ads.GET().isInterstitialAdLoaded(main));

        assertTrue(dialog.isRewardVideoAdLoaded());
        // The reward video calls back success before show returns, so the list can be checked at
        // once.
        dialog.showRewardVideoAd(callback);
        assertEquals("[success]", callbacks.toString());
        // Likewise a destroyed reward video, which a show then leaves alone.
        idle(3100);
        // After 3.1 s the reward video is loaded again; destroying it unloads it, and a show must
        // then pass without error.
        assertTrue(Ads.GET().isRewardVideoAdLoaded(main));
        SdkProxy.destroyRewardVideoAd(main);
        idle(100);
        assertFalse(Ads.GET().isRewardVideoAdLoaded(main));
        Ads.GET().showRewardVideoAd(main);
    }

    @Test
    public void purchaseAnswersUnpaidUnlessTheChannelPaysAndLeavesNoPaymentOpen() throws Exception {
        dialog.sendMessage(GMessage.PP_MONEY, 5);
        // Without a paid answer the purchase fails, though payIndex still records the item asked
        // for.
        assertEquals(GMessage.SEED_ST_FAIL, read(GMessage.class, "sendST"));
        assertEquals((int) GMessage.PP_MONEY, read(GMessage.class, "payIndex"));

        // The channel SDK is told to pay the next request; only then is success reported, with no
        // payment left open and no payId kept in the uc_pay preferences.
        UCGameSdk.defaultSdk().answerNextPayPaid();
        dialog.sendMessage(GMessage.PP_OPENRANK, 24);
        assertEquals(GMessage.SEED_ST_SUCCESS, read(GMessage.class, "sendST"));
        assertEquals((int) GMessage.PP_OPENRANK, read(GMessage.class, "payIndex"));
        assertFalse(Pay.GET().IsPaying());
        assertFalse(main.getSharedPreferences("uc_pay", 0).contains("payId"));

        // The provider check stays in force.
        SdkProxy.setAppInfo("provider", "other");
        // With the provider changed, the same purchase fails again.
        dialog.sendMessage(GMessage.PP_MONEY, 5);
        assertEquals(GMessage.SEED_ST_FAIL, read(GMessage.class, "sendST"));
    }

    @Test
    public void pausedActivityHoldsBackTheNextAdLoad() {
        dialog.loadInterstitialAd();
        idle(31000);
        // Pausing right after a show keeps the reload from happening for three seconds; after
        // resuming, thirty seconds bring the interstitial back.
        dialog.showInterstitialAd();
        controller.pause();
        idle(3000);
        assertFalse(Ads.GET().isInterstitialAdLoaded(main));
        controller.resume();
        idle(30000);
        assertTrue(Ads.GET().isInterstitialAdLoaded(main));
    }

    @Test
    public void loginLoadsTheCloudSaveThatTheGameUploaded() throws Exception {
        // The signup form runs first; a confirmed signup reports success and gives GMain a
        // non-empty openid.
        dialog.login(callback);
        LoginActivity login = open(LoginActivity.class);
        login.findViewById(R.id.login_content).performClick();
        type(login, R.id.signup_username, "pilot");
        type(login, R.id.signup_password, "secret1");
        type(login, R.id.signup_password2, "secret1");
        login.findViewById(R.id.signup_check).performClick();
        login.findViewById(R.id.btn_signup_confirm).performClick();
        returnResult(login);
        assertEquals("[success]", callbacks.toString());
        String openid = GMain.openid;
        assertFalse(openid.isEmpty());

        GPlayData.setCrystal(1234);
        // The upload runs in the background; the count is zeroed only once the dialog's isUpdating
        // flag clears, so the saved copy keeps 1234.
        GRecord.uploadRecord();
        waitUntil(() -> {
            try {
                return !(Boolean) readField(dialog, "isUpdating");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        GPlayData.setCrystal(0);

        // Logging in with the same account must give the same openid and read the uploaded save
        // back, bringing the count back to 1234.
        dialog.login(callback);
        login = open(LoginActivity.class);
        type(login, R.id.login_username, "pilot");
        type(login, R.id.login_password, "secret1");
        login.findViewById(R.id.login_check).performClick();
        login.findViewById(R.id.btn_login_confirm).performClick();
        returnResult(login);
        assertEquals(openid, GMain.openid);
        assertEquals(1234, GPlayData.getCrystal());
    }

    private static Object readField(Object owner, String name) throws Exception {
        // Reads a private field of the given object, here the dialog's upload flag.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void redeemCodeAddsThePacksGoldOrSaysWhyNot() throws Exception {
        int crystal = GPlayData.getCrystal();
        dialog.exchange();
        ExcodeActivity screen = open(ExcodeActivity.class);
        // A code the local server accepts adds 1000 crystals and toasts the pack's name.
        type(screen, R.id._excode_editText, "NEWBIE2024");
        screen.findViewById(R.id._excode_button_right).performClick();
        returnResult(screen);
        assertEquals(crystal + 1000, GPlayData.getCrystal());
        assertEquals(main.getString(R.string.exchange_success, "newbie pack"), ShadowToast.getTextOfLatestToast());

        dialog.exchange();
        screen = open(ExcodeActivity.class);
        // An unknown code leaves the count as it was and toasts the server's reason.
        type(screen, R.id._excode_editText, "NOSUCHCODE");
        screen.findViewById(R.id._excode_button_right).performClick();
        returnResult(screen);
        assertEquals(crystal + 1000, GPlayData.getCrystal());
        assertEquals("invalid code", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpAndPrivacyPagesOpen() {
        dialog.openHelp();
        assertEquals(HelpActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // With the Chinese config the privacy button shows the protocol; in English, the privacy page.
        dialog.openPrivacy();
        // The default config is Chinese, where the privacy button opens the protocol; English
        // opens the privacy page.
        assertEquals(ProtocolActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        SdkProxy.setAppInfo("lang", "en");
        dialog.openPrivacy();
        assertEquals(PrivacyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The language is set back to Chinese so later tests keep the default.
        SdkProxy.setAppInfo("lang", "zh_CN");
    }
}
