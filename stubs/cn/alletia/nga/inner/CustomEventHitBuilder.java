// Stand-in for the UT analytics SDK (outside code that cannot be had): only what cn.alletia.nga.inner calls.
package cn.alletia.nga.inner;

/** A hit with a given event id. */
public class CustomEventHitBuilder extends HitBuilders.HitBuilder {
    public CustomEventHitBuilder(String eventId, String page, String arg1) {
        super(page, eventId, arg1);
    }
}
