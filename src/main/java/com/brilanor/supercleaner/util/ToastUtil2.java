/*
 * Shows short or timed toasts from the app context. Null or empty text is skipped by
 * TextUtils.isEmpty.
 */
package com.brilanor.supercleaner.util;

import android.text.TextUtils;
import android.widget.Toast;

import com.brilanor.supercleaner.CleanModule;

/**
 * 复用同一个 Toast 实例显示提示
 */
public class ToastUtil2 {
  public static Toast toast;

  public static void showToast(CharSequence text) {
    showToastWithDuration(text, Toast.LENGTH_SHORT);
  }

  public static void showToastWithDuration(CharSequence text, int duration) {
    if (TextUtils.isEmpty(text)) {
      return;
    }

    // Created on the first call only; later calls change the text and duration of the same
    // instance and show it again.
    if (toast == null) {
      toast = Toast.makeText(CleanModule.getAppContext(), text, duration);
    }
    else {
      toast.setText(text);
      toast.setDuration(duration);
    }

    toast.show();
  }
}
