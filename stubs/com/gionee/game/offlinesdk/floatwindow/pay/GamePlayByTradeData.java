// Stand-in for the Gionee offline game SDK pay entry (not served by the registry): answers unpaid.
package com.gionee.game.offlinesdk.floatwindow.pay;

import android.app.Activity;

public class GamePlayByTradeData {
    private static final GamePlayByTradeData instance = new GamePlayByTradeData();

    public static GamePlayByTradeData getInstance() {
        return instance;
    }

    public void pay(Activity activity, OrderInfo orderInfo, PayGameCallback callback) {
        callback.onFail("-1", "not paid");
    }
}
