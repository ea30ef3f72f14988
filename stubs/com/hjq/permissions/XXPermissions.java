package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Replacement for the XXPermissions library, which is not served here. Asks Android for
 * runtime permissions and reports the answer through an {@link OnPermissionCallback}.
 */
public class XXPermissions {

    private static final String FRAGMENT_TAG = "XXPermissions";

    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    /**
     * The context is the activity that asks.
     */
    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... permissions) {
        for (String permission : permissions) {
            if (!this.permissions.contains(permission)) {
                this.permissions.add(permission);
            }
        }
        return this;
    }

    /**
     * Every permission, special ones included, is checked with checkSelfPermission and asked for
     * through requestPermissions as an ordinary runtime permission, unlike the XXPermissions
     * library, which sends special permissions such as SYSTEM_ALERT_WINDOW or
     * MANAGE_EXTERNAL_STORAGE to their own system settings screens.
     */
    public void request(OnPermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = new ArrayList<>(permissions);
        fragment.missing = missing.toArray(new String[0]);
        fragment.callback = callback;
        ((Activity) context).getFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void startPermissionActivity(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Headless fragment that makes the request and receives Android's answer, then removes
     * itself. Android requires it to be a public static class with a public constructor.
     */
    public static final class PermissionFragment extends Fragment {

        private static final int REQUEST_CODE = 1024;

        private List<String> permissions;
        private String[] missing;
        private OnPermissionCallback callback;

        public PermissionFragment() {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null) {
                // Re-made by Android after the app was killed: nobody is waiting any more.
                removeSelf();
                return;
            }
            // Keeps this instance, and so the callback, when the activity is re-created.
            setRetainInstance(true);
            requestPermissions(missing, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] asked, int[] grantResults) {
            if (requestCode != REQUEST_CODE || callback == null) {
                return;
            }
            Activity activity = getActivity();
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            for (String permission : permissions) {
                if (answeredGranted(permission, asked, grantResults)
                        || (activity != null && isGranted(activity, permission))) {
                    granted.add(permission);
                } else {
                    denied.add(permission);
                }
            }
            // An empty answer means the request was cancelled, not refused for good.
            boolean never = grantResults.length > 0;
            for (String permission : denied) {
                if (activity == null || activity.shouldShowRequestPermissionRationale(permission)) {
                    never = false;
                }
            }
            OnPermissionCallback target = callback;
            callback = null;
            removeSelf();
            if (!granted.isEmpty()) {
                target.onGranted(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                target.onDenied(denied, never);
            }
        }

        private static boolean answeredGranted(String permission, String[] asked, int[] grantResults) {
            int index = Arrays.asList(asked).indexOf(permission);
            return index >= 0 && index < grantResults.length
                    && grantResults[index] == PackageManager.PERMISSION_GRANTED;
        }

        private void removeSelf() {
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
