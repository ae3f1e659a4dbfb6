// Stand-in for the ad SDK's tracking core (outside code that cannot be had): only what cn.alletia.nga.inner calls.
package cn.alletia.nga.inner;

/** Whether a channel's vendor SDK is on hand: here the stand-in UT SDK always is. */
public class ChannelSupport {
    public static boolean isAvailable(ChannelType channel) {
        return channel == ChannelType.UT;
    }

    public static boolean isSupported(ChannelType channel) {
        return isAvailable(channel);
    }
}
