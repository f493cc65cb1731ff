/* Stand-in for the ad network's rewarded-video manager: a received video plays through at once. */
package com.yungao.jhsdk.manager;

import android.app.Activity;
import android.content.Context;

import com.yungao.jhsdk.interfaces.AdViewRewardVideoListener;

import java.util.HashMap;
import java.util.Map;

public class AdViewRewardVideoManager extends AdViewManager {
    private static AdViewRewardVideoManager instance;
    private final Map<String, AdViewRewardVideoListener> received = new HashMap<>();

    public static synchronized AdViewRewardVideoManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdViewRewardVideoManager();
        }
        return instance;
    }

    public void requestAd(Activity activity, final String key, final AdViewRewardVideoListener listener) {
        answer(key, () -> {
            received.put(key, listener);
            listener.onAdRecieved(key);
        }, () -> listener.onAdFailed(key));
    }

    public void showRewardVideo(Activity activity, final String key) {
        final AdViewRewardVideoListener listener = received.remove(key);
        if (listener != null) {
            handler.post(() -> {
                listener.onAdDisplay(key);
                listener.onAdRewardVideoComplete(key);
                listener.onAdRewardVideoReward(key);
                listener.onAdClose(key);
            });
        }
    }
}
