/*
 * Passes the share JSON and Lua callback id straight to the third-party module interface obtained
 * from Modularization.
 */
package cn.jj.module_ui.view;

import android.content.Context;

import cn.jj.module_base.Modularization;

/**
 * 分享弹窗：分享参数交给三方模块的分享面板，结果回调给 Lua
 */
public class JJShareDialog {
    public static void show(Context context, String jsonData, int luaCallback) {
        Modularization.getModuleInterfaceThirds().startShowShare(jsonData, luaCallback);
    }
}
