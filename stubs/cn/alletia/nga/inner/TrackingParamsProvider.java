// Stand-in for the ad SDK's tracking core (outside code that cannot be had): only what cn.alletia.nga.inner calls.
package cn.alletia.nga.inner;

import java.util.Map;

/** The host's common event params: static ones (fetched once) and dynamic ones (each send). */
public interface TrackingParamsProvider {
    Map<String, String> getStaticParams();

    Map<String, String> getDynamicParams();
}
