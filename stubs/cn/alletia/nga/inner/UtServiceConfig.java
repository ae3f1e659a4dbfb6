// Stand-in for the UT analytics SDK (outside code that cannot be had): only what cn.alletia.nga.inner calls.
package cn.alletia.nga.inner;

/** Transport settings; httpService forces the HTTPS transport. */
public class UtServiceConfig {
    private static final UtServiceConfig INSTANCE = new UtServiceConfig();
    public boolean httpService;

    public static UtServiceConfig getInstance() {
        return INSTANCE;
    }

    public void setHttpService(boolean httpService) {
        this.httpService = httpService;
    }
}
