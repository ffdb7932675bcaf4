/*
 * Activity that logs its creation and calls finish within onCreate, so it closes as soon as it
 * launches.
 */
package cn.jj.module_thirds.ali;

import android.app.Activity;
import android.os.Bundle;

import cn.jj.common.log.JJLog;

public class EmptyActivity extends Activity{

    public static final String TAG = "EmptyActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JJLog.i(TAG, "EmptyActivity onCreate.");
        finish();
    }
}
