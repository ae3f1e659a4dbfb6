// Stand-in for the UT analytics SDK (outside code that cannot be had): only what cn.alletia.nga.inner calls.
package cn.alletia.nga.inner;

/** Requests are signed with the app secret. */
public class SignedRequestAuth implements RequestAuth {
    public final String appKey;
    public final String appSecret;
    public final boolean secureSign;

    public SignedRequestAuth(String appKey, String appSecret) {
        this(appKey, appSecret, false);
    }

    public SignedRequestAuth(String appKey, String appSecret, boolean secureSign) {
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.secureSign = secureSign;
    }
}
