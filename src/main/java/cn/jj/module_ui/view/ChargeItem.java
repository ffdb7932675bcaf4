/*
 * Describes one pay option row in the charge dialog: its size, resource directory, icon and label,
 * recommendation text, whether it is chosen or last, and the pay type that
 * ChargeDialogBean.getPayTypeStr sends for the chosen row.
 */
package cn.jj.module_ui.view;

import android.text.TextUtils;

import cn.jj.module_ui.utils.ToolUtils;

public class ChargeItem {
    /**
     * Converted through ToolUtils.getDimens when the item is created; with no setter, every item
     * gets the same size unless the public fields are written directly.
     */
    public int mWidth = ToolUtils.getDimens(630);
    public int mHeight = ToolUtils.getDimens(110);
    public String mResDir = "common";
    public String mModeIcon = null;
    public String mModeText = null;
    public boolean mRecommend = false;
    public String mRecomText = "";
    public boolean mChoose = false;
    public boolean mLast = false; // record if this item is the last one
    public int mPayType = 0; // pay type

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public String getResDir() {
        return mResDir;
    }

    public void setResDir(String dir) {
        if (!TextUtils.isEmpty(dir)) {
            this.mResDir = dir;
        }
    }

    public String getModeIcon() {
        return mModeIcon;
    }

    /**
     * The icon and text setters drop only null, while setResDir and setRecomText also drop empty
     * strings.
     */
    public void setModeIcon(String icon) {
        if (null != icon) {
            this.mModeIcon = icon;
        }
    }

    public String getModeText() {
        return mModeText;
    }

    public void setModeText(String text) {
        if (null != text) {
            this.mModeText = text;
        }
    }

    public boolean isRecommend() {
        return mRecommend;
    }

    public void setRecommend(boolean isRecommend) {
        this.mRecommend = isRecommend;
    }

    public String getRecomText() {
        return mRecomText;
    }

    public void setRecomText(String recomText) {
        if (!TextUtils.isEmpty(recomText)) {
            this.mRecomText = recomText;
        }
    }

    public boolean isChoose() {
        return mChoose;
    }

    /**
     * ChargeDialogBean.refreshChooseData sets this on every item in its list.
     */
    public void setChoose(boolean isChoose) {
        this.mChoose = isChoose;
    }

    public boolean isLast() {
        return mLast;
    }

    /**
     * Nothing in this class derives it from the list, so the code that fills the pay list must set
     * it.
     */
    public void setLast(boolean isLast) {
        this.mLast = isLast;
    }

    public int getPayType() {
        return mPayType;
    }

    public void setPayType(final int type) {
        this.mPayType = type;
    }
}
