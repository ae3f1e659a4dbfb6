/*
 * Collects one tracking event into two string maps, params and extras, through chained setters,
 * then hands both maps and an optional page to the tracker from TrackingService on send. Every
 * event-type method writes the event_id key, so the last one called decides the type. The value
 * setters drop null and empty values before they reach the concurrent maps. Static and dynamic
 * params are pushed to the tracker only if a provider was set through setGlobalConfig before send.
 */
package cn.alletia.nga.inner;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class TrackingEventBuilder {
    /**
     * Shared by all builders: filled from the provider on the first send that has one and then
     * reused, so later changes to the provider's static params are never picked up.
     */
    public static Map<String, String> staticParams;
    /**
     * setGlobalConfig ignores null, so once a provider is set it cannot be cleared through that
     * method.
     */
    public static TrackingParamsProvider paramsProvider;
    public final Map<String, String> extras = new ConcurrentHashMap();
    /**
     * Both maps are handed to track; ConcurrentHashMap throws on null keys or values, which is why
     * the setters filter nulls.
     */
    public final Map<String, String> params = new ConcurrentHashMap();
    public TrackingPage page;

    public static void setGlobalConfig(TrackingParamsProvider globalConfig) {
        if (globalConfig != null) {
            paramsProvider = globalConfig;
        }
    }

    public static TrackingEventBuilder create() {
        return new TrackingEventBuilder();
    }

    /**
     * pageAppeared and setPage both use event 2001 and differ only in isPageAppeared; a later
     * eventId or event method replaces event_id.
     */
    public TrackingEventBuilder pageAppeared(TrackingPage trackingPage) {
        page = trackingPage;
        params.put("event_id", "2001");
        params.put("isPageAppeared", "true");
        return this;
    }

    public TrackingEventBuilder eventId(String id) {
        params.put("event_id", id);
        return this;
    }

    /**
     * Values are stored as their toString, e.g. Integer 42 becomes "42"; a null key, a null value
     * or an empty string is dropped without error.
     */
    public TrackingEventBuilder putParam(String key, Object value) {
        if (key != null && value != null) {
            String str = value.toString();
            if (!TextUtils.isEmpty(str)) {
                params.put(key, str);
            }
        }
        return this;
    }

    /**
     * Null keys are skipped and other keys go through toString; values then follow the putParam
     * rules.
     */
    public TrackingEventBuilder putParams(Map<String, Object> map) {
        if (map != null && map.size() > 0) {
            for (Object key : map.keySet()) {
                if (key != null) {
                    putParam(key.toString(), map.get(key));
                }
            }
        }
        return this;
    }

    /**
     * json must be non-null. opt returns JSONObject.NULL for an explicit JSON null, and that is
     * stored as the string "null".
     */
    public TrackingEventBuilder putJsonParams(JSONObject json) {
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            putParam(key, json.opt(key));
        }
        return this;
    }

    public TrackingEventBuilder withNextPageSpmUrl(boolean withNext) {
        params.put("with_next_page_spmurl", String.valueOf(withNext));
        return this;
    }

    /**
     * Static params are pushed before dynamic ones, then ac_time is stamped into extras just
     * before track; without a provider only the event maps are sent. Calling send again reuses the
     * same maps and refreshes ac_time.
     */
    public void send() {
        EventTracker tracker = TrackingService.getInstance().getTracker();
        if (paramsProvider != null) {
            // static params are fetched and handed over only once per process
            if (staticParams == null) {
                staticParams = paramsProvider.getStaticParams();
                tracker.setStaticParams(staticParams);
            }
            tracker.setDynamicParams(paramsProvider.getDynamicParams());
        }
        extras.put("ac_time", String.valueOf(System.currentTimeMillis()));
        tracker.track(params, extras, page);
    }

    /**
     * Leaves page unchanged, so a page set earlier is still passed to track.
     */
    public TrackingEventBuilder pageDisappeared() {
        params.put("event_id", "19999");
        params.put("isPageAppeared", "false");
        return this;
    }

    /**
     * trackingPage must be non-null. getPageName() is stored unchecked, and a null name makes the
     * ConcurrentHashMap put throw.
     */
    public TrackingEventBuilder setPage(TrackingPage trackingPage) {
        page = trackingPage;
        params.put("event_id", "2001");
        params.put("isPageAppeared", "false");
        params.put("set_page", trackingPage.getPageName());
        return this;
    }

    public TrackingEventBuilder column(String column) {
        if (!TextUtils.isEmpty(column)) {
            params.put("column", column);
        }
        return this;
    }

    public TrackingEventBuilder putExtra(String key, Object value) {
        if (key != null && value != null) {
            String str = value.toString();
            if (!TextUtils.isEmpty(str)) {
                extras.put(key, str);
            }
        }
        return this;
    }

    public TrackingEventBuilder putExtras(Map<String, String> map) {
        if (map != null && map.size() > 0) {
            for (Object key : map.keySet()) {
                if (key != null) {
                    putExtra(key.toString(), map.get(key));
                }
            }
        }
        return this;
    }

    public TrackingEventBuilder putJsonExtras(JSONObject json) {
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            putExtra(key, json.opt(key));
        }
        return this;
    }

    public TrackingEventBuilder eventClick() {
        params.put("event_id", "2101");
        return this;
    }

    /**
     * Unlike setPage, an empty name is ignored here and the page field is not touched.
     */
    public TrackingEventBuilder pageName(String pageName) {
        if (!TextUtils.isEmpty(pageName)) {
            params.put("set_page", pageName);
        }
        return this;
    }

    public TrackingEventBuilder eventExpose() {
        params.put("event_id", "2201");
        return this;
    }

    public TrackingEventBuilder position(String pos) {
        if (!TextUtils.isEmpty(pos)) {
            params.put("position", pos);
        }
        return this;
    }

    public TrackingEventBuilder endPage() {
        params.put("event_id", "65031");
        params.put("isPageAppeared", "false");
        return this;
    }
}
