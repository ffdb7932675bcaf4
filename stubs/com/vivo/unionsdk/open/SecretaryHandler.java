// Stand-in for the Vivo union SDK secretary handler (not served by the registry).
package com.vivo.unionsdk.open;

public interface SecretaryHandler {
    void onSecretaryEnable(boolean enable, int date);

    void onMessageCountChanged(int count);
}
