// Stand-in for the UT analytics SDK (outside code that cannot be had): only what cn.alletia.nga.inner calls.
package cn.alletia.nga.inner;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The UT entry point; it keeps what it is given, and its tracker keeps what it is sent. */
public class UtSdk {
    static UtSdk instance = new UtSdk();
    public Application application;
    public UtApplicationConfig config;
    public boolean autoPageTrack = true;
    public final List<PrimaryKeyFallbackPlugin> plugins = new ArrayList<>();
    public final UtTracker tracker = new UtTracker();
    public Map<String, String> realTimeDebug;
    public Map<String, String> sessionProperties;
    /** openId, usernick and openSid (null from the two-argument call). */
    public String[] account;
    public String registeredOpenId;

    public static UtSdk getInstance() {
        return instance;
    }

    public void setAppApplicationInstance(Application application, UtApplicationConfig config) {
        this.application = application;
        this.config = config;
    }

    public void turnOffAutoPageTrack() {
        autoPageTrack = false;
    }

    public void registerPlugin(PrimaryKeyFallbackPlugin plugin) {
        plugins.add(plugin);
    }

    public UtTracker getTracker() {
        return tracker;
    }

    public void turnOnRealTimeDebug(Map<String, String> params) {
        realTimeDebug = params;
    }

    public void updateUserAccount(String openId, String usernick, String openSid) {
        account = new String[] {openId, usernick, openSid};
    }

    public void updateUserAccountCompat(String openId, String usernick) {
        updateUserAccount(openId, usernick, null);
    }

    public void updateSessionProperties(Map<String, String> properties) {
        sessionProperties = properties;
    }

    public void userRegister(String openId) {
        registeredOpenId = openId;
    }
}
