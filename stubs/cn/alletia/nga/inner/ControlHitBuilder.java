// Stand-in for the UT analytics SDK (outside code that cannot be had): only what cn.alletia.nga.inner calls.
package cn.alletia.nga.inner;

/** A click on a control (event 2101). */
public class ControlHitBuilder extends HitBuilders.HitBuilder {
    public ControlHitBuilder(String page, String controlName) {
        super(page, "2101", controlName);
    }
}
