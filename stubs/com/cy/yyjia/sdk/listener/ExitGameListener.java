// Stand-in for the cy.yyjia (Douyu ZB) game SDK listener ExitGameListener (not served by the registry).
package com.cy.yyjia.sdk.listener;

public interface ExitGameListener {
    void onSuccess();
    
    void onCancel();
}
