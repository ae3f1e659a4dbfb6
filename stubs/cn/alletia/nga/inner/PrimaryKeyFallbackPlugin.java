// Stand-in for the ad SDK's tracking core (outside code that cannot be had): only what cn.alletia.nga.inner calls.
package cn.alletia.nga.inner;

/** A UT plug-in that fills a missing primary key in events; the stand-in UT SDK only keeps it. */
public class PrimaryKeyFallbackPlugin {
}
