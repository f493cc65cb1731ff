/*
 * Gathers device facts into a JSON string: Android ID, brand, model, OS release and app version,
 * plus latitude and longitude when GpsUtil holds a location.
 */
package com.ly.lxdr.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import org.json.JSONObject;

public class ParamUtil {

    /**
     * 设备信息，JSON字符串；context为null时返回null
     */
    public static String getParam(Context context) {
        if (context == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("androidId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            json.put("brand", Build.BRAND);
            json.put("model", Build.MODEL);
            json.put("osVersion", Build.VERSION.RELEASE);
            json.put("appVersion", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            // GpsUtil's static field is read as it stands, so coordinates appear only after
            // GpsUtil.getLocation has found a fix.
            if (GpsUtil.location != null) {
                json.put("latitude", GpsUtil.location.getLatitude());
                json.put("longitude", GpsUtil.location.getLongitude());
            }
            return json.toString();
        } catch (Exception e) {
            // Any failure, such as the package lookup, gives null rather than a partial JSON.
            e.printStackTrace();
            return null;
        }
    }
}
