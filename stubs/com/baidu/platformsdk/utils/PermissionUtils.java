// Stand-in for the Baidu platform SDK's runtime permission helper (not served by the registry):
// asks the system for the permissions not yet granted and answers the listener with the result.
package com.baidu.platformsdk.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    private static final int REQUEST_CODE = 0xBD;
    private static PermissionListener pending;

    public interface PermissionListener {
        void granted();

        void denied(List<String> deniedPermissions);
    }

    public static void requestRuntimePermissions(Activity activity, String[] permissions, PermissionListener listener) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        if (missing.isEmpty()) {
            listener.granted();
            return;
        }
        pending = listener;
        activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || pending == null) return;
        PermissionListener listener = pending;
        pending = null;
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) denied.add(permissions[i]);
        }
        if (denied.isEmpty()) listener.granted();
        else listener.denied(denied);
    }
}
