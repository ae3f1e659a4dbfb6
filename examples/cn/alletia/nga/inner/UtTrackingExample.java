/*
 * Runs the UT tracking plug-in end to end in one process. It configures and initialises the
 * channel, then records a page view with two events through UtRecordApi and reads what the shared
 * UtTracker from UtSdk.getInstance() kept. Last, it sends one click through TrackingEventBuilder
 * and prints what TrackingService's tracker kept. Initialisation comes first, so the record calls
 * find the channel already set up.
 */
package cn.alletia.nga.inner;

import android.app.Application;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Does the ad SDK's part for the UT tracking plug-in: starts the UT channel, records events
 * through UtRecordApi, sends one through TrackingEventBuilder and prints what the trackers received.
 */
public class UtTrackingExample {
    public static void main(String[] args) {
        TrackingConfig config = new TrackingConfig();
        config.appKey = "example-app-key";
        config.appVersion = "1.0";
        config.channel = "example";
        config.uploadMode = UploadMode.INNER_ONLY;
        new UtTrackingInitializer().init(new Application(), config);
        System.out.println("UT channel initialised: " + UtTrackingInitializer.initialized
                + ", transport: " + UtTrackingInitializer.httpServiceMode);

        UtRecordApi api = new UtRecordApi();
        // The provider is a lambda that is asked for the map when it is needed; here it always
        // gives the single pair session=1.
        api.setGlobalPropertyProvider(() -> Collections.singletonMap("session", "1"));
        api.pageAppear("main", false);
        api.recordEvent(event("main", "start_button", "ctrl"));
        api.recordEvent(event("main", "banner", "expose"));
        api.pageDisappear("main");
        UtTracker tracker = UtSdk.getInstance().getTracker();
        // sent, globalProperties and calls are read only after pageDisappear, so they hold
        // everything the page produced from appearing to disappearing.
        for (Map<String, String> hit : tracker.sent) {
            System.out.println("UT hit: " + hit);
        }
        System.out.println("UT global properties: " + tracker.globalProperties);
        System.out.println("UT page calls: " + tracker.calls);

        TrackingEventBuilder.create().pageName("main").eventClick().position("1").send();
        TrackingService.KeptEvents events = TrackingService.getInstance().tracker;
        System.out.println("Event tracker: params " + events.params + ", extras " + events.extras);
    }

    /**
     * Builds a TrackEvent as a lambda that returns the same map on every call, holding page_name,
     * action_id and event_type.
     */
    private static TrackEvent event(String page, String action, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("page_name", page);
        params.put("action_id", action);
        params.put("event_type", type);
        return () -> params;
    }
}
