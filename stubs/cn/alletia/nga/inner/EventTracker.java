// Stand-in for the ad SDK's tracking core (outside code that cannot be had): only what cn.alletia.nga.inner calls.
package cn.alletia.nga.inner;

import java.util.Map;

/** Takes built events with their common params. */
public interface EventTracker {
    void setStaticParams(Map<String, String> params);

    void setDynamicParams(Map<String, String> params);

    void track(Map<String, String> params, Map<String, String> extras, TrackingPage page);
}
