// Stand-in for the ad SDK's tracking core (outside code that cannot be had): only what cn.alletia.nga.inner calls.
package cn.alletia.nga.inner;

/** Which collectors events go to: the inner (UT default) leg, the outer leg, or both. */
public enum UploadMode {
    INNER_ONLY, INNER_AND_OUTER, OUTER_ONLY
}
