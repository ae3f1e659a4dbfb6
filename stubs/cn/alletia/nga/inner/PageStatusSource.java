// Stand-in for the ad SDK's tracking core (outside code that cannot be had): only what cn.alletia.nga.inner calls.
package cn.alletia.nga.inner;

/** A page status; its name matches a UtPageStatus constant. */
public interface PageStatusSource {
    String getStatusName();
}
