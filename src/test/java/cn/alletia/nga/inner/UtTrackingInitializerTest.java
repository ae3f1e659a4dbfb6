/*
 * JUnit tests for UtTrackingInitializer. Before each test, reset clears the static initialized
 * flag, installs a fresh UtSdk and turns httpService off. It also blanks the outer channel's mode
 * and domain and sets an app key, because all of these are shared static state.
 */
package cn.alletia.nga.inner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContextWrapper;

import org.junit.Before;
import org.junit.Test;

public class UtTrackingInitializerTest {
    private final TrackingConfig config = new TrackingConfig();
    private final OuterChannelConfig outer = OuterChannelConfig.getInstance();

    @Before
    public void reset() {
        UtTrackingInitializer.initialized = false;
        UtSdk.instance = new UtSdk();
        UtServiceConfig.getInstance().httpService = false;
        outer.mode = null;
        outer.domain = null;
        config.appKey = "key";
    }

    @Test
    public void initStartsTheUtChannelOnce() {
        Application app = new Application();
        new UtTrackingInitializer().init(app, config);
        // The second init must do nothing: one plugin is registered, not two.
        new UtTrackingInitializer().init(app, config);
        UtSdk sdk = UtSdk.getInstance();
        assertTrue(new UtTrackingInitializer().isInitialized());
        assertSame(app, sdk.application);
        assertFalse(sdk.autoPageTrack);
        assertEquals(1, sdk.plugins.size());
        // The SDK config ends up with a PlainRequestAuth as its request authenticator.
        assertTrue(sdk.config.getRequestAuth() instanceof PlainRequestAuth);
    }

    @Test
    public void failedInitLeavesTheChannelUninitialisedForALaterTry() {
        // A ContextWrapper with no base context makes init fail, so the flag stays false and no
        // application is recorded; a later init with a real Application then succeeds.
        new UtTrackingInitializer().init(new ContextWrapper(null), config);
        assertFalse(UtTrackingInitializer.initialized);
        assertNull(UtSdk.getInstance().application);
        new UtTrackingInitializer().init(new Application(), config);
        assertTrue(UtTrackingInitializer.initialized);
    }

    @Test
    public void httpsIsForcedWhenDeclaredOrWhenTnetIsAbsent() {
        config.httpServiceDeclared = false;
        // false leaves httpService off, null turns it on because tnet is absent in this setup, and
        // true keeps it on; httpServiceMode records which branch ran.
        UtTrackingInitializer.configureHttps(config);
        assertEquals("未置(宿主显式)", UtTrackingInitializer.httpServiceMode);
        assertFalse(UtServiceConfig.getInstance().httpService);
        config.httpServiceDeclared = null;
        UtTrackingInitializer.configureHttps(config);
        assertEquals("https(tnet缺席)", UtTrackingInitializer.httpServiceMode);
        assertTrue(UtServiceConfig.getInstance().httpService);
        config.httpServiceDeclared = true;
        UtTrackingInitializer.configureHttps(config);
        assertEquals("https(宿主声明)", UtTrackingInitializer.httpServiceMode);
    }

    @Test
    public void uploadModeMapsToTheChannelModeAndTheOuterLegGetsTheBuiltInDomain() {
        // INNER_ONLY maps to ADASHX_ONLY, and INNER_AND_OUTER maps to BOTH.
        assertEquals(ChannelMode.ADASHX_ONLY, UtTrackingInitializer.toChannelMode(UploadMode.INNER_ONLY));
        assertEquals(ChannelMode.BOTH, UtTrackingInitializer.toChannelMode(UploadMode.INNER_AND_OUTER));
        config.uploadMode = UploadMode.OUTER_ONLY;
        new UtTrackingInitializer().init(new Application(), config);
        assertEquals(ChannelMode.DIABLO_ONLY, outer.mode);
        // With OUTER_ONLY, init sets the outer channel to DIABLO_ONLY and fills in the built-in
        // upload domain.
        assertEquals("log-tracking.example", outer.domain);
    }
}
