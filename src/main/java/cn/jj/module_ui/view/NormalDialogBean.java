/*
 * Holds the layout and style values for a dialog with a title, a content area (text, an optional
 * highlighted part, images), a prompt image and one or two buttons; the dialog code reads them
 * through the getters. Size getters fall back to defaults passed through ToolUtils.getDimens when
 * the base class or the field reports 0, and several pick another default when mTwoButton is set.
 * getContentLayoutHeight, getBtnWidth and getBtnHeight store the default they compute, and so does
 * getBtnPadding in two-button mode. Call setTwoButton before any of them: once a stored value is
 * nonzero, a later change of mode leaves it as it is. Many setters ignore null, zero or negative
 * input and keep the previous value, but every field is public, and writing a field directly skips
 * those checks.
 */
package cn.jj.module_ui.view;

import android.graphics.Color;
import android.view.Gravity;

import cn.jj.module_ui.utils.ToolUtils;

/**
 * 默认对话框样式，含标题、内容、按钮
 */
public class NormalDialogBean extends DialogBeanBase {

    // 标题相关属性
    public int mTitleLayoutHeight      = ToolUtils.getDimens(86);                 // 标题布局高度
    /**
     * getTitlePadding returns this same array object rather than a copy, so a caller that writes
     * into the returned array changes the bean's padding too.
     */
    public int[] mTitlePadding = {ToolUtils.getDimens(10), ToolUtils.getDimens(13), ToolUtils.getDimens(10), 0};   // 标题文本与边的距离, left, top, right, bottom
    public int mTitleHeight = ToolUtils.getDimens(60);              // 标题高度
    public CharSequence mTitleText = null;                            // 标题文本，为null则不显示
    public int mTitleColor = 0xFFF6CE60;                      // 标题文本颜色
    public int mTitleSize = ToolUtils.getDimens(34);                    // 标题文本大小

    // 内容相关属性
    public int mContentLayoutHeight          = 0;                 // 内容布局高度，0 为未设置
    /**
     * Content padding uses the same order as the title padding and is also returned by reference
     * from getContentPadding.
     */
    public int[] mContentPadding = {ToolUtils.getDimens(30), ToolUtils.getDimens(15), ToolUtils.getDimens(30), 0};
    public CharSequence mContentText = null;                            // 内容文本
    public int mContentColor = 0xFFFFFFFF;                      // 内容文本颜色
    public int mContentGravity = Gravity.LEFT;                                   // 内容文本方位
    public int mContentSize = ToolUtils.getDimens(30);                    // 内容文本大小
    public int mContentImageWidth = 0;                      // 内容图片宽度
    public int mContentImageHeight = 0;                     // 内容图片高度
    public int mContentImageId = 0;                         // 内容图片资源id
    public String mContentImagePath = null;                        // 内容图片路径
    public String mHLText = null;                                  // 高亮文字部分
    public int mHLColor = Color.parseColor("#00DEFF");              // 高亮文字颜色
    public boolean mHLClose = true;

    /**
     * 提示图片相关属性
     */
    public int mPromptImageWidth = 0;                 // 提示图片宽度
    public int mPromptImageHeight = 0;                // 提示图片高度
    public String mPromptImagePath = null;                   // 提示图片路径

    // 按钮相关属性
    public int mBtnLayoutHeight       = ToolUtils.getDimens(160);                        // 按钮布局高度
    /**
     * All four entries at 0 counts as unset, and getBtnPadding then fills in the defaults. An
     * explicit setBtnPadding(0, 0, 0, 0) in two-button mode still ends up with the side defaults.
     */
    public int[] mBtnPadding = {0, 0, 0, 0};                        // 按钮布局padding
    /**
     * A width or height of 0 means unset: the getters replace it with a default that depends on
     * the mode and keep that value.
     */
    public int mBtnWidth = 0;                             // 按钮宽度
    public int mBtnHeight = 0;                            // 按钮高度
    public CharSequence mBtnText = null;                           // 按钮名称，为null不显示按钮名称
    public int mBtnColor = 0xFFFFFFFF;                     // 按钮名称颜色
    public int mBtnSize = ToolUtils.getDimens(38);                         // 按钮文本大小
    public int mBtnResId = 0;                            // 按钮图片资源id
    public String mBtnResPath = null;                           // 按钮图片路径
    public String mBtnResDPath = null;                          // 按钮另一状态图片路径

