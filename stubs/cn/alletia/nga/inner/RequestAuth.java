// Stand-in for the UT analytics SDK (outside code that cannot be had): only what cn.alletia.nga.inner calls.
package cn.alletia.nga.inner;

/** How requests to the collector are authenticated. */
public interface RequestAuth {
}
