// Stand-in for the ad SDK's tracking core (outside code that cannot be had): only what cn.alletia.nga.inner calls.
package cn.alletia.nga.inner;

/** Leveled log to standard error (android.util.Log needs a device). */
public class Logger {
    public static void debug(String tag, String msg) {
        log("D", tag, msg);
    }

    public static void info(String tag, String msg) {
        log("I", tag, msg);
    }

    public static void warn(String tag, String msg) {
        log("W", tag, msg);
    }

    public static void error(String tag, String msg) {
        log("E", tag, msg);
    }

    private static void log(String level, String tag, String msg) {
        System.err.println(level + "/" + tag + ": " + msg);
    }
}
