/* Stand-in for the ad network's splash manager: a filled splash is a placeholder in the container
 * that closes by itself after 5 s. */
package com.yungao.jhsdk.manager;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.yungao.jhsdk.interfaces.AdViewSplashListener;

public class AdViewSplashManager extends AdViewManager {
    private static AdViewSplashManager instance;

    public static synchronized AdViewSplashManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdViewSplashManager();
        }
        return instance;
    }

    public void requestAd(Activity activity, final String key, View skipView, final ViewGroup container, final AdViewSplashListener listener) {
        answer(key, () -> {
            final View ad = placeholder(activity, v -> listener.onAdClick(key));
            container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onAdRecieved(key);
            listener.onAdDisplay(key);
            handler.postDelayed(() -> {
                if (ad.getParent() != null) {
                    listener.onAdClose(key);
                }
            }, 5000);
        }, () -> listener.onAdFailed(key));
    }
}
