/*
 * Converts dimension strings to pixels by stripping a recognised unit suffix and passing the
 * number, with the matching TypedValue unit, to applyDimension.
 */
package com.sdk.parser;

import android.content.Context;
import android.util.TypedValue;

public final class DimensionParser {
    /**
     * UNITS and TYPES are parallel arrays, so entry i of one pairs with entry i of the other; both
     * dip and dp map to DIP.
     */
    private static final String[] UNITS = {"px", "dip", "dp", "sp", "pt", "in", "mm"};
    private static final int[] TYPES = {TypedValue.COMPLEX_UNIT_PX, TypedValue.COMPLEX_UNIT_DIP,
            TypedValue.COMPLEX_UNIT_DIP, TypedValue.COMPLEX_UNIT_SP, TypedValue.COMPLEX_UNIT_PT,
            TypedValue.COMPLEX_UNIT_IN, TypedValue.COMPLEX_UNIT_MM};

    private DimensionParser() {}

    // A number with an optional unit ("12sp", "8dp", "3.5mm"; none means px), converted to pixels
    // for the context's display. A bad number throws NumberFormatException.
    public static float parse(Context context, String value) {
        String number = value.trim();
        int type = TypedValue.COMPLEX_UNIT_PX;
        for (int i = 0; i < UNITS.length; i++) {
            if (number.endsWith(UNITS[i])) {
                type = TYPES[i];
                number = number.substring(0, number.length() - UNITS[i].length());
                break;
            }
        }
        // Trimming again allows a space before the unit: "8 dp" at density 2 gives 16 pixels.
        return TypedValue.applyDimension(type, Float.parseFloat(number.trim()),
                context.getResources().getDisplayMetrics());
    }
}
