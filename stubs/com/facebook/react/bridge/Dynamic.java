// Stand-in for React Native's Dynamic (com.facebook.react.bridge): a value whose type is known only at run time.
package com.facebook.react.bridge;

public interface Dynamic {
    ReadableType getType();

    String asString();

    ReadableMap asMap();
}
