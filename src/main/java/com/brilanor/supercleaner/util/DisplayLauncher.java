/*
 * Opens DisplayActivity with the given type as the "display_type" extra; a type of -1 opens
 * nothing.
 */
package com.brilanor.supercleaner.util;

import android.app.Activity;
import android.content.Intent;

import com.brilanor.supercleaner.module.main.DisplayActivity;

public class DisplayLauncher {

  public static void startDisplayActivity(Activity activity ,int type) {
    if (type == -1) {
      return;
    }
    Intent intent = new Intent(activity, DisplayActivity.class);
    intent.putExtra("display_type", type);
    activity.startActivity(intent);
  }
}
