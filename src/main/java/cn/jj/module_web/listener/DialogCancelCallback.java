/*
 * Single-method callback for when a dialog is cancelled.
 */
package cn.jj.module_web.listener;

/** 对话框取消 */
public interface DialogCancelCallback {
    void onCancelDialog();
}
