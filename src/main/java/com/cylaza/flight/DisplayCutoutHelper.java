/*
 * Writes the given display cutout mode into the window layout parameters that the caller passes
 * in, through a single static call.
 */
package com.cylaza.flight;

import android.view.WindowManager;

public final class DisplayCutoutHelper {

    public static void setLayoutInDisplayCutoutMode(
            WindowManager.LayoutParams attributes, int layoutInDisplayCutoutMode) {
        attributes.layoutInDisplayCutoutMode = layoutInDisplayCutoutMode;
    }
}
