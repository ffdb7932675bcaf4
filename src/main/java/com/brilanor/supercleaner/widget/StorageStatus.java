/*
 * Shows free and total space for external storage, and for the data partition when LauncherPrefs
 * reports divided storage, each as a text line and a 0–10000 bar. A Timer fires every 500 ms on a
 * background thread and posts showStatus to the main looper, so all view updates run on the main
 * thread. Detaching cancels the timer and clears the handler, and attaching again starts a new
 * timer. setSize and setZip change the warning rule and reset the cached free space.
 */
package com.brilanor.supercleaner.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilanor.supercleaner.R;
import com.brilanor.supercleaner.util.LauncherPrefs;
import com.brilanor.supercleaner.util.SizeFormatter;
import com.brilanor.supercleaner.util.StorageUtil;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class StorageStatus extends RelativeLayout {

    public RelativeLayout mStorageRoot;
    public TextView mStorageDes;
    public RelativeLayout mDataRoot;
    public TextView mDataDes;
    public Timer mTimer;
    public ProgressBar mStorageBar;
    public ProgressBar mDataBar;
    /**
     * Last free-space values shown. Setting them to 0 forces a refresh on the next tick, provided
     * real free space exceeds 1 MiB.
     */
    public long esFreeSpace;
    public long dataFreeSpace;
    public long size;
    public boolean isZip;
    public Handler mainThreadHandler;

    public StorageStatus(Context context) {
        super(context);
    }

    public StorageStatus(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public StorageStatus(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_storage_status, this);
        mStorageRoot = findViewById(R.id.rl_storage);
        mStorageDes = findViewById(R.id.tv_des_storage);
        mStorageBar = findViewById(R.id.pb_status_storage);
        // Progress is counted in hundredths of a percent, so 9500 in showStatus means 95% used.
        mStorageBar.setMax(10000);
        mDataRoot = findViewById(R.id.rl_data);
        mDataDes = findViewById(R.id.tv_des_data);
        mDataBar = findViewById(R.id.pb_status_data);
        mDataBar.setMax(10000);
        startTimer();
    }

    private void startTimer() {
        mTimer = new Timer();
        mainThreadHandler = new Handler(Looper.getMainLooper());
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Reads the field once into a local, because detaching sets it to null on the main
                // thread while this code runs on the timer thread.
                Handler handler = mainThreadHandler;
                if (handler == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showStatus();
                    }
                });
            }
        };
        mTimer.schedule(task, 0, 500);
    }

    private void setBarStatus(ProgressBar bar, boolean warning) {
        Drawable drawable;
        if (warning) {
            drawable = getResources().getDrawable(R.drawable.progress_storage_status_red);
        } else {
            drawable = getResources().getDrawable(R.drawable.progress_storage_status);
        }
        // Reuses the bounds of the indeterminate drawable so the swapped progress drawable draws
        // at the bar's size right away.
        drawable.setBounds(bar.getIndeterminateDrawable().getBounds());
        bar.setProgressDrawable(drawable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts polling only after a detach has cleared the timer, and only if init has
        // inflated the layout.
        if (mTimer == null && mStorageBar != null) {
            startTimer();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mainThreadHandler = null;
        super.onDetachedFromWindow();
    }

    public void setSize(long size) {
        this.size = size;
        esFreeSpace = 0;
        dataFreeSpace = 0;
    }

    public void setZip(boolean isZip) {
        this.isZip = isZip;
        esFreeSpace = 0;
        dataFreeSpace = 0;
    }

    public void showStatus() {
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        long esFreeSize = StorageUtil.getAvailableBytes(externalStorageDirectory);
        // Updates only when free space has moved by more than 1 MiB (1048576 bytes) in either
        // direction, so the text and drawables are not rebuilt every 500 ms.
        if ((esFreeSpace - esFreeSize) > 1048576L || (esFreeSpace - esFreeSize) < -1048576L) {
            esFreeSpace = esFreeSize;
            long totalSpace = StorageUtil.getTotalBytes(externalStorageDirectory);
            // Used share on a 0–10000 scale. For example, 61 GiB used of 64 GiB gives 9531, which
            // is above 9500, so the bar turns red.
            int esProgress = (int) (10000 * (totalSpace - esFreeSpace) / totalSpace);
            mStorageDes.setText(String.format("%s可用/总容积%s", SizeFormatter.formatSize(esFreeSpace), SizeFormatter.formatSize(totalSpace)));
            mStorageBar.setProgress(esProgress);
            // When the content is a zip, size is not compared against external free space. The
            // data check below always compares it.
            setBarStatus(mStorageBar, esProgress > 9500 || (!isZip && size > esFreeSpace));
        }
        if (LauncherPrefs.isStorageDivide()) {
            mDataRoot.setVisibility(VISIBLE);
            File dataDirectory = Environment.getDataDirectory();
            long dataFreeSize = StorageUtil.getAvailableBytes(dataDirectory);
            if ((dataFreeSpace - dataFreeSize) > 1048576L || (dataFreeSpace - dataFreeSize) < -1048576L) {
                dataFreeSpace = dataFreeSize;
                long dataTotal = StorageUtil.getTotalBytes(dataDirectory);
                int dataProgress = (int) (10000 * (dataTotal - dataFreeSpace) / dataTotal);
                mDataDes.setText(String.format("%s可用/总容积%s", SizeFormatter.formatSize(dataFreeSpace), SizeFormatter.formatSize(dataTotal)));
                mDataBar.setProgress(dataProgress);
                setBarStatus(mDataBar, dataProgress > 9500 || (size > dataFreeSpace));
            }
        } else {
            mDataRoot.setVisibility(GONE);
        }
    }
}
