/*
 * An image entry: it inherits type and value from CommonContent and adds fileName and size. Size
 * is kept as a plain string, and both are null until set.
 */
package cn.jj.rn.discovery.xml;

/**
 * 图片，路径在 value
 */
public class Picture extends CommonContent {
    private String fileName;
    private String size;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
