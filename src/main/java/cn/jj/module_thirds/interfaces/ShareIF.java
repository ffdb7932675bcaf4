/*
 * Static facade that forwards each share call, with its arguments unchanged, to the same-named
 * ShareBridge method and returns whatever that method returns. It declares no fields. Any state
 * set through setContext, setCurShareTag or setShareForLuaCallBack is therefore kept, if at all,
 * on the ShareBridge side, where every later call through either class can see it.
 */
package cn.jj.module_thirds.interfaces;

import android.app.Activity;

import cn.jj.module_thirds.share.ShareBridge;

public class ShareIF {
    public static int getShareForLuaCallBack() {
        return ShareBridge.getShareForLuaCallBack();
    }

    public static void setShareForLuaCallBack(int id) {
        ShareBridge.setShareForLuaCallBack(id);
    }

    /**
     * Unlike startShowShare, this takes a JSON string plus an openId rather than a params string
     * and a callback id.
     */
    public static void startShowShareJson(int openId, String jsonStr) {
        ShareBridge.startShowShareJson(openId,jsonStr);
    }

    public static String getCurShareTag() {
        return ShareBridge.getCurShareTag();
    }

    public static void setCurShareTag(String tag) {
        ShareBridge.setCurShareTag(tag);
    }

    public static String getCurSharePlatform() {
        return ShareBridge.getCurSharePlatform();
    }

    /**
     * Takes an Activity rather than a plain Context, because that is the type
     * ShareBridge.setContext is called with.
     */
    public static void setContext(Activity context)
    {
        ShareBridge.setContext(context);
    }

    //分享到平台分享页
    public static void startShowShare(String params, int callBackId)
    {
        ShareBridge.startShowShare(params,callBackId);
    }

    //分享到平台页
    public static void startSingleShare(String params, int callBackId)
    {
        ShareBridge.startSingleShare(params,callBackId);
    }

    //分享到小程序
    public static void startMinProgramShare(String params)
    {
        ShareBridge.startMinProgramShare(params);
    }

    //分享到抖音
    public static void startDouyinShare(String filePathName,int nShareType)
    {
        ShareBridge.startDouyinShare(filePathName,nShareType);
    }

    //分享到快手
    public static void startKuaishouShare(String path,int nShareType) {
        ShareBridge.startKuaishouShare(path,nShareType);
    }

    /**
     * directFinish and stopSDK take no arguments, so what they end or release is decided entirely
     * inside ShareBridge.
     */
    public static void directFinish() {
        ShareBridge.directFinish();
    }

    //退出SDK
    public static void stopSDK() {
        ShareBridge.stopSDK();
    }
}
