/*
 * Watches connectivity broadcasts and notifies listeners when the device moves between having and
 * lacking a Wi-Fi or mobile connection. One shared instance is created on demand by register or
 * addListener. register attaches it to a Context once, and unregister detaches it, clears its
 * listeners and drops it. Each broadcast recomputes a 0 or 1 state, and listeners fire only when
 * that state differs from the previous one; the first broadcast only records a baseline.
 */
package cn.jj.sdkcomcore.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class NetStateChangeReceiver extends BroadcastReceiver {

    public static final String TAG = "NetStateChangeReceiver";

    public static interface NetStateListener {

        public void onNetStateChanged(boolean hasNet);
    }

    public static NetStateChangeReceiver instance = null;
    /**
     * All callers share these statics, and registered prevents a second registerReceiver call for
     * the same instance.
     */
    public static boolean registered = false;
    public List<NetStateListener> listeners = null;
    /**
     * -1 means no broadcast has been seen yet; after that, both fields hold 0 or 1.
     */
    public int previousState = -1;
    public int currentState = -1;

    public static void register(Context ctx) {
        if (null == ctx) {
            return;
        }
        if (registered) {
            return;
        }
        ensureInstance();
        IntentFilter iFilter = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);
        ctx.registerReceiver(instance, iFilter);
        registered = true;
    }

    public static void unregister(Context ctx) {
        if (null == ctx) {
            return;
        }
        if (null == instance) {
            return;
        }
        if (!registered) {
            return;
        }
        ctx.unregisterReceiver(instance);
        // Dropping the instance also discards its state and listeners. After a new register, the
        // first broadcast again only sets a baseline, and listeners must be added again.
        clearListeners();
        instance = null;
        registered = false;
    }

    public static void addListener(NetStateListener l) {
        if (null == l) {
            return;
        }
        // Listeners may be added before register; register then attaches this same instance, so
        // they still receive callbacks.
        ensureInstance();
        if (null == instance.listeners) {
            instance.listeners = new ArrayList<NetStateChangeReceiver.NetStateListener>();
        }
        instance.listeners.add(l);
    }

    public static void removeListener(NetStateListener l) {
        if (null == l) {
            return;
        }
        if (null == instance) {
            return;
        }
        if (null == instance.listeners) {
            return;
        }
        instance.listeners.remove(l);
    }

    private static void ensureInstance() {
        if (null == instance) {
            instance = new NetStateChangeReceiver();
        }
    }

    public static void clearListeners() {
        if (null != instance) {
            if (null != instance.listeners) {
                instance.listeners.clear();
                instance.listeners = null;
            }
        }
    }

    /***
     * 0-no net , 1:wifi | mobile
     */
    public static int getNetworkState(Context c) {
        ConnectivityManager connectivity = (ConnectivityManager) c
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == connectivity) {
            return 0;
        }
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            // Only a connected Wi-Fi or mobile network yields 1; any other connected type yields
            // 0.
            if (info.getType() == ConnectivityManager.TYPE_WIFI
                    || info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return 1;
            }
        }
        return 0;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == intent) {
            return;
        }
        if (null == intent.getAction()) {
            return;
        }
        if (!intent.getAction().equalsIgnoreCase(
                ConnectivityManager.CONNECTIVITY_ACTION)) {
            return;
        }
        Log.e(TAG, "onReceive network state change ");
        currentState = NetStateChangeReceiver.getNetworkState(context);

        this.notifyStateChanged();
    }

    private void notifyStateChanged() {
        // Example: broadcasts giving 1, 1, 0 first set the baseline 1, then return because nothing
        // changed, then switch to 0 and call listeners with hasNet false.
        if (-1 == this.previousState) {
            this.previousState = this.currentState;
            return;
        }
        if (this.currentState == this.previousState) {
            return;
        }
        this.previousState = this.currentState;
        boolean hasNet = (1 == this.previousState);
        if (null != this.listeners) {
            for (NetStateListener l : this.listeners) {
                l.onNetStateChanged(hasNet);
            }
        }
    }
}
