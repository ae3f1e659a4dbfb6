// Stand-in for the ad SDK's tracking core (outside code that cannot be had): only what cn.alletia.nga.inner calls.
package cn.alletia.nga.inner;

import java.util.Map;

/** One event for a channel: page_name, action_id, event_type and its other params. */
public interface TrackEvent {
    Map<String, String> getParams();
}
