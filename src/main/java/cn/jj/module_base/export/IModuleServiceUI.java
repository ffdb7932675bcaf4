/*
 * Declares UI services for an activity. These include a background video with a mask and play,
 * pause and stop controls, a first-launch loading video, and several dialogs (custom, logo,
 * network, progress, share, decode and QR code). It also covers masks, toasts and snack bars.
 * Several methods report back through a CommonCallback rather than a return value.
 */
package cn.jj.module_base.export;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import cn.jj.common.base.CommonCallback;
import cn.jj.module_base.service.IModuleService;

public interface IModuleServiceUI extends IModuleService {
    /**
     * 创建背景视频
     *
     * @param activityWeak
     * @param videoName
     */
    void createBgVideo(final Activity activityWeak, final String videoName, CommonCallback callback);

    /**
     * 初始化背景视频
     *
     * @param activityWeak
     * @param videoName
     */
    void settingBgVideo(final Activity activityWeak, final String videoName);

    /**
     * 清除背景视频
     */
    void closeVideo(final Activity activityWeak);

    /**
     * 设置背景视频mask是否可见
     *
     * @param isVisible    是否可见
     * @param resetUIAlpha 是否重置透明度
     */
    void setBgVideoMaskVisible(final Activity activityWeak, final boolean isVisible, boolean resetUIAlpha);


    /**
     * These three controls take only the activity and no video name, unlike createBgVideo and
     * settingBgVideo.
     */
    void playBgVideo(final Activity activityWeak);

    void stopBgVideo(final Activity activityWeak);

    void pauseBgVideo(final Activity activityWeak);

    //初次加载视频接口

    /**
     * 用户初次拉起app播放的video
     */
    void playLoadingVideo(final Activity activityWeak);

    void setLoadingVideoMute(final Activity activityWeak, final boolean isMute);

    /**
     * The result reaches the caller only through the callback, since the method returns void.
     */
    void videoScreenShot(final Activity activityWeak, String fileName, CommonCallback callback);

    void videoAction(Activity activityWeak, String videoKey, String formerVideo, CommonCallback commonCallback);

    void showDynamicToast(Context context, String message);


    /**
     * Takes an int callback handle and a job id. refreshCustomDialog and closeCustomDialog follow
     * it by name, taking a string and a count.
     */
    void showCustomDialog(final Context context, String param, int lua_callback, final int jobId);

    void refreshCustomDialog(String str);

    void closeCustomDialog(int count);

    void closeLogoDialog();

    void showLogoDialog();

    /**
     * This method and the two after it return a Dialog to the caller, unlike the void show
     * methods. ModuleServiceImplDefaultUI returns null for all three.
     */
    Dialog createNetworkDialog(final Context context, final String networkErrCode, final int switchAccount, CommonCallback callback);

    Dialog createProgressDialog(final Context context, final String key, CommonCallback callback);

    Dialog createUploadProgressDialog(final Context context, final String imgUrl, CommonCallback callback);

    boolean backKeyForDialog();

    void showShareDialog(Context context, String gData, int type);

    void onReceiveWebDialogMsg(int msg, String url);

    int getDialogIndex();

    void showDecodeDialog(boolean isReplaceRoot, String name, Context context, Activity activityWeak);

    void showQrcodeDialog(boolean isReplaceRoot, Context context, Activity activityWeak);

    void showTabMask(final Activity activityWeak, final String key, int delayTime);

    // 弹出mask
    void showAllMask(final Activity activityWeak, final String bgName);

    // 隐藏mask
    void hiddenAllMask(final Activity activityWeak, final String delayMask);

    void showSnackBar(final Activity activityWeak, final String remoteName, int channel);

    // 联系人的小红点数据
    void initContactsData(int key);

}
