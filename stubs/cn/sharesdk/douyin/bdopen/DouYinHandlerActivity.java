package cn.sharesdk.douyin.bdopen;

import android.app.Activity;

/**
 * Stand-in for ShareSDK's Douyin callback activity, which the app's Douyin entry extends.
 * A plain Activity: no Douyin SDK here, so no callback arrives.
 */
public class DouYinHandlerActivity extends Activity {
}
