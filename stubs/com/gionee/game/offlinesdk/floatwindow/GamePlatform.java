// Stand-in for the Gionee offline game SDK platform (not served by the registry): the float window
// is not shown; the quit dialog answers as confirmed.
package com.gionee.game.offlinesdk.floatwindow;

import android.app.Activity;
import android.app.Application;

public class GamePlatform {
    public static void init(Application application, AppInfo appInfo) {
    }

    public static void requestFloatWindowsPermission(Activity activity) {
    }

    public static void startFloatWindowsService(Activity activity) {
    }

    public static void quitGame(Activity activity, QuitGameCallback callback) {
        callback.onQuit();
    }
}
