/*
 * Wraps a supplied view in a transparent-themed Dialog, optionally pinned full-width to the
 * bottom, and routes every cancel request to the BuildBean it was built with.
 */
package cn.jj.module_ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import cn.jj.module_ui.R;

/**
 * 自定义弹窗的窗口。取消（返回键、外部点击）交给 BuildBean.onCancel，由它决定关闭或提示不可跳过
 */
public class JJDialogBase extends Dialog {
    private final View mView;
    private final boolean mIsBottom;
    private final BuildBean mBean;

    public JJDialogBase(Context context, View view, boolean isBottom, BuildBean bean) {
        super(context, R.style.DialogTransparent);
        mView = view;
        mIsBottom = isBottom;
        mBean = bean;
        setContentView(view);
        Window window = getWindow();
        // Clearing the window background leaves only the supplied view drawn; non-bottom dialogs
        // keep the theme's size and position.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (isBottom) { // 底部弹窗：横向铺满，贴底
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    public View getView() {
        return mView;
    }

    public boolean isBottom() {
        return mIsBottom;
    }

    @Override
    public void cancel() {
        mBean.onCancel();
    }

    // 成为栈顶弹窗时取得焦点
    public void setFocus() {
        mView.requestFocus();
    }
}
