// Stand-in for the MiMo ad SDK's click areas (not served by the registry).
package com.miui.zeus.mimo.sdk.click;

public enum ClickAreaType {
    TYPE_BUTTON("button"),
    TYPE_TITLE("title"),
    TYPE_ICON("icon"),
    TYPE_PICTURE("picture"),
    TYPE_VIDEO("video"),
    TYPE_OTHER("other");

    private final String tag;

    ClickAreaType(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
