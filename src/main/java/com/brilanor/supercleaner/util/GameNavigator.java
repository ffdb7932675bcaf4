/*
 * Closes every tracked activity, then calls the static ToGameManager hook if one has been set.
 */
package com.brilanor.supercleaner.util;

import android.content.Context;

public class GameNavigator {
  public static ToGameManager gameManager;


  /**
   * 关闭所有界面后交给已设置的 ToGameManager 处理
   */
  public static void navigateToGame(Context context) {
    ActivityStack2.finishAll();
    if (gameManager != null) {
      gameManager.go();
    }
  }
}
