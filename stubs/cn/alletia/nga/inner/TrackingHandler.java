// Stand-in for the ad SDK's tracking core (outside code that cannot be had): only what cn.alletia.nga.inner calls.
package cn.alletia.nga.inner;

import java.util.Map;

/** An event handler; handle answers whether it took the event. */
public abstract class TrackingHandler {
    public abstract Boolean handle(int level, Map<String, String> params);
}
