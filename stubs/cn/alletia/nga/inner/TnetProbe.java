// Stand-in for the ad SDK's tracking core (outside code that cannot be had): only what cn.alletia.nga.inner calls.
package cn.alletia.nga.inner;

/** Whether the tnet transport is on the class path. */
public class TnetProbe {
    public static boolean isPresent() {
        try {
            Class.forName(UtTrackingInitializer.SPDY_AGENT_CLASS);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
