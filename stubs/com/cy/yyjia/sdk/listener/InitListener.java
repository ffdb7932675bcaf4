// Stand-in for the cy.yyjia (Douyu ZB) game SDK listener InitListener (not served by the registry).
package com.cy.yyjia.sdk.listener;

public interface InitListener {
    void onSuccess();
    
    void onError(String msg);
}
