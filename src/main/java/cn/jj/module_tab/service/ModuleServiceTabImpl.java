/*
 * Exposes the tab module's service interface by forwarding each call to the shared Tab instance,
 * except the three fragment-observer calls, which go to static methods of FragmentTreeObserver. No
 * state is kept here, so every call sees whatever the single Tab holds. createTabView has to run
 * first, since it creates the tab host and the background views that most of the other Tab methods
 * use. initTab has to follow before tab data, colours and the remaining tabs exist.
 */
package cn.jj.module_tab.service;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.jj.module_base.export.IModuleServiceTab;
import cn.jj.module_tab.fragment.FragmentTreeObserver;
import cn.jj.module_tab.tab.Tab;

public class ModuleServiceTabImpl implements IModuleServiceTab {
    @Override
    public View createTabView(Activity context, FragmentManager fMgr) {
        // Creates the tab host and its first tab; the context given must be an Activity, because
        // Tab casts it to one.
        return Tab.getInstance().createTabView(context, fMgr);
    }

    @Override
    public Fragment getLastFragment() {
        // Reads from the tab host created by createTabView, so it needs that call to have happened
        // first.
        return Tab.getInstance().getTabHost().getLastFragment();
    }

    @Override
    public void initTab(String jsonTabsStr, int tabCallback) {
        // Parses the JSON tab list, adds the remaining tabs and stores the callback id that later
        // receives tab change and back key messages.
        Tab.getInstance().initTab(jsonTabsStr, tabCallback);
    }

    @Override
    public void resetTab(String jsonTabStr) {
        Tab.getInstance().resetTab(jsonTabStr);
    }

    @Override
    public void setTabHostVisibility(boolean visible, String curTabId) {
        Tab.getInstance().setTabHostVisibility(visible, curTabId);
    }

    @Override
    public boolean isTabHostVisible() {
        return Tab.getInstance().isTabHostVisible();
    }

    @Override
    public void setTabHostSwitch(int tabId) {
        // The argument is the tab's index value from the JSON data, not its position; Tab maps it
        // to a position before switching.
        Tab.getInstance().setTabHostSwitch(tabId);
    }

    @Override
    public void playTabAnim(boolean show, int duration) {
        Tab.getInstance().playTabAnim(show, duration);
    }

    @Override
    public int getTabWidth() {
        return Tab.getInstance().getTabWidth();
    }

    @Override
    public int getTabHeight() {
        return Tab.getInstance().getTabHeight();
    }

    @Override
    public void setTabUnReadFlag(int tabIdx, boolean visible) {
        // Here tabIdx is the widget position, unlike setTabHostSwitch, which takes the JSON index.
        Tab.getInstance().setTabUnReadFlag(tabIdx, visible);
    }

    @Override
    public String getCurTabId() {
        return Tab.getInstance().getCurTabId();
    }

    @Override
    public void onBackPressed() {
        Tab.getInstance().onBackPressed();
    }

    @Override
    public void setDayNightMode(int plistDay) {
        Tab.getInstance().setDayNightMode(plistDay);
    }

    @Override
    public void attachFragment(Activity mActivity, View view) {
        // These three calls use static methods, so they do not depend on the Tab singleton having
        // been created.
        FragmentTreeObserver.attachFragment(mActivity,view);
    }

    @Override
    public void detachFragment() {
        FragmentTreeObserver.detachFragment();
    }

    @Override
    public void resumeObserverView() {
        FragmentTreeObserver.resumeObserverView();
    }
}
