// Stand-in for the cy.yyjia (Douyu ZB) game SDK listener ChangePasswordListener (not served by the registry).
package com.cy.yyjia.sdk.listener;

public interface ChangePasswordListener {
    void onSuccess();
    
    void onError();
}
