// Stand-in for the UT analytics SDK (outside code that cannot be had): only what cn.alletia.nga.inner calls.
package cn.alletia.nga.inner;

import java.util.Map;

/** An exposure of a view. */
public class ExposeHitBuilder extends HitBuilders.HitBuilder {
    public ExposeHitBuilder(String page, int eventId, String arg1, String arg2, String arg3, Map<String, String> args) {
        super(page, String.valueOf(eventId), arg1);
        set("arg2", arg2);
        set("arg3", arg3);
        setProperties(args);
    }
}
