// Stand-in for Tencent YSDK (not served by the registry). login signs in the user named by
// standin.StandInUser (flag 0, told to the user listener) or answers cancelled (1001 QQ, 2002 WX);
// recharge answers unpaid (payState 1, cancelled); no anti-addiction instruction is sent.
package com.tencent.ysdk.api;

import android.content.Intent;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.UserRelationRet;

import java.util.HashMap;

import standin.StandInUser;

public class YSDKApi {
    private static UserListener userListener;
    private static UserLoginRet record = new UserLoginRet();

    public static void init() {
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setBuglyListener(BuglyListener listener) {
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
    }

    public static void setAntiAddictLogEnable(boolean enable) {
    }

    public static void setSensitivePermissionSwitchStatus(boolean on) {
    }

    public static void setAntiAddictGameStart() {
    }

    public static void setAntiAddictGameEnd() {
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
    }

    /**
     * No QQ or WeChat authorization opens here, so the result reaches the user listener at once,
     * whereas YSDK's login hands off to that app and answers later.
     */
    public static void login(ePlatform platform) {
        UserLoginRet ret = new UserLoginRet();
        ret.platform = platform == ePlatform.QQ ? 1 : 2;
        if (StandInUser.name() == null) {
            ret.flag = platform == ePlatform.QQ ? 1001 : 2002;
        } else {
            ret.open_id = StandInUser.name();
            ret.accessToken = StandInUser.token();
            ret.payToken = StandInUser.token();
            record = ret;
        }
        if (userListener != null) userListener.OnLoginNotify(ret);
    }

    public static int getLoginRecord(UserLoginRet ret) {
        ret.flag = record.open_id.isEmpty() ? 3100 : 0;
        ret.platform = record.platform;
        ret.open_id = record.open_id;
        ret.accessToken = record.accessToken;
        ret.payToken = record.payToken;
        return record.platform;
    }

    public static void logout() {
        record = new UserLoginRet();
    }

    public static boolean switchUser(boolean useWakeup) {
        return false;
    }

    public static boolean isVisitorState() {
        return false;
    }

    public static void queryUserInfo(ePlatform platform, UserRelationListener listener) {
        UserRelationRet ret = new UserRelationRet();
        PersonInfo person = new PersonInfo();
        person.nickName = record.open_id;
        ret.persons.add(person);
        listener.OnRelationNotify(ret);
    }

    /**
     * No payment screen opens here and payState 1 comes back at once, whereas YSDK's recharge
     * shows its payment screen first.
     */
    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] icon, String ext, PayListener listener) {
        PayRet ret = new PayRet();
        ret.payState = 1;
        listener.OnPayNotify(ret);
    }

    public static void reportGameRoleInfo(String zoneId, String zoneName, String roleId, String roleName, long roleCTime,
                                          int roleLevel, long roleLevelMTime, HashMap<String, String> ext) {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
