// Stand-in for the Xiaomi ad mediation SDK's reward (not served by the registry).
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
}
