// Stand-in for the ad SDK's tracking core (outside code that cannot be had): only what cn.alletia.nga.inner calls.
package cn.alletia.nga.inner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Keeps each reported channel failure as [channel, error, arg1, arg2, args]. */
public class ErrorReporter {
    public static final List<List<Object>> reports = new ArrayList<>();

    public static void report(ChannelType channel, Throwable error, String arg1, String arg2, Map<String, String> args) {
        Logger.warn("ErrorReporter", channel + " " + arg1 + " " + arg2 + ": " + error);
        reports.add(Arrays.asList(channel, error, arg1, arg2, args));
    }
}
