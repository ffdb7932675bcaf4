/*
 * One installed app's row: package, name, a time, two sizes, an icon and a selection flag. getName
 * mirrors getAppName, and the checked methods share the selected field, so code using either
 * naming sees the same data.
 */
package com.lorvono.junk;

import android.graphics.drawable.Drawable;

/**
 * 已安装应用的一行 (appinfo 表). 勾选状态只有一个: isSelected 和 isChecked 读写同一个标志.
 */
public class AppInfo2 {
    private String packageName;
    private String appName;
    private long time;
    private long size;
    private long fileSize;
    /**
     * The only field behind both selection pairs; it defaults to false.
     */
    private boolean selected;
    private Drawable icon;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    /**
     * Returns the same value as getAppName, so setAppName changes what both return.
     */
    public String getName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isChecked() {
        return selected;
    }

    /**
     * Writes the selected field, so setChecked(true) followed by setSelected(false) leaves both
     * getters returning false.
     */
    public void setChecked(boolean checked) {
        this.selected = checked;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
