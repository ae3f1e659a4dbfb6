// Stand-in for the UT analytics SDK (outside code that cannot be had): only what cn.alletia.nga.inner calls.
package cn.alletia.nga.inner;

import java.util.HashMap;
import java.util.Map;

/** Builders of hits, the field maps that the tracker sends. */
public class HitBuilders {
    public static class HitBuilder {
        private final Map<String, String> fields = new HashMap<>();

        protected HitBuilder(String page, String eventId, String arg1) {
            set("page", page);
            set("event_id", eventId);
            set("arg1", arg1);
        }

        protected final void set(String key, String value) {
            if (value != null) {
                fields.put(key, value);
            }
        }

        public HitBuilder setProperties(Map<String, String> properties) {
            fields.putAll(properties);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(fields);
        }
    }

    /** A custom hit named by its event name. */
    public static class CustomHitBuilder extends HitBuilder {
        public CustomHitBuilder(String eventName) {
            super(null, null, eventName);
        }

        public CustomHitBuilder setEventPage(String page) {
            set("page", page);
            return this;
        }
    }
}
