/*
 * Builds a full-screen dialog whose only content is a centered, unscaled logo image on a white
 * window.
 */
package cn.jj.module_ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.jj.common.R;

/**
 * 启动 Logo 弹窗：全屏白底，居中显示 Logo，由 Lua 关闭
 */
public class LogoDialog extends Dialog {
    public LogoDialog(Activity activity) {
        super(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        ImageView logo = new ImageView(activity);
        logo.setScaleType(ImageView.ScaleType.CENTER);
        logo.setImageResource(R.drawable.common_jj_logo);
        setContentView(logo);
        // With cancel disabled, back press and outside touch do nothing, so the dialog stays until
        // code dismisses it.
        setCancelable(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // An explicit MATCH_PARENT layout makes the window fill the screen rather than wrap the
        // image.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
