/*
 * Schedules snack bars one at a time, with one current record and at most one waiting record, each
 * holding a weak reference to its bar's callback. show queues or restarts a bar, and onShown
 * starts its timeout on a main-thread handler. A timeout or dismiss asks the bar to hide through
 * its callback, and onDismissed clears the current record and shows the waiting one. Record
 * changes in the public show, dismiss and report methods happen under mLock. Stopping any activity
 * dismisses the current bar.
 */
package cn.jj.module_ui.view.snackbar;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.jj.common.utils.JJActivityManager;

import java.lang.ref.WeakReference;

public class JJSnackBarManager {

    public static final String TAG = "JJSnackBarManager";
    /**
     * Lazily created singleton; the volatile field with the double check lets getInstance skip the
     * lock once it is set.
     */
    public static volatile JJSnackBarManager sSnackBarManager;

    public static JJSnackBarManager getInstance() {
        if (sSnackBarManager == null) {
            synchronized (JJSnackBarManager.class) {
                if (sSnackBarManager == null) {
                    sSnackBarManager = new JJSnackBarManager();
                }
            }
        }
        return sSnackBarManager;
    }

    /**
     * One bar's queue entry: the weak reference lets a discarded bar be dropped rather than kept
     * alive, and duration is the timeout in ms started by onShown.
     */
    public static class SnackBarRecord {
        public final WeakReference<Callback> callback;
        public int duration;
        public boolean paused;

        public SnackBarRecord(int duration, Callback callback) {
            this.callback = new WeakReference<>(callback);
            this.duration = duration;
        }

        public boolean isSnackBar(Callback callback) {
            return callback != null && this.callback.get() == callback;
        }
    }

    public interface Callback {
        void show();
        void dismiss(int event);
    }

    public SnackBarRecord mCurrentSnackBar;
    public SnackBarRecord mNextSnackBar;

    public JJSnackBarManager() {
        // Registering here ties every activity stop to dismissal of the current bar.
        JJActivityManager.getInstance().registerActivityLifeListener(mListener);
    }

    public JJActivityManager.ActivityLifeListener mListener = new JJActivityManager.ActivityLifeListener() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            dismissCurSnackBar();
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    public final Object mLock = new Object();

    /**
     * For the current bar, updates the duration and restarts its timeout from now. Otherwise the
     * bar becomes the waiting one, replacing any other waiting bar, and is shown at once if
     * nothing is current.
     */
    public void show(int duration, Callback callback) {
        synchronized (mLock) {
            // snack bar already been created
            if (isCurrentSnackBarLocked(callback)) {
                mCurrentSnackBar.duration = duration;

                mHandler.removeCallbacksAndMessages(mCurrentSnackBar);
                scheduleTimeoutLocked(mCurrentSnackBar);
                return;
            } else if (isNextSnackBarLocked(callback)) {
                mNextSnackBar.duration = duration;
            } else {
                mNextSnackBar = new SnackBarRecord(duration, callback);
            }

            if (mCurrentSnackBar == null) {
                mCurrentSnackBar = null;
                showNextSnackBarLocked();
            }
        }
    }

    public void dismiss(Callback callback, int event) {
        synchronized (mLock) {
            if (isCurrentSnackBarLocked(callback)) {
                cancelSnackBarLocked(mCurrentSnackBar, event);
            } else if (isNextSnackBarLocked(callback)) {
                cancelSnackBarLocked(mNextSnackBar, event);
            }
        }
    }

    /**
     * The timeout begins only when the view reports it is visible, not when show is called.
     */
    public void onShown(Callback callback) {
        synchronized (mLock) {
            if (isCurrentSnackBarLocked(callback)) {
                scheduleTimeoutLocked(mCurrentSnackBar);
            }
        }
    }

    /**
     * Ignored for a bar that is no longer current, such as one already cleared by
     * dismissCurSnackBar.
     */
    public void onDismissed(Callback callback) {
        synchronized (mLock) {
            if (isCurrentSnackBarLocked(callback)) {
                mCurrentSnackBar = null;
                if (mNextSnackBar != null) {
                    showNextSnackBarLocked();
                }
            }
        }
    }

    /**
     * Clears the current record at once, so the onDismissed that follows from the hide does not
     * match and does not promote the waiting bar.
     */
    public void dismissCurSnackBar() {
        if (mCurrentSnackBar != null) {
            cancelSnackBarLocked(mCurrentSnackBar, JJSnackBarBase.Callback.DISMISS_EVENT_MANUAL);
            mCurrentSnackBar = null;
        }
    }



    private boolean isCurrentSnackBarLocked(Callback callback) {
        return mCurrentSnackBar != null && mCurrentSnackBar.isSnackBar(callback);
    }

    private boolean isNextSnackBarLocked(Callback callback) {
        return mNextSnackBar != null && mNextSnackBar.isSnackBar(callback);
    }

    /**
     * Drops any pending timeout for this record, using the record as message token, before posting
     * a new one after duration ms.
     */
    private void scheduleTimeoutLocked(SnackBarRecord r) {
        int delayTime = r.duration;

        mHandler.removeCallbacksAndMessages(r);
        mHandler.sendMessageDelayed(Message.obtain(mHandler, MSG_TIME_OUT, r), delayTime);
    }

    public static final int MSG_TIME_OUT = 0;

    public final Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case MSG_TIME_OUT:
                    handleTimeout((SnackBarRecord) message.obj);
                    return true;
            }
            return false;
        }
    });

    /**
     * Does nothing and returns false when the bar has been garbage collected; the record is
     * cleared only when the bar later reports onDismissed.
     */
    private boolean cancelSnackBarLocked(SnackBarRecord r, int event) {
        final Callback callback = r.callback.get();
        if (callback != null) {
            mHandler.removeCallbacksAndMessages(r);
            callback.dismiss(event);
            return true;
        }
        return false;
    }

    /**
     * Promotes the waiting record; if its bar is gone, nothing is current afterwards.
     */
    private void showNextSnackBarLocked() {
        if (mNextSnackBar != null) {
            mCurrentSnackBar = mNextSnackBar;
            mNextSnackBar = null;

            final Callback callback = mCurrentSnackBar.callback.get();
            if (callback != null) {
                callback.show();
            } else {
                mCurrentSnackBar = null;
            }
        }
    }

    private void handleTimeout(SnackBarRecord record) {
        synchronized (mLock) {
            // A stale timeout for a record that is neither current nor waiting is ignored.
            if (mCurrentSnackBar == record || mNextSnackBar == record) {
                cancelSnackBarLocked(record, JJSnackBarBase.Callback.DISMISS_EVENT_TIMEOUT);
            }
        }
    }
}
