/* Stand-in for Cocos Analytics: the game's scripts would initialise it, and none run here, so it is
 * never initialised; each call goes to logcat under "CAAgent". */
package com.cocos.analytics;

import android.content.Context;
import android.util.Log;

public class CAAgent {

    private static void log(String call) {
        Log.i("CAAgent", call);
    }

    public static boolean isInited() { return false; }
    public static void enableDebug(boolean debug) { log("enableDebug(" + debug + ")"); }
    public static void onResume(Context context) { log("onResume"); }
    public static void onPause(Context context) { log("onPause"); }
    public static void onDestroy() { log("onDestroy"); }
}
