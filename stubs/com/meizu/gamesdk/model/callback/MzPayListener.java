// Stand-in for the Meizu game SDK pay listener (not served by the registry).
package com.meizu.gamesdk.model.callback;

import android.os.Bundle;

public interface MzPayListener {
    void onPayResult(int code, Bundle info, String message);
}
