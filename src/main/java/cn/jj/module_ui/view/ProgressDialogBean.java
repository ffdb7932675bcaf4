/*
 * Holds the prompt text, size and flags for a progress dialog, each with a plain getter and
 * setter, and does not extend DialogBeanBase. isSameBean compares two beans by prompt text only,
 * so beans that differ only in size or flags count as the same. The size fields start from
 * ToolUtils.getDimens values and the setters store any int.
 */
package cn.jj.module_ui.view;

import cn.jj.module_ui.utils.ToolUtils;

public class ProgressDialogBean {
    public String mPromptText = "正在加载，请稍候！";                                       // 提示语
    public int mWidth = ToolUtils.getDimens(520);
    public int mHeight = ToolUtils.getDimens(120);
    public boolean mRelayout = true;                                         // 是否重新计算宽度
    public boolean mTouchEnable = true;                                        // 触摸是否启用，默认启用


    /**
     * A null argument gives false. Otherwise it calls equals on this bean's prompt text, which the
     * initializer sets and setPromptText keeps non-null.
     */
    public boolean isSameBean(ProgressDialogBean bean) {
        if (bean == null) {
            return false;
        } else {
            return mPromptText.equals(bean.getPromptText());
        }
    }

    public String getPromptText() {
        return mPromptText;
    }

    /**
     * Null is ignored, so the default prompt or the last text set stays in place.
     */
    public void setPromptText(String promptText) {
        if (promptText != null) {
            mPromptText = promptText;
        }
    }

    public void setRelayout(boolean reWidth) {
        mRelayout = reWidth;
    }

    public boolean isRelayout() {
        return mRelayout;
    }

    /**
     * Width and height are stored without checks. Nothing here requires positive values.
     */
    public void setWidth(int width) {
        mWidth = width;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setTouchEnable(boolean avl) {
        mTouchEnable = avl;
    }

    public boolean isTouchEnable() {
        return mTouchEnable;
    }
}
