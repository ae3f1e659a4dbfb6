// Stand-in for the UC game SDK's screen orientation setting (service not rebuilt here).
package cn.gundam.sdk.shell.open;

public enum UCOrientation {
    PORTRAIT,
    LANDSCAPE
}
