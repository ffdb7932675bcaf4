// Stand-in for the cy.yyjia (Douyu ZB) game SDK listener PayListener (not served by the registry).
package com.cy.yyjia.sdk.listener;

public interface PayListener {
    void onSuccess(String orderId, String extra);
    
    void onError();
    
    void onCancel();
}
