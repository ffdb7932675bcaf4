package cn.jj.module_base.listener;

/**
 * 页面内的 Fragment 处理完返回键后通知宿主 Activity
 */
public interface OnBackPressedListener {
    void onFragmentBackPressed();
}
