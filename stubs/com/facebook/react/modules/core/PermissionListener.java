// Stand-in for React Native's PermissionListener (com.facebook.react.modules.core).
package com.facebook.react.modules.core;

public interface PermissionListener {
    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
