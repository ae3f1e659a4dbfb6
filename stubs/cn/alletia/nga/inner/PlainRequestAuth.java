// Stand-in for the UT analytics SDK (outside code that cannot be had): only what cn.alletia.nga.inner calls.
package cn.alletia.nga.inner;

/** Requests carry the app key only. */
public class PlainRequestAuth implements RequestAuth {
    public final String appKey;

    public PlainRequestAuth(String appKey) {
        this.appKey = appKey;
    }
}