    /**
     * These fields repeat the first button's fields for a second button. They have the same
     * defaults, and their setters do the same checks.
     */
    public CharSequence mBtnText2 = null;                           // 按钮名称，为null不显示按钮名称
    public int mBtnColor2 = 0xFFFFFFFF;                    // 按钮名称颜色
    public int mBtnSize2 = ToolUtils.getDimens(38);                        // 按钮文本大小
    public int mBtnResId2 = 0;                           // 按钮图片资源id
    public String mBtnResPath2 = null;                          // 按钮图片路径
    public String mBtnResDPath2 = null;                         // 按钮另一状态图片路径

    public boolean mShowCloseBtn = true;                          // 是否显示关闭按钮
    public boolean mShowConfirmBtn = true;                         // 是否显示确定按钮
    /**
     * Selects the one-button or two-button defaults in getHeight, getContentLayoutHeight,
     * getBtnPadding, getBtnWidth and getBtnHeight.
     */
    public boolean mTwoButton = false;                         // 是否二个按钮

    /**
     * A 0 from the base class counts as unset and is replaced by ToolUtils.getDimens(610). The
     * fallback is worked out on every call and is never written back to the base class.
     */
    public int getWidth() {
        int width = super.getWidth();
        if (width == 0)
            width = ToolUtils.getDimens(610);

        return width;
    }

    /**
     * When the base class reports 0, a one-button dialog gets getDimens(766) and a two-button
     * dialog gets getDimens(494). A nonzero base height is returned in either mode. Unlike the
     * content height, this fallback is not stored.
     */
    public int getHeight() {
        int height = super.getHeight();
        if (height == 0) {
            height = ToolUtils.getDimens(766);
            if (mTwoButton) {
                height = ToolUtils.getDimens(494);
            }
        }
        return height;
    }

    /**
     * Both close-button sizes fall back to getDimens(64) when the base class reports 0, so the
     * default is a square.
     */
    public int getCloseWidth() {
        int width = super.getCloseWidth();
        if (width == 0) {
            width = ToolUtils.getDimens(64);
        }
        return width;
    }

    public int getCloseHeight() {
        int height = super.getCloseHeight();
        if (height == 0) {
            height = ToolUtils.getDimens(64);
        }
        return height;
    }

    public boolean isTwoButton() {
        return mTwoButton;
    }

    public void setTwoButton(boolean twoButton) {
        mTwoButton = twoButton;
    }

    public boolean isShowCloseBtn() {
        return mShowCloseBtn;
    }

    public void setShowCloseBtn(boolean showCloseBtn) {
        mShowCloseBtn = showCloseBtn;
    }

    public boolean isShowConfirmBtn() {
        return mShowConfirmBtn;
    }

    public void setShowConfirmBtn(boolean showConfirmBtn) {
        mShowConfirmBtn = showConfirmBtn;
    }

    public int getTitleLayoutHeight() {
        return mTitleLayoutHeight;
    }

    /**
     * Zero and negative heights are ignored and the previous value stays, so this setter can't
     * bring the field back to 0.
     */
    public void setTitleLayoutHeight(int titleLayoutHeight) {
        if (titleLayoutHeight > 0) {
            mTitleLayoutHeight = titleLayoutHeight;
        }
    }

    /**
     * The four values are applied only if none of them is negative. A single negative argument
     * leaves the whole array unchanged: (10, -1, 10, 0) changes nothing.
     */
    public void setTitlePadding(int left, int top, int right, int bottom) {
        if (left >= 0 && top >= 0 && right >= 0 && bottom >= 0) {
            mTitlePadding[0] = left;
            mTitlePadding[1] = top;
            mTitlePadding[2] = right;
            mTitlePadding[3] = bottom;
        }
    }

    public int[] getTitlePadding() {
        return mTitlePadding;
    }

    public int getTitleHeight() {
        return mTitleHeight;
    }

    /**
     * The parameter has the same name as the field, so only this. writes the field. Without it the
     * assignment would change just the parameter, and the height would stay as it was.
     */
    public void setTitleHeight(int mTitleHeight) {
        if (mTitleHeight > 0) {
            this.mTitleHeight = mTitleHeight;
        }
    }

    public CharSequence getTitleText() {
        return mTitleText;
    }

    /**
     * Null is ignored, so once a title has been set this setter can't clear it back to null to
     * hide it.
     */
    public void setTitleText(CharSequence titleText) {
        if (titleText != null) {
            mTitleText = titleText;
        }
    }

    public int getTitleColor() {
        return mTitleColor;
    }

    public void setTitleColor(int titleColor) {
        mTitleColor = titleColor;
    }

    public int getTitleSize() {
        return mTitleSize;
    }

    public void setTitleSize(int titleSize) {
        mTitleSize = titleSize;
    }

