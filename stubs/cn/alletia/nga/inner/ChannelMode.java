// Stand-in for the UT analytics SDK (outside code that cannot be had): only what cn.alletia.nga.inner calls.
package cn.alletia.nga.inner;

/** Which collectors get events: the default one, both, or the outer one. */
public enum ChannelMode {
    ADASHX_ONLY, BOTH, DIABLO_ONLY
}
