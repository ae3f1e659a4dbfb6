// Stand-in for the ad SDK's tracking core (outside code that cannot be had): only what cn.alletia.nga.inner calls.
package cn.alletia.nga.inner;

/** Whether the UT build with the outer leg (OuterChannelConfig) is on the class path. */
public class RestoredArtifactProbe {
    public static boolean isPresent() {
        try {
            Class.forName("cn.alletia.nga.inner.OuterChannelConfig");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
