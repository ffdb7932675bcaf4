/*
 * Declares a tab host contract. It builds the tab view from an activity and a FragmentManager,
 * then initializes, resets and switches tabs. It also shows, hides or animates the host, marks
 * unread tabs by index, and reports size and visibility.
 */
package cn.jj.module_base.export;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.jj.module_base.service.IModuleService;

public interface IModuleServiceTab extends IModuleService {
    String getCurTabId();

    void initTab(String channel, int typeWeb);

    void resetTab(String channel);

    void setTabHostSwitch(int type);

    void resumeObserverView();

    void setDayNightMode(int mode);

    Fragment getLastFragment();

    void setTabUnReadFlag(int tabIdx, boolean isShow);

    void setTabHostVisibility(boolean needShow, String viewIndex);

    void attachFragment(Activity activityWeak, View viewAttachTo);

    void detachFragment();

    void onBackPressed();

    /**
     * The caller gets a View to place in its layout, or null from ModuleServiceImplDefaultTab.
     */
    View createTabView(Activity context, FragmentManager fm);

    void playTabAnim(boolean show, int animationSpeedType);

    boolean isTabHostVisible();

    int getTabHeight();

    int getTabWidth();
}