    /**
     * A 0 here (not set: the field starts at 0 and the setter refuses 0) is replaced by 516 scaled
     * for one button or 244 for two, and the result is stored.
     */
    public int getContentLayoutHeight() {
        if (mContentLayoutHeight == 0) {
            int max = 516;
            if (mTwoButton) {
                max = 244;
            }
            mContentLayoutHeight = ToolUtils.getDimens(max);
        }
        return mContentLayoutHeight;
    }

    public void setContentLayoutHeight(int contentLayoutHeight) {
        if (contentLayoutHeight > 0) {
            mContentLayoutHeight = contentLayoutHeight;
        }
    }

    /**
     * Uses the same all-or-nothing check as setTitlePadding: any negative argument throws away the
     * whole call.
     */
    public void setContentPadding(int left, int top, int right, int bottom) {
        if (left >= 0 && top >= 0 && right >= 0 && bottom >= 0) {
            mContentPadding[0] = left;
            mContentPadding[1] = top;
            mContentPadding[2] = right;
            mContentPadding[3] = bottom;
        }
    }

    public int[] getContentPadding() {
        return mContentPadding;
    }

    public CharSequence getContentText() {
        return mContentText;
    }

    public void setContentText(CharSequence contentText) {
        if (contentText != null) {
            mContentText = contentText;
        }
    }

    public int getContentColor() {
        return mContentColor;
    }

    public void setContentColor(int contentColor) {
        mContentColor = contentColor;
    }

    public int getContentGravity() {
        return mContentGravity;
    }

    public void setContentGravity(int contentGravity) {
        mContentGravity = contentGravity;
    }

    public int getContentSize() {
        return mContentSize;
    }

    public void setContentSize(int contentSize) {
        mContentSize = contentSize;
    }

    public int getContentImageWidth() {
        return mContentImageWidth;
    }

    public void setContentImageWidth(int contentImageWidth) {
        mContentImageWidth = contentImageWidth;
    }

    public int getContentImageHeight() {
        return mContentImageHeight;
    }

    public void setContentImageHeight(int contentImageHeight) {
        mContentImageHeight = contentImageHeight;
    }

    public int getContentImageId() {
        return mContentImageId;
    }

    /**
     * An id of 0 is ignored, so an image id, once set, can't be cleared through this setter.
     */
    public void setContentImageId(int contentImageId) {
        if (contentImageId != 0) {
            mContentImageId = contentImageId;
        }
    }

    public String getContentImagePath() {
        return mContentImagePath;
    }

    /**
     * Null is ignored, so any earlier path stays in place.
     */
    public void setContentImagePath(String contentImagePath) {
        if (contentImagePath != null) {
            mContentImagePath = contentImagePath;
        }
    }

    public String getHLText() {
        return mHLText;
    }

    /**
     * Unlike the title and content setters, this one accepts null and stores it.
     */
    public void setHLText(String HLTtext) {
        mHLText = HLTtext;
    }

    public int getHLColor() {
        return mHLColor;
    }

    public void setHLColor(int HLColor) {
        mHLColor = HLColor;
    }

    public boolean isHLClose() {
        return mHLClose;
    }

    public void setHLClose(boolean HLClose) {
        mHLClose = HLClose;
    }

    /**
     * 提示图片相关属性
     */
    public int getPromptImageWidth() {
        return mPromptImageWidth;
    }

    public void setPromptImageWidth(int promptImageWidth) {
        mPromptImageWidth = promptImageWidth;
    }

    public int getPromptImageHeight() {
        return mPromptImageHeight;
    }

    public void setPromptImageHeight(int promptImageHeight) {
        mPromptImageHeight = promptImageHeight;
    }

    public String getPromptImagePath() {
        return mPromptImagePath;
    }

    /**
     * Null is ignored here too, so a prompt image path can't be cleared through the setter.
     */
    public void setPromptImagePath(String promptImagePath) {
        if (promptImagePath != null) {
            mPromptImagePath = promptImagePath;
        }
    }

    public int getBtnLayoutHeight() {
        return mBtnLayoutHeight;
    }

    /**
     * Zero and negative values are ignored, so the default layout height stays until a positive
     * value arrives.
     */
    public void setBtnLayoutHeight(int btnLayoutHeight) {
        if (btnLayoutHeight > 0) {
            mBtnLayoutHeight = btnLayoutHeight;
        }
    }

    /**
     * Any negative argument drops the whole call. All zeros is accepted, but getBtnPadding later
     * treats it as unset.
     */
    public void setBtnPadding(int left, int top, int right, int bottom) {
        if (left >= 0 && top >= 0 && right >= 0 && bottom >= 0) {
            mBtnPadding[0] = left;
            mBtnPadding[1] = top;
            mBtnPadding[2] = right;
            mBtnPadding[3] = bottom;
        }
    }

