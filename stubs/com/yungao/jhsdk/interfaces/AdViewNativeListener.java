/* Stand-in for the ad network's native-ad callbacks. */
package com.yungao.jhsdk.interfaces;

import java.util.ArrayList;

public interface AdViewNativeListener {
    void onAdStatusChanged(String key, int status);
    void onAdRecieved(String key, ArrayList ads);
    void onAdFailed(String key);
}
