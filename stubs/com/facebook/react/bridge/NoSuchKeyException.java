// Stand-in for React Native's NoSuchKeyException (com.facebook.react.bridge).
package com.facebook.react.bridge;

public class NoSuchKeyException extends RuntimeException {
    public NoSuchKeyException(String msg) { super(msg); }
}
