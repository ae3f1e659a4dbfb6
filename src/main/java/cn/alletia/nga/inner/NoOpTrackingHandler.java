/*
 * Deprecated handler whose constructor ignores minLevel and whose handle always returns FALSE for
 * every event.
 */
package cn.alletia.nga.inner;

import java.util.Map;

@Deprecated
public class NoOpTrackingHandler extends TrackingHandler {

    public NoOpTrackingHandler(int minLevel) {
    }

    public Boolean handle(int level, Map<String, String> params) {
        return Boolean.FALSE;
    }
}
