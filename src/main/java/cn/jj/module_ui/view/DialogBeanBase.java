/*
 * Holds the layout settings for a dialog: its size, a background given by resource id or path, the
 * close button's box, padding and image, and a position flag. These live in public fields with
 * getters and setters. Most setters ignore 0, or null for paths, so passing 0 means "keep the
 * current value". Because 0 can never be stored over a set value, subclasses such as
 * ImageDialogBean can override the getters to read 0 as "use a default". The close-layout defaults
 * are computed with ToolUtils.getDimens as each instance is created, and mDialogIsBottom is
 * static, so all beans share one value.
 */
package cn.jj.module_ui.view;

import cn.jj.module_ui.utils.ToolUtils;

/**
 * 对话框基类
 */
public class DialogBeanBase {
    /**
     * 0 means unset for the size fields, the background id and the close-button fields.
     */
    public int mWidth = 0;
    public int mHeight = 0;
    public int mBackgroundId = 0;
    public String mBackgroundPath = null;
    public int mCloseLayoutWidth = ToolUtils.getDimens(64);
    public int mCloseLayoutHeight = ToolUtils.getDimens(86);
    /**
     * Padding in left, top, right, bottom order; by default only the top is set, to getDimens(15).
     */
    public int[] mCloseLayoutPadding = {0,ToolUtils.getDimens(15),0,0};
    public int mCloseWidth = 0;
    public int mCloseHeight = 0;
    public int mCloseId = 0;
    public String mClosePath = null;
    /**
     * Starts at -1, and because setAlignTypeId rejects 0 the field can never become 0.
     */
    public int mAlignTypeId = -1;
    public static boolean mDialogIsBottom = true;
    /**
     * 获得对话框的宽度
     *
     * @return 对话框的宽度
     */
    public int getWidth() {
        return mWidth;
    }


    public void setWidth(int width) {
        // Zero is ignored but negative values are accepted; setWidth(500) followed by setWidth(0)
        // leaves 500.
        if (width != 0) {
            this.mWidth = width;
        }
    }

    /**
     * 获得对话框的高度
     *
     * @return 对话框的高度
     */

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        if (height != 0) {
            this.mHeight = height;
        }
    }

    /**
     * 设置对话框的背景Id
     *
     * @param backgroundId 对话框的背景图片索引，位于drawable目录下
     */
    public void setBackground(int backgroundId) {
        if (backgroundId != 0) {
            this.mBackgroundId = backgroundId;
        }
    }

    public int getBackgroundId() {
        return mBackgroundId;
    }

    /**
     * 设置对话框的背景路径
     *
     * @param path 对话框的背景图片路径
     */
    public void setBackground(String path) {
        // Unlike the id overload, which skips 0, this one skips only null, so "" is stored.
        if (path != null) {
            this.mBackgroundPath = path;
        }
    }

    /**
     * 获得对话框的背景图片对应的路径
     * @return 对话框的背景图片路径
     */
    public String getBackgroundPath() {
        return mBackgroundPath;
    }

    /**
     * 关闭按钮布局的宽度
     *
     * @return 关闭按钮布局的宽度
     */
    public int getCloseLayoutWidth() {
        return mCloseLayoutWidth;
    }

    public void setCloseLayoutWidth(int closeLayoutWidth) {
        if (closeLayoutWidth != 0) {
            this.mCloseLayoutWidth = closeLayoutWidth;
        }
    }

    public int getCloseLayoutHeight() {
        return mCloseLayoutHeight;
    }

    public void setCloseLayoutHeight(int closeLayoutHeight) {
        if (closeLayoutHeight != 0) {
            this.mCloseLayoutHeight = closeLayoutHeight;
        }
    }

    public void setCloseLayoutPadding(int left, int top, int right, int bottom) {
        // If any value is negative, none of the four are changed; zero is allowed here, unlike in
        // the other setters.
        if (left >= 0 && top >= 0 && right >= 0 && bottom >= 0) {
            mCloseLayoutPadding[0] = left;
            mCloseLayoutPadding[1] = top;
            mCloseLayoutPadding[2] = right;
            mCloseLayoutPadding[3] = bottom;
        }
    }
    /**
     * 关闭按钮布局的padding属性
     *
     * @return 左、上、右、下的padding值
     */
    public int[] getCloseLayoutPadding() {
        // Returns the array itself, so a caller that changes its elements changes this bean's
        // padding.
        return mCloseLayoutPadding;
    }

    /**
     * 关闭按钮的宽度
     *
     * @return 关闭按钮的宽度
     */

    public int getCloseWidth() {
        return mCloseWidth;
    }

    public void setCloseWidth(int closeWidth) {
        if (closeWidth != 0) {
            this.mCloseWidth = closeWidth;
        }
    }

    /**
     * 关闭按钮的高度
     *
     * @return 关闭按钮的高度
     */
    public int getCloseHeight() {
        return mCloseHeight;
    }

    public void setCloseHeight(int closeHeight) {
        if (closeHeight != 0) {
            this.mCloseHeight = closeHeight;
        }
    }

    /**
     * 获得关闭图片的索引值。
     * @return 关闭图片的索引值
     */
    public int getCloseId() {
        return mCloseId;
    }

    public void setCloseId(int closeId) {
        if (closeId != 0) {
            this.mCloseId = closeId;
        }
    }
    /**
     * 获得关闭图片的路径。
     * @return 对话框关闭图片的路径
     */
    public String getClosePath() {
        return mClosePath;
    }


    public void setClosePath(String mClosePath) {
        if (mClosePath != null) {
            this.mClosePath = mClosePath;
        }
    }

    /**
     * 获得弹出对话框的位置。
     *
     * @return 对话框位置标识位
     */
    public int getAlignTypeId() {
        return mAlignTypeId;
    }


    public void setAlignTypeId(int alignType) {
        if (alignType != 0) {
            this.mAlignTypeId = alignType;
        }
    }

    public boolean getDialogIsBottom() {
        return mDialogIsBottom;
    }
    /**
     * Writes the static field, so setting it on one bean changes what every bean returns.
     */
    public void setDialogIsBottom(boolean dialogIsBottom) {
        mDialogIsBottom = dialogIsBottom;
    }
}
