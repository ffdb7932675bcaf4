/*
 * Receives positive and negative button clicks from a two-button dialog.
 */
package cn.jj.module_web.listener;

/** 对话框按钮点击 */
public interface DialogClickCallback {
    void onClickPositiveButton();

    void onClickNegativeButton();
}
