// Stand-in for the Bilibili game SDK type BSGameSdkError (not served by the registry).
package com.bsgamesdk.android.callbacklistener;

public class BSGameSdkError {
    private final int code;
    private final String message;

    public BSGameSdkError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMessage() {
        return message;
    }
}
