/*
 * Holds every setting for one in-game dialog, builds and shows it through the inherited
 * buildByType, and relays its button, close and animation events back to a script callback as
 * JSON. Callers fill the public fields and the per-type sub-bean that matches mType, may run
 * checkPassed to validate that sub-bean, then call show with a z-order. Each event goes through
 * Modularization's runOnGLThread with mCallback as the handle, where zero means nobody is
 * listening. dismiss is the single teardown point: it drops mDialog, sends a cancel event and
 * notifies each registered dismiss listener. onClose always goes through it, and onCancel does
 * only when mCancelable is set.
 */
package cn.jj.module_ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.Toast;

import cn.jj.common.log.JJLog;
import cn.jj.module_base.Modularization;
import cn.jj.module_ui.config.DialogConfig;
import cn.jj.module_ui.listener.DialogDismissListener;
import cn.jj.module_ui.listener.DialogLuaNotifyListener;
import cn.jj.module_ui.utils.ToolUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * mType selects which of the nine sub-bean fields the size getters and checkPassed read; the other
 * sub-beans may stay null.
 */
public class BuildBean extends Buildable {

    public Context mContext;
    /**
     * Cleared to null by dismiss; show and isShowing treat null as not on screen.
     */
    public JJDialogBase mDialog;
    public DialogLuaNotifyListener mDialogListener;
    /**
     * Created on the first setDismissListener call and null until then, which dismiss checks
     * before iterating.
     */
    public List<DialogDismissListener> mDismissListener;
    public boolean isPriority = false;
    public int mType = 0;
    public boolean mFullScreen = false;
    public String mResDir = "common";
    public boolean isSetDialog = false;
    public int mDialogWidth = 0;
    public int mDialogHeight = 0;
    public boolean mShouldDismiss = true;
    /**
     * When false, onCancel keeps the dialog open and shows a toast instead.
     */
    public boolean mCancelable = true;
    public boolean mOutsideTouchable = true;
    public String mJsonData = "";
    /**
     * Handle passed to runOnGLThread for every event; 0 disables all callbacks.
     */
    public int mCallback = 0;
    public int id = 0;
    public int mAlignTypeId = -1;

    public String maskColor = null;
    public boolean bGauss = false;
    public boolean bMaskClear = false;

    public NormalDialogBean mNormalDialogBean = null;
    public ImageDialogBean mImageDialogBean = null;
    public AnimDialogBean mAnimDialogBean = null;
    public AwardDialogBean mAwardDialogBean = null;
    public ProgressDialogBean mProgressDialogBean = null;
    public ChargeDialogBean mChargeDialogBean = null;
    public ShareDialogBean mShareDialogBean = null;
    public ShareContactsDialogBean mShareContactsDialogBean = null;
    public OpenUrlDialogBean mOpenUrlDialogBean = null;
    public boolean mShow = true;
    public int mGravity = Gravity.CENTER; // default center

    /**
     * Cached by getTypeface after the first asset load.
     */
    public Typeface mTypeface = null;

    public boolean bMaskVisible = true;

    public boolean isShow() {
        return mShow;
    }

    public void setShow(boolean show) {
        mShow = show;
    }

    public void setMaskColor(final String type) {
        maskColor = type;
    }

    public void setMaskGauss(final boolean flag) {
        bGauss = flag;
    }

    public void setMaskTransparent(final boolean flag) {
        bMaskClear = flag;
    }

    public int getGravity() {
        return mGravity;
    }

    public void setGravity(final int g) {
        mGravity = g;
    }

    public boolean isMaskVisible() {
        return bMaskVisible;
    }

    public void setMaskVisible(boolean bVisable) {
        bMaskVisible = bVisable;
    }

    /**
     * Loads the font from the app assets on the first call and reuses it afterwards; mContext must
     * be set before that first call, or getAssets is called on null and throws.
     */
    public Typeface getTypeface() {
        if (null == mTypeface) {
            mTypeface = Typeface.createFromAsset(mContext.getAssets(), "module/game/res/fonts/FontNormal.ttf");
        }
        return mTypeface;
    }

    /**
     * Each sub-bean getter creates a default instance on first access, so it never returns null;
     * after clear, the next call starts from a fresh default again.
     */
    public NormalDialogBean getNormalDialogBean() {
        if (null == mNormalDialogBean) {
            mNormalDialogBean = new NormalDialogBean();
        }
        return mNormalDialogBean;
    }

    public ShareDialogBean getShareDialogBean() {
        if (null == mShareDialogBean) {
            mShareDialogBean = new ShareDialogBean();
        }
        return mShareDialogBean;
    }

