// Stand-in for the Xiaomi ad mediation SDK's error (not served by the registry).
package com.xiaomi.ad.mediation;

public class MMAdError {
    public static final int LOAD_NO_AD = -300;

    public final int errorCode;

    public MMAdError(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "MMAdError{errorCode=" + errorCode + ", no ad}";
    }
}
