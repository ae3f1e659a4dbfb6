/*
 * Where a banner ad is placed, as passed to loadBannerAd and showBannerAd.
 */
package com.myapp.sdkproxy;

public enum AdPosition {
    TOP, BOTTOM
}
