// Stand-in for the Vivo union SDK exit callback (not served by the registry).
package com.vivo.unionsdk.open;

public interface VivoExitCallback {
    void onExitCancel();

    void onExitConfirm();
}
