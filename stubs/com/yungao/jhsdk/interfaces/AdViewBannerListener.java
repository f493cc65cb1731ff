/* Stand-in for the ad network's banner callbacks. */
package com.yungao.jhsdk.interfaces;

public interface AdViewBannerListener {
    void onAdFailed(String key);
    void onAdReady(String key);
    void onAdClose(String key);
    void onAdClick(String key);
    void onAdDisplay(String key);
}
