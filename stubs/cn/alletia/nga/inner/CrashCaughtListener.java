// Stand-in for the UT analytics SDK (outside code that cannot be had): only what cn.alletia.nga.inner calls.
package cn.alletia.nga.inner;

public interface CrashCaughtListener {
}
