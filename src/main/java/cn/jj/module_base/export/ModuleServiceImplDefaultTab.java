/*
 * Provides a tab service with no tab UI. createTabView, getLastFragment and getCurTabId return
 * null, the size getters return 0, isTabHostVisible returns false, and every other method returns
 * at once.
 */
package cn.jj.module_base.export;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class ModuleServiceImplDefaultTab implements IModuleServiceTab {
    @Override
    public void attachFragment(Activity activityWeak, View viewAttachTo) {
        // 空实现
    }

    @Override
    public View createTabView(Activity context, FragmentManager fragmentManager) {
        // Null view: a caller must check it before adding it to a layout.
        return null;
    }

    @Override
    public void detachFragment() {
        // 空实现
    }

    @Override
    public Fragment getLastFragment() {
        return null;
    }

    @Override
    public int getTabHeight() {
        // Zero, so a layout that subtracts the tab height from a 1920 pixel screen keeps all 1920.
        return 0;
    }

    @Override
    public int getTabWidth() {
        return 0;
    }

    @Override
    public String getCurTabId() {
        return null;
    }
    @Override
    public void initTab(String channel, int typeWeb) {
    }

    @Override
    public void resetTab(String channel) {
    }

    @Override
    public void setTabHostSwitch(int type) {
    }

    @Override
    public void resumeObserverView() {
    }

    @Override
    public void setDayNightMode(int mode) {
    }
    @Override
    public void setTabUnReadFlag(int tabIdx, boolean isShow) {
    }

    @Override
    public boolean isTabHostVisible() {
        // Still false after setTabHostVisibility(true, "x"), since that call stores nothing.
        return false;
    }

    @Override
    public void setTabHostVisibility(boolean needShow, String title) {

    }

    @Override
    public void playTabAnim(boolean show, int animationSpeedType) {
    }

    @Override
    public void onBackPressed() {
    }
}
