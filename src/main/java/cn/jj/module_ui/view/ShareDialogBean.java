/*
 * Holds the layout settings for a share dialog, together with the ShareData entries it shows:
 * size, title text, colour, size and visibility, and the per-item button size. Unlike the contacts
 * bean's static list, this list belongs to each instance.
 */
package cn.jj.module_ui.view;

import cn.jj.module_ui.data.ShareData;
import cn.jj.module_ui.utils.ToolUtils;

import java.util.ArrayList;

public class ShareDialogBean extends DialogBeanBase {

    /**
     * Width and height start from ToolUtils.getDimens of 630 and 535 and are read and replaced
     * through the overridden getWidth/setWidth and getHeight/setHeight.
     */
    public int bgWidth = ToolUtils.getDimens(630);
    public int bgHeight = ToolUtils.getDimens(535);
    public String titleName = "邀请好友";
    public int titleColor = 0xFFF6CE60;
    public int titleSize = ToolUtils.getDimens(20);
    public int mBtnSize = ToolUtils.getDimens(114);

    public boolean isShowTitle = true;
    /**
     * Stays null until setShareData or direct assignment provides a list.
     */
    public ArrayList<ShareData> shareDataList;

    /**
     * The per-item size reported is mBtnSize, ToolUtils.getDimens(114) by default.
     */
    public int getItemSize() {
        return mBtnSize;
    }
    public boolean getIsShowTitle() {
        return isShowTitle;
    }

    public void setIsShowTitle(boolean isShowTitle) {
        this.isShowTitle = isShowTitle;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setShareData(ArrayList<ShareData> shareDataList){
        this.shareDataList = shareDataList;
    }

    @Override
    public int getWidth() {
        return bgWidth;
    }

    @Override
    public void setWidth(int bgWidth) {
        this.bgWidth = bgWidth;
    }

    @Override
    public int getHeight() {
        return bgHeight;
    }

    @Override
    public void setHeight(int bgHeight) {
        this.bgHeight = bgHeight;
    }

    /**
     * Returns the stored reference itself, so changes a caller makes to the list are seen by this
     * bean too.
     */
    public ArrayList<ShareData> getShareDataList() {
       return shareDataList;
    }

}
