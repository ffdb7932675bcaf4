/*
 * Extends TabHost so that each tab shows a Fragment in the container given to setup rather than a
 * view. TabHost's own change events arrive at onTabChanged, which has doTabChanged build one
 * transaction that hides the last fragment and shows or creates the new one. setup must run before
 * addTab or attachment, because both use the FragmentManager it stores. Fragment work happens only
 * while attached, and an outside listener set through setOnTabChangedListener is told after each
 * switch.
 */
package cn.jj.module_tab.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

import cn.jj.module_base.Modularization;
import cn.jj.module_tab.tab.Tab;

/**
 * 底栏 TabHost，每个 tab 的内容是一个 Fragment（切换时 hide 旧的、show 或新建新的，
 * 各 Fragment 由 onHiddenChanged 得知）。
 * 点击当前已选中的 tab 时通知 Lua：{"curIndex":"n","reselect":true}
 */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {
    private static class TabInfo {
        final String tag;
        final Class<?> clss;
        final Bundle args;
        /**
         * Created lazily on first selection, or picked up by tag from the FragmentManager on
         * attach.
         */
        Fragment fragment;

        TabInfo(String tag, Class<?> clss, Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }

    private final ArrayList<TabInfo> mTabs = new ArrayList<>();
    private Context mContext;
    private FragmentManager mFragmentManager;
    private int mContainerId;
    private OnTabChangeListener mOnTabChangeListener;
    private TabInfo mLastTab;
    private boolean mAttached;
    /**
     * A Lua callback handle; 0 means none, so reselect clicks then do nothing.
     */
    private int mLuaCallback = 0;

    public FragmentTabHost(Context context) {
        super(context);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Context context, FragmentManager manager, int containerId) {
        super.setup();
        mContext = context;
        mFragmentManager = manager;
        mContainerId = containerId;
        // super is used because this class overrides setOnTabChangedListener to store the outside
        // listener instead.
        super.setOnTabChangedListener(this);
    }

    @Override
    public void setOnTabChangedListener(OnTabChangeListener l) {
        mOnTabChangeListener = l;
    }

    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        // The TabHost content is an empty zero-size view; the visible page is the fragment in
        // mContainerId.
        tabSpec.setContent(tag -> {
            View v = new View(mContext);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        });
        TabInfo info = new TabInfo(tabSpec.getTag(), clss, args);
        if (mAttached) {
            // While attached, a fragment already registered under this tag is adopted and hidden,
            // so it does not show over the current tab.
            info.fragment = mFragmentManager.findFragmentByTag(info.tag);
            if (info.fragment != null && !info.fragment.isHidden()) {
                mFragmentManager.beginTransaction().hide(info.fragment).commit();
            }
        }
        // Recorded before addTab(tabSpec) so doTabChanged can find this tab if TabHost selects it
        // during that call.
        mTabs.add(info);
        addTab(tabSpec);
    }

    public Fragment getLastFragment() {
        return mLastTab == null ? null : mLastTab.fragment;
    }

    public void setLuaCallback(int cb) {
        mLuaCallback = cb;
    }

    /**
     * Covers only the tab views that exist now, so call it after all tabs are added; it replaces
     * TabHost's own click handling for them.
     */
    public void setTabOnClickListener() {
        TabWidget tabWidget = getTabWidget();
        for (int i = 0; i < tabWidget.getChildCount(); i++) {
            final int position = i;
            tabWidget.getChildAt(i).setOnClickListener(v -> {
                if (position == getCurrentTab()) {
                    if (mLuaCallback != 0) {
                        // curIndex comes from Tab's current tab id, not from position, and is sent
                        // as a string.
                        String json = "{\"curIndex\":\"" + Tab.getInstance().getCurTabId() + "\",\"reselect\":true}";
                        Modularization.getModuleInterfaceBase().runOnGLThread(mLuaCallback, json, true);
                    }
                } else {
                    setCurrentTab(position);
                }
            });
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        FragmentTransaction ft = null;
        String currentTag = getCurrentTabTag();
        for (TabInfo tab : mTabs) {
            // Re-links every tab to any fragment the manager still holds, for example after the
            // activity is recreated.
            tab.fragment = mFragmentManager.findFragmentByTag(tab.tag);
            if (tab.fragment != null && !tab.fragment.isHidden()) {
                if (tab.tag.equals(currentTag)) {
                    mLastTab = tab;
                } else {
                    if (ft == null) {
                        ft = mFragmentManager.beginTransaction();
                    }
                    // Visible fragments of non-current tabs are hidden in one shared transaction,
                    // so only the current one stays shown.
                    ft.hide(tab.fragment);
                }
            }
        }
        mAttached = true;
        // Reuses the hide transaction, so the hiding and the showing commit together.
        ft = doTabChanged(currentTag, ft);
        if (ft != null) {
            ft.commit();
            mFragmentManager.executePendingTransactions();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // While detached, tab changes skip fragment transactions but still reach the outside
        // listener.
        mAttached = false;
    }

    @Override
    public void onTabChanged(String tabId) {
        if (mAttached) {
            FragmentTransaction ft = doTabChanged(tabId, null);
            if (ft != null) {
                ft.commit();
            }
        }
        if (mOnTabChangeListener != null) {
            mOnTabChangeListener.onTabChanged(tabId);
        }
    }

    private FragmentTransaction doTabChanged(String tag, FragmentTransaction ft) {
        TabInfo newTab = null;
        for (TabInfo tab : mTabs) {
            if (tab.tag.equals(tag)) {
                newTab = tab;
            }
        }
        // An unknown tag, or reselecting the current tab, changes nothing and returns the caller's
        // transaction, which may be null.
        if (newTab == null || mLastTab == newTab) {
            return ft;
        }
        if (ft == null) {
            ft = mFragmentManager.beginTransaction();
        }
        if (mLastTab != null && mLastTab.fragment != null) {
            ft.hide(mLastTab.fragment);
        }
        if (newTab.fragment == null) {
            // Built by the manager's FragmentFactory from the class name, then added under the
            // tab's tag so a later findFragmentByTag finds it.
            newTab.fragment = mFragmentManager.getFragmentFactory().instantiate(mContext.getClassLoader(), newTab.clss.getName());
            newTab.fragment.setArguments(newTab.args);
            ft.add(mContainerId, newTab.fragment, newTab.tag);
        } else {
            ft.show(newTab.fragment);
        }
        mLastTab = newTab;
        return ft;
    }
}
