/*
 * Hosts an app bar and a scrolling child under CoordinatorLayout and links their flings, using the
 * standard behaviors when scroll-view support is off and the React-aware ones when it is on. Each
 * added child gets a behavior, then its AppBarLayout, direct ReactScrollView or nested
 * ViewPager/ViewPager2 is recorded. Each ReactScrollView found gets its private scroller swapped
 * by reflection for a NestedScroller, cached per view. A fling on the scroll view's scroller is
 * passed to the app bar behavior, and a fling on the app bar's scroller is passed back to the
 * current scroll view. Touch dispatch stops both scrollers on each new gesture and tracks the last
 * vertical movement.
 */
package cn.jj.rn.common.view.coordinator;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import cn.jj.rn.common.view.coordinator.behavior.ReactAppBarBehavior;
import cn.jj.rn.common.view.coordinator.behavior.ReactScrollingViewBehavior;
import cn.jj.rn.common.view.coordinator.behavior.ReactSupportAppBarBehavior;
import cn.jj.rn.common.view.coordinator.util.NestedScroller;
import cn.jj.rn.common.view.coordinator.util.ViewUtil;

import com.facebook.react.views.scroll.OnScrollDispatchHelper;
import com.facebook.react.views.scroll.ReactScrollView;
import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public class ReactCoordinatorLayout extends CoordinatorLayout {

    /**
     * When false, children get the standard app bar behaviors and none of the scroller hooking,
     * fling linking or touch interception below runs.
     */
    private boolean supportScrollView = true;
    /**
     * When false, dispatchTouchEvent returns false without calling super, so no child receives any
     * touch event.
     */
    private boolean userInputEnabled = true;
    /**
     * Turned into scroller friction as 1 minus this rate, so the default 0.985 gives a friction of
     * 0.015.
     */
    private float mDecelerationRate = 0.985f;

    public ReactCoordinatorLayout(@NonNull Context context) {
        super(context);
    }

    public ReactCoordinatorLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ReactCoordinatorLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Toggling re-runs checkChild on every existing child so their behaviors match the new mode.
     * Scrollers that were already hooked stay in scrollerHashMap.
     */
    public void setSupportScrollView(boolean supportScrollView) {
        if (this.supportScrollView != supportScrollView){
            this.supportScrollView = supportScrollView;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                checkChild(child);
            }
        }
    }

    /**
     * The rate is always stored, but it is only pushed to live scrollers in support mode.
     * Scrollers created later read the stored value when they are built.
     */
    public void setDecelerationRate(float decelerationRate) {
        mDecelerationRate = decelerationRate;
        if (!supportScrollView){
            return;
        }
        for (NestedScroller nestedScroller : scrollerHashMap.values()) {
            nestedScroller.setFriction(1 - mDecelerationRate);
        }

        if (appBarScroller != null){
            appBarScroller.setFriction(1 - mDecelerationRate);
        }
    }

    public void setUserInputEnabled(boolean userInputEnabled) {
        this.userInputEnabled = userInputEnabled;
    }


    /**
     * viewGroup添加子view触发方法
     *
     * @param child The view to add
     * @param index The position at which to add the view
     * @param params The LayoutParams to associate with the child
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        checkChild(child);
    }

    /**
     * The behavior must be set before ensureTarget, because setAppBarLayout reads it back from the
     * layout params to find the app bar scroller.
     */
    private  void checkChild(View child){
        //绑定子视图behavior
        setChildBehavior(child);
        if (supportScrollView){
            //获取子视图引用
            ensureTarget(child);
        }
    }

    /**
     * 绑定子视图behavior
     *
     * @param child The view to add
     */
    private void setChildBehavior(View child){
        // The cast assumes the child was added with CoordinatorLayout params; any other params
        // type throws ClassCastException here.
        LayoutParams layoutParams = (LayoutParams)child.getLayoutParams();
        if (child instanceof AppBarLayout) {
            if (supportScrollView){
                layoutParams.setBehavior(new ReactSupportAppBarBehavior(getContext()));
            }else{
                layoutParams.setBehavior(new ReactAppBarBehavior());
            }
        }else{
            if (supportScrollView){
                layoutParams.setBehavior(new ReactScrollingViewBehavior(getContext()));
            }else{
                layoutParams.setBehavior(new AppBarLayout.ScrollingViewBehavior());
            }
        }
    }


    /**
     * Targets recorded by ensureTarget and read by the fling callbacks, findCurrentNestedChild and
     * onStartNestedScroll. Each slot holds only the latest matching child.
     */
    private AppBarLayout appBarLayout = null;
    private ReactSupportAppBarBehavior appBarBehavior = null;
    private NestedScroller appBarScroller = null;
    private ReactScrollView scrollView = null;
    private ViewPager viewPager = null;
    private ViewPager2 viewPager2 = null;
    /**
     * Keyed by scroll view, so hookScroller can run again after pager data changes without
     * creating a second scroller for the same view.
     */
    private final HashMap<ReactScrollView, NestedScroller> scrollerHashMap = new HashMap<>();

    /**
     * Only one branch applies per child. A ViewGroup child reassigns both pager fields, so a later
     * child without pagers resets them to null.
     */
    private void ensureTarget(View child) {

        if (child instanceof AppBarLayout) {
            appBarLayout = (AppBarLayout)child;
            setAppBarLayout();
        }else if (child instanceof ReactScrollView) {
            scrollView = (ReactScrollView)child;
            hookScroller(scrollView);
        }else if (child instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup)child;
            viewPager = ViewUtil.findViewPager(viewGroup);
            if (viewPager != null){
                setViewPager();
            }
            viewPager2 = ViewUtil.findViewPager2(viewGroup);
            if (viewPager2 != null){
                setViewPager2();
            }
        }
    }

    private void setViewPager(){
        hookScroller(viewPager);
        // The pager's pages may change with its data, so the tree is walked again on each change;
        // already hooked views are skipped by createScroller.
        DataSetObserver dataSetObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                hookScroller(viewPager);
            }
        };
        // Moves the observer from an old adapter to a new one, so data changes keep triggering
        // re-hooks after the adapter is swapped.
        viewPager.addOnAdapterChangeListener(new ViewPager.OnAdapterChangeListener() {
            @Override
            public void onAdapterChanged(@NonNull ViewPager viewPager, @Nullable PagerAdapter oldAdapter, @Nullable PagerAdapter newAdapter) {
                if (oldAdapter != null){
                    oldAdapter.unregisterDataSetObserver(dataSetObserver);
                }
                if (newAdapter != null){
                    newAdapter.registerDataSetObserver(dataSetObserver);
                }
            }
        });
        if (viewPager.getAdapter() != null){
            viewPager.getAdapter().registerDataSetObserver(dataSetObserver);
        }
    }

    /**
     * Pages are found through the adapter rather than the view tree, so the tree is walked again
     * when the adapter data changes. The observer is registered only with the adapter present at
     * this moment.
     */
    private void setViewPager2(){
        hookScroller(viewPager2);
        RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                hookScroller(viewPager2);
            }
        };
        if (viewPager2.getAdapter() != null){
            viewPager2.getAdapter().registerAdapterDataObserver(adapterDataObserver);
        }
    }

    /**
     * Only the support behavior exposes a NestedScroller, so with the plain behavior no app bar
     * scroller or fling handoff is set up.
     */
    private void setAppBarLayout(){
        LayoutParams params = (LayoutParams) appBarLayout.getLayoutParams();
        CoordinatorLayout.Behavior<?> behavior = params.getBehavior();
        if (behavior instanceof ReactSupportAppBarBehavior){
            appBarBehavior = (ReactSupportAppBarBehavior)behavior;
            appBarScroller = appBarBehavior.getScroller();
            appBarScroller.setFriction(1 - mDecelerationRate);
            // When the app bar's fling goes on past the bar, the remaining velocity is sent to the
            // current scroll view with its sign flipped. The view's recorded fling velocity is
            // cleared first.
            appBarScroller.setOnNestedFling(new NestedScroller.OnNestedFling() {
                @Override
                public void fling(int velocityY) {
                    ReactScrollView reactScrollView = findCurrentNestedChild();
                    if (reactScrollView != null){
                        resetReactScrollView(reactScrollView);
                        reactScrollView.fling(-velocityY);
                    }
                }
            });
        }
    }

    /**
     * Zeroes the private Y fling velocity kept by the scroll view's OnScrollDispatchHelper. If
     * either field is not found, the stack trace is printed and nothing changes.
     */
    private void resetReactScrollView(ReactScrollView reactScrollView){
        try {
            Field field = reactScrollView.getClass().getDeclaredField("mOnScrollDispatchHelper");
            field.setAccessible(true);
            OnScrollDispatchHelper onScrollDispatchHelper = (OnScrollDispatchHelper) field.get(reactScrollView);
            Field yFlingVelocity = OnScrollDispatchHelper.class.getDeclaredField("mYFlingVelocity");
            yFlingVelocity.setAccessible(true);
            yFlingVelocity.set(onScrollDispatchHelper,0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recurses through ViewGroups until it reaches ReactScrollViews. ViewPager2 pages are taken
     * from the adapter by index, and only for the listed adapter class.
     */
    private void hookScroller(ViewGroup viewGroup) {
        if (viewGroup == null){
            return;
        }
        //获取到子视图中的ScrollView
        if (viewGroup instanceof ReactScrollView){
            createScroller((ReactScrollView)viewGroup);
        }else if (viewGroup instanceof ViewPager2){
            try {
                ViewPager2 vp2 = (ViewPager2)viewGroup;
                RecyclerView.Adapter adapter = vp2.getAdapter();
                if (adapter instanceof com.reactnativepagerview.ViewPagerAdapter) {
                    for (int i = 0; i < adapter.getItemCount(); ++i) {
                        View child = ((com.reactnativepagerview.ViewPagerAdapter) adapter).getChildAt(i);
                        if (child instanceof ViewGroup) {
                            hookScroller((ViewGroup) child);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            for (int i = 0; i < viewGroup.getChildCount(); i ++){
                View child = viewGroup.getChildAt(i);
                if (child instanceof ViewGroup){
                    hookScroller((ViewGroup) child);
                }
            }
        }
    }

    /**
     * Returns early for a view already in the map, so repeated walks after data changes leave its
     * existing scroller in place.
     */
    private void createScroller(ReactScrollView reactScrollView){
        NestedScroller nestedScroller = scrollerHashMap.get(reactScrollView);
        if (nestedScroller != null){
            return;
        }
        // Turned on so the view takes part in nested scrolling with this CoordinatorLayout.
        ViewCompat.setNestedScrollingEnabled(reactScrollView, true);
        NestedScroller mScroller = new NestedScroller(getContext());
        mScroller.setFriction(1 - mDecelerationRate);
        // When this scroll view's fling reaches an edge, the remaining velocity goes to the app
        // bar behavior, which links it back through the app bar scroller.
        mScroller.setOnNestedFling(new NestedScroller.OnNestedFling() {
            @Override
            public void fling(int velocityY) {
                if (appBarBehavior != null){
                    appBarBehavior.onNestedFling(ReactCoordinatorLayout.this,appBarLayout,reactScrollView,0, velocityY,false);
                }
            }
        });
        // Both ScrollView's field and ReactScrollView's own field named mScroller are replaced, so
        // each class's code uses the NestedScroller.
        try {
            Field mScrollerField = ScrollView.class.getDeclaredField("mScroller");
            mScrollerField.setAccessible(true);
            mScrollerField.set(reactScrollView, mScroller);

            Field field = ReactScrollView.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(reactScrollView, mScroller);
        } catch (NoSuchFieldException e) {
            Log.w("ReactNative", "Failed to get mScroller field for ScrollView!");
        } catch (IllegalAccessException e) {
            Log.w("ReactNative", "Failed to set mScroller field for ScrollView!");
        }
        // The view is put in the map even when reflection failed, so it is not tried again.
        scrollerHashMap.put(reactScrollView, mScroller);
    }


    /**
     * Pointer and last Y seen on ACTION_DOWN, updated on each move, to derive mYVelocity.
     */
    private int mActivePointerId;
    private int mLastMotionY;
    private float mYVelocity;

    public float getYVelocity() {
        return mYVelocity;
    }

    /**
     * 触摸事件分发
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!supportScrollView){
            return userInputEnabled && super.dispatchTouchEvent(ev);
        }
        // On a new touch, pending messages are cleared and any running fling is stopped on the app
        // bar and the current scroll view, so the finger takes control at once.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startMoveEvent = false;
            if (appBarScroller != null) {
                appBarScroller.clearPendingMessages();
                appBarScroller.forceFinished(true);
            }
            ReactScrollView reactScrollView = findCurrentNestedChild();
            if (reactScrollView != null){
                NestedScroller mScroller = scrollerHashMap.get(reactScrollView);
                if (mScroller != null){
                    // 清理所有待执行的信息
                    mScroller.clearPendingMessages();
                    // 强制结束滚动
                    mScroller.forceFinished(true);
                }
            }
        }else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !startMoveEvent){
            // Only the first move of a gesture clears the scroll view's fling velocity.
            // startMoveEvent is reset on the next ACTION_DOWN.
            startMoveEvent = true;
            ReactScrollView reactScrollView = findCurrentNestedChild();
            if (reactScrollView != null){
                // 修改原生 ReactScrollView 滚动速度
                resetReactScrollView(reactScrollView);
            }
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mActivePointerId = ev.getPointerId(0);
            mLastMotionY = (int)ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            int pointerIndex = ev.findPointerIndex(mActivePointerId);
            // 记录的手指已抬起时不再计算速度
            if (pointerIndex >= 0) {
                int y = (int)ev.getY(pointerIndex);
                int deltaY = mLastMotionY - y;
                if (deltaY != 0) {
                    // Holds the pixel distance of the last non-zero step, not a rate over time:
                    // going from Y 500 to Y 480 gives 20, positive when the finger moves up.
                    mYVelocity = mLastMotionY - y;
                    mLastMotionY = y;
                }
            }
        }
        // Tracking runs before this check, so mYVelocity is updated even when input is disabled.
        return userInputEnabled && super.dispatchTouchEvent(ev);
    }

    private boolean startMoveEvent = false;

    /**
     * The order of preference is a direct ReactScrollView, then the current page of the ViewPager,
     * then the current page of ViewPager2. Returns null if none of these holds a ReactScrollView.
     */
    private ReactScrollView findCurrentNestedChild() {
        ReactScrollView reactScrollView = null;
        if (scrollView != null){
            reactScrollView = scrollView;
        }else if (viewPager != null) {
            View currentChild = ViewUtil.findCurrentView(viewPager);
            if (currentChild instanceof ViewGroup){
                reactScrollView = ViewUtil.findNestedScrollView((ViewGroup) currentChild);
            }
        } else if (viewPager2 != null) {
            View currentChild = ViewUtil.findCurrentView(viewPager2);
            if (currentChild instanceof ViewGroup){
                reactScrollView = ViewUtil.findNestedScrollView((ViewGroup) currentChild);
            }
        }
        return reactScrollView;
    }

    private Method isNestedScrollAccepted = null;

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        if (!supportScrollView || appBarLayout == null){
            return super.onStartNestedScroll(child, target, axes, type);
        }
        LayoutParams layoutParams = (LayoutParams) appBarLayout.getLayoutParams();
        // The private LayoutParams method is looked up once and cached for later calls.
        if (isNestedScrollAccepted == null){
            try {
                isNestedScrollAccepted = LayoutParams.class.getDeclaredMethod("isNestedScrollAccepted", int.class);
                isNestedScrollAccepted.setAccessible(true);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        // 禁掉 CoordinatorLayout 滚动，手动接管 AppbarLayout 的滚动事件
        try {
            // If the app bar's params have already accepted a nested scroll of this type, false is
            // returned so CoordinatorLayout does not start another one. The app bar is then moved
            // through the fling handoff instead.
            Object invoke = isNestedScrollAccepted.invoke(layoutParams, type);
            if (invoke != null && (boolean)invoke){
                return false;
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return super.onStartNestedScroll(child, target, axes, type);
    }

    /**
     * 是否可以上下滑动
     *
     * @param direction Negative to check scrolling up, positive to check scrolling down.
     */
    @Override
    public boolean canScrollVertically(int direction) {

        // Returns true as soon as any child can move: an app bar that is not fully collapsed
        // (downward) or not fully expanded (upward), or a ViewGroup with scrollable content.
        for(int i = 0; i < this.getChildCount(); ++i) {
            View child = this.getChildAt(i);
            if (child instanceof AppBarLayout) {
                int appBarY = child.getTop();
                ViewGroup.LayoutParams params = child.getLayoutParams();
                if (params instanceof CoordinatorLayout.LayoutParams) {
                    CoordinatorLayout.LayoutParams layoutP = (CoordinatorLayout.LayoutParams)params;
                    Behavior<?> behavior = layoutP.getBehavior();
                    if (behavior instanceof ReactAppBarBehavior) {
                        // For ReactAppBarBehavior, the behavior's offset is used instead of the
                        // view's top.
                        appBarY = ((ReactAppBarBehavior) behavior).getTopAndBottomOffset();
                    }
                }
                boolean canScroll = false;
                // With a total scroll range of 300 and an offset of 0, direction 1 passes because
                // 0 > -300, while direction -1 fails because 0 is not below 0.
                if (direction > 0 && appBarY > -(((AppBarLayout)child).getTotalScrollRange())) {
                    canScroll = true;
                }else if (direction <= 0 && appBarY < 0){
                    canScroll = true;
                }
                if (canScroll) {
                    return true;
                }
            } else if (child instanceof ViewGroup && ViewUtil.canChildScrollVertically((ViewGroup) child, direction)) {
                return true;
            }
        }

        return super.canScrollVertically(direction);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // After every layout pass, clipping is turned on for the parent's children and padding.
        ViewParent viewParent = this.getParent();
        if (viewParent instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup)viewParent;
            parent.setClipChildren(true);
            parent.setClipToPadding(true);
        }
    }

    @Override
    public void forceLayout() {
        super.forceLayout();
        // Besides the normal request, it posts a pass that measures at exactly the current width
        // and height and lays out at the current bounds, so the subtree is laid out again at this
        // view's present size.
        this.post(new Runnable() {
            public void run() {
                ReactCoordinatorLayout.this.measure(MeasureSpec.makeMeasureSpec(ReactCoordinatorLayout.this.getWidth(), 1073741824), MeasureSpec.makeMeasureSpec(ReactCoordinatorLayout.this.getHeight(), 1073741824));
                ReactCoordinatorLayout.this.layout(ReactCoordinatorLayout.this.getLeft(), ReactCoordinatorLayout.this.getTop(), ReactCoordinatorLayout.this.getRight(), ReactCoordinatorLayout.this.getBottom());
            }
        });
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        this.post(new Runnable() {
            public void run() {
                ReactCoordinatorLayout.this.measure(MeasureSpec.makeMeasureSpec(ReactCoordinatorLayout.this.getWidth(), 1073741824), MeasureSpec.makeMeasureSpec(ReactCoordinatorLayout.this.getHeight(), 1073741824));
                ReactCoordinatorLayout.this.layout(ReactCoordinatorLayout.this.getLeft(), ReactCoordinatorLayout.this.getTop(), ReactCoordinatorLayout.this.getRight(), ReactCoordinatorLayout.this.getBottom());
            }
        });
    }

}
