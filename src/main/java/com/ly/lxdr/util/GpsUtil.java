/*
 * Picks the newest last-known fix among the enabled location providers and keeps it in a
 * package-visible static that ParamUtil reads. It never asks for fresh fixes.
 */
package com.ly.lxdr.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

public class GpsUtil {
    /**
     * 最新的已知位置，ParamUtil读取
     */
    static Location location;

    /**
     * With a location permission, keeps the newest last-known location of the enabled providers.
     */
    public static void getLocation(Context context) {
        // Either fine or coarse permission is enough; with neither, the stored location stays as
        // it was.
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : manager.getProviders(true)) {
            Location last = manager.getLastKnownLocation(provider);
            // Across calls, only a strictly newer fix replaces the stored one: with a stored time
            // of 1000, a provider's fix at 900 is ignored.
            if (last != null && (location == null || last.getTime() > location.getTime())) {
                location = last;
            }
        }
        Log.i("GpsUtil", "getLocation():" + location);
    }
}
