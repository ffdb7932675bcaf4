/*
 * Specialises DialogBeanBase for a dialog that shows an image with tip text. Its getters supply
 * defaults while the base values are still 0: 720×843 for the dialog and 80×80 for the close
 * button, both in getDimens units. The image area starts at 616×550 and its setters follow the
 * same rule of ignoring 0.
 */
package cn.jj.module_ui.view;

import cn.jj.module_ui.utils.ToolUtils;

public class ImageDialogBean extends DialogBeanBase{

    public String mTips;
    public int mImageWidth = ToolUtils.getDimens(616);
    public int mImageHeight = ToolUtils.getDimens(550);

    @Override
    public int getWidth() {
        int ret = super.getWidth();
        // If setWidth was never called, or only with 0, this returns getDimens(720); after
        // setWidth(500) it returns 500.
        if (ret == 0) {
            ret = ToolUtils.getDimens(720);
        }
        return ret;
    }

    @Override
    public int getHeight() {
        int ret = super.getHeight();
        if (ret == 0) {
            ret = ToolUtils.getDimens(843);
        }
        return ret;
    }

    @Override
    public int getCloseWidth() {
        int ret = super.getCloseWidth();
        if (ret == 0) {
            ret = ToolUtils.getDimens( 80);
        }
        return ret;
    }

    @Override
    public int getCloseHeight() {
        int ret = super.getCloseHeight();
        if (ret == 0) {
            ret = ToolUtils.getDimens(80);
        }
        return ret;
    }

    /**
     * 获得对话框图片提示内容的宽度
     *
     * @return 对话框图片提示内容的宽度
     */
    public int getImageWidth() {
        return mImageWidth;
    }

    public void setImageWidth(int imageWidth) {
        if (imageWidth != 0) {
            this.mImageWidth = imageWidth;
        }
    }

    /**
     * 获得对话框图片提示内容的高度
     *
     * @return 对话框图片提示内容的高度
     */
    public int getImageHeight() {
        return mImageHeight;
    }

    public void setImageHeight(int imageHeight) {
        if (imageHeight != 0) {
            this.mImageHeight = imageHeight;
        }
    }

    /**
     * 获取提示内容
     *
     * @return 提示内容
     */
    public String getTips() {
        return mTips;
    }

    /**
     * 设置提示内容。
     *
     * @param mTips 提示内容
     */
    public void setTips(String mTips) {
        // Stores any value, including null, with no guard.
        this.mTips = mTips;
    }
}
