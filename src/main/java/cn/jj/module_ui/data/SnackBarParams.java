/*
 * Carries the settings for one snack bar as a mutable set of public fields with matching getters
 * and setters. These cover background size and image, an optional icon, the content text, a
 * button, timing and animation flags, a begin and end position, and a countdown label. No method
 * reads any other field or checks a value, so a caller can fill the fields in any order. Whatever
 * consumes the object gets exactly the values that were set.
 */
package cn.jj.module_ui.data;

public class SnackBarParams {

    /**
     * The path fields that follow start empty, but this one defaults to "common", so it is only
     * empty if a caller sets it that way.
     */
    public String mResDir          = "common";      // 图片资源所在目录

    /**
     * Size fields in this class default to 0 and accept any int, negatives included, because the
     * setters copy values without checks.
     */
    public int mWidth              = 0;
    public int mHeight             = 0;
    public String mBgPath          = "";

    /**
     * The icon flag is stored apart from mIconPath, so a non-empty path can sit alongside mHasIcon
     * false, and the reverse is also possible.
     */
    public boolean mHasIcon        = false;
    public String mIconPath        = "";
    /**
     * Icon size and the four icon margins are plain ints that default to 0, and no getter derives
     * one of them from another.
     */
    public int mIconWidth          = 0;
    public int mIconHeight         = 0;
    public int mIconMarginLeft     = 0;
    public int mIconMarginRight    = 0;
    public int mIconMarginTop      = 0;
    public int mIconMarginBottom   = 0;


    /**
     * Content text starts as "" rather than null, so reading it before any set returns an empty
     * string; passing null to setContentText stores null.
     */
    public String mContentText         = "";
    public int mContentTextSize        = 0;
    /**
     * Colors are kept as strings, here in the six-digit hex form "#FFFFFF"; nothing in this class
     * parses or validates them, so a malformed value passes through unchanged.
     */
    public String mContentTextColor    = "#FFFFFF";
    /**
     * This is the only float field, and its getter and setter keep the float type, so fractional
     * spacing such as 1.5f is stored exactly as given.
     */
    public float mContentLineSpacing   = 0.0f;
    public int mContentMarginLeft      = 0;
    public int mContentMarginRight     = 0;
    public int mContentMarginTop       = 0;
    public int mContentMarginBottom    = 0;

    /**
     * The button fields drop the m prefix used elsewhere, and their accessors are named getBtn and
     * setBtn to match; their defaults mirror the content block, with empty text and white
     * "#FFFFFF".
     */
    public String btnText              =  "";               // 按钮文本
    public int    btnTextSize          =  0;                 // 文本大小
    public String btnTextColor         =  "#FFFFFF";          // 文本颜色

    public int    btnWidth             =   0;             // 按钮的宽度
    public int    btnHeight            =   0;              // 按钮的高度
    public int    btnMarginLeft        =  0;               // 按钮左边距
    public int    btnMarginRight       =  0;             // 按钮的右边据
    public int    btnMarginTop         =  0;               // 按钮的上边据
    public int    btnMarginBottom      =  0;            // 按钮下边据


    // 显示模式
    public int mDuration                       = 0;                // 时长
    /**
     * The enter and leave animation lengths are kept separate from mDuration, and this class never
     * adds them together.
     */
    public int mAnimInDuration                 = 0;                // 进入动画时长
    public int mAnimOutDuration                = 0;                // 离开动画时长
    /**
     * All three mode flags default to false, so a fresh instance is unanimated, not landscape and
     * not flagged for the hall until a caller sets them.
     */
    public boolean mIsAnimate                  = false;            // 是否使用动画
    public boolean mIsLandScape                = false;            // 是否横屏
    public boolean mIsHall                     = false;            // 是否在大厅显示


    // 移动
    public int mMoveType                       = 0;                // 动画类型
    /**
     * Begin and end coordinates are independent ints; with all four at their default of 0, the
     * begin and end points coincide at (0, 0).
     */
    public int mPosBeginX                      = 0;                // 开始位置X
    public int mPosBeginY                      = 0;                // 开始位置Y

    public int mPosEndX                        = 0;                // 结束位置X
    public int mPosEndY                        = 0;                // 结束位置Y