    public ShareContactsDialogBean getShareContactsDialogBean() {
        if (null == mShareContactsDialogBean) {
            mShareContactsDialogBean = new ShareContactsDialogBean();
        }
        return mShareContactsDialogBean;
    }

    public ImageDialogBean getImageDialogBean() {
        if (null == mImageDialogBean) {
            mImageDialogBean = new ImageDialogBean();
        }
        return mImageDialogBean;
    }

    public AnimDialogBean getAnimDialogBean() {
        if (null == mAnimDialogBean) {
            mAnimDialogBean = new AnimDialogBean();
        }
        return mAnimDialogBean;
    }

    public AwardDialogBean getAwardDialogBean() {
        if (null == mAwardDialogBean) {
            mAwardDialogBean = new AwardDialogBean();
        }
        return mAwardDialogBean;
    }

    public ProgressDialogBean getProgressDialogBean() {
        if (null == mProgressDialogBean) {
            mProgressDialogBean = new ProgressDialogBean();
        }
        return mProgressDialogBean;
    }

    public ChargeDialogBean getChargeDialogBean() {
        if (null == mChargeDialogBean) {
            mChargeDialogBean = new ChargeDialogBean();
        }
        return mChargeDialogBean;
    }

    public OpenUrlDialogBean getOpenUrlDialogBean() {
        if (null == mOpenUrlDialogBean) {
            mOpenUrlDialogBean = new OpenUrlDialogBean();
        }
        return mOpenUrlDialogBean;
    }

    /**
     * Returns the active sub-bean's width, or 0 for types without a case here, such as share and
     * open-url dialogs, which only report a height. Calling it creates the matching sub-bean if
     * none existed yet.
     */
    public int getWidth() {
        int result = 0;
        switch (mType) {
            case DialogConfig.TYPE_NORMAL_ALERT:
            case DialogConfig.TYPE_NORMAL_TWO_BUTTON:
                result = getNormalDialogBean().getWidth();
                break;
            case DialogConfig.TYPE_IMAGE_ALERT:
                result = getImageDialogBean().getWidth();
                break;
            case DialogConfig.TYPE_PROGRESS_DIALOG:
                result = getProgressDialogBean().getWidth();
                break;
            case DialogConfig.TYPE_CHARGE_DIALOG:
                result = getChargeDialogBean().getWidth();
                break;
        }
        return result;
    }

    /**
     * Same dispatch as getWidth with two more cases, share and open-url; any other type yields 0.
     */
    public int getHeight() {
        int result = 0;
        switch (mType) {
            case DialogConfig.TYPE_NORMAL_ALERT:
            case DialogConfig.TYPE_NORMAL_TWO_BUTTON:
                result = getNormalDialogBean().getHeight();
                break;
            case DialogConfig.TYPE_IMAGE_ALERT:
                result = getImageDialogBean().getHeight();
                break;
            case DialogConfig.TYPE_PROGRESS_DIALOG:
                result = getProgressDialogBean().getHeight();
                break;
            case DialogConfig.TYPE_CHARGE_DIALOG:
                result = getChargeDialogBean().getHeight();
                break;
            case DialogConfig.TYPE_SHARE_DIALOG:
                result = getShareDialogBean().getHeight();
                break;
            case DialogConfig.TYPE_OPEN_URL_DIALOG:
                result = getOpenUrlDialogBean().getHeight();
                break;
        }
        return result;
    }

    /**
     * Builds the view for mType first, then shows it only if a dialog now exists and is not
     * already on screen. It returns null when nothing was shown, for example when building left
     * mDialog null or the dialog was already visible, so callers must check the result.
     */
    public JJDialogBase show(int zOrder) {
        buildByType(this);

        if (null != mDialog && !mDialog.isShowing()) {
            ToolUtils.showDialog(mDialog, zOrder);
            return mDialog;
        }

        return null;
    }

    /**
     * Re-applies the current bean values through the inherited per-type refresh.
     */
    public void refresh() {
        refreshByType(this);
    }

    /**
     * Appends without checking for duplicates, so registering the same listener twice makes
     * dismiss call it twice; nothing here ever empties the list.
     */
    public void setDismissListener(DialogDismissListener listener) {
        if (null == mDismissListener) {
            mDismissListener = new ArrayList();
        }

        mDismissListener.add(listener);
    }

    public void syncCookieListener(DialogLuaNotifyListener pListener) {
        mDialogListener = pListener;
    }

    /**
     * Fires the stored listener's onLuaNotify, and does nothing until syncCookieListener has
     * supplied one.
     */
    public void syncCookieAndLoadurl() {
        if (null != mDialogListener) {
            if (JJLog.isDebugOn()) {
                JJLog.i("syncCookieAndLoadurl", "mDialogListener");
            }
            mDialogListener.onLuaNotify();
        }
    }

