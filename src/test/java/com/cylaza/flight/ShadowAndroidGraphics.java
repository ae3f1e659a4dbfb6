/*
 * Makes the Android backend's GL 2.0 check always pass under Robolectric, so MainActivity can set
 * up its graphics without a device.
 */
package com.cylaza.flight;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stands in for the device's OpenGL ES 2 check, which has no native side under Robolectric. */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics")
public class ShadowAndroidGraphics {
    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
