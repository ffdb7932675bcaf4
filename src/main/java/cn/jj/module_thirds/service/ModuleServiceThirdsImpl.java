/*
 * Implements IModuleServiceThirds by forwarding each call to a static helper or manager in this
 * module, grouped as sharing, payment, WeChat and QQ, Alipay, voice, push, cleaning, location,
 * identity auth and ads. The class keeps no state of its own. For most calls the arguments go
 * through unchanged and the return values come straight back from the delegate. The exceptions are
 * noted at their methods: one reads the extras out of an Intent, and the location calls go through
 * manager instances first.
 */
package cn.jj.module_thirds.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.jj.module_base.export.IModuleServiceThirds;
import cn.jj.module_thirds.ads.AdsManager;
import cn.jj.module_thirds.ads.MiAdsManager;
import cn.jj.module_thirds.ali.FaceAuthManager;
import cn.jj.module_thirds.interfaces.AGConnectIF;
import cn.jj.module_thirds.interfaces.AliIF;
import cn.jj.module_thirds.interfaces.JJVoiceIF;
import cn.jj.module_thirds.interfaces.PushIF;
import cn.jj.module_thirds.interfaces.ShareIF;
import cn.jj.module_thirds.interfaces.TencentIF;
import cn.jj.module_thirds.interfaces.WellIF;
import cn.jj.module_thirds.jjclean.JJCleanManager;
import cn.jj.module_thirds.location.JJBaiDuLocationManager;
import cn.jj.module_thirds.location.JJLocationManager;
import cn.jj.oppo_push.JJOppoPushManager;
import cn.jj.push.JJPushManager;

/**
 * 第三方模块服务：分享、支付、微信/QQ、语音、推送、清理、定位、认证和广告，各自转给本模块的管理类
 */
public class ModuleServiceThirdsImpl implements IModuleServiceThirds {

    // ----------------------- 分享 -----------------------
    @Override
    public void startSingleShare(String curShareTag, int shareWay) {
        // Share state is kept in ShareIF, not here: setCurShareTag, getCurShareTag and the Lua
        // callback getter and setter all go to it.
        ShareIF.startSingleShare(curShareTag, shareWay);
    }

    @Override
    public void startMinProgramShare(String parent) {
        ShareIF.startMinProgramShare(parent);
    }

    @Override
    public void startShowShare(String shareParam, int shareView) {
        ShareIF.startShowShare(shareParam, shareView);
    }

    @Override
    public void startShowShareJson(int fragmentType, String jsonParam) {
        ShareIF.startShowShareJson(fragmentType, jsonParam);
    }

    @Override
    public void startDouyinShare(String filePath, int increase) {
        ShareIF.startDouyinShare(filePath, increase);
    }

    @Override
    public void startKuaishouShare(String filePath, int increase) {
        ShareIF.startKuaishouShare(filePath, increase);
    }

    @Override
    public void directFinish() {
        ShareIF.directFinish();
    }

    @Override
    public void stopSDK() {
        ShareIF.stopSDK();
    }

    @Override
    public void setContext(Activity activityWeak) {
        // The activity is handed to ShareIF; this class keeps no reference to it.
        ShareIF.setContext(activityWeak);
    }

    @Override
    public void setShareForLuaCallBack(int luaCallback) {
        // The int handle is passed to ShareIF, and getShareForLuaCallBack reads it back from
        // there.
        ShareIF.setShareForLuaCallBack(luaCallback);
    }

    @Override
    public int getShareForLuaCallBack() {
        return ShareIF.getShareForLuaCallBack();
    }

    @Override
    public String getCurShareTag() {
        return ShareIF.getCurShareTag();
    }

    @Override
    public void setCurShareTag(String param) {
        ShareIF.setCurShareTag(param);
    }

    @Override
    public String getCurSharePlatform() {
        return ShareIF.getCurSharePlatform();
    }

    // ----------------------- 支付 -----------------------
    @Override
    public void pay(int visible, String miniProgramId, int isMM, boolean yiLianStyle) {
        // The method name differs from its target: pay forwards to WellIF.doPay with all four
        // arguments in the same order.
        WellIF.doPay(visible, miniProgramId, isMM, yiLianStyle);
    }

    @Override
    public void downloadAlipay() {
        // downloadAlipay is routed to WellIF, not to AliIF further down.
        WellIF.downloadAlipay();
    }

    @Override
    public void payAlipay(String order, int orderPrefix, boolean isUMPay) {
        WellIF.payAlipay(order, orderPrefix, isUMPay);
    }

