/*
 * Activity whose behavior comes wholly from the handler activity it extends.
 */
package cn.jj.chess.bdopen;

import android.os.Bundle;

import cn.sharesdk.douyin.bdopen.DouYinHandlerActivity;

public class BdEntryActivity extends DouYinHandlerActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
