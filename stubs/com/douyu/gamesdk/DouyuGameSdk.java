// Stand-in for the Douyu game SDK (not served by the registry): the splash is a plain bitmap.
package com.douyu.gamesdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

public class DouyuGameSdk {
    private static final DouyuGameSdk instance = new DouyuGameSdk();

    public static DouyuGameSdk getInstance() {
        return instance;
    }

    public Bitmap getSplashBitmap(Activity activity, boolean portrait) {
        Bitmap bitmap = Bitmap.createBitmap(portrait ? 9 : 16, portrait ? 16 : 9, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(0xF5, 0x8A, 0x1F));
        return bitmap;
    }
}