    @Override
    public void payUnify(String channelId, int channel) {
        WellIF.payUnify(channelId, channel);
    }

    @Override
    public void payYiLian(String orderNo, String channelId, int fLGZfbFromCMD, boolean isMM) {
        WellIF.payYiLian(orderNo, channelId, fLGZfbFromCMD, isMM);
    }

    @Override
    public void yiLianLogout() {
        WellIF.yiLianLogout();
    }

    @Override
    public void payUMPaySms(String param, int channel, boolean isMM) {
        WellIF.payUMPaySms(param, channel, isMM);
    }

    @Override
    public void payUMPayEBank(String jsonInfo) {
        WellIF.payUMPayEBank(jsonInfo);
    }

    @Override
    public boolean isSupportWoPay() {
        // Returns WellIF's boolean as it is.
        return WellIF.isSupportWoPay();
    }

    @Override
    public void closeDialog() {
        WellIF.closeDialog();
    }

    @Override
    public void onResult(String openid, String s) {
        // This String overload goes to WellIF; the int, int, Intent overload further down goes to
        // TencentIF instead.
        WellIF.onResult(openid, s);
    }

    @Override
    public boolean onError(int errorErrCode, String etoString) {
        return WellIF.onError(errorErrCode, etoString);
    }

    // ----------------------- 微信/QQ -----------------------
    @Override
    public void initTencent(Activity activityWeak) {
        // The WeChat and QQ calls all go to TencentIF, including weiXinPay, which is not routed
        // through WellIF like the other payments.
        TencentIF.initTencent(activityWeak);
    }

    @Override
    public void registerWXAPI(Activity activityWeak) {
        TencentIF.registerWXAPI(activityWeak);
    }

    @Override
    public void logoutWXAPI() {
        TencentIF.logoutWXAPI();
    }

    @Override
    public String getWXReqData() {
        return TencentIF.getWXReqData();
    }

    @Override
    public void registerWXReqLuaCB(int handler) {
        // The handler int is passed on to TencentIF, and getWXReqData returns TencentIF's string
        // unchanged.
        TencentIF.registerWXReqLuaCB(handler);
    }

    @Override
    public void sendWXAuthReq(int channel) {
        TencentIF.sendWXAuthReq(channel);
    }

    @Override
    public void weiXinPay(int payResult, String channelId, boolean isMM) {
        TencentIF.weiXinPay(payResult, channelId, isMM);
    }

    @Override
    public boolean isWXPaySupported() {
        return TencentIF.isWXPaySupported();
    }

    @Override
    public boolean isWXInstalled() {
        return TencentIF.isWXInstalled();
    }

    @Override
    public void sendQQAuthReq(int lockStatus) {
        TencentIF.sendQQAuthReq(lockStatus);
    }

    @Override
    public void logoutQQ() {
        TencentIF.logoutQQ();
    }

    @Override
    public boolean isQQInstalled() {
        return TencentIF.isQQInstalled();
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent intent) {
        // Activity results are passed to TencentIF only; WellIF does not receive them here.
        TencentIF.onResult(requestCode, resultCode, intent);
    }

    // ----------------------- 支付宝 -----------------------
    @Override
    public void sendAlipayAuthReq(String info, int orientation) {
        AliIF.sendAlipayAuthReq(info, orientation);
    }

    @Override
    public void hasAlipay(int index) {
        AliIF.hasAlipay(index);
    }

    @Override
    public void overlayWith(Context context) {
        // Placed among the Alipay calls but forwarded to AGConnectIF, not to AliIF.
        AGConnectIF.overlayWith(context);
    }

    // ----------------------- 语音 -----------------------
    @Override
    public int applyMsgKey(int i) {
        // The voice calls return JJVoiceIF's int result as it is; this class does not interpret
        // it.
        return JJVoiceIF.applyMsgKey(i);
    }

    @Override
    public int setMaxMessageLength(int max) {
        return JJVoiceIF.setMaxMessageLength(max);
    }

    @Override
    public int initJJVoice(int num) {
        return JJVoiceIF.initJJVoice(num);
    }

    @Override
    public int destroyJJVoice() {
        return JJVoiceIF.destroyJJVoice();
    }

    @Override
    public void sendJJVoicePollTask(int num1, int num2, int num3) {
        JJVoiceIF.sendJJVoicePollTask(num1, num2, num3);
    }

