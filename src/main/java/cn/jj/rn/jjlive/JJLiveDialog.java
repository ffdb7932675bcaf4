/*
 * Full-screen loading dialog for the live room. It inflates the splash layout, switches the window
 * to full-screen through setSystemUi, and replaces the layout's image with a bitmap decoded from
 * the given file path when that file exists. With a null, empty or missing path, the layout's own
 * image stays.
 */
package cn.jj.rn.jjlive;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import cn.jj.common.utils.SystemUtil;
import cn.jj.rn.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;

/**
 * 加载dialog,支持加载自定义图片
 */
public class JJLiveDialog extends Dialog {
    public static final String TAG = "RNN_JJLiveDialog";
    public static final String UPDATE_DIR_NAME = "rndata/jjlive/drawable-mdpi";
    public ImageView iv_icon;

    public JJLiveDialog(Context context, String imgLoadingPath) {
        super(context, R.style.DialogFullscreen);
        int contentId = R.layout.jjlive_splash_view;
        View contentView = View.inflate(context, contentId, null);
        setContentView(contentView);
        setSystemUi();
        ImageView im = this.findViewById(R.id.JJLiveLoadingImageView);
        if (im != null&&imgLoadingPath!=null&&!imgLoadingPath.isEmpty()) {
            try {
                File imgLoadingFile = new File(imgLoadingPath);
                if(imgLoadingFile.exists()){
                    Log.d(TAG, "JJLiveDialog imgLoadingFile exists() ");
                    // The stream is closed as soon as decoding finishes; an IOException from
                    // opening or closing it is only logged.
                    try (FileInputStream fis = new FileInputStream(imgLoadingFile)) {
                        Bitmap bmp = BitmapFactory.decodeStream(fis);
                        im.setImageBitmap(bmp);
                    }
                }
            } catch (IOException e) {
                Log.d(TAG, "JJLiveDialog IOException e: " + e.toString());
            }
        }
        getWindow().setWindowAnimations(R.style.Dialog_Anim_Style);
    }

    private void setSystemUi() {
        try {
            Window window = getWindow();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // The flag values are applied as given. On KITKAT and newer, the same value is
                // passed as both flags and mask, so only those bits of the window flags change.
                int flagFullScreen = 0x400;
                int uiOptions = 0x1000 | 0x400 | 0x4 | 0x2;
                window.setFlags(flagFullScreen, flagFullScreen);
                window.getDecorView().setSystemUiVisibility(uiOptions);
                // addExtraFlags is looked up by reflection. On a system without it, the
                // NoSuchMethodException reaches the outer catch, and only the flags set above
                // remain.
                if (SystemUtil.isMIUI()) {
                    Method extraFlagField = Window.class.getMethod("addExtraFlags",
                            Integer.TYPE);
                    extraFlagField.invoke(window, 0x100 | 0x400 | 0x200);
                }
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                window.setSoftInputMode(32);
                int uiOptions = 8;
                getWindow().getDecorView().setSystemUiVisibility(uiOptions);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
