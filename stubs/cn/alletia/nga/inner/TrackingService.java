// Stand-in for the ad SDK's tracking core (outside code that cannot be had): only what cn.alletia.nga.inner calls.
package cn.alletia.nga.inner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The SDK core's hub, holding the event tracker that built events go to. */
public class TrackingService {
    private static final TrackingService INSTANCE = new TrackingService();
    public KeptEvents tracker = new KeptEvents();

    public static TrackingService getInstance() {
        return INSTANCE;
    }

    public EventTracker getTracker() {
        return tracker;
    }

    /** Keeps copies of what it is handed; the stand-in core hands it on to no channel. */
    public static class KeptEvents implements EventTracker {
        public Map<String, String> staticParams;
        public Map<String, String> dynamicParams;
        public final List<Map<String, String>> params = new ArrayList<>();
        public final List<Map<String, String>> extras = new ArrayList<>();
        public final List<TrackingPage> pages = new ArrayList<>();

        @Override
        public void setStaticParams(Map<String, String> params) {
            staticParams = params;
        }

        @Override
        public void setDynamicParams(Map<String, String> params) {
            dynamicParams = params;
        }

        @Override
        public void track(Map<String, String> params, Map<String, String> extras, TrackingPage page) {
            this.params.add(new HashMap<>(params));
            this.extras.add(new HashMap<>(extras));
            pages.add(page);
        }
    }
}
