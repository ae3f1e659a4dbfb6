/*
 * Static wrapper over Android's Color.parseColor that cannot be instantiated.
 */
package com.sdk.parser;

import android.graphics.Color;

public final class ColorParser {
    private ColorParser() {}

    // "#RRGGBB", "#AARRGGBB" or a colour name such as "red"; anything else throws
    // IllegalArgumentException.
    public static int parse(String value) { return Color.parseColor(value); }
}
