/* Stand-in for the ad network's native-ad manager: a filled request gives count ads whose image URL
 * points at a server on this machine that is not there, so no image loads. */
package com.yungao.jhsdk.manager;

import android.app.Activity;
import android.content.Context;

import com.yungao.jhsdk.interfaces.AdViewNativeListener;
import com.yungao.jhsdk.model.natives.NativeAdModel;

import java.util.ArrayList;

public class AdViewNativeManager extends AdViewManager {
    private static AdViewNativeManager instance;

    public static synchronized AdViewNativeManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdViewNativeManager();
        }
        return instance;
    }

    public void requestAd(Activity activity, final String key, final int count, final AdViewNativeListener listener) {
        answer(key, () -> {
            ArrayList<NativeAdModel> ads = new ArrayList<>();
            for (int i = 1; i <= count; i++) {
                ads.add(new NativeAdModel("AD " + i + " (" + key + ")", "http://127.0.0.1/" + key + "/" + i + ".png"));
            }
            listener.onAdRecieved(key, ads);
        }, () -> listener.onAdFailed(key));
    }
}
