/*
 * Holds one row of the picture table (path, name, size, type) plus a selection flag, and can
 * delete the file its path names.
 */
package com.lorvono.junk;

import java.io.File;

/**
 * picture 表的一行. 勾选状态只有一个: isSelected 和 isChecked 读写同一个标志.
 */
public class PictureFile {
    private String path;
    private String name;
    private long size;
    private int type;
    private boolean checked;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    /**
     * Returns the same value as getSize.
     */
    public long getFileSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isSelected() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean delete() {
        // Returns false when the file is missing or cannot be removed; the fields are left
        // unchanged.
        return new File(path).delete();
    }
}
