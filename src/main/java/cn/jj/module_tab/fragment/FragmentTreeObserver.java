/*
 * Resizes an observed view so that it stays above the soft keyboard. attachFragment stores the
 * activity in a static and builds an instance whose constructor registers a global layout
 * listener. On each layout pass while the current tab id is "1", the keyboard height is measured
 * and the view's height is set, either above the keyboard or back to the full root height. Because
 * the activity, view and listener are static, detachFragment clears them all, and
 * resumeObserverView does nothing until attach has run.
 */
package cn.jj.module_tab.fragment;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import cn.jj.common.log.JJLog;
import cn.jj.common.utils.CommonUtil;
import cn.jj.common.utils.ExtraDimenUtil;
import cn.jj.module_tab.tab.Tab;

/**
 * @desc fragment容器布局变化监听
 */
public class FragmentTreeObserver {
	public static final String TAG = "FragmentTreeObserver";

	public static FragmentTreeObserver sFragmentTreeObserver;
	public static Activity sActivity;
	public static ViewTreeObserver.OnGlobalLayoutListener sGlobalLayoutListener;
	public static View sObserverView;
	/**
	 * The height value applied last; a resize and requestLayout only happen when a new value
	 * differs from it.
	 */
	public int keyboardHeightPrevious;// 避免多次requestLayout导致页面闪动
	public FrameLayout.LayoutParams frameLayoutParams;

	public FragmentTreeObserver(View observerView) {
		sObserverView = observerView;
		sGlobalLayoutListener = () -> {
			if (JJLog.isDebugOn()) {
				JJLog.i(TAG, "onGlobalLayout");
			}
			// 仅在tab "1" 时调整布局
			String curTabId = Tab.getInstance().getCurTabId();
			if (curTabId.equals("1")) {
				possiblyResizeChildOfContent(-1);
			}
		};
		sObserverView.getViewTreeObserver().addOnGlobalLayoutListener(sGlobalLayoutListener);
		// The view's params must be FrameLayout params, or this cast throws. Later changes to this
		// object take effect on requestLayout.
		frameLayoutParams = (FrameLayout.LayoutParams) sObserverView.getLayoutParams();
	}

	/**
	 * fragment 相关
	 */
	public static void attachFragment(Activity activity, View observerView) {
		sActivity = activity;
		sFragmentTreeObserver = new FragmentTreeObserver(observerView);
	}

	public static void detachFragment() {
		if (sObserverView != null) {
			sObserverView.getViewTreeObserver().removeOnGlobalLayoutListener(sGlobalLayoutListener);//防止内存泄露
			sGlobalLayoutListener = null;
			sObserverView = null;
		}
		if (sFragmentTreeObserver != null){
			sFragmentTreeObserver = null;
		}
	}

	/* 按当前键盘高度重新调整观察的view布局
	 */
	public static void resumeObserverView() {
		if (sFragmentTreeObserver != null) {
			// A value of 0 falls below the quarter-height threshold, so the view goes back to full
			// root height unless 0 was already applied.
			sFragmentTreeObserver.possiblyResizeChildOfContent(0);
		}
	}


	private void possiblyResizeChildOfContent(int frameHeight) {
		int keyboardHeight = computeKeyboardHeight();
		// The listener passes -1, meaning "measure now"; a value of 0 or more is used as given.
		if (frameHeight < 0) {
			frameHeight = keyboardHeight;
		}
		if (frameHeight != keyboardHeightPrevious) {
			int rootViewHeight = sObserverView.getRootView().getHeight();
			// 软键盘开启时，取软键盘高度
			if (frameHeight > (rootViewHeight / 4)) {
				if (JJLog.isDebugOn()) {
					JJLog.i(TAG, "possiblyResizeChildOfContent, " + ExtraDimenUtil.getNavigationBarHeight(sActivity) + "-----" + ExtraDimenUtil.getStatusBarHeight(sActivity) + "----" + ExtraDimenUtil.getNotchSize(CommonUtil.getContext())[1]);
				}
				// 优先取刘海高度，没有时取状态栏高度
				int statusBarHeight = ExtraDimenUtil.getNotchSize(CommonUtil.getContext())[1];
				if (statusBarHeight == 0) {
					statusBarHeight = ExtraDimenUtil.getStatusBarHeight(sActivity);
				}
				frameLayoutParams.height = rootViewHeight - frameHeight - statusBarHeight;
				// 软键盘关闭时，取页面的高度
			} else {
				frameLayoutParams.height = rootViewHeight;
			}
			frameLayoutParams.gravity = Gravity.TOP;
			sObserverView.requestLayout();
			keyboardHeightPrevious = frameHeight;
		}
	}

	private int computeKeyboardHeight() {
		Rect frame1 = new Rect();
		Point point = new Point();
		sActivity.getWindowManager().getDefaultDisplay().getSize(point);
		sObserverView.getRootView().getWindowVisibleDisplayFrame(frame1);
		int bottom = frame1.bottom;
		// The height of the display that lies below the visible frame. For example, a display 2000
		// high with a frame bottom of 1200 gives 800.
		return point.y - bottom;
	}
}
