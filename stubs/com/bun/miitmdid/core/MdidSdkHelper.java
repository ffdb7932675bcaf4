// Stand-in for the MSA OAID SDK helper (com.bun.miitmdid.core.MdidSdkHelper): answers that the
// device does not support OAID, with no supplier.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;

public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean isSupportLog, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, null);
        }
        return -1;
    }
}
