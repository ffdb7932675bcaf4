// Stand-in for the Xiaomi ad mediation SDK's init listener (not served by the registry).
package com.xiaomi.ad.mediation.internal.config;

public interface IMediationConfigInitListener {
    void onSuccess();

    void onFailed(int errCode);
}
