/*
 * Tells registered listeners when the app as a whole moves between foreground and background,
 * based on activity resume and pause callbacks. One shared instance is registered with the
 * Application. A resume marks the app foreground at once and notifies listeners only if it had
 * been background. A pause posts a delayed check instead of switching state, so handing over from
 * one activity to the next does not report a background trip. The Handler binds to the looper of
 * the thread that creates the instance, and the delayed check runs there.
 */
package cn.jj.rn.common.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// Tracks whether the app is in the foreground using activity lifecycle callbacks
public class AppForgroundUtil implements Application.ActivityLifecycleCallbacks {
    public static final String TAG = AppForgroundUtil.class.getName();
    /**
     * Milliseconds between a pause and the background check; a resume inside this window cancels
     * the check.
     */
    public static final long CHECK_DELAY = 500;

    public static AppForgroundUtil instance;
    /**
     * Builds the shared instance only once, so a first call with a null app leaves an instance
     * that is never registered and later calls do not register it.
     */
    public static AppForgroundUtil init(Application app) {
        if (instance == null) {
            instance = new AppForgroundUtil();
            if (null != app) {
                app.registerActivityLifecycleCallbacks(instance);
            }
        }
        return instance;
    }
    /**
     * Leaves instance set, so a later init returns it without registering it again.
     */
    public static void destory(Application app) {
        if (null != instance && null != app) {
            app.unregisterActivityLifecycleCallbacks(instance);
        }
    }

    public static AppForgroundUtil get(Application app) {
        if (instance == null) {
            init(app);
        }
        return instance;
    }
    /**
     * Returns null when the application context is not an Application; with a null ctx and no
     * instance yet, the null instance is returned.
     */
    public static AppForgroundUtil get(Context ctx) {
        if (instance == null) {
            if (null != ctx) {
                Context context = ctx.getApplicationContext();
                if (context instanceof Application) {
                    init((Application) context);
                } else {
                    return null;
                }
            }
        }
        return instance;
    }

    public interface Listener {
        void onBecameForeground();
        void onBecameBackground();
    }

    /**
     * paused follows the latest callback, while foreground turns false only when the delayed check
     * still finds paused true.
     */
    public boolean foreground = false, paused = true;
    public Handler handler = new Handler();
    public List<Listener> listeners = new CopyOnWriteArrayList<Listener>();
    public Runnable check;

    public void addListener(Listener l) {
        listeners.add(l);
    }

    public void removeListener(Listener l) {
        listeners.remove(l);
    }
    public void onActivityResumed(Activity activity) {
        paused = false;
        boolean wasBackground = !foreground;
        foreground = true;
        // Cancels any pending background check, so a pause followed quickly by this resume reports
        // nothing.
        if (check != null)
            handler.removeCallbacks(check);

        if (wasBackground)
            for (Listener l : listeners) {
                // Exceptions from a listener are swallowed so the remaining listeners are still
                // called.
                try {
                    l.onBecameForeground();
                } catch (Exception exc) {
                }
            }
    }
    public void onActivityPaused(Activity activity) {
        paused = true;
        if (check != null)
            handler.removeCallbacks(check);
        // The runnable is created once and reused, which lets removeCallbacks find the pending
        // post.
        if (check == null) {
            check = new Runnable() {
                @Override
                public void run() {
                    // Example: a pause at 0 ms posts this for 500 ms; a resume at 200 ms sets
                    // paused false and removes it, otherwise at 500 ms both flags are true and
                    // onBecameBackground fires once.
                    if (foreground && paused) {
                        foreground = false;
                        for (Listener l : listeners) {
                            try {
                                l.onBecameBackground();
                            } catch (Exception exc) {
                            }
                        }
                    }
                }
            };
        }
        handler.postDelayed(check, CHECK_DELAY);
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }
    public void onActivityStarted(Activity activity) {
    }
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
    public void onActivityDestroyed(Activity activity) {
    }

}
