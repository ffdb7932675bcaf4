/*
 * Drives the permission, device-credential and accessibility entry points of AndroidInterface,
 * then reads the answers from the Lua callback log. Robolectric's shadow activity captures each
 * permission request, and the test answers it by calling onRequestPermissionsResult on the
 * launcher. Accessibility is turned on by writing the secure settings. Events passed to the
 * service are then expected to reach Lua only for the packages being watched.
 */
package cn.jj.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;

import cn.jj.common.service.JJAccessibilityService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** Runtime permissions, the biometric prompt, accessibility detection. */
public class PermissionTest extends EngineTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A missing permission is asked for and the user's answer reaches Lua; a granted one answers at once. */
    @Test
    public void permissionAnswerReachesLua() {
        // Robolectric grants nothing by default, so CAMERA starts out missing and askPermission
        // returns false after it starts a request.
        assertFalse(AndroidInterface.checkPermission(Manifest.permission.CAMERA));
        assertFalse(AndroidInterface.askPermission(Manifest.permission.CAMERA, 211));
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // The request code taken from the shadow is passed back so the answer matches the pending
        // request; a denial reaches handle 211 as grant false.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("{\"grant\":\"false\"}", lua(211));

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Once the permission is granted, askPermission returns true and still calls back, now
        // with grant true.
        assertTrue(AndroidInterface.askPermission(Manifest.permission.CAMERA, 212));
        assertEquals("{\"grant\":\"true\"}", lua(212));
    }

    /** doByPermissionRequestResult: a dialog closed with no results grants nothing. */
    @Test
    public void interruptedPermissionDialogIsNoGrant() {
        assertFalse(AndroidInterface.askPermission(Manifest.permission.CAMERA, 213));
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // Empty permission and result arrays, as when the dialog is interrupted, are expected to
        // produce grant false rather than no answer.
        main.onRequestPermissionsResult(request.requestCode, new String[0], new int[0]);
        assertEquals("{\"grant\":\"false\"}", lua(213));
    }

    /** The device-credential answer reaches Lua, an uninstall result does not. */
    @Test
    public void credentialResultReachesLuaButUninstallResultDoesNot() {
        AndroidInterface.evaluatePolicy(301);
        // Runs the main-looper work that evaluatePolicy posted, before any result is delivered.
        ShadowLooper.idleMainLooper();
        // Two results with different request codes and outcomes follow; only one of them is
        // expected to produce a callback on handle 301.
        main.onActivityResult(13, Activity.RESULT_CANCELED, null);
        main.onActivityResult(7, Activity.RESULT_OK, null);
        assertEquals("{\"type\":21,\"str\":\"识别成功\"}", lua(301));
        // lua(h, 1) returns every logged call once at least one exists, so a size of 1 proves the
        // other result added no call.
        assertEquals(1, lua(301, 1).size());
        AndroidInterface.cancelAuthenticate();
    }

    /** Detection opens the settings while the service is off; then watched apps coming to front reach Lua. */
    @Test
    public void watchedAppInFrontReachesLua() {
        AndroidInterface.startDetection("{\"packages\":[\"com.game.a\"]}", 341);
        // While the service is off, startDetection opens the accessibility settings screen.
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // After both secure settings are written, with the service named by package and class,
        // isAccessibilitySettingsOn is expected to report true.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/cn.jj.common.service.JJAccessibilityService");
        assertTrue(AndroidInterface.isAccessibilitySettingsOn());

        JJAccessibilityService service = Robolectric.setupService(JJAccessibilityService.class);
        // The first event comes from a package outside the watch list and should send nothing, so
        // exactly one callback arrives, and it carries the watched package name.
        service.onAccessibilityEvent(windowOf("com.other"));
        service.onAccessibilityEvent(windowOf("com.game.a"));
        assertEquals(1, lua(341, 1).size());
        assertTrue(lua(341).contains("\"packageName\":\"com.game.a\""));
    }

    /**
     * Builds a window-state-changed event, the kind sent when an app's window comes to the front,
     * with a class name made from the package.
     */
    private static AccessibilityEvent windowOf(String pkg) {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(pkg);
        event.setClassName(pkg + ".Main");
        return event;
    }
}
