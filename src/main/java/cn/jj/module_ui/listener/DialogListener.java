/*
 * Dialog button callbacks, where close and confirm must be implemented and cancel and second
 * confirm default to doing nothing.
 */
package cn.jj.module_ui.listener;

public abstract class DialogListener {
    public void onCancel(){}
    public void onConfirm2(){}
    public abstract void onClose();
    public abstract void onConfirm();
}
