/*
 * Holds the settings for one text input box as public fields with defaults: its text, hint, font,
 * colors, keyboard behaviour, rectangle and padding. Each setter copies its arguments into a
 * field. The three color setters pack four channel arguments into one ARGB int. SimpleEditView
 * reads these fields in its constructor to build and place its EditText, and updates some of them
 * when its color and hint setters run.
 */
package cn.jj.jlicht.widget.editview;

public class JJImeInfo{

    public void setId(int id) {
        this.id = id;
    }
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
    public void setSelectAllOnFocus(boolean selectAllOnFocus) {
        bSetSelectAllOnFocus = selectAllOnFocus;
    }

    public void setSingleLine(boolean singleLine) {
        bSingleLine = singleLine;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setHint(String hint) {
        this.hintText = hint;
    }

    /**
     * Packs the channels into one ARGB int with alpha in the top byte, so r=255, g=128, b=0, a=255
     * gives 0xFFFF8000. An alpha of 128 or more makes the int negative, which Android color ints
     * allow. No argument is masked, so each is expected to be in 0..255.
     */
    public void setHintColor(int r, int g, int b, int a) {
        this.hintColor = ((a << 24) | (r << 16) | (g << 8) | b);
    }

    /**
     * SimpleEditView installs a length filter only when this is above 0, so the default of -1
     * means no limit.
     */
    public void setMaxLength(int max) {
        this.maxLen = max;
    }

    /**
     * SimpleEditView applies this size in raw pixels, not scaled units.
     */
    public void setFontSize(int size) {
        fontSize = size;
    }

    public void setPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
        this.paddingTop = paddingTop;
        this.paddingBottom = paddingBottom;
    }

    public void setRect(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public void setInputMode(int inputMode) {
        this.inputMode = inputMode;
    }

    public void setInputFlag(int inputFlag) {
        this.inputFlag = inputFlag;
    }

    public void setReturnType(int returnType) {
        this.returnType = returnType;
    }

    /**
     * Uses the same packing as setHintColor; SimpleEditView tints the cursor drawable with the
     * result.
     */
    public void setCursorColor(int r, int g, int b, int a) {
        cursorColor = ((a << 24) | (r << 16) | (g << 8) | b);
    }

    /**
     * SimpleEditView maps 1 to 5 onto cursor drawables of matching width; any other value falls
     * back to the 1dp drawable.
     */
    public void setCursorWidth(int cursorWidth) {
        this.cursorWidth = cursorWidth;
    }

    /**
     * Uses the same ARGB packing; SimpleEditView passes the result to setTextColor.
     */
    public void setFontColor(int r, int g, int b, int a) {
        fontColor = (a << 24) | (r << 16) | (g << 8) | b;
    }

    public void setPushUi(boolean bPushUi) {
        this.bPushUi = bPushUi;
    }

    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
    }

    public void setSwallowTouch(boolean bSwallowTouch) {
        this.bSwallowTouch = bSwallowTouch;
    }

    @Override
    public String toString() {
        return "[JJImeInfo] id = " + id +
            ", viewType = " + viewType +
            ", bSingleLine = " + bSingleLine +
            ", bSetSelectAllOnFocus = " + bSetSelectAllOnFocus +
            ", bPushUi = " + bPushUi +
            ", bSwallowTouch = " + bSwallowTouch +
            ", inputMode = " + inputMode +
            ", inputFlag = " + inputFlag +
            ", returnType = " + returnType +
            ", text = " + text +
            ", fontPath = " + fontPath +
            ", fontSize = " + fontSize +
            ", maxLen = " + maxLen +
            ", cursorColor = " + cursorColor +
            ", cursorWidth = " + cursorWidth +
            ", fontColor = " + fontColor +
            ", hintText = " + hintText +
            ", hintColor = " + hintColor +
            ", left = " + left + ", top = " + top +
            ", width = " + width + ", height = " + height +
            ", paddingLeft = " + paddingLeft +
            ", paddingRight = " + paddingRight +
            ", paddingTop = " + paddingTop +
            ", paddingBottom = " + paddingBottom;
    }

    public int id = -1;
    public int viewType = 0;
    public boolean bSingleLine = true;
    public boolean bSetSelectAllOnFocus = false;// 是否被点击时选中所有字符
    public boolean bPushUi = true;              // 是否随键盘打开关闭顶起自己
    public boolean bSwallowTouch = true;        // 是否吞噬点击事件
    public int inputMode = 6;
    public int inputFlag = 4;
    public int returnType = 0;
    /**
     * text, fontPath and hintText start out null. SimpleEditView calls isEmpty on fontPath and
     * hintText, so both must be set before it is built, with an empty string meaning none.
     */
    public String text;
    public String fontPath;
    public int fontSize = 12;
    public int maxLen = -1;
    public int cursorColor;
    public int cursorWidth;
    public int fontColor;
    public String hintText;
    public int hintColor;
    public int left = 0, top = 0;               // left、top-height是左下角位置。left会用margin左边距。（top-height）会用margin下边距。
    public int width = 0, height = 0;
    public int paddingLeft = 0;
    public int paddingRight = 0;
    public int paddingTop = 0;
    public int paddingBottom = 0;

}
