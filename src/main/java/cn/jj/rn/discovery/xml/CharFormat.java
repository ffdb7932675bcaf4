/*
 * Text format record extending CommonContent. It holds font name, size, bold, italic, underline
 * and color, all as raw strings with no parsing or checks.
 */
package cn.jj.rn.discovery.xml;

/**
 * 文字格式
 */
public class CharFormat extends CommonContent {
    private String name;
    private String size;
    /**
     * The style flags are strings, not booleans, so callers must interpret them; an unset flag
     * reads as null.
     */
    private String isBold;
    private String isItalic;
    private String isUnderline;
    private String color;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getIsBold() {
        return isBold;
    }

    public void setIsBold(String isBold) {
        this.isBold = isBold;
    }

    public String getIsItalic() {
        return isItalic;
    }

    public void setIsItalic(String isItalic) {
        this.isItalic = isItalic;
    }

    public String getIsUnderline() {
        return isUnderline;
    }

    public void setIsUnderline(String isUnderline) {
        this.isUnderline = isUnderline;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
