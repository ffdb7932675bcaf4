// Stand-in for the Gionee online game SDK pay manager (not served by the registry): pay answers
// unpaid, as the user cancelling ("6001").
package com.gionee.gamesdk.floatwindow;

import android.app.Activity;

public class GamePayManager {
    private static final GamePayManager INSTANCE = new GamePayManager();

    public static GamePayManager getInstance() {
        return INSTANCE;
    }

    public void pay(Activity activity, String payInfo, GamePayCallBack callBack) {
        callBack.onPayFail(new Exception("6001"));
    }
}
