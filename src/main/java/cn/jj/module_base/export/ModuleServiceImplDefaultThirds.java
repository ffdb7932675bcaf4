/*
 * Provides the outside-integration service with every call inert. Void methods return at once, the
 * int methods return 0, getMusicVolume returns 0.0f, boolean checks return false, and String
 * getters return null. No state is kept, so a setter followed by its getter still yields the
 * default.
 */
package cn.jj.module_base.export;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 默认的空Service实现
 */

public class ModuleServiceImplDefaultThirds implements IModuleServiceThirds {
    @Override
    public void sendReportEvent(int event, String params) {
        // 空实现
    }

    @Override
    public void startSingleShare(String curShareTag, int shareWay) {
        // 空实现
    }

    @Override
    public void startMinProgramShare(String parent) {
        // 空实现
    }

    @Override
    public void startShowShare(String shareParam, int shareView) {
        // 空实现
    }

    @Override
    public void directFinish() {
        // 空实现
    }

    @Override
    public void stopSDK() {
        // 空实现
    }

    @Override
    public void setContext(Activity activityWeak) {
        // 空实现
    }

    @Override
    public int applyMsgKey(int i) {
        // Returns 0 for every i, so each key maps to the same value.
        return 0;
    }

    @Override
    public void downloadAlipay() {
        // 空实现
    }

    @Override
    public void initMiAd(Context context) {
        // 空实现
    }

    @Override
    public void initAdsConfig(Context context) {
        // 空实现
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent intent) {
        // 空实现
    }

    @Override
    public String getWXReqData() {
        // Null, so callers must check before parsing the request data.
        return null;
    }

    @Override
    public void initPushSDK(String key, int channel) {
        // 空实现
    }

    @Override
    public boolean isSupportPush(String key) {
        // Any key, null included, is reported as unsupported.
        return false;
    }

    @Override
    public void initTencent(Activity activityWeak) {
        // 空实现
    }

    @Override
    public void registerWXAPI(Activity activityWeak) {
        // 空实现
    }

    @Override
    public String getNotificationPushData() {
        return null;
    }

    @Override
    public int setMaxMessageLength(int max) {
        // Returns 0 whatever max is passed, for example 0 for a max of 500.
        return 0;
    }

    @Override
    public int initJJVoice(int num) {
        return 0;
    }

    @Override
    public int destroyJJVoice() {
        return 0;
    }

    @Override
    public void sendJJVoicePollTask(int num1, int num2, int num3) {
        // 空实现
    }

    @Override
    public int JJVoiceCommonFunction(int recordUrl, String value) {
        return 0;
    }

    /**
     * Every voice method here returns 0 and does nothing, so startRecord then stopRecord produces
     * no recording for uploadVoice to send.
     */
    @Override
    public int startRecord(String recordUrl) {
        return 0;
    }

    @Override
    public int stopRecord() {
        return 0;
    }

    @Override
    public int uploadVoice(String recordUrl, int playTime) {
        return 0;
    }

    @Override
    public int downloadVoice(String remoteVoiceFile, String voicePath, int downloadID) {
        return 0;
    }

    @Override
    public int playVoice(String downloadFile) {
        return  0;
    }

    @Override
    public int stopPlay() {
        return 0;
    }

    @Override
    public void logoutWXAPI() {
        // 空实现
    }

    @Override
    public void quickClean(int delaySecond) {
        // 空实现
    }

    @Override
    public void gotoClean(String key, int isPresent) {
        // 空实现
    }

    @Override
    public void showAdVideo(String pkVideoKey, int channelId) {
        // 空实现
    }

    @Override
    public void logoutQQ() {
        //空实现
    }

    @Override
    public void weiXinPay(int payResult, String channelId, boolean isMM) {
        //空实现
    }

    @Override
    public boolean isWXPaySupported() {
        return false;
    }

    @Override
    public void scan(int channel) {
        //空实现
    }

    @Override
    public void closeDialog() {
        //空实现
    }

    @Override
    public boolean onError(int errorErrCode, String etoString) {
        // False for every error code and message.
        return false;
    }

    @Override
    public void sendWXAuthReq(int channel) {
        //空实现
    }

    @Override
    public void overlayWith(Context context) {

    }

    @Override
    public int getShareForLuaCallBack() {
        // Still 0 after setShareForLuaCallBack(5), because that setter stores nothing.
        return 0;
    }

    @Override
    public void yiLianLogout() {
        // 空实现
    }

    @Override
    public String getBizCode() {
        return null;
    }

    /**
     * Registers nothing, so the later unRegisterLocationListener call has nothing to remove.
     */
    @Override
    public void registerLocationListener(Activity activity, int isFence) {
        // 空实现
    }

    @Override
    public void hasAlipay(int index) {
        // 空实现
    }

    @Override
    public void initIdentityAuth(String token, int uuidUtil) {
        // 空实现
    }

    @Override
    public String getCurShareTag() {
        // Null even after setCurShareTag("x"), since that setter keeps no field.
        return null;
    }

    @Override
    public void loginLGAction(String account , String login, int openid) {
        // 空实现
    }

    @Override
    public void setCurShareTag(String param) {
        // 空实现
    }

    @Override
    public void payAlipay(String order, int orderPrefix, boolean isUMPay) {
        // 空实现
    }

    @Override
    public void getLocationInfo(Context fragmentWeak, int lockStatus) {
        // 空实现
    }

    @Override
    public void sendQQAuthReq(int lockStatus) {
        // 空实现
    }

    @Override
    public void unRegisterLocationListener(Activity activity) {
        // 空实现
    }

    /**
     * This overload, which takes two strings, is just as empty as the request-code onResult.
     */
    @Override
    public void onResult(String openid, String s) {
        // 空实现
    }

    @Override
    public void startShowShareJson(int fragmentType, String jsonParam) {
        // 空实现
    }

    @Override
    public String getCurSharePlatform() {
        return null;
    }

    @Override
    public void payUnify(String channelId, int channel) {
        // 空实现
    }

    @Override
    public boolean isWXInstalled() {
        // False, like isQQInstalled and isSupportWoPay, so each of these checks fails.
        return false;
    }

    @Override
    public void saveOppoPushData(Intent intent) {
        // 空实现
    }

    /**
     * The second parameter is named orderInfo here but channelId in the interface; arguments bind
     * by position, so the name has no effect.
     */
    @Override
    public void payYiLian(String orderNo, String orderInfo, int fLGZfbFromCMD, boolean isMM) {

    }

    @Override
    public void pay(int visible, String miniProgramId, int isMM, boolean yiLianStyle) {
        // 空实现
    }

    @Override
    public void registerWXReqLuaCB(int handler) {
        // 空实现
    }

    @Override
    public void sendAlipayAuthReq(String info, int orientation) {
        // 空实现
    }

    @Override
    public void payUMPaySms(String param, int channel, boolean isMM) {
        // 空实现
    }

    @Override
    public boolean isSupportWoPay() {
        return false;
    }

    @Override
    public void payUMPayEBank(String jsonInfo) {
        // 空实现
    }

    @Override
    public boolean isQQInstalled() {
        return false;
    }

    @Override
    public void setShareForLuaCallBack(int luaCallback) {
        // 空实现
    }

    @Override
    public void startDouyinShare(String path, int type) {

    }

    @Override
    public void startKuaishouShare(String path, int type) {

    }

    @Override
    public void createNotificationChannel() {

    }

    @Override
    public float getMusicVolume() {

        // The int literal 0 widens to 0.0f to match the float return type.
        return 0;
    }

}
