package cn.jj.common.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cn.jj.common.base.CommonCallback;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 记录当前Activity和应用前后台状态，并把Activity生命周期转发给监听者。
 */
public class JJActivityManager {

    // state: 1 = 回到前台, 0 = 回到后台
    public interface AppLifeListener {
        void onAppStateChanged(int state);
    }

    public interface ActivityLifeListener {
        void onActivityCreated(Activity activity, Bundle savedInstanceState);
        void onActivityStarted(Activity activity);
        void onActivityResumed(Activity activity);
        void onActivityPaused(Activity activity);
        void onActivityStopped(Activity activity);
        void onActivitySaveInstanceState(Activity activity, Bundle outState);
        void onActivityDestroyed(Activity activity);
    }

    public static JJActivityManager sInstance;

    public WeakReference<Activity> mCurrentActivity;
    public int mStartedCount = 0;
    public List<AppLifeListener> mAppLifeListeners = new CopyOnWriteArrayList<>();
    public List<CommonCallback> mLuaListeners = new CopyOnWriteArrayList<>();
    public List<ActivityLifeListener> mActivityLifeListeners = new CopyOnWriteArrayList<>();

    public static synchronized JJActivityManager getInstance() {
        if (sInstance == null) {
            sInstance = new JJActivityManager();
        }
        return sInstance;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity == null ? null : mCurrentActivity.get();
    }

    public void registerAppLifeListener(AppLifeListener listener) {
        if (listener != null && !mAppLifeListeners.contains(listener)) {
            mAppLifeListeners.add(listener);
        }
    }

    public void unRegisterAppLifeListener(AppLifeListener listener) {
        mAppLifeListeners.remove(listener);
    }

    // Lua监听前后台切换，回调"1"(前台)或"0"(后台)
    public void registerLuaListener(CommonCallback callback) {
        mLuaListeners.add(callback);
    }

    public void registerActivityLifeListener(ActivityLifeListener listener) {
        if (listener != null && !mActivityLifeListeners.contains(listener)) {
            mActivityLifeListeners.add(listener);
        }
    }

    private void notifyAppState(int state) {
        for (AppLifeListener l : mAppLifeListeners) {
            l.onAppStateChanged(state);
        }
        for (CommonCallback cb : mLuaListeners) {
            cb.execute(String.valueOf(state));
        }
    }

    public Application.ActivityLifecycleCallbacks newActivityLifecycleCallbacks() {
        return new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                mCurrentActivity = new WeakReference<>(activity);
                for (ActivityLifeListener l : mActivityLifeListeners) {
                    l.onActivityCreated(activity, savedInstanceState);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (mStartedCount++ == 0) {
                    notifyAppState(1);
                }
                for (ActivityLifeListener l : mActivityLifeListeners) {
                    l.onActivityStarted(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                mCurrentActivity = new WeakReference<>(activity);
                for (ActivityLifeListener l : mActivityLifeListeners) {
                    l.onActivityResumed(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                for (ActivityLifeListener l : mActivityLifeListeners) {
                    l.onActivityPaused(activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (mStartedCount > 0 && --mStartedCount == 0) {
                    notifyAppState(0);
                }
                for (ActivityLifeListener l : mActivityLifeListeners) {
                    l.onActivityStopped(activity);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                for (ActivityLifeListener l : mActivityLifeListeners) {
                    l.onActivitySaveInstanceState(activity, outState);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (getCurrentActivity() == activity) {
                    mCurrentActivity = null;
                }
                for (ActivityLifeListener l : mActivityLifeListeners) {
                    l.onActivityDestroyed(activity);
                }
            }
        };
    }
}
