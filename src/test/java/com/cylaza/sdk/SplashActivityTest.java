/*
 * Launches SplashActivity under Robolectric with the app's own manifest and resources, and follows
 * the start-up path. The splash first starts ProtocolActivity for consent. After agreement it
 * shows a splash ad, and when the ad's countdown ends it starts MainActivity and finishes. After a
 * refusal it finishes without starting anything. The config adds ShadowAndroidGraphics and
 * instruments the libGDX Android backend package.
 */
package com.cylaza.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.alletia.nga.ad.NGSplashAd;

import com.cylaza.fjdz.aligames.R;
import com.cylaza.flight.GMain;
import com.cylaza.flight.MainActivity;
import com.cylaza.flight.NoticeDilog;
import com.cylaza.flight.ShadowAndroidGraphics;
import com.myapp.sdkproxy.app.ProtocolActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** App launch with the app's own manifest, resources and config: protocol gate, splash ad, hand-over. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class SplashActivityTest {
    private SplashActivity splash;
    private Intent protocol;

    @Before
    public void launch() {
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // setup() takes the splash through onCreate to onResume; the first activity it starts is
        // kept as the consent request.
        protocol = shadowOf(splash).getNextStartedActivity();
    }

    /** Answers the real protocol screen and hands its result back to the splash. */
    private void answerProtocol(int button) {
        // The real consent screen is built from the splash's own intent, and its result code and
        // data are delivered back to the splash as the system would.
        ProtocolActivity screen = Robolectric.buildActivity(ProtocolActivity.class, protocol).setup().get();
        screen.findViewById(button).performClick();
        shadowOf(splash).receiveResult(protocol, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void agreedProtocolShowsTheSplashAdAndHandsOverToMainActivity() {
        assertEquals(ProtocolActivity.class.getName(), protocol.getComponent().getClassName());
        assertEquals("飞机大战", ((TextView) splash.findViewById(R.id.tv_game_name)).getText().toString());
        answerProtocol(R.id.btn_protocol_agree);
        // After agreement the ad view sits in the splash container, and nothing is started while
        // the ad runs.
        assertEquals(1, ((ViewGroup) splash.findViewById(R.id.splash_container)).getChildCount());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Advancing the main looper by the ad's countdown ends the ad, which starts MainActivity
        // and finishes the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(NGSplashAd.COUNTDOWN_MS));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // MainActivity stores itself in the static me while it is set up, and GMain.dialog then
        // holds a NoticeDilog.
        assertSame(main, MainActivity.me);
        assertTrue(GMain.dialog instanceof NoticeDilog);
    }

    @Test
    public void declinedProtocolClosesTheApp() {
        answerProtocol(R.id.btn_protocol_disagree);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
