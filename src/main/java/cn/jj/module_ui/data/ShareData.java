/*
 * Describes one share target as public fields with getters and setters: a display name, an int
 * callback code, an icon path, an index and a visibility flag. Strings default to empty, ints to 0
 * and visibility to true, and the setters store values unchecked.
 */
package cn.jj.module_ui.data;

public class ShareData {
    public String name = "";
    public int callBack = 0;
    public String iconPath = "";
    public int shareIndex = 0;
    public boolean visible = true;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCallBack() {
        return callBack;
    }

    public void setCallBack(int callBack) {
        this.callBack = callBack;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public int getShareIndex() {
        return shareIndex;
    }

    public void setShareIndex(int shareIndex) {
        this.shareIndex = shareIndex;
    }

    /**
     * This accessor pair is named for a button but reads and writes the visible field.
     */
    public boolean getBtnVisible() {
        return visible;
    }

    public void setBtnVisible(boolean value) {
        visible = value;
    }
}
