/*
 * Checks the runtime location permissions and asks only for the missing ones; the answer comes
 * back to the activity's onRequestPermissionsResult with the caller's request code.
 */
package com.ly.lxdr.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    /**
     * 运行时需要的权限（定位）
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Gives true when every permission is granted; else requests the missing ones with requestCode,
     * whose answer comes to onRequestPermissionsResult, and gives false.
     */
    public static boolean checkAndApplyAllPermission(Activity activity, int requestCode) {
        // Before Android 6.0 permissions are granted at install, so there is nothing to ask for.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        List<String> missing = new ArrayList<String>();
        // For example, with fine granted and coarse not, only coarse is requested.
        for (String permission : PERMISSIONS) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        activity.requestPermissions(missing.toArray(new String[0]), requestCode);
        return false;
    }
}
