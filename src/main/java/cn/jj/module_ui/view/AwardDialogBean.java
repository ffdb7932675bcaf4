/*
 * Collects what an award dialog needs: image paths for the mask, buttons, close button and bubble,
 * the title and background animations, the button and description texts, layout sizes, the button
 * text color and size, and the list of award items. The fields are public and have defaults, and
 * most have getter and setter pairs. The text setters and addAwardItem ignore null, while the path
 * and size setters store any value, null included.
 */
package cn.jj.module_ui.view;

import cn.jj.module_ui.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class AwardDialogBean {
    public String mMaskPath = "img/720/award/mask.png";// 遮罩路径

    /**
     * Both extra buttons start hidden. The close button has no image paths until
     * setCloseNormalPath and setClosePressPath are called.
     */
    public boolean mShowCloseBtn = false;
    public boolean mShowBtn2 = false;
    public String mCloseNormalPath = null;
    public String mClosePressPath = null;

    /**
     * Each button has a normal-state and a pressed-state image, with separate defaults for the
     * first and second button.
     */
    public String mBtnNormalPath = "img/720/award/award_blue_n.png";// 按钮路径
    public String mBtnPressPath = "img/720/award/award_blue_p.png";
    public String mBtn2NormalPath = "img/720/award/award_yellow_n.png";// 按钮路径
    public String mBtn2PressPath = "img/720/award/award_yellow_p.png";
    /**
     * Both texts start null. A null passed to setBtnText or setBtn2Text leaves the current text in
     * place.
     */
    public CharSequence mBtnText = null;// 按钮文本
    public CharSequence mBtn2Text = null;// 按钮文本

    /**
     * The bean's own methods never replace this list. Items are appended in call order and read
     * back by index.
     */
    public List<AwardItem> mAwardList = new ArrayList<>();// 奖励列表

    public String mBubblePath = "img/720/award/award_bubble_bg.png";// 气泡路径
    public CharSequence mAwardDesc = null;// 奖励说明

    /**
     * Each animation is given as a folder of images plus the path of a JSON file.
     */
    public String mTitleAnimFolder = "module/game/res/lottie/award/title/images";
    public String mTitleAnimPath = "module/game/res/lottie/award/title/01.json";
    public String mBackAnimFolder = "module/game/res/lottie/award/bg/images";
    public String mBackAnimPath = "module/game/res/lottie/award/bg/02.json";

    /**
     * Sizes are stored as given, with no scaling. Only mBtnSize goes through ToolUtils.getDimens.
     */
    public int mIconWidth = 128;// 奖励图标宽度
    public int mIconHeight = 128;// 奖励图标高度
    public int mBubbleWidth = 180;// 气泡宽度
    public int mBubbleHeight = 77;// 气泡高度
    public int mDescWidth = 720;// 奖励说明宽度
    public int mDescHeight = 60;// 奖励说明高度
    public int mButtonWidth = 262;// 按钮宽度
    public int mButtonHeight = 80;// 按钮高度
    /**
     * ARGB color int: 0xffffffff is fully opaque white.
     */
    public int mBtnColor = 0xffffffff;// 按钮字体颜色
    /**
     * Evaluated during field initialization, so each new bean calls ToolUtils.getDimens(38) once.
     * setBtnSize stores its argument unchanged.
     */
    public int mBtnSize = ToolUtils.getDimens(38);// 按钮字体大小

    public String getMaskPath() {
        return mMaskPath;
    }

    public void setMaskPath(String maskPath) {
        this.mMaskPath = maskPath;
    }

    public String getBtnNormalPath() {
        return mBtnNormalPath;
    }

    public void setBtnNormalPath(String btnPath) {
        this.mBtnNormalPath = btnPath;
    }

    public String getBtnPressPath() {
        return mBtnPressPath;
    }

    public void setBtnPressPath(String btnPressPath) {
        this.mBtnPressPath = btnPressPath;
    }

    public String getBtn2NormalPath() {
        return mBtn2NormalPath;
    }

    public void setBtn2NormalPath(String btn2Path) {
        this.mBtn2NormalPath = btn2Path;
    }

    public String getBtn2PressPath() {
        return mBtn2PressPath;
    }

    public void setBtn2PressPath(String btn2PressPath) {
        this.mBtn2PressPath = btn2PressPath;
    }

    public CharSequence getBtnText() {
        return mBtnText;
    }

    public void setBtnText(CharSequence btnText) {
        if(btnText != null){
            this.mBtnText = btnText;
        }
    }

    public CharSequence getBtn2Text() {
        return mBtn2Text;
    }

    public void setBtn2Text(CharSequence btn2Text) {
        if(btn2Text != null){
            this.mBtn2Text = btn2Text;
        }
    }

    public boolean isShowCloseBtn() {
        return mShowCloseBtn;
    }

    public void setShowCloseBtn(boolean showClose) {
        mShowCloseBtn = showClose;
    }

    public boolean isShowBtnTwo() {
        return mShowBtn2;
    }

    public void setShowBtnTwo(boolean showBtn2) {
        mShowBtn2 = showBtn2;
    }

    public String getCloseNormalPath() {
        return mCloseNormalPath;
    }

    public void setCloseNormalPath(String closePath) {
        mCloseNormalPath = closePath;
    }

    public String getClosePressPath() {
        return mClosePressPath;
    }

    public void setClosePressPath(String closePressPath) {
        mClosePressPath = closePressPath;
    }

    /**
     * The index must lie in 0..size-1, otherwise the list throws IndexOutOfBoundsException.
     */
    public AwardItem getAwardItem(int index) {
        return mAwardList.get(index);
    }

    /**
     * Null items are skipped. The same item added twice appears twice.
     */
    public void addAwardItem(AwardItem awardItem){
        if(awardItem != null){
            mAwardList.add(awardItem);
        }
    }

    /**
     * Returns the bean's own list rather than a copy, so changes made through it show up in
     * hasAward and getAwardItem.
     */
    public List<AwardItem> getAwardList(){
        return mAwardList;
    }

    /**
     * The null check covers callers that assign null to the public field. An empty list also gives
     * false.
     */
    public boolean hasAward(){
        return mAwardList != null && mAwardList.size() > 0;
    }

    public String getBubblePath() {
        return mBubblePath;
    }

    public void setBubblePath(String mBubblePath) {
        this.mBubblePath = mBubblePath;
    }

    public CharSequence getAwardDescText() {
        return mAwardDesc;
    }

    public void setAwardDescText(CharSequence awardDesc) {
        if(awardDesc != null){
            this.mAwardDesc = awardDesc;
        }
    }

    public String getTitleAnimFolder() {
        return mTitleAnimFolder;
    }

    public void setTitleAnimFolder(String mTitleAnimFolder) {
        this.mTitleAnimFolder = mTitleAnimFolder;
    }

    public String getTitleAnimPath() {
        return mTitleAnimPath;
    }

    public void setTitleAnimPath(String mTitleAnimPath) {
        this.mTitleAnimPath = mTitleAnimPath;
    }

    public void setBackAnimFolder(String mBackAnimFolder) {
        this.mBackAnimFolder = mBackAnimFolder;
    }

    public String getBackeAnimFolder() {
        return mBackAnimFolder;
    }

    public String getBackAnimPath() {
        return mBackAnimPath;
    }

    public void setBackAnimPath(String mBackAnimPath) {
        this.mBackAnimPath = mBackAnimPath;
    }

    public int getIconWidth() {
        return mIconWidth;
    }

    public void setIconWidth(int iconWidth) {
        this.mIconWidth = iconWidth;
    }

    public int getIconHeight() {
        return mIconHeight;
    }

    public void setIconHeight(int iconHeight) {
        this.mIconHeight = iconHeight;
    }

    public int getBubbleWidth() {
        return mBubbleWidth;
    }

    public void setBubbleWidth(int bubbleWidth) {
        this.mBubbleWidth = bubbleWidth;
    }

    public int getBubbleHeight() {
        return mBubbleHeight;
    }

    public void setBubbleHeight(int bubbleHeight) {
        this.mBubbleHeight = bubbleHeight;
    }

    public int getDescWidth() {
        return mDescWidth;
    }

    public void setDescWidth(int descWidth) {
        this.mDescWidth = descWidth;
    }

    public int getDescHeight() {
        return mDescHeight;
    }

    public void setDescHeight(int descHeight) {
        this.mDescHeight = descHeight;
    }

    public int getButtonWidth() {
        return mButtonWidth;
    }

    public void setButtonWidth(int buttonWidth) {
        this.mButtonWidth = buttonWidth;
    }

    public int getButtonHeight() {
        return mButtonHeight;
    }

    public void setButtonHeight(int buttonHeight) {
        this.mButtonHeight = buttonHeight;
    }

    public int getBtnColor() {
        return mBtnColor;
    }

    public void setBtnColor(int btnColor) {
        this.mBtnColor = btnColor;
    }

    public int getBtnSize() {
        return mBtnSize;
    }

    public void setBtnSize(int btnSize) {
        this.mBtnSize = btnSize;
    }
}
