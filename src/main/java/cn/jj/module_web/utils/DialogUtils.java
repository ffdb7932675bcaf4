/*
 * Builds the web module's dialogs. createSSLDialog builds, shows and returns an AlertDialog for a
 * failed certificate check. createCommonDialog picks a progress, upload-progress or network dialog
 * by an int type code, and each of those is built by the UI module from a string resource. Every
 * variant forwards a cancel or click to an optional callback and checks it for null first.
 */
package cn.jj.module_web.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.jj.module_base.Modularization;
import cn.jj.module_web.R;
import cn.jj.module_web.listener.DialogCancelCallback;
import cn.jj.module_web.listener.DialogClickCallback;

public class DialogUtils {
    public static final String TAG = "DialogUtils";

    /**
     * 进度条对话框
     */
    public final static int WEB_PROGRESS_DIALOG = 1;

    /**
     * 上传图片进度对话框
     */
    public final static int WEB_UPLOAD_DIALOG = 2;
    /**
     * 服务器网络状况对话框
     */
    public final static int WEB_NETWORK_DIALOG = 3;

    /**
     * When isAllowAccess is false only the negative button exists, so the user can leave but
     * cannot go on to the page.
     */
    public static Dialog createSSLDialog(Context context, boolean isAllowAccess, DialogClickCallback callback){
        AlertDialog.Builder sslDialog = new AlertDialog.Builder(context)
                .setMessage("安全证书验证失败,可能是手机时间不准确导致,请校准手机系统时间")
                .setTitle("提示")
                .setNegativeButton("返回", (DialogInterface dialog,int id)-> {
                    // The dialog is dismissed before the callback runs, so a callback that opens
                    // another dialog does not stack it over this one.
                    dialog.dismiss();
                    if(callback != null){
                        callback.onClickNegativeButton();
                    }
                });

        if(isAllowAccess){
            sslDialog.setPositiveButton("继续访问", (DialogInterface dialog , int id)->{
                dialog.dismiss();
                if(callback != null){
                    callback.onClickPositiveButton();
                }
            });
        }
        Dialog dialog = sslDialog.create();
        // Touching outside does not close the dialog, so the user must choose a button; the back
        // key can still cancel it, and then neither callback method runs.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }
    /**
     * Maps 1, 2 or 3 to the matching builder; any other code falls through all branches and
     * returns null, so callers must null-check.
     */
    public static Dialog createCommonDialog(Context context, int typeDialog, DialogCancelCallback callback) {
        Dialog _dialog = null;
        if(typeDialog == WEB_PROGRESS_DIALOG) {
            _dialog = createProgressDialog(context, callback);
        } else if(typeDialog == WEB_UPLOAD_DIALOG){
            _dialog = createUploadProgressDialog(context, callback);
        } else if(typeDialog == WEB_NETWORK_DIALOG){
            _dialog = createNetworkDialog(context, callback);
        }
        return _dialog;
    }

    public static Dialog createProgressDialog(Context context,  DialogCancelCallback callback) {
        // The UI module builds the dialog; the lambda it receives runs on cancel and relays to
        // callback.onCancelDialog when one is given.
        final Dialog dialog = Modularization.getModuleInterfaceUI().createProgressDialog(context,
                context.getResources().getString(R.string.loading_progress_text), d->{
                    if(callback != null){
                        callback.onCancelDialog();
                    }
                });
        return dialog;
    }


    public static Dialog createUploadProgressDialog(Context context,  DialogCancelCallback callback) {
        final Dialog dialog = Modularization.getModuleInterfaceUI().createUploadProgressDialog(context,
                context.getResources().getString(R.string.upload_progress_text), d->{
                    if(callback != null){
                        callback.onCancelDialog();
                    }
                });
        return dialog;
    }


    /**
     * Works like createProgressDialog, but also passes the fixed value 520 through to the UI
     * module's createNetworkDialog.
     */
    public static Dialog createNetworkDialog(Context context, DialogCancelCallback callback) {
        final Dialog dialog = Modularization.getModuleInterfaceUI().createNetworkDialog(context,
                context.getResources().getString(R.string.network_progress_text), 520, d->{
                    if(callback != null){
                        callback.onCancelDialog();
                    }
                });

        return dialog;
    }


}
