// Stand-in for the Xiaomi ad mediation SDK's request config (not served by the registry).
package com.xiaomi.ad.mediation;

import android.app.Activity;

public class MMAdConfig {
    public boolean supportDeeplink;
    public String userId;
    public int rewardCount;
    public String rewardName;
    public int imageWidth;
    public int imageHeight;
    public int viewWidth;
    public int viewHeight;

    public void setRewardVideoActivity(Activity activity) {
    }
}
