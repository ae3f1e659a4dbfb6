// Stand-in for the ad SDK's tracking core (outside code that cannot be had): only what cn.alletia.nga.inner calls.
package cn.alletia.nga.inner;

public enum ChannelType {
    UT
}
