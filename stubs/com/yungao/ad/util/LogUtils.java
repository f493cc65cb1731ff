/* Stand-in for the ad network's log helper: logcat. */
package com.yungao.ad.util;

import android.util.Log;

public class LogUtils {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
