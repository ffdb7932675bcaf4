/*
 * Provides a UI service that shows nothing. Each void method returns at once, the three Dialog
 * factories return null, backKeyForDialog returns false and getDialogIndex returns 0. No
 * CommonCallback passed in is ever invoked here.
 */
package cn.jj.module_base.export;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import cn.jj.common.base.CommonCallback;

/**
 * 默认的空Service实现
 */

public class ModuleServiceImplDefaultUI implements IModuleServiceUI {
    /**
     * The callback is dropped, so a caller that continues only from it never moves on.
     */
    @Override
    public void createBgVideo(Activity activityWeak, String videoName, CommonCallback callback) {

    }

    @Override
    public void initContactsData(int key) {

    }

    @Override
    public void showSnackBar(Activity activityWeak, String remoteName, int channel) {

    }

    @Override
    public void showTabMask(Activity activityWeak, String key, int delayTime) {

    }

    @Override
    public void showQrcodeDialog(boolean isReplaceRoot, Context context, Activity activityWeak) {

    }

    @Override
    public void showDecodeDialog(boolean isReplaceRoot, String name, Context context, Activity activityWeak) {

    }

    @Override
    public void showLogoDialog() {

    }

    @Override
    public void settingBgVideo(Activity activityWeak, String videoName) {

    }

    @Override
    public void closeVideo(Activity activityWeak) {

    }

    @Override
    public void setBgVideoMaskVisible(Activity activityWeak, boolean isVisible, boolean resetUIAlpha) {

    }

    @Override
    public void playBgVideo(Activity activityWeak) {

    }

    @Override
    public void stopBgVideo(Activity activityWeak) {

    }

    @Override
    public void pauseBgVideo(Activity activityWeak) {

    }

    @Override
    public void playLoadingVideo(Activity activityWeak) {

    }

    @Override
    public void setLoadingVideoMute(Activity activityWeak, boolean isMute) {

    }

    /**
     * Writes no file under fileName, and the callback never runs.
     */
    @Override
    public void videoScreenShot(Activity activityWeak, String fileName, CommonCallback callback) {

    }

    @Override
    public void videoAction(Activity activityWeak, String videoKey, String formerVideo, CommonCallback commonCallback) {

    }

    @Override
    public void showDynamicToast(Context context, String message) {

    }

    /**
     * lua_callback and jobId are ignored, so that handle is never called from here.
     */
    @Override
    public void showCustomDialog(Context context, String param, int lua_callback, int jobId) {

    }

    @Override
    public void refreshCustomDialog(String str) {

    }

    @Override
    public void closeCustomDialog(int count) {

    }

    @Override
    public void closeLogoDialog() {

    }

    @Override
    public Dialog createNetworkDialog(Context context, String networkErrCode, int switchAccount, CommonCallback callback) {
        // Null Dialog: calling show() on the result without a check throws a NullPointerException.
        return null;
    }

    @Override
    public Dialog createProgressDialog(Context context, String key, CommonCallback callback) {
        return null;
    }

    @Override
    public Dialog createUploadProgressDialog(Context context, String imgUrl, CommonCallback callback) {
        return null;
    }


    @Override
    public boolean backKeyForDialog() {
        return false;
    }

    @Override
    public void showShareDialog(Context context, String gData, int type) {

    }

    @Override
    public int getDialogIndex() {
        // Stays 0 however many show calls came before, since none of them keeps a count.
        return 0;
    }

    @Override
    public void onReceiveWebDialogMsg(int msg, String url) {

    }

    @Override
    public void showAllMask(Activity activityWeak, String bgName) {

    }

    @Override
    public void hiddenAllMask(Activity activityWeak, String delayMask) {

    }
}
