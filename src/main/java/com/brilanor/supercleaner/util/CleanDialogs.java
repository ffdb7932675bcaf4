/*
 * Shows a non-cancelable dialog with an endlessly spinning image and returns it. The first back
 * press shows a toast. A second press within two seconds dismisses the dialog and finishes every
 * tracked activity. The last press time is a static shared across dialogs.
 */
package com.brilanor.supercleaner.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.brilanor.supercleaner.CleanModule;
import com.brilanor.supercleaner.R;

public class CleanDialogs {
  public static long lastBackPress;

  public static long getLastBackPress() {
    return lastBackPress;
  }

  public static long setLastBackPress(long lastBackPress) {
    CleanDialogs.lastBackPress = lastBackPress;
    return lastBackPress;
  }

  public static AlertDialog showCleanDialog(final Activity activity) {
    // Reset so that the first back press in this dialog always only warns, since the current time
    // minus 0 is far above 2000.
    lastBackPress=0;
    View view = LayoutInflater.from(activity).inflate(
        R.layout.dialog_clean, null);

    ImageView loadImg = view.findViewById(R.id.iv_load);
    RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
        Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f);
    rotateAnimation.setInterpolator(new LinearInterpolator());
    rotateAnimation.setDuration(1000);
    rotateAnimation.setRepeatCount(Animation.INFINITE);
    rotateAnimation.setFillAfter(true);
    loadImg.setAnimation(rotateAnimation);

    AlertDialog.Builder builder = new AlertDialog.Builder(
        activity, R.style.CleanDialog);
    AlertDialog goCleanDialog = builder
        .setView(view)
        .setCancelable(false)
        .setOnKeyListener(new AlertDialog.OnKeyListener() {
          @Override
          public boolean onKey(DialogInterface dialog,
              int keyCode, KeyEvent event) {
            // 两秒内连按两次返回键才关闭并退出所有界面
            if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
              // Example: a press at 10000 ms stores 10000 and shows the toast. A press at 11500 ms
              // gives 1500, which is not above 2000, so the dialog closes.
              if ((System.currentTimeMillis() - getLastBackPress()) > 2000) {
                setLastBackPress(System.currentTimeMillis());
                ToastUtil2.showToast(CleanModule.getAppContext().getString(R.string.clean_out_toast));
              } else {
                dialog.dismiss();
                ActivityStack2.finishAll();
              }
              // Consumes the key so the dialog's default back handling never sees it.
              return true;
            }
            return false;
          }
        }).create();

    goCleanDialog.show();
    // A ColorDrawable with no color is transparent, leaving only the inflated layout visible.
    goCleanDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
    return goCleanDialog;
  }
}
