package com.hjq.permissions;

import java.util.List;

/**
 * Replacement for the XXPermissions library, which is not served here. Hears the outcome of a
 * permission request.
 */
public interface OnPermissionCallback {

    /**
     * Some or all of the permissions are granted; all is true when every one asked for is.
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * Some permissions are denied; never is true when the user refused them for good.
     */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
