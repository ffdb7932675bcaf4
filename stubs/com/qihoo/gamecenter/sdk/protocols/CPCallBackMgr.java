// Stand-in for the 360 game center SDK event callback holder (not served by the registry).
package com.qihoo.gamecenter.sdk.protocols;

import android.content.Context;

public class CPCallBackMgr {
    public interface MatrixCallBack {
        void execute(Context context, int function, String data);
    }
}
