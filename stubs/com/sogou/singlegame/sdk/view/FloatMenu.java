// Stand-in for the Sogou single-game SDK float menu (not served by the registry): shows nothing.
package com.sogou.singlegame.sdk.view;

public class FloatMenu {
    public void show() {
    }

    public void hide() {
    }
}
