/*
 * JUnit tests for UtRecordApi. Before each test a fresh UtSdk is installed and ErrorReporter is
 * cleared; each test then checks the hits, global properties and page calls recorded by the
 * UtTracker. params builds the three inputs that every event needs, and record sends one event and
 * returns the last hit sent.
 */
package cn.alletia.nga.inner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

public class UtRecordApiTest {
    private final UtRecordApi api = new UtRecordApi();
    private UtTracker tracker;

    @Before
    public void reset() {
        UtSdk.instance = new UtSdk();
        tracker = UtSdk.getInstance().getTracker();
        ErrorReporter.reports.clear();
    }

    private static Map<String, String> params(String type) {
        Map<String, String> params = new HashMap<>();
        params.put("page_name", "main");
        params.put("action_id", "button");
        params.put("event_type", type);
        return params;
    }

    private Map<String, String> record(String type) {
        Map<String, String> params = params(type);
        api.recordEvent(() -> params);
        // Reads the newest hit, so a call that sends nothing returns the previous hit, or throws
        // when the list is empty.
        return tracker.sent.get(tracker.sent.size() - 1);
    }

    @Test
    public void eachEventTypeSendsItsHit() {
        Map<String, String> ctrl = record("ctrl");
        assertEquals("2101", ctrl.get("event_id"));
        // page_name is sent as page and action_id as arg1.
        assertEquals("main", ctrl.get("page"));
        assertEquals("button", ctrl.get("arg1"));
        assertEquals("2201", record("expose").get("event_id"));
        Map<String, String> other = record("other");
        assertEquals("main", other.get("page"));
        assertEquals("button", other.get("arg1"));
        // The other and developer types are sent without an event id.
        assertFalse(other.containsKey("event_id"));
        Map<String, String> developer = record("developer");
        assertEquals("main", developer.get("page"));
        assertFalse(developer.containsKey("event_id"));
        assertEquals(4, tracker.sent.size());
    }

    @Test
    public void customEventIdsAndTheOriginalIdOf1010And1023() {
        Map<String, String> plain = record("CustomEventId:2001");
        assertEquals("2001", plain.get("event_id"));
        // A plain custom id such as 2001 gets no _original_eid, while 1010 and 1023 do.
        assertFalse(plain.containsKey("_original_eid"));
        assertEquals("1010", record("CustomEventId:1010").get("_original_eid"));
        Map<String, String> params = params("CustomEventId:x");
        api.recordEvent(new CustomTrackEvent() {
            public Map<String, String> getParams() {
                return params;
            }

            public String getEventId() {
                return "1023";
            }
        });
        // Index 2 is the third hit, after the two record calls above.
        Map<String, String> custom = tracker.sent.get(2);
        assertEquals("1023", custom.get("event_id"));
        assertEquals("1023", custom.get("_original_eid"));
        // The caller's map stays unchanged, so the hit that was sent cannot be that same map.
        assertFalse(params.containsKey("_original_eid"));
    }

    @Test
    public void unknownEventTypeIsDropped() {
        Map<String, String> params = params("scroll");
        api.recordEvent(() -> params);
        params.remove("event_type");
        api.recordEvent(() -> params);
        // An unknown type and a missing event_type are both dropped silently, with no hit and no
        // error report.
        assertTrue(tracker.sent.isEmpty());
        assertTrue(ErrorReporter.reports.isEmpty());
    }

    @Test
    public void globalPropertiesAreRefreshedFromTheProviderBeforeEachEvent() {
        Map<String, String> dynamic = new HashMap<>();
        dynamic.put("a", "1");
        dynamic.put("b", "2");
        dynamic.put("n", null);
        api.setGlobalPropertyProvider(() -> dynamic);
        api.setUserId("u");
        record("ctrl");
        assertEquals("2", tracker.globalProperties.get("b"));
        dynamic.remove("b");
        dynamic.put("a", null);
        dynamic.put("c", "3");
        record("ctrl");
        Map<String, String> expected = new HashMap<>();
        expected.put("c", "3");
        expected.put("user_id", "u");
        // The exact comparison shows that removed keys and keys set to null are dropped, and that
        // a null value like n never enters; user_id from setUserId survives the refresh.
        assertEquals(expected, tracker.globalProperties);
    }

    @Test
    public void failingProviderIsReportedAndTheEventStillSent() {
        api.setGlobalPropertyProvider(() -> {
            throw new IllegalStateException("provider down");
        });
        record("ctrl");
        assertEquals(1, tracker.sent.size());
        // Index 2 of a report holds the name of the step that failed.
        assertEquals("refreshDynamicGlobalProperties", ErrorReporter.reports.get(0).get(2));
    }

    @Test
    public void pageAppearAndDisappearReachTheTracker() {
        api.pageAppear("home", true);
        api.pageAppear("list", false);
        api.pageDisappear("home");
        api.pageAppearByName("detail");
        api.pageDisappearByName("detail");
        // pageAppear with true calls pageAppearForPage; with false, pageAppearWithOptions gets a
        // null second argument; appearing by name passes the name twice.
        List<String> expected = Arrays.asList("pageAppearForPage:home", "pageAppearWithOptions:list,null,false",
                "pageDisappear:home", "pageAppearWithName:detail,detail", "pageDisappear:detail");
        assertEquals(expected, tracker.calls);
    }

    @Test
    public void aMissingUtSdkIsReportedNotThrown() {
        UtSdk.instance = null;
        api.pageDisappear("home");
        List<Object> report = ErrorReporter.reports.get(0);
        assertEquals(ChannelType.UT, report.get(0));
        // Index 0 of the report names the channel; a missing SDK shows up as a report, not as an
        // exception.
        assertEquals("pageDisAppearForPageObject", report.get(2));
    }
}
