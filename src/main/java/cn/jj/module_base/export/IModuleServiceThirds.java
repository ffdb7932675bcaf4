/*
 * Declares the contract for outside integrations: sharing, payments, push, ads, login and auth
 * requests, location listening, and a voice group of record, upload, download and play calls that
 * each return an int. Share state sits behind a tag and an int callback handle, each with a getter
 * and a setter. ModuleServiceImplDefaultThirds answers each call with nothing, 0, false or null.
 */
package cn.jj.module_base.export;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.jj.module_base.service.IModuleService;

public interface IModuleServiceThirds extends IModuleService {
    void sendReportEvent(int event, String params);
    void startSingleShare(String curShareTag, int shareWay);
    void startMinProgramShare(String parent);
    void directFinish();

    void stopSDK();

    void setContext(Activity activityWeak);

    int applyMsgKey(int i);

    void downloadAlipay();

    void initMiAd(Context context);

    void initAdsConfig(Context context);

    /**
     * onResult is overloaded. This form takes request and result codes with an Intent, while the
     * later form takes two strings.
     */
    void onResult(int requestCode, int resultCode, Intent intent);

    String getWXReqData();

    void initPushSDK(String key, int channel);

    boolean isSupportPush(String key);

    void initTencent(Activity activityWeak);

    void registerWXAPI(Activity activityWeak);


    String getNotificationPushData();

    int setMaxMessageLength(int max);

    /**
     * From here through stopPlay, each voice method returns an int. downloadVoice pairs its remote
     * and local paths with a downloadID.
     */
    int initJJVoice(int num);

    int destroyJJVoice();

    void sendJJVoicePollTask(int num1, int num2, int num3);

    int JJVoiceCommonFunction(int recordUrl, String value);

    int startRecord(String recordUrl);

    int stopRecord();

    int uploadVoice(String recordUrl, int playTime);

    int downloadVoice(String remoteVoiceFile, String voicePath, int downloadID);

    int playVoice(String downloadFile);

    int stopPlay();

    void logoutWXAPI();

    void quickClean(int delaySecond);

    void gotoClean(String key, int isPresent);

    void showAdVideo(String pkVideoKey, int channelId);

    void logoutQQ();

    void weiXinPay(int payResult, String channelId, boolean isMM);

    boolean isWXPaySupported();

    void scan(int channel);

    void closeDialog();

    boolean onError(int errorErrCode, String etoString);

    void sendWXAuthReq(int channel);

    void payAlipay(String order, int orderPrefix, boolean isUMPay);

    void payUnify(String channelId, int channel);

    void saveOppoPushData(Intent intent);

    void payYiLian(String orderNo,String channelId, int fLGZfbFromCMD, boolean isMM);

    /**
     * Here isMM is an int, while weiXinPay, payYiLian and payUMPaySms take isMM as a boolean.
     */
    void pay(int visible, String miniProgramId, int isMM, boolean yiLianStyle);

    void registerWXReqLuaCB(int handler);

    void sendAlipayAuthReq(String info, int orientation);

    void getLocationInfo(Context fragmentWeak, int lockStatus);

    void sendQQAuthReq(int lockStatus);

    boolean isWXInstalled();

    /**
     * Setter for the int handle that getShareForLuaCallBack reads back. setCurShareTag and
     * getCurShareTag form the same kind of pair for the share tag.
     */
    void setShareForLuaCallBack(int luaCallback);

    void payUMPaySms(String param, int channel, boolean isMM);

    boolean isSupportWoPay();

    void payUMPayEBank(String jsonInfo);

    boolean isQQInstalled();

    void overlayWith(Context context);

    int getShareForLuaCallBack();

    void yiLianLogout();

    String getBizCode();

    /**
     * Matched by name with unRegisterLocationListener, which takes the same Activity.
     */
    void registerLocationListener(Activity activity, int isFence);

    void hasAlipay(int index);

    void initIdentityAuth(String token, int uuidUtil);

    String getCurShareTag();

    void loginLGAction(String account, String login, int openid);

    void setCurShareTag(String param);

    void unRegisterLocationListener(Activity activity);

    void onResult(String openid, String s);

    void startShowShare(String shareParam, int shareView);

    void startShowShareJson(int fragmentType, String jsonParam);

    String getCurSharePlatform();

    float getMusicVolume();
    void startDouyinShare(String filePath, int increase);
    void startKuaishouShare(String filePath, int increase);

    void createNotificationChannel();
}
