/*
 * Entry point of the cleaning module. Each public call first stores the application Context in a
 * static field, which other classes read through getAppContext. start then hands the game callback
 * to GameNavigator and opens the launcher screen with a JSON parameter. scanSecurity instead
 * returns a builder that gathers optional callbacks and subscribes to the junk scan only when its
 * start is called, with results delivered on the main thread.
 */
package com.brilanor.supercleaner;

import android.content.Context;
import android.content.Intent;

import com.brilanor.supercleaner.data.bean.JunkFile;
import com.brilanor.supercleaner.module.launcher.LauncherActivity;
import com.brilanor.supercleaner.util.GameNavigator;
import com.brilanor.supercleaner.util.ToGameManager;
import com.lorvono.junk.Consumer;
import com.lorvono.junk.DisposableObserver;
import com.lorvono.junk.JunkScanner;
import com.lorvono.junk.MainThreadScheduler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 清理模块入口: 保存应用 Context, 打开清理界面, 以及不带界面的快速扫描
 */
public class CleanModule {
    /**
     * Holds the application context rather than the caller's context; it stays null until init,
     * start or scanSecurity runs.
     */
    public static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * 打开清理启动页; size 和 type 作为 "param" 传给 LauncherActivity, 回到游戏时调用 toGameManager
     */
    public static void start(Context context, long size, String type, ToGameManager toGameManager) {
        // Initializes here as well, so start needs no separate init call.
        init(context);
        // A static hand-off, so each start call replaces the callback set by an earlier call.
        GameNavigator.gameManager = toGameManager;
        JSONObject param = new JSONObject();
        try {
            param.put("size", size);
            param.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(context, LauncherActivity.class);
        // Needed because context may not be an Activity, for example the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Sent as a JSON string such as {"size":1024,"type":"x"}; with a null type, put leaves out
        // the "type" key.
        intent.putExtra("param", param.toString());
        context.startActivity(intent);
    }

    /**
     * 扫描规则库中各应用可直接清理的文件 (与首页的逐项扫描相同), 结果在主线程逐个回调
     */
    public static SecurityScan scanSecurity(Context context) {
        init(context);
        // No scan runs until start() is called on the returned object.
        return new SecurityScan();
    }

    public static class SecurityScan {
        /**
         * Both callbacks are optional, and a null callback is skipped.
         */
        private Consumer<JunkFile> onNext;
        private Runnable onComplete;

        public SecurityScan onNext(Consumer<JunkFile> onNext) {
            this.onNext = onNext;
            return this;
        }

        public SecurityScan onComplete(Runnable onComplete) {
            this.onComplete = onComplete;
            return this;
        }

        public void start() {
            // observeOn moves delivery to the main thread, so the callbacks may touch views.
            JunkScanner.getInstance().scanSystemAppJunk()
                    .observeOn(MainThreadScheduler.get())
                    .subscribe(new DisposableObserver<JunkFile>() {
                        @Override
                        public void onNext(JunkFile file) {
                            if (onNext != null) onNext.accept(file);
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            // Calls the observer's own onComplete below, not the field, so an
                            // error still reaches the completion callback after it is printed.
                            onComplete();
                        }

                        @Override
                        public void onComplete() {
                            if (onComplete != null) onComplete.run();
                        }
                    });
        }
    }
}
