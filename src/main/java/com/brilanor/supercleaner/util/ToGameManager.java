/*
 * Callback that GameNavigator runs after all tracked activities are finished.
 */
package com.brilanor.supercleaner.util;

public interface ToGameManager {

    void go();
}
