/*
 * Shows a progress dialog in a transparent style. Its content is a RelativeLayout that inflates
 * common_progress_dialog_layout into itself. The constructor builds that view, sets it as the
 * content, and then tries to hide the system bars on the window. If that window step fails, the
 * stack trace is printed and construction still finishes. setMessage and setDialogWidth find their
 * views inside dialogView, so they depend on the constructor having built it.
 */
package cn.jj.module_ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jj.module_ui.R;
import cn.jj.module_ui.utils.ToolUtils;

public class CommonProgressDialog extends Dialog {

    public Context mContext;

    public CommonProgressDialogView dialogView;

    public CommonProgressDialog(Context context) {
        super(context, R.style.DialogTransparent);

        // The view is built before setContentView and is kept in a field because the setters below
        // search inside it.
        dialogView = new CommonProgressDialogView(context);
        setContentView(dialogView);
        mContext = context;
        // set full screen for android 4.4
        try {
            // The window changes sit inside the try, so an exception thrown here cannot stop the
            // dialog from being constructed.
            Window window = getWindow();
            if (Build.VERSION.SDK_INT >= 19) {
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }else if(Build.VERSION.SDK_INT > 11) {
                // For API levels 12 to 18 the window pans for the soft keyboard rather than
                // resizing, and a raw visibility value is set; at level 11 and below the window is
                // left alone.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                window.getDecorView().setSystemUiVisibility(8);
            }
        }catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setCancelButton(String text, CommonAlertDialogCancelBtnClickListener listener) {
    }

    public void setMessage(String message) {
        TextView content = dialogView.findViewById(R.id.common_progress_dialog_content);
        // If the layout has no such text view, the message is dropped without an error.
        if (content != null) {
            content.setText(message);
        }
    }

    public void setDialogWidth(int width) {
        if (dialogView != null) {
            ImageView dialog = dialogView.findViewById(R.id.iv_common_progress);
            // The cast requires the progress image's parent in the layout to be a FrameLayout, and
            // width is a design value that getDimens scales.
            FrameLayout.LayoutParams dialogParams = (FrameLayout.LayoutParams)dialog.getLayoutParams();
            dialogParams.width = ToolUtils.getDimens(mContext, width);
            dialog.setLayoutParams(dialogParams);
            dialog.requestLayout();

        }
    }

    /**
     * Callback type taken by setCancelButton.
     */
    public interface CommonAlertDialogCancelBtnClickListener {
        public void onClick();
    }

    public static class CommonProgressDialogView extends RelativeLayout {

        public CommonProgressDialogView(Context context) {
            super(context);
            LayoutInflater inflater = (LayoutInflater)(getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            // Passing this as the root attaches the inflated views as children of this
            // RelativeLayout.
            inflater.inflate(R.layout.common_progress_dialog_layout, this);
        }
    }
}
