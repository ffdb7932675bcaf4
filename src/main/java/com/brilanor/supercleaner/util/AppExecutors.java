/*
 * Gives the app one shared pair of executors. One is a single background thread for disk work, and
 * the other posts tasks to the main looper. The nested holder creates the instance when it is
 * first accessed.
 */
package com.brilanor.supercleaner.util;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 创建并管理多个线程池
 */
public class AppExecutors {




  public static class MainThreadExecutor implements Executor {
    /**
     * The handler is bound to the main looper, so commands run on the UI thread in posting order,
     * whatever thread calls execute.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(@NonNull Runnable command) {
      handler.post(command);
    }
  }


  public  final Executor diskIO;

  public  final Executor mainThread;




  public AppExecutors() {
    // A single-thread executor runs disk tasks one at a time, in submission order.
    this(Executors.newSingleThreadExecutor(),Executors.newCachedThreadPool(),
        Executors.newCachedThreadPool(),
        new MainThreadExecutor());
  }

  @VisibleForTesting
  public AppExecutors(Executor diskIO,
      Executor networkIO,
      ExecutorService threadPool, Executor mainThread) {
    this.diskIO = diskIO;
    this.mainThread = mainThread;

  }

  public static AppExecutors getInstance() {
    return SingletonHolder.getInstance();
  }

  public static class SingletonHolder {
    public static final AppExecutors instance = new AppExecutors();
    public static AppExecutors getInstance() {
      return instance;
    }
  }

  public Executor getMainThread() {
    return mainThread;
  }

  public Executor getDiskIO() {
    return diskIO;
  }

}