    /**
     * Sends {"type": CB_TYPE_BTN_ONE, "param": data} to the script handler; onBtn2Cb and
     * onHLTextCb differ only in the type constant. JSON or dispatch errors are printed and
     * swallowed, so a failed callback never reaches the caller.
     */
    public void onConfirm(String data) {
        try {
            if (mCallback != 0) {
                JSONObject json = new JSONObject();
                json.put("type", DialogConfig.CB_TYPE_BTN_ONE);
                json.put("param", data);
                Modularization.getModuleInterfaceBase().runOnGLThread(mCallback, json.toString());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void onBtn2Cb(String data) {
        try {
            if (mCallback != 0) {
                JSONObject json = new JSONObject();
                json.put("type", DialogConfig.CB_TYPE_BTN_TWO);
                json.put("param", data);
                Modularization.getModuleInterfaceBase().runOnGLThread(mCallback, json.toString());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void onHLTextCb(String data) {
        try {
            if (mCallback != 0) {
                JSONObject json = new JSONObject();
                json.put("type", DialogConfig.CB_TYPE_BTN_HL_TEXT);
                json.put("param", data);
                Modularization.getModuleInterfaceBase().runOnGLThread(mCallback, json.toString());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Dismisses first, so when the dialog was showing the handler receives the cancel event from
     * dismiss and then this close event; if it was not showing, only the close event is sent.
     */
    public void onClose() {
        dismiss();

        try {
            if (mCallback != 0) {
                JSONObject json = new JSONObject();
                json.put("type", DialogConfig.CB_TYPE_BTN_CLOSE);
                Modularization.getModuleInterfaceBase().runOnGLThread(mCallback, json.toString());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Closes through dismiss only when mCancelable is true; otherwise the dialog stays open, a
     * short toast is shown and no callback fires.
     */
    public void onCancel() {
        if (mCancelable) {
            dismiss();
        } else {
            Toast.makeText(mContext, "当前弹窗不可被跳过", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Animation events use the key "event_type" instead of "type" and carry no param; the four
     * animation methods differ only in the event constant.
     */
    public void onAnimStart() {
        try {
            if (mCallback != 0) {
                JSONObject json = new JSONObject();
                json.put("event_type", DialogConfig.ANIM_EVENT_TYPE_START);
                Modularization.getModuleInterfaceBase().runOnGLThread(mCallback, json.toString());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void onAnimEnd() {
        try {
            if (mCallback != 0) {
                JSONObject json = new JSONObject();
                json.put("event_type", DialogConfig.ANIM_EVENT_TYPE_END);
                Modularization.getModuleInterfaceBase().runOnGLThread(mCallback, json.toString());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void onAnimCancel() {
        try {
            if (mCallback != 0) {
                JSONObject json = new JSONObject();
                json.put("event_type", DialogConfig.ANIM_EVENT_TYPE_CANCEL);
                Modularization.getModuleInterfaceBase().runOnGLThread(mCallback, json.toString());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void onAnimRepeat() {
        try {
            if (mCallback != 0) {
                JSONObject json = new JSONObject();
                json.put("event_type", DialogConfig.ANIM_EVENT_TYPE_REPEAT);
                Modularization.getModuleInterfaceBase().runOnGLThread(mCallback, json.toString());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Does nothing unless the dialog is showing, so the cancel event and listener notifications go
     * out at most once per shown dialog, however often this is called.
     */
    public void dismiss() {
        if (null != mDialog && mDialog.isShowing()) {
            mDialog.dismiss();
            // Cleared before the callbacks run, so a listener that checks isShowing or calls
            // dismiss again sees the dialog as gone.
            mDialog = null;

            // notify the callback
            try {
                if (mCallback != 0) {
                    JSONObject json = new JSONObject();
                    json.put("type", DialogConfig.CB_TYPE_BTN_CANCEL);
                    Modularization.getModuleInterfaceBase().runOnGLThread(mCallback, json.toString());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // broadcast dialog is dismissed
            if (null != mDismissListener) {
                // Listeners run in registration order; an exception from one propagates out of
                // dismiss and skips those after it, since this loop has no try block.
                Iterator<DialogDismissListener> it = mDismissListener.iterator();
                while (it.hasNext()) {
                    DialogDismissListener listener = it.next();
                    listener.onDismiss();
                }
            }
        }
    }

    /**
     * Drops only the sub-beans; mDialog, the callback, the listeners and the shared flags are
     * kept, and the next getter call recreates a default sub-bean.
     */
    public void clear() {
        mNormalDialogBean = null;
        mImageDialogBean = null;
        mAnimDialogBean = null;
        mAwardDialogBean = null;
        mProgressDialogBean = null;
        mChargeDialogBean = null;
        mShareDialogBean = null;
        mShareContactsDialogBean = null;
        mOpenUrlDialogBean = null;
    }

    public boolean isShowing() {
        return (null != mDialog && mDialog.isShowing());
    }

    /**
     * Validates only the sub-bean matching mType, keyed here by raw integers, and any type without
     * a case passes. The checks read the fields directly, so a sub-bean that was never created
     * fails. The argument is used only by the progress check.
     */
    public boolean checkPassed(final BuildBean build) {
        boolean bCheckPassed = true;
        switch (mType) {
            case 1:
            case 3:
                bCheckPassed = checkNormalDialog();
                break;
            case 2:
                bCheckPassed = checkImageDialog();
                break;
            case 7:
                bCheckPassed = checkAnimDialog();
                break;
            case 4:
                bCheckPassed = checkAwardDialog();
                break;
            case 5:
                bCheckPassed = checkProgressDialog(build);
                break;
            case 6:
                bCheckPassed = checkChargeDialog();
                break;
            case 8:
                bCheckPassed = checkShareDialog();
                break;
        }

        return bCheckPassed;
    }

    /**
     * Both title and content must be non-null; empty strings still pass.
     */
    private boolean checkNormalDialog() {
        if (null == mNormalDialogBean) {
            return false;
        }

        if (null == mNormalDialogBean.getTitleText()
                || null == mNormalDialogBean.getContentText()) {
            return false;
        }

        return true;
    }

    /**
     * Either a background path or a non-zero resource id is enough; the check fails only when both
     * are missing.
     */
    private boolean checkImageDialog() {
        if (null == mImageDialogBean) {
            return false;
        }

        if (null == mImageDialogBean.getBackgroundPath()
                && 0 == mImageDialogBean.getBackgroundId()) {
            return false;
        }

        return true;
    }

    private boolean checkAwardDialog() {
        if (null == mAwardDialogBean) {
            return false;
        }

        // Close-button images are required only when the close button is shown.
        if (mAwardDialogBean.isShowCloseBtn()
                && (null == mAwardDialogBean.getCloseNormalPath()
                || null == mAwardDialogBean.getClosePressPath())) {
            return false;
        }

        if (!mAwardDialogBean.hasAward()) {
            return false;
        }

        // Every award item needs both an icon path and a name; one missing field rejects the whole
        // dialog.
        for (int i = 0; i < mAwardDialogBean.getAwardList().size(); i++) {
            if (null == mAwardDialogBean.getAwardItem(i).getIconPath()
                    || null == mAwardDialogBean.getAwardItem(i).getName()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Requires prompt text and rejects a duplicate: if build is a progress dialog whose bean
     * isSameBean reports as equal, this one fails. Calling build.getProgressDialogBean creates an
     * empty bean on build if it had none.
     */
    private boolean checkProgressDialog(final BuildBean build) {
        if (null == mProgressDialogBean) {
            return false;
        }

        if (null == mProgressDialogBean.getPromptText()) {
            return false;
        }

        // an identical progress dialog is already in place
        if (null != build
                && DialogConfig.TYPE_PROGRESS_DIALOG == build.mType
                && mProgressDialogBean.isSameBean(build.getProgressDialogBean())) {
            return false;
        }

        return true;
    }

    /**
     * Title and rmb must be non-null and the pay list non-empty; through ChargeDialogBean's
     * setter, rmb stays null unless a non-empty value was given.
     */
    private boolean checkChargeDialog() {
        if (null == mChargeDialogBean) {
            return false;
        }

        if (null == mChargeDialogBean.getTitle()
                || null == mChargeDialogBean.getRmb()) {
            return false;
        }

        if (!mChargeDialogBean.hasPayConfig()) {
            return false;
        }

        return true;
    }

    /**
     * Both the loop animation folder and its path must be set.
     */
    private boolean checkAnimDialog() {
        if (null == mAnimDialogBean) {
            return false;
        }

        if (null == mAnimDialogBean.getLoopAnimFolder()) {
            return false;
        } else if (null == mAnimDialogBean.getLoopAnimPath()) {
            return false;
        }

        return true;
    }

    /**
     * Only the list reference is checked, so an empty share list still passes.
     */
    private boolean checkShareDialog() {
        if (null == mShareDialogBean) {
            return false;
        }

        if (null == mShareDialogBean.getShareDataList()) {
            return false;
        }

        return true;
    }
}
