// Stand-in for the Gionee online game SDK platform (not served by the registry): login signs in the
// user named by standin.StandInUser or answers cancelled; no float window; the quit dialog answers
// as confirmed.
package com.gionee.gamesdk.floatwindow;

import android.app.Activity;

import com.gionee.gameservice.ui.QuitGameCallback;
import com.gionee.gsp.GnEFloatingBoxPositionModel;

import standin.StandInUser;

public class GamePlatform {
    public interface LoginListener {
        void onSuccess(AccountInfo info);

        void onError(Object o);

        void onCancel();
    }

    public static void init(Activity activity, String apiKey, GnEFloatingBoxPositionModel position) {
    }

    public static void loginAccount(Activity activity, boolean showFloat, LoginListener listener) {
        if (StandInUser.name() == null) {
            listener.onCancel();
            return;
        }
        AccountInfo info = new AccountInfo();
        info.mPlayerId = StandInUser.name();
        info.mUserId = StandInUser.name();
        info.mToken = StandInUser.token();
        listener.onSuccess(info);
    }

    public static void quitGame(Activity activity, QuitGameCallback callback) {
        callback.onQuit();
    }
}
