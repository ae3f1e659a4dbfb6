// Stand-in for the ad SDK's tracking core (outside code that cannot be had): only what cn.alletia.nga.inner calls.
package cn.alletia.nga.inner;

import android.content.Context;

/** A tracking channel's bootstrap, run by the SDK core for the channel of getType(). */
public interface TrackingChannelInitializer {
    ChannelType getType();

    boolean isCollectorDisabled();

    boolean isInitialized();

    boolean isChannelAvailable();

    void onPreInit(Context context, TrackingConfig config);

    void init(Context context, TrackingConfig config);
}
