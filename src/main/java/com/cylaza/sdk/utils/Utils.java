/*
 * A single helper that fetches a URL through a new NetworkClient built on SdkConfig.appContext.
 */
package com.cylaza.sdk.utils;

import com.myapp.sdkproxy.NetworkClient;
import com.myapp.sdkproxy.SdkConfig;

public class Utils {
    /**
     * The reply body, or null on a network error.
     */
    public static byte[] httpGet(String url) {
        return new NetworkClient(SdkConfig.appContext).httpGet(url);
    }
}
