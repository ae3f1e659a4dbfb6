// Stand-in for the UT analytics SDK (outside code that cannot be had): only what cn.alletia.nga.inner calls.
package cn.alletia.nga.inner;

/** The app's settings handed to the UT SDK at start. */
public interface UtApplicationConfig {
    String getAppVersion();

    String getChannel();

    CrashCaughtListener getCrashListener();

    boolean isLogEnabled();

    boolean isAliyunOs();

    boolean isCrashHandlerDisabled();

    RequestAuth getRequestAuth();
}
