/*
 * Turns JSON strings into BuildBean settings and hands them to DialogManager for showing,
 * refreshing or closing. It also offers direct helpers for snackbars, tab masks, the logo dialog
 * and progress-style waiting dialogs. showCustomDialog runs parseCommonParam first, because that
 * sets mType, and then picks one type-specific parser; the normal, image, share, contacts-share
 * and URL parsers call parseCommonUIParam before reading their own keys. refreshCustomDialog looks
 * up an existing bean by dialogId and re-runs only the normal or image parser on it. Each parser
 * checks a top-level key with has() before reading it and catches its own exceptions. The static
 * fields logoDialog, dialog and decodeDialog keep their dialogs between show and close calls.
 */
package cn.jj.module_ui.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.jj.common.base.CommonCallback;
import cn.jj.common.log.JJLog;
import cn.jj.common.utils.CommonUtil;
import cn.jj.module_ui.R;
import cn.jj.module_ui.config.DialogConfig;
import cn.jj.module_ui.data.ShareData;
import cn.jj.module_ui.manager.DialogManager;
import cn.jj.module_ui.manager.MaskManager;
import cn.jj.module_ui.view.AwardDialogBean;
import cn.jj.module_ui.view.AwardItem;
import cn.jj.module_ui.view.BuildBean;
import cn.jj.module_ui.view.ChargeItem;
import cn.jj.module_ui.view.CommonProgressDialog;
import cn.jj.module_ui.view.DialogBeanBase;
import cn.jj.module_ui.view.ImageDialogBean;
import cn.jj.module_ui.view.JJShareDialog;
import cn.jj.module_ui.view.LogoDialog;
import cn.jj.module_ui.view.NormalDialogBean;
import cn.jj.module_ui.view.OpenUrlDialogBean;
import cn.jj.module_ui.view.ShareContactsDialogBean;
import cn.jj.module_ui.view.ShareDialogBean;
import cn.jj.module_ui.view.snackbar.JJSnackBar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every member is static, so the dialog references held below are shared by all callers in the
 * process.
 */
public class DialogUtils {

    public static final String TAG = "DialogUtils";

    /**
     * 更新弹窗数据, 针对动态数据弹窗,
     * 注意, 动态数据和静态数据共用dialogID
     * @param   mJsonData   弹窗数据
     */
    public static void refreshCustomDialog(final String mJsonData) {
        // 刷新弹窗ID, 与生成时的ID一致
        try {
            // The JSON must carry a dialogId equal to the id the bean was registered under.
            // Without that key, or when DialogManager has no bean for the id, buildBean stays null
            // and no dialog is touched. A string that is not valid JSON throws here and is only
            // logged.
            JSONObject jsonObject = new JSONObject(mJsonData);
            BuildBean buildBean = null;
            if (jsonObject.has("dialogId")) {
                int dialogId = jsonObject.getInt("dialogId");
                buildBean = DialogManager.getInstance().getBeanById(dialogId);
            }
            if (buildBean != null) {
                // Only types 1, 2 and 3 get their fields re-parsed. parseCommonParam is not run,
                // so mType, priority, mask and cancel settings keep the values from the first
                // show. Any other type falls through the switch unchanged and still reaches
                // refresh().
                switch (buildBean.mType) {
                    case 1:
                        // 更新数据
                        parseNormalDialogParam(buildBean, jsonObject);
                        break;
                    case 2:
                        // 更新数据
                        parseImageDialogParam(buildBean, jsonObject);
                        break;
                    case 3:
                        parseNormalDialogParam(buildBean, jsonObject);
                        break;
                }
                buildBean.refresh();
            }
        } catch (Exception e) {
            // Errors go to printStackTrace, and to JJLog only when debug logging is on; the caller
            // gets no signal that the refresh failed.
            e.printStackTrace();
            if (JJLog.isDebugOn()) {
                JJLog.d(TAG, "refreshCustomDialog Err: " + e.getMessage());
            }
        }
    }

