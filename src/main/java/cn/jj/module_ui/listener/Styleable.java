/*
 * Defines the styling contract for a dialog builder. Every setter returns BuildBean, so calls can
 * be chained and ended with show(), which returns the built Dialog.
 */
package cn.jj.module_ui.listener;

import android.app.Dialog;

import cn.jj.module_ui.view.BuildBean;

/**
 * Several settings have two overloads: a String picture path or an int resource id. Setters whose
 * names end in 2 cover the second button.
 */
public interface Styleable {

    BuildBean setTitleText(CharSequence title);
    BuildBean setTitleColor(int color);
    BuildBean setTitleSize(int size);
    BuildBean setTitlePadding(int dpLeft, int dpTop, int dpRight, int dpBottom);

    BuildBean setBtnText(CharSequence text);
    BuildBean setBtnText2(CharSequence text);
    /**
     * The String overloads take a picture path, and the int overloads below take a resource id.
     */
    BuildBean setBtnResN(String picPath);
    BuildBean setBtnResD(String picPath);
    BuildBean setBtnResN2(String picPath);
    BuildBean setBtnResD2(String picPath);
    BuildBean setBtnResN(int resId);
    BuildBean setBtnResD(int resId);
    BuildBean setBtnResN2(int resId);
    BuildBean setBtnResD2(int resId);
    BuildBean setBtnColor(int color);
    BuildBean setBtnSize(int size);
    BuildBean setBtnColor2(int color);
    BuildBean setBtnSize2(int size);
    BuildBean setBtnWidth(int width);
    BuildBean setBtnHeight(int height);
    BuildBean setBtnWidth2(int width);
    BuildBean setBtnHeight2(int height);
    BuildBean setBtnPadding(int dpLeft, int dpTop, int dpRight, int dpBottom);

    BuildBean setContentText(CharSequence content);
    BuildBean setContentColor(int color);
    BuildBean setContentSize(int size);
    BuildBean setContentImageWidth(int width);
    BuildBean setContentImageHeight(int height);

    BuildBean setCloseResN(String picPath);
    BuildBean setCloseResD(String picPath);
    BuildBean setCloseResN(int resId);
    BuildBean setCloseResD(int resId);
    BuildBean setCloseWidth(int width);
    BuildBean setCloseHeight(int height);

    BuildBean setImageWidth(int width);
    BuildBean setImageHeight(int height);
    BuildBean setTitleLayoutHeight(int height);
    BuildBean setBtnLayoutHeight(int height);
    BuildBean setContentLayoutHeight(int height);

    /**
     * Padding here and in the title and button padding setters is given in dp, in left, top,
     * right, bottom order.
     */
    BuildBean setContentPadding(int dpLeft, int dpTop, int dpRight, int dpBottom);

    BuildBean setWidth(int baseWidth);
    BuildBean setHeight(int baseHeight);

    BuildBean setContentImagePath(String url);

    BuildBean setContentImageId(int id);

    BuildBean setBackground(String picPath);

    /**
     * The listener gets the close, confirm, cancel and second confirm callbacks declared by
     * DialogListener.
     */
    BuildBean setListener(DialogListener listener);


    /**
     * @param isCancelable 是否有关闭按键
     * @param isNotDismissOutside 是否在非模态状态，并且点击屏幕其他位置能关闭对话框
     */
    BuildBean setCancelable(boolean isCancelable, boolean isNotDismissOutside);

    BuildBean setShouldDismiss(boolean shouldDismiss);


    BuildBean setBackground(int resource);

    /**
     * show() gives back the Dialog object, so a caller can reach the window after the chain is
     * done.
     */
    Dialog show();

    void refresh();
}
