// Stand-in for the NG ad SDK's error value (ad service, not rebuilt here).
package cn.alletia.nga.ad;

public class NGAdError {
    private final int code;
    private final String msg;

    public NGAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
