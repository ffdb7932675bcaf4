// Stand-in for the MuMu (NetEase) game SDK callbacks (not served by the registry).
package com.netease.yofun.external;

import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;

public interface HubAction {
    void onInit(int code, String error);

    void onLogin(int code, String error, UserInfo userInfo);

    void onPay(int code, String error, PayInfo payInfo);

    void onQuit(boolean isQuitGame);

    void onLogout();

    void onSplash();
}
