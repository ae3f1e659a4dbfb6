// Stand-in for the UT analytics SDK (outside code that cannot be had): only what cn.alletia.nga.inner calls.
package cn.alletia.nga.inner;

/** The OAID switches: whether the device's OAID is collected, and whether the user agreed. */
public class OaidManager {
    public static boolean collectionEnabled = true;
    public static boolean agreed;

    /** The switch set before the collector starts. */
    public static void setEnabled(boolean enabled) {
        setOaidCollectionEnabled(enabled);
    }

    public static void setOaidCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public static boolean isOaidCollectionEnabled() {
        return collectionEnabled;
    }

    public static void agreeToGetOaid() {
        agreed = true;
    }
}
