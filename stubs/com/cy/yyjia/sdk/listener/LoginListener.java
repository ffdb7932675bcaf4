// Stand-in for the cy.yyjia (Douyu ZB) game SDK listener LoginListener (not served by the registry).
package com.cy.yyjia.sdk.listener;

public interface LoginListener {
    void onSuccess();
    
    void onError(String msg);
    
    void onCancel();
}
