/*
 * Gives a game a single entry point to an SDK. Lifecycle, login, pay and query calls go straight
 * to ChannelManager. Web page requests go to WebPageManager and shares go to ShareManager. When
 * such a request's start call returns 0, its callback is parked in callbackMap under a fixed
 * command code. Results then come back by code: web page results through the ConfigListener
 * registered in initApplication, share results through ShareManager's own callback. invokeCallback
 * runs the parked callback once and removes it. initSdk must succeed in ConfigManager init before
 * it opens the kernel and then the channel platform.
 */
package cn.jj.aggregationsdk;

import channel.manager.ChannelManager;
import sdk.core.channel.errors.ChannelErrorCodes;
import sdk.config.ConfigListener;
import sdk.config.ConfigManager;
import sdk.webpage.WebPageManager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;

import cn.jj.channel.callback.ITKChannelCallback;
import cn.jj.channel.def.TKChannelSupportTypeEnum;
import cn.jj.router.IGeneralCallback;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.share.ITKShareCallback;
import cn.jj.share.ShareManager;
import cn.jj.share.shareobject.TKShareMessageObject;

import java.util.HashMap;

/**
 * Forwards to ChannelManager, WebPageManager and ShareManager. Web page and share requests keep
 * their callback in callbackMap under a command code until the result arrives.
 */
public class AggregationManager {

    /**
     * The share key in callbackMap. It differs from every web page command code used below (91 to
     * 94, 151, 152, 163 and 167).
     */
    public static final int SHARE_CODE = 100000;
    // 渠道管理器
    public ChannelManager channelManager = null;
    /**
     * Holds the ConfigManager, which runs init, openKernel, the server type switch and the result
     * listener.
     */
    public ConfigManager connectionManager = null;
    // 服务连接是否成功
    public boolean serviceConnected = false;
    // 日志 TAG
    public String TAG = "TKAggregationManager";
    // 是否初始化了..
    public boolean initStarted = false;
    // 注册回调的MAP  key (cmd)
    public HashMap<Integer, ITKChannelCallback> callbackMap = null;
    // 上下文
    public Context context = null;


    /**
     * Declared volatile so the double-checked lock in getInstance publishes a fully built instance
     * to other threads.
     */
    public static volatile AggregationManager instance;

