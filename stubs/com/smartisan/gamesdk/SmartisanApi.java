// Stand-in for the Smartisan game SDK (not served by the registry): login hands back an auth code
// for the user named by standin.StandInUser, or answers cancelled when none is named; pay answers
// unpaid (failed); player data is taken.
package com.smartisan.gamesdk;

import android.app.Activity;
import android.content.Context;

import com.smartisan.gamesdk.bean.SmartisanPlayerData;
import com.smartisan.gamesdk.login.listener.SmartisanLoginListener;
import com.smartisan.gamesdk.pay.listener.SmartisanPayListener;

import standin.StandInUser;

public class SmartisanApi {
    private static final SmartisanApi INSTANCE = new SmartisanApi();

    public static SmartisanApi getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
    }

    public void login(Activity activity, SmartisanLoginListener listener) {
        if (StandInUser.name() == null) listener.onCancel();
        else listener.onSuccess("code-" + StandInUser.name());
    }

    public void pay(Activity activity, String openId, String accessToken, String orderId, String productName, int amount,
                    String extParam, SmartisanPayListener listener) {
        listener.onFail("not paid");
    }

    public void setPlayerData(Context context, String type, String openId, SmartisanPlayerData data) {
    }
}
