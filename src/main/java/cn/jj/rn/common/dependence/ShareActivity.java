/*
 * Hosts a React component whose name comes from the static currentProductName, and loads its
 * bundle from files/rndata/<lowercased name>/<lowercased name>.bundle. When the root view attaches
 * to the React instance, mWaitDialog (if set) is dismissed one second later. setProductName must
 * be called before the activity starts.
 */
package cn.jj.rn.common.dependence;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.facebook.react.ReactRootView;

import javax.annotation.Nullable;

/**
 * 分享页面
 * */
public class ShareActivity extends JJSubBundleActivity {
    public final static String TAG = "RNN_ShareActivity";
    public static final String UPDATE_DIR_NAME = "rndata";

    /**
     * Static and shared by all instances, so the last value set wins.
     */
    public static String currentProductName = "";
    public Dialog mWaitDialog;

    public static void setProductName(String productName) {
        currentProductName = productName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "ShareActivity onCreate(into):");
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public ReactRootView.ReactRootViewEventListener getEventListener() {

        Log.d(TAG, "ShareActivity getEventListener(into):");
        return new ReactRootView.ReactRootViewEventListener() {
            /**
             * Callback on RootView is Attached on react instance
             *
             * @param reactRootView instance
             */
            @Override
            public void onAttachedToReactInstance(ReactRootView reactRootView) {

                forward();
            }
        };
    }

    private void forward() {
        // The Handler binds to the looper of the thread calling forward.
        new Handler().postDelayed(new Runnable() {
            public void run() {

                if (mWaitDialog != null) {
                    mWaitDialog.dismiss();
                }
            }

        }, 1000);

    }

    @Override
    public String getMainComponentName() {

        return currentProductName;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        Log.d(TAG, "initData onDestroy(into):");
    }


    @Override
    public String getScriptPath() {

        Log.d(TAG, "ShareActivity getScriptPath(into):");
        String path = getApplicationContext().getFilesDir().getPath() + "/" + UPDATE_DIR_NAME;
        // Lowercased, so a product "Share" resolves to <filesDir>/rndata/share/share.bundle.
        String componentName = getMainComponentName().toLowerCase();
        String bundlePath = path + "/" + componentName + "/" + componentName + ".bundle";
        Log.d(TAG, "ShareActivity bundlePath:" + bundlePath);
        return bundlePath;
    }

}
