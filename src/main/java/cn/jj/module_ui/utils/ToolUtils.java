/*
 * Static helpers used by the dialog code. Dimension, drawable and screen-height lookups delegate
 * to common utility classes, and asset text is read whole. Three methods act on a BuildBean's
 * dialog: showDialog uses DialogManager's stack to re-add the windows that must stay on top, while
 * setDialogStyle and setCancelable turn the bean's fields into window attributes and cancel
 * settings, returning early when the bean holds no dialog.
 */
package cn.jj.module_ui.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import cn.jj.common.utils.DensityUtil;
import cn.jj.common.utils.ExtraDimenUtil;
import cn.jj.module_ui.manager.DialogManager;
import cn.jj.module_ui.view.BuildBean;
import cn.jj.module_ui.view.JJDialogBase;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Stack;

/**
 * 弹窗工具：按 720x1280 设计尺寸换算、模块图片查找、弹窗窗口样式与显示层级
 */
public class ToolUtils {

    public static int getDimens(int dimen) {
        return ExtraDimenUtil.getDimens(dimen);
    }

    public static int getDimens(Context ctx, int dimen) {
        return ExtraDimenUtil.getDimens(ctx, dimen);
    }

    // 先在 module/<resDir>/res/ 下找，找不到再去公共模块
    public static Drawable getDrawable(Context ctx, String resDir, String path) {
        return ExtraDimenUtil.getDrawable(ctx, resDir, path);
    }

    public static float getHeight(Context ctx) {
        return DensityUtil.getHeight(ctx);
    }

    // 读取 assets 中的 json 文本
    public static String getDynamicJson(Context ctx, String path) {
        // try-with-resources closes the asset stream on both paths; any failure, such as a missing
        // asset, is printed and yields an empty string.
        try (InputStream is = ctx.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // read returns -1 at end of stream, which ends the loop; a blocking read into a
            // non-empty buffer returns at least one byte otherwise.
            while ((n = is.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // Bytes are gathered first and decoded once as UTF-8, so a multi-byte character split
            // across two 4096-byte chunks still decodes correctly.
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 显示弹窗；zOrder 为需要保持在它之上的弹窗数（栈顶的优先型弹窗），显示后把它们重新放回最上层
     */
    public static void showDialog(JJDialogBase dialog, int zOrder) {
        // The new dialog's window is added first; each selected window is then removed and added
        // again with its own attributes, which places it above the new one.
        dialog.show();
        Stack<BuildBean> stack = DialogManager.getInstance().stack;
        // Example: stack size 5 and zOrder 2 visit entries 3 and 4; a zOrder larger than the stack
        // is clamped to start at 0, and zOrder 0 visits nothing.
        for (int i = Math.max(stack.size() - zOrder, 0); i < stack.size(); i++) {
            JJDialogBase top = stack.get(i).mDialog;
            // Entries with no dialog, or whose dialog is not showing, are left alone.
            if (top != null && top.isShowing()) {
                View decor = top.getWindow().getDecorView();
                WindowManager wm = top.getWindow().getWindowManager();
                wm.removeViewImmediate(decor);
                wm.addView(decor, top.getWindow().getAttributes());
            }
        }
    }

    /**
     * 窗口样式：全屏或指定大小、位置、遮罩（颜色取透明度作遮罩深浅，可清除、隐藏或模糊），show 为 false 时窗口不可见也不接收触摸
     */
    public static void setDialogStyle(BuildBean bean) {
        JJDialogBase dialog = bean.mDialog;
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full screen wins over a fixed size; when neither is set, lp keeps the window's current
        // width and height.
        if (bean.mFullScreen) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (bean.isSetDialog) {
            lp.width = bean.mDialogWidth;
            lp.height = bean.mDialogHeight;
        }
        // Bottom-type dialogs keep their existing gravity here, but an alignment id below can
        // still override it.
        if (!dialog.isBottom()) {
            lp.gravity = bean.getGravity();
        }
        // A listed alignment id overrides any gravity set above, and any other id leaves it
        // unchanged. Example: ALIGN_PARENT_RIGHT pins the window to the end edge and centres it
        // vertically.
        switch (bean.mAlignTypeId) {
            case RelativeLayout.ALIGN_PARENT_LEFT:
            case RelativeLayout.ALIGN_PARENT_START:
                lp.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                break;
            case RelativeLayout.ALIGN_PARENT_RIGHT:
            case RelativeLayout.ALIGN_PARENT_END:
                lp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                break;
            case RelativeLayout.ALIGN_PARENT_TOP:
                lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                break;
            case RelativeLayout.ALIGN_PARENT_BOTTOM:
                lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                break;
        }
        if (!bean.isMaskVisible() || bean.bMaskClear) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            lp.dimAmount = 0f;
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            if (bean.maskColor != null) {
                // Only the colour's alpha is used. Example: "#80000000" has alpha 0x80 = 128, so
                // dimAmount is 128 / 255, about 0.5; "#000000" parses as fully opaque and gives
                // 1.0. With no maskColor the window's current dimAmount stays.
                lp.dimAmount = Color.alpha(Color.parseColor(bean.maskColor)) / 255f;
            }
            if (bean.bGauss) {
                window.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            }
        }
        // Hidden mode makes the window fully transparent and lets touches pass through it, while
        // the dialog itself stays shown.
        if (!bean.isShow()) {
            lp.alpha = 0f;
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
        // All field changes on lp take effect in this one call; the flag changes above act on the
        // window directly.
        window.setAttributes(lp);
    }

    /**
     * 返回键和外部点击都交给 bean.onCancel（不可取消时提示）；外部点击只在 outsideCancelable 时生效
     */
    public static void setCancelable(BuildBean bean) {
        if (bean.mDialog == null) {
            return;
        }
        // Cancelable is always set to true here; only the outside-touch behaviour varies with
        // mOutsideTouchable.
        bean.mDialog.setCancelable(true);
        bean.mDialog.setCanceledOnTouchOutside(bean.mOutsideTouchable);
    }
}
