// Stand-in for the UT analytics SDK (outside code that cannot be had): only what cn.alletia.nga.inner calls.
package cn.alletia.nga.inner;

/** The compliance switches, applied before the collector starts. */
public class ComplianceSwitches {
    public static boolean audit;
    public static boolean realtime;
    public static boolean oldDevice;

    public static void apply(boolean audit, boolean realtime, boolean oldDevice) {
        ComplianceSwitches.audit = audit;
        ComplianceSwitches.realtime = realtime;
        ComplianceSwitches.oldDevice = oldDevice;
    }
}
