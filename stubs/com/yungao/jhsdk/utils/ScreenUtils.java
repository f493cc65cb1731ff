/* Stand-in for the ad network's screen helper: the status bar's height from the framework. */
package com.yungao.jhsdk.utils;

import android.content.Context;
import android.content.res.Resources;

public class ScreenUtils {

    public static int getStatusHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
