// Stand-in for the ad SDK's tracking core (outside code that cannot be had): only what cn.alletia.nga.inner calls.
package cn.alletia.nga.inner;

import android.content.Context;

/** An on-device marker that seeds the upload mode; the stand-in device carries none. */
public class UploadModeMarker {
    public static UploadMode seededMode;

    public static boolean isPresent(Context context) {
        return false;
    }
}
