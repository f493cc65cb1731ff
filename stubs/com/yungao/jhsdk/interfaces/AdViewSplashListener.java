/* Stand-in for the ad network's splash callbacks. */
package com.yungao.jhsdk.interfaces;

import android.view.ViewGroup;

public interface AdViewSplashListener {
    void onAdSplashNotifyCallback(String key, ViewGroup view, int type, int value);
    void onAdRecieved(String key);
    void onAdFailed(String key);
    void onAdDisplay(String key);
    void onAdClose(String key);
    void onAdClick(String key);
}
