// Stand-in for the ad SDK's tracking core (outside code that cannot be had): only what cn.alletia.nga.inner calls.
package cn.alletia.nga.inner;

/** Whether the UT build with the outer leg is on hand: the stand-in UT SDK has OuterChannelConfig. */
public class RestoredArtifactProbe {
    public static boolean isPresent() {
        return true;
    }
}
