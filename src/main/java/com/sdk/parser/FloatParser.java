/*
 * Lenient float parsing with a fallback chosen by the caller.
 */
package com.sdk.parser;

public final class FloatParser {
    private FloatParser() {}

    // Returns def for a missing or unparseable value.
    public static float parse(String value, float def) {
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException | NullPointerException e) {
            return def;
        }
    }
}
