/*
 * Builds and drives a bottom tab bar held in a FragmentTabHost, with one shared instance and a
 * static Activity used for inflating views and sending broadcasts. createTabView inflates the
 * layout and adds the first tab before any tab data exists. initTab then parses the JSON tab
 * descriptions into tabBeanList, adds the other tabs in list order and applies colours and the
 * divider image. Each tab has two identifiers: its position in the tab widget, which matches its
 * position in tabBeanList, and the index string from the JSON, which getTabIdByTag maps back to a
 * position. A switch runs through onTabChanged, which updates masks, mCurTabId, colours and Lottie
 * icons, then notifies a callback, the lifecycle manager and a broadcast.
 */
package cn.jj.module_tab.tab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import androidx.fragment.app.FragmentManager;

import cn.jj.common.log.JJLog;
import cn.jj.common.utils.DensityUtil;
import cn.jj.common.utils.DynamicImageManager;
import cn.jj.common.utils.ScreenUtils;
import cn.jj.module_base.Modularization;
import cn.jj.module_base.lifecycle.ModuleLifeCycleManager;
import cn.jj.module_tab.R;
import cn.jj.module_tab.fragment.FragmentLobby;
import cn.jj.module_tab.fragment.FragmentTabHost;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Tab implements TabHost.OnTabChangeListener {
    public String TAG = "Tab";
    /**
     * Created on the first getInstance call and shared by every caller afterwards.
     */
    public static Tab mInstance = null;
    /**
     * Set by createTabView; getTabView, the broadcasts, the masks and the fullscreen calls all use
     * it.
     */
    public static Activity mActivity = null;
    public FragmentTabHost tabHost;
    public RelativeLayout bgLayout;
    public ImageView iv_div;

    /**
     * Stays null until initTab runs. Entry i describes widget child i, because position 0 is added
     * in createTabView and reInitTabView adds the rest in list order.
     */
    public List<TabBean> tabBeanList = null;
    /**
     * Zero means no callback is registered; a nonzero value receives JSON on tab change and on
     * back press.
     */
    public int mTabCallback = 0;

    /**
     * The widget position of the previously selected tab, used as the outgoing tab for the switch
     * animation. It starts at 0, matching the first tab.
     */
    public int mLastTabId = 0;
    /**
     * Holds the JSON index string of the selected tab, not its position, and starts as "0".
     */
    public String mCurTabId = "0";
    /**
     * Read in createTabView before any layout pass, when a view's width and height are still 0, so
     * the getters fall back to the live size.
     */
    public int tabWidth = 0;
    public int tabHeight = 0;
    /**
     * A value of 1 selects the day background colours; any other value selects the night colours.
     */
    public int dayModel = 1;
    /**
     * Creates the shared instance on the first call and returns the same object on every later
     * call.
     */
    public static Tab getInstance() {
        // lazy load
        if (null == mInstance) {
            synchronized (Tab.class) {
                mInstance = new Tab();
            }
        }
        return mInstance;
    }

    /**
     * The context is cast to Activity and kept in mActivity. The host starts invisible until
     * setTabHostVisibility or playTabAnim shows it.
     */
    public View createTabView(Context context, FragmentManager fMgr) {
        mActivity = (Activity) context;
        View v = LayoutInflater.from(mActivity).inflate(R.layout.activity_tab_layout, null);
        //初始化底栏控件
        tabHost = v.findViewById(android.R.id.tabhost);
        tabHost.setup(mActivity, fMgr, R.id.contentLayout);
        TabWidget tabWidget = tabHost.getTabWidget();
        tabWidget.setDividerDrawable(null);
        //注册底栏切换事件
        tabHost.setOnTabChangedListener(this);
        tabHost.setVisibility(View.INVISIBLE);
        // The first tab uses tag "0" and FragmentLobby. On the first call tabBeanList is still
        // null, so its icon comes from the built-in TabDb images.
        TabHost.TabSpec tabSpec = tabHost.newTabSpec("0").setIndicator(getTabView(0));
        tabHost.addTab(tabSpec, FragmentLobby.class, null);
        tabWidth = tabHost.getWidth();
        tabHeight = tabHost.getHeight();
        bgLayout = v.findViewById(R.id.tab_bg_layout);
        iv_div = v.findViewById(R.id.tab_bg_div);
        iv_div.setVisibility(View.INVISIBLE);
        return v;
    }

    /**
     * Inflates one tab icon. Position 0 gets the selected image (img_d, or the light built-in
     * image) and other positions get the normal image. The view is tagged with the bean's index
     * string, which defaults to "0".
     */
    private View getTabView(int index) {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "getTabView IN idx = " + index);
        }
        View view = LayoutInflater.from(mActivity).inflate(R.layout.footer_tabs, null);
        LottieAnimationView lottieAnimationView = view.findViewById(R.id.animation_view);
        String tabIndex = "0";
        if (tabBeanList != null && tabBeanList.size() > 0) {
            if (JJLog.isDebugOn()) {
                JJLog.i(TAG, "getTabView 1");
            }
            try {
                String tabImgPath;
                if (index == 0) {
                    tabImgPath = tabBeanList.get(index).getImg_d();
                } else {
                    tabImgPath = tabBeanList.get(index).getImg_n();
                }
                if (JJLog.isDebugOn()) {
                    JJLog.i(TAG, "getTabView path = " + tabImgPath);
                }
                tabIndex = tabBeanList.get(index).getIndex();
                lottieAnimationView.setBackground(DynamicImageManager.getInstance(mActivity).getDrawable(tabImgPath));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (JJLog.isDebugOn()) {
                JJLog.i(TAG, "getTabView 2");
            }
            if (index == 0) {
                lottieAnimationView.setImageResource(TabDb.getTabsImgLight()[index]);
            } else {
                lottieAnimationView.setImageResource(TabDb.getTabsImg()[index]);
            }
        }
        ViewGroup.LayoutParams lp = lottieAnimationView.getLayoutParams();
        lp.width = DensityUtil.getDimens(100);
        lp.height = DensityUtil.getDimens(122);
        lottieAnimationView.setLayoutParams(lp);
        view.setTag(tabIndex);
        // Lifts the icon by 10 scaled units after its size is set to 100 by 122.
        lottieAnimationView.setY(lottieAnimationView.getY() - DensityUtil.getDimens(10));
        return view;
    }

    /**
     * Replaces tabBeanList with a new list, one bean per array element, in array order. If parsing
     * fails partway, the beans already parsed are kept, and an unparsable string leaves the list
     * empty.
     */
    private void initTabData(String tabJson) {
        tabBeanList = new ArrayList<TabBean>();
        try {
            JSONArray tabsArray = JSON.parseArray(tabJson);

            for (int i = 0; i < tabsArray.size(); i++) {
                JSONObject jsonObject = (JSONObject) tabsArray.get(i);
                TabBean tab = JSON.parseObject(jsonObject.toJSONString(), TabBean.class);
                tabBeanList.add(tab);
                if (JJLog.isDebugOn()) {
                    JJLog.i(TAG, "[tab] initTabData in for, tabBean, ImgD = " + tab.getImg_d() + ", ImgN" + tab.getImg_n());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the bean whose index matches the new one. Inserting at i shifts the old bean to i +
     * 1, and removing i + 1 drops it, so the list size stays the same. The icon is then set to the
     * last frame of its in-animation if this tab is the current one, or its out-animation
     * otherwise, without playing it.
     */
    public void resetTab(String tabJsonStr) {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "[tab] resetTab IN, jsonStr = " + tabJsonStr);
        }
        try {
            TabBean newTab = JSON.parseObject(tabJsonStr, TabBean.class);
            for (int i = 0; i < tabBeanList.size(); i++) {
                TabBean tab = tabBeanList.get(i);
                if (tab.getIndex().equals(newTab.getIndex())) {
                    tabBeanList.add(i, newTab);
                    tabBeanList.remove(i + 1);
                    playTabSwitchAnimById(i, getCurTabId().equals(tab.getIndex()),
                            false);
                }
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The data must be parsed before reInitTabView adds tabs, and the click listener is installed
     * only after all tabs exist.
     */
    public void initTab(String dataJsonStr, int cb) {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "[tab] initTab IN, dataJsonStr = " + dataJsonStr + ", cb = " + cb);
        }
        mTabCallback = cb;
        tabHost.setLuaCallback(cb);
        initTabData(dataJsonStr);
        reInitTabView();
        refreshBgColor();
        refreshLinePath();
        tabHost.setTabOnClickListener();
        //一些界面组件初始化设置
        ViewGroup.LayoutParams lp = bgLayout.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The background strip is stretched to the full width and set to 130 scaled units high.
        lp.height = DensityUtil.getDimens(130);
        bgLayout.setLayoutParams(lp);
        TabWidget tabWidget = tabHost.getTabWidget();
        // Every tab's unread flag starts hidden at 22 by 22 scaled units.
        for (int i = 0; i < tabWidget.getChildCount(); i++) {
            ImageView iv = tabWidget.getChildAt(i).findViewById(R.id.tab_unread_flag);
            ViewGroup.LayoutParams lptw = iv.getLayoutParams();
            lptw.width = DensityUtil.getDimens(22);
            lptw.height = DensityUtil.getDimens(22);
            iv.setLayoutParams(lptw);
            iv.setVisibility(View.INVISIBLE);
        }
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "[tab] initTab OUT");
        }
    }

    /**
     * Adds tabs from position 1 onward, since position 0 already exists. If the widget already
     * holds more than one tab it returns at once, so a second initTab swaps the data but does not
     * add duplicate tabs.
     */
    public void reInitTabView() {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "reInitTabView  tabs.length = " + tabBeanList.size());
        }
        if (tabHost.getTabWidget().getTabCount() > 1) {
            return;
        }
        for (int i = 0; i < tabBeanList.size(); i++) {
            if (i != 0) {//第一个tab已经初始化
                TabBean tabBean = tabBeanList.get(i);
                String id = tabBean.getId();
                //id作为唯一值
                TabHost.TabSpec tabSpec = tabHost.newTabSpec(id).setIndicator(getTabView(i));
                tabHost.addTab(tabSpec, TabDb.getFragment(tabBean.getIndex()), null);
                // Overwritten on each pass, so the host ends up tagged with the last position
                // added.
                tabHost.setTag(i);
            }
        }
    }

    /*切换底部栏，参数是tab的index*/
    public void setTabHostSwitch(int idx) {
        // Switches by JSON index. For example, index 2 stored at position 1 selects position 1.
        // This does nothing when the host has not been created yet.
        int tabId = 0;
        if (tabHost != null) {
            if (JJLog.isDebugOn()) {
                JJLog.i(TAG, "[tab] setTabHostSwitch setTabHostSwitch tabId = " + idx);
            }
            tabId = getTabIdByTag(idx);
            tabHost.setCurrentTab(tabId);
        }
    }

    /**
     * Scans the whole list and keeps the last matching position. If nothing matches, or the list
     * is null, the tag itself is returned as the position. Example: indexes ["0","2","1"] and tag
     * 1 give position 2, while tag 5 gives 5.
     */
    private int getTabIdByTag(int tag) {
        int tabId = tag;
        if (tabBeanList != null) {
            for (int i = 0; i < tabBeanList.size(); i++) {
                if (JJLog.isDebugOn()) {
                    JJLog.i(TAG, "[tab] getTabIdByTag in for i = " + i);
                }
                TabBean tabBean = tabBeanList.get(i);
                if (tabBean.getIndex().equals(String.valueOf(tag))) {
                    tabId = i;
                }
            }
        }
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "[tab] getTabIdByTag tag=" + tag + ", tarTabId = " + tabId);
        }
        return tabId;
    }

    /**
     * Receives the spec tag of the new tab. Using the host's current position, it looks up that
     * bean's index, and bails out before any state changes if the index is empty or not an
     * integer.
     */
    @Override
    public void onTabChanged(String tabId) {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "[tab] nTabChanged IN tabId = " + tabId);
        }
        int inTabId = tabHost.getCurrentTab();
        int outTabId = mLastTabId;
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "[tab] nTabChanged inTabId = " + inTabId + ", outTabId = " + outTabId);
        }

        String curIndex = tabId;
        // Without tab data, the spec tag itself is used as the index, as happens for the first
        // tab's tag "0".
        if (tabBeanList != null && tabBeanList.get(inTabId) != null) {
            TabBean tabBean = tabBeanList.get(inTabId);
            curIndex = tabBean.getIndex();
        }
        if (curIndex.isEmpty() || !isInt(curIndex)) {
            return;
        }
        // The old tab's masks are hidden before the new tab's masks are shown, and before
        // mCurTabId is overwritten. Tabs that share a mask stack keep their masks this way.
        Modularization.getModuleInterfaceUI().hiddenAllMask(mActivity, mCurTabId);
        Modularization.getModuleInterfaceUI().showAllMask(mActivity, curIndex);
        mCurTabId = curIndex;
        mLastTabId = tabHost.getCurrentTab();
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "[tab] onTabChanged tabId = " + tabId + ", curIndex = " + curIndex + ", mLastTabId = " + mLastTabId);
        }
        // 刷新背景颜色
        refreshBgColor();
        // For example, selecting index 2 sends {"curIndex":"2"} to the callback on the GL thread.
        if (mTabCallback != 0) {
            String json = "{\"curIndex\":\"" + curIndex + "\"}";
            Modularization.getModuleInterfaceBase().runOnGLThread(mTabCallback, json, true);
        }
        // 播放动画
        playLottieAnimation(inTabId, outTabId);
        // mCurTabId has already been replaced, so the lifecycle manager receives the spec tag and
        // the new index.
        ModuleLifeCycleManager.onTabChange(mActivity, tabId, mCurTabId);
        ModuleLifeCycleManager.onFragmentChange(tabHost.getLastFragment());
        sendTabChangedNotificationMsg(curIndex);
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "[tab] onTabChanged OUT");
        }
        // Index "1" leaves fullscreen, indexes "0" and "3" enter it, and any other index leaves
        // the mode unchanged.
        if (curIndex.equals("1")) {
            ScreenUtils.setFullScreen(false, mActivity);
        } else if(curIndex.equals("0")||curIndex.equals("3")) {
            ScreenUtils.setFullScreen(true, mActivity);
        }
    }

    private void playLottieAnimation(int inTabId, int outTabId) {
        Modularization.getModuleInterfaceBase().runOnMainThread(() -> getInstance().playTabSwitchAnim(inTabId, outTabId));
    }

    /**
     * Loads the in-animation or out-animation file synchronously for the tab at this position and
     * uses the bean's img value as the image folder. It either plays the animation or jumps to its
     * last frame. Setting a transparent background drops the static icon drawn by getTabView. Any
     * error, such as a bad position or file, is only logged.
     */
    private void playTabSwitchAnimById(int tabId, boolean isInTab, boolean isWillPlay) {
        try {
            if (tabBeanList != null && tabBeanList.get(tabId) != null) {
                String outAnim = tabBeanList.get(tabId).getAnim_out();
                String tabPlayerPath = outAnim;
                if (isInTab) {
                    tabPlayerPath = tabBeanList.get(tabId).getAnim_in();
                }
                TabWidget tabWidget = tabHost.getTabWidget();
                LottieAnimationView animationInview = tabWidget.getChildAt(tabId).findViewById(R.id.animation_view);
                LottieComposition composition = LottieComposition.Factory.fromFileSync(mActivity, tabPlayerPath);
                animationInview.useHardwareAcceleration(true);
                animationInview.setImageAssetsFolder(tabBeanList.get(tabId).getImg());
                animationInview.setComposition(composition);
                animationInview.setBackgroundColor(Color.TRANSPARENT);
                if (isWillPlay) {
                    animationInview.playAnimation();
                } else {
                    animationInview.setProgress(1.0f);
                }
            }
        } catch(Exception e) {
            if (JJLog.isDebugOn()) {
                JJLog.i(TAG, "playTabSwitchAnimById error: " + e.getMessage());
            }
        }

    }

    /**
     * 发送tab切换广播
     *
     * @param curIndex 当前选中tab
     */
    private void sendTabChangedNotificationMsg(String curIndex) {
        // The broadcast carries the new index under "tabIndex" with action "tab_changed_bc".
        Intent intent = new Intent();
        intent.setAction("tab_changed_bc");
        intent.putExtra("tabIndex", curIndex);
        mActivity.sendBroadcast(intent);
    }

    /**
     * Returns the width cached at creation if it is nonzero, otherwise the host's current width,
     * or 0 when there is no host.
     */
    public int getTabWidth() {
        int width = tabWidth;
        if (width == 0 && tabHost != null) {
            width = tabHost.getWidth();
        }
        return width;
    }

    public int getTabHeight() {
        int height = tabHeight;
        if (height == 0 && tabHost != null) {
            height = tabHost.getHeight();
        }
        return height;
    }

    /**
     * A null curTabId skips the owner check, while any other value must equal the current index.
     * Showing is refused for index "0" outside portrait. Hiding uses GONE. bgLayout and iv_div are
     * set in createTabView, so that call must come first.
     */
    public void setTabHostVisibility(boolean visibility, String curTabId) {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "[tab] setTabHostVisibility IN, visible = " + visibility + ", fromTabId=" + curTabId + ", mCurTabId=" + mCurTabId);
        }
        // 如果不是当前底栏，return
        if (curTabId != null && !curTabId.equals(mCurTabId)) {
            if (JJLog.isDebugOn()) {
                JJLog.i(TAG, "[tab] setTabHostVisibility return");
            }
            return;
        }
        // 首页tab在非竖屏下不允许显示底栏
        if (visibility && "0".equals(curTabId) && !ScreenUtils.isPortrait()) {
            if (JJLog.isDebugOn()) {
                JJLog.i(TAG, "[tab] setTabHostVisibility not portrait");
            }
            return;
        }
        int visibleFlag = visibility ? View.VISIBLE : View.GONE;
        if (tabHost != null) {
            tabHost.setVisibility(visibleFlag);
        }
        if (visibility) {
            refreshBgColor();
        }
        bgLayout.setVisibility(visibleFlag);
        iv_div.setVisibility(visibleFlag);
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "[tab] setTabHostVisibility OUT");
        }
    }

    /**
     * Only VISIBLE counts as visible; INVISIBLE and GONE both return false.
     */
    public boolean isTabHostVisible() {
        boolean isVisible = (tabHost != null && tabHost.getVisibility() == View.VISIBLE);
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "[tab] isTabHostVisible, isVisible = " + isVisible);
        }
        return isVisible;
    }

    /**
     * Slides the bar in from its own height down to 0, or out from 0 to its height. The host is
     * disabled while the animation runs and enabled again when it ends. The visibility of the
     * host, background and divider is set right after the animation starts.
     */
    public void playTabAnim(final boolean show, final int duration) {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "[tab] playTabAnim in = " + show + ", duration = " + duration);
        }
        if (tabHost != null) {
            int tabHeight = tabHost.getHeight();
            if (show) {
                TranslateAnimation translateAnimationShow = new TranslateAnimation(0, 0, tabHeight, 0);
                translateAnimationShow.setDuration(duration);
                translateAnimationShow.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        tabHost.setEnabled(false);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        tabHost.setEnabled(true);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                tabHost.startAnimation(translateAnimationShow);
                tabHost.setVisibility(View.VISIBLE);
                bgLayout.setVisibility(View.VISIBLE);
                iv_div.setVisibility(View.VISIBLE);
            } else {
                TranslateAnimation translateAnimationHide = new TranslateAnimation(0, 0, 0, tabHeight);
                translateAnimationHide.setDuration(duration);
                translateAnimationHide.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        tabHost.setEnabled(false);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        tabHost.setEnabled(true);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                tabHost.startAnimation(translateAnimationHide);
                tabHost.setVisibility(View.GONE);
                bgLayout.setVisibility(View.GONE);
                iv_div.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Plays the in-animation on the newly selected position and the out-animation on the previous
     * one.
     */
    public void playTabSwitchAnim(int inTabId, int outTabId) {
        playTabSwitchAnimById(inTabId, true, true);
        playTabSwitchAnimById(outTabId, false, true);
    }

    /**
     * Stores the mode and recolours at once; 1 means day.
     */
    public void setDayNightMode(int plistDay) {
        dayModel = plistDay;
        refreshBgColor();
    }

    /**
     * Uses the first bean only, and picks the day divider when that bean's own dayNightModel field
     * is 1, otherwise the night divider.
     */
    private void refreshLinePath() {
        if (tabBeanList.size() > 0) {
            TabBean tabBean = tabBeanList.get(0);
            String linePath ;
            if (tabBean.getDayNightModel() == 1) {
                linePath = tabBean.getDivPath();
            } else {
                linePath = tabBean.getNightDivPath();
            }
            System.out.println("refreshLinePath====="+linePath);
            iv_div.setImageDrawable(DynamicImageManager.getInstance(mActivity).getDrawable(linePath));
        }
    }
    /**
     * Maps mCurTabId to a position and paints every tab with that bean's day or night colour.
     * Example: mCurTabId "2" with indexes ["0","1","2"] gives position 2's colour on all tabs.
     * Color.parseColor throws on a malformed colour string, and nothing here catches it.
     */
    private void refreshBgColor() {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "[tab] refreshBgColor IN");
        }
        if (mCurTabId != null) {
            int index = getTabIdByTag(Integer.parseInt(mCurTabId));
            if (tabBeanList != null && index < tabBeanList.size() && tabBeanList.get(index) != null) {
                String themeColore;
                if (dayModel == 1) {
                    themeColore = tabBeanList.get(index).getBgColor();
                } else {
                    themeColore = tabBeanList.get(index).getNightBgColor();
                }
                if (JJLog.isDebugOn()) {
                    JJLog.i(TAG, "[tab] refreshBgColor, index = " + index + ",themeColore = " + themeColore);
                }
                int bgColor = Color.parseColor(themeColore);
                TabWidget tabWidget = tabHost.getTabWidget();
                for (int i = 0; i < tabWidget.getChildCount(); i++) {
                    tabWidget.getChildAt(i).setBackgroundColor(bgColor);
                }
            }
        }
    }
    /**
     * Only the flag at this widget position changes; a position outside the widget's children
     * changes nothing.
     */
    public void setTabUnReadFlag(int tabIdx, boolean visible) {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "[tab] setTabUnReadFlag IN");
        }
        TabWidget tabWidget = tabHost.getTabWidget();
        for (int i = 0; i < tabWidget.getChildCount(); i++) {
            View view = tabWidget.getChildAt(i);
            ImageView iconView = view.findViewById(R.id.tab_unread_flag);
            if(i == tabIdx) {
                int visibility = (visible ? View.VISIBLE : View.INVISIBLE);
                iconView.setVisibility(visibility);
                break;
            }
        }
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "[tab] setTabUnReadFlag OUT");
        }
    }

    /**
     * Sends {"onBackKeyDown":true} to the callback when one is registered; otherwise it does
     * nothing.
     */
    public void onBackPressed() {
        if (JJLog.isDebugOn()) {
            JJLog.i(TAG, "onBackPressed IN");
        }
        if (mTabCallback != 0) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("onBackKeyDown", true);
                Modularization.getModuleInterfaceBase().runOnGLThread(mTabCallback, jsonObject.toString(), true);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getCurTabId() {
        return mCurTabId;
    }

    /**
     * Accepts any string that Integer.parseInt accepts; for example, "-1" is accepted but "1.0"
     * and "" are not.
     */
    private boolean isInt(String str) {
        try {
            Integer.parseInt(str);
            return true;
        } catch(NumberFormatException e) {
            return false;
        }
    }

    /**
     * Null until createTabView runs.
     */
    public FragmentTabHost getTabHost() {
        return tabHost;
    }
}
