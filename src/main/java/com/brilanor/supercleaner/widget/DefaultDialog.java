/*
 * Builds a custom AlertDialog whose content is put together in code. Setters store options and
 * return this for chaining, and show builds the views from those options and displays the dialog.
 * The layout is a vertical column: close text, key image, message, then a row of two buttons, each
 * part shown or hidden by the stored flags. Each show call creates new views, so one builder can
 * show more than one dialog.
 */
package com.brilanor.supercleaner.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilanor.supercleaner.R;
import com.brilanor.supercleaner.util.DisplayUtil;

/**
 * 通用提示框: 顶部图标 (key) 和关闭按钮, 内容文字, 左右两个按钮; 未设置的按钮不显示
 */
public class DefaultDialog {
    public Activity activity;
    /**
     * Passed to the AlertDialog; false stops back-press and outside taps from dismissing it.
     */
    public boolean cancelable = true;
    public boolean showKey = true;
    public boolean showClose = true;
    public String content;
    public String leftText, rightText;
    /**
     * Listeners are used exactly as given, so a button tap does not dismiss the dialog unless the
     * listener does it.
     */
    public View.OnClickListener leftListener, rightListener;

    public DefaultDialog(Activity activity) {
        this.activity = activity;
    }

    public DefaultDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public DefaultDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public DefaultDialog setLeftButton(String text, View.OnClickListener listener) {
        leftText = text;
        leftListener = listener;
        return this;
    }

    public DefaultDialog setRightButton(String text, View.OnClickListener listener) {
        rightText = text;
        rightListener = listener;
        return this;
    }

    public DefaultDialog hideLeftButton() {
        // Only the text is cleared, and a null text is what hides the button in text(); the
        // listener stays but is never reached.
        leftText = null;
        return this;
    }

    public DefaultDialog hideKey() {
        showKey = false;
        return this;
    }

    public DefaultDialog hideClose() {
        showClose = false;
        return this;
    }

    public AlertDialog show() {
        // 16 dp padding, used around the root and above and below the message.
        int pad = DisplayUtil.dpToPx(16);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.parseColor("#2b3a67"));

        // Created before the close view, so the close click handler can dismiss this dialog.
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.CleanDialog)
                .setView(root).setCancelable(cancelable).create();

        // With a null row this stays a plain text view, so the hide-on-null-text rule does not
        // apply to it.
        TextView close = text("×", null, null);
        close.setGravity(Gravity.END);
        close.setOnClickListener(v -> dialog.dismiss());
        close.setVisibility(showClose ? View.VISIBLE : View.GONE);
        root.addView(close);
        ImageView key = new ImageView(activity);
        key.setImageResource(R.drawable.fun);
        key.setVisibility(showKey ? View.VISIBLE : View.GONE);
        root.addView(key);
        // A null content still adds the message view; it just shows no text.
        TextView message = text(content, null, null);
        message.setPadding(0, pad, 0, pad);
        root.addView(message);

        LinearLayout buttons = new LinearLayout(activity);
        // Both buttons are always added, and text() hides any button whose text is null.
        buttons.addView(text(leftText, leftListener, buttons));
        buttons.addView(text(rightText, rightListener, buttons));
        root.addView(buttons);
        dialog.show();
        return dialog;
    }

    private TextView text(String text, View.OnClickListener listener, LinearLayout row) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        // Only children of the button row get button styling: equal width through weight 1 with
        // zero width, and a height of 44 dp.
        if (row != null) {
            view.setGravity(Gravity.CENTER);
            view.setLayoutParams(new LinearLayout.LayoutParams(0, DisplayUtil.dpToPx(44), 1));
            view.setOnClickListener(listener);
            // After hideLeftButton, the left button is gone and the right one, with weight 1,
            // fills the whole row.
            view.setVisibility(text == null ? View.GONE : View.VISIBLE);
        }
        return view;
    }
}
