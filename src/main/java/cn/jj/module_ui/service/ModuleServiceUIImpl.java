/*
 * Implements the UI module's exported service interface by handing each call to a dialog, toast,
 * mask or video helper, so callers outside the module never touch those helpers directly. Dialog,
 * snack bar, share, logo, QR code and progress requests go to static DialogUtils methods, and
 * toasts go to ToastUtil. Mask and video calls first get a manager through getInstance(activity)
 * on every call and then act on it. The class keeps no state of its own, so any ordering rules,
 * such as creating a background video before playing it, live in the managers.
 */
package cn.jj.module_ui.service;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import cn.jj.common.base.CommonCallback;
import cn.jj.common.utils.CommonUtil;
import cn.jj.module_base.export.IModuleServiceUI;
import cn.jj.module_ui.manager.DialogManager;
import cn.jj.module_ui.manager.MaskManager;
import cn.jj.module_ui.manager.VideoManager;
import cn.jj.module_ui.utils.DialogUtils;
import cn.jj.module_ui.utils.ToastUtil;
import cn.jj.module_ui.view.BuildBean;
import cn.jj.module_ui.view.ShareContactsDialogBean;

public class ModuleServiceUIImpl implements IModuleServiceUI {

    /**
     * The act argument is not passed on; the tab mask is shown on whatever activity
     * CommonUtil.getActivity() returns at call time.
     */
    @Override
    public void showTabMask(Activity act, String itemName, int inOrOut) {
        DialogUtils.showTabMask(CommonUtil.getActivity(), itemName, inOrOut);
    }

    /**
     * Returns DialogManager's current index, which callers can later pass to closeCustomDialog as
     * jsonIndex.
     */
    @Override
    public int getDialogIndex() {
        return DialogManager.getInstance().getIndex();
    }

    @Override
    public void showCustomDialog(Context ctx, String params, int roomType, int direction) {
        DialogUtils.showCustomDialog(ctx, params, roomType, direction);
    }

    @Override
    public void refreshCustomDialog(String params) {
        DialogUtils.refreshCustomDialog(params);
    }

    @Override
    public void closeCustomDialog(int jsonIndex) {
        DialogUtils.closeCustomDialog(jsonIndex);
    }

    @Override
    public void showDynamicToast(Context ctx, String params) {
        ToastUtil.showDynamicToast(ctx, params);
    }

    @Override
    public void showSnackBar(Activity act, String params, int index) {
        DialogUtils.showSnackBar(act, params, index);
    }

    @Override
    public void showShareDialog(Context ctx, String url, int shareTo) {
        DialogUtils.showShareDialog(ctx, url, shareTo);
    }

    /**
     * dialogId and data are not read; the message only makes the current dialog bean re-sync
     * cookies and reload its page.
     */
    @Override
    public void onReceiveWebDialogMsg(int dialogId, String data) {
        BuildBean custom = DialogManager.getCurrentBean();
        // With no current dialog bean the message is dropped silently.
        if (custom != null) {
            custom.syncCookieAndLoadurl();
        }
    }

    @Override
    public void initContactsData(int shareTo) {
        ShareContactsDialogBean.initContactsData(shareTo);
    }

    /**
     * Returns DialogManager's answer, so the caller can tell whether a dialog handled the back
     * key.
     */
    @Override
    public boolean backKeyForDialog() {
        return DialogManager.getInstance().backKeyForDialog();
    }

    @Override
    public void showLogoDialog() {
        DialogUtils.showLogoDialog();
    }

    @Override
    public void closeLogoDialog() {
        DialogUtils.closeLogoDialog();
    }

    /**
     * The three create methods return the Dialog built by DialogUtils; callers receive it and
     * decide when to show it.
     */
    @Override
    public Dialog createProgressDialog(Context context, String msg, CommonCallback commonCallback) {
        return DialogUtils.createProgressDialog(context, msg, commonCallback);
    }

    @Override
    public Dialog createUploadProgressDialog(Context context, String msg, CommonCallback commonCallback) {
        return DialogUtils.createUploadProgressDialog(context, msg, commonCallback);
    }

    @Override
    public Dialog createNetworkDialog(Context context, String message, int timeout, CommonCallback commonCallback) {
        return DialogUtils.createNetworkDialog(context, message, timeout, commonCallback);
    }

    /**
     * showAllMask and hiddenAllMask use the same manager lookup, keyed by the given activity.
     */
    @Override
    public void showAllMask(Activity activity, String params) {
        MaskManager.getInstance(activity).showAll(params);
    }

    @Override
    public void hiddenAllMask(Activity activity, String params) {
        MaskManager.getInstance(activity).hiddenAll(params);
    }

    @Override
    public void showQrcodeDialog(boolean isScreenOrientationPortrait, Context ctx, Activity act) {
        DialogUtils.showQrcodeDialog(isScreenOrientationPortrait, ctx, act);
    }

    @Override
    public void showDecodeDialog(boolean isScreenOrientationPortrait, String params, Context ctx, Activity act) {
        DialogUtils.showDecodeDialog(isScreenOrientationPortrait, params, ctx, act);
    }


    /**
     * Every video method below resolves its manager from the activity it is given, so a call made
     * with a different activity may reach a different manager.
     */
    @Override
    public void closeVideo(Activity activity) {
        VideoManager.getInstance(activity).closeVideo();
    }


    @Override
    public void playLoadingVideo(Activity activity) {
        VideoManager.getInstance(activity).playLoadingVideo();
    }


    /**
     * Forwards a free-form action name and its params string to the video manager, which reports
     * back through callback.
     */
    @Override
    public void videoAction(Activity activity,String action, String params, CommonCallback callback) {
        VideoManager.getInstance(activity).videoAction(action, params, callback);
    }


    @Override
    public void setLoadingVideoMute(Activity activity,boolean isMute) {
        VideoManager.getInstance(activity).setLoadingVideoMute(isMute);
    }


    @Override
    public void videoScreenShot(Activity activity,String params, CommonCallback callback) {
        VideoManager.getInstance(activity).videoScreenShot(params, callback);
    }

    /**
     * The background video calls that follow (stop, play, pause, setting, mask) act on the video
     * that createBgVideo sets up through the same activity's manager.
     */
    @Override
    public void createBgVideo(Activity activity,String params, CommonCallback callback) {
        VideoManager.getInstance(activity).createBgVideo(params, callback);
    }


    @Override
    public void stopBgVideo(Activity activity) {
        VideoManager.getInstance(activity).stopBgVideo();
    }

    @Override
    public void playBgVideo(Activity activity) {
        VideoManager.getInstance(activity).playBgVideo();
    }


    @Override
    public void pauseBgVideo(Activity activity) {
        VideoManager.getInstance(activity).pauseBgVideo();
    }

    @Override
    public void settingBgVideo(Activity activity,String params) {
        VideoManager.getInstance(activity).settingBgVideo(params);
    }


    @Override
    public void setBgVideoMaskVisible(Activity activity,boolean visible, boolean needAnim) {
        VideoManager.getInstance(activity).setBgVideoMaskVisible(visible, needAnim);
    }
}
