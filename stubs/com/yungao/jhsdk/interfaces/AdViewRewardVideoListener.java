/* Stand-in for the ad network's rewarded-video callbacks. */
package com.yungao.jhsdk.interfaces;

public interface AdViewRewardVideoListener {
    void onAdClick(String key);
    void onAdDisplay(String key);
    void onAdClose(String key);
    void onAdRecieved(String key);
    void onAdFailed(String key);
    void onAdRewardVideoCached(String key);
    void onAdRewardVideoComplete(String key);
    void onAdRewardVideoReward(String key);
}