    /**
     * The countdown flag is separate from its text, size and color, so those can be filled in
     * while mIsCountDown stays false.
     */
    public boolean mIsCountDown                = false;            // 显示倒计时
    public String mCountDownText               = "";               // 倒计时文字
    public int mCountDownTextSize              = 0;                // 倒计时大小
    /**
     * This default is written in lowercase, "#ffffff", while the other color defaults use
     * uppercase; both name the same hex digits.
     */
    public String mCountDownTextColor          = "#ffffff";        // 倒计时颜色


    /**
     * Each accessor from here on reads or writes exactly one field with no side effects, and
     * because the fields are public, direct writes skip them with the same result.
     */
    public String getResDir() {
        return mResDir;
    }

    public void setResDir(String mResDir) {
        this.mResDir = mResDir;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int mWidth) {
        this.mWidth = mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int mHeight) {
        this.mHeight = mHeight;
    }

    public String getBgPath() {
        return mBgPath;
    }

    public void setBgPath(String mBgPath) {
        this.mBgPath = mBgPath;
    }

    /**
     * This pair uses the get prefix on a boolean and takes a parameter named mIsShowIcon, yet it
     * reads and writes mHasIcon.
     */
    public boolean getHasIcon() {
        return mHasIcon;
    }

    public void setHasIcon(boolean mIsShowIcon) {
        this.mHasIcon = mIsShowIcon;
    }

    public String getIconPath() {
        return mIconPath;
    }

    public void setIconPath(String mIconPath) {
        this.mIconPath = mIconPath;
    }

    public int getIconWidth() {
        return mIconWidth;
    }

    public void setIconWidth(int mIconWidth) {
        this.mIconWidth = mIconWidth;
    }

    public int getIconHeight() {
        return mIconHeight;
    }

    public void setIconHeight(int mIconHeight) {
        this.mIconHeight = mIconHeight;
    }

    public int getIconMarginLeft() {
        return mIconMarginLeft;
    }

    public void setIconMarginLeft(int mIconMarginLeft) {
        this.mIconMarginLeft = mIconMarginLeft;
    }

    public int getIconMarginRight() {
        return mIconMarginRight;
    }

    public void setIconMarginRight(int mIconMarginRight) {
        this.mIconMarginRight = mIconMarginRight;
    }

    public int getIconMarginTop() {
        return mIconMarginTop;
    }

    public void setIconMarginTop(int mIconMarginTop) {
        this.mIconMarginTop = mIconMarginTop;
    }

    public int getIconMarginBottom() {
        return mIconMarginBottom;
    }

    public void setIconMarginBottom(int mIconMarginBottom) {
        this.mIconMarginBottom = mIconMarginBottom;
    }

    public String getContentText() {
        return mContentText;
    }

    public void setContentText(String mContentText) {
        this.mContentText = mContentText;
    }

    public int getContentTextSize() {
        return mContentTextSize;
    }

    public void setContentTextSize(int mContentTextSize) {
        this.mContentTextSize = mContentTextSize;
    }

    public String getContentTextColor() {
        return mContentTextColor;
    }

    public void setContentTextColor(String mContentTextColor) {
        this.mContentTextColor = mContentTextColor;
    }

    public float getContentLineSpacing() {
        return mContentLineSpacing;
    }

    public void setContentLineSpacing(float mContentLineSpacing) {
        this.mContentLineSpacing = mContentLineSpacing;
    }

    /**
     * The content margin accessors come in the order bottom, left, right, top, unlike the field
     * order, but each still maps to the field for the same side.
     */
    public int getContentMarginBottom() {
        return mContentMarginBottom;
    }

    public void setContentMarginBottom(int mContentMarginBottom) {
        this.mContentMarginBottom = mContentMarginBottom;
    }

    public int getContentMarginLeft() {
        return mContentMarginLeft;
    }

    public void setContentMarginLeft(int mContentMarginLeft) {
        this.mContentMarginLeft = mContentMarginLeft;
    }

    public int getContentMarginRight() {
        return mContentMarginRight;
    }

    public void setContentMarginRight(int mContentMarginRight) {
        this.mContentMarginRight = mContentMarginRight;
    }

    public int getContentMarginTop() {
        return mContentMarginTop;
    }

    public void setContentMarginTop(int mContentMarginTop) {
        this.mContentMarginTop = mContentMarginTop;
    }

