// Stand-in for the Sogou online game SDK float menu (not served by the registry): nothing is shown.
package com.sogou.game.sdk.core;

public class FloatMenu {
    public void show() {
    }

    public void hide() {
    }

    public void release() {
    }
}
