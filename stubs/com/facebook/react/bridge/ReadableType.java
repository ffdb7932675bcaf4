// Stand-in for React Native's ReadableType (com.facebook.react.bridge).
package com.facebook.react.bridge;

public enum ReadableType { Null, Boolean, Number, String, Map, Array }
