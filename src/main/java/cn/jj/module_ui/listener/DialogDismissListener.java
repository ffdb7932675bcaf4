/*
 * Single-method callback with no arguments, invoked when a dialog closes.
 */
package cn.jj.module_ui.listener;

/**
 * 弹窗关闭监听，BuildBean.dismiss 时按添加顺序回调
 */
public interface DialogDismissListener {
    void onDismiss();
}
