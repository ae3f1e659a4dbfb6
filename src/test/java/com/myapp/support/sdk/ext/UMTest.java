/*
 * Drives UM through the lifecycle calls an app makes, reading back what the Umeng classes recorded
 * in static fields; MobclickAgent.reports holds one string per report, in call order.
 */
package com.myapp.support.sdk.ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.myapp.sdkproxy.PayOrder;
import com.myapp.sdkproxy.SdkProxy;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The Umeng extension, driven by the calls that ExtensionManager makes on it (its dex scan finds UM
 * on a device only).
 */
@RunWith(RobolectricTestRunner.class)
public class UMTest {
    @Test
    public void reportsOnlyOnceInitialisedWithTheConfiguredKey() {
        // The list is static, so it is cleared first; entries left by other tests would otherwise
        // shift the expected order.
        MobclickAgent.reports.clear();
        Activity activity = Robolectric.setupActivity(Activity.class);
        PayOrder order = new PayOrder("gift", "Gift", 648, "", "");
        UM um = new UM();
        um.init(activity.getApplicationContext());
        // This event is sent before consent and before onCreate, and the final list shows it is
        // dropped, not queued.
        um.logEvent("early", "{}");
        um.onAgreePrivacy(activity);
        assertTrue(UMConfigure.preInitialized);
        assertEquals(0, MobclickAgent.reports.size());

        um.onCreate(activity);
        assertEquals(SdkProxy.getAppInfo(".", "umeng.appkey"), UMConfigure.appKey);
        assertEquals(SdkProxy.getChannel(), UMConfigure.channel);
        assertEquals(MobclickAgent.PageMode.MANUAL, MobclickAgent.pageMode);

        um.onResume(activity);
        um.logEvent("level", "{\"n\":1}");
        um.onLogin(activity, "{\"provider\":\"uc\",\"userId\":\"u1\"}");
        // Text that is not JSON adds no signIn entry and does not throw.
        um.onLogin(activity, "not json");
        // Result code -1 adds nothing; only the code-0 call below adds the pay event.
        um.onPayResult(activity, "1", order, -1, "unpaid");
        um.onPayResult(activity, "1", order, 0, "paid");
        um.onPause(activity);
        um.onExit(activity);
        um.onDestroy();
        // Event data arrives wrapped under the key data. game_cash is the 648 price divided by
        // 100, which is 6.48 as a float widened to double.
        assertEquals(Arrays.asList("resume", "event level {data={\"n\":1}}", "signIn uc u1",
                "event um_plus_game_pay {game_cash=6.480000019073486, game_user_level=1, game_item=gift,"
                        + " game_amount=1, game_level=1, game_source=9, game_coin=6.480000019073486}",
                "pause", "signOff", "kill"), MobclickAgent.reports);
    }
}
