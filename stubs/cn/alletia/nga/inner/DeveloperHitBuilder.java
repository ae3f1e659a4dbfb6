// Stand-in for the UT analytics SDK (outside code that cannot be had): only what cn.alletia.nga.inner calls.
package cn.alletia.nga.inner;

/** A developer's own hit. */
public class DeveloperHitBuilder extends HitBuilders.HitBuilder {
    public DeveloperHitBuilder(String page, String arg1) {
        super(page, null, arg1);
    }
}
