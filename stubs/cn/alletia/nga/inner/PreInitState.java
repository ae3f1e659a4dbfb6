// Stand-in for the ad SDK's tracking core (outside code that cannot be had): only what cn.alletia.nga.inner calls.
package cn.alletia.nga.inner;

/** Whether the SDK core ran its pre-init; the stand-in core has none. */
public class PreInitState {
    public static boolean isPreInitialized() {
        return false;
    }
}
