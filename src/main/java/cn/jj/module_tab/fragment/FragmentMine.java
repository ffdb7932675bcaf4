package cn.jj.module_tab.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.jj.common.log.JJLog;
import cn.jj.common.utils.DeviceUtil;
import cn.jj.module_base.Modularization;

/**
 * @desc 我的-fragment
 */
public class FragmentMine extends Fragment {
	/**
	 * Static, so it outlives one fragment instance. A host activity that differs from the one
	 * stored here is handled like a state restore.
	 */
	public static Activity mOriginalActivity = null;
	public final String TAG = "FragmentMine";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 首次创建且宿主activity未变化时正常创建
		if (savedInstanceState == null && (mOriginalActivity == null || mOriginalActivity == getActivity())) {
			super.onCreate(savedInstanceState);
			mOriginalActivity = getActivity();
		}else {//调用Process.killProcess()或exit()之类的方法杀死进程后，再重启activity，实际上其实是先从saveInstanceState中恢复之前的状态
			String name = DeviceUtil.getDeviceBrand().toLowerCase();
			if (!name.equals("coolpad")) {
				// Except on one brand, a restored or re-hosted fragment relaunches the launcher
				// activity and kills this process, so the saved state is never used.
				Intent intent = getActivity().getPackageManager()
						.getLaunchIntentForPackage(getActivity().getPackageName());
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				getActivity().startActivity(intent);
				Process.killProcess(Process.myPid());
			}
			super.onCreate(savedInstanceState);
			mOriginalActivity = getActivity();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view comes from the base module and is not inflated here. The lobby and mine tabs
		// share it, so it leaves the other tab's place first.
		View view = Modularization.getModuleInterfaceBase().getGLSurfaceView();
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		// The first visit adds this tab, which calls no onHiddenChanged, so the view is reported shown here.
		Modularization.getModuleInterfaceBase().onGLViewHidden(false);
		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (JJLog.isDebugOn()) {
			JJLog.i(TAG, "onHiddenChanged hidden = " + hidden);
		}
		// Tells the base module each time this tab is hidden or shown.
		Modularization.getModuleInterfaceBase().onGLViewHidden(hidden);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

}
