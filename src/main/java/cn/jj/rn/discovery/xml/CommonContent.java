/*
 * Holds one type/value pair read from a message's XML. Content adds nothing to it, and Picture
 * adds a file name and a size. Both fields stay null until set.
 */
package cn.jj.rn.discovery.xml;

/**
 * 消息 xml(MsgTrans) 中的一项内容
 */
public class CommonContent {
    private String type;
    private String value;

    /**
     * The no-argument constructor leaves both fields null; callers fill them through the setters.
     */
    public CommonContent() {
    }

    public CommonContent(String type, String value) {
        this.type = type;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
