// Stand-in for the Douyu game SDK (not served by the registry): the splash is a plain bitmap; login
// signs in the user named by StandInUser (else cancelled, "-100"); pay answers unpaid ("-100",
// cancelled); the exit dialog answers as confirmed.
package com.douyu.gamesdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import standin.StandInUser;

public class DouyuGameSdk {
    private static final DouyuGameSdk instance = new DouyuGameSdk();

    public static DouyuGameSdk getInstance() {
        return instance;
    }

    public static void debugMode(boolean debug) {
    }

    public static String getSDKVersion() {
        return "1.0";
    }

    public void setSdkCallback(DouyuCallback callback) {
    }

    public void login(Activity activity, DouyuCallback callback) {
        if (StandInUser.name() == null) {
            callback.onError("-100", "cancel");
        } else {
            callback.onSuccess(new DouyuSdkParams().put("sid", StandInUser.token()));
        }
    }

    public void pay(DouyuSdkParams params, DouyuCallback callback) {
        callback.onError("-100", "cancel");
    }

    public void showExitDialog(Activity activity, DouyuCallback callback) {
        callback.onSuccess(new DouyuSdkParams());
    }

    public Bitmap getSplashBitmap(Activity activity, boolean portrait) {
        Bitmap bitmap = Bitmap.createBitmap(portrait ? 9 : 16, portrait ? 16 : 9, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(0xF5, 0x8A, 0x1F));
        return bitmap;
    }
}