    /**
     * Only the context given on the first call builds the instance; contexts passed on later calls
     * are ignored.
     */
    public static AggregationManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AggregationManager.class) {
                if (instance == null) {
                    instance = new AggregationManager(context);
                }
            }
        }
        return instance;
    }

    public AggregationManager(Context context) {
        channelManager = ChannelManager.getInstance(context);
        connectionManager = ConfigManager.getInstance(context);
        this.context = context;
    }

    // 初始化SDK数据
    public void initSdk(Activity activity, int appId, final ITKChannelCallback callback) {
        // disableOAID runs on every initSdk call, including repeated ones.
        channelManager.disableOAID();
        // 如果应用并未没有执行过初始化，则自动执行初始化
        // 初始化 APPID
        int ret = 0;
        // ConfigManager.init runs only until one initSdk call succeeds. After that, ret stays 0
        // and later calls go straight to openKernel.
        if (!initStarted) {
            ret = connectionManager.init(appId);
        }
        LogUtils.logI(TAG, "JJ appID：" + appId);
        if (ret == 0) {
            // Set before openKernel, so a failed kernel open does not make the next call repeat
            // init.
            initStarted = true;
            // Any non-zero status reports code 1. On success the caller hears back when login
            // returns errCode 0; other login codes are passed on with their message.
            if (connectionManager.openKernel() != 0 ) {
                callback.onMsgResp(1,"JJGAMESDK打开失败");
            } else {
                // 打开渠道平台
                channelManager.initInSplash(activity, new ITKChannelCallback() {
                    @Override
                    public void onMsgResp(int errCode, String msg) {
                        if (errCode == 0) {
                            callback.onMsgResp(0,"初始化成功");
                        } else {
                            callback.onMsgResp(errCode, msg);
                        }
                    }
                });
            }
        } else {
            // A failed init leaves initStarted false, so the next initSdk call tries
            // connectionManager.init again.
            LogUtils.logE(TAG, "JJGAMESDK初始化失败 ret：" + ret);
            callback.onMsgResp(1,"JJGAMESDK初始化失败");
        }
    }

    public void onTerminate() {
        channelManager.terminate();
    }

    public  void setLoginCallback(ITKChannelCallback callback) {
        channelManager.setLoginCallback(callback);
    }

    public void onStart(Activity activity) {
        channelManager.onStart(activity);
    }

    public void onStop(Activity activity) {
        channelManager.onStop(activity);
    }

    public void queryEvtInfoByTag(String info,ITKChannelCallback callback) {
        channelManager.queryEventInfo(info,callback);
    }

    public void sendSourceData(String info,ITKChannelCallback callback) {
        channelManager.sendSourceData(info,callback);
    }

    public void queryHISIndex(String info,ITKChannelCallback callback) {
        channelManager.queryHisIndex(info,callback);
    }

    public void statAppAccountInfo(String info,ITKChannelCallback callback) {
        channelManager.statAccountInfo(info,callback);
    }

    public void uploadUserInfo(String info,ITKChannelCallback callback) {
        channelManager.uploadUserInfo(info,callback);
    }

    // 返回配置信息
    public HashMap<String, Object> getChannelInfo() {
        return channelManager.getChannelInfo();
    }

    // 测试模式下切换到测试环境
    private void checkTestMode(Context context) {
        // Only a meta-data value of exactly 1 sets server type 1 and switches the channel to its
        // test environment.
        if (isTestMode(context)) {
            LogUtils.logE(TAG, "测试模式打开");
            connectionManager.setServerType(1);
            channelManager.switchToTestEnv();
        } else {
            LogUtils.logE(TAG, "现在是正式环境");
        }
    }

    /**
     * Runs channel application init first, then the test-mode check, then registers the listener.
     * That listener is the only path by which web page results reach invokeCallback.
     */
    public void initApplication(Application app, ITKChannelCallback callback) {
        channelManager.initApplication(app, callback);
        checkTestMode(app.getApplicationContext());
        connectionManager.setListener(new ConfigListener() {
            @Override
            public void onDisconnected() {
                LogUtils.logI(TAG, "JJGAMESDK服务连接断开......");
            }

            @Override
            public void onConnectFailed() {
                LogUtils.logI(TAG, "JJGAMESDK服务连接失败");
            }

            @Override
            public void onResult(int cmd, int errCode, String data) {
                // Only these codes reach callbackMap: openRewardPage (91), openSubmissionPage (92),
                // openQuestionnairePage (93), openBBSPage (94), getAppCommodityInfo (151),
                // getUserCommodityLimit (152), getAreaInfo (163) and getCoordinate (167). A new
                // request type needs its code here too, or its callback is never called.
                switch (cmd) {
                    case 91:
                    case 92:
                    case 93:
                    case 94:
                    case 151:
                    case 152:
                    case 163:
                    case 167:
                        invokeCallback(cmd, errCode, data);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onReady() {
                LogUtils.logI(TAG, "JJGAMESDK服务连接成功");
                // Set only here; onDisconnected and onConnectFailed only log and do not clear it.
                serviceConnected = true;
            }
        });
    }

    public  void getOIDRequestToken(ITKChannelCallback callback) {
        channelManager.getOid(callback);
    }

    public  void getProductDetails(String info, ITKChannelCallback callback) {
        channelManager.getProductDetails(info,callback);
    }


    public  void getRealNameInfo(Activity activity, ITKChannelCallback callback) {
        channelManager.getRealNameInfo(activity,callback);
    }


    // 判断是否是测试模式 返回true为测试环境，false为正式环境
    public boolean isTestMode(Context context) {
        // getInt falls back to 0 when the key is absent. Any value other than 1, for example 2,
        // counts as the production environment.
        int testData = PackageUtils.getApplicationMetaData(context).getInt("cn.jj.sdk.testMode", 0);
        return (testData == 1);
    }

    public void getGameOnlineTime(Activity activity, ITKChannelCallback callback) {
        channelManager.getOnlineTime(activity,callback);
    }

    public  void reserved(String info1, String info2,int flag, ITKChannelCallback callback) {

    }

    public  void getGoodsList(ITKChannelCallback callback) {
        channelManager.getGoodsList(callback);
    }

    // 调用webpage进入首页
    public void getAppCommodityInfo(ITKChannelCallback callback) {
        // Every web page request follows the same pattern. A non-zero return is converted by
        // ChannelErrorCodes.convert and reported at once with an empty message. Only a 0 return
        // parks the callback, here under 151, until onResult delivers code 151.
        int ret = WebPageManager.getInstance(context).getAppCommodityInfo();
        if (ret == 0) {
            putCallback(151, callback);
        } else {
            callback.onMsgResp(ChannelErrorCodes.convert(ret), "");
        }
    }

    public void openRewardPage(String info, ITKChannelCallback callback) {
        // Same pattern as getAppCommodityInfo, with code 91.
        int ret = WebPageManager.getInstance(context).openRewardPage(info);
        if (ret == 0) {
            putCallback(91, callback);
        } else {
            callback.onMsgResp(ChannelErrorCodes.convert(ret), "");
        }
    }

    public  void onCreate(Activity activity) {
        channelManager.onCreate(activity);
    }

    public  void onNewIntent(Intent info) {
        channelManager.onNewIntent(info);
    }

    public void doPay(Activity activity, String data, ITKChannelCallback callback, int code) {
        channelManager.pay(activity, data, callback, code);
    }
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        channelManager.onActivityResult(requestCode,  resultCode,  data);
    }
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        channelManager.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }
    public void onDestroy(Activity activity) {
        channelManager.onDestroy(activity);
    }
    public void onRestart(Activity activity) {
        channelManager.onRestart(activity);
    }

    public  void dispatchTouchEvent(MotionEvent info) {
        channelManager.onTouchEvent(info);
    }
    public  void onPause(Activity activity) {
        channelManager.onPause(activity);
    }

    public boolean isSupported(TKChannelSupportTypeEnum info) {
        return channelManager.isSupported(info);
    }

    public  void attachApplication(Application application) {
        channelManager.attachApplication(application);
    }

    public void getGoodsListForSave() {
        channelManager.queryGoodsForSave();
    }

    public  void gamePause(Activity activity, ITKChannelCallback callback) {
        channelManager.pauseGame(activity,callback);
    }

    public  void collectInfoFromApp(String info, ITKChannelCallback callback) {
        channelManager.collectInfoFromApp(info,callback);
    }
    public void channelLogin(Activity activity, int loginType, ITKChannelCallback callback) {
        channelManager.login(activity,loginType,callback);
    }
    public  void modifyEvtInfoByTag(String info, ITKChannelCallback callback) {
        channelManager.modifyEventInfo(info,callback);
    }
    public  void onResume(Activity activity) {
        channelManager.onResume(activity);
    }
    public void getUserCommodityLimit(ITKChannelCallback callback) {
        // Same pattern, with code 152.
        int ret = WebPageManager.getInstance(context).getUserCommodityLimit();
        if (ret == 0) {
            putCallback(152, callback);
        } else {
            callback.onMsgResp(ChannelErrorCodes.convert(ret), "");
        }
    }
    public void commonMiscWork(String s, ITKChannelCallback callback) {
        channelManager.commonMiscWork(s,callback);
    }
    public void setGreyMallLinkFlag(boolean enable) {
        WebPageManager.getInstance(context).setGreyMallLinkFlag(enable);
    }

    /**
     * 判断是否是腾讯的游戏包名
     */
    public boolean isTencentApp(Context context) {
        // For example, "com.tencent.tmgp.demo" returns true, while "com.example.game" and the one
        // excluded exact name return false.
        String packageName = context.getPackageName();
        if ((packageName.contains("com.tencent.tmgp"))
                && (!packageName.equals("com.tencent.tmgp.cqbymjqbjy"))) {
            return true;
        }
        return false;
    }

    /**
     * 将回调注册进 map 中
     */
    private void putCallback(int cmd, ITKChannelCallback callback) {
        // The map is created even when the callback is null. A later invokeCallback then sees an
        // empty map and logs, without dereferencing null.
        if (callbackMap == null) {
            callbackMap = new HashMap<Integer, ITKChannelCallback>();
        }
        // A null callback is not stored, so the result for that code is dropped with a log line.
        if (callback == null) {
            return;
        }
        callbackMap.put(cmd, callback);
    }

    /**
     * 调用回调接口
     */
    private void invokeCallback(int cmd, int errCode, String data) {
        // An unset map and an empty map are handled alike: log and return.
        if (callbackMap == null || callbackMap.size() == 0) {
            LogUtils.logE(TAG, "mChannelCBMap is empty");
            return;
        }
        // The stored ITKChannelCallback is read through the IGeneralCallback type, which only
        // needs onMsgResp.
        IGeneralCallback callback = callbackMap.get(cmd);
        if (callback == null) {
            LogUtils.logE(TAG, "callback is null");
            return;
        }
        callback.onMsgResp(errCode, data);
        // Removing the callback after the call makes each parked callback fire once per request. A
        // repeated result for the same code then logs "callback is null".
        callbackMap.remove(cmd);
    }

    public void authRealName(Activity activity, ITKChannelCallback callback) {
        channelManager.authRealName(activity, callback);
    }

    public void openSubmissionPage(String orderNumberTag, String statTag, String statExtra, ITKChannelCallback callback) {
        // Same pattern, with code 92.
        int ret = WebPageManager.getInstance(context).openSubmissionPage(orderNumberTag,statTag,statExtra);
        if (ret == 0) {
            putCallback(92, callback);
        } else {
            callback.onMsgResp(ChannelErrorCodes.convert(ret), "");
        }
    }

    public void exit(Activity activity, ITKChannelCallback callback) {
        channelManager.exit(activity,callback);
    }

    public  void logout(Activity activity, ITKChannelCallback callback) {
        channelManager.logout(activity,callback);
    }

    public void getAreaInfo(boolean isShowed, String areaId, String regionId, ITKChannelCallback callback) {
        // Same pattern, with code 163.
        int ret = WebPageManager.getInstance(context).getAreaInfo(isShowed,areaId,regionId);
        if (ret == 0) {
            putCallback(163, callback);
        } else {
            callback.onMsgResp(ChannelErrorCodes.convert(ret), "");
        }
    }

    public void getCoordinate(boolean isShowed, long time, ITKChannelCallback callback) {
        // Same pattern, with code 167.
        int ret = WebPageManager.getInstance(context).getCoordinate(isShowed,time);
        if (ret == 0) {
            putCallback(167, callback);
        } else {
            callback.onMsgResp(ChannelErrorCodes.convert(ret), "");
        }
    }

    public  void openQuestionnairePage(String s, ITKChannelCallback callback) {
        // Same pattern, with code 93.
        int ret = WebPageManager.getInstance(context).openQuestionnairePage(s);
        if (ret == 0) {
            putCallback(93, callback);
        } else {
            callback.onMsgResp(ChannelErrorCodes.convert(ret), "");
        }
    }
    public boolean setPlatform(int channel, String config) {
        return ShareManager.getInstance(context).setPlatform(channel, config);
    }

    public void shareToPlatform(int channel, TKShareMessageObject message, ITKChannelCallback callback) {
        // The share result skips the ConfigListener and goes straight to invokeCallback under
        // SHARE_CODE, offset by 11000; for example, a share result of 2 reaches the caller as
        // 11002.
        int ret = ShareManager.getInstance(context).share(channel, message, new ITKShareCallback() {
            @Override
            public void onShareResult(int ret) {
                invokeCallback(SHARE_CODE, ret + 11000, "");
            }
        });
        // Same pattern as the web page requests: only a 0 return parks the callback under
        // SHARE_CODE, and any other return is converted and reported at once.
        if (ret == 0) {
            putCallback(SHARE_CODE, callback);
        } else {
            callback.onMsgResp(ChannelErrorCodes.convert(ret), "");
        }
    }


    public void openBBSPage(String info, ITKChannelCallback callback) {
        // Same pattern, with code 94.
        int ret = WebPageManager.getInstance(context).openBBSPage(info);
        if (ret == 0) {
            putCallback(94, callback);
        } else {
            callback.onMsgResp(ChannelErrorCodes.convert(ret), "");
        }
    }

}
