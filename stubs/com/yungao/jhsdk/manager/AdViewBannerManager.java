/* Stand-in for the ad network's banner manager: a filled banner is a placeholder in the layout. */
package com.yungao.jhsdk.manager;

import android.app.Activity;
import android.content.Context;

import com.yungao.jhsdk.interfaces.AdViewBannerListener;
import com.yungao.jhsdk.view.AdViewLayout;

import java.util.HashMap;
import java.util.Map;

public class AdViewBannerManager extends AdViewManager {
    private static AdViewBannerManager instance;
    private final Map<String, AdViewLayout> layouts = new HashMap<>();

    public static synchronized AdViewBannerManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdViewBannerManager();
        }
        return instance;
    }

    public AdViewLayout getAdViewLayout(Context context, String key) {
        AdViewLayout layout = new AdViewLayout(context);
        layouts.put(key, layout);
        return layout;
    }

    public void requestAd(Activity activity, final String key, final AdViewBannerListener listener) {
        answer(key, () -> {
            AdViewLayout layout = layouts.get(key);
            if (layout != null) {
                layout.addView(placeholder(layout.getContext(), v -> listener.onAdClick(key)));
            }
            listener.onAdReady(key);
            listener.onAdDisplay(key);
        }, () -> listener.onAdFailed(key));
    }
}
