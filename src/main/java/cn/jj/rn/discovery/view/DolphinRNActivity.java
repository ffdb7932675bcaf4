/*
 * Hosts the Dolphin React Native component, loading its bundle through a sub-bundle delegate that
 * is given the static params string a caller sets before launch. onCreate reads an optional
 * duration from those params and, when it is positive, shows a waiting dialog. It then records the
 * activity in instance and ActivityStack, clears params, and registers a receiver for screen-off,
 * close-dialog and rnInitStatus broadcasts. An rnInitStatus broadcast with status end closes the
 * dialog. onDestroy undoes each of these steps and clears data in the Fresco native module.
 */
package cn.jj.rn.discovery.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import cn.jj.common.utils.BarUtil;
import cn.jj.rn.common.ContextHolder;
import cn.jj.rn.common.dependence.JJSubBundleDelegate;
import cn.jj.rn.common.util.EventUtil;
import cn.jj.rn.common.util.Logger;
import cn.jj.rn.common.util.RNUtil;
import cn.jj.rn.discovery.model.JsParamModel;
import cn.jj.rn.discovery.wiget.DolInDialog;

import com.alibaba.fastjson.JSON;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.common.ModuleDataCleaner;

public class DolphinRNActivity extends BaseActivity {
    public static final String TAG = "DolphinRNActivity";
    public static DolphinRNActivity instance = null;
    public DolInDialog mWaitDialog;
    /**
     * Static, so it keeps its value across launches; a launch with empty params reuses the
     * previous duration.
     */
    public static int duration;
    /**
     * Read by the delegate and by onCreate, then set to null in onCreate once used.
     */
    public static String params;
    public static final String APPS_DOLPHIN_NAME = "dolphin";
    public BroadcastReceiver receiver;

    @Override
    public String getMainComponentName() {
        Logger.i(TAG, "getMainComponentName IN");
        return "Dolphin";
    }

    @Override
    public ReactActivityDelegate createReactActivityDelegate() {
        //JSBundle加载
        JJSubBundleDelegate jjSubBundleDelegate = new JJSubBundleDelegate(this,
                getMainComponentName());
        // Passes params as they are when the delegate is created; onCreate later sets the field to
        // null.
        jjSubBundleDelegate.setParams(params);
        return jjSubBundleDelegate;
    }

    @Nullable
    @Override
    public ReactRootView.ReactRootViewEventListener getEventListener() {
        return new ReactRootView.ReactRootViewEventListener() {

            @Override
            public void onAttachedToReactInstance(ReactRootView reactRootView) {
                int duration = DolphinRNActivity.duration ;
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.i(TAG, "onCreate IN");

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        BarUtil.setImmersiveModelBar(this);

        if (!TextUtils.isEmpty(params)) {
            // Only the duration of the parsed JsParamModel is used here.
            JsParamModel jpm = JSON.parseObject(params, JsParamModel.class);
            DolphinRNActivity.duration = jpm.getDuration();
        }

        Logger.i(TAG +
                " duration=" + duration);
        if (DolphinRNActivity.duration > 0) {
            showWaitingDialog();
        }

        //将当前activity加入到activity栈中
        instance = this;
        ActivityStack.getInstance().push(this);

        params = null;

        //初始化接收服务
        initRece();
        // initRece must run first, because initData registers the receiver field, which stays null
        // until initRece assigns it.
        initData();
    }

    private void initData() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction("rnInitStatus");

        registerReceiver(receiver, intentFilter);
    }

    /**
     * 描述：删除旧等待框
     *
     * @param target 删除的dolInDialog
     */
    public void closeTargetDialog(DolInDialog target) {
        if (null != target) {
            target.dismiss();
        }
    }

    private void initRece() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String receiveAction = intent.getAction();
                Logger.i(TAG, "onReceive IN, " + receiveAction);

                // Both broadcasts reach JavaScript as onScreenOff, with the action string under
                // result so the two can be told apart.
                if (receiveAction.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
                        || receiveAction.equals(Intent.ACTION_SCREEN_OFF)) {
                    //通知js层处理锁屏事件
                    WritableMap event = Arguments.createMap();
                    event.putString("result", receiveAction);
                    EventUtil.sendEvent(ContextHolder.getReactApplicationContext(), "onScreenOff", event);

                } else if ("rnInitStatus".equals(receiveAction)) {
                    String receiverValue = intent.getStringExtra("status");
                    // Only the status value end closes the waiting dialog; other values leave it
                    // showing.
                    if ("end".equals(receiverValue)) {
                        closeTargetDialog(mWaitDialog);
                        mWaitDialog = null;
                    }
                }
            }
        };
    }

    public void showWaitingDialog() {
        // The dialog stays up until an rnInitStatus end broadcast or onDestroy closes it.
        mWaitDialog = new DolInDialog(this);
        mWaitDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.i(TAG, "onResume in.");
        RNUtil.printJSBundleLoaded();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.i(TAG, "onDestroy in.");

        instance = null;
        closeTargetDialog(mWaitDialog);
        mWaitDialog = null;

        // The null check together with the reset means unregisterReceiver runs at most once per
        // registration.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        ActivityStack.getInstance().remove(this);
        // 清除图片子模块资源
        CatalystInstance catalyst = RNUtil.getCatalystInstance(this.getReactNativeHost());
        if (catalyst != null) {
            for (NativeModule nativeModule : catalyst.getNativeModules()) {
                // Only a module that is Cleanable and reports the name FrescoModule is cleared;
                // every other native module is left untouched.
                if (nativeModule instanceof ModuleDataCleaner.Cleanable && "FrescoModule".equals(nativeModule.getName())) {
                    ((ModuleDataCleaner.Cleanable) nativeModule).clearSensitiveData();
                }
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-applies the immersive bar each time the window regains focus.
        if (hasFocus) {
            BarUtil.setImmersiveModelBar(this);
        }
    }


    @Override
    public String getScriptPath() {
        Logger.i(TAG, "getScriptPath in.");
        // The lowercased component name, dolphin, which equals APPS_DOLPHIN_NAME, is the key that
        // selects the script path.
        return RNUtil.getScriptPath(this
                , getMainComponentName().toLowerCase());
    }

    @Override
    public void jjFinish() {
        finish();
    }

    public void onBackClick(View view) {
        finish();
    }
}
