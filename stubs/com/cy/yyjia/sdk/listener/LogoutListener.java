// Stand-in for the cy.yyjia (Douyu ZB) game SDK listener LogoutListener (not served by the registry).
package com.cy.yyjia.sdk.listener;

public interface LogoutListener {
    void onSuccess();
    
    void onError();
    
    void onCancel();
}
