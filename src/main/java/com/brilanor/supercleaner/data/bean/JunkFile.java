/*
 * Describes one junk file or folder found by a scan: its path, name, size, owning app, type and
 * two UI flags. The File constructor fills in path, name and size at once, and the other fields
 * are set through setters. clean deletes the stored path recursively, deleting children before
 * their parent.
 */
package com.brilanor.supercleaner.data.bean;

import com.lorvono.junk.JunkFileScanner;

import java.io.File;

/**
 * 一个可清理的文件或文件夹; 文件夹的大小是其下所有文件之和
 */
public class JunkFile {
    private String filePath;
    private String fileName;
    private long fileSize;
    private String packageName;
    private String appName;
    private int fileType;
    /**
     * Selection state for the UI; it starts as false.
     */
    private boolean checked;
    private boolean careful;

    public JunkFile() {
    }

    public JunkFile(File file) {
        filePath = file.getAbsolutePath();
        fileName = file.getName();
        // Size is computed once when the object is built, so later changes on disk show up only
        // through setFileSize.
        fileSize = JunkFileScanner.calculateSize(file);
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * 1 图片, 2 音频, 3 视频, 4 文件
     */
    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isCareful() {
        return careful;
    }

    public void setCareful(boolean careful) {
        this.careful = careful;
    }

    /**
     * 删除文件, 文件夹连同其内容一起删除
     */
    public boolean clean() {
        // Builds a new File from the stored path, so it deletes whatever is at that path when it
        // is called.
        return delete(new File(filePath));
    }

    private static boolean delete(File file) {
        // listFiles returns null for a plain file or an unreadable folder, which ends the
        // recursion there.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Child results are ignored; a child that fails to delete leaves the folder
                // non-empty, and the final delete then fails.
                delete(child);
            }
        }
        // Only the top-level delete decides the result, so a folder holding one undeletable file
        // returns false even though its other files are gone.
        return file.delete();
    }
}
