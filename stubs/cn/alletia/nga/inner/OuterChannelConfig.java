// Stand-in for the UT analytics SDK (outside code that cannot be had): only what cn.alletia.nga.inner calls.
package cn.alletia.nga.inner;

import android.content.Context;

/** The outer collector leg's settings: mode, collector domain and its own signing. */
public class OuterChannelConfig {
    private static final OuterChannelConfig INSTANCE = new OuterChannelConfig();
    public ChannelMode mode;
    public String domain;
    public SignedRequestAuth signAuth;

    public static OuterChannelConfig getInstance() {
        return INSTANCE;
    }

    public void setMode(Context context, ChannelMode mode) {
        this.mode = mode;
    }

    public void setDomain(Context context, String domain) {
        this.domain = domain;
    }

    public void setSignAuth(SignedRequestAuth signAuth) {
        this.signAuth = signAuth;
    }
}
