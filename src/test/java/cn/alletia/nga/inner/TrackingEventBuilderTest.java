/*
 * JUnit tests for TrackingEventBuilder. Before each test a KeptEvents recorder is swapped into the
 * TrackingService singleton, and each test reads back what its sends delivered. After each test
 * the builder's static provider fields are cleared, so that state does not leak between tests.
 */
package cn.alletia.nga.inner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class TrackingEventBuilderTest {
    private TrackingService.KeptEvents tracker;

    @Before
    public void reset() {
        tracker = new TrackingService.KeptEvents();
        TrackingService.getInstance().tracker = tracker;
    }

    @After
    public void dropProvider() {
        TrackingEventBuilder.paramsProvider = null;
        TrackingEventBuilder.staticParams = null;
    }

    @Test
    public void sendHandsParamsExtrasAndPageToTheEventTracker() {
        TrackingPage page = () -> "main";
        TrackingEventBuilder.create().setPage(page).position("2").putParam("count", 3).putParam("empty", "")
                .putExtra("source", "banner").send();
        Map<String, String> params = new HashMap<>();
        params.put("event_id", "2001");
        params.put("isPageAppeared", "false");
        params.put("set_page", "main");
        params.put("position", "2");
        params.put("count", "3");
        // The whole map is compared, so the empty-string param and the source extra must be absent
        // from params, and the int 3 must arrive as "3".
        assertEquals(params, tracker.params.get(0));
        assertEquals("banner", tracker.extras.get(0).get("source"));
        // Only the presence of ac_time is checked, not its value.
        assertTrue(tracker.extras.get(0).containsKey("ac_time"));
        assertSame(page, tracker.pages.get(0));
    }

    @Test
    public void staticParamsAreFetchedOnceAndDynamicOnesOnEachSend() {
        int[] staticCalls = {0};
        Map<String, String> dynamic = Collections.singletonMap("net", "wifi");
        TrackingEventBuilder.setGlobalConfig(new TrackingParamsProvider() {
            public Map<String, String> getStaticParams() {
                staticCalls[0]++;
                return Collections.singletonMap("app", "flight");
            }

            public Map<String, String> getDynamicParams() {
                return dynamic;
            }
        });
        TrackingEventBuilder.create().eventClick().send();
        // Clearing dynamicParams between the two sends lets the assertSame below prove that the
        // second send fetched them again.
        tracker.dynamicParams = null;
        TrackingEventBuilder.create().eventExpose().send();
        // Two sends but a single static fetch shows that static params are cached.
        assertEquals(1, staticCalls[0]);
        assertEquals("flight", tracker.staticParams.get("app"));
        assertSame(dynamic, tracker.dynamicParams);
        // The second recorded event, from eventExpose, carries the id 2201.
        assertEquals("2201", tracker.params.get(1).get("event_id"));
    }
}
