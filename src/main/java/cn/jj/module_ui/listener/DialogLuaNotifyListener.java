package cn.jj.module_ui.listener;

/**
 * Lua 通知弹窗（如网页弹窗同步 cookie 并重新加载）
 */
public interface DialogLuaNotifyListener {
    void onLuaNotify();
}
