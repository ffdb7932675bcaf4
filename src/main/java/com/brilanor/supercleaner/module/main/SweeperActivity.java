/*
 * Plays the cleaning animation screen. It sums the checked app and file sizes from JunkDataHolder
 * and derives an animation length from that sum, held between 3 and 6 seconds. The count-up,
 * rotation, mark and junk-view animations all run from that length. Two delayed tasks on mHandler
 * stop the junk view when the rotation ends, then open ResultActivity with the launch size shortly
 * after the full duration and finish.
 */
package com.brilanor.supercleaner.module.main;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvono.junk.JunkDataHolder;
import com.brilanor.supercleaner.R;
import com.brilanor.supercleaner.module.BaseActivity;
import com.brilanor.supercleaner.module.result.ResultActivity;
import com.brilanor.supercleaner.util.ActivityStack2;
import com.brilanor.supercleaner.util.ViewAnimations;
import com.brilanor.supercleaner.widget.CleanJunkView;
import com.brilanor.supercleaner.widget.RightMark;

public class SweeperActivity extends BaseActivity {

    public CleanJunkView mCleanJunkView;
    public Handler mHandler;

    /**
     * The size travels as an Intent extra and is passed on unchanged to ResultActivity, which
     * receives -1 if the extra is absent.
     */
    public static void start(Context context, long size) {
        Intent starter = new Intent(context, SweeperActivity.class);
        starter.putExtra("size", size);
        context.startActivity(starter);
    }

    @Override
    public int layoutContentId() {
        return R.layout.activity_sweeper;
    }

    @Override
    public void back() {
        // Pending delayed tasks are removed first so the result screen does not open after the
        // user has left.
        mHandler.removeCallbacksAndMessages(null);
        mCleanJunkView.stop();
        ActivityStack2.finishAll();
    }

    @Override
    public void init() {
        TextView tvAnimSize = findViewById(R.id.tv_cleaning_anim_size);
        ImageView ivCycle = findViewById(R.id.iv_cycle);
        RightMark rightMark = findViewById(R.id.rm_clean);
        ImageView ivFun = findViewById(R.id.iv_fun);
        mCleanJunkView = findViewById(R.id.cjv);
        mRoot.setBackgroundResource(R.drawable.bg_sweeper);

        mButton.setText(R.string.clean_junk);
        mHandler = new Handler();

        JunkDataHolder instance = JunkDataHolder.getInstance();
        long totalSize = instance.checkedAppSize + instance.checkedFileSize;

        // 动画时长随清理大小变化,限制在3到6秒之间
        long totalDuration = (long) (totalSize / 1024 / 1024 / 100 * 0.8f * 1000);
        // The divisions are integer and run before the multiplication: 500 MB gives 5 and then
        // 4000 ms; anything under 200 MB gives at most 800 ms and becomes 3000; 800 MB gives 6400
        // ms and becomes 6000.
        if (totalDuration < 3000) {
            totalDuration = 3000;
        } else if (totalDuration > 6000) {
            totalDuration = 6000;
        }
        ViewAnimations.animateCountText(tvAnimSize, totalSize, totalDuration);
        // Rotation, icon, mark and junk view stop 500 ms before the count-up ends.
        long rotationDuration = totalDuration - 500;
        ViewAnimations.animateCleanAndHide(ivFun, rotationDuration);
        ViewAnimations.startRotation(ivCycle, rotationDuration);
        rightMark.start(rotationDuration);
        mCleanJunkView.start();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCleanJunkView.stop();
            }
        }, rotationDuration);
        // The result screen opens 100 ms after the count-up's full duration.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startShareAndFinish();
            }
        }, totalDuration + 100);
    }

    private void startShareAndFinish() {
        // Stops the junk view again, which is harmless if the earlier delayed task already stopped
        // it.
        mCleanJunkView.stop();
        ResultActivity.start(this, getIntent().getLongExtra("size", -1));
        finish();
    }

}
