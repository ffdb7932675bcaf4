/*
 * Receives a width and height once they are ready.
 */
package com.lorvono.junk;

public interface SizeCallback {
    void onSizeReady(int width, int height);
}