    public int[] getBtnPadding() {
        // Four zeros count as unset. Two-button mode writes getDimens(60) into left and right.
        // One-button mode writes zeros, so the array stays all zero and is checked again on the
        // next call, for example after setTwoButton(true).
        if (mBtnPadding[0] == 0 && mBtnPadding[1] == 0 && mBtnPadding[2] == 0 && mBtnPadding[3] == 0) {
            mBtnPadding[0] = mTwoButton ? ToolUtils.getDimens(60) : 0;
            mBtnPadding[1] = 0;
            mBtnPadding[2] = mTwoButton ? ToolUtils.getDimens(60) : 0;
            mBtnPadding[3] = 0;
        }
        return mBtnPadding;
    }

    public int getBtnWidth() {
        // For 0, the default is getDimens(462) for one button or getDimens(220) for two. It is
        // stored in mBtnWidth, so later calls return it even after mTwoButton changes.
        if (mBtnWidth == 0) {
            int max = 462;
            if (mTwoButton) {
                max = 220;
            }
            mBtnWidth = ToolUtils.getDimens(max);
        }
        return mBtnWidth;
    }

    public void setBtnWidth(int btnWidth) {
        if (btnWidth > 0) {
            mBtnWidth = btnWidth;
        }
    }

    public int getBtnHeight() {
        // Follows the same pattern as getBtnWidth, with defaults of 88 for one button and 86 for
        // two, passed through getDimens and stored.
        if (mBtnHeight == 0) {
            int max = 88;
            if (mTwoButton) {
                max = 86;
            }
            mBtnHeight = ToolUtils.getDimens(max);
        }
        return mBtnHeight;
    }

    public void setBtnHeight(int btnHeight) {
        if (btnHeight > 0) {
            mBtnHeight = btnHeight;
        }
    }

    public CharSequence getBtnText() {
        return mBtnText;
    }

    /**
     * Null is ignored, so a button text once set can't be removed through this setter.
     */
    public void setBtnText(CharSequence btnText) {
        if (btnText != null) {
            mBtnText = btnText;
        }
    }

    public int getBtnColor() {
        return mBtnColor;
    }

    public void setBtnColor(int btnColor) {
        mBtnColor = btnColor;
    }

    public int getBtnSize() {
        return mBtnSize;
    }

    public void setBtnSize(int btnSize) {
        mBtnSize = btnSize;
    }

    public int getBtnResId() {
        return mBtnResId;
    }

    /**
     * Unlike setContentImageId, this setter accepts 0 and stores it.
     */
    public void setBtnResId(int btnResId) {
        mBtnResId = btnResId;
    }

    public String getBtnResPath() {
        return mBtnResPath;
    }

    public void setBtnResPath(String btnResPath) {
        mBtnResPath = btnResPath;
    }

    public String getBtnResDPath() {
        return mBtnResDPath;
    }

    public void setBtnResDPath(String btnResDPath) {
        mBtnResDPath = btnResDPath;
    }

    public CharSequence getBtnText2() {
        return mBtnText2;
    }

    public void setBtnText2(CharSequence btnText2) {
        if (btnText2 != null) {
            mBtnText2 = btnText2;
        }
    }

    public int getBtnColor2() {
        return mBtnColor2;
    }

    public void setBtnColor2(int btnColor2) {
        mBtnColor2 = btnColor2;
    }

    public int getBtnSize2() {
        return mBtnSize2;
    }

    public void setBtnSize2(int btnSize2) {
        mBtnSize2 = btnSize2;
    }

    public int getBtnResId2() {
        return mBtnResId2;
    }

    public void setBtnResId2(int btnResId2) {
        mBtnResId2 = btnResId2;
    }

    public String getBtnResPath2() {
        return mBtnResPath2;
    }

    public void setBtnResPath2(String btnResPath2) {
        mBtnResPath2 = btnResPath2;
    }

    public String getBtnResDPath2() {
        return mBtnResDPath2;
    }

    public void setBtnResDPath2(String btnResDPath2) {
        mBtnResDPath2 = btnResDPath2;
    }

    /**
     * Nothing in this class ties it to mTwoButton or to any other field, and setBtnOrientation
     * stores any int without a check.
     */
    public int btnOrientation        = 1;

    public int getBtnOrientation() {
        return btnOrientation;
    }

    public void setBtnOrientation(int orientation) {
        btnOrientation = orientation;
    }
}