    /**
     * 显示弹出窗口接口
     * @param mContext      上下文
     * @param mJsonData     弹窗配置数据
     * @param mCallback     弹窗回调
     * @param mId           弹窗id
     */
    public static void showCustomDialog(final Context mContext, final String mJsonData, final int mCallback, final int mId) {
        // 解析数据, 显示到相应页面, 不处理逻辑
        if (JJLog.isDebugOn()) {
            JJLog.d(TAG, "showCustomDialog params = " + mJsonData);
        }
        // These four fields are set before the try block, so they are in place even when parsing
        // the JSON throws.
        final BuildBean buildBean = new BuildBean();
        buildBean.mContext = mContext;
        buildBean.mJsonData = mJsonData;
        buildBean.mCallback = mCallback;
        buildBean.id = mId;
        try {
            // parseCommonParam has to run before the switch, because the switch reads the mType it
            // sets. With no "type" key, mType keeps whatever value the new bean starts with, and
            // only the common settings apply unless that value matches a case.
            JSONObject jsonObject = new JSONObject(mJsonData);
            // 解析弹窗公用参数
            parseCommonParam(buildBean, jsonObject);
            // 依据弹窗类型, 解析UI相关参数, 如宽高等
            switch (buildBean.mType) {
                // Types 1 and 3 share one parser, which branches on the two-button type itself.
                // Among these cases, only type 4's parser turns on full-screen mode, and only type
                // 6's parser forces bottom gravity.
                case 1:
                    parseNormalDialogParam(buildBean, jsonObject);
                    break;
                case 2:
                    parseImageDialogParam(buildBean, jsonObject);
                    break;
                case 3:
                    parseNormalDialogParam(buildBean, jsonObject);
                    break;
                case 4:
                    parseAwardDialogParam(buildBean, jsonObject);
                    break;
                case 5:
                    parseProgressDialog(buildBean, jsonObject);
                    break;
                case 6:
                    parseChargeDialog(buildBean, jsonObject);
                    break;
                case 7:
                    parseAnimDialogParam(buildBean, jsonObject);
                    break;
                case 8:
                    parseShareDialogParam(buildBean, jsonObject);
                    break;
                case 9:
                    parseContactsShareDialogParam(buildBean, jsonObject);
                    break;
                case 10:
                    parseUrlDialogParam(buildBean, jsonObject);
                    break;
                // An unknown type leaves the bean with only the common parameters, and it is still
                // passed to showDialog below.
                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (JJLog.isDebugOn()) {
                JJLog.d(TAG, "showCustomDialog Err: " + e.getMessage());
            }
        }

        // showDialog is reached on every call, including after an exception above, so malformed
        // JSON still produces a show request carrying whatever was set before the failure.
        DialogManager.getInstance().showDialog(buildBean);
    }

    /**
     * 关闭相应的自定义弹窗
     * @param   mId     弹窗id(与生成时一致)
     */
    public static void closeCustomDialog(final int  mId) {
        // Uses the same id that was passed to showCustomDialog; the lookup, and whatever happens
        // for an unknown id, are inside DialogManager.
        DialogManager.getInstance().closeDialog(mId);
    }

    /**
     * 显示分享弹窗接口
     */
    public static void showShareDialog(final Context mContext, final String  mJsonData, final int mCallback) {
        // Share dialogs shown this way do not go through BuildBean or DialogManager; JJShareDialog
        // receives the raw JSON and the callback id directly.
        JJShareDialog.show(mContext, mJsonData, mCallback);
    }

    public static void showSnackBar(final Activity mActivity, final String mText, final int type) {
        // The snackbar is attached to the view returned by getContentView, which is the first
        // child of the activity's content frame, so the activity needs a content view set before
        // this call.
        JJSnackBar.make(getContentView(mActivity), mText, type).show();
    }

    public static void showTabMask(final Activity mActivity, final String mJsonStr, final int mCallback) {
        // MaskManager.getInstance is given the activity, and the JSON string is passed through
        // without being parsed here.
        MaskManager.getInstance(mActivity).showTabMask(mJsonStr, mCallback);
    }

    /**
     * Reads the settings shared by every dialog type. All reads sit in one try block, so a value
     * of the wrong kind, such as "shouldDismiss": "yes", throws and skips every key after it while
     * keeping the ones already set.
     */
    public static void parseCommonParam(final BuildBean buildBean, final JSONObject jsonObject) {
        try {
            if (jsonObject.has("type")) {
                buildBean.mType = jsonObject.getInt("type");
            }
            if (jsonObject.has("priority")) {
                // Only a priority of exactly -1 marks the dialog as a priority dialog: -1 gives
                // true, while 0, 1 or 5 all give false.
                buildBean.isPriority = jsonObject.getInt("priority") == -1;
            }
            if (jsonObject.has("resDir")) {
                buildBean.mResDir = jsonObject.getString("resDir");
            }
            if (jsonObject.has("shouldDismiss")) {
                buildBean.mShouldDismiss = jsonObject.getBoolean("shouldDismiss");
            }
            if (jsonObject.has("cancelable")) {
                buildBean.mCancelable = jsonObject.getBoolean("cancelable");
                if (JJLog.isDebugOn()) {
                    JJLog.i(TAG, "getResDir, bean.mCancelable=" + buildBean.mCancelable);
                }
            }
            if (jsonObject.has("outsideCancelable")) {
                buildBean.mOutsideTouchable = jsonObject.getBoolean("outsideCancelable");
            }
            if (jsonObject.has("show")) {
                buildBean.setShow(jsonObject.getBoolean("show"));
            }
            if (jsonObject.has("maskColor")) {
                buildBean.setMaskColor(jsonObject.getString("maskColor"));
            }
            if (jsonObject.has("bGauss")) {
                buildBean.setMaskGauss(jsonObject.getBoolean("bGauss"));
            }
            if (jsonObject.has("maskClear")) {
                buildBean.setMaskTransparent(jsonObject.getBoolean("maskClear"));
            }
            if (jsonObject.has("isMaskVisible")) {
                buildBean.setMaskVisible(jsonObject.getBoolean("isMaskVisible"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (JJLog.isDebugOn()) {
                JJLog.d(TAG, "parseCommonParam Err: " + e.getMessage());
            }
        }
    }

    /**
     * Applies the size, background, close-button and alignment keys shared by the normal, image,
     * share, contacts-share and URL dialog beans. Because it has its own try/catch, a failure here
     * is logged and the calling parser still goes on to read its type-specific keys.
     */
    public static void parseCommonUIParam(final DialogBeanBase dialogBeanBase, final JSONObject jsonObject) {
        try {

            if (jsonObject.has("width")) {
                dialogBeanBase.setWidth(jsonObject.getInt("width"));
            }
            if (jsonObject.has("height")) {
                dialogBeanBase.setHeight(jsonObject.getInt("height"));
            }

            // When both bgResId and bgPath are present, both setBackground overloads are called,
            // and the path call is made last.
            if (jsonObject.has("bgResId")) {
                // 背景图片id
                dialogBeanBase.setBackground(jsonObject.getInt("bgResId"));
            }
            if (jsonObject.has("bgPath")) {
                // 背景图片路径
                dialogBeanBase.setBackground(jsonObject.getString("bgPath"));
            }

            if (jsonObject.has("closeLayoutWidth")) {
                // 关闭按钮父布局宽度
                dialogBeanBase.setCloseLayoutWidth(jsonObject.getInt("closeLayoutWidth"));
            }
            if (jsonObject.has("closeLayoutHeight")) {
                // 关闭按钮父布局高度
                dialogBeanBase.setCloseLayoutHeight(jsonObject.getInt("closeLayoutHeight"));
            }
            // closePadding must be an object holding left, top, right and bottom as ints. A
            // missing side makes getInt throw, which skips every key read after it, such as
            // closeWidth, closeResPath and alignTypeId.
            if (jsonObject.has("closePadding")) {
                JSONObject mJson = jsonObject.getJSONObject("closePadding");
                // 关闭按钮布局padding
                dialogBeanBase.setCloseLayoutPadding(mJson.getInt("left"), mJson.getInt("top"), mJson.getInt("right"), mJson.getInt("bottom"));
            }
            if (jsonObject.has("closeWidth")) {
                // 关闭按钮宽度
                dialogBeanBase.setCloseWidth(jsonObject.getInt("closeWidth"));
            }
            if (jsonObject.has("closeHeight")) {
                // 关闭按钮高度
                dialogBeanBase.setCloseHeight(jsonObject.getInt("closeHeight"));
            }
            if (jsonObject.has("closeResId")) {
                // 关闭按钮图片id
                dialogBeanBase.setCloseId(jsonObject.getInt("closeResId"));
            }
            if (jsonObject.has("closeResPath")) {
                // 关闭按钮图片路径
                dialogBeanBase.setClosePath(jsonObject.getString("closeResPath"));
            }

            if (jsonObject.has("alignTypeId")) {
                // 对齐方式
                dialogBeanBase.setAlignTypeId(jsonObject.getInt("alignTypeId"));
            }

            //拉起弹窗是否为底部弹窗
            if(jsonObject.has("dialogIsBottom")) {
                dialogBeanBase.setDialogIsBottom(jsonObject.getBoolean("dialogIsBottom"));
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (JJLog.isDebugOn()) {
                JJLog.d(TAG, "parseCommonParam Err: " + e.getMessage());
            }
        }
    }

    /**
     * 分享弹窗参数
     */
    public static void parseShareDialogParam(final BuildBean buildBean, final JSONObject jsonObject) {

        // The common UI keys are read first, then the shareData array, then the title keys. An
        // exception inside the array loop skips both setShareData and all the title keys.
        try {
            // 解析layout数据
            ShareDialogBean dialogBean = buildBean.getShareDialogBean();
            // 公共UI
            parseCommonUIParam(dialogBean, jsonObject);
            if (jsonObject.has("shareData")) {
                JSONArray jsonArray = jsonObject.getJSONArray("shareData");
                ArrayList<ShareData> shareDataList = new ArrayList<ShareData>();
                // One ShareData is created per array element whatever keys it carries, so an
                // element {} still adds an entry with default values. Each element must be a JSON
                // object, or getJSONObject throws. The list is handed to the bean only after the
                // loop completes, and an empty array sets an empty list.
                for (int i = 0; i < jsonArray.length(); i++) {
                    ShareData shareData = new ShareData();

                    JSONObject info = jsonArray.getJSONObject(i);
                    if (info.has("iconName")) {
                        shareData.setName(info.getString("iconName"));
                    }

                    if (info.has("iconPath")) {
                        shareData.setIconPath(info.getString("iconPath"));
                    }

                    if (info.has("id")) {
                        shareData.setShareIndex(info.getInt("id"));
                    }

                    if (info.has("visible")) {
                        shareData.setBtnVisible(info.getBoolean("visible"));
                    }

                    shareDataList.add(shareData);
                }
                dialogBean.setShareData(shareDataList);
            }
            if (jsonObject.has("isShowTitle")) {
                dialogBean.setIsShowTitle(jsonObject.getBoolean("isShowTitle"));
            }
            if (jsonObject.has("titleColor")) {
                dialogBean.setTitleColor(jsonObject.getInt("titleColor"));
            }
            if (jsonObject.has("titleName")) {
                // 弹窗标题内容
                dialogBean.setTitleName(jsonObject.getString("titleName"));
            }
            if (jsonObject.has("titleSize")) {
                dialogBean.setTitleSize(jsonObject.getInt("titleSize"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (JJLog.isDebugOn()) {
                JJLog.d(TAG, "parseShareDialogParam Err: " + e.getMessage());
            }
        }
    }

    /**
     * 联系人分享弹窗参数
     */
    public static void parseContactsShareDialogParam(final BuildBean buildBean, final JSONObject jsonObject) {
        // Reads the same title keys as the share dialog, plus image paths for the contact list
        // items; each path is copied as a plain string.
        try {
            // 解析layout数据
            ShareContactsDialogBean dialogBean = buildBean.getShareContactsDialogBean();
            // 公共UI
            parseCommonUIParam(dialogBean, jsonObject);
            if (jsonObject.has("isShowTitle")) {
                dialogBean.setIsShowTitle(jsonObject.getBoolean("isShowTitle"));
            }
            if (jsonObject.has("titleColor")) {
                dialogBean.setTitleColor(jsonObject.getInt("titleColor"));
            }
            if (jsonObject.has("titleName")) {
                // 弹窗标题内容
                dialogBean.setTitleName(jsonObject.getString("titleName"));
            }
            if (jsonObject.has("titleSize")) {
                dialogBean.setTitleSize(jsonObject.getInt("titleSize"));
            }
            // closePath calls setClosePath, the same setter name used for the common closeResPath
            // key. It runs after parseCommonUIParam, so when both keys are present the closePath
            // value is the later call.
            if (jsonObject.has("closePath")) {
                dialogBean.setClosePath(jsonObject.getString("closePath"));
            }
            if (jsonObject.has("closeDPath")) {
                dialogBean.setCloseDPath(jsonObject.getString("closeDPath"));
            }
            if (jsonObject.has("choosePath")) {
                dialogBean.setChoosePath(jsonObject.getString("choosePath"));
            }
            if (jsonObject.has("chooseDPath")) {
                dialogBean.setChooseDPath(jsonObject.getString("chooseDPath"));
            }
            if (jsonObject.has("nameBgPath")) {
                dialogBean.setNameBgPath(jsonObject.getString("nameBgPath"));
            }
            if (jsonObject.has("itemIconPath")) {
                dialogBean.setItemIconPath(jsonObject.getString("itemIconPath"));
            }
            if (jsonObject.has("checkPath")) {
                dialogBean.setCheckPath(jsonObject.getString("checkPath"));
            }
            if (jsonObject.has("checkDPath")) {
                dialogBean.setCheckDPath(jsonObject.getString("checkDPath"));
            }
            if (jsonObject.has("linePath")) {
                dialogBean.setLinePath(jsonObject.getString("linePath"));
            }
            if (jsonObject.has("shareUrl")) {
                dialogBean.setShareUrl(jsonObject.getString("shareUrl"));
            }
            if (jsonObject.has("itemBgPath")) {
                dialogBean.setItemBgPath(jsonObject.getString("itemBgPath"));
            }
            if (jsonObject.has("itemNamePath")) {
                dialogBean.setItemNamePath(jsonObject.getString("itemNamePath"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (JJLog.isDebugOn()) {
                JJLog.d(TAG, "parseShareDialogParam Err: " + e.getMessage());
            }
        }
    }

    /**
     * webView弹窗
     */
    public static void parseUrlDialogParam(final BuildBean buildBean, final JSONObject jsonObject) {
        // webJson is stored as the raw string and not parsed here. webViewWidth and webViewHeight
        // are set separately from the width and height that parseCommonUIParam handles.
        try {
            // 解析layout数据
            OpenUrlDialogBean dialogBean = buildBean.getOpenUrlDialogBean();
            // 公共UI
            parseCommonUIParam(dialogBean, jsonObject);

            if (jsonObject.has("openUrl")) {
                // 打开的链接
                dialogBean.setOpenUrl(jsonObject.getString("openUrl"));
            }
            if (jsonObject.has("orientation")) {
                // 显示方向
                dialogBean.setOrientation(jsonObject.getInt("orientation"));
            }
            if (jsonObject.has("webJson")) {
                //webView弹窗json
                dialogBean.setWebJson(jsonObject.getString("webJson"));
            }
            if (jsonObject.has("webViewWidth")) {
                //webView弹窗宽
                dialogBean.setWebViewWidth(jsonObject.getInt("webViewWidth"));
            }
            if (jsonObject.has("webViewHeight")) {
                //webView弹窗高
                dialogBean.setWebViewHeight(jsonObject.getInt("webViewHeight"));
            }
            if (jsonObject.has("isShowTitle")) {
                dialogBean.setIsShowTitle(jsonObject.getBoolean("isShowTitle"));
            }
            if (jsonObject.has("titleColor")) {
                dialogBean.setTitleColor(jsonObject.getInt("titleColor"));
            }
            if (jsonObject.has("titleName")) {
                // 弹窗标题内容
                dialogBean.setTitleName(jsonObject.getString("titleName"));
            }
            if (jsonObject.has("titleSize")) {
                dialogBean.setTitleSize(jsonObject.getInt("titleSize"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (JJLog.isDebugOn()) {
                JJLog.d(TAG, "parseShareDialogParam Err: " + e.getMessage());
            }
        }
    }

    /**
     * 公用弹框解析
     */
    public static void parseNormalDialogParam(final BuildBean buildBean, final JSONObject jsonObject) {

        // Serves both the one-button and the two-button normal dialogs. Keys are read in a fixed
        // order inside a single try, so a bad value stops every key after it, including the
        // second-button block. For example, a titlePadding missing "bottom" does this.
        try {
            // 解析layout数据
            NormalDialogBean dialogBean = buildBean.getNormalDialogBean();
            // 公共UI
            parseCommonUIParam(dialogBean, jsonObject);

            if (jsonObject.has("showCloseBtn")) {
                dialogBean.setShowCloseBtn(jsonObject.getBoolean("showCloseBtn"));
            }
            if (jsonObject.has("showConfirmBtn")) {
                //是否显示确定按钮
                dialogBean.setShowConfirmBtn(jsonObject.getBoolean("showConfirmBtn"));
            }
            if (jsonObject.has("titleLayoutHeight")) {
                // 弹窗标题布局高度
                dialogBean.setTitleLayoutHeight(jsonObject.getInt("titleLayoutHeight"));
            }
            if (jsonObject.has("titleHeight")) {
                // 弹窗标题高度
                dialogBean.setTitleHeight(jsonObject.getInt("titleHeight"));
            }

            // All four padding sides are required here, as they are for contentPadding and
            // btnPadding below; getInt throws on a missing side.
            if (jsonObject.has("titlePadding")) {
                JSONObject mJson = jsonObject.getJSONObject("titlePadding");
                // 弹窗标题布局padding
                dialogBean.setTitlePadding(mJson.getInt("left"), mJson.getInt("top"),
                        mJson.getInt("right"), mJson.getInt("bottom"));
            }
            if (jsonObject.has("titleText")) {
                // 弹窗标题文本
                dialogBean.setTitleText(jsonObject.getString("titleText"));
            }
            if (jsonObject.has("titleColor")) {
                // 弹窗标题颜色
                dialogBean.setTitleColor(jsonObject.getInt("titleColor"));
            }
            if (jsonObject.has("titleSize")) {
                // 弹窗标题大小
                dialogBean.setTitleSize(jsonObject.getInt("titleSize"));
            }
            if (jsonObject.has("hlText")) {
                dialogBean.setHLText(jsonObject.getString("hlText"));
            }
            if (jsonObject.has("hlColor")) {
                dialogBean.setHLColor(jsonObject.getInt("hlColor"));
            }
            if (jsonObject.has("hlClose")) {
                dialogBean.setHLClose(jsonObject.getBoolean("hlClose"));
            }

            if (jsonObject.has("contentLayoutHeight")) {
                // 弹窗主体内容布局高度
                dialogBean.setContentLayoutHeight(jsonObject.getInt("contentLayoutHeight"));
            }
            if (jsonObject.has("contentPadding")) {
                JSONObject mJson = jsonObject.getJSONObject("contentPadding");
                // 弹窗主体内容布局padding
                dialogBean.setContentPadding(mJson.getInt("left"), mJson.getInt("top"),
                        mJson.getInt("right"), mJson.getInt("bottom"));
            }
            if (jsonObject.has("contentImageWidth")) {
                // 弹窗主体图标宽度
                dialogBean.setContentImageWidth(jsonObject.getInt("contentImageWidth"));
            }
            if (jsonObject.has("contentImageHeight")) {
                // 弹窗主体图标高度
                dialogBean.setContentImageHeight(jsonObject.getInt("contentImageHeight"));
            }
            if (jsonObject.has("contentImagePath")) {
                // 弹窗主体图标路径
                dialogBean.setContentImagePath(jsonObject.getString("contentImagePath"));
            }
            if (jsonObject.has("contentImageId")) {
                // 弹窗主体图标id
                dialogBean.setContentImageId(jsonObject.getInt("contentImageId"));
            }
            if (jsonObject.has("contentText")) {
                // 弹窗主体文本
                dialogBean.setContentText(jsonObject.getString("contentText"));
            }
            if (jsonObject.has("contentColor")) {
                // 弹窗主体内容颜色
                dialogBean.setContentColor(jsonObject.getInt("contentColor"));
            }
            if (jsonObject.has("contentGravity")) {
                // 弹窗主体内容对齐方向
                dialogBean.setContentGravity(jsonObject.getInt("contentGravity"));
            }
            if (jsonObject.has("contentSize")) {
                // 弹窗主内容大小
                dialogBean.setContentSize(jsonObject.getInt("contentSize"));
            }
            if (jsonObject.has("promptImageWidth")) {
                // 提示标签宽度
                dialogBean.setPromptImageWidth(jsonObject.getInt("promptImageWidth"));
            }
            if (jsonObject.has("promptImageHeight")) {
                // 提示标签高度
                dialogBean.setPromptImageHeight(jsonObject.getInt("promptImageHeight"));
            }
            if (jsonObject.has("promptImagePath")) {
                // 提示标签路径
                dialogBean.setPromptImagePath(jsonObject.getString("promptImagePath"));
            }

            if (jsonObject.has("btnLayoutHeight")) {
                // 弹窗选择按钮布局高度
                dialogBean.setBtnLayoutHeight(jsonObject.getInt("btnLayoutHeight"));
            }
            if (jsonObject.has("btnPadding")) {
                JSONObject mJson = jsonObject.getJSONObject("btnPadding");
                // 选择按钮布局padding
                dialogBean.setBtnPadding(mJson.getInt("left"), mJson.getInt("top"),
                        mJson.getInt("right"), mJson.getInt("bottom"));
            }
            if (jsonObject.has("btnWidth")) {
                // 选择按钮宽度
                dialogBean.setBtnWidth(jsonObject.getInt("btnWidth"));
            }
            if (jsonObject.has("btnHeight")) {
                // 选择按钮高度
                dialogBean.setBtnHeight(jsonObject.getInt("btnHeight"));
            }
            if (jsonObject.has("btnResId")) {
                // 选择按钮图片id
                dialogBean.setBtnResId(jsonObject.getInt("btnResId"));
            }
            if (jsonObject.has("btnResPath")) {
                // 选择按钮普通态图片路径
                dialogBean.setBtnResPath(jsonObject.getString("btnResPath"));
            }
            if (jsonObject.has("btnResDPath")) {
                // 选择按钮禁用态图片路径
                dialogBean.setBtnResDPath(jsonObject.getString("btnResDPath"));
            }
            if (jsonObject.has("btnText")) {
                // 选择按钮文本
                dialogBean.setBtnText(jsonObject.getString("btnText"));
            }
            if (jsonObject.has("btnColor")) {
                // 选择按钮颜色
                dialogBean.setBtnColor(jsonObject.getInt("btnColor"));
            }
            if (jsonObject.has("btnSize")) {
                // 选择按钮字体大小
                dialogBean.setBtnSize(jsonObject.getInt("btnSize"));
            }
            if (jsonObject.has("btnOrientation")) {
                // 选择按钮的排列方式
                dialogBean.setBtnOrientation(jsonObject.getInt("btnOrientation"));
            }

            // 类型3为双按钮弹窗
            if (DialogConfig.TYPE_NORMAL_TWO_BUTTON == buildBean.mType) {
                // setTwoButton(true) is called for this type even when none of the second-button
                // keys below are present. For the one-button type, keys ending in 2 are never
                // read, even if they are supplied.
                dialogBean.setTwoButton(true);
                if (jsonObject.has("btnResId2")) {
                    // 选择按钮图片id
                    dialogBean.setBtnResId2(jsonObject.getInt("btnResId2"));
                }
                if (jsonObject.has("btnResPath2")) {
                    // 选择按钮普通态图片路径
                    dialogBean.setBtnResPath2(jsonObject.getString("btnResPath2"));
                }
                if (jsonObject.has("btnResDPath2")) {
                    // 选择按钮禁用态图片路径
                    dialogBean.setBtnResDPath2(jsonObject.getString("btnResDPath2"));
                }
                if (jsonObject.has("btnText2")) {
                    // 选择按钮文本
                    dialogBean.setBtnText2(jsonObject.getString("btnText2"));
                }
                if (jsonObject.has("btnColor2")) {
                    // 选择按钮颜色
                    dialogBean.setBtnColor2(jsonObject.getInt("btnColor2"));
                }
                if (jsonObject.has("btnSize2")) {
                    // 选择按钮字体大小
                    dialogBean.setBtnSize2(jsonObject.getInt("btnSize2"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (JJLog.isDebugOn()) {
                JJLog.d(TAG, "parseNormalDialogParam Err: " + e.getMessage());
            }
        }
    }

    /**
     * 图片弹窗参数
     */
    public static void parseImageDialogParam(final BuildBean buildBean, final JSONObject jsonObject) {

        // Image dialogs take the common UI keys plus the image size and the tips text.
        try {
            // 解析layout数据
            ImageDialogBean dialogBean = buildBean.getImageDialogBean();
            // 公共UI
            parseCommonUIParam(dialogBean, jsonObject);

            if (jsonObject.has("imageWidth")) {
                // 弹窗图标宽度
                dialogBean.setImageWidth(jsonObject.getInt("imageWidth"));
            }
            if (jsonObject.has("imageHeight")) {
                // 弹窗图标高度
                dialogBean.setImageHeight(jsonObject.getInt("imageHeight"));
            }
            if (jsonObject.has("tips")) {
                // 弹窗提示语内容
                dialogBean.setTips(jsonObject.getString("tips"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (JJLog.isDebugOn()) {
                JJLog.d(TAG, "parseImageDialogParam Err: " + e.getMessage());
            }
        }
    }

    /**
     * 奖励弹窗参数解析
     */
    public static void parseAwardDialogParam(final BuildBean buildBean, final JSONObject jsonObject) {

        // Unlike the normal and image parsers, this one never calls parseCommonUIParam, so width,
        // height, bgPath and close-button keys in the JSON are ignored for award dialogs.
        // mFullScreen is set before any key is read, so the dialog is full screen even if parsing
        // fails at the first key.
        try {
            // 全屏显示
            buildBean.mFullScreen = true;
            AwardDialogBean dialogBean = buildBean.getAwardDialogBean();

            if (jsonObject.has("maskPath")) {
                // 弹窗背景路径
                dialogBean.setMaskPath(jsonObject.getString("maskPath"));
            }
            if (jsonObject.has("showCloseBtn")) {
                // 是否显示关闭按钮
                dialogBean.setShowCloseBtn(jsonObject.getBoolean("showCloseBtn"));
            }
            if (jsonObject.has("twoBtn")) {
                // 是否显示第二个按钮
                dialogBean.setShowBtnTwo(jsonObject.getBoolean("twoBtn"));
            }
            if (jsonObject.has("closeBtnNormalPath")) {
                // 关闭按钮正常态
                dialogBean.setCloseNormalPath(jsonObject.getString("closeBtnNormalPath"));
            }
            if (jsonObject.has("closeBtnPressPath")) {
                // 关闭按钮点击态
                dialogBean.setClosePressPath(jsonObject.getString("closeBtnPressPath"));
            }
            if (jsonObject.has("btnNormalPath")) {
                // 按钮正常态
                dialogBean.setBtnNormalPath(jsonObject.getString("btnNormalPath"));
            }
            if (jsonObject.has("btnPressPath")) {
                // 按钮点击态
                dialogBean.setBtnPressPath(jsonObject.getString("btnPressPath"));
            }
            if (jsonObject.has("btnText")) {
                // 按钮文本
                dialogBean.setBtnText(jsonObject.getString("btnText"));
            }
            if (jsonObject.has("btnNormalPath2")) {
                // 第二个按钮正常态
                dialogBean.setBtn2NormalPath(jsonObject.getString("btnNormalPath2"));
            }
            if (jsonObject.has("btnPressPath2")) {
                // 第二个按钮点击态
                dialogBean.setBtn2PressPath(jsonObject.getString("btnPressPath2"));
            }
            if (jsonObject.has("btnText2")) {
                // 第二个按钮文本
                dialogBean.setBtn2Text(jsonObject.getString("btnText2"));
            }
            if (jsonObject.has("bgAnimFolder")) {
                // 顶部动画文件夹
                dialogBean.setTitleAnimFolder(jsonObject.getString("bgAnimFolder"));
            }
            if (jsonObject.has("bgAnimPath")) {
                // 顶部动画路径
                dialogBean.setTitleAnimPath(jsonObject.getString("bgAnimPath"));
            }
            if (jsonObject.has("loopAnimFolder")) {
                // 底部循环动画
                dialogBean.setBackAnimFolder(jsonObject.getString("loopAnimFolder"));
            }
            if (jsonObject.has("loopAnimPath")) {
                // 底部循环动画路径
                dialogBean.setBackAnimPath(jsonObject.getString("loopAnimPath"));
            }
            if (jsonObject.has("bubbleBgPath")) {
                // 气泡背景
                dialogBean.setBubblePath(jsonObject.getString("bubbleBgPath"));
            }
            if (jsonObject.has("actsExplains")) {
                // 设置活动奖励说明
                dialogBean.setAwardDescText(jsonObject.getString("actsExplains"));
            }
            if (jsonObject.has("iconWidth")) {
                // 图标宽度
                dialogBean.setIconWidth(jsonObject.getInt("iconWidth"));
            }
            if (jsonObject.has("iconHeight")) {
                // 图标高度
                dialogBean.setIconHeight(jsonObject.getInt("iconHeight"));
            }
            if (jsonObject.has("bubbleWidth")) {
                // 气泡宽度
                dialogBean.setBubbleWidth(jsonObject.getInt("bubbleWidth"));
            }
            if (jsonObject.has("bubbleHeight")) {
                // 气泡高度
                dialogBean.setBubbleHeight(jsonObject.getInt("bubbleHeight"));
            }
            if (jsonObject.has("descWidth")) {
                // 描述文本宽度
                dialogBean.setDescWidth(jsonObject.getInt("descWidth"));
            }
            if (jsonObject.has("descHeight")) {
                // 描述文本高度
                dialogBean.setDescHeight(jsonObject.getInt("descHeight"));
            }
            if (jsonObject.has("btnWidth")) {
                // 按钮宽度
                dialogBean.setButtonWidth(jsonObject.getInt("btnWidth"));
            }
            if (jsonObject.has("btnHeight")) {
                // 按钮高度
                dialogBean.setButtonHeight(jsonObject.getInt("btnHeight"));
            }
            if (jsonObject.has("awardList")) {
                // 奖励列表
                JSONArray awardArray = jsonObject.getJSONArray("awardList");
                // Each element becomes one AwardItem, appended with addAwardItem in array order.
                // desNum is read as a string, so a count of 100 arrives as "100". An empty array
                // adds nothing. An element that is not an object throws and ends the loop, and
                // items added before it are kept.
                int mAwardLength = awardArray.length();

                if (mAwardLength > 0) {
                    for (int i = 0; i < mAwardLength; i++) {
                        // 活动奖励(非必须)
                        AwardItem awardItem = new AwardItem();
                        JSONObject jsonObj = awardArray.getJSONObject(i);
                        if (jsonObj.has("iconPath")) {
                            // 奖励中间图片路径
                            awardItem.setIconPath(jsonObj.getString("iconPath"));
                        }
                        if (jsonObj.has("des")) {
                            // 物品名
                            awardItem.setName(jsonObj.getString("des"));
                        }
                        if (jsonObj.has("desNum")) {
                            // 物品数量
                            awardItem.setCount(jsonObj.getString("desNum"));
                        }
                        if (jsonObj.has("bubbleText")) {
                            // 气泡内文字描述
                            awardItem.setDesc(jsonObj.getString("bubbleText"));
                        }
                        if (jsonObj.has("labelBg")) {
                            // 气泡处的标签路径
                            awardItem.setLabelBgPath(jsonObj.getString("labelBg"));
                        }
                        if (jsonObj.has("showBubble")) {
                            // 是否显示气泡
                            awardItem.setShowBubble(jsonObj.getBoolean("showBubble"));
                        }
                        if (jsonObj.has("bgWidth")) {
                            // 背景图片宽
                            awardItem.setBgWidth(jsonObj.getInt("bgWidth"));
                        }
                        if (jsonObj.has("bgHeight")) {
                            // 背景图片高
                            awardItem.setBgHeight(jsonObj.getInt("bgHeight"));
                        }
                        dialogBean.addAwardItem(awardItem);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (JJLog.isDebugOn()) {
                JJLog.d(TAG, "parseAwardDialogParam Err: " + e.getMessage());
            }
        }
    }

    /**
     * 网络请求弹窗解析
     */
    public static void parseProgressDialog(final BuildBean buildBean, final JSONObject object) {
        // Writes straight into the progress bean without parseCommonUIParam; width and height here
        // go through the progress bean's own setters.
        try {
            if (object.has("prompt")) {
                buildBean.getProgressDialogBean().setPromptText(object.getString("prompt"));
            }
            if (object.has("relayout")) {
                buildBean.getProgressDialogBean().setRelayout(object.getBoolean("relayout"));
            }
            if (object.has("width")) {
                buildBean.getProgressDialogBean().setWidth(object.getInt("width"));
            }
            if (object.has("height")) {
                buildBean.getProgressDialogBean().setHeight(object.getInt("height"));
            }
            if (object.has("touchEnable")) {
                buildBean.getProgressDialogBean().setTouchEnable(object.getBoolean("touchEnable"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (JJLog.isDebugOn()) {
                JJLog.d(TAG, "parseProgressDialog Err: " + e.getMessage());
            }
        }
    }

    /**
     * 充值弹窗解析
     */

    public static void parseChargeDialog(final BuildBean buildBean, final JSONObject object) {
        try {
            // Bottom gravity is set before anything is read and no key changes it, so every charge
            // dialog is anchored at the bottom, even one whose JSON fails to parse.
            buildBean.setGravity(Gravity.BOTTOM);
            if (object.has("title")) {
                buildBean.getChargeDialogBean().setTitle(object.getString("title"));
            }
            if (object.has("rmb")) {
                // rmb is read as an int and turned into text, so 6 becomes "6". getInt truncates a
                // fractional 6.5 to 6, and a non-numeric value throws and skips the rest of the
                // keys.
                String rmb = String.valueOf(object.getInt("rmb"));
                buildBean.getChargeDialogBean().setRmb(rmb);
            }
            if (object.has("gift")) {
                buildBean.getChargeDialogBean().setGift(object.getString("gift"));
            }
            if (object.has("payParam")) {
                // payParam must be an object; it is stored re-serialized as a string rather than
                // as a JSONObject.
                buildBean.getChargeDialogBean().setPayParamStr(object.getJSONObject("payParam").toString());
            }
            if (object.has("payList")) {
                JSONArray jsonData = object.getJSONArray("payList");
                // The payList array is kept as a raw string as well as being parsed into
                // ChargeItem objects below.
                buildBean.getChargeDialogBean().setPayListStr(jsonData.toString());
                int length = jsonData.length();
                boolean hasChosen = false;
                boolean hasRecom = false;
                if (length > 0) {
                    for (int i = 0; i < length; i++) {
                        ChargeItem item = new ChargeItem();
                        JSONObject mJsonObj = jsonData.getJSONObject(i);
                        if (mJsonObj.has("payType")) {
                            item.setPayType(mJsonObj.getInt("payType"));
                        }
                        if (mJsonObj.has("modeIconPath")) {
                            item.setModeIcon(mJsonObj.getString("modeIconPath"));
                        }
                        if (mJsonObj.has("modeText")) {
                            item.setModeText(mJsonObj.getString("modeText"));
                        }
                        if (mJsonObj.has("choose")) {
                            item.setChoose(mJsonObj.getBoolean("choose"));
                        }
                        if (mJsonObj.has("recommend")) {
                            item.setRecommend(mJsonObj.getBoolean("recommend"));
                        }
                        if (mJsonObj.has("recommendText")) {
                            item.setRecomText(mJsonObj.getString("recommendText"));
                        }
                        // Only the final item of a list of two or more is marked last: with three
                        // items, index 2 is marked, while a single-item list has no item marked.
                        if (i == length - 1 && i > 0) {
                            item.setLast(true);
                        }
                        // If several items have choose set to true, each keeps its flag, but
                        // chooseIndex ends at the last of them: with choose true at indexes 0 and
                        // 2, chooseIndex is 2.
                        if (item.isChoose()) {
                            hasChosen = true;
                            buildBean.getChargeDialogBean().setChooseIndex(i);
                        }
                        if (item.isRecommend()) {
                            hasRecom = true;
                        }
                        buildBean.getChargeDialogBean().addPayItem(item);
                    }
                    // 无选中项时默认选中第一项
                    if (!hasChosen) {
                        // getPayItem(0) sits inside the length > 0 check, so an empty payList adds
                        // no items and sets no default choice. These defaults are also skipped
                        // when an item in the loop throws.
                        buildBean.getChargeDialogBean().getPayItem(0).setChoose(true);
                        buildBean.getChargeDialogBean().setChooseIndex(0);
                    }
                    // 无推荐项时默认推荐第一项
                    if (!hasRecom) {
                        // The recommendation default is decided separately from the choice: with
                        // choose on item 2 and no recommend keys, item 2 is chosen while item 0 is
                        // recommended.
                        buildBean.getChargeDialogBean().getPayItem(0).setRecommend(true);
                    }
                }
            }

            // These display keys are read after payList, so an exception inside the list loop
            // leaves the tip, the sizes and the image paths unset.
            if (object.has("tip")) {
                buildBean.getChargeDialogBean().setTip(object.getString("tip"));
            }
            if (object.has("goodNum")) {
                buildBean.getChargeDialogBean().setGoodNum(object.getString("goodNum"));
            }
            if (object.has("goodName")) {
                buildBean.getChargeDialogBean().setGoodName(object.getString("goodName"));
            }
            if (object.has("bgPath")) {
                buildBean.getChargeDialogBean().setBg(object.getString("bgPath"));
            }
            if (object.has("height")) {
                buildBean.getChargeDialogBean().setHeight(object.getInt("height"));
            }
            if (object.has("width")) {
                buildBean.getChargeDialogBean().setWidth(object.getInt("width"));
            }
            if (object.has("listBgPath")) {
                buildBean.getChargeDialogBean().setListBg(object.getString("listBgPath"));
            }
            if (object.has("listHeight")) {
                buildBean.getChargeDialogBean().setListHeight(object.getInt("listHeight"));
            }
            if (object.has("displayType")) {
                buildBean.getChargeDialogBean().setDisplayType(object.getInt("displayType"));
            }
            if (object.has("topTotalHeight")) {
                buildBean.getChargeDialogBean().setTopHeight(object.getInt("topTotalHeight"));
            }
            if (object.has("goodPath")) {
                buildBean.getChargeDialogBean().setGoodsPath(object.getString("goodPath"));
            }
            if (object.has("rmbPath")) {
                buildBean.getChargeDialogBean().setRmbPath(object.getString("rmbPath"));
            }
            if (object.has("unitImgPath")) {
                buildBean.getChargeDialogBean().setUnitPath(object.getString("unitImgPath"));
            }
            if (object.has("svipImgPath")) {
                buildBean.getChargeDialogBean().setSVIPPath(object.getString("svipImgPath"));
            }
            if (object.has("svipType")) {
                buildBean.getChargeDialogBean().setSVIPType(object.getInt("svipType"));
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (JJLog.isDebugOn()) {
                JJLog.d(TAG, "parseChargeDialog Err: " + e.getMessage());
            }
        }
    }

    /**
     * 互动动画弹窗参数
     */
    public static void parseAnimDialogParam(final BuildBean buildBean, final JSONObject jsonObject) {
        // Animation dialogs read only the animation keys below; no common UI keys are applied for
        // this type.
        try {

            if (jsonObject.has("popupAnimFolder")) {
                //弹出的动画文件夹
                buildBean.getAnimDialogBean().setPopupAnimFolder(jsonObject.getString("popupAnimFolder"));
            }

            if (jsonObject.has("popupAnimPath")) {
                //弹出的动画路径
                buildBean.getAnimDialogBean().setPopupAnimPath(jsonObject.getString("popupAnimPath"));
            }

            if (jsonObject.has("loopAnimFolder")) {
                //循环的动画文件夹
                buildBean.getAnimDialogBean().setLoopAnimFolder(jsonObject.getString("loopAnimFolder"));
            }

            if (jsonObject.has("loopAnimPath")) {
                //循环的动画路径
                buildBean.getAnimDialogBean().setLoopAnimPath(jsonObject.getString("loopAnimPath"));
            }

            if (jsonObject.has("isRepeat")) {
                //是否循环播放
                buildBean.getAnimDialogBean().setRepeat(jsonObject.getBoolean("isRepeat"));
            }

            if (jsonObject.has("isZoomIn")) {
                //是否通过缩放进入
                buildBean.getAnimDialogBean().setZoomIn(jsonObject.getBoolean("isZoomIn"));
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (JJLog.isDebugOn()) {
                JJLog.d(TAG, "parseAnimDialogParam Err: " + e.getMessage());
            }
        }
    }


    /**
     * Returns the first child of the window's android.R.id.content frame, which is the layout
     * given to setContentView. If that frame has no children, getChildAt returns null.
     */
    public static View getContentView(final Activity activity) {
        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
        FrameLayout contentParent = rootView.findViewById(android.R.id.content);
        View contentView = contentParent.getChildAt(0);

        return contentView;
    }

    /**
     * logo弹窗
     */
    public static LogoDialog logoDialog = null;

    /**
     * Any logo dialog still held is dismissed before the new one is built, so a second call
     * replaces the first rather than stacking on it. The activity comes from
     * CommonUtil.getActivity, not from a parameter.
     */
    public static void showLogoDialog() {
        closeLogoDialog();
        logoDialog = new LogoDialog(CommonUtil.getActivity());
        logoDialog.show();
    }

    /**
     * Does nothing when no logo dialog is held. After dismissing, it clears the field so the next
     * show starts from a new instance.
     */
    public static void closeLogoDialog() {
        if (logoDialog != null) {
            logoDialog.dismiss();
            logoDialog = null;
        }
    }

    /**
     * Builds, shows and returns a cancelable progress dialog, and the caller keeps the returned
     * Dialog to dismiss it later. On cancel, for example by the back key, the listener dismisses
     * the dialog and passes an empty string to the callback if one was given.
     */
    public static Dialog createProgressDialog(Context mContext, String message, final CommonCallback callback) {
        CommonProgressDialog progressDialog = new CommonProgressDialog(mContext);

        progressDialog.setMessage(message);
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                if (null != callback) {
                    callback.execute("");
                }
            }
        });
        progressDialog.show();

        return progressDialog;
    }

    /**
     * Same as createProgressDialog, except that the cancel listener only passes an empty string to
     * the callback and does not call dismiss itself.
     */
    public static Dialog createUploadProgressDialog(Context mContext, String message,
                                                    final CommonCallback callback) {
        CommonProgressDialog progressDialog = new CommonProgressDialog(mContext);

        progressDialog.setMessage(message);
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (null != callback) {
                    callback.execute("");
                }
            }
        });
        progressDialog.show();

        return progressDialog;
    }

    /**
     * Like the upload variant, but the given width is applied to the dialog before the message is
     * set and the dialog is shown.
     */
    public static Dialog createNetworkDialog(Context mContext, String str, int width,
                                             final CommonCallback callback) {
        CommonProgressDialog networkDialog = new CommonProgressDialog(mContext);
        networkDialog.setDialogWidth(width);
        networkDialog.setMessage(str);
        networkDialog.setCancelable(true);
        networkDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (null != callback) {
                    callback.execute("");
                }
            }
        });

        networkDialog.show();

        return networkDialog;
    }


    /**
     * Shared QR decoding wait dialog. It is non-null only from the show call that built it until a
     * hide call or a back-key cancel.
     */
    public static CommonProgressDialog dialog;

    /**
     * 二維碼解碼等待框
     */
    public static void showQrcodeDialog(boolean isShow, final Context context, final Activity mContext) {
        // The message text is resolved from the Activity argument's resources, while the dialog is
        // built with the Context argument. A second show call while the field is set reuses the
        // existing dialog, so the contexts passed that time are ignored.
        if (isShow) {
            String bindText = mContext.getResources().getString(R.string.decoding);
            if (null == dialog) {
                dialog = new CommonProgressDialog(context);
                dialog.setMessage(bindText);
                dialog.setCancelable(true);
                // Cancelling by back key clears the field. The next show builds a new dialog with
                // the context passed then.
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    // The listener's dialog parameter hides the static field of the same name,
                    // which is why the field is reached as DialogUtils.dialog. The identity check
                    // stops a cancel from an older instance from clearing a newer one.
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // 取消时清空引用
                        if (DialogUtils.dialog == dialog) {
                            DialogUtils.dialog = null;
                        }
                    }
                });
            }

            if (null != dialog) {
                dialog.show();
            }
        } else {
            // Hiding dismisses the dialog and drops the reference, so the next show builds a new
            // dialog with the contexts passed then.
            if (null != dialog) {
                dialog.dismiss();
                dialog = null;
            }
        }
    }


    /**
     * Separate shared instance for the decode wait dialog. It is managed like dialog above, but
     * its message is supplied by the caller.
     */
    public static CommonProgressDialog decodeDialog;

    /**
     * 二維碼解碼等待框
     */
    public static void showDecodeDialog(boolean isShow, String decodeText, final Context context, final Activity mContext) {
        // decodeText is applied only when the dialog is built: show(true, "A") followed by
        // show(true, "B") without a hide in between keeps showing "A".
        if (isShow) {
            if (null == decodeDialog) {
                decodeDialog = new CommonProgressDialog(context);

                decodeDialog.setMessage(decodeText);
                decodeDialog.setCancelable(true);
                decodeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    // Same identity check as the QR dialog's listener, so only a cancel of the
                    // instance stored in decodeDialog clears that field.
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // 取消时清空引用
                        if (DialogUtils.decodeDialog == dialog) {
                            DialogUtils.decodeDialog = null;
                        }
                    }
                });
            }
            if (null != decodeDialog) {
                decodeDialog.show();
            }
        } else {
            if (null != decodeDialog) {
                // Both this hide path and the cancel listener null the field, so after either one
                // the next show builds a dialog that uses the new text.
                decodeDialog.dismiss();
                decodeDialog = null;
            }
        }
    }

}
