/* Stand-in for Umeng's game analytics: no analytics service is reached from here; each call goes
 * to logcat under "UMGameAgent". */
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

public class UMGameAgent {

    private static void log(String call) {
        Log.i("UMGameAgent", call);
    }

    public static void init(Context context) { log("init"); }
    public static void onResume(Context context) { log("onResume"); }
    public static void onPause(Context context) { log("onPause"); }
    public static void onProfileSignIn(String userId) { log("onProfileSignIn(" + userId + ")"); }
    public static void startLevel(String level) { log("startLevel(" + level + ")"); }
    public static void finishLevel(String level) { log("finishLevel(" + level + ")"); }
    public static void onEvent(Context context, String eventId) { log("onEvent(" + eventId + ")"); }
}
