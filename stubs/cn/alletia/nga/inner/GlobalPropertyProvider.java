// Stand-in for the ad SDK's tracking core (outside code that cannot be had): only what cn.alletia.nga.inner calls.
package cn.alletia.nga.inner;

import java.util.Map;

/** The host's source of global properties that change over time. */
public interface GlobalPropertyProvider {
    Map<String, String> getProperties();
}
