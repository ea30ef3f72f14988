package com.altetro.lcrm.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks Android for runtime permissions.
 */
public class PermissionUtils {

    /**
     * Requests those of the permissions that are not granted yet.
     */
    public static void checkPermissionArray(Activity activity, String[] permissions, int requestCode) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            activity.requestPermissions(missing.toArray(new String[0]), requestCode);
        }
    }

    /**
     * True when granted; else requests it (from an activity) and is false.
     */
    public static boolean checkPermission(Context context, String permission, int requestCode) {
        if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (context instanceof Activity) {
            ((Activity) context).requestPermissions(new String[]{permission}, requestCode);
        }
        return false;
    }
}