    /**
     * The button accessors are written one per line but behave like the longer ones above, with no
     * null or range checks.
     */
    public String getBtnText()  { return btnText;  }
    public void setBtnText(String value) { btnText = value; }


    public String getBtnTextColor()  { return btnTextColor;  }
    public void   setBtnTextColor(String textColor) { btnTextColor = textColor; }

    public int  getBtnTextSize()  { return btnTextSize;  }
    public void setBtnTextSize(int textSize) { btnTextSize = textSize; }

    public int getBtnWidth()  { return btnWidth;  }
    public void setBtnWidth(int value) { btnWidth = value; }

    public int getBtnHeight()  { return btnHeight;  }
    public void setBtnHeight(int value) { btnHeight = value; }

    public int getBtnMarginBottom()   { return btnMarginBottom;  }
    public void setBtnMarginBottom(int value) { btnMarginBottom = value; }

    public int getBtnMarginLeft()   { return btnMarginLeft;  }
    public void setBtnMarginLeft(int value) { btnMarginLeft = value; }

    public int getBtnMarginRight()   { return btnMarginRight;  }
    public void setBtnMarginRight(int value) { btnMarginRight = value; }

    public int getBtnMarginTop()   { return btnMarginTop;  }
    public void setBtnMarginTop(int value) { btnMarginTop = value; }

    /**
     * The duration is stored as given, and the default of 0 is not replaced with any fallback
     * here.
     */
    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int mDuration) {
        this.mDuration = mDuration;
    }

    public int getAnimInDuration() {
        return mAnimInDuration;
    }

    public void setAnimInDuration(int mAnimInDuration) {
        this.mAnimInDuration = mAnimInDuration;
    }

    public int getAnimOutDuration() {
        return mAnimOutDuration;
    }

    public void setAnimOutDuration(int mAnimOutDuration) {
        this.mAnimOutDuration = mAnimOutDuration;
    }

    /**
     * The boolean getters use a getIs prefix, so getIsAnimate, getIsLandScape, getIsHall and
     * getIsCountDown each return the matching m field.
     */
    public boolean getIsAnimate() {
        return mIsAnimate;
    }

    public void setIsAnimate(boolean mIsAnimate) {
        this.mIsAnimate = mIsAnimate;
    }

    public boolean getIsLandScape() {
        return mIsLandScape;
    }

    public void setIsLandScape(boolean mIsLandScape) {
        this.mIsLandScape = mIsLandScape;
    }

    public boolean getIsHall() {return mIsHall; }
    public void setIsHall(boolean mIsHall){ this.mIsHall = mIsHall;}

    public int getMoveType() {
        return mMoveType;
    }

    /**
     * mMoveType takes any int; no move-type constants are declared in this class, so no value is
     * rejected.
     */
    public void setMoveType(int moveType) {
        this.mMoveType = moveType;
    }

    public int getPosBeginX() {
        return mPosBeginX;
    }

    public void setPosBeginX(int mPosBeginX) {
        this.mPosBeginX = mPosBeginX;
    }

    public int getPosBeginY() {
        return mPosBeginY;
    }

    public void setPosBeginY(int mPosBeginY) {
        this.mPosBeginY = mPosBeginY;
    }

    public int getPosEndX() {
        return mPosEndX;
    }

    public void setPosEndX(int mPosEndX) {
        this.mPosEndX = mPosEndX;
    }

    public int getPosEndY() {
        return mPosEndY;
    }

    public void setPosEndY(int mPosEndY) {
        this.mPosEndY = mPosEndY;
    }

    /**
     * The countdown accessors come in the order text, color, size, while the fields are declared
     * as text, size, color.
     */
    public boolean getIsCountDown() {
        return mIsCountDown;
    }

    public void setIsCountDown(boolean mIsCountDown) {
        this.mIsCountDown = mIsCountDown;
    }

    public String getCountDownText() {
        return mCountDownText;
    }

    public void setCountDownText(String mCountDownText) {
        this.mCountDownText = mCountDownText;
    }

    public String getCountDownTextColor() {
        return mCountDownTextColor;
    }

    public void setCountDownTextColor(String mCountDownTextColor) {
        this.mCountDownTextColor = mCountDownTextColor;
    }

    public int getCountDownTextSize() {
        return mCountDownTextSize;
    }

    public void setCountDownTextSize(int mCountDownTextSize) {
        this.mCountDownTextSize = mCountDownTextSize;
    }
}
