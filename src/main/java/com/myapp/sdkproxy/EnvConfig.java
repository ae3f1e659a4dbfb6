/*
 * Parses INI-style text into named sections, each an insertion-ordered map of keys to values.
 */
package com.myapp.sdkproxy;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app-info file: "[section]" headers, then "key=value" lines split at the first '='.
 */
public class EnvConfig {
    private final Map<String, Map<String, String>> sections = new HashMap<String, Map<String, String>>();

    public EnvConfig(String text) {
        // Lines before the first header go into the section named ".".
        Map<String, String> section = getSection(".");
        for (String line : text.split("\r?\n")) {
            line = line.trim();
            int eq = line.indexOf('=');
            // The header test comes first, so "[a=b]" opens a section rather than setting a key.
            if (line.startsWith("[") && line.endsWith("]")) {
                section = getSection(line.substring(1, line.length() - 1));
            } else if (eq > 0) {
                section.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
        }
    }

    /**
     * Returns null when the section or the key is missing.
     */
    public String getValue(String section, String key) {
        // Looking up an absent section creates an empty one as a side effect.
        return getSection(section).get(key);
    }

    /**
     * Returns the section's live map, creating it when absent.
     */
    public Map<String, String> getSection(String name) {
        Map<String, String> section = sections.get(name);
        if (section == null) {
            section = new LinkedHashMap<String, String>();
            sections.put(name, section);
        }
        return section;
    }
}