    @Override
    public int JJVoiceCommonFunction(int recordUrl, String value) {
        return JJVoiceIF.JJVoiceCommonFunction(recordUrl, value);
    }

    @Override
    public int startRecord(String recordUrl) {
        return JJVoiceIF.startRecord(recordUrl);
    }

    @Override
    public int stopRecord() {
        return JJVoiceIF.stopRecord();
    }

    @Override
    public int uploadVoice(String recordUrl, int playTime) {
        return JJVoiceIF.uploadVoice(recordUrl, playTime);
    }

    @Override
    public int downloadVoice(String remoteVoiceFile, String voicePath, int downloadID) {
        return JJVoiceIF.downloadVoice(remoteVoiceFile, voicePath, downloadID);
    }

    @Override
    public int playVoice(String downloadFile) {
        return JJVoiceIF.playVoice(downloadFile);
    }

    @Override
    public int stopPlay() {
        return JJVoiceIF.stopPlay();
    }

    @Override
    public float getMusicVolume() {
        // getMusicVolume sits with the voice calls and also comes from JJVoiceIF.
        return JJVoiceIF.getMusicVolume();
    }

    // ----------------------- 推送 -----------------------
    @Override
    public void initPushSDK(String key, int channel) {
        // Push setup goes to JJPushManager, while Oppo data and notification channels use
        // JJOppoPushManager and PushIF.
        JJPushManager.initPushSDK(key, channel);
    }

    @Override
    public boolean isSupportPush(String key) {
        // key is passed through, and the answer is JJPushManager's.
        return JJPushManager.isSupportPush(key);
    }

    @Override
    public String getNotificationPushData() {
        return JJPushManager.getNotificationPushData();
    }

    @Override
    public void saveOppoPushData(Intent intent) {
        // Only the Intent's extras Bundle is passed on, which is null when the intent carries
        // none; intent itself must not be null, since getExtras is called on it directly.
        JJOppoPushManager.savePushData(intent.getExtras());
    }

    @Override
    public void createNotificationChannel() {
        PushIF.createNotificationChannel();
    }

    // ----------------------- 清理 -----------------------
    @Override
    public void scan(int channel) {
        // The cleaning calls forward to JJCleanManager's static methods unchanged.
        JJCleanManager.scan(channel);
    }

    @Override
    public void quickClean(int delaySecond) {
        JJCleanManager.quickClean(delaySecond);
    }

    @Override
    public void gotoClean(String key, int isPresent) {
        JJCleanManager.gotoClean(key, isPresent);
    }

    // ----------------------- 定位 -----------------------
    @Override
    public void getLocationInfo(Context fragmentWeak, int lockStatus) {
        // Goes through JJBaiDuLocationManager's shared instance, unlike the two listener calls
        // below, which use JJLocationManager.
        JJBaiDuLocationManager.getInstance().getLocationInfo(fragmentWeak, lockStatus);
    }

    @Override
    public void registerLocationListener(Activity activity, int isFence) {
        // JJLocationManager.getInstance receives the activity on every call, before the listener
        // method runs.
        JJLocationManager.getInstance(activity).registerLocationListener(isFence);
    }

    @Override
    public void unRegisterLocationListener(Activity activity) {
        JJLocationManager.getInstance(activity).unRegisterLocationListener();
    }

    // ----------------------- 认证 -----------------------
    @Override
    public String getBizCode() {
        // Both identity calls go to FaceAuthManager, with token and uuidUtil passed in order.
        return FaceAuthManager.getBizCode();
    }

    @Override
    public void initIdentityAuth(String token, int uuidUtil) {
        FaceAuthManager.initIdentityAuth(token, uuidUtil);
    }

    // ----------------------- 广告 -----------------------
    @Override
    public void initAdsConfig(Context context) {
        AdsManager.initAdsConfig(context);
    }

    @Override
    public void initMiAd(Context context) {
        // Ads are split across two managers: initMiAd and showAdVideo use MiAdsManager, and the
        // other ad calls use AdsManager.
        MiAdsManager.init(context);
    }

    @Override
    public void showAdVideo(String pkVideoKey, int channelId) {
        MiAdsManager.showAdVideo(pkVideoKey, channelId);
    }

    @Override
    public void sendReportEvent(int event, String params) {
        AdsManager.sendReportEvent(event, params);
    }

    @Override
    public void loginLGAction(String account, String login, int openid) {
        // The arguments pass to AdsManager in the same order, with openid last as an int.
        AdsManager.loginLGAction(account, login, openid);
    }
}
